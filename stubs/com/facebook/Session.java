/*
 * Stand-in for the Facebook SDK 3 Session (a sign-in service that can't be had here). It signs
 * nobody in by itself: as on a phone, log-in and new permissions start an activity for a result,
 * and only the result that the host hands to onActivityResult opens the session for a user.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Session {

	/** Action of the log-in screen that the stand-in starts for a result. */
	public static final String ACTION_LOGIN = "com.facebook.LOGIN";
	/** Request code of the log-in that openActiveSession starts. */
	public static final int DEFAULT_AUTHORIZE_ACTIVITY_CODE = 0xface;
	/** Extras of a log-in result: the user who signed in. */
	public static final String EXTRA_USER_ID = "com.facebook.USER_ID";
	public static final String EXTRA_USER_NAME = "com.facebook.USER_NAME";

	private static Session activeSession;

	private SessionState state = SessionState.CREATED;
	private final List<String> permissions = new ArrayList<String>();
	private StatusCallback callback;
	private NewPermissionsRequest pendingRequest;
	String userId;
	String userName;

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class NewPermissionsRequest {
		private final Activity activity;
		private final List<String> permissions;
		private int requestCode = DEFAULT_AUTHORIZE_ACTIVITY_CODE;

		public NewPermissionsRequest(Activity activity, List<String> permissions) {
			this.activity = activity;
			this.permissions = permissions;
		}

		public NewPermissionsRequest setRequestCode(int requestCode) {
			this.requestCode = requestCode;
			return this;
		}
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	/** Makes a new active session and, with allowLoginUI, starts the log-in for a result. */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI,
			StatusCallback callback) {
		Session session = new Session();
		session.callback = callback;
		activeSession = session;
		if (allowLoginUI) {
			session.state = SessionState.OPENING;
			session.start(new NewPermissionsRequest(activity, Collections.<String>emptyList()));
		}
		return session;
	}

	public SessionState getState() {
		return state;
	}

	public boolean isOpened() {
		return state.isOpened();
	}

	public List<String> getPermissions() {
		return Collections.unmodifiableList(permissions);
	}

	public void requestNewPublishPermissions(NewPermissionsRequest request) {
		start(request);
	}

	/** Closes the session; the permissions it was given stay listed, as its token is kept. */
	public void close() {
		state = SessionState.CLOSED;
	}

	/**
	 * Takes the result of the screen that this session started: RESULT_OK opens the session (for
	 * the user that a log-in result names) with the permissions asked for; any other result
	 * fails a log-in and leaves an open session as it was.
	 */
	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		NewPermissionsRequest request = pendingRequest;
		if (request == null || request.requestCode != requestCode) {
			return false;
		}
		pendingRequest = null;
		if (resultCode == Activity.RESULT_OK) {
			if (!state.isOpened() && data != null) {
				userId = data.getStringExtra(EXTRA_USER_ID);
				userName = data.getStringExtra(EXTRA_USER_NAME);
			}
			permissions.addAll(request.permissions);
			state = SessionState.OPENED;
		} else if (!state.isOpened()) {
			state = SessionState.CLOSED_LOGIN_FAILED;
		}
		if (callback != null) {
			callback.call(this, state, null);
		}
		return true;
	}

	private void start(NewPermissionsRequest request) {
		pendingRequest = request;
		Intent intent = new Intent(ACTION_LOGIN);
		intent.putStringArrayListExtra("permissions", new ArrayList<String>(request.permissions));
		request.activity.startActivityForResult(intent, request.requestCode);
	}
}
