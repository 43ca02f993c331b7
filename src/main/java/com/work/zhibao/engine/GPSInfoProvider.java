/*
 * Resolves the device's current city into Config.Addr. getLocation picks the best enabled coarse
 * provider and uses its last known fix at once, or registers a one-shot listener that unregisters
 * itself on the first update; either way setAddr reverse-geocodes on a new thread. The shared
 * singleton holds only the application context.
 */
package com.work.zhibao.engine;

import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.work.zhibao.util.Config;

import java.util.List;
import java.util.Locale;

/**
 * 通过系统定位得到当前城市, 存入Config.Addr
 */
public class GPSInfoProvider {
	private static GPSInfoProvider mInstance;
	private Context context;
	private LocationManager manager;

	private GPSInfoProvider(Context context) {
		this.context = context.getApplicationContext();
		manager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * Synchronized so concurrent first calls create a single instance; later calls ignore the
	 * context argument.
	 */
	public static synchronized GPSInfoProvider getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new GPSInfoProvider(context);
		}
		return mInstance;
	}

	public void getLocation() {
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_COARSE);
		String provider = manager.getBestProvider(criteria, true);
		// With no enabled provider the call returns silently, and Config.Addr keeps its previous
		// value.
		if (provider == null) {
			return;
		}
		Location location = manager.getLastKnownLocation(provider);
		if (location != null) {
			setAddr(location);
		} else {
			// Updates are asked for at most every 60000 ms or 1000 m, but the listener removes
			// itself after the first fix.
			manager.requestLocationUpdates(provider, 60000, 1000, listener);
		}
	}

	private LocationListener listener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			manager.removeUpdates(this);
			setAddr(location);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	// 地址解析可能耗时, 放在子线程
	private void setAddr(final Location location) {
		new Thread() {
			public void run() {
				try {
					List<Address> addresses = new Geocoder(context, Locale.CHINA).getFromLocation(
							location.getLatitude(), location.getLongitude(), 1);
					// Only one result is requested; Config.Addr stays unchanged when there is none
					// or it has no locality. Locale.CHINA sets the language of the returned names.
					if (addresses != null && !addresses.isEmpty()
							&& addresses.get(0).getLocality() != null) {
						Config.Addr = addresses.get(0).getLocality();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
