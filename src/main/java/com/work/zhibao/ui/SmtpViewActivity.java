/*
 * Shows the page named by the "link" extra in a WebView. initView finds the view and fillData
 * loads the address, so fillData needs initView to have run first.
 */
package com.work.zhibao.ui;

import android.os.Bundle;
import android.webkit.WebView;

import com.work.zhibao.R;

/**
 * 显示邮箱设置方法的网页
 */
public class SmtpViewActivity extends BaseActivity {
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.smtp_webview);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		webView = (WebView) findViewById(R.id.webView);
	}

	@Override
	public void initListener() {
	}

	@Override
	public void fillData() {
		webView.loadUrl(getIntent().getStringExtra("link"));
	}
}
