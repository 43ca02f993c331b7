/*
 * Application subclass that creates the location client in onCreate and registers a listener
 * copying each received address string into LocationData.loc; a fix with no address leaves the
 * previous value. Activities cast getApplication() to this type.
 */
package com.work.zhibao.baidu;

import android.os.Vibrator;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.work.zhibao.MyApplication;

/**
 * 应用的Application, 持有百度定位客户端; 定位到的地址存入LocationData.loc
 */
public class LocationBD extends MyApplication {
	public LocationClient mLocationClient;
	public Vibrator mVibrator01;

	@Override
	public void onCreate() {
		super.onCreate();
		mLocationClient = new LocationClient(this);
		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location != null && location.getAddrStr() != null) {
					LocationData.loc = location.getAddrStr();
				}
			}
		});
	}
}
