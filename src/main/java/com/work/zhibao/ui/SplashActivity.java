/*
 * Startup screen that starts location updates, shows the app version, then asks the server for a
 * newer version before opening MainActivity. onCreate configures and starts the application's
 * location client, registers itself in Config.activityList and posts SHOWLOG with a two-second
 * delay. That message starts GetVersionService on a worker thread, which answers through handler
 * with GET_SUCCESS or GET_FAIL. Success may show the update dialog, whose buttons and cancel all
 * lead to loadMainUI; the other branches call loadMainUI directly. The "isshowupdatadialog"
 * preference in the "config" file can turn the dialog off for later launches.
 */
package com.work.zhibao.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.work.zhibao.R;
import com.work.zhibao.baidu.LocationBD;
import com.work.zhibao.data.UpdateManager;
import com.work.zhibao.engine.GetVersionService;
import com.work.zhibao.ui.stub.MyToast;
import com.work.zhibao.util.Config;
import com.work.zhibao.util.CustomUtils;
import com.work.zhibao.util.ServiceUtils;

import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 软件开始执行的：引导的页面
 * 
 */
public class SplashActivity extends Activity {

	private SharedPreferences sp;
	public static final int GET_SUCCESS = 200;// 获取数据成功
	public static final int GET_FAIL = 201;// 获取数据失败

	private static final int SHOWLOG = 10;

	private TextView tv_version;
	private TextView tv_web_site;
	private String version;
	private String path;// 版本更新的路径
	private UpdateManager mUpdateManager;

	/**
	 * Time of the last back press that only showed the exit hint; 0 until the first press.
	 */
	private long firstTime = 0;

	private LocationClient mLocClient;
	// 设置震动么
	private Vibrator mVibrator01 = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		// 获取LocationBD的定位信息
		mLocClient = ((LocationBD) getApplication()).mLocationClient;
		mVibrator01 = (Vibrator) getApplication().getSystemService(VIBRATOR_SERVICE);
		((LocationBD) getApplication()).mVibrator01 = mVibrator01;
		// 准备定位
		locataion();

		Config.activityList.add(this);
		initVersion();
		sp = getSharedPreferences("config", MODE_PRIVATE);
		// handler runs on the main thread after onCreate returns, so sp and mUpdateManager are
		// already set when SHOWLOG or any reply arrives.
		handler.sendEmptyMessageDelayed(SHOWLOG, 2000);
		// 检查更新
		mUpdateManager = new UpdateManager(SplashActivity.this);
	}

	/**
	 * 准备定位
	 */
	private void locataion() {
		setLocationOption();
		mLocClient.start();
	}

	/**
	 * 设置定位所需选项
	 */
	private void setLocationOption() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(false);// 是否打开gps进行定位
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setServiceName("com.baidu.location.service_v2.9"); 
		option.setPoiExtraInfo(true);
		option.setAddrType("all"); // 设置地址信息，仅设置为“all”时有地址信息，否则没有地址信息
		// 定位频率
		if (isNumeric("3000")) {
			option.setScanSpan(Integer.parseInt("3000"));
		}
		option.setPriority(2); // 设置定位优先级
		option.setPoiNumber(10);
		option.disableCache(true);
		mLocClient.setLocOption(option);
	}

	// 判断字符串是否全为数字
	protected boolean isNumeric(String str) {
		Pattern pattern = Pattern.compile("[0-9]*"); // 正则表达式
		return pattern.matcher(str).matches();	
	}

	/**
	 * 是否显示 有新版本对话框
	 */
	protected void showUpdataDialog() {
		final Dialog dialog = new Dialog(SplashActivity.this, R.style.dialog);
		View view = View.inflate(SplashActivity.this, R.layout.dialog_newversion, null);
		Button bt_ok = (Button) view.findViewById(R.id.bt_ok);
		Button bt_cancel = (Button) view.findViewById(R.id.bt_cancel);
		final CheckBox cb_nomore = (CheckBox) view.findViewById(R.id.cb_newversion);
		bt_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both buttons honour the checkbox by storing false, so later GET_SUCCESS replies
				// go straight to the main screen.
				if (cb_nomore.isChecked()) {
					SharedPreferences.Editor editor = sp.edit();
					editor.putBoolean("isshowupdatadialog", false);
					editor.commit();
				}
				// path was set from the server reply just before this dialog was shown.
				mUpdateManager.checkUpdateInfo(path);
				dialog.dismiss();
				loadMainUI();// 加载主界面
			}
		});
		bt_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (cb_nomore.isChecked()) {
					SharedPreferences.Editor editor = sp.edit();
					editor.putBoolean("isshowupdatadialog", false);
					editor.commit();
				}
				dialog.dismiss();
				loadMainUI();// 加载主界面
			}
		});
		// 返回键或点对话框外关闭时, 同"取消"进入主界面
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				loadMainUI();// 加载主界面
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}

	/**
	 * 初始化版本信息
	 */
	private void initVersion() {
		tv_version = (TextView) findViewById(R.id.tv_version);
		version = CustomUtils.getVersion(this);
		tv_version.setText(getString(R.string.version) + version);
		tv_web_site = (TextView) findViewById(R.id.tv_web_site);
		tv_web_site.setText(Html.fromHtml(getString(R.string.web_site_url)));
	}

	/**
	 * 加载主界面
	 */
	private void loadMainUI() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		// Finishing keeps the splash out of the back stack behind MainActivity.
		finish();
	}

	/**
	 * 复写KeyUp事件，实现双击退出功能
	 * 
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The first back press, or one more than 2000 ms after the previous one, shows a hint and
		// is consumed. A press within 2000 ms exits: presses at 10,000 and 11,500 ms differ by
		// 1,500, so the app exits, and a gap of exactly 2000 also exits.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long secondTime = System.currentTimeMillis();
			if ((secondTime - firstTime) > 2000) {
				Toast.makeText(this, R.string.retry_logout, Toast.LENGTH_SHORT).show();
				firstTime = secondTime;// 更新firstTime
				return true;
			} else {
				CustomUtils.exitProgrames(this);// 两次按键小于2秒时，退出应用
			}
		}
		// After an exit, the event still goes on to the default handling.
		return super.onKeyUp(keyCode, event);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SHOWLOG:
				new Thread(new GetVersionService(handler, CustomUtils.getVersionCode(SplashActivity.this))).start();
				break;
			case GET_SUCCESS:
				boolean isshowupdatadialog = sp.getBoolean("isshowupdatadialog", true);
				if (isshowupdatadialog) {
					// 1.如果有网络则提示更新
					if (ServiceUtils.isConnectInternet(SplashActivity.this)) {
						String datamsg = (String) msg.obj;
						try {
							JSONObject object = new JSONObject(datamsg);
							// Status 1 means the reply also carries the download path. Any other
							// status, or a reply that fails to parse, opens the main screen.
							int status = object.getInt("status");
							if (status == 1) {
								path = object.getString("path");
								showUpdataDialog();
							} else {
								loadMainUI();
							}
						} catch (Exception e) {
							e.printStackTrace();
							loadMainUI();
						}
						// 2.如果没有网络则进入主页面
					} else {
						// Without a connection the reply is not read at all.
						MyToast.showToast(SplashActivity.this, getString(R.string.neterror));
						loadMainUI();
					}
					// 3.不用显示弹出款直接进入主界面
				} else {
					loadMainUI();
				}
				break;
			case GET_FAIL:
				MyToast.showToast(SplashActivity.this, getString(R.string.getversion_fail));
				loadMainUI();
				break;

			default:
				break;
			}
		}
	};
}
