/*
 * Lets the user pick a province on the way to choosing a city, then passes the chosen city back to
 * whoever started it. The city name from the "currentcity" extra is shown at the top, and the
 * province names come from the province_item string array. Tapping a province starts CityActivity
 * for a result, passing along the job flags it was given. When CityActivity returns result code
 * 200 or 21, the city is forwarded under the same code and this screen closes.
 */
package com.work.zhibao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.work.zhibao.R;
import com.work.zhibao.adapter.MyProvinceAdapter;
import com.work.zhibao.util.Logger;

import java.util.ArrayList;
import java.util.Collections;

public class CurrentCityActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private String currentcity;
	/**
	 * Flags read from the launching intent; they are forwarded to CityActivity only when true.
	 */
	private boolean job;
	private boolean job_newest;
	private TextView mCurrentCity;
	private ListView mListView;
	/**
	 * Starts empty in initView and is filled once in fillData in the array's order, so a list
	 * position equals the index in province_item.
	 */
	private ArrayList<String> pros;
	private static final String TAG ="CurrentCityActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.currentcity);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		pros = new ArrayList<String>();
		mCurrentCity =(TextView) findViewById(R.id.tv_currentcity);
		mListView =(ListView) findViewById(R.id.lv_list);
		mTextViewTitle = (TextView) findViewById(R.id.tv_title);
		mBackButton = (Button) findViewById(R.id.bt_back);
		
		mTextViewTitle.setText(R.string.select_area);
		
		currentcity = getIntent().getStringExtra("currentcity");
		job = getIntent().getBooleanExtra("job", false);
		job_newest = getIntent().getBooleanExtra("job_newest", false);
		
		mCurrentCity.setText(currentcity);
	}

	@Override
	public void initListener() {
		mBackButton.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
		
	}

	@Override
	public void fillData() {
		String[] provinces = getResources().getStringArray(R.array.province_item);
		Collections.addAll(pros, provinces);
		mListView.setAdapter(new MyProvinceAdapter(this, pros));
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The adapter is built on pros, so this returns the province name at the tapped index.
		String province = (String) mListView.getItemAtPosition(position);
		Logger.i(TAG, province);
		Intent intent = new Intent(this, CityActivity.class);
		if(job){
			intent.putExtra("job", job);
		}
		if(job_newest){
			intent.putExtra("job_newest", job_newest);
		}
		// The zero-based list position, for example 0 for the first entry of province_item, goes
		// out as the province id.
		intent.putExtra("provinceid", position);
		intent.putExtra("province", province);
		// Request code 0 is not checked in onActivityResult; only the result code is used there.
		startActivityForResult(intent, 0);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For both 200 and 21, the "city" extra is copied into a fresh intent under the same code
		// and this activity finishes. Any other code, such as a cancelled CityActivity, leaves
		// this screen open.
		if(resultCode ==200){
		String city = data.getStringExtra("city");
		Intent citydata = new Intent();
		citydata.putExtra("city", city);
		setResult(200, citydata);
		finish();
		}else if (resultCode==21) {
			String city  = data.getStringExtra("city");
			Intent citydata = new Intent();
			citydata.putExtra("city", city);
			setResult(21, citydata);
			finish();
		}
	}

}
