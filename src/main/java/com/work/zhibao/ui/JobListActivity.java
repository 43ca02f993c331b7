/*
 * Runs a job search and shows the results one page at a time. The search conditions and title text
 * arrive in the intent. fillData fetches one page of 50 through JobService on an AsyncTask, builds
 * or extends the adapter, and saves the search to RecentlySearchDao after each non-null result. A
 * load-more footer advances startindex and calls fillData again, and the footer is removed once
 * the last page arrives. The list lives in the static mListView, so JobDetailActivity can step
 * through its items after a row is tapped.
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
import com.work.zhibao.adapter.JobListAdapter;
import com.work.zhibao.db.RecentlySearchDao;
import com.work.zhibao.domain.JobListInfo;
import com.work.zhibao.domain.RencentlySearchInfo;
import com.work.zhibao.engine.JobService;
import com.work.zhibao.util.Logger;
import com.work.zhibao.util.ServiceUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class JobListActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	public static final String SER_KEY = "com.work.zhibao.ser";
	protected static final String TAG = "JobListActivity";

	/** ListView展示 */
	public static ListView mListView;
	/** 重新搜索 **/
	private Button bt_research;
	/** 关键字 **/
	private TextView tv_keyword;
	/** 空白 */
	private RelativeLayout rl_empty;

	// 分页代码
	private Button bt_load_more;
	private View footView;

	/**
	 * Total hit count reported with the latest page. It is compared against startindex * count to
	 * tell whether more pages remain.
	 */
	private int total = 0;
	/**
	 * One-based page number sent to JobService. Load-more increments it, and a failed later load
	 * decrements it again.
	 */
	private int startindex = 1;
	private int count = 50;

	private RencentlySearchInfo info;

	// 传递参数
	private String connectString;
	private String conditions[];
	private RecentlySearchDao dao;
	private JobListAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.joblist);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		dao = new RecentlySearchDao(this);
		connectString = getIntent().getStringExtra("connectString");
		conditions = getIntent().getStringArrayExtra("conditions");
		mTextViewTitle = (TextView) findViewById(R.id.tv_title);
		mBackButton = (Button) findViewById(R.id.bt_back);
		mTextViewTitle.setText(connectString);
		mListView = (ListView) findViewById(R.id.lv_list);
		mLoading = (ProgressBar) findViewById(R.id.pb_loading);
		rl_empty = (RelativeLayout) findViewById(R.id.rl_empty);
		footView = View.inflate(JobListActivity.this, R.layout.seemore, null);
		bt_load_more = (Button) footView.findViewById(R.id.bt_load_more);
		bt_research = (Button) findViewById(R.id.bt_research);
		tv_keyword = (TextView) findViewById(R.id.tv_keyword);
		Logger.i(TAG, "connectString:" + connectString);
		try {
			// The layout text is a format template, filled with the part of connectString before
			// the first '+'; for example, 'java+Beijing' gives 'java'. With no '+', indexOf
			// returns -1 and substring throws, so the catch blanks the label.
			String text = String.format(tv_keyword.getText().toString(),
					connectString.substring(0, connectString.indexOf("+")));
			tv_keyword.setText(text);
		} catch (Exception e) {
			tv_keyword.setText("");
		}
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

		if (ServiceUtils.isConnectInternet(this)) {
			new AsyncTask<Void, Void, Map<Integer, List<JobListInfo>>>() {
				@Override
				protected void onPreExecute() {
					showLoading();
					super.onPreExecute();
				};

				@Override
				protected void onPostExecute(
						Map<Integer, List<JobListInfo>> result) {
					hideLoading();

					// 显示列表
					if (result != null) {
						List<JobListInfo> infos = null;
						Iterator<Map.Entry<Integer, List<JobListInfo>>> iter = result.entrySet()
								.iterator();
						while (iter.hasNext()) {
							Map.Entry<Integer, List<JobListInfo>> entry = iter.next();
							// If the map holds several entries, the last one iterated supplies
							// both the total and the items.
							total = entry.getKey();
							infos = entry.getValue();
						}
						if (mAdapter == null) {

							mAdapter = new JobListAdapter(JobListActivity.this,
									infos);
							// The footer is added before setAdapter, which older Android ListView
							// implementations require. It is added only when the total exceeds one
							// page.
							if (total > count) {
								mListView.addFooterView(footView);
							}
							mListView.setAdapter(mAdapter);
						} else {
							// Example with a total of 120: page 2 checks 120 > 100 and keeps the
							// footer; page 3 checks 120 > 150, appends the last items and removes
							// the footer.
							if (total > startindex * count) {
								Logger.i(TAG, "count:" + total + ","
										+ startindex * count);

								mAdapter.addMoreJob(infos);

								mAdapter.notifyDataSetChanged();
							} else {
								// 最后一页：加入数据后移除加载更多
								if (infos != null) {
									mAdapter.addMoreJob(infos);
									mAdapter.notifyDataSetChanged();
								}
								mListView.removeFooterView(footView);
							}
						}

						// 保存搜索条件
						long datetime = System.currentTimeMillis();
						// 保存搜索条件
						info = new RencentlySearchInfo(conditions[0],
								conditions[1], conditions[2], conditions[3],
								conditions[4], conditions[5], conditions[6],
								conditions[7], datetime);
						// 加入到最近搜索中
						dao.add(info);

						
					} else {
						// A null result means the fetch failed or threw, so the empty view is
						// shown. If a page was already loaded, startindex steps back so the next
						// load-more requests the same page again.
						mListView.setEmptyView(rl_empty);
						if (mAdapter != null) {
							startindex--;// 这一页没取到, 下次再取这一页
						}
					}

					super.onPostExecute(result);
				}

				@Override
				protected Map<Integer, List<JobListInfo>> doInBackground(
						Void... params) {
					Map<Integer, List<JobListInfo>> allJob = null;
					try {
						JobService job = new JobService(conditions,
								startindex, count);
						// Any exception leaves allJob null, which onPostExecute treats the same as
						// no results.
						allJob = job.getAllJob();
					} catch (Exception e) {
						e.printStackTrace();
					}
					return allJob;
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
		case R.id.bt_research:
			finish();
			break;
		case R.id.bt_back:
			finish();
			break;
		case R.id.bt_load_more:
			// 下一页
			startindex++;
			// fillData reads the incremented startindex, so this call requests the next page.
			fillData();

			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		JobListInfo info = (JobListInfo) mListView.getItemAtPosition(position);
		Intent intent = new Intent(this, JobDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable(SER_KEY, info);
		intent.putExtras(bundle);
		// position comes from the ListView and matches the index JobDetailActivity passes to
		// getItemAtPosition. No source flag is set, so the detail screen steps through this
		// activity's mListView.
		intent.putExtra("position", position);
		intent.putExtra("connectString", connectString);
		intent.putExtra("conditions", conditions);
		startActivity(intent);

	}

}
