/*
 * Sends a single profile change for the logged-in user to the update endpoint on a worker thread,
 * and reports success or failure to a Handler. info_class picks which form field carries data,
 * sent alongside the user id from Config and the account's open uid and type. Success needs both
 * HTTP 200 and up_status 1 in the JSON reply; every other outcome sends -1.
 */
package com.work.zhibao.engine;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.work.zhibao.domain.PersonDataInfo;
import com.work.zhibao.domain.PlatformAccount;
import com.work.zhibao.util.Config;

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

/**
 * @description:更新用户信息 返回码 20=更新成功 -1=更新失败
 */
public class UpdataUserInfo implements Runnable{

	private static final String TAG="UpdataUserInfo";
	
	private Handler handler;
	private PlatformAccount account;
	private int info_class;
	private String data;
	
	public UpdataUserInfo(Handler handler, PlatformAccount account,
			int info_class, String data) {
		super();
		this.handler = handler;
		this.account = account;
		this.info_class = info_class;
		this.data = data;
	}
	
	/**
	 * Always attaches the submitted data, not the server reply, so the Handler gets the value that
	 * was sent whichever code is used.
	 */
	public void send_Broadcast(int cur) {
		Message msg_ = new Message();
		msg_.what = cur;
		msg_.obj = data;
		handler.sendMessage(msg_);
	}

	@Override
	public void run() {

		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost("http://www.jobboard.example/m/user/updateinfo");
		try {
			// 有多少个对象字段 根据实际情况修改数组的大小
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(5);
			nameValuePairs.add(new BasicNameValuePair("info_class", info_class+""));
			nameValuePairs.add(new BasicNameValuePair("user_id", Config.user_id));
			nameValuePairs.add(new BasicNameValuePair("account", account.getOpenUid()));
			nameValuePairs.add(new BasicNameValuePair("account_type", account.getOpenType()+""));
		
			// An info_class not matched by any case sends only the four common fields, with no
			// value for data.
			switch(info_class){
			case PersonDataInfo.SEX:
				nameValuePairs.add(new BasicNameValuePair("sex", data));
				break;
			case PersonDataInfo.PERSONURL:
				nameValuePairs.add(new BasicNameValuePair("person_siteurl", data));
				break;
			case PersonDataInfo.JOBKEY:
				nameValuePairs.add(new BasicNameValuePair("job_keys", data));
				break;
			case PersonDataInfo.BIRTHDAY:
				nameValuePairs.add(new BasicNameValuePair("birthday", data));
				break;
			case PersonDataInfo.WORKEXPERIENCE:
				nameValuePairs.add(new BasicNameValuePair("exp", data));
				break;
			case PersonDataInfo.CURRENTCITY:
				// data 格式为 "省:市"
				String province=data.split(":")[0];
				String city=data.split(":")[1];
				nameValuePairs.add(new BasicNameValuePair("province", province));
				nameValuePairs.add(new BasicNameValuePair("city", city));
				break;
			case PersonDataInfo.EDUCATION:
				nameValuePairs.add(new BasicNameValuePair("degree", data));
				break;
			case PersonDataInfo.JOBSTATUS:
				nameValuePairs.add(new BasicNameValuePair("job_status", data));
				break;
			}	
		
			Log.i(TAG, "发送的数据" + nameValuePairs.toString());
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "utf-8"));
			HttpResponse response = httpclient.execute(httppost);

			if (response.getStatusLine().getStatusCode() == 200) {
				String str = EntityUtils.toString(response.getEntity(), "utf-8");
				Log.i(TAG, "服务器返回到信息状态" + str.toString());
				try {
					JSONObject json = new JSONObject(str);
					int up_status=json.getInt("up_status");
					// Only up_status 1 means success; 0 or any other number sends -1.
					if(up_status==1){
						send_Broadcast(20);
					}else{
						send_Broadcast(-1);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
					send_Broadcast(-1);
				}
			} else {
				send_Broadcast(-1);
			}
		} catch (Exception e) {
			send_Broadcast(-1);
			e.printStackTrace();
		} finally {
			// The client is created per run, so its connection manager is shut down here on every
			// path, success or failure.
			httpclient.getConnectionManager().shutdown();
		}
	}
}
