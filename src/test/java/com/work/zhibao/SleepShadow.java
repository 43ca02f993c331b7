/*
 * Replaces SystemClock.sleep. A call on the main looper thread still only advances Robolectric's
 * paused clock, while a call on any other thread blocks that thread with Thread.sleep for the
 * given milliseconds.
 */
package com.work.zhibao;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * Robolectric's SystemClock.sleep only moves its clock on, without waiting. The app's own
 * background threads sleep to pace their polling (MoreActivity's location thread); there they
 * sleep for real, as on a device, instead of spinning and moving every test's clock.
 */
@Implements(SystemClock.class)
public class SleepShadow extends ShadowPausedSystemClock {
	@Implementation
	protected static void sleep(long millis) {
		if (Looper.getMainLooper().isCurrentThread()) {
			ShadowPausedSystemClock.sleep(millis);
			return;
		}
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// An interrupt ends the sleep early and is flagged again so the sleeping thread's own
			// code can still see it.
			Thread.currentThread().interrupt();
		}
	}
}
