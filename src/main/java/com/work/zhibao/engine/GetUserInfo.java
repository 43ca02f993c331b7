/*
 * Performs a one-key login as a background task: run() posts the account's open uid, open type and
 * nickname as a UTF-8 form and reports back through the Handler. A parsed reply is forwarded with
 * what set to its log_status and obj holding the raw JSON text, so the receiver can parse the rest
 * itself. Any failure sends what -1 with an empty string. The HTTP client is shut down after every
 * run.
 */
package com.work.zhibao.engine;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.work.zhibao.domain.PlatformAccount;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class GetUserInfo implements Runnable {
	private static final String TAG = "GetUserInfo";
	private PlatformAccount account;
	private Handler handler;

	public GetUserInfo(Handler handler, PlatformAccount account) {

		this.handler = handler;
		this.account = account;
	}

	/**
	 * status becomes Message.what and json becomes Message.obj; the receiver has to cast obj back
	 * to String.
	 */
	public void send_Broadcast(int status, String json) {
		Message msg_ = new Message();
		msg_.what = status;
		msg_.obj = json;
		handler.sendMessage(msg_);
	}

	@Override
	public void run() {
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost("http://www.recruit.example/m/user/onekeylogin");
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(4);
			nameValuePairs.add(new BasicNameValuePair("account", account
					.getOpenUid()));// 第三方账号id
			nameValuePairs.add(new BasicNameValuePair("account_type", account
					.getOpenType() + ""));// 帐号类型
			nameValuePairs.add(new BasicNameValuePair("username", account
					.getNickName()));// 用户名
			Log.i(TAG, "发送的数据" + nameValuePairs.toString());
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,
					"utf-8"));

			HttpResponse response = httpclient.execute(httppost);
			if (response.getStatusLine().getStatusCode() == 200) {

				// 登陆返回的json数据
				String msg = EntityUtils.toString(response.getEntity(), "utf-8");
				try {
					JSONObject jsonobj = new JSONObject(msg);
					Log.i(TAG, "服务器返回到信息状态" + jsonobj.toString());
					// A reply without log_status throws JSONException and ends up as -1, so a
					// server value of -1 cannot be told apart from a failure.
					send_Broadcast(jsonobj.getInt("log_status"), msg);
				} catch (JSONException e) {

					e.printStackTrace();
					send_Broadcast(-1, "");
				}
			} else {
				send_Broadcast(-1, "");// 服务器返回错误
			}
		} catch (Exception e) {
			send_Broadcast(-1, "");
			e.printStackTrace();
		} finally {
			httpclient.getConnectionManager().shutdown();
		}

	}
}
