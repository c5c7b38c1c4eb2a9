package com.pritedex.quizdom;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.facebook.Session;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/** What the tests do as a player: tap, wait for animations, log in, read the screen. */
final class Play {
	private Play() {
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	static void tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Presses the on-screen key of a letter, as the player does. */
	static void key(GameActivity game, String letter) {
		View key = game.findViewById(R.id.layoutKeyboard).findViewWithTag(letter);
		key.performClick();
		idle();
	}

	/** The answer of the question on screen, looked up in the raw file that it came from. */
	static String answerOf(GameActivity game, int rawFile) throws IOException {
		String question = text(game, R.id.labelQuestion);
		for (String line : lines(rawFile)) {
			if (line.startsWith(question + "#")) {
				return line.substring(question.length() + 1);
			}
		}
		throw new AssertionError("not in the file: " + question);
	}

	/** The "question#answer" lines of a raw question file. */
	static List<String> lines(int rawFile) throws IOException {
		try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(rawFile)) {
			return List.of(new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n"));
		}
	}

	/** Logs in from Home as on a phone: the log-in screen's result comes back to Home. */
	static void logIn(String userId, String userName) {
		inlineTasks();
		HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
		tap(home, R.id.btnLogin);
		ShadowActivity.IntentForResult login = shadowOf(home).getNextStartedActivityForResult();
		Intent data = new Intent().putExtra(Session.EXTRA_USER_ID, userId)
				.putExtra(Session.EXTRA_USER_NAME, userName);
		shadowOf(home).receiveResult(login.intent, Activity.RESULT_OK, data);
		idle();
	}

	/** Waits for the tasks already on AsyncTask's serial executor: the application's start task. */
	static void awaitStartTask() throws Exception {
		FutureTask<Void> done = new FutureTask<Void>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(done);
		done.get(30, TimeUnit.SECONDS);
	}

	/** Runs AsyncTasks' background work at once on the calling thread. */
	static void inlineTasks() {
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
	}

	static Object field(Object owner, String name) throws ReflectiveOperationException {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	static Intent intent(Class<?> activity) {
		return new Intent(RuntimeEnvironment.getApplication(), activity);
	}
}
