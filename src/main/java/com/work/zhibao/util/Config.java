package com.work.zhibao.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局配置
 */
public class Config {
	// 所有打开的Activity, 退出时一起关闭
	public static List<Activity> activityList = new ArrayList<Activity>();
	// 定位得到的地址
	public static String Addr = "";
	// 服务器上当前用户的id, 获取用户信息后设置
	public static String user_id = "";
}
