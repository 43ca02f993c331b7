/*
 * Shows the result screen after a job application is sent, filling in the job, company, résumé and
 * e-mail passed as intent extras. It can also post a share to the platform chosen by the
 * currentshare extra before moving on. BaseActivity.onCreate drives initView, initListener and
 * fillData, then detectLogin reads the stored auth row to show or hide the share panel and load
 * the token. Each exit path calls shared, which may run the share on a worker thread and always
 * ends by posting a code to handler, which picks where to navigate on the main thread.
 */
package com.work.zhibao.ui;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.work.zhibao.R;
import com.work.zhibao.data.Data;
import com.work.zhibao.db.ZhiBaoDBHelper;
import com.work.zhibao.domain.JobListInfo;
import com.work.zhibao.engine.ShareService;
import com.work.zhibao.util.Logger;

/**
 * @ClassName:ApplySuccessActivity
 * @Description:投递成功页面
 */
public class ApplySuccessActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Message codes posted to handler once sharing is done or skipped; each maps to one navigation
	 * method: research, continue, or close this screen.
	 */
	protected static final int SHAREDSUCCESS_RESEARCH = 201;
	protected static final int SHAREDSUCCESS_CONTINUE = 202;
	protected static final int SHAREDSUCCESS_JOBDETAIL = 203;

	private static final String TAG = "ApplySuccessActivity";
	private TextView tv_applytitle;// 标题
	private TextView tv_job;// 职位标题
	private TextView tv_company;// 企业标题
	private TextView tv_resume;// 简历标题
	private TextView tv_email;// 邮箱地址
	private Button bt_research;// 重新搜索
	private Button bt_continue;// 继续搜索
	private ImageView iv_share;
	/**
	 * Whether a share is posted when a button is pressed; it starts on, flips each time the share
	 * icon is tapped, and picks the normal or greyed icon.
	 */
	private boolean shareflag = true;
	private String resume;
	private String email;
	private String emailname;
	private JobListInfo info;
	/**
	 * Share target from the currentshare extra: 1, 2 or 3 picks the platform, while 0 (the default
	 * when the extra is absent) or any other value matches no case in detectIcon, detectLogin or
	 * shared.
	 */
	private int currentshare;
	private SQLiteOpenHelper mOpenHelper;
	private LinearLayout ll_share;
	private String accesstoken;
	private String openid;
	private int comid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before super.onCreate, because BaseActivity.onCreate calls
		// initView, which looks up views with findViewById.
		this.setContentView(R.layout.applysuccess);
		super.onCreate(savedInstanceState);
		// Must run after super.onCreate because it uses ll_share, which initView assigns; the
		// token it reads is only used later, when shared runs.
		detectLogin();// 检测账号是否为登录状态
	}

	@Override
	public void initView() {
		// 获取所有的info
		info = (JobListInfo) getIntent().getSerializableExtra(
				"com.work.zhibao.ser");
		resume = getIntent().getStringExtra("resume");
		emailname = getIntent().getStringExtra("emailname");
		email = getIntent().getStringExtra("email");
		currentshare = getIntent().getIntExtra("currentshare", 0);
		// 找到相应的控件
		mTextViewTitle = (TextView) findViewById(R.id.tv_title);
		mLoading = (ProgressBar) findViewById(R.id.pb_loading);
		// 设置标题
		mTextViewTitle.setText(getString(R.string.apply_job));
		tv_job = (TextView) findViewById(R.id.tv_job);
		tv_company = (TextView) findViewById(R.id.tv_company);
		ll_share = (LinearLayout) findViewById(R.id.ll_share);
		tv_resume = (TextView) findViewById(R.id.tv_resume);
		tv_email = (TextView) findViewById(R.id.tv_email);
		iv_share = (ImageView) findViewById(R.id.iv_share);
		tv_applytitle = (TextView) findViewById(R.id.tv_applytitle);
		bt_research = (Button) findViewById(R.id.bt_research);
		bt_continue = (Button) findViewById(R.id.bt_continue);
	}

	@Override
	public void initListener() {
		bt_research.setOnClickListener(this);
		bt_continue.setOnClickListener(this);
		iv_share.setOnClickListener(this);
	}

	@Override
	public void fillData() {
		// 填充内容
		tv_job.setText(info.job_name);
		tv_company.setText(info.com_name);
		tv_resume.setText(resume);
		tv_email.setText(email);
		// The heading is the success text followed by the job name, two dashes and emailname.
		tv_applytitle.setText(getString(R.string.send_success_apply)
				+ info.job_name + "--" + emailname);
		Logger.i(TAG, "currrentshare:"+currentshare);
		detectIcon();
	}

	// 1:人人 2:新浪 3:腾讯
	private void detectIcon() {
		// shareflag true picks the coloured logo and false the disabled one; values other than 1
		// to 3 leave the image as it is.
		switch (currentshare) {
		case 1:
			if (shareflag) {
				iv_share.setImageResource(R.drawable.renren_logo);
			}else{
				iv_share.setImageResource(R.drawable.renren_logo_disable);
			}
			break;
		case 2:
			if (shareflag) {
				iv_share.setImageResource(R.drawable.sina_logo);
			}else{
				iv_share.setImageResource(R.drawable.sina_logo_disable);
			}
			break;
		case 3:
			if (shareflag) {
				iv_share.setImageResource(R.drawable.tencent_logo);
			}else{
				iv_share.setImageResource(R.drawable.tencent_logo_disable);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_share:
			Logger.i(TAG, "shareflag:"+shareflag);
			// Flips the flag and redraws; with currentshare 2, the first tap shows
			// sina_logo_disable and the next tap shows sina_logo again.
			if (shareflag) {
				shareflag = false;
				detectIcon();
			}else{
				shareflag = true;
				detectIcon();
			}
			break;
		case R.id.bt_research:
			// 分享成功，然后在跳转
			shared(1);
			break;
		case R.id.bt_continue:
			// 分享成功，然后在返回上一个界面
			shared(2);
			break;

		}
	}

	// 重新搜索
	private void loadResearch() {
		Intent rintent = new Intent (this,MainActivity.class);
		startActivity(rintent);
		finish();
	}

	// 继续搜索
	private void loadContinue() {
		// 判断该如何跳转
		if (Data.getComMark()) {// 如果是从企业列表跳转的
			comid = info.com_id;
			Intent cintent = new Intent(this,CompanyAllJobActivity.class);
			cintent.putExtra("comid", comid);
			startActivity(cintent);
			//恢复默认值
			Data.setComMark(false);
			finish();
		}else{
			Intent cintent = new Intent(this,JobListActivity.class);
			// Forwards the search string and conditions this screen was started with, so the job
			// list is rebuilt with the same query.
			cintent.putExtra("connectString", getIntent().getStringExtra("connectString"));
			cintent.putExtra("conditions", getIntent().getStringArrayExtra("conditions"));
			startActivity(cintent);
			finish();
		}

	}

	/**
	 * 
	 * @Description:关闭当前界面
	 */
	protected void loadJobDetail() {
		finish();
	}

	// 用来检测是否为登录状态
	private void detectLogin() {
		// 连接数据库，查询授权信息
		mOpenHelper = ZhiBaoDBHelper.getInstance(ApplySuccessActivity.this);
		// Only the first row whose currentid is 1 is read; with no such row the share panel is
		// hidden and accesstoken and openid stay null.
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM auth WHERE currentid = ?",
				new String[] { "1" });
		// 判断是否有数据
		if (cursor.moveToFirst()) {
			Logger.i(TAG, "login");
			ll_share.setVisibility(View.VISIBLE);
			// Every platform uses the accesstoken column; platform 3 also needs openuid for its
			// share call.
			switch (currentshare) {
			case 1:
				accesstoken = cursor.getString(cursor
						.getColumnIndex("accesstoken"));
				break;
			case 2:
				accesstoken = cursor.getString(cursor
						.getColumnIndex("accesstoken"));
				break;
			case 3:
				accesstoken = cursor.getString(cursor
						.getColumnIndex("accesstoken"));
				openid = cursor
				.getString(cursor.getColumnIndex("openuid"));
				break;
			}
		} else {
			ll_share.setVisibility(View.GONE);
			Logger.i(TAG, "unlogin");
		}
		cursor.close();
	}

	/**
	 * 
	 * @Description:分享后再按 what 跳转（1:重新搜索 2:继续搜索 其他:返回）
	 */
	protected void shared(final int what) {
		showLoading();//显示加载进度
		// The share is a network call, so it goes to a worker thread instead of the main thread,
		// and the result message is posted from there.
		if (shareflag) {
			new Thread() {
				public void run() {
					try {
						// 分享
						switch (currentshare) {
						case 1:
							ShareService.RenRenShare(ApplySuccessActivity.this,
									accesstoken,true);
							break;
						case 2:
							ShareService.SinaShare(ApplySuccessActivity.this,
									accesstoken,true);
							break;
						case 3:
							ShareService.QQShare(ApplySuccessActivity.this,
									accesstoken, openid,true);
							break;
						}
						//分享成功
						if (what == 1) {
							Message msg = Message.obtain(handler,SHAREDSUCCESS_RESEARCH);
							handler.sendMessage(msg);
						}else if (what == 2){
							Message msg = Message.obtain(handler,SHAREDSUCCESS_CONTINUE);
							handler.sendMessage(msg);
						}else{
							Message msg = Message.obtain(handler,SHAREDSUCCESS_JOBDETAIL);
							handler.sendMessage(msg);
						}
					} catch (Exception e) {
						//分享失败,跳转
						if (what == 1) {
							Message msg = Message.obtain(handler,SHAREDSUCCESS_RESEARCH);
							handler.sendMessage(msg);
						}else if (what == 2){
							Message msg = Message.obtain(handler,SHAREDSUCCESS_CONTINUE);
							handler.sendMessage(msg);
						}else{
							Message msg = Message.obtain(handler,SHAREDSUCCESS_JOBDETAIL);
							handler.sendMessage(msg);
						}
						e.printStackTrace();
					}
				};
			}.start();
		}else{
			// With sharing off no thread is started; the message goes straight into the main queue
			// and is handled on a later pass of the loop.
			if (what == 1) {
				Message msg = Message.obtain(handler,SHAREDSUCCESS_RESEARCH);
				handler.sendMessage(msg);
			}else if (what == 2){
				Message msg = Message.obtain(handler,SHAREDSUCCESS_CONTINUE);
				handler.sendMessage(msg);
			}else{
				Message msg = Message.obtain(handler,SHAREDSUCCESS_JOBDETAIL);
				handler.sendMessage(msg);
			}
		}
	}
	// 分享后的流程
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Hides the spinner that shared showed, for every code, before navigating.
			hideLoading();//隐藏加载进度
			switch (msg.what) {
			case SHAREDSUCCESS_RESEARCH:
				loadResearch();
				break;
			case SHAREDSUCCESS_CONTINUE:
				loadContinue();
				break;
			case SHAREDSUCCESS_JOBDETAIL:
				loadJobDetail();
				break;
			}
		};
	};
	
	/**
	 * Back runs shared with code 3, whose handler path also ends in finish.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 判断退出条件
			shared(3);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
