/*
 * Stand-in for the Baidu location SDK's LocationClient (a device service that can't be had here).
 * start() hands one location to the registered listeners when the system property
 * baidu.location.addr gives its address (for example 江苏省南京市玄武区); otherwise nothing is located.
 */
package com.baidu.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
	}

	/**
	 * Listeners are called at once on the caller's thread; Baidu's client reports later,
	 * asynchronously.
	 */
	public void start() {
		String addr = System.getProperty("baidu.location.addr");
		if (addr == null || addr.length() == 0) {
			return;
		}
		for (BDLocationListener listener : listeners) {
			listener.onReceiveLocation(new BDLocation(addr));
		}
	}
}
