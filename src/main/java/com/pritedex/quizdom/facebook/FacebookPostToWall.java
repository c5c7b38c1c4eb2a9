/*
 * Publishes a trophy win to the current user's Facebook graph through the Facebook SDK's Session
 * and Request classes. postToWall works only with an already active session: without one it does
 * nothing. Without the publish_actions permission it only requests that permission and returns
 * without posting. When the permission is present it puts one trophy-specific parameter in a
 * bundle, builds a POST request and runs it asynchronously, reporting only failures to the user.
 */
package com.pritedex.quizdom.facebook;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.pritedex.quizdom.game.TrophiesManager;

import java.util.Arrays;
import java.util.List;

public class FacebookPostToWall {
	
	private static final List<String> PERMISSIONS = Arrays
            .asList("publish_actions");
	/**
	 * Trophy code from TrophiesManager; it selects the posted parameter and also serves as the
	 * permission request code.
	 */
	private int mTrophy;
	protected static final String TAG = FacebookPostToWall.class.getName();
	private Activity mActivity;
	
	public FacebookPostToWall(Activity activity, int trophy)
	{
		this.mActivity = activity;
		this.mTrophy = trophy;
	}
	
	private void requestPublishPermissions(Session session) {
    	if (session != null) {
            Session.NewPermissionsRequest newPermissionsRequest = new Session
                    .NewPermissionsRequest(mActivity, PERMISSIONS)
            					.setRequestCode(mTrophy);
            session.requestNewPublishPermissions(newPermissionsRequest);
        }
    }
	
	public void postToWall()
	{
		Session session = Session.getActiveSession();
        // first check we have permission to publish, otherwise request it.
        if (session != null){
        	//Check if user granted permission to post to facebook
            if (!session.getPermissions().contains("publish_actions")) {
                // If we don't have the required permissions then request them
                requestPublishPermissions(session);
            } else {
                Bundle postParams = new Bundle();

                // Each known trophy gets its own parameter name and object address, and any other
                // code falls back to a generic "trophy" parameter.
                switch(mTrophy)
                {
	                case TrophiesManager.TROPHY_GOLD:
	                    postParams.putString("gold_trophy", "http://www.quiz-trophies.example/trophy_gold.html");
	                    break;
	                case TrophiesManager.TROPHY_SILVER:
	                    postParams.putString("silver_trophy", "http://www.quiz-trophies.example/trophy_silver.html");
	                    break;
	                case TrophiesManager.TROPHY_BRONZE:
	                    postParams.putString("bronze_trophy", "http://www.quiz-trophies.example/trophy_bronze.html");
	                    break;
	                default:
	                    postParams.putString("trophy", "http://samples.ogp.me/354070644701094");
	                    break;
                }
                
                // Only errors are handled: success is silent, and a null error message is replaced
                // by a generic text before it is shown and logged.
                Request.Callback callback = new Request.Callback() {
                    @Override
                    public void onCompleted(Response response) {
                    	FacebookRequestError error = response.getError();
                        if (error != null) {
                            String message;
                        	if (error.getErrorMessage() == null)
                            {
                            	message = "Error connecting to Facebook";
                            } else {
                            	message = error.getErrorMessage();
                            }
                        	//Show message to user
                        	Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
                        	Log.e(TAG, message);
                        }
                	}
                };

                Request request = new Request(session, "me/YOUR_APP_NAMESPACE:win", postParams, 
                        HttpMethod.POST, callback);

                // RequestAsyncTask runs the request off the calling thread, so postToWall returns
                // before the response arrives.
                RequestAsyncTask task = new RequestAsyncTask(request);
                task.execute();
            }
        }
	}

}
