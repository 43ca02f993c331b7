/*
 * Hosts four JobFragment pages in a ViewPager, one per flag in FLAGS, with a row of tab labels and
 * an underline that slides under the selected tab. The selected index is kept in Data so reopening
 * restores the last page, and the activity joins Config.activityList so CustomUtils.exitProgrames
 * can finish it.
 */
package com.work.zhibao.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.work.zhibao.R;
import com.work.zhibao.data.Data;
import com.work.zhibao.util.Config;

/**
 * 职位: 搜索、分类、最新、推荐四页, 点标题或滑动切换
 */
public class JobActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * The order matches the tabs array and the page positions; a flag's index is its page number.
	 */
	private static final String[] FLAGS = { "job_search", "job_sort", "job_newest", "job_recommend" };
	private ViewPager mPager;
	private ImageView iv_bottom_line;
	private TextView[] tabs;
	private int lineWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.job);
		Config.activityList.add(this);
		tabs = new TextView[] { (TextView) findViewById(R.id.tv_tab_job_search),
				(TextView) findViewById(R.id.tv_tab_job_sort),
				(TextView) findViewById(R.id.tv_tab_job_newest),
				(TextView) findViewById(R.id.tv_tab_job_recommend) };
		for (TextView tab : tabs) {
			tab.setOnClickListener(this);
		}
		// 下划线宽度为屏幕的四分之一
		iv_bottom_line = (ImageView) findViewById(R.id.iv_bottom_line);
		lineWidth = getResources().getDisplayMetrics().widthPixels / FLAGS.length;
		iv_bottom_line.getLayoutParams().width = lineWidth;

		mPager = (ViewPager) findViewById(R.id.vPager);
		mPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return JobFragment.newInstance(FLAGS[position]);
			}

			@Override
			public int getCount() {
				return FLAGS.length;
			}
		});
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Runs for swipes and tab taps alike, since onClick only calls setCurrentItem.
				Data.setCurrIndex(position);
				iv_bottom_line.setTranslationX(position * lineWidth);
			}
		});
		mPager.setCurrentItem(Data.getCurrIndex());
		// Positioned directly because onPageSelected may not fire when the restored page is
		// already the current one.
		iv_bottom_line.setTranslationX(Data.getCurrIndex() * lineWidth);
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < tabs.length; i++) {
			if (v == tabs[i]) {
				mPager.setCurrentItem(i);
			}
		}
	}
}
