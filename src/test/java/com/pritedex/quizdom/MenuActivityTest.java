/*
 * Opens MenuActivity before each test and checks what its buttons, option items and back key
 * start, along with the analytics events they record as category/action/label/value strings.
 */
package com.pritedex.quizdom;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdView;
import com.pritedex.quizdom.common.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

/** The category menu, its extras, its analytics events and its ad. */
@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {
	private MenuActivity menu;

	@Before
	public void openMenu() {
		// Emptied first so that contains() below only finds events recorded during this test.
		EasyTracker.getTracker().getEvents().clear();
		// A stored score of 300 makes the zero total asserted below show that opening the menu
		// resets it.
		new AppPreferences(RuntimeEnvironment.getApplication()).increaseScore(1, 300);
		menu = Robolectric.setupActivity(MenuActivity.class);
	}

	@Test
	public void categoryButtonsStartGamesAndTheMenuResetsTheScore() {
		assertEquals(0, new AppPreferences(menu).getTotalScore());
		assertTrue(((AdView) menu.findViewById(R.id.layoutAds)).isLoading());
		// Button order matches category numbers 0 to 5, so each button's index is the category
		// extra expected on its game intent, and labels holds its analytics label in the same
		// order.
		int[] buttons = {R.id.btnAll, R.id.btnArt, R.id.btnGeo, R.id.btnSport, R.id.btnMusic, R.id.btnCinema};
		String[] labels = {"all", "art_lit", "geo_hist", "sports", "music", "cine_tv"};
		for (int category = 0; category < buttons.length; category++) {
			Play.tap(menu, buttons[category]);
			Intent game = shadowOf(menu).getNextStartedActivity();
			assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
			assertEquals(category, game.getIntExtra("category", -1));
			assertTrue(EasyTracker.getTracker().getEvents()
					.contains("ui_action/button_press/" + labels[category] + "_button/null"));
		}
	}

	@Test
	public void socialButtonsOpenTheirPagesThroughAChooser() {
		int[] buttons = {R.id.btnFacebook, R.id.btnTwitter};
		String[] hosts = {"www.facebook.com", "twitter.com"};
		for (int i = 0; i < buttons.length; i++) {
			Play.tap(menu, buttons[i]);
			Intent chooser = shadowOf(menu).getNextStartedActivity();
			// The page intent is wrapped in a chooser and carried as its EXTRA_INTENT.
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			Intent page = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_VIEW, page.getAction());
			assertEquals(hosts[i], page.getData().getHost());
		}
		assertTrue(EasyTracker.getTracker().getEvents().contains("Social/Twitter/twitter_click/1"));
	}

	@Test
	public void optionsMenuShowsHelpAndSendsMail() {
		// RoboMenu is an in-memory menu, so the options can be inflated and selected without a
		// real window.
		RoboMenu options = new RoboMenu(menu);
		assertTrue(menu.onCreateOptionsMenu(options));
		MenuItem help = options.findItem(R.id.help);
		assertEquals(menu.getString(R.string.help), help.getTitle());

		assertTrue(menu.onOptionsItemSelected(help));
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(menu.getString(R.string.instructions), dialog.getMessage());

		// Send also goes through a chooser, since the mail intent is read from the started
		// intent's EXTRA_INTENT.
		assertTrue(menu.onOptionsItemSelected(options.findItem(R.id.send)));
		Intent mail = shadowOf(menu).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		// The recipients array has two entries, the second empty.
		assertArrayEquals(new String[] {"feedback@apps.example", ""}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
	}

	@Test
	public void backOpensHome() {
		// The back key is sent straight to onKeyDown rather than through the window, and is
		// expected to start Home instead of just closing the menu.
		menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(HomeActivity.class.getName(),
				shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}
}
