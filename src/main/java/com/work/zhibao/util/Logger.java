/*
 * Writes an info-level message to the Android log under the given tag.
 */
package com.work.zhibao.util;

import android.util.Log;

public class Logger {
	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}
}
