/*
 * Uploads a local file together with the user's identity fields as a multipart POST to the profile
 * update endpoint, on a worker thread. The outcome goes to a Handler. On HTTP 200 with up_status 1
 * it sends what=20 with the server's JSON body; otherwise it sends what=-1 with an empty string.
 */
package com.work.zhibao.engine;

import android.os.Handler;
import android.os.Message;

import com.work.zhibao.domain.PlatformAccount;
import com.work.zhibao.util.Config;
import com.work.zhibao.util.Logger;

import java.io.File;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description:上传用户信息和头像图片
 */
public class UploadDateFile implements Runnable {

	private static final String TAG = "UploadDateFile";
	private Handler handler;
	private PlatformAccount account;
	private int info_class;
	/**
	 * Path of the file to upload; it becomes the FilePart named file_name.
	 */
	private String data;

	public UploadDateFile(Handler handler, PlatformAccount account,
			int info_class, String data) {
		super();
		this.handler = handler;
		this.account = account;
		this.info_class = info_class;
		this.data = data;
	}

	/**
	 * 根据上传结果给予返回码 20=上传成功 -1=上传失败
	 */
	public void send_Broadcast(int cur, String mesg) {
		Message msg_ = new Message();
		msg_.what = cur;
		msg_.obj = mesg;
		handler.sendMessage(msg_);
	}

	@Override
	public void run() {

		try {
			// FilePart throws FileNotFoundException for a missing path, which the outer catch
			// turns into -1.
			Part[] part = { new StringPart("info_class", info_class + ""),
					new StringPart("user_id", Config.user_id),
					new StringPart("account", account.getOpenUid()),
					new StringPart("account_type", account.getOpenType() + ""),
					new FilePart("file_name", new File(data)) };
			PostMethod filepost = new PostMethod("http://www.jobboard.example/m/user/updateinfo");
			filepost.setRequestEntity(new MultipartRequestEntity(part,
					filepost.getParams()));
			Logger.i(TAG, "发送给服务器的信息:"+ data);
			HttpClient client = new HttpClient();
			// Connecting gives up after 5000 ms, and that failure reaches the outer catch as -1.
			client.getHttpConnectionManager().getParams()
					.setConnectionTimeout(5000);
			int status = client.executeMethod(filepost);
			if (status == HttpStatus.SC_OK) {
				// The body is decoded with the platform default charset.
				String res_data = new String(filepost.getResponseBody());
				Logger.i(TAG, "服务器返回到信息状态" + res_data);
				try {
					JSONObject json = new JSONObject(res_data);
					int up_status = json.getInt("up_status");
					if (up_status == 1) {
						// Only on success does the Handler receive the raw response body.
						send_Broadcast(20, res_data);
					} else {
						send_Broadcast(-1, "");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					send_Broadcast(-1, "");
				}
			} else {
				send_Broadcast(-1, "");
			}
			filepost.releaseConnection();
		} catch (Exception e) {
			send_Broadcast(-1, "");
			e.printStackTrace();
		}
	}
}
