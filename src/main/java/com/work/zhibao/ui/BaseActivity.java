/*
 * Base for screens that share one setup order: onCreate adds the activity to Config.activityList,
 * then calls initView, initListener and fillData in turn. A subclass must call setContentView
 * before super.onCreate and assign mLoading in initView before showLoading or hideLoading run.
 * Resume and pause are reported to StatService.
 */
package com.work.zhibao.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.work.zhibao.ui.stub.MyToast;
import com.work.zhibao.util.Config;

public abstract class BaseActivity extends Activity {
	
	public TextView mTextViewTitle;
	public Button mBackButton;
	public Button mSaveButton;
	public Button mHomeButton;
	public ProgressBar mLoading;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Config.activityList.add(this);
		
		initView();
		initListener();
		fillData();
	}
	
	public abstract void initView();

	public abstract void initListener();

	public abstract void fillData();

	public void showLoading(){
		mLoading.setVisibility(View.VISIBLE);
	}

	public void hideLoading(){
		// INVISIBLE keeps the spinner's space in the layout.
		mLoading.setVisibility(View.INVISIBLE);
	}
	public void showToast(String str){
		MyToast.showToast(this, str);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	
	
}
