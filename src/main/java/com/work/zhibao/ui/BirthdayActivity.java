/*
 * The pickers are preset from the "jobbirthday" extra. Submit turns the picked date into seconds
 * at local midnight and passes it to UpdataUserInfo on a new thread, and handler closes the screen
 * on success.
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
import android.widget.NumberPicker;
import android.widget.Toast;

import com.work.zhibao.R;
import com.work.zhibao.baidu.LocationBD;
import com.work.zhibao.domain.PersonDataInfo;
import com.work.zhibao.engine.UpdataUserInfo;

import java.util.Calendar;

/**
 * 选择生日, 以unix时间戳(秒)保存到服务器, 返回"birthday"
 */
public class BirthdayActivity extends BaseActivity implements View.OnClickListener {
	private NumberPicker year;
	private NumberPicker month;
	private NumberPicker day;
	private Button submit;
	private Button cancel;
	private ProgressDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.birthday);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		pd = new ProgressDialog(this);
		pd.setMessage(getString(R.string.loading));
		year = (NumberPicker) findViewById(R.id.year);
		month = (NumberPicker) findViewById(R.id.month);
		day = (NumberPicker) findViewById(R.id.day);
		submit = (Button) findViewById(R.id.submit);
		cancel = (Button) findViewById(R.id.cancel);
		// Years run from 1950 to the current year; the day picker allows 1 to 31 whatever the
		// month.
		year.setMinValue(1950);
		year.setMaxValue(Calendar.getInstance().get(Calendar.YEAR));
		month.setMinValue(1);
		month.setMaxValue(12);
		day.setMinValue(1);
		day.setMaxValue(31);
	}

	@Override
	public void initListener() {
		submit.setOnClickListener(this);
		cancel.setOnClickListener(this);
	}

	@Override
	public void fillData() {
		// 已有生日时显示, 格式yyyy-MM-dd
		String jobbirthday = getIntent().getStringExtra("jobbirthday");
		// For example, "1988-07-15" splits into 1988, 7 and 15; a missing or empty extra falls
		// back to 1990-1-1.
		String[] date = TextUtils.isEmpty(jobbirthday) ? new String[] { "1990", "1", "1" } : jobbirthday.split("-");
		year.setValue(Integer.parseInt(date[0]));
		month.setValue(Integer.parseInt(date[1]));
		day.setValue(Integer.parseInt(date[2]));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			Calendar calendar = Calendar.getInstance();
			// clear() zeroes the time fields, so the timestamp is local midnight of the picked
			// day; Calendar months start at 0, hence the -1.
			calendar.clear();
			calendar.set(year.getValue(), month.getValue() - 1, day.getValue());
			pd.show();
			LocationBD myapp = (LocationBD) getApplication();
			// Dividing by 1000 turns milliseconds into the seconds sent as the birthday value; the
			// worker reports back through handler.
			new Thread(new UpdataUserInfo(handler, myapp.account, PersonDataInfo.BIRTHDAY, calendar.getTimeInMillis() / 1000 + "")).start();
			break;
		case R.id.cancel:
			finish();
			break;
		default:
			break;
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			pd.dismiss();
			// what 20 is taken as success, and msg.obj goes back as the "birthday" extra with
			// result code 200; anything else keeps the screen open with a failure toast. The
			// progress dialog closes in both cases.
			if (msg.what == 20) {
				Intent data = new Intent();
				data.putExtra("birthday", (String) msg.obj);
				setResult(200, data);
				finish();
			} else {
				Toast.makeText(getApplicationContext(), R.string.setuserinfo_fail, Toast.LENGTH_LONG).show();
			}
		}
	};
}
