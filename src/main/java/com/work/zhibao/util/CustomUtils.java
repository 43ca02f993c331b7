/*
 * Static helpers shared across screens: package version lookup, closing every activity in
 * Config.activityList, sizing a ListView inside a ScrollView, and turning server codes into label
 * strings. All the label getters go through getLabel, which uses the numeric code as an index into
 * one of the resource arrays; the rest are small string checks and conversions.
 */
package com.work.zhibao.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.work.zhibao.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

public class CustomUtils {

	/**
	 * Each array is indexed by the server's numeric code, so entries must stay in code order.
	 */
	private static final int[] WORK_EXPERIENCE = { R.string.workexperience_0,
			R.string.workexperience_1, R.string.workexperience_2, R.string.workexperience_3,
			R.string.workexperience_4, R.string.workexperience_5, R.string.workexperience_6,
			R.string.workexperience_7, R.string.workexperience_8 };
	private static final int[] EDUCATION = { R.string.education_0, R.string.education_1,
			R.string.education_2, R.string.education_3, R.string.education_4,
			R.string.education_5, R.string.education_6, R.string.education_7,
			R.string.education_8, R.string.education_9 };
	private static final int[] JOB_PROPERTIES = { R.string.jobproperties_0,
			R.string.jobproperties_1, R.string.jobproperties_2, R.string.jobproperties_3 };
	private static final int[] COMPANY_PROPERTIES = { R.string.companyproperties_0,
			R.string.companyproperties_1, R.string.companyproperties_2,
			R.string.companyproperties_3, R.string.companyproperties_4,
			R.string.companyproperties_5, R.string.companyproperties_6,
			R.string.companyproperties_7, R.string.companyproperties_8 };
	private static final int[] COMPANY_SCALE = { R.string.companyscale_0,
			R.string.companyscale_1, R.string.companyscale_2, R.string.companyscale_3,
			R.string.companyscale_4, R.string.companyscale_5 };
	private static final int[] COMPANY_PAY = { R.string.companypay_0, R.string.companypay_1,
			R.string.companypay_2, R.string.companypay_3, R.string.companypay_4,
			R.string.companypay_5, R.string.companypay_6, R.string.companypay_7,
			R.string.companypay_8, R.string.companypay_9, R.string.companypay_10,
			R.string.companypay_11 };
	// 求职状态从1开始
	private static final int[] JOB_STATUS = { 0, R.string.jobstatus_1, R.string.jobstatus_2,
			R.string.jobstatus_3 };

	private static PackageInfo getPackageInfo(Context context) {
		try {
			// Any failure yields null, which getVersion turns into the version_unknown string and
			// getVersionCode into 0.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 版本名称
	 */
	public static String getVersion(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? context.getString(R.string.version_unknown) : info.versionName;
	}

	/**
	 * 版本号
	 */
	public static int getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	/**
	 * 关闭所有加入队列的Activity
	 */
	public static void exitProgrames(Context context) {
		for (Activity activity : Config.activityList) {
			activity.finish();
		}
		// Clearing after finishing drops the references, so the static list does not keep finished
		// activities.
		Config.activityList.clear();
	}

	/**
	 * ScrollView中的ListView高度设为所有条目的高度之和
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			// measure(0, 0) passes UNSPECIFIED for both sides, so each row reports its natural
			// height. For example, three rows of 50 px with a 2 px divider give 150 + 2 × 2 = 154
			// px.
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	/**
	 * 用"+"连接非空的条件
	 */
	public static String addAllString(String[] strs) {
		StringBuilder sb = new StringBuilder();
		for (String str : strs) {
			if (!TextUtils.isEmpty(str)) {
				// For example, {"a", "", "b", null} gives "a+b"; the separator goes only between
				// kept items.
				if (sb.length() > 0) {
					sb.append("+");
				}
				sb.append(str);
			}
		}
		return sb.toString();
	}

	private static String getLabel(Context context, int[] labels, String code) {
		if (TextUtils.isEmpty(code)) {
			return "";
		}
		try {
			int index = Integer.parseInt(code);
			// Empty, non-numeric or out-of-range codes give "", and so does a 0 entry, which is
			// how JOB_STATUS code "0" maps to nothing. For example, getCompanyPay with "3" gives
			// companypay_3, and with "12" gives "".
			if (index >= 0 && index < labels.length && labels[index] != 0) {
				return context.getString(labels[index]);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return "";
	}

	public static String getWorkExperience(Context context, String code) {
		return getLabel(context, WORK_EXPERIENCE, code);
	}

	public static String getWorkEducation(Context context, String code) {
		return getLabel(context, EDUCATION, code);
	}

	public static String getJobProperties(Context context, String code) {
		return getLabel(context, JOB_PROPERTIES, code);
	}

	public static String getCompanyProperties(Context context, String code) {
		return getLabel(context, COMPANY_PROPERTIES, code);
	}

	public static String getCompanyScale(Context context, String code) {
		return getLabel(context, COMPANY_SCALE, code);
	}

	public static String getCompanyPay(Context context, String code) {
		return getLabel(context, COMPANY_PAY, code);
	}

	public static String getJobStatus(Context context, String code) {
		return getLabel(context, JOB_STATUS, code);
	}

	/**
	 * "省:市"取市, 否则原样返回
	 */
	public static String getCityName(String city) {
		if (city.contains(":")) {
			// Only the first colon splits, so "a:b:c" gives "b:c".
			return city.substring(city.indexOf(":") + 1);
		}
		return city;
	}

	/**
	 * unix时间戳(秒)转为yyyy-MM-dd
	 */
	public static String StampToDate(String stamp) {
		// Seconds are scaled to milliseconds and formatted in the device's default time zone; a
		// non-numeric stamp throws NumberFormatException.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(stamp) * 1000));
	}

	public static boolean isEmail(String email) {
		return Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
	}

	public static boolean isUrl(String url) {
		return Pattern.matches("^(https?://)?([\\w-]+\\.)+[\\w-]+(:\\d+)?(/[\\S]*)?$", url);
	}

	/**
	 * 字符长度, 非ASCII字符算2个
	 */
	public static int strLength(String str) {
		int length = 0;
		for (int i = 0; i < str.length(); i++) {
			// For example, "ab" plus one Chinese character counts 4.
			length += str.charAt(i) < 128 ? 1 : 2;
		}
		return length;
	}

	/**
	 * 路径中的文件名
	 */
	public static String getPathName(String path) {
		// With no slash, lastIndexOf gives -1 and the whole string comes back; "dir/app.apk" gives
		// "app.apk".
		return path.substring(path.lastIndexOf("/") + 1);
	}
}
