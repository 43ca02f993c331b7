/*
 * Loads one company's details with a GET whose path ends in comid and maps the top-level JSON
 * fields of the reply into a CompanyInfo. It returns null for any status other than 200. Network
 * and JSON errors, such as a missing field, propagate to the caller.
 */
package com.work.zhibao.engine;

import android.util.Log;

import com.work.zhibao.domain.CompanyInfo;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

//公司详细信息
public class CompanyDetailService {
	private static final String TAG = "CompanyDetailService";
	private int comid;

	public CompanyDetailService(int comid) {
		super();
		this.comid = comid;
	}

	public CompanyInfo getCompany() throws Exception {
		CompanyInfo info = null;
		HttpClient httpclient = new DefaultHttpClient();
		HttpGet httpget = new HttpGet("http://www.recruit.example/m/company/view/" + comid);
		HttpResponse response = httpclient.execute(httpget);
		if (response.getStatusLine().getStatusCode() == 200) {
			String msg = EntityUtils.toString(response.getEntity(), "utf-8");
			Log.i(TAG, "服务器返回到信息状态" + msg.toString());
			JSONObject object = new JSONObject(msg);
			String com_name = object.getString("com_name");
			String com_type = object.getString("com_type");
			String com_industry = object.getString("com_industry");
			String com_size = object.getString("com_size");
			String com_prov = object.getString("com_prov");
			String com_city = object.getString("com_city");
			String com_intro = object.getString("com_intro");
			// com_id is not read from the reply, so it stays 0 in the returned object.
			info = new CompanyInfo(com_name, com_type, com_industry, com_size,
					com_prov, com_city, com_intro);
		}

		return info;
	}

}
