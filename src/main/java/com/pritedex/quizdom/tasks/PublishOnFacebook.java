/*
 * Publishes a trophy win as a Facebook Open Graph action. doInBackground asks the active session
 * for publish_actions permission. onPostExecute then builds the action parameters for the given
 * trophy level and posts them through the Facebook SDK.
 */
package com.pritedex.quizdom.tasks;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.pritedex.quizdom.game.TrophiesManager;

import java.util.Arrays;
import java.util.List;

public class PublishOnFacebook extends AsyncTask<Void, Void, String> {

	private static final String TAG = PublishOnFacebook.class.getName();
	private static final List<String> PERMISSIONS = Arrays
			.asList("publish_actions");
	/**
	 * Request code attached to the permission request, so that its result can be told apart in the
	 * activity.
	 */
	private static final int REAUTH_ACTIVITY_CODE = 100;

	private Activity activity;
	private int trophy;

	public PublishOnFacebook(Activity activity, int trophy) {
		this.activity = activity;
		this.trophy = trophy;
	}

	@Override
	protected String doInBackground(Void... params) {

		// The result is OK whether or not permission is granted.
		requestPublishPermissions(Session.getActiveSession());

		return "OK";
	}

	@Override
	protected void onPostExecute(String result) {
		Bundle parameters = new Bundle();

		// Each TrophiesManager level uses its own parameter key; any other value, such as 0 from
		// getTrophy, falls back to the generic trophy key.
		switch (trophy) {
		case TrophiesManager.TROPHY_GOLD:
			parameters.putString("gold_trophy",
					"http://apps.example/trophy_gold.html");

			break;
		case TrophiesManager.TROPHY_SILVER:
			parameters.putString("silver_trophy",
					"http://apps.example/trophy_silver.html");

			break;
		case TrophiesManager.TROPHY_BRONZE:
			parameters.putString("bronze_trophy",
					"http://apps.example/trophy_bronze.html");

			break;
		default:
			parameters.putString("trophy",
					"http://samples.ogp.me/354070644701094");

			break;
		}

		Request request = new Request(Session.getActiveSession(),
				"me/YOUR_APP_NAMESPACE:win", parameters, HttpMethod.POST,
				new Request.Callback() {
					@Override
					public void onCompleted(Response response) {
						if (response.getError() != null) {
							Log.e(TAG, response.getError().toString());
						}
					}
				});

		// onPostExecute runs on the UI thread, so the request runs in its own task. Errors are
		// only logged.
		new RequestAsyncTask(request).execute();

		super.onPostExecute(result);
	}

	private void requestPublishPermissions(Session session) {
		// With no active session nothing is requested, and onPostExecute still posts the action.
		if (session != null) {
			Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(
					this.activity, PERMISSIONS).setRequestCode(
					REAUTH_ACTIVITY_CODE);
			session.requestNewPublishPermissions(newPermissionsRequest);
		}
	}
}
