/*
 * Failure screen shown after a job application: it shows the mailbox that was used and a link to
 * mail setup instructions, and offers a way back to the job or out. The mailbox and job come in as
 * Intent extras from ApplyActivity. fillData uses email and the views that initView assigns, so it
 * has to run after initView.
 */
package com.work.zhibao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.work.zhibao.R;

public class ApplyFailActivity extends BaseActivity implements View.OnClickListener {
	private TextView tv_mail;
	private TextView tv_mail_set;
	private Button bt_findjob;
	private Button bt_resend;
	private String email;
	private String link;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.applyfail);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		email = getIntent().getStringExtra("email");
		mTextViewTitle = (TextView) findViewById(R.id.tv_title);
		mBackButton = (Button) findViewById(R.id.bt_back);
		mTextViewTitle.setText(getString(R.string.apply_job));
		tv_mail = (TextView) findViewById(R.id.tv_mail);
		tv_mail_set = (TextView) findViewById(R.id.tv_mail_set);
		bt_findjob = (Button) findViewById(R.id.bt_findjob);
		bt_resend = (Button) findViewById(R.id.bt_resend);
	}

	@Override
	public void initListener() {
		mBackButton.setOnClickListener(this);
		bt_findjob.setOnClickListener(this);
		bt_resend.setOnClickListener(this);
		tv_mail_set.setOnClickListener(this);
	}

	@Override
	public void fillData() {
		tv_mail.setText(email);
		link = getString(R.string.debugmailset);
		// The setup link comes from a string resource wrapped in an anchor; tapping the text hands
		// that same link string to SmtpViewActivity.
		tv_mail_set.setText(Html.fromHtml("<a style=\"color:red\" href=" + link + ">设置方法</a>"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_mail_set:
			Intent mailintent = new Intent(this, SmtpViewActivity.class);
			mailintent.putExtra("link", link);
			startActivity(mailintent);
			break;
		case R.id.bt_findjob:
			Intent intent = new Intent(this, JobDetailActivity.class);
			// position defaults to 0 when the starting Intent has none, and the job is passed on
			// under the same key JobDetailActivity is given.
			intent.putExtra("position", getIntent().getIntExtra("position", 0));
			Bundle bundle = new Bundle();
			bundle.putSerializable("com.work.zhibao.ser",
					getIntent().getSerializableExtra("com.work.zhibao.ser"));
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
			break;
		// Resend only closes this screen; ApplyActivity finished itself before opening this one,
		// so nothing here reopens the form.
		case R.id.bt_resend:
			finish();
			break;
		case R.id.bt_back:
			finish();
			break;
		}
	}

}
