/*
 * Declares a screen with no layout of its own; its three hooks are empty.
 */
package com.work.zhibao.ui;

public class JobSortActivity extends BaseActivity{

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
