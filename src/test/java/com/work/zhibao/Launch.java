/*
 * Starts the app, lets two seconds of the paused main-looper clock pass, then waits until a dialog
 * has been shown or an activity has been started. It then prints a header naming which of the two
 * it found, followed by every text under that window's decor view.
 */
package com.work.zhibao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start (README): starts the app from its launcher entry against the stubs/ servers, lets the
 * splash check the version, and prints the texts of the screen it hands over to (the main screen,
 * or the update dialog when the server offers a newer version).
 */
public class Launch extends AppTest {
	@Test
	public void start() {
		App.launch();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		App.waitFor(() -> ShadowDialog.getLatestDialog() != null
				|| shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A shown dialog wins over a started activity, so when both happened the dialog's window
		// is the one printed.
		View screen = dialog != null ? dialog.getWindow().getDecorView() : App.next().getWindow().getDecorView();
		App.waitFor(() -> true);
		System.out.println("== " + (dialog != null ? "update dialog" : "MainActivity"));
		for (String text : App.texts(screen)) {
			System.out.println(text);
		}
	}
}
