/*
 * Lets the user edit up to ten job keywords. fillData spreads the comma-joined job_key extra
 * across the ten boxes. Save checks that at least one box is filled and that none is too long. It
 * then joins the filled boxes with commas and runs an UpdataUserInfo runnable on a new thread. The
 * handler gets the outcome on the main thread: on what 20 it returns the string under jobkey with
 * result code 200 and finishes; any other value shows a failure toast.
 */
package com.work.zhibao.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.work.zhibao.R;
import com.work.zhibao.baidu.LocationBD;
import com.work.zhibao.domain.PersonDataInfo;
import com.work.zhibao.engine.UpdataUserInfo;
import com.work.zhibao.util.CustomUtils;
import com.work.zhibao.util.Logger;

public class JobKeyActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "JobKeyActivity";
	/** 输入关键字 **/
	private EditText et_jobkey_1;
	private EditText et_jobkey_2;
	private EditText et_jobkey_3;
	private EditText et_jobkey_4;
	private EditText et_jobkey_5;
	private EditText et_jobkey_6;
	private EditText et_jobkey_7;
	private EditText et_jobkey_8;
	private EditText et_jobkey_9;
	private EditText et_jobkey_10;
	private ProgressDialog pd;

	/**
	 * Set to the application object just before the background update starts, and set back to null
	 * on success.
	 */
	private LocationBD myapp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.jobkey);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		pd = new ProgressDialog(this);
		pd.setMessage(getString(R.string.loading));
		et_jobkey_1 = (EditText) findViewById(R.id.et_jobkey_1);
		et_jobkey_2 = (EditText) findViewById(R.id.et_jobkey_2);
		et_jobkey_3 = (EditText) findViewById(R.id.et_jobkey_3);
		et_jobkey_4 = (EditText) findViewById(R.id.et_jobkey_4);
		et_jobkey_5 = (EditText) findViewById(R.id.et_jobkey_5);
		et_jobkey_6 = (EditText) findViewById(R.id.et_jobkey_6);
		et_jobkey_7 = (EditText) findViewById(R.id.et_jobkey_7);
		et_jobkey_8 = (EditText) findViewById(R.id.et_jobkey_8);
		et_jobkey_9 = (EditText) findViewById(R.id.et_jobkey_9);
		et_jobkey_10 = (EditText) findViewById(R.id.et_jobkey_10);
		
		mTextViewTitle = (TextView) findViewById(R.id.tv_title);
		mSaveButton = (Button) findViewById(R.id.bt_save);
		mBackButton = (Button) findViewById(R.id.bt_back);
		mTextViewTitle.setText(R.string.job_key);

	}

	/** 更新handler */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The progress dialog closes on every message, whether the update succeeded or not.
			pd.dismiss();
			// 20: 更新成功
			if (msg.what == 20) {
				myapp = null;
				Intent data = new Intent();
				data.putExtra("jobkey", (String) msg.obj);
				// The result code is 200 rather than RESULT_OK, so the caller must compare against
				// 200.
				setResult(200, data);
				finish();
			} else {
				Toast.makeText(JobKeyActivity.this, R.string.setuserinfo_fail,
						Toast.LENGTH_LONG).show();
			}
		}
	};
	@Override
	public void initListener() {
		mSaveButton.setOnClickListener(this);
		mBackButton.setOnClickListener(this);
	}

	@Override
	public void fillData() {
		String jobkey = getIntent().getStringExtra("job_key");
		Logger.i(TAG, jobkey);
		// String.split drops trailing empty pieces, so 'a,b,' yields two keys. Boxes past the last
		// key keep their layout text.
		String[] jobkeys = jobkey.split(",");
		EditText[] ets = new EditText[] { et_jobkey_1, et_jobkey_2, et_jobkey_3,
				et_jobkey_4, et_jobkey_5, et_jobkey_6, et_jobkey_7, et_jobkey_8,
				et_jobkey_9, et_jobkey_10 };

		// Keys fill the boxes in the same order that save joins them. For example, 'java,android'
		// puts java in box 1 and android in box 2.
		for (int i = 0; i < jobkeys.length; i++) {

			ets[i].setText(jobkeys[i]);

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_save:
			// 获得输入框信息
			String jobkey1 = et_jobkey_1.getText().toString().trim();
			String jobkey2 = et_jobkey_2.getText().toString().trim();
			String jobkey3 = et_jobkey_3.getText().toString().trim();
			String jobkey4 = et_jobkey_4.getText().toString().trim();
			String jobkey5 = et_jobkey_5.getText().toString().trim();
			String jobkey6 = et_jobkey_6.getText().toString().trim();

			String jobkey7 = et_jobkey_7.getText().toString().trim();
			String jobkey8 = et_jobkey_8.getText().toString().trim();
			String jobkey9 = et_jobkey_9.getText().toString().trim();
			String jobkey10 = et_jobkey_10.getText().toString().trim();

			StringBuilder sb = new StringBuilder();

			// Every box was trimmed above, so a box holding only spaces counts as empty here.
			if (TextUtils.isEmpty(jobkey1) && TextUtils.isEmpty(jobkey2)
					&& TextUtils.isEmpty(jobkey3) && TextUtils.isEmpty(jobkey4)
					&& TextUtils.isEmpty(jobkey5) && TextUtils.isEmpty(jobkey6)
					&& TextUtils.isEmpty(jobkey7) && TextUtils.isEmpty(jobkey8)
					&& TextUtils.isEmpty(jobkey9) && TextUtils.isEmpty(jobkey10)) {
				showToast(getString(R.string.jobkey_empty));
			} else if (isTooLong(jobkey1) || isTooLong(jobkey2)
					|| isTooLong(jobkey3) || isTooLong(jobkey4)
					|| isTooLong(jobkey5) || isTooLong(jobkey6)
					|| isTooLong(jobkey7) || isTooLong(jobkey8)
					|| isTooLong(jobkey9) || isTooLong(jobkey10)) {
				// A single key over the isTooLong limit blocks the whole save.
				showToast(getString(R.string.jobkey_error));
			} else {
				String result;
				String[] arr = new String[]{jobkey1, jobkey2,jobkey3, jobkey4,jobkey5, jobkey6, jobkey7, jobkey8, jobkey9, jobkey10 };
				for (String str : arr) {
					if (!TextUtils.isEmpty(str)) {
						sb.append(str + ",");
					}
				}
				// Example: boxes 'java', '' and 'android' build 'java,android,', and the trailing
				// comma is dropped here. The empty check above guarantees that at least one key
				// was appended, so sb always has a character to delete.
				result = sb.deleteCharAt(sb.length() - 1).toString();
				// 将信息使用子线程传回服务器端
				// 显示加载中
				pd.show();
				// The account sent with the update is read from the application object, which must
				// be a LocationBD.
				myapp = (LocationBD) getApplication();
				new Thread(new UpdataUserInfo(handler, myapp.account,
						PersonDataInfo.JOBKEY, result)).start();
			}
			break;
		case R.id.bt_back:
			finish();
			break;
		default:
			break;
		}

	}
	
	/**
	 * Returns true when CustomUtils.strLength is over 12.
	 */
	public boolean isTooLong(String str) {
		return CustomUtils.strLength(str)>12;
	}
}
