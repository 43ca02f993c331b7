/*
 * Searches companies by the name passed in the "connectString" extra and lists the results fifty
 * at a time, with a "load more" footer and a tap-through to CompanyDetailActivity. fillData
 * fetches page startindex on a background task. The result handler either creates the adapter for
 * the first page or appends to it, uses total to decide whether the footer stays, and records the
 * search in the recent-search store. A failed or offline fetch of a later page steps startindex
 * back, so the next tap retries the same page.
 */
package com.work.zhibao.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.work.zhibao.R;
import com.work.zhibao.adapter.CompanyListAdapter;
import com.work.zhibao.db.RecentlySearchDao;
import com.work.zhibao.domain.CompanyListInfo;
import com.work.zhibao.domain.RencentlySearchCompanyInfo;
import com.work.zhibao.engine.CompanyService;
import com.work.zhibao.util.Logger;
import com.work.zhibao.util.ServiceUtils;

import java.util.List;

/** 公司搜索 **/
public class CompanyListActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	protected static final String TAG = "CompanyListActivity";
	private View footView;
	private String connectString;// 上一个页面传过来的公司名
	private Button bt_load_more;
	public static ListView mListView;
	private CompanyListAdapter mAdapter;
	private RelativeLayout rl_empty;
	/**
	 * Total hits, read from the first row of each returned page.
	 */
	private int total = 0;// 搜索结果的总数
	/**
	 * 1-based page number sent to the service; the load-more button raises it before each fetch.
	 */
	private int startindex = 1;
	/**
	 * Page size sent to the service; also the threshold for showing the footer.
	 */
	private int count = 50;
	private RecentlySearchDao dao;
	private RencentlySearchCompanyInfo info;
	private Button bt_research;
	private TextView tv_keyword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.companylist);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		dao = new RecentlySearchDao(this);
		connectString = getIntent().getStringExtra("connectString");
		mTextViewTitle = (TextView) findViewById(R.id.tv_title);// 设置和实例化标题
		mBackButton = (Button) findViewById(R.id.bt_back);
		mTextViewTitle.setText(connectString);
		mListView = (ListView) findViewById(R.id.lv_list);
		mLoading = (ProgressBar) findViewById(R.id.pb_loading);
		rl_empty = (RelativeLayout) findViewById(R.id.rl_empty);

		footView = View.inflate(this, R.layout.seemore, null);
		bt_load_more = (Button) footView.findViewById(R.id.bt_load_more);
		bt_research = (Button) findViewById(R.id.bt_research);
		
		tv_keyword = (TextView) findViewById(R.id.tv_keyword);
		// The layout's text for tv_keyword is used as a format pattern, with the search string
		// substituted into it.
		String text = String.format(tv_keyword.getText().toString(),connectString);
		tv_keyword.setText(text);
	}

	@Override
	public void initListener() {
		mBackButton.setOnClickListener(this);
		bt_load_more.setOnClickListener(this);
		bt_research.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void fillData() {
		boolean isNet = ServiceUtils.isConnectInternet(this);
		if (isNet) {

			new AsyncTask<Void, Void, List<CompanyListInfo>>() {
				protected void onPreExecute() {
					showLoading();
					super.onPreExecute();
				}

				protected void onPostExecute(List<CompanyListInfo> result) {
					hideLoading();
					if (result != null) {
						total = result.get(0).total;
						if (mAdapter == null) {
							mAdapter = new CompanyListAdapter(
									CompanyListActivity.this, result);
							if (total > count) {
								// The footer is added only when there is more than one page, for
								// example when total is 120 and the page size is 50. It is added
								// before setAdapter, which older ListView versions require.
								mListView.addFooterView(footView);
							}
							mListView.setAdapter(mAdapter);

						} else {

							// More pages remain while total exceeds the rows requested so far.
							// With a total of 120, page 2 gives 120 > 100 and the footer stays;
							// page 3 gives 120 > 150, which is false, so the footer is removed.
							if (total > startindex * count) {
								Logger.i(TAG, "count:"
										+ total
										+ ","
										+ startindex
										* count);
								mAdapter.addMoreCompany(result);
								mAdapter.notifyDataSetChanged();
							} else {
								mAdapter.addMoreCompany(result);
								mAdapter.notifyDataSetChanged();
								mListView.removeFooterView(footView);
							}
						}
						// 将搜索的公司保存到最近搜索
						long datetime = System.currentTimeMillis();
						// Every successful page load calls addcompany again with the same term and
						// the current time, so loading more pages repeats the save.
						info = new RencentlySearchCompanyInfo(connectString, datetime);
						dao.addcompany(info);
					} else {
						// The empty view only appears while the list has no rows, so a failed
						// later page leaves the rows already loaded on screen.
						mListView.setEmptyView(rl_empty);
						if (mAdapter != null) {
							startindex--;// 这一页没取到, 下次再取这一页
						}
					}

					super.onPostExecute(result);
				}

				@Override
				protected List<CompanyListInfo> doInBackground(Void... arg0) {
					List<CompanyListInfo> listcompany = null;
					try {
						CompanyService company = new CompanyService(
								connectString, startindex, count);
						listcompany = company.getAllCompany();
					} catch (Exception e) {
						e.printStackTrace();
					}
					return listcompany;
				}

			}.execute();
		} else {
			showToast(getString(R.string.neterror));
			if (mAdapter != null) {
				startindex--;// 这一页没取到, 下次再取这一页
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back:
			this.finish();
			break;
		case R.id.bt_load_more:
			// The page is advanced before fetching; fillData steps it back if that fetch fails or
			// there is no network.
			startindex++;
			fillData();
			break;
		case R.id.bt_research:
			// Search-again just closes this screen and returns to the one that launched it.
			this.finish();
			break;

		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		CompanyListInfo info = (CompanyListInfo) mListView
				.getItemAtPosition(position);
		Intent intent = new Intent(this, CompanyDetailActivity.class);
		intent.putExtra("comid", info.com_id);
		startActivity(intent);
	}


}
