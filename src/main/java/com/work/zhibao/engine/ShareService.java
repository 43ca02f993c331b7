/*
 * Posts a fixed promotional message to one of three social platforms on the user's behalf, using
 * an access token the caller already holds. flag picks between two sets of string resources. Each
 * method blocks on the network and returns the platform's raw response body. The QQ and Sina
 * methods use an HttpClient from OAuth.getNewHttpClient, while the Renren method builds a signed
 * form body by hand and sends it over HttpURLConnection. Network exceptions are thrown to the
 * caller.
 */
package com.work.zhibao.engine;

import android.content.Context;

import com.work.zhibao.R;
import com.work.zhibao.oauth.OAuth;
import com.work.zhibao.util.Md5Utils;
import com.work.zhibao.util.ServiceUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public class ShareService {
	/**
	 * QQ空间分享的方法 false 投简历 true 转发
	 */
	public static String QQShare(Context context, String access_token,
			String openid, boolean flag) throws Exception {	
		String title;
		String url;
		String comment;
		String summary;
		
		if (!flag) {
			title = context.getString(R.string.qqtitle);
			url = context.getString(R.string.qqurl);
			comment = context.getString(R.string.qqcomment);
			summary = context.getString(R.string.qqsummary);
		} else {
			title = context.getString(R.string.qqtitle_share);
			url = context.getString(R.string.qqurl_share);
			comment = context.getString(R.string.qqcomment_share);
			summary = context.getString(R.string.qqsummary_share);
		}

		HttpClient request = OAuth.getNewHttpClient();
		HttpPost httpPost = new HttpPost("https://graph.qq.com/share/add_share");
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("access_token", access_token));
		params.add(new BasicNameValuePair("oauth_consumer_key",
				"YOUR_QQ_APP_ID"));
		params.add(new BasicNameValuePair("openid", openid));
		params.add(new BasicNameValuePair("title", title));
		params.add(new BasicNameValuePair("url", url));
		params.add(new BasicNameValuePair("comment", comment));
		params.add(new BasicNameValuePair("summary", summary));
		// site and fromurl both reuse the shared link url rather than separate resources.
		params.add(new BasicNameValuePair("site", url));
		params.add(new BasicNameValuePair("fromurl", url));
		httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));

		HttpResponse response = request.execute(httpPost);
		
		if (response.getStatusLine().getStatusCode() == 200) {
			InputStream inputStream = response.getEntity().getContent();
			String content = new String(ServiceUtils.readStream(inputStream));
			return content;
		}
		// A non-200 status returns the literal "error" rather than throwing, so callers must
		// compare against it.
		return "error";
	}

	/**
	 * 新浪微博分享，包括投简历和转发
	 */
	public static String SinaShare(Context context, String access_token,
			boolean flag) throws Exception {
		String message;
		if (!flag) {
			message = context.getString(R.string.sinacontent);
		} else {
			message = context.getString(R.string.sinacontent_share);
		}
		// Sina needs only the token and the status text; which text is used depends on flag, as in
		// QQShare.
		HttpClient request = OAuth.getNewHttpClient();
		HttpPost httpPost = new HttpPost("https://api.weibo.com/2/statuses/update.json");
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("access_token", access_token));
		params.add(new BasicNameValuePair("status", message));
		httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));

		HttpResponse response = request.execute(httpPost);
		if (response.getStatusLine().getStatusCode() == 200) {
			InputStream inputStream = response.getEntity().getContent();
			String content = new String(ServiceUtils.readStream(inputStream));
			return content;
		}
		// Any non-200 status gives the same "error" result as in QQShare.
		return "error";
	}

	/**
	 * 人人分享
	 */
	public static String RenRenShare(Context context, String access_token,
			boolean flag) throws Exception {
		String url = null;
		String name;
		String description;
		String message;
		if (!flag) {
			name = context.getString(R.string.renrenname);
			description = context.getString(R.string.renrendescription);
			url = context.getString(R.string.renrenurl);
			message = context.getString(R.string.renrenmessage);
		} else {
			name = context.getString(R.string.renrenname_share);
			description = context.getString(R.string.renrendescription_share);
			url = context.getString(R.string.renrenurl_share);
			message = context.getString(R.string.renrenmessage_share);
		}
		// Builds the full form body, signature included, before the connection opens, because the
		// Content-Length header needs its size.
		String publishFeedUrl = getRenRenRESTUrl(access_token, name,
				description, url, message);
		URL feedurl = new URL("http://api.renren.com/restserver.do");
		HttpURLConnection feedconn = (HttpURLConnection) feedurl
				.openConnection();
		feedconn.setRequestMethod("POST");
		feedconn.setDoOutput(true);
		feedconn.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");
		// The length and the payload both come from getBytes() with the platform default charset,
		// so the header matches the bytes written.
		feedconn.setRequestProperty("Content-Length",
				String.valueOf(publishFeedUrl.getBytes().length));
		OutputStream feedout = feedconn.getOutputStream();
		feedout.write(publishFeedUrl.getBytes());
		feedout.flush();
		if (feedconn.getResponseCode() == 200) {			
			InputStream in = feedconn.getInputStream();
			String content = new String(ServiceUtils.readStream(in));
			return content;
		}
		// Unlike the other two methods, a non-200 status returns an empty string, not "error".
		return "";
	}

	
	// 生成人人网发布新鲜事的请求参数及签名
	private static String getRenRenRESTUrl(String access_token,
			String name, String description, String url, String message) {

		// The signing string joins key=value pairs in alphabetical key order (access_token,
		// description, message, method, name, url, v) with no separators and appends the app
		// secret; its MD5 becomes sig.
		String publishfeedUrl = "access_token=" + access_token
				+ "description=" + description + "message=" + message
				+ "method=feed.publishFeedname=" + name + "url=" + url
				+ "v=1.0YOUR_RENREN_SECRET";

		String md5Secret = Md5Utils.md5(publishfeedUrl);
		// The sent body lists the same values with & separators in a different order, plus sig.
		// Changing a value here without changing the signing string above gives a mismatched
		// signature.
		return "method=feed.publishFeed&description=" + description
				+ "&message=" + message + "&name=" + name + "&url=" + url
				+ "&v=1.0&access_token=" + access_token + "&sig=" + md5Secret;
	}


}
