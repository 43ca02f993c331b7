/*
 * Offers nine company-type options and returns the tapped one to the caller: each option row sends
 * a code string under "companypropertiesid" with result code 200, then the screen closes. One
 * click handler serves the rows and the back button. Any RelativeLayout is treated as an option,
 * and other views are only checked for the back button. fillData has nothing to load.
 */
package com.work.zhibao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.work.zhibao.R;

/** 公司性质选择，选中项通过 companypropertiesid 返回 **/
public class CompanyPropertiesActivity extends BaseActivity implements View.OnClickListener  {
	/**
	 * Option rows 00 to 08; each is a clickable RelativeLayout looked up in initView.
	 */
	private RelativeLayout rl_companyproperties_00;
	private RelativeLayout rl_companyproperties_01;
	private RelativeLayout rl_companyproperties_02;
	private RelativeLayout rl_companyproperties_03;
	private RelativeLayout rl_companyproperties_04;
	private RelativeLayout rl_companyproperties_05;
	private RelativeLayout rl_companyproperties_06;
	private RelativeLayout rl_companyproperties_07;
	private RelativeLayout rl_companyproperties_08;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.companyproperties);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		mTextViewTitle = (TextView) findViewById(R.id.tv_title);// 设置和实例化标题
		mBackButton = (Button) findViewById(R.id.bt_back);
		rl_companyproperties_00 = (RelativeLayout) findViewById(R.id.rl_companyproperties_00);
		rl_companyproperties_01 = (RelativeLayout) findViewById(R.id.rl_companyproperties_01);
		rl_companyproperties_02 = (RelativeLayout) findViewById(R.id.rl_companyproperties_02);
		rl_companyproperties_03 = (RelativeLayout) findViewById(R.id.rl_companyproperties_03);
		rl_companyproperties_04 = (RelativeLayout) findViewById(R.id.rl_companyproperties_04);
		rl_companyproperties_05 = (RelativeLayout) findViewById(R.id.rl_companyproperties_05);
		rl_companyproperties_06 = (RelativeLayout) findViewById(R.id.rl_companyproperties_06);
		rl_companyproperties_07 = (RelativeLayout) findViewById(R.id.rl_companyproperties_07);
		rl_companyproperties_08 = (RelativeLayout) findViewById(R.id.rl_companyproperties_08);
		
		mTextViewTitle.setText(R.string.company_properties);
	}

	@Override
	public void initListener() {
		mBackButton.setOnClickListener(this);
		rl_companyproperties_00.setOnClickListener(this);
		rl_companyproperties_01.setOnClickListener(this);
		rl_companyproperties_02.setOnClickListener(this);
		rl_companyproperties_03.setOnClickListener(this);
		rl_companyproperties_04.setOnClickListener(this);
		rl_companyproperties_05.setOnClickListener(this);
		rl_companyproperties_06.setOnClickListener(this);
		rl_companyproperties_07.setOnClickListener(this);
		rl_companyproperties_08.setOnClickListener(this);
	}

	@Override
	public void fillData() {
	}

	@Override
	public void onClick(View v) {
		// Every option row must stay a RelativeLayout and the back button must not be one, because
		// this type check decides which branch handles the click.
		if(v instanceof RelativeLayout){
			// This stays empty for a RelativeLayout with an unlisted id, and that empty code is
			// still sent back.
			String result = "";
			switch (v.getId()) {
			case R.id.rl_companyproperties_00:
				// Codes follow the row suffix without a leading zero, running from "0" to "8".
				result = "0";
				break;

			case R.id.rl_companyproperties_01:
				result = "1";
				break;

			case R.id.rl_companyproperties_02:
				result = "2";
				break;

			case R.id.rl_companyproperties_03:
				result = "3";
				break;

			case R.id.rl_companyproperties_04:
				result = "4";
				break;

			case R.id.rl_companyproperties_05:
				result = "5";
				break;

			case R.id.rl_companyproperties_06:
				result = "6";
				break;

			case R.id.rl_companyproperties_07:
				result = "7";
				break;

			case R.id.rl_companyproperties_08:
				result = "8";
				break;

			default:
				break;
			}
			Intent data = new Intent();
			data.putExtra("companypropertiesid", result);
			// The literal 200 is used instead of RESULT_OK, so the caller must check for 200.
			setResult(200, data);
			finish();
		}else {
			switch (v.getId()) {
			case R.id.bt_back:
				// Finishing without setResult gives the caller RESULT_CANCELED and no data.
				finish();
				break;
				
			default:
				break;
			}
		}
	}

}
