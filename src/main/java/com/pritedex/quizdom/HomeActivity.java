/*
 * Shows the launch screen with an ad, a Play button that starts MenuActivity and a log-in button
 * that opens a Facebook session, each button first recording an analytics event. Once the session
 * reports itself open, statusCallback fires an asynchronous request for the current user and
 * copies the user's id and name into AppPreferences. The log-in screen's result is handed back to
 * the active session in onActivityResult, which is how the session learns the outcome and calls
 * statusCallback. onStart and onStop bracket the activity for the analytics tracker.
 */
package com.pritedex.quizdom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.pritedex.quizdom.common.AppPreferences;

/**
 * Launcher screen. Play opens MenuActivity; the Facebook button logs in and stores the user's id
 * and name, which ResultActivity reads back to send trophies.
 */
public class HomeActivity extends Activity {
	private AppPreferences appPreferences;
	private Tracker tracker;

	/**
	 * Called on each session state change; only an opened session triggers the user request, and a
	 * null user leaves the stored id and name as they were.
	 */
	Session.StatusCallback statusCallback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			if (session.isOpened()) {
				Request.executeMeRequestAsync(session, new Request.GraphUserCallback() {
					@Override
					public void onCompleted(GraphUser user, Response response) {
						if (user != null) {
							appPreferences.setUserId(user.getId());
							appPreferences.setUserName(user.getName());
						}
					}
				});
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android throws if a window feature is requested
		// after the content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.home);

		appPreferences = new AppPreferences(this);
		EasyTracker.getInstance().setContext(this);
		tracker = EasyTracker.getTracker();

		AdView mAdView = (AdView) findViewById(R.id.layoutAds);
		mAdView.loadAd(new AdRequest.Builder().build());

		Button btnPlay = (Button) findViewById(R.id.btnPlay);
		btnPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tracker.trackEvent("ui_action", "button_press", "play_button", null);
				startActivity(new Intent(getApplicationContext(), MenuActivity.class));
			}
		});

		Button btnLogin = (Button) findViewById(R.id.btnLogin);
		btnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tracker.trackEvent("Social", "Facebook", "facebook_login", 1L);
				// Passing true allows the log-in UI, so this can start the log-in activity for a
				// result that comes back through onActivityResult.
				Session.openActiveSession(HomeActivity.this, true, statusCallback);
			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}

	// The log-in result comes back here and goes to the active session.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
	}
}
