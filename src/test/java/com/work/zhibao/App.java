/*
 * Test-side host for the app under Robolectric: it starts the activities the app asks for, hands
 * their results back, and drives the main looper while the app's real background threads talk to
 * the stub servers. Tests chain launch, next and start to follow the app from screen to screen.
 * waitFor is the one waiting primitive that everything else builds on. The remaining helpers tap
 * tabs, complete a platform sign-in through its redirect, and read texts, toasts and list footers.
 */
package com.work.zhibao;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Does the host's part for the tests and the start: starts activities the app asks for, and runs
 * the main looper while the app's background threads talk to the stubs/ servers.
 */
public final class App {
	private App() {
	}

	public static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper until the condition holds (background threads are real). */
	public static void waitFor(Callable<Boolean> condition) {
		// Twenty seconds of wall-clock time, not looper time, because the work being waited on
		// runs on real threads.
		long deadline = System.currentTimeMillis() + 20000;
		try {
			while (true) {
				// Idling first runs any callbacks the background threads have posted to the main
				// thread, so the condition sees their effects.
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				// The AssertionError from a timeout is not an Exception, so it passes the catch
				// below unchanged; only exceptions thrown by the condition itself are wrapped.
				assertTrue("timed out", System.currentTimeMillis() < deadline);
				// The short sleep gives background threads time to progress between looper rounds
				// instead of spinning.
				Thread.sleep(10);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Starts the activity that the manifest names for MAIN/LAUNCHER, as the launcher does. */
	public static Activity launch() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(context().getPackageName());
		// Takes the first activity that matches MAIN/LAUNCHER in this package; the test fails with
		// an index error if the manifest names none.
		String name = context().getPackageManager().queryIntentActivities(launcher, 0).get(0).activityInfo.name;
		return start(launcher.setClassName(context(), name));
	}

	/** From the launcher to the main tabs: the splash hands over after its version check. */
	public static Activity launchToMain() {
		launch();
		// Advances the main looper's clock two seconds so the splash's delayed hand-over runs
		// without waiting in real time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return next();
	}

	/** Taps the main screen's tab at this index and returns the activity that it shows. */
	public static Activity openTab(Activity main, int index) {
		((TabActivity) main).getTabWidget().getChildTabViewAt(index).performClick();
		// The activity shown by the clicked tab is whatever the LocalActivityManager now reports
		// as current.
		return ((TabActivity) main).getLocalActivityManager().getCurrentActivity();
	}

	/** Waits until the app starts an activity, then starts it. */
	public static Activity next() {
		// peek leaves the intent queued; the get in the next line then removes it, so each call
		// consumes exactly one started activity.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@SuppressWarnings("unchecked")
	public static Activity start(Intent intent) {
		try {
			// Needs an explicit component on the intent; an implicit intent would throw a
			// NullPointerException here.
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			// setup() drives the activity through creation to a resumed, visible state before it
			// is returned.
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Hands a finished activity's result back to the activity (or tab, or fragment) that asked for it. */
	public static void returnResult(Activity requester, Activity finished) {
		// Waits until finish() has been called so that the result code and data are final before
		// they are read.
		waitFor(finished::isFinishing);
		ShadowActivity result = shadowOf(finished);
		// The finished activity's own launch intent is passed as the request, so the requester
		// matches the result to the call that started it.
		shadowOf(requester).receiveResult(finished.getIntent(), result.getResultCode(), result.getResultIntent());
	}

	/**
	 * Taps a platform's sign-in button and does the user's part on its page, which answers with a
	 * redirect; query, when given, replaces the redirect's query.
	 */
	public static void signIn(Activity screen, int button, String query) throws Exception {
		screen.findViewById(button).performClick();
		WebView web = ShadowDialog.getLatestDialog().findViewById(R.id.webView);
		// Fetches the URL the sign-in dialog's WebView loaded directly, with redirects not
		// followed, so the platform page's Location header can be read.
		HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
		page.setInstanceFollowRedirects(false);
		String redirect = page.getHeaderField("Location");
		assertNotNull(redirect);
		if (query != null) {
			// encodedQuery replaces the whole query as given, so the caller must pass an
			// already-encoded string.
			redirect = Uri.parse(redirect).buildUpon().encodedQuery(query).build().toString();
		}
		// Hands the redirect to the app's WebViewClient as if the page had navigated there, which
		// is where the app picks up the sign-in answer.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirect);
	}

	public static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The text of the app's latest own toast (MyToast), or null before any toast. */
	public static String myToast() {
		// Returns null when no toast has been shown; otherwise reads the text view inside the
		// app's custom toast layout, so plain text toasts cannot be read this way.
		return ShadowToast.getLatestToast() == null ? null
				: ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_my_toast)).getText().toString();
	}

	/** The list's "load more" button. */
	public static View footer(ListView list) {
		// The footer is taken to be the list's last row; a fresh view is requested from the
		// adapter, and its load-more button is what tests click.
		return list.getAdapter().getView(list.getCount() - 1, null, list).findViewById(R.id.bt_load_more);
	}

	/** The texts a user can read on the screen, in layout order. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		// An invisible or gone view hides its whole subtree, so nothing below it is collected.
		if (view.getVisibility() != View.VISIBLE) {
			return texts;
		}
		// Empty text views are skipped; EditText counts too, since it is a TextView.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				// Depth-first and parent before children, which gives the layout order the tests
				// compare against.
				texts.addAll(texts(group.getChildAt(i)));
			}
		}
		return texts;
	}
}
