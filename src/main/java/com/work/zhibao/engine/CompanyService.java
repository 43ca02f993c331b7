/*
 * Searches companies by keyword with a UTF-8 form POST carrying the keyword, page and page size,
 * then turns each element of the reply's list into a CompanyListInfo. Every row carries the
 * reply's overall total, not the size of this page. The method returns null both for a non-200
 * status and for a total of 0. Network and JSON errors propagate.
 */
package com.work.zhibao.engine;

import android.util.Log;

import com.work.zhibao.domain.CompanyListInfo;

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
import org.json.JSONArray;
import org.json.JSONObject;

//公司列表
public class CompanyService {
	private static final String TAG = "CompanyService";
	private String keyword;
	private int start;
	private int maxlist;

	public CompanyService(String keyword, int start, int maxlist) {
		super();
		this.keyword = keyword;
		this.start = start;
		this.maxlist = maxlist;
	}

	public List<CompanyListInfo> getAllCompany() throws Exception {

		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost("http://www.recruit.example/m/company/index");
		List<CompanyListInfo> list = null;
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(10);
		nameValuePairs.add(new BasicNameValuePair("keywords", keyword));
		// The start given to the constructor is sent under the name page.
		nameValuePairs.add(new BasicNameValuePair("page", start + ""));
		nameValuePairs.add(new BasicNameValuePair("perpage", maxlist + ""));
		Log.i(TAG, "发送的数据" + nameValuePairs.toString());
		httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "utf-8"));

		HttpResponse response = httpclient.execute(httppost);
		//公司列表
		if (response.getStatusLine().getStatusCode() == 200) {
			String msg = EntityUtils.toString(response.getEntity(), "utf-8");
			Log.i(TAG, "服务器返回到信息状态" + msg.toString());
			JSONObject object = new JSONObject(msg);
			list = new ArrayList<CompanyListInfo>();
			int total = object.getInt("total");
			// A total of 0 yields null rather than an empty list, so callers must check for null;
			// with total 0, list is never read.
			if (total != 0) {
				JSONArray jsonArr = new JSONArray(object.getString("list"));
				for (int i = 0; i < jsonArr.length(); i++) {
					JSONObject obj = jsonArr.getJSONObject(i);
					int com_id = obj.getInt("com_id");// 公司id
					String com_name = obj.getString("com_name");// 公司名称
					CompanyListInfo info = new CompanyListInfo(com_id,
							com_name);
					info.total = total;
					list.add(info);
				}
			} else {
				list = null;
			}
		}

		return list;
	}

}
