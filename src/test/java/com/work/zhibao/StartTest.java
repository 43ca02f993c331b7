/*
 * Covers the splash screen's version check and the back key. With no newer version the splash
 * hands over to MainActivity after two idle seconds. With stubs.latestVersion at 2 an update
 * dialog appears, and accepting it starts both MainActivity and an install intent for the
 * downloaded file. Backing out of the dialog also reaches MainActivity, and two back presses
 * finish every activity registered in Config.activityList.
 */
package com.work.zhibao;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;

import com.work.zhibao.ui.CompanyActivity;
import com.work.zhibao.ui.MainActivity;
import com.work.zhibao.util.Config;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Start with the version check, and the double-back exit. */
public class StartTest extends AppTest {
	@Test
	public void splashChecksTheVersionAndOffersTheUpdate() throws Exception {
		Activity splash = App.launch();
		assertEquals(Arrays.asList("职位搜索", "版本号：1.0", "www.jobboard.example"), App.texts(splash.getWindow().getDecorView()));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(App.next() instanceof MainActivity);
		assertNull(ShadowDialog.getLatestDialog());

		String latest = System.getProperty("stubs.latestVersion");
		// A value of 2 makes the stub server offer a newer version; the old value is restored in
		// finally so later tests see no update.
		System.setProperty("stubs.latestVersion", "2");
		try {
			splash = App.launch();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			App.waitFor(() -> ShadowDialog.getLatestDialog() != null);
			Dialog dialog = ShadowDialog.getLatestDialog();
			// Ticking the box before OK is what keeps the dialog from appearing on the relaunch
			// checked below.
			dialog.findViewById(R.id.cb_newversion).performClick();
			dialog.findViewById(R.id.bt_ok).performClick();
			List<Intent> started = new ArrayList<Intent>();
			// The two intents may start in either order, so both are collected; ArrayList.add
			// always returns true, so the wait ends only once the second arrives. The intent
			// without a component is the implicit install intent.
			App.waitFor(() -> {
				Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				return next != null && started.add(next) && started.size() == 2;
			});
			Intent install = started.get(0).getComponent() == null ? started.get(0) : started.get(1);
			started.remove(install);
			assertEquals(MainActivity.class.getName(), started.get(0).getComponent().getClassName());
			assertTrue(splash.isFinishing());
			File apk = new File(Environment.getExternalStorageDirectory(), "zhibao-2.apk");
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals(Uri.fromFile(apk), install.getData());
			assertEquals("application/vnd.android.package-archive", install.getType());
			assertTrue((install.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
			assertEquals("placeholder for zhibao-2.apk\n", new String(Files.readAllBytes(apk.toPath()), UTF_8));

			// "don't show again" was ticked: the next start goes straight to the main tabs
			assertTrue(App.launchToMain() instanceof MainActivity);
			// ShadowDialog counts every dialog shown in this test, so 1 means the relaunch showed
			// none.
			assertEquals(1, ShadowDialog.getShownDialogs().size());
		} finally {
			System.setProperty("stubs.latestVersion", latest);
		}
	}

	@Test
	public void backOnTheUpdateDialogGoesOnToTheMainScreen() {
		String latest = System.getProperty("stubs.latestVersion");
		System.setProperty("stubs.latestVersion", "2");
		try {
			App.launch();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			App.waitFor(() -> ShadowDialog.getLatestDialog() != null);
			ShadowDialog.getLatestDialog().onBackPressed();
			assertTrue(App.next() instanceof MainActivity);
		} finally {
			System.setProperty("stubs.latestVersion", latest);
		}
	}

	@Test
	public void secondBackWithinTwoSecondsFinishesTheRegisteredScreens() {
		TabActivity main = (TabActivity) App.launchToMain();
		Activity company = App.openTab(main, 1);
		assertTrue(company instanceof CompanyActivity);
		// The list is copied because the second back is expected to empty Config.activityList, and
		// the test still has to check each of its activities.
		List<Activity> registered = new ArrayList<Activity>(Config.activityList);
		assertTrue(registered.containsAll(Arrays.asList(main, company)));
		// No clock time passes between the two backs, so the second falls inside the window the
		// first opens.
		back(company);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing() || company.isFinishing());
		back(company);
		for (Activity activity : registered) {
			assertTrue(activity.isFinishing());
		}

		Activity splash = App.launch();
		back(splash);
		// Two toasts in all, one per first press, so the exit on the main screens leaves no
		// pending press for the new splash.
		assertEquals(2, ShadowToast.shownToastCount());
		assertFalse(splash.isFinishing());
		back(splash);
		assertTrue(splash.isFinishing() && Config.activityList.isEmpty());
	}

	/**
	 * Dispatches both the down and the up event of one back press, as a device would.
	 */
	private static void back(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}
}
