/*
 * Offers twelve pay options and returns the tapped one to the caller: each option row sends a code
 * string under "companypayid" with result code 200, then the screen closes. The rows and the back
 * button share one click handler, which tells them apart by type. Any RelativeLayout click returns
 * a result, and any other view is only checked for the back button. fillData has nothing to load.
 */
package com.work.zhibao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.work.zhibao.R;

/** 薪资选择，选中项通过 companypayid 返回 **/
public class CompanyPayActivity extends BaseActivity implements View.OnClickListener  {
	/**
	 * Option rows 00 to 11; each is a clickable RelativeLayout looked up in initView.
	 */
	private RelativeLayout rl_companypay_00;
	private RelativeLayout rl_companypay_01;
	private RelativeLayout rl_companypay_02;
	private RelativeLayout rl_companypay_03;
	private RelativeLayout rl_companypay_04;
	private RelativeLayout rl_companypay_05;
	private RelativeLayout rl_companypay_06;
	private RelativeLayout rl_companypay_07;
	private RelativeLayout rl_companypay_08;
	private RelativeLayout rl_companypay_09;
	private RelativeLayout rl_companypay_10;
	private RelativeLayout rl_companypay_11;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.companypay);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		mTextViewTitle = (TextView) findViewById(R.id.tv_title);// 设置和实例化标题
		mBackButton = (Button) findViewById(R.id.bt_back);
		rl_companypay_00 = (RelativeLayout) findViewById(R.id.rl_companypay_00);
		rl_companypay_01 = (RelativeLayout) findViewById(R.id.rl_companypay_01);
		rl_companypay_02 = (RelativeLayout) findViewById(R.id.rl_companypay_02);
		rl_companypay_03 = (RelativeLayout) findViewById(R.id.rl_companypay_03);
		rl_companypay_04 = (RelativeLayout) findViewById(R.id.rl_companypay_04);
		rl_companypay_05 = (RelativeLayout) findViewById(R.id.rl_companypay_05);
		rl_companypay_06 = (RelativeLayout) findViewById(R.id.rl_companypay_06);
		rl_companypay_07 = (RelativeLayout) findViewById(R.id.rl_companypay_07);
		rl_companypay_08 = (RelativeLayout) findViewById(R.id.rl_companypay_08);
		rl_companypay_09 = (RelativeLayout) findViewById(R.id.rl_companypay_09);
		rl_companypay_10 = (RelativeLayout) findViewById(R.id.rl_companypay_10);
		rl_companypay_11 = (RelativeLayout) findViewById(R.id.rl_companypay_11);
		
		mTextViewTitle.setText(R.string.company_pay);
	}

	@Override
	public void initListener() {
		mBackButton.setOnClickListener(this);
		rl_companypay_00.setOnClickListener(this);
		rl_companypay_01.setOnClickListener(this);
		rl_companypay_02.setOnClickListener(this);
		rl_companypay_03.setOnClickListener(this);
		rl_companypay_04.setOnClickListener(this);
		rl_companypay_05.setOnClickListener(this);
		rl_companypay_06.setOnClickListener(this);
		rl_companypay_07.setOnClickListener(this);
		rl_companypay_08.setOnClickListener(this);
		rl_companypay_09.setOnClickListener(this);
		rl_companypay_10.setOnClickListener(this);
		rl_companypay_11.setOnClickListener(this);
	}

	@Override
	public void fillData() {
	}

	@Override
	public void onClick(View v) {
		// Because the handler branches on view type, every option row must stay a RelativeLayout
		// and the back button must not be one, or clicks land in the wrong branch.
		if(v instanceof RelativeLayout){
			// This stays empty for a RelativeLayout with an unlisted id, and the empty code is
			// still returned to the caller.
			String result = "";
			switch (v.getId()) {
			case R.id.rl_companypay_00:
				// The first row returns the two-character code "00". Rows 01 to 11 return the
				// number without a leading zero, so row 05 gives "5".
				result = "00";
				break;

			case R.id.rl_companypay_01:
				result = "1";
				break;

			case R.id.rl_companypay_02:
				result = "2";
				break;

			case R.id.rl_companypay_03:
				result = "3";
				break;

			case R.id.rl_companypay_04:
				result = "4";
				break;

			case R.id.rl_companypay_05:
				result = "5";
				break;


			case R.id.rl_companypay_06:
				result = "6";
				break;

			case R.id.rl_companypay_07:
				result = "7";
				break;

			case R.id.rl_companypay_08:
				result = "8";
				break;

			case R.id.rl_companypay_09:
				result = "9";
				break;

			case R.id.rl_companypay_10:
				result = "10";
				break;

			case R.id.rl_companypay_11:
				result = "11";
				break;

			default:
				break;
			}
			Intent data = new Intent();
			data.putExtra("companypayid", result);
			// The result code is the literal 200, not RESULT_OK, so the caller must compare
			// against 200.
			setResult(200, data);
			finish();
		}else {
			switch (v.getId()) {
			case R.id.bt_back:
				// Back finishes without setResult, so the caller receives RESULT_CANCELED and no
				// data.
				finish();
				break;
				
			default:
				break;
			}
		}
	}

}
