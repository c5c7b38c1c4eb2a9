/*
 * Runs once when the application process starts. It creates an empty list of question strings,
 * returned as is by getQuestions, and starts an AddMissingTrophiesTask built on the application
 * context.
 */
package com.pritedex.quizdom;

import android.app.Application;
import android.util.Log;

import com.pritedex.quizdom.tasks.AddMissingTrophiesTask;

import java.util.ArrayList;
import java.util.List;

public class QuizdomeApplication extends Application {
    List<String> questions;

    @Override
    public void onCreate() {
        super.onCreate();
        questions = new ArrayList<String>();
        Log.d(QuizdomeApplication.class.getName(), "Initializing questions list");
        AddMissingTrophiesTask missingTrophiesTask = new AddMissingTrophiesTask(getApplicationContext());
        missingTrophiesTask.execute();
    }

    public List<String> getQuestions() {
        return questions;
    }
}
