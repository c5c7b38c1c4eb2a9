/*
 * Background job that resends trophies stored locally after a failed send. It calls
 * deleteAlreadySent, then loads the pending list and posts each trophy through NetworkManager. A
 * trophy is marked as sent only after its post returns without an exception.
 */
package com.pritedex.quizdom.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.pritedex.quizdom.database.DatabaseHelper;
import com.pritedex.quizdom.database.Trophy;
import com.pritedex.quizdom.network.NetworkConnectionException;
import com.pritedex.quizdom.network.NetworkManager;

import java.util.List;

public class AddMissingTrophiesTask extends AsyncTask<Void, Void, String> {

	private static final String TAG = AddMissingTrophiesTask.class.getName();

	public static final String RESULT_OK = "OK";
	public static final String RESULT_FAIL = "FAIL";

	private DatabaseHelper db;

	public AddMissingTrophiesTask(Context context) {
		this.db = new DatabaseHelper(context);
	}

	@Override
	protected String doInBackground(Void... params) {
		this.db.deleteAlreadySent();

		NetworkManager nm = new NetworkManager();
		List<Trophy> toBeSent = this.db.getTrophiesToBeSent();
		for (Trophy trophy : toBeSent) {

			Log.d(TAG, trophy.toString());
			try {
				nm.insertTrophy(trophy.getUserId(), trophy.getUserName(),
						trophy.getCategory());
				this.db.markAsSent(trophy.getId());
			} catch (NetworkConnectionException e) {
				Log.d(TAG, "Error sending trophy: " + e);
			}
		}

		// Returned even when some sends fail.
		return RESULT_OK;
	}

	@Override
	protected void onPostExecute(String result) {
		if (RESULT_FAIL.equals(result)) {
			Log.d(TAG, "Post failed");
		}

		super.onPostExecute(result);
	}
}
