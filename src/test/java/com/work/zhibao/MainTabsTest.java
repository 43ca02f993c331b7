/*
 * Launches to the main screen and checks that it hosts real tabs labelled 职位, 企业 and 更多, with
 * JobActivity in the first. It then clicks the second tab and launches again, checking that the
 * app reopens on that tab with CompanyActivity inside.
 */
package com.work.zhibao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.TabActivity;
import android.widget.TabWidget;

import com.work.zhibao.ui.CompanyActivity;
import com.work.zhibao.ui.JobActivity;
import com.work.zhibao.ui.MainActivity;

import java.util.Arrays;

import org.junit.Test;

public class MainTabsTest extends AppTest {
	@Test
	public void launcherReachesTheTabsAndTheChosenTabReopens() {
		TabActivity main = (TabActivity) App.launchToMain();
		assertTrue(main instanceof MainActivity);
		TabWidget tabs = main.getTabWidget();
		assertEquals(Arrays.asList("职位", "企业", "更多"), App.texts(tabs));
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof JobActivity);

		tabs.getChildTabViewAt(1).performClick();
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof CompanyActivity);

		// A fresh launch must land on the tab tagged company, so the click's choice has to outlive
		// the first MainActivity.
		TabActivity again = (TabActivity) App.launchToMain();
		assertEquals("company", again.getTabHost().getCurrentTabTag());
		assertTrue(again.getLocalActivityManager().getCurrentActivity() instanceof CompanyActivity);
	}
}
