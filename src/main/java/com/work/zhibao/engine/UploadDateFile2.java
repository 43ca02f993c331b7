/*
 * Uploads one local file to the server as a multipart POST on whatever thread runs it, and reports
 * the outcome to the supplied Handler. The constructor stores the Handler and the file path. run
 * does all the network work, and every result, success or failure, goes back through
 * send_Broadcast, so the Handler's thread sees it instead of the worker thread.
 */
package com.work.zhibao.engine;

import android.os.Handler;
import android.os.Message;

import com.work.zhibao.util.Logger;

import java.io.File;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadDateFile2 implements Runnable {
	private Handler handler;
	private String data;
	private static final String TAG = "UploadDateFile2";

	/**
	 * 上传文件
	 * 
	 * @param handler
	 * @param data
	 */

	public UploadDateFile2(Handler handler, String data) {
		super();
		this.handler = handler;
		this.data = data;
	}

	/**
	 * Puts the command in Message.what and the text in Message.obj, then posts to the stored
	 * handler, which is why it can be called from the worker thread.
	 */
	public void send_Broadcast(int commend, String data) {
		Message msg = new Message();
		msg.what = commend;
		msg.obj = data;
		handler.sendMessage(msg);
	}

	@Override
	public void run() {
		try {
			// The path held in data is sent under the form field name file_name.
			Part[] parts = { new FilePart("file_name", new File(data)) };
			PostMethod filePost = new PostMethod(
					"http://www.jobportal.example/m/user/uploadfile");
			filePost.setRequestEntity(new MultipartRequestEntity(parts,
					filePost.getParams()));
			Logger.i(TAG, "发送给服务器的信息:" + data);

			HttpClient client = new HttpClient();
			client.getHttpConnectionManager().getParams()
					.setConnectionTimeout(5000);
			int status = client.executeMethod(filePost);
			// Only HTTP 200 is parsed, and a body with up_status 1 is passed on whole with what
			// 30. Any other status, any other up_status, a body that is not JSON, or any thrown
			// exception yields what 32 with an empty string.
			if (status == 200) {
				String reponseData = new String(filePost.getResponseBody(),
						"UTF-8");
				Logger.i(TAG, "服务器返回到信息状态" + reponseData);

				try {
					if (new JSONObject(reponseData).getInt("up_status") == 1) {
						send_Broadcast(30,
								reponseData);
					}else{
						send_Broadcast(32,
								"");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					send_Broadcast(32,
							"");
				}
			} else {
				send_Broadcast(32, "");
			}
			filePost.releaseConnection();
		} catch (Exception e) {
			send_Broadcast(32,
					"");
			e.printStackTrace();
		}
	}
}
