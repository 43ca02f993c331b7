/*
 * Shows one company's details: it reads a company id from the launching intent, fetches that
 * company's record off the main thread and fills the text views, with buttons to go back, open the
 * main screen or list the company's jobs. The views are looked up in initView, listeners are
 * attached in initListener, and fillData starts the fetch. comid, set in initView, is shared by
 * the fetch and the job-list button.
 */
package com.work.zhibao.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.work.zhibao.R;
import com.work.zhibao.domain.CompanyInfo;
import com.work.zhibao.engine.CompanyDetailService;
import com.work.zhibao.util.ServiceUtils;

public class CompanyDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView tv_comname;
	private TextView tv_com_descript;
	private TextView tv_company_city;
	private Button bt_all_job;
	private TextView tv_company_size;
	private TextView tv_company_type;
	private TextView tv_company_pro;
	/**
	 * Company id from the "comid" extra; it is 0 when the extra is missing, and it is passed
	 * unchanged to the service and to the job list.
	 */
	private int comid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.companydetail);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		comid = getIntent().getIntExtra("comid", 0);
		mTextViewTitle = (TextView) findViewById(R.id.tv_title);// 设置和实例化标题
		mBackButton = (Button) findViewById(R.id.bt_back);
		mHomeButton = (Button) findViewById(R.id.bt_home);
		mLoading = (ProgressBar) findViewById(R.id.pb_loading);
		bt_all_job = (Button) findViewById(R.id.bt_all_job);
		mTextViewTitle.setText(getString(R.string.company_detail));

		tv_comname = (TextView) findViewById(R.id.tv_comname);// 公司名称
		tv_company_pro = (TextView) findViewById(R.id.tv_company_pro);// 所属行业
		tv_company_type = (TextView) findViewById(R.id.tv_company_type);// 公司性质
		tv_company_size = (TextView) findViewById(R.id.tv_company_size);// 公司规模
		tv_company_city = (TextView) findViewById(R.id.tv_company_city);// 公司城市
		tv_com_descript = (TextView) findViewById(R.id.tv_com_descript);// 公司描述
		
		mHomeButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void initListener() {
		mBackButton.setOnClickListener(this);
		mHomeButton.setOnClickListener(this);
		bt_all_job.setOnClickListener(this);
	}

	@Override
	public void fillData() {
		// Without a connection nothing is fetched and only a toast is shown, so the fields keep
		// whatever text the layout gives them.
		boolean isNet = ServiceUtils.isConnectInternet(this);
		if (isNet) {

			new AsyncTask<Void, Void, CompanyInfo>() {
				protected void onPreExecute() {
					showLoading();
					super.onPreExecute();
				}

				protected void onPostExecute(CompanyInfo result) {
					hideLoading();
					if (result != null) {
						tv_comname.setText(result.com_name);
						tv_company_pro.setText(result.com_industry);
						tv_company_type.setText(result.com_type);
						tv_company_size.setText(result.com_size);
						tv_company_city.setText(result.com_city);

						// The intro is parsed as HTML so its markup shows as styled text rather
						// than as raw tags.
						tv_com_descript.setText(Html
								.fromHtml(result.com_intro));
					} else {
						// A null result covers both a request that threw (the exception is
						// swallowed in doInBackground) and a service that returned null.
						showToast(getString(R.string.no_company_detail));
					}
					super.onPostExecute(result);
				}

				@Override
				protected CompanyInfo doInBackground(Void... arg0) {
					CompanyInfo company = null;
					CompanyDetailService companyservice = new CompanyDetailService(
							comid);
					try {
						// Runs on a worker thread; any exception is printed and leaves company
						// null, which onPostExecute turns into the no-detail toast.
						company = companyservice.getCompany();
					} catch (Exception e) {
						e.printStackTrace();
					}
					return company;
				}

			}.execute();
		} else {
			showToast(getString(R.string.neterror));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back:
			this.finish();
			break;
		case R.id.bt_home:
			home();
			break;
		case R.id.bt_all_job:
			Intent companyalljob = new Intent(this,
					CompanyAllJobActivity.class);
			companyalljob.putExtra("comid", comid);
			startActivity(companyalljob);
			// This screen closes after the job list opens, so pressing back from the job list
			// skips this detail page.
			this.finish();
			break;
		default:
			break;
		}

	}

	/**
	 * Opens the main screen on top of this one; this activity is not finished.
	 */
	private void home() {
		Intent myintent = new Intent(this, MainActivity.class);
		startActivity(myintent);
	}
}
