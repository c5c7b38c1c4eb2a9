/*
 * Runs a local TrophyServer over TLS and points the app at it through the trophy.service.url
 * system property, then wins rounds in ResultActivity with enough earlier wins to reach a trophy
 * threshold. Facebook posts are recorded in Request.POSTS, and each trophy the service receives is
 * a map of uid, name and cat. Before each test the received list, posts and active session are
 * cleared and AsyncTasks are made to run inline, so a task's effects can be checked right after
 * the call that starts it.
 */
package com.pritedex.quizdom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.Request;
import com.facebook.Session;
import com.google.analytics.tracking.android.EasyTracker;
import com.pritedex.quizdom.common.AppPreferences;
import com.pritedex.quizdom.common.Constants;
import com.pritedex.quizdom.database.DatabaseHelper;
import com.pritedex.quizdom.database.Trophy;
import com.pritedex.quizdom.game.Hangman;
import com.pritedex.quizdom.tasks.AddTrophyTask;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import trophyservice.TrophyServer;

/** Earning a trophy, sharing it on Facebook and sending it to the service. */
@RunWith(RobolectricTestRunner.class)
public class TrophyTest {
	/**
	 * Shared by all tests of the class: created by the first reset() and stopped once in
	 * stopService.
	 */
	private static TrophyServer service;
	private Application app;

	@AfterClass
	public static void stopService() {
		service.stop();
	}

	@Before
	public void reset() throws Exception {
		// Started here, once the test's TLS providers are in place.
		if (service == null) {
			// The key store path and password come from system properties set for the test run.
			service = new TrophyServer(System.getProperty("trophy.keystore"),
					System.getProperty("trophy.keystore.password"), 0);
		}
		app = RuntimeEnvironment.getApplication();
		// Waits for the application's start task before the test uses the trophy queue.
		Play.awaitStartTask();
		service.getReceived().clear();
		System.setProperty("trophy.service.url", service.getUrl());
		Request.POSTS.clear();
		Session.setActiveSession(null);
		Play.inlineTasks();
	}

	/**
	 * The win screen adds one more win, so winsBefore 9 makes this the 10th win; the score is
	 * fixed at 200.
	 */
	private ResultActivity win(int category, int winsBefore) {
		AppPreferences preferences = new AppPreferences(app);
		for (int i = 0; i < winsBefore; i++) {
			preferences.increaseWins(category);
		}
		return ResultActivityTest.result(Hangman.STATUS.WIN, category, 200);
	}

	private static Map<String, String> trophy(String uid, String name, String cat) {
		return Map.of("uid", uid, "name", name, "cat", cat);
	}

	@Test
	public void tenthWinSendsABronzeTrophyAndShowsIt() {
		Play.logIn("1001", "Ana");
		// Nine earlier wins plus this one make ten, which earns bronze; the category is sent as
		// its name.
		win(Constants.CATEGORY_GEOGRAPHY_AND_HISTORY, 9);
		assertEquals(List.of(trophy("1001", "Ana", "geo_hist")), service.getReceived());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.medal_bronze),
				((TextView) dialog.findViewById(R.id.txtTrophy_Final)).getText().toString());
		ImageView medal = (ImageView) dialog.findViewById(R.id.ic_Trophy);
		assertEquals(R.drawable.ic_trophy_bronze, shadowOf(medal.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void withoutAStoredUserTheMeRequestNamesThePlayer() {
		Play.logIn("1001", "Ana");
		// With the stored name blanked, the name sent still matches the logged-in user, taken from
		// the user request; 29 wins plus this one reach 30 for silver.
		new AppPreferences(app).setUserName("");
		win(Constants.CATEGORY_MUSIC, 29);
		assertEquals(List.of(trophy("1001", "Ana", "music")), service.getReceived());
		assertEquals(app.getString(R.string.medal_silver), ((TextView) ShadowDialog.getLatestDialog()
				.findViewById(R.id.txtTrophy_Final)).getText().toString());
	}

	@Test
	public void aFailedMeRequestSendsNothingAndSaysSo() {
		// With no id or name the user request fails, so the 100th win sends nothing and reports
		// the error by toast and an analytics event.
		Play.logIn(null, null);
		win(Constants.CATEGORY_SPORTS, 99);
		assertTrue(service.getReceived().isEmpty());
		assertEquals("Sorry...there has been an error adding trophy.", ShadowToast.getTextOfLatestToast());
		assertTrue(EasyTracker.getTracker().getEvents().contains("Social/Facebook/error_sharing/1"));
	}

	@Test
	public void closedSessionGetsTheLogInPromptWhichOpensHome() {
		HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
		Play.tap(home, R.id.btnLogin);
		// A cancelled log-in leaves the session closed.
		shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent,
				Activity.RESULT_CANCELED, null);
		ResultActivity result = win(Constants.CATEGORY_ART_AND_LITERATURE, 9);
		assertTrue(service.getReceived().isEmpty());
		AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.FB_instructions), shadowOf(prompt).getMessage());
		// The prompt's positive button leads to Home.
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Play.idle();
		assertEquals(HomeActivity.class.getName(),
				shadowOf(result).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void sharingAsksForPublishPermissionThenPosts() {
		Play.logIn("1001", "Ana");
		ResultActivity result = win(Constants.CATEGORY_CINEMA_AND_TV, 9);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((CheckBox) dialog.findViewById(R.id.checkbox_share)).setChecked(true);
		dialog.findViewById(R.id.btnPost).performClick();
		Play.idle();
		// Nothing is posted yet: the post waits for the publish permission asked for below.
		assertTrue(Request.POSTS.isEmpty());

		ShadowActivity.IntentForResult ask = shadowOf(result).getNextStartedActivityForResult();
		// The test expects request code 3, the same number it later passes to
		// onPublishToFacebookChecked.
		assertEquals(3, ask.requestCode);
		shadowOf(result).receiveResult(ask.intent, Activity.RESULT_OK, null);
		Play.idle();
		assertEquals(1, Request.POSTS.size());
		assertEquals("me/YOUR_APP_NAMESPACE:win", Request.POSTS.get(0).getGraphPath());
		// The bronze trophy page is sent under the bronze_trophy parameter, matching the 10th win.
		assertEquals("http://www.quiz-trophies.example/trophy_bronze.html",
				Request.POSTS.get(0).getParameters().getString("bronze_trophy"));

		// A post that Facebook refuses is shown to the player.
		Session.getActiveSession().close();
		// Called directly with the session closed, it posts nothing more and shows the error text
		// as a toast.
		result.onPublishToFacebookChecked(3);
		Play.idle();
		assertEquals(1, Request.POSTS.size());
		assertEquals("Session is not open", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anUntickedShareBoxPostsNothing() {
		Play.logIn("1001", "Ana");
		ResultActivity result = win(Constants.CATEGORY_CINEMA_AND_TV, 9);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.btnPost).performClick();
		Play.idle();
		// With the box unticked, no permission is asked, nothing is posted and the dialog closes.
		assertNull(shadowOf(result).getNextStartedActivityForResult());
		assertTrue(Request.POSTS.isEmpty());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void offlineTrophyIsQueuedAndSentOnTheNextStart() throws Exception {
		// With the service unreachable, the trophy stays in the local queue.
		System.setProperty("trophy.service.url", "https://127.0.0.1:1/");
		// The three parameters are user id, user name and the category number as text; the queue
		// keeps the category's name.
		new AddTrophyTask(app).execute("1001", "Ana", String.valueOf(Constants.CATEGORY_MUSIC));
		DatabaseHelper queue = new DatabaseHelper(app);
		List<Trophy> queued = queue.getTrophiesToBeSent();
		assertEquals(1, queued.size());
		assertEquals("music", queued.get(0).getCategory());

		System.setProperty("trophy.service.url", service.getUrl());
		// Rerunning onCreate reruns the start task: the queued trophy is sent once and no longer
		// listed as to be sent, though its row stays until the next start removes it without
		// sending it again.
		app.onCreate();
		assertEquals(List.of(trophy("1001", "Ana", "music")), service.getReceived());
		assertTrue(queue.getTrophiesToBeSent().isEmpty());
		assertEquals(1, DatabaseUtils.queryNumEntries(queue.getReadableDatabase(), "Trophies"));

		app.onCreate();
		assertEquals(0, DatabaseUtils.queryNumEntries(queue.getReadableDatabase(), "Trophies"));
		assertEquals(1, service.getReceived().size());
	}

	@Test
	public void aTaskWithoutThreeParamsFails() throws Exception {
		// With only two parameters the task returns RESULT_FAIL from get() and queues nothing.
		assertEquals(AddTrophyTask.RESULT_FAIL, new AddTrophyTask(app).execute("1001", "Ana").get());
		assertTrue(new DatabaseHelper(app).getTrophiesToBeSent().isEmpty());
	}
}
