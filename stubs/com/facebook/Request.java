/*
 * Stand-in for the Facebook SDK 3 Request (sign-in and sharing service that can't be had here).
 * It answers "me" with the user of the session's log-in result, and keeps each post that an open
 * session with publish_actions makes in POSTS, where a test can read it.
 */
package com.facebook;

import android.os.Bundle;

import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Request {

	public static final List<Request> POSTS = Collections.synchronizedList(new ArrayList<Request>());

	private final Session session;
	private final String graphPath;
	private final Bundle parameters;
	private final HttpMethod httpMethod;
	final Callback callback;

	public interface Callback {
		void onCompleted(Response response);
	}

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod,
			Callback callback) {
		this.session = session;
		this.graphPath = graphPath;
		this.parameters = parameters;
		this.httpMethod = httpMethod;
		this.callback = callback;
	}

	public static RequestAsyncTask executeMeRequestAsync(Session session,
			final GraphUserCallback callback) {
		RequestAsyncTask task = new RequestAsyncTask(new Request(session, "me", null,
				HttpMethod.GET, new Callback() {
					@Override
					public void onCompleted(Response response) {
						callback.onCompleted(response.user, response);
					}
				}));
		task.execute();
		return task;
	}

	public Response executeAndWait() {
		if (session == null || !session.isOpened()) {
			return new Response(null, new FacebookRequestError("Session is not open"));
		}
		if (httpMethod == HttpMethod.POST) {
			if (!session.getPermissions().contains("publish_actions")) {
				return new Response(null, new FacebookRequestError("publish_actions is required"));
			}
			POSTS.add(this);
			return new Response(null, null);
		}
		if ("me".equals(graphPath) && session.userId != null) {
			final String id = session.userId;
			final String name = session.userName;
			return new Response(new GraphUser() {
				public String getId() {
					return id;
				}

				public String getName() {
					return name;
				}
			}, null);
		}
		return new Response(null, new FacebookRequestError("No user for " + graphPath));
	}

	public String getGraphPath() {
		return graphPath;
	}

	public Bundle getParameters() {
		return parameters;
	}
}
