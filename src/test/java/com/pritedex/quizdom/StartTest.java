/*
 * Checks the application start: the application class is QuizdomeApplication with no questions
 * asked yet, its start task creates the quizdomeDB database, and the package's launch intent opens
 * Home with the Play button shown.
 */
package com.pritedex.quizdom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The application starts, runs its start task and the launcher opens Home. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherOpensHomeAfterTheApplicationStarts() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof QuizdomeApplication);
		assertTrue(((QuizdomeApplication) app).getQuestions().isEmpty());

		// AddMissingTrophiesTask opens the trophies queue on its own thread.
		Play.awaitStartTask();
		assertTrue(app.getDatabasePath("quizdomeDB").exists());

		// The launch intent is resolved from the manifest, so this also checks that Home is the
		// declared launcher.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
		// Runs posted main-thread work before the view is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());
		assertTrue(home.findViewById(R.id.btnPlay).isShown());
	}
}
