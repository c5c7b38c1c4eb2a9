/*
 * Exercises the rule classes directly without any screen: Hangman's masking, error count, state
 * saving and end of game, Question's game form of an answer, trophy thresholds, category names,
 * per-category scores and wins, and WordManager's drawing of questions. Each Hangman made by
 * hangman() reports its end into finished, so a test can check how many games ended and how.
 */
package com.pritedex.quizdom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.pritedex.quizdom.common.AppPreferences;
import com.pritedex.quizdom.common.Constants;
import com.pritedex.quizdom.common.Util;
import com.pritedex.quizdom.game.Hangman;
import com.pritedex.quizdom.game.TrophiesManager;
import com.pritedex.quizdom.words.Question;
import com.pritedex.quizdom.words.WordManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/** The game rules that the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	/**
	 * JUnit makes a new test instance for each test method, so this list starts empty in each
	 * test.
	 */
	private final List<Hangman.STATUS> finished = new ArrayList<Hangman.STATUS>();

	private Hangman hangman(String target) {
		return new Hangman(target, new Hangman.OnGameFinishListener() {
			@Override
			public void onGameFinish(Hangman.STATUS status) {
				finished.add(status);
			}
		});
	}

	@Test
	public void hangmanMasksCountsAndIgnoresRepeats() {
		Hangman game = hangman("AB C");
		assertEquals("** *", game.maskedWord());
		game.guess("A");
		// The second X is a repeat and is not counted, leaving one error.
		game.guess("X");
		game.guess("X");
		assertEquals("A* *", game.maskedWord());
		assertEquals(1, game.getErrors());

		Bundle saved = new Bundle();
		game.saveState(saved);
		// The restored game ends on AB C rather than OTHER, so restoreState replaces the target as
		// well as the guesses; the single WIN shows the first game never ended.
		Hangman restored = hangman("OTHER");
		restored.restoreState(saved);
		restored.guess("B");
		restored.guess("C");
		assertEquals("AB C", restored.maskedWord());
		assertEquals(List.of(Hangman.STATUS.WIN), finished);
	}

	@Test
	public void plainVowelRevealsItsDiaeresis() {
		Hangman game = hangman("PINGÜINO");
		for (String letter : new String[] {"P", "I", "N", "G", "O"}) {
			game.guess(letter);
		}
		assertEquals("PING*INO", game.maskedWord());
		// A plain U uncovers the Ü, so vowels match without their diaeresis.
		game.guess("U");
		assertEquals("PINGÜINO", game.maskedWord());
		assertEquals(List.of(Hangman.STATUS.WIN), finished);
	}

	@Test
	public void lastLetterWinsAtTheErrorLimitAndTheSixthMissLoses() {
		Hangman game = hangman("A");
		for (String letter : new String[] {"B", "C", "D", "E", "F"}) {
			game.guess(letter);
		}
		// Five misses still leave room for the right letter to win; six misses below end the game
		// lost.
		game.guess("A");
		assertEquals(List.of(Hangman.STATUS.WIN), finished);

		finished.clear();
		game = hangman("A");
		for (String letter : new String[] {"B", "C", "D", "E", "F", "G"}) {
			game.guess(letter);
		}
		assertEquals(List.of(Hangman.STATUS.LOST), finished);
	}

	@Test
	public void gameAnswerIsUpperCaseWithoutAcuteAccents() {
		Question question = new Question();
		question.setAnswer("Calderón de la Barca, España, Pingüino");
		// Upper case with acute accents dropped, while Ñ and Ü are kept.
		assertEquals("CALDERON DE LA BARCA, ESPAÑA, PINGÜINO", question.getGameAnswer());
	}

	@Test
	public void trophiesComeAtTenThirtyAndHundredWins() {
		// The values fit a trophy on every 10th, 30th and 100th win with the highest one taking
		// precedence: 300 divides by all three and gives gold, 60 by 10 and 30 and gives silver,
		// 11 by none and gives 0.
		assertEquals(TrophiesManager.TROPHY_BRONZE, TrophiesManager.getTrophy(10));
		assertEquals(TrophiesManager.TROPHY_SILVER, TrophiesManager.getTrophy(30));
		assertEquals(TrophiesManager.TROPHY_SILVER, TrophiesManager.getTrophy(60));
		assertEquals(TrophiesManager.TROPHY_GOLD, TrophiesManager.getTrophy(100));
		assertEquals(TrophiesManager.TROPHY_GOLD, TrophiesManager.getTrophy(300));
		assertEquals(0, TrophiesManager.getTrophy(11));
		assertTrue(TrophiesManager.hasTrophy(20));
		assertFalse(TrophiesManager.hasTrophy(25));
	}

	@Test
	public void categoriesTranslateToTheirNames() {
		String[] names = {"all", "art_lit", "geo_hist", "sports", "music", "cine_tv"};
		for (int category = 0; category < names.length; category++) {
			assertEquals(names[category], Util.translateCategory(category));
		}
		assertEquals("", Util.translateCategory(9));
	}

	@Test
	public void scoresAndWinsAreKeptPerCategory() {
		AppPreferences preferences = new AppPreferences(RuntimeEnvironment.getApplication());
		preferences.increaseScore(Constants.CATEGORY_SPORTS, 200);
		// A negative amount subtracts, so sports ends at 175.
		preferences.increaseScore(Constants.CATEGORY_SPORTS, -25);
		preferences.increaseScore(Constants.CATEGORY_MUSIC, 100);
		preferences.increaseScore(Constants.CATEGORY_ALL, 500);
		assertEquals(175, preferences.getScore(Constants.CATEGORY_SPORTS));
		// 275 is sports 175 plus music 100; the 500 stored under CATEGORY_ALL is not part of the
		// total.
		assertEquals(275, preferences.getTotalScore());

		preferences.increaseWins(Constants.CATEGORY_SPORTS);
		preferences.increaseWins(Constants.CATEGORY_ALL);
		preferences.increaseWins(Constants.CATEGORY_ALL);
		// resetScore clears the total but leaves each category's wins.
		preferences.resetScore();
		assertEquals(0, preferences.getTotalScore());
		assertEquals(1, preferences.getWins(Constants.CATEGORY_SPORTS));
		assertEquals(2, preferences.getWins(Constants.CATEGORY_ALL));
		assertEquals(0, preferences.getWins(Constants.CATEGORY_MUSIC));

		assertTrue(preferences.isSoundEnabled());
		preferences.setSoundEnabled(false);
		assertFalse(preferences.isSoundEnabled());
	}

	@Test
	public void wordManagerGivesEachQuestionOnceAndAnyCategoryForZero() throws Exception {
		WordManager words = new WordManager(RuntimeEnvironment.getApplication());
		Question any = words.getQuestionFromCategory(Constants.CATEGORY_ALL);
		String line = any.getQuestion() + "#" + any.getAnswer();
		int[] files = {R.raw.art_lit_en, R.raw.geo_hist_en, R.raw.sports_en, R.raw.music_en, R.raw.cine_tv_en};
		boolean found = false;
		for (int file : files) {
			// Category 0 can draw from any of the five English files.
			found |= Play.lines(file).contains(line);
		}
		assertTrue(found);

		// Five of the six sports questions: one is left even when category 0 took a sports one.
		Set<String> asked = new HashSet<String>(Set.of(any.getQuestion()));
		for (int i = 0; i < 5; i++) {
			Question question = words.getQuestionFromCategory(Constants.CATEGORY_SPORTS);
			assertTrue(Play.lines(R.raw.sports_en).contains(question.getQuestion() + "#" + question.getAnswer()));
			// add returns false for a question already drawn, the category 0 one included, so any
			// repeat fails here.
			assertTrue(asked.add(question.getQuestion()));
		}
	}

	@Test
	public void wordManagerGivesNullOnceACategoryIsUsedUp() throws Exception {
		WordManager words = new WordManager(RuntimeEnvironment.getApplication());
		int sportsQuestions = Play.lines(R.raw.sports_en).size();
		// Draws every sports question and then one more, which must come back null.
		FutureTask<Question> oneTooMany = new FutureTask<Question>(() -> {
			for (int i = 0; i < sportsQuestions; i++) {
				assertTrue(words.getQuestionFromCategory(Constants.CATEGORY_SPORTS) != null);
			}
			return words.getQuestionFromCategory(Constants.CATEGORY_SPORTS);
		});
		// On its own thread, so that a draw that never ends fails the test instead of hanging it.
		Thread drawing = new Thread(oneTooMany);
		// A daemon thread does not keep the JVM alive if the draw never returns.
		drawing.setDaemon(true);
		drawing.start();
		assertEquals(null, oneTooMany.get(10, TimeUnit.SECONDS));
	}
}
