/*
 * Drives GameActivity under Robolectric: each test starts it with a category extra, reads the
 * question on screen and finds its answer in that category's raw file, so it can pick keys that
 * are surely right or wrong. The expected mask and wrong letters come from Question's own game
 * form of the answer, which is what the screen compares against. Points are checked as text,
 * starting at 200 and dropping 25 per miss, and the end of a round is checked through the intent
 * sent to ResultActivity. The application's shared list of asked questions decides which questions
 * remain.
 */
package com.pritedex.quizdom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioPlaybackConfiguration;
import android.media.SoundPool;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.pritedex.quizdom.common.AppPreferences;
import com.pritedex.quizdom.game.Hangman;
import com.pritedex.quizdom.words.Question;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

/** A question, guessing with the keyboard, rotation and the end of a round. */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	/**
	 * Category numbers as these tests use them: 1 art and literature, 2 geography and history, 3
	 * sports, 4 music, 5 cinema and TV; setup() takes the activity through create, start and
	 * resume.
	 */
	private ActivityController<GameActivity> start(int category) {
		return Robolectric.buildActivity(GameActivity.class,
				Play.intent(GameActivity.class).putExtra("category", category)).setup();
	}

	private static String gameAnswer(String answer) {
		Question q = new Question();
		q.setAnswer(answer);
		return q.getGameAnswer();
	}

	/**
	 * Returns the skip-th letter, counting from zero, of A to Z that is missing from the answer,
	 * for example skip 1 on ABC gives E; skip is only decremented for missing letters because &&
	 * short-circuits.
	 */
	private static String wrongLetter(String gameAnswer, int skip) {
		for (char c = 'A'; c <= 'Z'; c++) {
			if (gameAnswer.indexOf(c) < 0 && skip-- == 0) {
				return String.valueOf(c);
			}
		}
		throw new AssertionError();
	}

	@Test
	public void rightAndWrongKeysRevealCostAndDisappear() throws Exception {
		GameActivity game = start(2).get();
		String answer = gameAnswer(Play.answerOf(game, R.raw.geo_hist_en));
		// Every letter, accented ones included, shows as an asterisk while spaces and punctuation
		// stay visible.
		assertEquals(answer.replaceAll("\\p{L}", "*"), Play.text(game, R.id.labelWord));
		assertEquals("200", Play.text(game, R.id.txtPoints));
		assertTrue(((AdView) game.findViewById(R.id.layoutAds)).isLoading());
		SoundPool sounds = (SoundPool) Play.field(game, "soundPool");

		String right = answer.substring(0, 1);
		Play.key(game, right);
		assertTrue(Play.text(game, R.id.labelWord).startsWith(right));
		assertEquals(View.GONE, game.findViewById(R.id.layoutKeyboard).findViewWithTag(right).getVisibility());
		assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.chime));

		Play.key(game, wrongLetter(answer, 0));
		// One miss costs 25 of the 200 points and leaves five tries.
		assertEquals("175", Play.text(game, R.id.txtPoints));
		assertEquals(" x 5", Play.text(game, R.id.txtIntents));
		assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.glass));
	}

	@Test
	public void soundIconTurnsSoundOffAndIsRemembered() throws Exception {
		GameActivity game = start(4).get();
		Play.tap(game, R.id.imgSound);
		assertFalse(new AppPreferences(game).isSoundEnabled());
		View icon = game.findViewById(R.id.imgSound);
		assertEquals(R.drawable.ic_sound_off, shadowOf(((android.widget.ImageView) icon).getDrawable()).getCreatedFromResId());

		// A new game reads the stored preference, so with sound off its correct key plays no
		// chime.
		GameActivity next = start(4).get();
		String answer = gameAnswer(Play.answerOf(next, R.raw.music_en));
		Play.key(next, answer.substring(0, 1));
		assertFalse(shadowOf((SoundPool) Play.field(next, "soundPool")).wasResourcePlayed(R.raw.chime));
	}

	@Test
	@Config(qualifiers = "es")
	public void spanishDeviceGetsSpanishQuestions() throws Exception {
		GameActivity game = start(5).get();
		String answer = Play.answerOf(game, R.raw.cine_tv_es);
		assertEquals(gameAnswer(answer).replaceAll("\\p{L}", "*"), Play.text(game, R.id.labelWord));
	}

	@Test
	public void roundSurvivesRotationAndEndsInItsCategory() throws Exception {
		ActivityController<GameActivity> controller = start(1);
		GameActivity game = controller.get();
		String question = Play.text(game, R.id.labelQuestion);
		String answer = gameAnswer(Play.answerOf(game, R.raw.art_lit_en));
		String right = answer.substring(0, 1);
		String wrong = wrongLetter(answer, 0);
		Play.key(game, right);
		Play.key(game, wrong);
		String mask = Play.text(game, R.id.labelWord);

		// recreate() rebuilds the activity as on a rotation; the asserts below require the
		// question, mask, points, tries and hidden keys to survive it.
		game = controller.recreate().get();
		Play.idle();
		assertEquals(question, Play.text(game, R.id.labelQuestion));
		assertEquals(mask, Play.text(game, R.id.labelWord));
		assertEquals("175", Play.text(game, R.id.txtPoints));
		assertEquals(" x 5", Play.text(game, R.id.txtIntents));
		View keyboard = game.findViewById(R.id.layoutKeyboard);
		assertEquals(View.GONE, keyboard.findViewWithTag(right).getVisibility());
		assertEquals(View.GONE, keyboard.findViewWithTag(wrong).getVisibility());

		// Presses each answer letter whose key is still visible, which skips the one already
		// guessed and any repeats; non-letters have no key and are skipped too.
		for (char c : answer.toCharArray()) {
			if (Character.isLetter(c) && keyboard.findViewWithTag(String.valueOf(c)).getVisibility() == View.VISIBLE) {
				Play.key(game, String.valueOf(c));
			}
		}
		Intent result = shadowOf(game).getNextStartedActivity();
		assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
		assertEquals(Hangman.STATUS.WIN, result.getSerializableExtra("status"));
		assertEquals(1, result.getIntExtra("category", -1));
		assertEquals(1, result.getIntExtra("imgCategory", -1));
		// 175 is the 200 starting points less the single miss made before rotation.
		assertEquals(175, result.getIntExtra("score", -1));
		assertEquals(Play.answerOf(game, R.raw.art_lit_en), result.getStringExtra("answer"));
	}

	@Test
	public void sixthMissLosesTheRound() throws Exception {
		GameActivity game = start(3).get();
		String answer = gameAnswer(Play.answerOf(game, R.raw.sports_en));
		// Each pass uses a different missing letter (skip i), and before each press no activity
		// has started yet, so only the last miss ends the round.
		for (int i = 0; i < Hangman.MAX_ERRORS; i++) {
			assertEquals(null, shadowOf(game).getNextStartedActivity());
			Play.key(game, wrongLetter(answer, i));
		}
		Intent result = shadowOf(game).getNextStartedActivity();
		assertEquals(Hangman.STATUS.LOST, result.getSerializableExtra("status"));
		assertEquals(3, result.getIntExtra("category", -1));
	}

	@Test
	public void closingTheGameReleasesItsSoundsAndDestroysItsAd() throws Exception {
		ActivityController<GameActivity> controller = start(2);
		AdView ad = (AdView) controller.get().findViewById(R.id.layoutAds);
		SoundPool sounds = (SoundPool) Play.field(controller.get(), "soundPool");
		controller.pause().stop().destroy();
		assertFalse(ad.isLoading());
		// The released state is read by reflection from a private field of SoundPool's parent
		// class.
		Field state = SoundPool.class.getSuperclass().getDeclaredField("mState");
		state.setAccessible(true);
		assertEquals(AudioPlaybackConfiguration.PLAYER_STATE_RELEASED, state.getInt(sounds));
	}

	@Test
	public void usedUpCategoryGivesNoQuestionAndTheScreenStillTakesTapsAndRotation() throws Exception {
		// Marks every music question as asked, so category 4 has none left to give.
		List<String> asked = ((QuizdomeApplication) RuntimeEnvironment.getApplication()).getQuestions();
		for (String line : Play.lines(R.raw.music_en)) {
			asked.add(line.split("#")[0]);
		}
		ActivityController<GameActivity> controller = start(4);
		assertEquals("ERROR: Question is null", ShadowToast.getTextOfLatestToast());
		Play.key(controller.get(), "A");
		controller.recreate();
		Play.idle();
		assertEquals(null, shadowOf(controller.get()).getNextStartedActivity());
	}
}
