/*
 * Edits the personal URL and saves it to the server. The current URL arrives as an intent extra. A
 * save checks that the field is not empty and passes CustomUtils.isUrl, then sends it with the
 * account that MoreActivity stored on the application object. The handler returns the saved URL to
 * MoreActivity on success, or shows a toast on failure.
 */
package com.work.zhibao.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.work.zhibao.R;
import com.work.zhibao.baidu.LocationBD;
import com.work.zhibao.domain.PersonDataInfo;
import com.work.zhibao.engine.UpdataUserInfo;
import com.work.zhibao.ui.stub.MyToast;
import com.work.zhibao.util.CustomUtils;

public class PersonUrlActivity extends Activity implements View.OnClickListener{

	private Button bt_back;//返回
	private EditText et_personurl;//个人网址
	private Button bt_save;//保存
	private TextView tv_title;//标题
	/**
	 * Set only when a save starts, and cleared again once it succeeds.
	 */
	private LocationBD myapp;
	private ProgressDialog pd;
	
	private Handler handler =new Handler(){
			
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every reply ends the request, so the progress dialog is dismissed before the result
			// is checked.
			pd.dismiss();
			// 20 is the value of MoreActivity.UPDATA_SUCCESS. obj is the URL that was sent, and
			// 200 is MoreActivity.RESULT_SUCCESS, which its onActivityResult requires before
			// reading personurl_from.
			if(msg.what==20){
				myapp=null;
				Intent data=new Intent();
				data.putExtra("personurl_from", (String)msg.obj);
				setResult(200, data);
				finish();
			}else{
				Toast.makeText(PersonUrlActivity.this, R.string.setuserinfo_fail, Toast.LENGTH_LONG).show();
			}
			
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personurl);
		
		pd=new ProgressDialog(this);
		pd.setMessage(getString(R.string.loading));
		initView();
		setListener();
	}
	/**
	 * 初始化控件
	 */
	private void initView() {
		bt_back=(Button) findViewById(R.id.bt_back);
		et_personurl=(EditText) findViewById(R.id.et_personurl);
		tv_title=(TextView) findViewById(R.id.tv_title);
		bt_save=(Button) findViewById(R.id.bt_save);
		
		tv_title.setText(R.string.person_url);
		String personurl = getIntent().getStringExtra("personurl");
		// The extra is null when MoreActivity has no URL yet, and the field is then left empty.
		if(personurl!=null){
			et_personurl.setText(personurl);
		}
	}
	private void setListener() {
		bt_back.setOnClickListener(this);
		bt_save.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_save:
			String url = et_personurl.getText().toString();
			// Both checks return before the progress dialog or the thread starts, so invalid input
			// never reaches the server.
			if(TextUtils.isEmpty(url)){
				MyToast.showToast(this,getString(R.string.please_intput_url) );
				return;
			}
			
		
			if(!CustomUtils.isUrl(url)){
				MyToast.showToast(this,getString(R.string.url_error) );
				return;
			}
			
			pd.show();
			// The account is read when the user saves, so it is whatever MoreActivity stored
			// before opening this screen.
			myapp=(LocationBD) getApplication();
			new Thread(new UpdataUserInfo(handler,myapp.account,PersonDataInfo.PERSONURL,url)).start();

			
			break;
		case R.id.bt_back:
			finish();
			break;

		default:
			break;
		}
		
	}

}
