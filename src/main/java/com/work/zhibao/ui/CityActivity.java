/*
 * The city list comes from the string array that CITIES maps the "provinceid" extra to. A tap
 * either returns the city at once or, in the default mode, saves "province:city" through
 * UpdataUserInfo on a new thread and returns only after handler reports success.
 */
package com.work.zhibao.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.work.zhibao.R;
import com.work.zhibao.adapter.MyProvinceAdapter;
import com.work.zhibao.baidu.LocationBD;
import com.work.zhibao.domain.PersonDataInfo;
import com.work.zhibao.engine.UpdataUserInfo;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 选择省份下的城市. 职位搜索返回城市(200), 最新职位返回城市(21), 否则保存为用户的当前城市"省:市"后返回(200)
 */
public class CityActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	// 与R.array.province_item的顺序一致
	private static final int[] CITIES = { R.array.beijin_province_item, R.array.tianjin_province_item,
			R.array.heibei_province_item, R.array.shanxi1_province_item, R.array.neimenggu_province_item,
			R.array.liaoning_province_item, R.array.jilin_province_item, R.array.heilongjiang_province_item,
			R.array.shanghai_province_item, R.array.jiangsu_province_item, R.array.zhejiang_province_item,
			R.array.anhui_province_item, R.array.fujian_province_item, R.array.jiangxi_province_item,
			R.array.shandong_province_item, R.array.henan_province_item, R.array.hubei_province_item,
			R.array.hunan_province_item, R.array.guangdong_province_item, R.array.guangxi_province_item,
			R.array.hainan_province_item, R.array.chongqing_province_item, R.array.sichuan_province_item,
			R.array.guizhou_province_item, R.array.yunnan_province_item, R.array.xizang_province_item,
			R.array.shanxi2_province_item, R.array.gansu_province_item, R.array.qinghai_province_item,
			R.array.linxia_province_item, R.array.xinjiang_province_item, R.array.hongkong_province_item,
			R.array.aomen_province_item, R.array.taiwan_province_item };

	private ListView mListView;
	/**
	 * Province name from the intent, shown at the top and used as the prefix of the saved
	 * "province:city" value.
	 */
	private String province;
	/**
	 * job and job_newest pick the result mode; both default to false, which means saving to the
	 * server.
	 */
	private boolean job;
	private boolean job_newest;
	private ProgressDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.city);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		province = getIntent().getStringExtra("province");
		job = getIntent().getBooleanExtra("job", false);
		job_newest = getIntent().getBooleanExtra("job_newest", false);
		pd = new ProgressDialog(this);
		pd.setMessage(getString(R.string.loading));
		// mTextViewTitle and mBackButton are inherited fields, assigned here.
		mTextViewTitle = (TextView) findViewById(R.id.tv_title);
		mBackButton = (Button) findViewById(R.id.bt_back);
		mListView = (ListView) findViewById(R.id.lv_list);
		mTextViewTitle.setText(R.string.select_area);
		((TextView) findViewById(R.id.tv_currentprovince)).setText(province);
	}

	@Override
	public void initListener() {
		mBackButton.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void fillData() {
		ArrayList<String> cities = new ArrayList<String>();
		// provinceid indexes CITIES, which holds 34 arrays, so it must be 0 to 33; a missing extra
		// gives 0, the first entry.
		int provinceid = getIntent().getIntExtra("provinceid", 0);
		Collections.addAll(cities, getResources().getStringArray(CITIES[provinceid]));
		mListView.setAdapter(new MyProvinceAdapter(this, cities));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bt_back) {
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String city = (String) mListView.getItemAtPosition(position);
		// job_newest is checked first, so when both flags are true the result code is 21.
		if (job_newest) {
			returnCity(21, city);
		} else if (job) {
			returnCity(200, city);
		} else {
			pd.show();
			LocationBD myapp = (LocationBD) getApplication();
			// For example, province "P" and city "C" are sent as "P:C", which
			// CustomUtils.getCityName reduces back to "C".
			new Thread(new UpdataUserInfo(handler, myapp.account, PersonDataInfo.CURRENTCITY, province + ":" + city)).start();
		}
	}

	private void returnCity(int resultCode, String city) {
		Intent data = new Intent();
		data.putExtra("city", city);
		setResult(resultCode, data);
		finish();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			pd.dismiss();
			// what 20 is success: msg.obj, not the tapped city, is returned with code 200, while a
			// failure keeps the list open with a toast.
			if (msg.what == 20) {
				returnCity(200, (String) msg.obj);
			} else {
				Toast.makeText(getApplicationContext(), R.string.setuserinfo_fail, Toast.LENGTH_LONG).show();
			}
		}
	};
}
