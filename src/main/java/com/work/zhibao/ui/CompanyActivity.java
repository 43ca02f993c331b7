/*
 * Company search page: the user types a keyword or taps a recent search, and that keyword is
 * passed to CompanyListActivity as the connectString extra. Recent searches come from
 * RecentlySearchDao and are read again in onResume each time the page comes back. The activity
 * adds itself to Config.activityList, and a second back press within two seconds exits every
 * activity in that list.
 */
package com.work.zhibao.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.work.zhibao.R;
import com.work.zhibao.adapter.MyCompanyRencentySearchAdapter;
import com.work.zhibao.db.RecentlySearchDao;
import com.work.zhibao.domain.RencentlySearchCompanyInfo;
import com.work.zhibao.util.Config;
import com.work.zhibao.util.CustomUtils;

import java.util.List;

/**
 * @ClassName:CompanyActivity
 * @Description:企业页面
 */
public class CompanyActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private TextView tv_title;// 标题
	private EditText et_keyword;// 关键字
	private Button bt_search;// 确定
	private ListView mListView;
	private MyCompanyRencentySearchAdapter mAdapter;
	private RecentlySearchDao dao;
	private LinearLayout ll_recently_search;//显示最近搜索的条目
	private List<RencentlySearchCompanyInfo> infos;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.company);
		//添加退出列队
		Config.activityList.add(this);
		// 设置初始化的数据
		initView();
		// 对应的控件设置监听
		initListener();
	}

	/**
	 * Hides the recent-search block with INVISIBLE when the DAO returns an empty list for
	 * arguments 0 and 5. Otherwise it builds a fresh adapter and sets the ListView height from its
	 * children; this happens on every resume.
	 */
	private void initRencently() {
		// 取出最近搜索的数据库里的数据
		infos = dao.getCompanyScrollData(0, 5);
		if (infos.size() == 0) {
			ll_recently_search.setVisibility(View.INVISIBLE);
		} else {
			ll_recently_search.setVisibility(View.VISIBLE);
			mAdapter = new MyCompanyRencentySearchAdapter(this, infos);
			mListView.setAdapter(mAdapter);
			mListView.setOnItemClickListener(this);
			// 更新高度
			CustomUtils.setListViewHeightBasedOnChildren(mListView);//数据库显示的数据
		}
	}

	// 初始化所有控件
	private void initView() {
		dao = new RecentlySearchDao(this);
		ll_recently_search = (LinearLayout) findViewById(R.id.ll_recently_search);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(R.string.company_search);
		et_keyword = (EditText) findViewById(R.id.et_keyword);
		bt_search = (Button) findViewById(R.id.bt_search);
		mListView = (ListView) findViewById(R.id.lv_list);
	}

	// 对应的控件设置监听
	private void initListener() {
		bt_search.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		//填充数据
		initRencently();
		super.onResume();
		 StatService.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		 StatService.onPause(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_search:// 确定点击事件
			String keyword = et_keyword.getText().toString().trim();
			// The keyword is trimmed first, so input made only of spaces counts as empty and shows
			// the toast instead of searching.
			if (TextUtils.isEmpty(keyword)) {
				Toast.makeText(this, R.string.keyword_is_empty, Toast.LENGTH_SHORT).show();
			} else {
				// 加载企业列表
				loadCompanyListUI(keyword);
			}
			break;
		}
	}

	/**
	 * ListView的Item，拿到搜索关键字
	 * */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Reuses the keyword stored with that recent entry and sends it the same way as a typed
		// search.
		RencentlySearchCompanyInfo info = (RencentlySearchCompanyInfo) mListView.getItemAtPosition(position);
		loadCompanyListUI(info.keyword);
	}

	/**
	 * 
	 * @Description:将keyword传入CompanyList进行请求数据
	 */
	private void loadCompanyListUI(String keyword) {
		Intent intent = new Intent(this, CompanyListActivity.class);
		intent.putExtra("connectString", keyword);
		startActivity(intent);
	}

	private long firstTime = 0;

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 判断退出条件
			long secondTime = System.currentTimeMillis();
			// firstTime starts at 0, so the first press always shows the hint. Example: a press at
			// time T records T; a second press at T+1500 ms takes the exit branch, while one at
			// T+2500 ms shows the hint again and records the new time.
			if (secondTime - firstTime > 2000) {
				//提示再按一次退出
				Toast.makeText(CompanyActivity.this, R.string.retry_logout, Toast.LENGTH_SHORT)
						.show();
				firstTime = secondTime;
				return true;
			} else {
				//退出所有处于搜集列队中的Activity
				CustomUtils.exitProgrames(CompanyActivity.this);
			}
		}
		// Reached for other keys and after the exit call; a hint press has already returned true
		// above to consume the event.
		return super.onKeyUp(keyCode, event);
	}
}
