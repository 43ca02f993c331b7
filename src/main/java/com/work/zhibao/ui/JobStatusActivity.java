/*
 * Lets the user choose one of three job-status rows. A tap shows a progress dialog and starts
 * UpdataUserInfo on a new thread with the application's account, the JOBSTATUS field and the
 * chosen code "1", "2" or "3". The outcome comes back through the handler. A message with what
 * equal to 20 returns msg.obj to the caller under result code 200 and closes the screen. Any other
 * value keeps the screen open and shows a failure toast. The back button simply finishes.
 */
package com.work.zhibao.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.work.zhibao.R;
import com.work.zhibao.baidu.LocationBD;
import com.work.zhibao.domain.PersonDataInfo;
import com.work.zhibao.engine.UpdataUserInfo;

/**
 * 界面  求职状态
 *
 */
public class JobStatusActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout rl_jobstatus_01;
	private RelativeLayout rl_jobstatus_02;
	private RelativeLayout rl_jobstatus_03;
	private LocationBD myapp;
	private ProgressDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.jobstatus);

		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		// Both onClick and the handler use this dialog, so it must exist before any row can be
		// tapped.
		pd = new ProgressDialog(this);
		pd.setMessage(getString(R.string.loading));
		mTextViewTitle = (TextView) findViewById(R.id.tv_title);
		mBackButton = (Button) findViewById(R.id.bt_back);
		rl_jobstatus_01 = (RelativeLayout) findViewById(R.id.rl_jobstatus_01);
		rl_jobstatus_02 = (RelativeLayout) findViewById(R.id.rl_jobstatus_02);
		rl_jobstatus_03 = (RelativeLayout) findViewById(R.id.rl_jobstatus_03);
		mTextViewTitle.setText(R.string.jobstatus);
	}

	@Override
	public void initListener() {
		mBackButton.setOnClickListener(this);
		rl_jobstatus_01.setOnClickListener(this);
		rl_jobstatus_02.setOnClickListener(this);
		rl_jobstatus_03.setOnClickListener(this);
	}

	@Override
	public void fillData() {
	}

	@Override
	public void onClick(View v) {
		// Among the views given this listener, only the three status rows are RelativeLayouts; the
		// back button is handled in the else branch.
		if (v instanceof RelativeLayout) {
			pd.show();
			// The application object is cast to LocationBD so that its account field can be passed
			// to the update.
			myapp = (LocationBD) getApplication();
			String jobstatus = "";
			switch (v.getId()) {
			case R.id.rl_jobstatus_01:
				jobstatus = "1";
				break;
			case R.id.rl_jobstatus_02:
				jobstatus = "2";
				break;
			case R.id.rl_jobstatus_03:
				jobstatus = "3";
				break;
			default:
				break;
			}
			new Thread(new UpdataUserInfo(handler, myapp.account,
					PersonDataInfo.JOBSTATUS, jobstatus)).start();
		} else {
			switch (v.getId()) {
			case R.id.bt_back:
				finish();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * The handler is created in a field initializer while the activity is being built, so
	 * handleMessage runs on that thread and may dismiss the dialog and finish the activity.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			pd.dismiss();
			// 20: update succeeded
			if (msg.what == 20) {
				myapp = null;
				Intent data = new Intent();
				data.putExtra("jobstatusid",
						(String) msg.obj);
				// The activity that started this one gets the status string in the jobstatusid
				// extra, alongside result code 200.
				setResult(200, data);
				finish();
			} else {
				Toast.makeText(getApplicationContext(),
						R.string.setuserinfo_fail, Toast.LENGTH_LONG).show();
			}
		}
	};
}
