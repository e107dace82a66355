package com.lanrolix.slidingmenu;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.concurrent.Callable;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import android.widget.EditText;

import org.robolectric.Robolectric;

import com.lanrolix.slidingmenu.activity.LoginActivity;
import com.lanrolix.slidingmenu.globle.GlobleVariable;
import com.lanrolix.slidingmenu.http.HttpRequestFactory;
import com.lanrolix.slidingmenu.http.IHttpTaskCallBack;

/** The host's side of a run: lets the main looper and the app's worker threads progress. */
public class Host {
	/** Runs the main looper, with its clock, until the condition holds (requests run on real threads). */
	public static void runUntil(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 20000;
		try {
			while (!condition.call()) {
				if (System.currentTimeMillis() > end) {
					fail("timed out waiting for the app");
				}
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
				Thread.sleep(10);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Runs the main looper until the activity starts another one, and returns that intent. */
	public static Intent nextStarted(final Activity activity) {
		final Intent[] next = new Intent[1];
		runUntil(new Callable<Boolean>() {
			public Boolean call() {
				next[0] = shadowOf(activity).getNextStartedActivity();
				return next[0] != null;
			}
		});
		return next[0];
	}

	/** Opens the activity an intent names, as the phone would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Intent intent) {
		try {
			Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
			T a = Robolectric.buildActivity(c, intent).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			return a;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Records what a request hands back to its caller. */
	public static class Reply implements IHttpTaskCallBack {
		public String body, failure;
		public int tag = -1;

		public void TaskSuccess(String result, int flag) {
			body = result;
			tag = flag;
		}

		public void TaskFaild(String result) {
			failure = "failed: " + result;
		}

		public void TimeOut(String result) {
			failure = "timeout: " + result;
		}

		/** Waits for the reply and returns its body. */
		public String await() {
			runUntil(() -> body != null || failure != null);
			return body;
		}
	}

	/** Registers an e-mail account with the backend and logs in through the login screen. */
	public static void login(String email, String password) {
		Reply reg = new Reply();
		HttpRequestFactory.getInstance().getUserreg(reg, email, "", password, 6, "2", email.split("@")[0], "男", null);
		reg.await();
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
				new Intent().putExtra("where", LoginActivity.class)).setup().get();
		((EditText) login.findViewById(R.id.username)).setText(email);
		((EditText) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.login).performClick();
		runUntil(() -> login.isFinishing());
		if (!GlobleVariable.isLogined) {
			fail("login failed");
		}
	}
}
