/*
 * Offers four job-type rows. Tapping a row returns its code, '0' to '3', under jobpropertiesid
 * with result code 200, then closes the screen. The back button closes the screen without setting
 * a result.
 */
package com.work.zhibao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.work.zhibao.R;

public class JobPropertiesActivity extends BaseActivity implements
		View.OnClickListener {
	/** 全职 */
	private RelativeLayout rl_jobproperties_00;

	/** 兼职 */
	private RelativeLayout rl_jobproperties_01;

	/** 实习 */
	private RelativeLayout rl_jobproperties_02;

	/** 劳务派遣 */
	private RelativeLayout rl_jobproperties_03;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.jobproperties);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		mTextViewTitle = (TextView) findViewById(R.id.tv_title);
		mBackButton = (Button) findViewById(R.id.bt_back);

		rl_jobproperties_00 = (RelativeLayout) findViewById(R.id.rl_jobproperties_00);
		rl_jobproperties_01 = (RelativeLayout) findViewById(R.id.rl_jobproperties_01);
		rl_jobproperties_02 = (RelativeLayout) findViewById(R.id.rl_jobproperties_02);
		rl_jobproperties_03 = (RelativeLayout) findViewById(R.id.rl_jobproperties_03);

		mTextViewTitle.setText(R.string.job_properties);
	}

	@Override
	public void initListener() {
		mBackButton.setOnClickListener(this);

		rl_jobproperties_00.setOnClickListener(this);
		rl_jobproperties_01.setOnClickListener(this);
		rl_jobproperties_02.setOnClickListener(this);
		rl_jobproperties_03.setOnClickListener(this);
	}

	@Override
	public void fillData() {

	}

	@Override
	public void onClick(View v) {
		// The four rows are the only RelativeLayouts given this listener, so the type test
		// separates them from the back button.
		if (v instanceof RelativeLayout) {
			String result = "";
			switch (v.getId()) {
			case R.id.rl_jobproperties_00:
				// 全职
				result = "0";
				break;
			case R.id.rl_jobproperties_01:
				// 兼职
				result = "1";
				break;
			case R.id.rl_jobproperties_02:
				// 实习
				result = "2";
				break;
			case R.id.rl_jobproperties_03:
				// 劳务派遣
				result = "3";
				break;

			default:
				break;
			}
			Intent data = new Intent();
			data.putExtra("jobpropertiesid", result);
			// Callers must check for result code 200, because RESULT_OK is -1.
			setResult(200, data);
			finish();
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
