/*
 * Shows the user's profile screen, or login buttons when no account is stored. On every resume,
 * detectData looks for an auth row with currentid 1. If it finds one, it rebuilds the account and
 * starts a background profile fetch; if not, it shows the login layout. Background work from
 * OAuth, GetUserInfo, UpdataUserInfo and the location thread reports back through handler, which
 * updates the views on the main thread. Each profile row opens an edit screen, which reads the
 * account from the application object; a successful edit comes back through onActivityResult. The
 * location thread waits on aleadyloadfinish so that the located city is shown only when the loaded
 * profile has no city.
 */
package com.work.zhibao.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.work.zhibao.R;
import com.work.zhibao.baidu.LocationBD;
import com.work.zhibao.db.ZhiBaoDBHelper;
import com.work.zhibao.domain.PersonDataInfo;
import com.work.zhibao.domain.PlatformAccount;
import com.work.zhibao.engine.GPSInfoProvider;
import com.work.zhibao.engine.GetUserInfo;
import com.work.zhibao.engine.UpdataUserInfo;
import com.work.zhibao.oauth.OAuth;
import com.work.zhibao.util.Config;
import com.work.zhibao.util.CustomUtils;
import com.work.zhibao.util.Logger;
import com.work.zhibao.util.ServiceUtils;
import com.work.zhibao.util.SharedPreUtil;

import org.json.JSONObject;

/**
 * 我的
 */
public class MoreActivity extends Activity implements View.OnClickListener {

	public static final String TAG = "MoreActivity";

	/**
	 * onActivityResult applies a child screen's data only when its result code equals this value;
	 * PersonUrlActivity returns 200.
	 */
	public static final int RESULT_SUCCESS = 200;

	/**
	 * An UpdataUserInfo thread posts it when the server accepts a change.
	 */
	public static final int UPDATA_SUCCESS = 20;// 修改用户信息成功
	public static final int UPDATA_NEWEST_SUCCESS = 21;

	private LinearLayout mRenRenLogin;// 人人网第三方登录


	private SQLiteOpenHelper mOpenHelper;// 数据库帮助类对象

	private LinearLayout mSinaLogin; // 新浪微博第三方登录


	private LinearLayout mQQLogin; // QQ第三方登录


	public OAuth oauth;// 授权类对象


	/**
	 * Shared by the login buttons, the profile fetch and the sex update, so each handler case that
	 * ends a request dismisses it.
	 */
	public ProgressDialog pd;// 加载条对话框


	/**
	 * Posted by the polling thread in getLocation, and only when the loaded profile had an empty
	 * city.
	 */
	public static final int ADDRESS_GET_OK = 1000;// 地址获取成功

	private RelativeLayout rl_login;// 第三方登录布局

	private RelativeLayout rl_persondata;// 个人资料
	private RelativeLayout rl_persondata_sex;// 性别
	private RelativeLayout rl_persondata_person_url;// 个人网址
	private RelativeLayout rl_persondata_job_key;// 职位关键字
	private RelativeLayout rl_persondata_resume;// 简历
	private RelativeLayout rl_persondata_birthday;// 生日
	private RelativeLayout rl_persondata_work_experience;// 工作经验
	private RelativeLayout rl_persondata_current_city;// 当前城市
	private RelativeLayout rl_persondata_education;// 学历
	private RelativeLayout rl_persondata_job_status;// 工作状态

	private TextView tv_title;// 标题
	private Button bt_logout;// 注销
	private EditText et_name;// 姓名
	private TextView tv_sex;// 性别
	private TextView tv_person_url;// 个人网址
	private TextView tv_job_key;// 职位关键字
	private TextView tv_resume;// 简历
	private TextView tv_birthday;// 生日
	private TextView tv_work_experience;// 工作经验
	private TextView tv_current_city;// 当前城市
	private TextView tv_education;// 学历
	private TextView tv_job_status;// 工作状态
	/**
	 * Set from an OAuth result or from the stored auth row. It is passed to GetUserInfo and
	 * UpdataUserInfo, and copied to the application object before an edit screen opens.
	 */
	private PlatformAccount account; // 账户类对象

	public static final int OAUTH_SUCESS = 11;// 授权成功
	public static final int GET_USER_FAIL = -1;// 获取用户信息失败
	public static final int GET_USER_SUCESS = 1;// 获取用户信息成功

	private long firstTime = 0;

	/**
	 * These three keep the values from setUserInfo so they can be passed as extras to the matching
	 * edit screens.
	 */
	private String personurl = null;// 个人网址
	private String job_key = null;// 职位关键字
	private String jobbirthday = null;// 生日
	/**
	 * Starts empty. The location thread treats an empty value as "no city set" and then shows the
	 * located address instead.
	 */
	private String current_city = "";// 当前城市
	/**
	 * 获取用户信息是否执行完毕
	 */
	private volatile boolean aleadyloadfinish = false;

	/**
	 * 处理授权、用户信息及地址的结果
	 */
	private Handler handler = new Handler() {

		// Runs on the main thread, because the handler is created while the activity is
		// constructed, so views can be touched here safely from results posted by worker threads.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			// obj is the PlatformAccount from OAuth. The profile fetch starts first, then
			// detectData re-reads the auth table to switch between the login and profile layouts;
			// a null account changes nothing.
			case OAUTH_SUCESS:
				account = (PlatformAccount) msg.obj;
				if (account != null) {
					getUserInfo();//获取用户信息
					detectData();
				}
				
				break;


			case GET_USER_SUCESS:
				pd.dismiss();
				// obj is the raw JSON text returned by GetUserInfo; setUserInfo parses it.
				String userinfo = (String) msg.obj;
				Logger.i(TAG, userinfo);
				setUserInfo(userinfo);
				// Set only after the views and current_city are filled. The polling thread in
				// getLocation does nothing until it sees this, and the field is volatile so the
				// thread sees the write.
				aleadyloadfinish = true;
				break;

			case GET_USER_FAIL:
				pd.dismiss();
				Toast.makeText(getApplicationContext(), R.string.getuserinfo_fail, Toast.LENGTH_LONG)
						.show();
				break;
			case ADDRESS_GET_OK:
				Logger.i(TAG, "没有输入地址，要设置默认地址了");
				// Config.Addr is the address the polling thread found non-empty.
				tv_current_city.setText(Config.Addr);

				break;
			// obj is the value handed to UpdataUserInfo by the sex dialog, "1" or "2": 1 shows
			// male, any other number shows female. Both the progress dialog and the sex dialog are
			// closed here.
			case UPDATA_SUCCESS:
				pd.dismiss();
				dialog.dismiss();
				String sex = (String) msg.obj;
				if (Integer.parseInt(sex) == 1) {
					tv_sex.setText(R.string.male);
				} else {
					tv_sex.setText(R.string.female);
				}

				break;
			default:
				break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.more);

		Config.activityList.add(this);

		// initView must run before setListener, because the login layouts it finds are null until
		// then.
		initView();
		setListener();
		pd = new ProgressDialog(this);
		pd.setMessage(getString(R.string.loading));

		// Must be set here because onResume, which follows onCreate, calls detectData, and
		// detectData queries through this helper.
		mOpenHelper = ZhiBaoDBHelper.getInstance(this);

		/*
		 * 设置当前的城市信息
		 */
		try {
			// Wrapped so that a failure starting the location lookup cannot stop the screen from
			// being created.
			getLocation();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 设置当前的城市信息
	 */
	private void getLocation() {
		// The thread below does not read a result from this call. It polls Config.Addr and treats
		// any non-empty value as the located address.
		GPSInfoProvider gpsInfoProvider = GPSInfoProvider
				.getInstance(MoreActivity.this);
		gpsInfoProvider.getLocation();

		// Polls once a second. Nothing is counted until the profile load has finished, so a
		// profile that never loads keeps the thread waiting.
		new Thread() {
			public void run() {
				boolean flag = true;
				int i = 0;
				while (flag) {
					if (aleadyloadfinish) {
						if (!"".equals(Config.Addr)) {
							Logger.i(TAG, "addr" + Config.Addr);
							flag = false;
							Logger.i(TAG, "current_city" + current_city);
							// current_city was filled by setUserInfo before the load flag was set,
							// so this check sees the server's city.
							if("".equals(current_city)){//用户未设置城市时显示定位到的地址
								Message msg = Message.obtain(handler,
										ADDRESS_GET_OK);
								handler.sendMessage(msg);
							}

						} else {
							// i rises only after the load has finished. With no address, the
							// checks run at i = 0 through 61 and stop when 61 > 60, about 62
							// seconds in all.
							if (i > 60) {
								Logger.i(TAG, "flag false");

								flag = false;

							}
						}
						i++;
					}
					SystemClock.sleep(1000);
				}
			}
		}.start();
	}

	@Override
	protected void onResume() {

		Logger.i(TAG, "onResume");
		// Running detectData on every resume picks up a new login, or a logout, whenever the
		// screen comes back into view.
		detectData();
		StatService.onResume(this);
		super.onResume();
	}

	/**
	 * 获取用户信息
	 */
	private void getUserInfo() {
		// The dialog is dismissed by GET_USER_SUCESS or GET_USER_FAIL in the handler, or right
		// away when there is no connection.
		pd.show();

		if (ServiceUtils.isConnectInternet(MoreActivity.this)) {// 判断有网没
			new Thread(new GetUserInfo(handler, account)).start();
		} else {
			pd.dismiss();
			Toast.makeText(getApplicationContext(), R.string.netfail, Toast.LENGTH_SHORT)
					.show();
		}

	}

	/**
	 * 检测是否已经保存用户数据
	 */
	private void detectData() {

		// Read-only access is enough here; the logout branch of onClick does the write to this
		// table.
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		/*
		 * int currentid=1,则该条记录为最近登陆人的信息
		 */
		Cursor cursor = db.rawQuery("SELECT * FROM auth WHERE currentid = ?",
				new String[] { "1" });
		if (cursor.moveToFirst()) {// 有数据，则是已经绑定过了，隐藏登录布局,显示个人信息布局
			Logger.i(TAG, "bind");
			// A fresh account object is built from the stored columns each time, replacing any
			// account set by an earlier OAuth message.
			account = new PlatformAccount();
			account.setOpenUid(cursor.getString(cursor.getColumnIndex("openuid")));
			account.setOpenType(cursor.getInt(cursor.getColumnIndex("opentype")));
			account.setNickName(cursor.getString(cursor.getColumnIndex("nickname")));
			getUserInfo();

			rl_login.setVisibility(View.GONE);

			rl_persondata.setVisibility(View.VISIBLE);

		} else {// 无数据,则没有绑定,显示第三方登录布局,隐藏个人信息布局
			Logger.i(TAG, "unbind");
			rl_login.setVisibility(View.VISIBLE);

			rl_persondata.setVisibility(View.GONE);

		}
		// Closed in both branches, because the row's data has already been copied into account.
		cursor.close();
	}

	/**
	 * Any missing key makes getString or getInt throw; the catch then skips every view after that
	 * point. Config.user_id is assigned first, so it is kept even if a later key fails.
	 */
	private void setUserInfo(String userinfo) {
		Logger.i(TAG, "setUserInfo");
		try {
			JSONObject object = new JSONObject(userinfo);
			Config.user_id = object.getString("user_id");
			String name = object.getString("username");
			int sex = object.getInt("sex");
			personurl = object.getString("person_siteurl");
			job_key = object.getString("job_keys");
			String resume = object.getString("file_name");
			String all_file_name = object.getString("all_file_name");
			int birthday = object.getInt("birthday");
			String work_experience = object.getString("exp");
			current_city = object.getString("city");
			String education = object.getString("degree");
			String job_status = object.getString("job_status");

			et_name.setText(name);

			// Only 1 and 2 are known codes; any other value clears the field.
			if (sex == 1) {
				tv_sex.setText("男");
			} else if (sex == 2) {
				tv_sex.setText("女");
			} else {
				tv_sex.setText("");
			}

			tv_person_url.setText(personurl);
			tv_job_key.setText(job_key);

			// The preference is written only for a non-empty name, so an empty value from the
			// server leaves the stored name as it was.
			if (!TextUtils.isEmpty(resume)) {
				SharedPreUtil.setNetResume(this, resume);
			}

			if (!TextUtils.isEmpty(all_file_name)) {
				SharedPreUtil.setNetAllFileNameResume(this, all_file_name);
			}
			tv_resume.setText(resume);

			// A birthday of 0 means none. Any other number is turned into a string, formatted by
			// StampToDate and kept in jobbirthday for BirthdayActivity.
			if (birthday == 0) {
				tv_birthday.setText("");
			} else {
				jobbirthday = CustomUtils.StampToDate(birthday + "");
				tv_birthday.setText(jobbirthday);
			}

			// The server sends codes for experience, education and job status; CustomUtils turns
			// each code into display text.
			tv_work_experience.setText(CustomUtils.getWorkExperience(this,
					work_experience));
			tv_current_city.setText(current_city);
			tv_education.setText(CustomUtils.getWorkEducation(this, education));
			tv_job_status.setText(CustomUtils.getJobStatus(this, job_status));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化布局
	 */
	private void initView() {

		Logger.i(TAG, "onCreate");

		mRenRenLogin = (LinearLayout) findViewById(R.id.ll_renren_login);
		mSinaLogin = (LinearLayout) findViewById(R.id.ll_sina_login);
		mQQLogin = (LinearLayout) findViewById(R.id.ll_qq_login);

		rl_login = (RelativeLayout) findViewById(R.id.rl_login);
		rl_persondata = (RelativeLayout) findViewById(R.id.rl_persondata);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(R.string.more);

		// The logout button and the profile rows are wired here; the three login layouts are wired
		// in setListener.
		bt_logout = (Button) findViewById(R.id.bt_logout);
		bt_logout.setOnClickListener(this);

		et_name = (EditText) findViewById(R.id.et_name);
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		tv_person_url = (TextView) findViewById(R.id.tv_person_url);
		tv_job_key = (TextView) findViewById(R.id.tv_job_key);
		tv_resume = (TextView) findViewById(R.id.tv_resume);
		tv_birthday = (TextView) findViewById(R.id.tv_birthday);
		tv_work_experience = (TextView) findViewById(R.id.tv_work_experience);
		tv_current_city = (TextView) findViewById(R.id.tv_current_city);
		tv_education = (TextView) findViewById(R.id.tv_education);
		tv_job_status = (TextView) findViewById(R.id.tv_job_status);

		rl_persondata_sex = (RelativeLayout) findViewById(R.id.rl_persondata_sex);
		rl_persondata_sex.setOnClickListener(this);
		rl_persondata_person_url = (RelativeLayout) findViewById(R.id.rl_persondata_person_url);
		rl_persondata_person_url.setOnClickListener(this);
		rl_persondata_job_key = (RelativeLayout) findViewById(R.id.rl_persondata_job_key);
		rl_persondata_job_key.setOnClickListener(this);
		rl_persondata_resume = (RelativeLayout) findViewById(R.id.rl_persondata_resume);
		rl_persondata_resume.setOnClickListener(this);
		rl_persondata_birthday = (RelativeLayout) findViewById(R.id.rl_persondata_birthday);
		rl_persondata_birthday.setOnClickListener(this);
		rl_persondata_work_experience = (RelativeLayout) findViewById(R.id.rl_persondata_work_experience);
		rl_persondata_work_experience.setOnClickListener(this);
		rl_persondata_current_city = (RelativeLayout) findViewById(R.id.rl_persondata_current_city);
		rl_persondata_current_city.setOnClickListener(this);
		rl_persondata_education = (RelativeLayout) findViewById(R.id.rl_persondata_education);
		rl_persondata_education.setOnClickListener(this);
		rl_persondata_job_status = (RelativeLayout) findViewById(R.id.rl_persondata_job_status);
		rl_persondata_job_status.setOnClickListener(this);

	}

	/**
	 * 设置监听器
	 */
	private void setListener() {

		mRenRenLogin.setOnClickListener(this);
		mSinaLogin.setOnClickListener(this);
		mQQLogin.setOnClickListener(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		Logger.i(TAG, "onPause");
		// Paired with StatService.onResume in onResume.
		StatService.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		// Each login button sets platform and hands the handler to a new OAuth. A successful login
		// comes back as OAUTH_SUCESS. The QQ request asks for response_type=token; the other two
		// ask for code.
		case R.id.ll_renren_login:

			pd.show();
			platform = "renren";
			oauth = new OAuth(MoreActivity.this, handler, platform);
			oauth.requestAccessTokenForOAuth2("https://graph.renren.com/oauth/authorize?"
					+ "client_id=YOUR_RENREN_CLIENT_ID&"
					+ "response_type=code&"
					+ "redirect_uri=http://graph.renren.com/oauth/login_success.html");
			break;

		case R.id.ll_sina_login:

			pd.show();
			platform = "sina";
			oauth = new OAuth(MoreActivity.this, handler, platform);
			oauth.requestAccessTokenForOAuth2("https://api.weibo.com/oauth2/authorize?"
					+ "client_id=YOUR_SINA_CLIENT_ID&"
					+ "response_type=code&"
					+ "redirect_uri=http://www.app-site.example");
			break;

		case R.id.ll_qq_login:

			pd.show();
			platform = "qq";
			oauth = new OAuth(MoreActivity.this, handler, platform);
			oauth.requestAccessTokenForOAuth2("https://graph.qq.com/oauth2.0/authorize?"
					+ "response_type=token&"
					+ "client_id=YOUR_QQ_CLIENT_ID&"
					+ "display=mobile&"
					+ "redirect_uri=http://www.app-site.example&"
					+ "scope=get_user_info,add_share");
			break;

		case R.id.rl_persondata_sex:
			showSelectSexDialog();
			break;

		// Edit screens read the account from the application object, not from the intent, so it is
		// stored there before each screen starts. The intent carries only the current value.
		case R.id.rl_persondata_person_url:
			Intent personurlintent = new Intent(this, PersonUrlActivity.class);
			((LocationBD) getApplication()).account = account;
			personurlintent.putExtra("personurl", personurl);
			startActivityForResult(personurlintent, PersonDataInfo.PERONSURL_REQUESTCODE);

			break;
		case R.id.rl_persondata_job_key:
			Intent jobkeyintent = new Intent(this, JobKeyActivity.class);
			((LocationBD) getApplication()).account = account;
			jobkeyintent.putExtra("job_key", job_key);
			startActivityForResult(jobkeyintent, PersonDataInfo.JOBKEY_REQUESTCODE);
			break;
		case R.id.rl_persondata_resume:
			Intent resumeintent = new Intent(this, ResumeActivity.class);
			((LocationBD) getApplication()).account = account;
			startActivityForResult(resumeintent, PersonDataInfo.RESUME_REQUESTCODE);
			break;
		case R.id.rl_persondata_birthday:
			Intent birthdayintent = new Intent(this, BirthdayActivity.class);
			((LocationBD) getApplication()).account = account;
			birthdayintent.putExtra("jobbirthday", jobbirthday);
			startActivityForResult(birthdayintent, PersonDataInfo.BIRTHDAY_REQUESTCODE);
			break;
		case R.id.rl_persondata_work_experience:
			Intent workexperienceintent = new Intent(this,
					WorkExperienceActivity.class);
			((LocationBD) getApplication()).account = account;
			startActivityForResult(workexperienceintent, PersonDataInfo.WORKEXPERIENCE_REQUESTCODE);
			break;
		case R.id.rl_persondata_current_city:
			Intent currentcityintent = new Intent(this, CurrentCityActivity.class);
			((LocationBD) getApplication()).account = account;
			startActivityForResult(currentcityintent, PersonDataInfo.CURRENTCITY_REQUESTCODE);
			break;
		case R.id.rl_persondata_education:
			Intent educationintent = new Intent(this, EducationActivity.class);
			((LocationBD) getApplication()).account = account;
			startActivityForResult(educationintent, PersonDataInfo.EDUCATION_REQUESTCODE);
			break;
		case R.id.rl_persondata_job_status:
			Intent jobstatusintent = new Intent(this, JobStatusActivity.class);
			((LocationBD) getApplication()).account = account;
			startActivityForResult(jobstatusintent, PersonDataInfo.JOBSTATUS_REQUESTCODE);
			break;
		// Logout clears the currentid flag but keeps the row. detectData then finds no current row
		// and shows the login layout.
		case R.id.bt_logout:
			SQLiteDatabase db = mOpenHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("currentid", 0);
			db.update("auth", values, "currentid = ?", new String[] { "1" });
			detectData();
			break;
		default:
			break;
		}
	}

	/**
	 * Kept as a field so the UPDATA_SUCCESS case in handler can close it after the server accepts
	 * the change.
	 */
	private Dialog dialog;
	/**
	 * The platform name for the last login button pressed, passed to OAuth.
	 */
	private String platform;

	/**
	 * 选择性别对话框
	 */
	private void showSelectSexDialog() {
		// A new dialog is made on every call. It stays open while the update runs, and
		// UPDATA_SUCCESS closes it; the values "1" and "2" match the codes setUserInfo shows.
		dialog = new Dialog(this, R.style.dialog);
		View view = View.inflate(this, R.layout.dialog_sex, null);
		Button bt_male = (Button) view.findViewById(R.id.bt_male);
		Button bt_female = (Button) view.findViewById(R.id.bt_female);

		bt_male.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pd.show();
				new Thread(new UpdataUserInfo(handler, account, PersonDataInfo.SEX,
						"1")).start();
			}
		});

		bt_female.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pd.show();
				new Thread(new UpdataUserInfo(handler, account, PersonDataInfo.SEX,
						"2")).start();
			}
		});

		dialog.setContentView(view);
		dialog.show();
	}

	/**
	 * Each case updates only the displayed view, and only when resultCode equals RESULT_SUCCESS;
	 * any other result, such as backing out, leaves the screen unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		case PersonDataInfo.PERONSURL_REQUESTCODE:
			if (resultCode == RESULT_SUCCESS) {
				String personurl_from = data.getStringExtra("personurl_from");
				Logger.i(TAG, "personurl_from:" + tv_person_url.getText().toString());
				tv_person_url.setText(personurl_from);
			}
			break;
		case PersonDataInfo.JOBKEY_REQUESTCODE:
			if (resultCode == RESULT_SUCCESS) {
				String jobkey = data.getStringExtra("jobkey");
				Logger.i(TAG, "jobkey:" + jobkey);
				tv_job_key.setText(jobkey);
			}
			break;
		case PersonDataInfo.RESUME_REQUESTCODE:
			if (resultCode == RESULT_SUCCESS) {
				String resume = data.getStringExtra("resume");
				String all_file_name = data.getStringExtra("all_file_name");
				Logger.i(TAG, "resume:" + CustomUtils.getPathName(resume));
				Logger.i(TAG, "all_file_name:" + all_file_name);
				// The returned path is cut down by getPathName, and that short name is both stored
				// and shown.
				SharedPreUtil.setLocalResume(this, CustomUtils.getPathName(resume));
				SharedPreUtil.setLocalAllFileNameResume(this,all_file_name );
				
				tv_resume.setText(CustomUtils.getPathName(resume));
			}
			break;
		case PersonDataInfo.BIRTHDAY_REQUESTCODE:
			if (resultCode == RESULT_SUCCESS) {
				String birthday = data.getStringExtra("birthday");
				Logger.i(TAG, "birthday:" + birthday);
				// The extra is in the same stamp form that setUserInfo passes to StampToDate.
				tv_birthday.setText(CustomUtils.StampToDate(birthday));
			}
			break;
		case PersonDataInfo.WORKEXPERIENCE_REQUESTCODE:
			if (resultCode == RESULT_SUCCESS) {
				String workexperienceid = data.getStringExtra("workexperienceid");
				Logger.i(TAG, "workexperienceid:" + workexperienceid);
				tv_work_experience.setText(CustomUtils.getWorkExperience(this,
						workexperienceid));
			}
			break;
		case PersonDataInfo.CURRENTCITY_REQUESTCODE:
			if (resultCode == RESULT_SUCCESS) {
				String city = data.getStringExtra("city");
				Logger.i(TAG, "city:" + city);
				// The city extra is converted by getCityName before display.
				tv_current_city.setText(CustomUtils.getCityName(city));
			}
			break;
		case PersonDataInfo.EDUCATION_REQUESTCODE:
			if (resultCode == RESULT_SUCCESS) {
				String educationid = data.getStringExtra("educationid");
				Logger.i(TAG, "educationid:" + educationid);
				tv_education.setText(CustomUtils.getWorkEducation(this, educationid));
			}
			break;
		case PersonDataInfo.JOBSTATUS_REQUESTCODE:
			if (resultCode == RESULT_SUCCESS) {
				String jobstatusid = data.getStringExtra("jobstatusid");
				Logger.i(TAG, "jobstatusid:" + jobstatusid);
				tv_job_status.setText(CustomUtils.getJobStatus(this, jobstatusid));
			}
			break;
		default:
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back ends this activity when the key is released; the super call still runs
			// afterwards.
			finish();
		}

		return super.onKeyUp(keyCode, event);
	}
}
