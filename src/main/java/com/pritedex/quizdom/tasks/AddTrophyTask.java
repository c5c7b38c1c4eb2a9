/*
 * Background job that posts one trophy and, if the network call fails, stores it in the local
 * database instead.
 */
package com.pritedex.quizdom.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.pritedex.quizdom.common.Util;
import com.pritedex.quizdom.database.DatabaseHelper;
import com.pritedex.quizdom.network.NetworkConnectionException;
import com.pritedex.quizdom.network.NetworkManager;

public class AddTrophyTask extends AsyncTask<String, Void, String> {

	private static final String TAG = AddTrophyTask.class.getName();

	public static final String RESULT_OK = "OK";
	public static final String RESULT_FAIL = "FAIL";

	private Context context;

	public AddTrophyTask(Context context) {
		this.context = context;
	}

	@Override
	protected String doInBackground(String... params) {
		// FAIL is returned only when the parameter count is wrong; onPostExecute logs that case.
		String result = RESULT_FAIL;

		// Expected order: user id, user name, and category number as a decimal string; a
		// non-numeric third value throws NumberFormatException.
		if (params.length == 3) {

			NetworkManager nm = new NetworkManager();
			String userId = params[0];
			String userName = params[1];
			int cat = Integer.parseInt(params[2]);
			String category = Util.translateCategory(cat);

			try {
				nm.insertTrophy(userId, userName, category);
			} catch (NetworkConnectionException e) {
				// Save trophy and continue
				DatabaseHelper db = new DatabaseHelper(this.context);
				db.insertTrophy(userId, userName, category);
			}
			// OK whether the trophy was sent or stored locally.
			result = RESULT_OK;
		}

		return result;
	}

	@Override
	protected void onCancelled(String result) {
		Log.d(TAG, "Task has been cancelled");
	}

	@Override
	protected void onPostExecute(String result) {
		if (RESULT_FAIL.equals(result)) {
			Log.d(TAG, "Number of params must be 3");
		}

		super.onPostExecute(result);
	}
}
