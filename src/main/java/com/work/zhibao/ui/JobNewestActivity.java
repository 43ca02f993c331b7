/*
 * Overrides BaseActivity's initView, initListener and fillData hooks, each with an empty body.
 */
package com.work.zhibao.ui;

public class JobNewestActivity extends BaseActivity {
	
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
