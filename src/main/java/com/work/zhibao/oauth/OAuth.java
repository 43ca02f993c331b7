/*
 * requestAccessTokenForOAuth2 must run first: it records client_id and redirect_uri from the
 * authorization URL, and both the redirect check and exchangeCode read them later. The network
 * work then runs on a new thread in getAccount, requestAccount picks its branch from the platform
 * string, and saveAccount writes the result to the auth table before the handler is told.
 */
package com.work.zhibao.oauth;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.work.zhibao.R;
import com.work.zhibao.db.ZhiBaoDBHelper;
import com.work.zhibao.domain.PlatformAccount;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 第三方授权: 在WebView中打开授权页, 从回调地址取得code(人人、新浪)或access_token(QQ),
 * 换取令牌和用户信息后保存为当前账号, 以 what=11 把账号(失败时为null)发给handler
 */
public class OAuth {
	/**
	 * Message what used for the result sent to handler; obj carries the PlatformAccount, or null
	 * on failure.
	 */
	public static final int OAUTH_SUCESS = 11;
	private static final String RENREN_SECRET = "YOUR_RENREN_SECRET";
	private static final String SINA_SECRET = "YOUR_SINA_SECRET";
	private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

	private Activity activity;
	private Handler handler;
	private String platform;
	private Dialog dialog;
	private String clientId;
	private String redirectUri;

	public OAuth(Activity activity, Handler handler, String platform) {
		this.activity = activity;
		this.handler = handler;
		this.platform = platform;
	}

	public void requestAccessTokenForOAuth2(String url) {
		Uri uri = Uri.parse(url);
		clientId = uri.getQueryParameter("client_id");
		redirectUri = uri.getQueryParameter("redirect_uri");
		dialog = new Dialog(activity, R.style.dialog);
		View view = View.inflate(activity, R.layout.oauth_webview, null);
		WebView webView = (WebView) view.findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		// Returning true stops the WebView from loading the callback address itself; every other
		// URL loads normally.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 跳转到回调地址说明用户已授权
				if (url.startsWith(redirectUri)) {
					dialog.dismiss();
					getAccount(Uri.parse(url));
					return true;
				}
				return false;
			}
		});
		webView.loadUrl(url);
		dialog.setContentView(view);
		dialog.show();
	}

	private void getAccount(final Uri redirect) {
		new Thread() {
			public void run() {
				PlatformAccount account = null;
				try {
					account = requestAccount(redirect);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Any exception in requestAccount, or its null return, leaves account null, and
				// both the toast and the handler message treat that as failure.
				final boolean success = account != null;
				activity.runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(activity, success ? R.string.auth_success : R.string.auth_failed,
								Toast.LENGTH_SHORT).show();
					}
				});
				// Sent from the worker thread and received on the handler's own thread; the
				// receiver must accept a null obj.
				handler.sendMessage(Message.obtain(handler, OAUTH_SUCESS, account));
			}
		}.start();
	}

	private PlatformAccount requestAccount(Uri redirect) throws Exception {
		PlatformAccount account = new PlatformAccount();
		String token;
		String expires;
		// "renren" and "sina" must match exactly; any other platform string falls to the last
		// branch.
		if ("renren".equals(platform)) {
			JSONObject json = exchangeCode("https://graph.renren.com/oauth/token", RENREN_SECRET, redirect);
			token = json.getString("access_token");
			// optString gives an empty string when expires_in is missing, so the account is still
			// saved.
			expires = json.optString("expires_in");
			JSONObject user = json.getJSONObject("user");
			account.setOpenType(1);
			account.setOpenUid(user.getString("id"));
			account.setNickName(user.getString("name"));
		} else if ("sina".equals(platform)) {
			JSONObject json = exchangeCode("https://api.weibo.com/oauth2/access_token", SINA_SECRET, redirect);
			token = json.getString("access_token");
			expires = json.optString("expires_in");
			String uid = json.getString("uid");
			JSONObject user = new JSONObject(execute(new HttpGet("https://api.weibo.com/2/users/show.json?access_token="
					+ Uri.encode(token) + "&uid=" + Uri.encode(uid))));
			account.setOpenType(2);
			account.setOpenUid(uid);
			account.setNickName(user.getString("screen_name"));
		} else {
			// QQ的令牌在回调地址的#之后
			Uri fragment = Uri.parse("?" + redirect.getFragment());
			token = fragment.getQueryParameter("access_token");
			expires = fragment.getQueryParameter("expires_in");
			// 返回 callback( {...} );
			String me = execute(new HttpGet("https://graph.qq.com/oauth2.0/me?access_token=" + Uri.encode(token)));
			// Strips the wrapper: for callback( {"openid":"x"} ); the substring runs from the
			// first "{" through the last "}", leaving plain JSON.
			String openid = new JSONObject(me.substring(me.indexOf("{"), me.lastIndexOf("}") + 1)).getString("openid");
			JSONObject user = new JSONObject(execute(new HttpGet("https://graph.qq.com/user/get_user_info?access_token="
					+ Uri.encode(token) + "&oauth_consumer_key=" + QQ_APP_ID + "&openid=" + Uri.encode(openid))));
			// A non-zero ret returns null before saveAccount, so nothing is stored and the caller
			// reports failure.
			if (user.getInt("ret") != 0) {
				return null;
			}
			account.setOpenType(3);
			account.setOpenUid(openid);
			account.setNickName(user.getString("nickname"));
		}
		saveAccount(account, token, expires);
		return account;
	}

	// 用回调地址中的code换取令牌(人人、新浪)
	private JSONObject exchangeCode(String url, String secret, Uri redirect) throws Exception {
		// The arguments after the request alternate name and value, and execute pairs them into a
		// form body.
		return new JSONObject(execute(new HttpPost(url), "grant_type", "authorization_code", "client_id",
				clientId, "client_secret", secret, "redirect_uri", redirectUri, "code",
				redirect.getQueryParameter("code")));
	}

	/**
	 * 当前账号只有一个: 其他账号的currentid置0, 本账号以currentid=1重新保存
	 */
	private void saveAccount(PlatformAccount account, String token, String expires) {
		SQLiteDatabase db = ZhiBaoDBHelper.getInstance(activity).getWritableDatabase();
		ContentValues current = new ContentValues();
		current.put("currentid", 0);
		// This update runs before the insert so it cannot reset the new row's currentid to 0.
		db.update("auth", current, null, null);
		// Matching both opentype and openuid keeps the same uid on different platforms apart and
		// stops a repeat login from adding a second row.
		db.delete("auth", "opentype = ? AND openuid = ?",
				new String[] { account.getOpenType() + "", account.getOpenUid() });
		ContentValues values = new ContentValues();
		values.put("name", platform);
		values.put("currentid", 1);
		values.put("opentype", account.getOpenType());
		values.put("accesstoken", token);
		values.put("nickname", account.getNickName());
		values.put("openuid", account.getOpenUid());
		values.put("openexpire", expires);
		db.insert("auth", null, values);
	}

	// 发送请求, 非200时抛出异常
	private static String execute(HttpUriRequest request, String... params) throws Exception {
		if (request instanceof HttpPost) {
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			// params must come in name-value pairs; an odd count makes params[i + 1] run past the
			// end. GET requests ignore params.
			for (int i = 0; i < params.length; i += 2) {
				pairs.add(new BasicNameValuePair(params[i], params[i + 1]));
			}
			((HttpPost) request).setEntity(new UrlEncodedFormEntity(pairs, "utf-8"));
		}
		HttpResponse response = getNewHttpClient().execute(request);
		// The body is read before the status check, so a non-200 body becomes the exception
		// message.
		String content = EntityUtils.toString(response.getEntity(), "utf-8");
		if (response.getStatusLine().getStatusCode() != 200) {
			throw new Exception(content);
		}
		return content;
	}

	/**
	 * Each call builds a new client with 10 s connect and 10 s read timeouts.
	 */
	public static HttpClient getNewHttpClient() {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, 10000);
		HttpConnectionParams.setSoTimeout(params, 10000);
		return new DefaultHttpClient(params);
	}
}
