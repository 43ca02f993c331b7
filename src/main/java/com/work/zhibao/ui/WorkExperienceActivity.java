/*
 * Lets the user choose a work-experience level from nine rows, which onClick maps to the digit
 * strings "0" to "8". Row 00 appears only when the caller passes the "job" extra. In job mode the
 * choice is posted straight to handler. Otherwise UpdataUserInfo saves it for the current account
 * on a worker thread that reports to the same handler. handler returns the choice with result code
 * 200 or shows a failure toast.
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

public class WorkExperienceActivity extends BaseActivity implements View.OnClickListener {

	private LocationBD myapp;
	private RelativeLayout rl_workexp_00, rl_workexp_01, rl_workexp_02, rl_workexp_03, rl_workexp_04,
			rl_workexp_05, rl_workexp_06, rl_workexp_07, rl_workexp_08;
	private ProgressDialog pd;
	/**
	 * Read from the "job" extra, false by default; it decides whether row 00 is visible and how a
	 * choice is delivered.
	 */
	private boolean job;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before delegating to the base class, so view lookups made from there
		// can find these ids.
		setContentView(R.layout.workexperience);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		job = getIntent().getBooleanExtra("job", false);
		pd = new ProgressDialog(this);
		pd.setMessage(getString(R.string.loading));
		mTextViewTitle = (TextView) findViewById(R.id.tv_title);
		mBackButton = (Button) findViewById(R.id.bt_back);
		rl_workexp_00 = (RelativeLayout) findViewById(R.id.rl_workexp_00);
		rl_workexp_01 = (RelativeLayout) findViewById(R.id.rl_workexp_01);
		rl_workexp_02 = (RelativeLayout) findViewById(R.id.rl_workexp_02);
		rl_workexp_03 = (RelativeLayout) findViewById(R.id.rl_workexp_03);
		rl_workexp_04 = (RelativeLayout) findViewById(R.id.rl_workexp_04);
		rl_workexp_05 = (RelativeLayout) findViewById(R.id.rl_workexp_05);
		rl_workexp_06 = (RelativeLayout) findViewById(R.id.rl_workexp_06);
		rl_workexp_07 = (RelativeLayout) findViewById(R.id.rl_workexp_07);
		rl_workexp_08 = (RelativeLayout) findViewById(R.id.rl_workexp_08);
		mTextViewTitle.setText(R.string.work_experience);
		if (job) {
			rl_workexp_00.setVisibility(View.VISIBLE);
		} else {
			rl_workexp_00.setVisibility(View.GONE);
			// With row 00 hidden, row 01 is first in the list and takes the top-row background.
			rl_workexp_01.setBackgroundResource(R.drawable.setting_top);
		}
	}

	@Override
	public void initListener() {
		mBackButton.setOnClickListener(this);
		rl_workexp_00.setOnClickListener(this);
		rl_workexp_01.setOnClickListener(this);
		rl_workexp_02.setOnClickListener(this);
		rl_workexp_03.setOnClickListener(this);
		rl_workexp_04.setOnClickListener(this);
		rl_workexp_05.setOnClickListener(this);
		rl_workexp_06.setOnClickListener(this);
		rl_workexp_07.setOnClickListener(this);
		rl_workexp_08.setOnClickListener(this);
	}

	@Override
	public void fillData() {
	}

	@Override
	public void onClick(View v) {
		// The choice rows are RelativeLayouts and the back control is a Button, so the view type
		// alone separates the two groups.
		if (v instanceof RelativeLayout) {
			// Shown in both modes. handler dismisses it for any message, including the one job
			// mode posts at once.
			pd.show();
			myapp = (LocationBD) getApplication();
			String result = "";
			switch (v.getId()) {
			case R.id.rl_workexp_00:
				result = "0";
				break;
			case R.id.rl_workexp_01:
				result = "1";
				break;
			case R.id.rl_workexp_02:
				result = "2";
				break;
			case R.id.rl_workexp_03:
				result = "3";
				break;
			case R.id.rl_workexp_04:
				result = "4";
				break;
			case R.id.rl_workexp_05:
				result = "5";
				break;

			case R.id.rl_workexp_06:
				result = "6";
				break;
			case R.id.rl_workexp_07:
				result = "7";
				break;
			case R.id.rl_workexp_08:
				result = "8";
				break;
			default:
				break;
			}
			// In job mode nothing is sent over the network. The choice is posted to handler as
			// 20, which returns it to the caller.
			if(job){
				Message msg = Message.obtain(handler, 20, result);// 工作经历
				handler.sendMessage(msg);
			}else{
				// 设置当前用户信息
				new Thread(new UpdataUserInfo(handler, myapp.account, PersonDataInfo.WORKEXPERIENCE, result)).start();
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

	/**
	 * Only 20 sets a result and finishes. Any other message shows the failure toast and leaves
	 * the activity open.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			pd.dismiss();// 加载完毕,关闭进度条
			if (msg.what == 20) {
				myapp = null;
				// In job mode obj is the digit string chosen in onClick; it is returned under
				// "workexperienceid".
				String workexperienceid = (String) msg.obj;
				Intent data = new Intent();
				data.putExtra("workexperienceid", workexperienceid);
				WorkExperienceActivity.this.setResult(200, data);
				WorkExperienceActivity.this.finish();
			} else {
				Toast.makeText(getApplicationContext(), R.string.setuserinfo_fail, Toast.LENGTH_LONG)
						.show();
			}
		}
	};
}
