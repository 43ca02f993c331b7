/*
 * Offers six company-size options and returns the tapped one to the caller: each option row sends
 * a code string under "companyscaleid" with result code 200 and closes the screen. The rows and
 * the back button share one click handler that tells them apart by view type. fillData has nothing
 * to load.
 */
package com.work.zhibao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.work.zhibao.R;

/** 公司规模选择，选中项通过 companyscaleid 返回 **/
public class CompanyScaleActivity extends BaseActivity implements View.OnClickListener  {
	/**
	 * Option rows 00 to 05; each is a clickable RelativeLayout looked up in initView.
	 */
	private RelativeLayout rl_companyscale_00;
	private RelativeLayout rl_companyscale_01;
	private RelativeLayout rl_companyscale_02;
	private RelativeLayout rl_companyscale_03;
	private RelativeLayout rl_companyscale_04;
	private RelativeLayout rl_companyscale_05;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.companyscale);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		mTextViewTitle = (TextView) findViewById(R.id.tv_title);// 设置和实例化标题
		mBackButton = (Button) findViewById(R.id.bt_back);
		rl_companyscale_00 = (RelativeLayout) findViewById(R.id.rl_companyscale_00);
		rl_companyscale_01 = (RelativeLayout) findViewById(R.id.rl_companyscale_01);
		rl_companyscale_02 = (RelativeLayout) findViewById(R.id.rl_companyscale_02);
		rl_companyscale_03 = (RelativeLayout) findViewById(R.id.rl_companyscale_03);
		rl_companyscale_04 = (RelativeLayout) findViewById(R.id.rl_companyscale_04);
		rl_companyscale_05 = (RelativeLayout) findViewById(R.id.rl_companyscale_05);
		mTextViewTitle.setText(R.string.company_scale);
	}

	@Override
	public void initListener() {
		mBackButton.setOnClickListener(this);
		rl_companyscale_00.setOnClickListener(this);
		rl_companyscale_01.setOnClickListener(this);
		rl_companyscale_02.setOnClickListener(this);
		rl_companyscale_03.setOnClickListener(this);
		rl_companyscale_04.setOnClickListener(this);
		rl_companyscale_05.setOnClickListener(this);
	}

	@Override
	public void fillData() {
	}

	@Override
	public void onClick(View v) {
		// Any RelativeLayout click is taken as a choice, so the back button must not be one.
		if(v instanceof RelativeLayout){
			String result = "";
			switch (v.getId()) {
			case R.id.rl_companyscale_00:
				// Codes follow the row suffix without a leading zero, from "0" to "5"; an unlisted
				// RelativeLayout id returns an empty code.
				result = "0";
				break;
				
			case R.id.rl_companyscale_01:
				result = "1";
				break;
				
			case R.id.rl_companyscale_02:
				result = "2";
				break;
				
			case R.id.rl_companyscale_03:
				result = "3";
				break;
				
			case R.id.rl_companyscale_04:
				result = "4";
				break;
				
			case R.id.rl_companyscale_05:
				result = "5";
				break;
				
			default:
				break;
			}
			Intent data = new Intent();
			data.putExtra("companyscaleid", result);
			// The caller must check for the literal 200, not RESULT_OK.
			setResult(200, data);
			finish();
		}else {
			switch (v.getId()) {
			case R.id.bt_back:
				// Back finishes without a result, so the caller gets RESULT_CANCELED.
				finish();
				break;
				
			default:
				break;
			}
		}
	}

}
