/*
 * Application subclass whose one public account field acts as shared, mutable, process-wide state.
 */
package com.work.zhibao;

import android.app.Application;

import com.work.zhibao.domain.PlatformAccount;

/**
 * 自定义的Application类， 用于设置全局变量
 *
 */
public class MyApplication extends Application
{
	public PlatformAccount account;
	
	@Override
	public void onCreate()
	{
		super.onCreate();

	}

}
