/*
 * Downloads a file from a URL on a new thread and opens the system package installer on it.
 * checkUpdateInfo reads the whole response into memory, saves it in the external storage root
 * under the URL's last path segment, then calls installApk; any exception is only printed and no
 * install starts.
 */
package com.work.zhibao.data;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.work.zhibao.util.CustomUtils;
import com.work.zhibao.util.ServiceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本的安装包并打开安装界面
 */
public class UpdateManager {
	private Context mContext;

	public UpdateManager(Context context) {
		// The application context is kept so a running download holds no reference to the calling
		// activity.
		mContext = context.getApplicationContext();
	}

	public void checkUpdateInfo(final String path) {
		new Thread() {
			public void run() {
				try {
					File apkFile = new File(Environment.getExternalStorageDirectory(),
							CustomUtils.getPathName(path));
					HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
					conn.setConnectTimeout(5000);
					byte[] apk = ServiceUtils.readStream(conn.getInputStream());
					FileOutputStream out = new FileOutputStream(apkFile);
					out.write(apk);
					out.close();
					installApk(apkFile);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	private void installApk(File apkFile) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		// NEW_TASK is required because the intent is started from an application context rather
		// than an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
}
