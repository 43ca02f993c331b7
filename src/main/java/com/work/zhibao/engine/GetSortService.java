/*
 * Loads one level of the category tree with a GET. Level 1 lists the big categories, level 2 the
 * small categories under id, and level 3 the job types under id. Each element of the reply's list
 * becomes a SortInfo with its id and name. A non-200 status returns null; network and JSON errors
 * propagate.
 */
package com.work.zhibao.engine;

import android.util.Log;

import com.work.zhibao.domain.SortInfo;
import com.work.zhibao.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetSortService {
	private static final String TAG = "GetSortService";
	private int level;
	private int id;

	public GetSortService(int level, int id) {
		Logger.i(TAG, "level:" + level + ",id:" + id);
		this.level = level;
		this.id = id;
	}

	public List<SortInfo> getAllSort() throws Exception {
		HttpClient httpclient = new DefaultHttpClient();
		String url = "http://www.recruit.example/m/";
		switch (level) {
		case 1:// 获取大分类id
			url += "job/big_industry";
			break;
		case 2:// 获取小分类id
			url += "job/small_industry/" + id;
			break;
		case 3:// 获取职位类型id
			url += "job/job_list/" + id;
			break;
		// Any other level falls back to the big-category path and ignores id, so level 0 or 4
		// requests the same path as level 1.
		default:
			url += "job/big_industry";
			break;
		}
		List<SortInfo> lists = new ArrayList<SortInfo>();
		HttpGet httpget = new HttpGet(url);

		HttpResponse response = httpclient.execute(httpget);
		if (response.getStatusLine().getStatusCode() == 200) {

			String msg = EntityUtils.toString(response.getEntity(), "utf-8");
			Log.i(TAG, "服务器返回到信息状态" + msg.toString());
			JSONObject object = new JSONObject(msg);

			JSONArray jsonArr = new JSONArray(object.getString("list"));
			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject obj = jsonArr.getJSONObject(i);
				SortInfo info = new SortInfo();
				info.id = obj.getInt("id");
				info.name = obj.getString("name");
				lists.add(info);
			}
			return lists;
		} else {
			return null;
		}
	}

}
