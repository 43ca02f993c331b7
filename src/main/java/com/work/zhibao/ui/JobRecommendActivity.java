/*
 * Declares an activity whose initView, initListener and fillData overrides are all empty.
 */
package com.work.zhibao.ui;

/**
 * 推荐职位界面
 */
public class JobRecommendActivity extends BaseActivity {
	
	@Override
	public void initView() {

	}

	@Override
	public void initListener() {

	}

	@Override
	public void fillData() {

	}

}
