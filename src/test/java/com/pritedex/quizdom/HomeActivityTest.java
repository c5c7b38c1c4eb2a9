/*
 * Checks that Home loads its ad and that Play starts MenuActivity, and that a completed Facebook
 * log-in leaves the session open with the user's id and name stored.
 */
package com.pritedex.quizdom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.facebook.Session;
import com.google.android.gms.ads.AdView;
import com.pritedex.quizdom.common.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Home opens the menu and logs in with Facebook. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	@Test
	public void playOpensTheMenu() {
		HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
		assertTrue(((AdView) home.findViewById(R.id.layoutAds)).isLoading());
		Play.tap(home, R.id.btnPlay);
		assertEquals(MenuActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void logInResultOpensTheSessionAndStoresTheUser() {
		Play.logIn("1001", "Ana Pérez");
		assertTrue(Session.getActiveSession().isOpened());
		// A fresh AppPreferences on the application context shows the values were stored, not just
		// held by the activity.
		AppPreferences preferences = new AppPreferences(org.robolectric.RuntimeEnvironment.getApplication());
		assertEquals("1001", preferences.getUserId());
		assertEquals("Ana Pérez", preferences.getUserName());
	}
}
