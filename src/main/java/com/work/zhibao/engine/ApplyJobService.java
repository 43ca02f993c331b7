/*
 * Submits a job application as a background task. The constructor copies the applicant's file
 * names and mail credentials, plus the target job's name, company and email from a JobListInfo;
 * run() then posts them all as a UTF-8 form. The outcome reaches the caller only through the
 * Handler, as a Message whose what is 200 or 101 when the server's error_no says so. Every other
 * case, including network, status and JSON failures, sends 106. The HTTP client is shut down after
 * every run.
 */
package com.work.zhibao.engine;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.work.zhibao.domain.JobListInfo;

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

public class ApplyJobService implements Runnable {
	private static final String TAG = "ApplyJobService";
	private Handler handler;
	private String all_file_name;
	private String file_name;
	private String selfmail;
	private String mailpass;
	private String jobname;
	private String comname;
	private String email;
	private String emailname;
	private int usermail;
	private int account_type;

	public ApplyJobService(Handler handler, String all_file_name,
			String file_name, String selfmail, String mailpass,
			JobListInfo info, String emailname, int usermail, int account_type) {

		this.handler = handler;
		this.all_file_name = all_file_name;
		this.file_name = file_name;
		this.selfmail = selfmail;
		this.mailpass = mailpass;
		// Only these three fields are read from info, so later changes to the JobListInfo do not
		// reach the request; a null info throws here.
		this.jobname = info.job_name;
		this.comname = info.com_name;
		this.email = info.email;
		this.emailname = emailname;
		this.usermail = usermail;
		this.account_type = account_type;
	}

	/**
	 * Wraps the code in a fresh Message with no payload and queues it on the handler, so the
	 * receiver handles it on the handler's thread.
	 */
	public void send_Broadcast(int i) {
		Message msg_ = new Message();
		msg_.what = i;
		handler.sendMessage(msg_);
	}

	@Override
	public void run() {
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost("https://www.recruit.example/m/user/getjob");// 表单带邮箱密码, 走https
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(10);
			nameValuePairs.add(new BasicNameValuePair("all_file_name",
					this.all_file_name));
			nameValuePairs
					.add(new BasicNameValuePair("file_name", this.file_name));
			nameValuePairs
					.add(new BasicNameValuePair("selfmail", this.selfmail));
			nameValuePairs
					.add(new BasicNameValuePair("mailpass", this.mailpass));
			nameValuePairs.add(new BasicNameValuePair("jobname", this.jobname));
			nameValuePairs.add(new BasicNameValuePair("comname", this.comname));
			nameValuePairs.add(new BasicNameValuePair("email", this.email));
			nameValuePairs.add(new BasicNameValuePair("emailname",
					this.emailname));
			nameValuePairs.add(new BasicNameValuePair("usermail", this.usermail
					+ ""));
			nameValuePairs.add(new BasicNameValuePair("account_type",
					this.account_type + ""));
			// 日志中不输出邮箱密码
			List<NameValuePair> loggedPairs = new ArrayList<NameValuePair>(nameValuePairs);
			// Index 3 is mailpass because of the add order above; inserting or reordering pairs
			// before it would drop a different field from the log.
			loggedPairs.remove(3);
			Log.i(TAG, "发送的数据" + loggedPairs.toString());
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,
					"utf-8"));

			HttpResponse response = httpclient.execute(httppost);
			if (response.getStatusLine().getStatusCode() == 200) {
				String msg = EntityUtils
						.toString(response.getEntity(), "utf-8");
				Log.i(TAG, "服务器返回到信息状态" + msg.toString());
				try {
					JSONObject jsonobj = new JSONObject(msg);
					// For example, error_no 200 sends 200, 101 sends 101, and any other value such
					// as 0 sends 106.
					if (jsonobj.getInt("error_no") == 200) {
						send_Broadcast(200);
					} else if (jsonobj.getInt("error_no") == 101) {
						send_Broadcast(101);
					} else {
						send_Broadcast(106);
					}
				} catch (JSONException e) {

					e.printStackTrace();
					send_Broadcast(106);
				}
			} else {
				send_Broadcast(106);
			}
		} catch (Exception e) {
			send_Broadcast(106);
			e.printStackTrace();
		} finally {
			// Runs on success and failure alike, releasing the connections of the client created
			// for this call.
			httpclient.getConnectionManager().shutdown();
		}
	}
}
