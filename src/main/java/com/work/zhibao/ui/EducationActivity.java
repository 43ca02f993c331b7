/*
 * Lets the user pick an education level from up to ten rows, each mapped to a code from "0" to
 * "9". With the "job" extra set, row 00 is shown and the code goes straight back to the caller
 * through the handler. Otherwise row 00 is hidden and an UpdataUserInfo task on a new thread saves
 * the code as the account's EDUCATION field, reporting back through the same handler. The handler
 * closes the progress dialog and, on message 20, returns the code as "educationid" with result
 * 200. Any other message shows a failure toast.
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

public class EducationActivity extends BaseActivity implements View.OnClickListener {

	private boolean job;
	/**
	 * Shared result channel for both branches of onClick; it expects msg.obj to be a String when
	 * what is 20.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			pd.dismiss();
			if (msg.what == 20) {
				// Drops the application reference set in onClick before this screen closes.
				myapp = null;
				Intent data = new Intent();
				data.putExtra("educationid", (String) msg.obj);
				setResult(200, data);
				finish();
			} else {
				Toast.makeText(getApplicationContext(),
						R.string.setuserinfo_fail, Toast.LENGTH_LONG).show();
			}
		};
	};

	private ProgressDialog pd;

	/**
	 * Row 00 exists only for the job flow; initView hides it otherwise.
	 */
	private RelativeLayout rl_education_00, rl_education_01, rl_education_02,
			rl_education_03, rl_education_04, rl_education_05,
			rl_education_06, rl_education_07, rl_education_08,
			rl_education_09;
	/**
	 * Taken from getApplication() on each row click to reach the current account.
	 */
	private LocationBD myapp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.education);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		job = getIntent().getBooleanExtra("job", false);
		pd = new ProgressDialog(this);
		pd.setMessage(getString(R.string.loading));

		mTextViewTitle = (TextView) findViewById(R.id.tv_title);
		mBackButton = (Button) findViewById(R.id.bt_back);

		rl_education_00 = (RelativeLayout) findViewById(R.id.rl_education_00);
		rl_education_01 = (RelativeLayout) findViewById(R.id.rl_education_01);
		rl_education_02 = (RelativeLayout) findViewById(R.id.rl_education_02);
		rl_education_03 = (RelativeLayout) findViewById(R.id.rl_education_03);
		rl_education_04 = (RelativeLayout) findViewById(R.id.rl_education_04);
		rl_education_05 = (RelativeLayout) findViewById(R.id.rl_education_05);
		rl_education_06 = (RelativeLayout) findViewById(R.id.rl_education_06);
		rl_education_07 = (RelativeLayout) findViewById(R.id.rl_education_07);
		rl_education_08 = (RelativeLayout) findViewById(R.id.rl_education_08);
		rl_education_09 = (RelativeLayout) findViewById(R.id.rl_education_09);

		if (job) {
			rl_education_00.setVisibility(View.VISIBLE);
		} else {
			// Once row 00 is gone, row 01 is the first visible row, so it gets the top-row
			// background.
			rl_education_00.setVisibility(View.GONE);
			rl_education_01.setBackgroundResource(R.drawable.setting_top);
		}

		mTextViewTitle.setText(R.string.education_base);
	}

	@Override
	public void initListener() {
		mBackButton.setOnClickListener(this);
		rl_education_00.setOnClickListener(this);
		rl_education_01.setOnClickListener(this);
		rl_education_02.setOnClickListener(this);
		rl_education_03.setOnClickListener(this);
		rl_education_04.setOnClickListener(this);
		rl_education_05.setOnClickListener(this);
		rl_education_06.setOnClickListener(this);
		rl_education_07.setOnClickListener(this);
		rl_education_08.setOnClickListener(this);
		rl_education_09.setOnClickListener(this);
	}

	@Override
	public void fillData() {

	}

	@Override
	public void onClick(View v) {
		// Only the education rows are RelativeLayouts here, so anything else, such as the back
		// button, goes to the second branch.
		if (v instanceof RelativeLayout) {
			// Shown before either branch so the handler's dismiss always has a dialog to close.
			pd.show();
			myapp = (LocationBD) getApplication();
			String result = "";
			switch (v.getId()) {
			case R.id.rl_education_00:
				result = "0";
				break;
			case R.id.rl_education_01:
				result = "1";
				break;
			case R.id.rl_education_02:
				result = "2";
				break;
			case R.id.rl_education_03:
				result = "3";
				break;
			case R.id.rl_education_04:
				result = "4";
				break;
			case R.id.rl_education_05:
				result = "5";
				break;
			case R.id.rl_education_06:
				result = "6";
				break;
			case R.id.rl_education_07:
				result = "7";
				break;
			case R.id.rl_education_08:
				result = "8";
				break;
			case R.id.rl_education_09:
				result = "9";
				break;
			default:
				break;
			}
			if (job) {
				// In the job flow nothing is saved; posting what 20 with the code, such as "3" for
				// row 03, reuses the handler's success path.
				Message msg = Message.obtain(handler, 20, result);
				handler.sendMessage(msg);
			} else {
				// Runs the save off the main thread; its outcome reaches the user only through the
				// message it sends to handler.
				new Thread(new UpdataUserInfo(handler, myapp.account, PersonDataInfo.EDUCATION, result))
						.start();
			}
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
}
