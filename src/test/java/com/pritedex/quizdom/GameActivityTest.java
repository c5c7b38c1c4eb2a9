package com.pritedex.quizdom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.SoundPool;
import android.view.View;

import com.pritedex.quizdom.common.AppPreferences;
import com.pritedex.quizdom.game.Hangman;
import com.pritedex.quizdom.words.Question;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Jobs 5 to 8: a question, guessing with the keyboard, rotation and the end of a round. */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	private ActivityController<GameActivity> start(int category) {
		return Robolectric.buildActivity(GameActivity.class,
				Play.intent(GameActivity.class).putExtra("category", category)).setup();
	}

	private static String gameAnswer(String answer) {
		Question q = new Question();
		q.setAnswer(answer);
		return q.getGameAnswer();
	}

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
		assertEquals(answer.replaceAll("\\p{L}", "*"), Play.text(game, R.id.labelWord));
		assertEquals("200", Play.text(game, R.id.txtPoints));
		SoundPool sounds = (SoundPool) Play.field(game, "soundPool");

		String right = answer.substring(0, 1);
		Play.key(game, right);
		assertTrue(Play.text(game, R.id.labelWord).startsWith(right));
		assertEquals(View.GONE, game.findViewById(R.id.layoutKeyboard).findViewWithTag(right).getVisibility());
		assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.chime));

		Play.key(game, wrongLetter(answer, 0));
		assertEquals("175", Play.text(game, R.id.txtPoints));
		assertEquals(" x 5", Play.text(game, R.id.txtIntents));
		assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.glass));
	}
}
