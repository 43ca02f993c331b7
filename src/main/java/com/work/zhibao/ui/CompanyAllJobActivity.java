/*
 * Lists all jobs of one company, named by the comid extra, in pages of 50 loaded through
 * CompanyAllJobService in an AsyncTask. fillData loads the page given by startindex, and the
 * load-more footer increments startindex and calls fillData again. A failed or offline load steps
 * startindex back so the same page is tried next time. Tapping a job opens JobDetailActivity and
 * sets Data's company mark, which ApplySuccessActivity later reads to come back to a company job
 * list.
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
import com.work.zhibao.data.Data;
import com.work.zhibao.domain.JobListInfo;
import com.work.zhibao.engine.CompanyAllJobService;
import com.work.zhibao.util.Logger;
import com.work.zhibao.util.ServiceUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * @ClassName:CompanyAllJobActivity
 * @Description:企业所有职位界面
 */
public class CompanyAllJobActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	public static ListView mComListView;
	private RelativeLayout rl_empty;
	private View footView;
	private Button bt_load_more;// 加载更多按钮
	private JobListAdapter mAdapter;
	protected static final String TAG = "CompanyAllJobActivity";
	/**
	 * Job count reported by the service; compared with startindex times count to decide whether
	 * more pages remain.
	 */
	private int total = 0;
	/**
	 * 1-based page number of the latest request; count is the page size.
	 */
	private int startindex = 1;
	private int count = 50;
	private int comid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.companyalljob);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		// Defaults to 0 when the extra is missing.
		comid = getIntent().getIntExtra("comid", 0);
		mTextViewTitle = (TextView) findViewById(R.id.tv_title);
		mBackButton = (Button) findViewById(R.id.bt_back);
		mHomeButton = (Button) findViewById(R.id.bt_home);
		// 设置标题
		mTextViewTitle.setText(getString(R.string.company_alljob));
		// 找到对应的ListView控件
		mComListView = (ListView) findViewById(R.id.lv_list);
		mLoading = (ProgressBar) findViewById(R.id.pb_loading);
		// 找到空的控件提示
		rl_empty = (RelativeLayout) findViewById(R.id.rl_empty);
		// 用于查看更多的条目布局文件
		footView = View.inflate(this, R.layout.seemore, null);
		bt_load_more = (Button) footView.findViewById(R.id.bt_load_more);
		mHomeButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void initListener() {
		mBackButton.setOnClickListener(this);
		mHomeButton.setOnClickListener(this);
		bt_load_more.setOnClickListener(this);
		mComListView.setOnItemClickListener(this);
	}

	@Override
	public void fillData() {
		// 异步实现数据的填充
		if (ServiceUtils.isConnectInternet(this)) {
			new AsyncTask<Void, Void, Map<Integer, List<JobListInfo>>>() {
				protected void onPreExecute() {
					showLoading();// 显示进度条
					super.onPreExecute();
				};

				@Override
				protected void onPostExecute(Map<Integer, List<JobListInfo>> result) {
					hideLoading();// 隐藏进度条
					// A null result means the request threw or returned nothing.
					if (result != null) {
						// 键为职位总数，值为本页职位
						Iterator<Map.Entry<Integer, List<JobListInfo>>> iter = result.entrySet()
								.iterator();
						List<JobListInfo> infos = null;
						// If the map holds several entries, the loop keeps the last one.
						while (iter.hasNext()) {
							Map.Entry<Integer, List<JobListInfo>> entry = iter.next();
							total = entry.getKey();
							infos = entry.getValue();
						}
						if (mAdapter == null) {
							mAdapter = new JobListAdapter(CompanyAllJobActivity.this, infos);
							// The footer is added before setAdapter, which older Android versions
							// require for footer views; for example, total 120 with count 50 shows
							// it.
							if (total > count) {
								mComListView.addFooterView(footView);// 显示footView按钮
							}
							mComListView.setAdapter(mAdapter);
						} else if (total > startindex * count) {
							Logger.i(TAG, "count:" + total + "," + startindex * count);
							mAdapter.addMoreJob(infos);
							mAdapter.notifyDataSetChanged();
						} else {// 小于或等于，加入最后一页并隐藏按钮
							if (infos != null) {
								mAdapter.addMoreJob(infos);
								mAdapter.notifyDataSetChanged();
							}
							mComListView.removeFooterView(footView);
						}
					} else {// 没有数据，显示没有数据
						mComListView.setEmptyView(rl_empty);
						if (mAdapter != null) {
							// Undoes the increment made by the load-more click; on the first load
							// there is no adapter and startindex stays 1.
							startindex--;// 这一页没取到, 下次再取这一页
						}
					}
					super.onPostExecute(result);
				}

				@Override
				protected Map<Integer, List<JobListInfo>> doInBackground(Void... params) {
					Map<Integer, List<JobListInfo>> allCompanyJob = null;
					try {
						CompanyAllJobService job = new CompanyAllJobService(comid, startindex, count);
						allCompanyJob = job.getAllCompanyJob();
					} catch (Exception e) {
						// 请求失败
						e.printStackTrace();
					}
					return allCompanyJob;
				}

			}.execute();
		} else {// 网络错误
			showToast(getString(R.string.neterror));
			// Same rollback when offline, so the next load-more press asks for the same page
			// again.
			if (mAdapter != null) {
				startindex--;// 这一页没取到, 下次再取这一页
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back:
			finish();
			// Clears the company mark so a later apply flow does not route back to a company job
			// list.
			Data.setComMark(false);
			break;
		case R.id.bt_home:
			home();
			break;
		case R.id.bt_load_more:
			// Incremented before fillData, which reads startindex when it builds the request.
			startindex++;
			fillData();
			break;

		}
	}

	/**
	 * 
	 * @Description:item点击加载详情信息
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		JobListInfo info = (JobListInfo) mComListView.getItemAtPosition(position);
		Intent intent = new Intent(this, JobDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("com.work.zhibao.ser", info);
		intent.putExtras(bundle);
		intent.putExtra("position", position);
		// The serializable key matches the one ApplySuccessActivity reads; the mark set here makes
		// its continue button reopen CompanyAllJobActivity with the job's com_id.
		intent.putExtra("companyflag", true);
		Data.setComMark(true);
		startActivity(intent);
	}

	/**
	 * 
	 * @Description:首页
	 */
	private void home() {
		// Starts MainActivity without finishing this screen.
		Intent myintent = new Intent(this, MainActivity.class);
		startActivity(myintent);

	}

}
