/*
 * Reads and writes the app's saved strings (city name, resume data and file names, each stored
 * separately for local and net) in the private "zhibao" preferences file, one fixed key per value.
 * The main screen's next tab is the exception: it goes to a separate "config" file that, per the
 * note below, MainActivity reads.
 */
package com.work.zhibao.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreUtil {
	/**
	 * Every getter and setter except setTag uses this one preferences file, so keys must stay
	 * distinct across all the pairs below.
	 */
	private static final String NAME = "zhibao";

	private static String get(Context context, String key) {
		// A key that was never written reads as an empty string, never null, so callers test for
		// "" rather than null.
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, "");
	}

	private static void set(Context context, String key, String value) {
		// commit() writes synchronously, so a getter called right after a setter already sees the
		// new value.
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	public static String getCityName(Context context) {
		return get(context, "cityname");
	}

	public static void setCityName(Context context, String cityname) {
		set(context, "cityname", cityname);
	}

	public static String getLocalResume(Context context) {
		return get(context, "localresume");
	}

	public static void setLocalResume(Context context, String resume) {
		set(context, "localresume", resume);
	}

	public static String getNetResume(Context context) {
		return get(context, "netresume");
	}

	public static void setNetResume(Context context, String resume) {
		set(context, "netresume", resume);
	}

	public static String getLocalAllFileNameResume(Context context) {
		return get(context, "localallfilename");
	}

	public static void setLocalAllFileNameResume(Context context, String all_file_name) {
		set(context, "localallfilename", all_file_name);
	}

	public static String getNetAllFileNameResume(Context context) {
		return get(context, "netallfilename");
	}

	public static void setNetAllFileNameResume(Context context, String all_file_name) {
		set(context, "netallfilename", all_file_name);
	}

	/**
	 * 主界面下次打开的选项卡, MainActivity从"config"读取
	 */
	public static void setTag(Context context, String tag) {
		// Written to "config" under key "tag", not to the "zhibao" file, so no getter in this
		// class can read it back.
		context.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putString("tag", tag).commit();
	}
}
