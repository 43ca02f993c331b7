/*
 * Two helpers for network work: one checks whether the device has a connected active network, and
 * one drains an input stream into a byte array.
 */
package com.work.zhibao.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class ServiceUtils {
	/**
	 * 判断是否有网络
	 */
	public static boolean isConnectInternet(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// A null active network (no connection at all) counts as offline, as does one that exists
		// but is not connected.
		return info != null && info.isConnected();
	}

	public static byte[] readStream(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		// Copies only the len bytes each read returned, so a short final read adds no stale bytes
		// from the 1024-byte buffer.
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		// The stream is closed here after the loop, so callers must not reuse it.
		in.close();
		return out.toByteArray();
	}
}
