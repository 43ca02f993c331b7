/*
 * Runs on a worker thread, posts the app's current version number as a form field to the server's
 * version endpoint, and reports the result to the caller's Handler as a Message. On HTTP 200 the
 * response body goes back with what=200. Any other status, or any exception, yields what=201 with
 * an empty string, so the Handler gets exactly one message per run.
 */
package com.work.zhibao.engine;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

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

/**
 * @description:获取服务器最新的版本信息
 */
public class GetVersionService implements Runnable {

	private static final String TAG="GetVersionService";	
	private Handler handler;
	private String version;

	public GetVersionService(Handler handler,int version) {
		super();
		this.handler=handler;
		// Stored as text because the form field is a string; e.g. 12 becomes "12".
		this.version=version+"";
	}
	
	/**
	 * 根据实际情况给予返回码
	 * current
	 * 200=获取到服务器到数据
	 * 201=获取服务器到数据异常
	 */
	public void send_Broadcast(int current,String version) {
		Message msg_=new Message();
		msg_.what=current;	
		msg_.obj=version;
		handler.sendMessage(msg_);
	}

	@Override
	public void run() {
		HttpClient httpclient=new DefaultHttpClient();
		HttpPost httppost=new HttpPost("http://www.jobboard.example/m/user/getversion");
		try{	
			//有多少个对象字段 根据实际情况修改数组的大小
			List<NameValuePair> nameValuePairs=new ArrayList<NameValuePair>(1);		
			nameValuePairs.add(new BasicNameValuePair("version", version));		
			Log.i(TAG, "发送的数据"+nameValuePairs.toString());
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,"utf-8"));			
			HttpResponse response=httpclient.execute(httppost);

			// Only the status code is checked here; the body is passed on unparsed, so the Handler
			// has to interpret it.
			if(response.getStatusLine().getStatusCode()==200){
				String str=EntityUtils.toString(response.getEntity(),"utf-8");
				Log.i(TAG, "服务器返回到信息状态"+str.toString());			
				send_Broadcast(200,str);
			}else{
				send_Broadcast(201,"");
			}		
		}catch(Exception e){
			send_Broadcast(201,"");
			e.printStackTrace();
		}	
	}
}
