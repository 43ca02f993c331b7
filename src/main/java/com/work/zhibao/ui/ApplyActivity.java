/*
 * Screen for applying to one job: it reads the job from the Intent, fills in the logged-in user's
 * name and resume from the auth table and preferences, and lets the user pick personal or public
 * email delivery. Sending checks the form, then runs ApplyJobService on a new thread whose outcome
 * messages land in handler. A success message is relayed to SHAREDSUCCESS, which opens
 * ApplySuccessActivity, while a failure opens ApplyFailActivity. A WebView reports a check result
 * through MyData.verMark, and def starts the application once that result is 1. A new resume is
 * chosen in ResumeActivity and comes back through onActivityResult.
 */
package com.work.zhibao.ui;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.work.zhibao.R;
import com.work.zhibao.data.MyData;
import com.work.zhibao.db.ZhiBaoDBHelper;
import com.work.zhibao.domain.JobListInfo;
import com.work.zhibao.engine.ApplyJobService;
import com.work.zhibao.util.BPUtil;
import com.work.zhibao.util.CustomUtils;
import com.work.zhibao.util.Logger;
import com.work.zhibao.util.SharedPreUtil;

import org.json.JSONObject;

/**
 * 
 * 申请职位Activity
 * 
 */
public class ApplyActivity extends BaseActivity implements View.OnClickListener {
	private EditText et_name;
	private EditText et_account;
	private EditText et_passwd;
	private Button bt_update_resume;
	private Button bt_email;
	private LinearLayout ll_email;
	private Button bt_login;
	private LinearLayout ll_email_bg;
	private Button bt_send;
	private Dialog dialog;
	private String file_name;
	private String all_file_name;
	private String email_account;
	private String email_passwd;
	private BPUtil bpUtil;
	private String emailname;
	/**
	 * Static, so the last choice made by initEmail is shared by every instance; 1 means the user's
	 * own mailbox, and the dialog sets 2 for the public one.
	 */
	private static int USER_EMAIL = 1;
	private int type;
	private String accesstoken;
	private WebView myweb;
	private String openid;
	/**
	 * APPLYSUCCESS and RESULT_SUCCESS are both 200: the first is a handler message code, the
	 * second is compared with ResumeActivity's result code.
	 */
	public static final int APPLYSUCCESS = 200;
	public static final int APPLYFAIL = 106;
	public static final int RESUMEISNULL = 101;
	public static final int RESULT_SUCCESS = 200;
	private static final int RESUMERESPONSE = 20;
	/**
	 * Static login source, copied from opentype in detectLogin and passed to ApplyJobService; it
	 * keeps its previous value when nobody is logged in or the stored opentype is not 1, 2 or 3.
	 */
	public static int LOGINFLAG = 0;
	private JobListInfo info;
	private SQLiteOpenHelper mOpenHelper;
	private static final String TAG = "ApplyActivity";
	protected static final int SHAREDSUCCESS = 201;
	/**
	 * Created on the main thread while the activity is constructed, so messages posted from the
	 * ApplyJobService worker thread are handled on the main thread, where views may be changed.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case RESUMEISNULL:
				hideLoading();
				Logger.i(TAG, "resume is null");
				showToast(getString(R.string.unupdataresume));// 简历未上传
				break;
			// Success does not open the next screen directly: shared posts SHAREDSUCCESS, and that
			// case does the work.
			case APPLYSUCCESS:
				Logger.i(TAG, "SUCCESS");
				shared();
				break;
			// Forwards the job, resume name, sender name, delivery mailbox and the extras this
			// screen received, then finishes so that back does not return to the filled form.
			case SHAREDSUCCESS:
				// 申请成功
				hideLoading();
				Intent successintent = new Intent(ApplyActivity.this, ApplySuccessActivity.class);
				Bundle bundle = new Bundle();
				// 申请职位的信息
				bundle.putSerializable("com.work.zhibao.ser", info);
				successintent.putExtras(bundle);
				// 简历名称
				successintent.putExtra("resume", file_name);
				// 邮件标题
				successintent.putExtra("emailname", emailname);
				// 投递邮箱
				successintent.putExtra("email", USER_EMAIL == 1 ? email_account : getString(R.string.public_email));
				// 上级页面传递下来的招聘信息
				successintent.putExtra("connectString", getIntent().getStringExtra("connectString"));
				// 显示限定条件
				successintent.putExtra("conditions", getIntent().getStringArrayExtra("conditions"));
				// 最新、推荐
				successintent.putExtra("newestflag", getIntent().getBooleanExtra("newestflag", false));
				successintent.putExtra("recommendflag", getIntent().getBooleanExtra("recommendflag", false));
				Logger.i(TAG, "type:" + type);
				// 来源
				successintent.putExtra("currentshare", type);
				startActivity(successintent);
				finish();
				break;
			// Only the job and the delivery mailbox go to the failure screen; with public delivery
			// a fixed public address is sent instead of the typed account.
			case APPLYFAIL:
				hideLoading();
				// 申请失败
				Logger.i(TAG, "FAIL");
				Intent failintent = new Intent(ApplyActivity.this, ApplyFailActivity.class);
				Bundle bundle2 = new Bundle();
				// 申请职位的信息
				bundle2.putSerializable("com.work.zhibao.ser", info);
				failintent.putExtras(bundle2);
				// 传递公共邮件
				failintent.putExtra("email", USER_EMAIL == 1 ? email_account : "resume@jobportal.example");
				startActivity(failintent);
				finish();
				break;
			}

		}
	};

	public ApplyActivity() {
	}

	@Override
	public void initView() {
		// The job arrives serialized under the key com.work.zhibao.ser, the same key both result
		// screens are given.
		info = (JobListInfo) getIntent().getSerializableExtra("com.work.zhibao.ser");
		mLoading = (ProgressBar) findViewById(R.id.pb_loading);
		mTextViewTitle = (TextView) findViewById(R.id.tv_title);
		mBackButton = (Button) findViewById(R.id.bt_back);
		mTextViewTitle.setText(getString(R.string.apply_job));
		bt_update_resume = (Button) findViewById(R.id.bt_update_resume);
		bt_email = (Button) findViewById(R.id.bt_email);
		ll_email = (LinearLayout) findViewById(R.id.ll_email);
		ll_email_bg = (LinearLayout) findViewById(R.id.ll_email_bg);
		bt_send = (Button) findViewById(R.id.bt_send);
		bt_login = (Button) findViewById(R.id.bt_login);
		et_name = (EditText) findViewById(R.id.et_name);
		et_account = (EditText) findViewById(R.id.et_account);
		et_passwd = (EditText) findViewById(R.id.et_passwd);
		bpUtil = BPUtil.getInstance();
		// Called last because it looks up the WebView and starts loading the check page at once.
		web();
	}

	@Override
	public void initListener() {
		mBackButton.setOnClickListener(this);
		bt_update_resume.setOnClickListener(this);
		bt_email.setOnClickListener(this);
		bt_login.setOnClickListener(this);
		bt_send.setOnClickListener(this);
	}

	@Override
	public void fillData() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate. initEmail and detectLogin come after it because
		// they use ll_email, bt_update_resume and other fields that only initView assigns.
		setContentView(R.layout.apply);
		super.onCreate(savedInstanceState);
		// 默认ll_email显示
		initEmail(1);
		detectLogin();
	}

	protected void shared() {
		// Message.obtain ties the message to handler, so SHAREDSUCCESS is handled on a later loop
		// pass, not inside the current APPLYSUCCESS call.
		Message msg = Message.obtain(handler, SHAREDSUCCESS);
		handler.sendMessage(msg);
	}

	/**
	 * 判断用户是否是登录状态 
	 */
	private void detectLogin() {
		// 获得mOpenHelper
		mOpenHelper = ZhiBaoDBHelper.getInstance(ApplyActivity.this);
		// 获得readable
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		// 获得游标
		Cursor cursor = db.rawQuery("SELECT * FROM auth WHERE currentid = ?", new String[] { "1" });
		// A row with currentid 1 counts as logged in. With no row, file_name and all_file_name
		// stay null unless a resume is chosen later, and that is what ApplyJobService receives.
		if (cursor.moveToFirst()) {
			Logger.i(TAG, "login");
			// 非空，则为登录
			file_name = ("".equals(SharedPreUtil.getLocalResume(ApplyActivity.this)) ? SharedPreUtil
					.getNetResume(ApplyActivity.this) : SharedPreUtil.getLocalResume(ApplyActivity.this));// 显示网络简历
			// The locally chosen resume wins; the network resume is used only when the local value
			// is exactly the empty string.
			bt_update_resume.setText(file_name);
			String username = cursor.getString(cursor.getColumnIndex("nickname"));
			et_name.setText(username);
			bt_login.setVisibility(View.GONE);

			// opentype decides which credentials are read: 1 and 2 read only accesstoken, and 3
			// also reads openuid into openid.
			type = cursor.getInt(cursor.getColumnIndex("opentype"));
			switch (type) {
			case 1:
				LOGINFLAG = 1;
				accesstoken = cursor.getString(cursor.getColumnIndex("accesstoken"));
				break;
			case 2:
				LOGINFLAG = 2;
				accesstoken = cursor.getString(cursor.getColumnIndex("accesstoken"));
				break;
			case 3:
				LOGINFLAG = 3;
				accesstoken = cursor.getString(cursor.getColumnIndex("accesstoken"));
				openid = cursor.getString(cursor.getColumnIndex("openuid"));
				break;
			}// 显示网络年简历全部简历存在

			// Picked by the same empty-string rule as file_name but checked on its own, so the two
			// names can come from different sources.
			all_file_name = ("".equals(SharedPreUtil.getLocalAllFileNameResume(ApplyActivity.this)) ? SharedPreUtil
					.getNetAllFileNameResume(ApplyActivity.this) : SharedPreUtil
					.getLocalAllFileNameResume(ApplyActivity.this));
		} else {
			Logger.i(TAG, "unlogin");
			bt_update_resume.setText(getString(R.string.update_resume));// 上传简历
			bt_login.setVisibility(View.VISIBLE);
		}
		cursor.close();
	}
	/**
	 * 投递邮箱切换
	 */
	private void initEmail(int email) {
		// Stored before the views change, so the send checks and the result screens see the new
		// mode.
		USER_EMAIL = email;
		if(email ==  1){
			ll_email.setVisibility(View.VISIBLE);
			bt_email.setText(R.string.use_person_email);
			ll_email_bg.setBackgroundResource(R.drawable.apply_email_bg);
		}else{
			ll_email.setVisibility(View.GONE);
			bt_email.setText(R.string.use_public_email);
			// Public mode hides the account and password fields and drops the background, and the
			// send checks skip those fields too.
			ll_email_bg.setBackgroundDrawable(null);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_update_resume:
			// 更改简历
			Intent resumeintent = new Intent(ApplyActivity.this, ResumeActivity.class);
			resumeintent.putExtra("apply", true);
			// The chosen resume comes back in onActivityResult under request code RESUMERESPONSE.
			startActivityForResult(resumeintent, RESUMERESPONSE);
			break;
		case R.id.bt_email:
			// 切换Email
			showChangeEmailDialog();
			break;
		case R.id.bt_login:
			// 用户登录界面
			Intent loginintent = new Intent(ApplyActivity.this, MainActivity.class);
			SharedPreUtil.setTag(this, "more");
			startActivity(loginintent);
			break;
		case R.id.bt_send:
			emailname = et_name.getText().toString().trim();
			email_account = et_account.getText().toString().trim();
			// The page script is called before the checks below, so it runs even when the form is
			// then rejected.
			myweb.loadUrl("javascript:addressadd()");// 调用js代码

			email_passwd = et_passwd.getText().toString().trim();
			// A name is always required; the account, a valid address and the password are checked
			// only when USER_EMAIL is 1, so public delivery can send with all three empty.
			if (TextUtils.isEmpty(emailname)) {
				showToast(getString(R.string.name_is_empty));
				return;
			} else {
				if (USER_EMAIL == 1) {
					if (TextUtils.isEmpty(email_account)) {
						showToast(getString(R.string.email_is_empty));
						return;
					} else if (!CustomUtils.isEmail(email_account)) {
						showToast(getString(R.string.email_is_error));
						return;
					} else if (TextUtils.isEmpty(email_passwd)) {
						showToast(getString(R.string.emailpwd_is_empty));
						return;
					}
				}
			}
			// 申请职位
			MyData.judMark = true;
			showLoading();
			// With judMark set just above, the next finished page load calls def; clearing verMark
			// means def sees only the result reported by that load.
			MyData.verMark = 0;
			// The application runs on a new thread, and its outcome is handled by the codes in
			// handler.
			new Thread(new ApplyJobService(handler, all_file_name, file_name, email_account, email_passwd, info,
					emailname, USER_EMAIL, LOGINFLAG)).start();
			break;
		case R.id.bt_back:
			// MyData fields are static, so verMark is cleared to keep a stale check result from
			// reaching the next apply screen.
			MyData.verMark = 0;
			finish();
			break;
		}

	}

	private void web() {// 加载网页
		myweb = (WebView) findViewById(R.id.demoweb);
		myweb.loadUrl("http://www.jobhub.example/example");
		WebSettings webSettings = myweb.getSettings();
		// JavaScript must be on for the addressadd call made when sending.
		webSettings.setJavaScriptEnabled(true);
		// 重写WebViewClient
		myweb.setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView view, String url) {
				// indexOf > 0 needs a match after the first character; an absent word (-1) and a
				// match at index 0 both fall through to the result checks.
				if (url.indexOf("example") > 0) {
					System.out.println("首页解析");
				} else {
					// The checks run in order, so a URL containing both success and errorr ends
					// with verMark 2, and emptyr overrides both with 0.
					if (url.indexOf("success") > 0) {
						MyData.verMark = 1;
					}
					if (url.indexOf("errorr") > 0) {
						MyData.verMark = 2;
					}
					if (url.indexOf("emptyr") > 0) {
						MyData.verMark = 0;
					}
					// def runs only while judMark is true, that is after send and before def has
					// started the service.
					if (MyData.judMark) {
						def();
					}

				}
				super.onPageFinished(view, url);
			}
		});

	}

	/**
	 * Maps verMark to an action: 2 shows the code-error toast and 0 the code-empty toast. Only 1
	 * clears both flags and starts ApplyJobService, so later page loads do not start it again.
	 */
	private void def() {
		if (MyData.verMark > 1) {
			showToast(getString(R.string.code_is_error));
			return;
		}
		if (MyData.verMark < 1) {
			showToast(getString(R.string.code_is_empty));
			return;
		}
		MyData.judMark = false;
		MyData.verMark = 0;
		showLoading();
		new Thread(new ApplyJobService(handler, all_file_name, file_name, email_account, email_passwd, info, emailname,
				USER_EMAIL, LOGINFLAG)).start();
	}

	/**
	 * 显示选择邮件的对话框
	 */
	private void showChangeEmailDialog() {
		// A new Dialog is built on every tap, and the field holds the latest one so the button
		// listeners can dismiss it.
		dialog = new Dialog(this, R.style.dialog);
		View view = View.inflate(this, R.layout.dialog_change_email, null);
		Button bt_person_email = (Button) view.findViewById(R.id.bt_person_email);
		Button bt_public_email = (Button) view.findViewById(R.id.bt_public_email);
		bt_person_email.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 用自己邮箱投递给企业
				dialog.dismiss();
				initEmail(1);
			}
		});
		bt_public_email.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 使用公共邮箱投递
				dialog.dismiss();
				initEmail(2);
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back also clears verMark before finishing, and the event still goes to super afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MyData.verMark = 0;
			finish();
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case RESUMERESPONSE:
			// ResumeActivity must finish with result code 200 and a file_msg JSON string; anything
			// else leaves the current resume as it is.
			if (resultCode == RESULT_SUCCESS) {
				try {
					String file_msg = data.getStringExtra("file_msg");
					Logger.i(TAG, "file_msg:" + file_msg);
					// A missing key throws and is caught below; if file_name was already read, it
					// stays replaced but is neither saved nor shown.
					JSONObject object = new JSONObject(file_msg);
					file_name = object.getString("file_name");
					all_file_name = object.getString("all_file_name");
					// Empty names are not saved, so the empty-string check in detectLogin can
					// still fall back to the network resume.
					if (!TextUtils.isEmpty(file_name)) {
						SharedPreUtil.setLocalResume(this, file_name);
					}
					if(!TextUtils.isEmpty(all_file_name)){
						SharedPreUtil.setLocalAllFileNameResume(this, all_file_name);
					}
					bt_update_resume.setText(file_name);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		default:
			break;
		}
	}

}
