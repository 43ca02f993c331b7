/*
 * Shows the job search layout; its view, listener and data hooks are all empty, so the screen has
 * no behaviour.
 */
package com.work.zhibao.ui;

import android.os.Bundle;

import com.work.zhibao.R;

public class JobSearchActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.job_search);
		super.onCreate(savedInstanceState);
		
	}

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
