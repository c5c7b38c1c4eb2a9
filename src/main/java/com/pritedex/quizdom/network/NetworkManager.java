/*
 * Sends one trophy to a remote service as an HTTPS form POST. insertTrophy builds the URL-encoded
 * body, and getPage writes it and reads back the reply. I/O failures surface as
 * NetworkConnectionException.
 */
package com.pritedex.quizdom.network;

import android.util.Log;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import javax.net.ssl.HttpsURLConnection;

public class NetworkManager {

	private static final String TAG = NetworkManager.class.getName();

	// The trophy.service.url system property points the service elsewhere, e.g. at the stand-in.
	private static final String ADD_TROPHY_URL = "https://trophy-service.example/";

	public void insertTrophy(String userId, String userName, String category)
			throws NetworkConnectionException {
		// A blank category is only logged: no request is made and no exception is thrown, so
		// callers see it as success.
		if (!"".equals(category)) {
			String queryString = "uid=" + URLEncoder.encode(userId)
					+ "&name=" + URLEncoder.encode(userName) + "&cat="
					+ URLEncoder.encode(category);
			Log.d(TAG, queryString);
			try {
				String json = getPage(System.getProperty("trophy.service.url", ADD_TROPHY_URL), queryString);
				Log.d(TAG, json);
			} catch (IOException e) {
				throw new NetworkConnectionException();
			}
		} else {
			Log.d(TAG, "Category can not be blank");
		}
	}

	private String getPage(String sUrl, String queryString)
			throws IOException {
		String response = "";
		HttpsURLConnection conn = null;

		try {
			URL url = new URL(sUrl);
			// The cast requires an https URL; any other scheme fails with ClassCastException
			// rather than IOException.
			conn = (HttpsURLConnection) url
					.openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			// The body is URL-encoded ASCII, so its byte count is exactly the length declared
			// here.
			conn.setFixedLengthStreamingMode(queryString.getBytes().length);
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");

			PrintWriter out = new PrintWriter(conn.getOutputStream());
			out.print(queryString);
			out.close();

			Scanner inStream = new Scanner(conn.getInputStream());

			while (inStream.hasNextLine()) {
				// Lines are joined with no separator between them.
				response += inStream.nextLine();
			}
			inStream.close();
		} catch (IOException e) {
			Log.e(TAG, "Error getting value from service", e);
			throw e;
		} finally {
			// Runs on both success and failure, so the connection is released before the exception
			// reaches insertTrophy.
			if (conn != null) conn.disconnect();
		}

		return response;
	}
}
