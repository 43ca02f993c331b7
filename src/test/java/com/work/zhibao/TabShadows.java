/*
 * Swaps Robolectric's stock shadows of TabActivity, ActivityGroup, TabHost and TabSpec for ones
 * that add nothing. Calls on these classes therefore run the framework's own tab code instead of
 * the recording overrides.
 */
package com.work.zhibao;

import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's stock shadows fake TabActivity and TabHost (tabs are only recorded). These empty
 * replacements let the framework's own tab code run, so MainActivity really hosts its tabs.
 */
public class TabShadows {
	/**
	 * Extending ShadowActivityGroup keeps ordinary activity shadowing and drops only the
	 * tab-specific overrides.
	 */
	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivityGroup {
	}

	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends ShadowActivityGroup {
	}

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	/**
	 * No base class and no methods, so every TabSpec call runs the framework code.
	 */
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	/** LocalActivityManager asks this hidden class about every intent; no intent here is one. */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class NoSdkSandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}
}
