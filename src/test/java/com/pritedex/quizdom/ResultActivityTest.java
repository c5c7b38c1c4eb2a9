/*
 * Builds ResultActivity with the extras GameActivity sends and checks the scores, wins and texts
 * of the win and lose screens, and which activity and category each button or the back key starts.
 * Each test clears the active Facebook session first, so no session opened in another test carries
 * over.
 */
package com.pritedex.quizdom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.facebook.Session;
import com.google.android.gms.ads.AdView;
import com.pritedex.quizdom.common.AppPreferences;
import com.pritedex.quizdom.common.Constants;
import com.pritedex.quizdom.game.Hangman;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The win and lose screens and where their buttons lead. */
@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {
	private AppPreferences preferences;

	@Before
	public void noSession() {
		Session.setActiveSession(null);
		preferences = new AppPreferences(RuntimeEnvironment.getApplication());
	}

	/**
	 * Also used by TrophyTest; the same category number is given for both category and
	 * imgCategory, and idle() lets posted work and animations finish before any check.
	 */
	static ResultActivity result(Hangman.STATUS status, int category, int score) {
		Intent intent = Play.intent(ResultActivity.class).putExtra("category", category)
				.putExtra("imgCategory", category).putExtra("score", score)
				.putExtra("status", status).putExtra("answer", "Gabriel García Márquez");
		ResultActivity result = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
		Play.idle();
		return result;
	}

	/**
	 * Consumes the next started intent; a category of -1 expects no category extra.
	 */
	private static void assertStarted(ResultActivity result, Class<?> activity, int category) {
		Intent next = shadowOf(result).getNextStartedActivity();
		assertEquals(activity.getName(), next.getComponent().getClassName());
		assertEquals(category, next.getIntExtra("category", -1));
	}

	@Test
	public void winScoresTheCategoryAndLeadsOn() {
		// The music score of 100 plus this win's 175 gives the 275 total checked below.
		preferences.increaseScore(Constants.CATEGORY_MUSIC, 100);
		ResultActivity result = result(Hangman.STATUS.WIN, Constants.CATEGORY_GEOGRAPHY_AND_HISTORY, 175);
		assertEquals(175, preferences.getScore(Constants.CATEGORY_GEOGRAPHY_AND_HISTORY));
		assertEquals(1, preferences.getWins(Constants.CATEGORY_GEOGRAPHY_AND_HISTORY));
		assertEquals("175 points", Play.text(result, R.id.txtPoints));
		assertEquals("275 points", Play.text(result, R.id.txtTotal));
		assertEquals(View.GONE, result.findViewById(R.id.btnShowAnswer).getVisibility());
		assertTrue(((AdView) result.findViewById(R.id.layoutAds)).isLoading());

		Play.tap(result, R.id.btnNext);
		assertStarted(result, GameActivity.class, Constants.CATEGORY_GEOGRAPHY_AND_HISTORY);
		Play.tap(result, R.id.btnHome);
		// Home returns to MenuActivity with no category, while back replays the same category just
		// as Next does.
		assertStarted(result, MenuActivity.class, -1);
		result.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertStarted(result, GameActivity.class, Constants.CATEGORY_GEOGRAPHY_AND_HISTORY);
	}

	@Test
	public void loseResetsTheTotalAndShowsTheAnswer() {
		// The 300 stored before the loss is what the lose screen reports and clears: the total
		// ends at zero and the text reads You lost 300.
		preferences.increaseScore(Constants.CATEGORY_ART_AND_LITERATURE, 300);
		ResultActivity result = result(Hangman.STATUS.LOST, Constants.CATEGORY_ART_AND_LITERATURE, 50);
		assertEquals(0, preferences.getTotalScore());
		assertEquals(0, preferences.getWins(Constants.CATEGORY_ART_AND_LITERATURE));
		assertEquals("You lost 300", Play.text(result, R.id.txtResetTotal));

		Play.tap(result, R.id.btnShowAnswer);
		// The dialog shows the answer extra exactly as given, accents included, not its upper-case
		// game form.
		assertEquals("Gabriel García Márquez", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		Play.tap(result, R.id.btnNext);
		assertStarted(result, GameActivity.class, Constants.CATEGORY_ART_AND_LITERATURE);
	}
}
