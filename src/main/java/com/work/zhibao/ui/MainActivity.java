/*
 * Hosts three tabs, job, company and more, each with an indicator inflated from a shared layout
 * and each running its own activity. Every time the tab changes, the new tab's tag is written to
 * the config preferences. onStart reads that tag back, so coming back to the screen reopens the
 * last tab; if no tag is saved, the first tab is shown. On creation the activity adds itself to
 * Config.activityList.
 */
package com.work.zhibao.ui;

import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.work.zhibao.R;
import com.work.zhibao.util.Config;

/**
 * 主界面<br>
 * 采用选项卡切换功能
 * 
 */
@SuppressWarnings("deprecation")
public class MainActivity extends TabActivity {

	private TabHost mTabHost;
	private LayoutInflater mInflater;
	private SharedPreferences sp;
	private LocalActivityManager manager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		Config.activityList.add(this);
		manager = new LocalActivityManager(this, true);
		manager.dispatchCreate(savedInstanceState);
		// Mode 0 is private mode; this file holds the tab tag that onStart reads and the listener
		// writes.
		sp = getSharedPreferences("config", 0);
		initTabHost();
	}

	@Override
	protected void onStart() {
		super.onStart();
		String tag = sp.getString("tag", "");
		// An empty string means no tab has been saved yet, for example on first launch, so the
		// first tab, job, is selected.
		if ("".equals(tag)) {
			mTabHost.setCurrentTab(0);
		} else {
			mTabHost.setCurrentTabByTag(tag);
		}
	}

	private void initTabHost() {
		mInflater = LayoutInflater.from(this);
		mTabHost = getTabHost();
		setIndicator(JobActivity.class, R.string.job,
				R.drawable.tab_job_selector, "job");
		setIndicator(CompanyActivity.class, R.string.company,
				R.drawable.tab_company_selector, "company");
		setIndicator(MoreActivity.class, R.string.more,
				R.drawable.tab_more_selector, "more");
		mTabHost.setOnTabChangedListener(new MyOnTabChangedListener());
	}

	private void setIndicator(Class activityClass, int titleResId,
			int iconResId, String tagName) {
		View view = mInflater.inflate(R.layout.main_tab_view, null);
		ImageView iv = (ImageView) view.findViewById(R.id.iv_main_tab);
		TextView tv = (TextView) view.findViewById(R.id.tv_main_tab);
		iv.setBackgroundResource(iconResId);
		tv.setText(titleResId);
		// onStart and the change listener save and match tabs by this tag, so each tab needs a
		// distinct tag.
		TabHost.TabSpec mTabSpec = mTabHost.newTabSpec(tagName);
		mTabSpec.setIndicator(view);
		Intent intent = new Intent(this, activityClass);
		mTabSpec.setContent(intent);
		mTabHost.addTab(mTabSpec);
	}

	private final class MyOnTabChangedListener implements TabHost.OnTabChangeListener {
		@Override
		public void onTabChanged(String tabId) {
			String tag = mTabHost.getCurrentTabTag();
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("tag", tag);
			// commit writes synchronously, so the tag is stored before the next onStart reads it.
			editor.commit();
		}
	}
}
