/*
 * Fetches one page of a company's job postings with a GET whose path carries comid, start and
 * maxlist, and parses each element of the reply's list into a JobListInfo. The result is a map
 * with a single entry keyed by the server's count, so one return value gives the caller both the
 * overall total and this page's rows. It returns null when the status is not 200 or count is 0.
 * Network and parsing errors propagate as exceptions.
 */
package com.work.zhibao.engine;

import android.util.Log;

import com.work.zhibao.domain.JobListInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

//公司的全部职位
public class CompanyAllJobService {
	private static final String TAG = "CompanyAllJobService";
	private int comid;
	private int start;
	private int maxlist;

	public CompanyAllJobService(int comid, int start, int maxlist) {
		super();
		this.comid = comid;
		this.start = start;
		this.maxlist = maxlist;
	}

	/**
	 * For example, count 23 with five rows in list returns {23: [five jobs]}; the key is the
	 * server's total, not the list size.
	 */
	public Map<Integer, List<JobListInfo>> getAllCompanyJob() throws Exception {
		Map<Integer, List<JobListInfo>> map = null;
		HttpClient httpclient = new DefaultHttpClient();
		HttpGet httpget = new HttpGet("http://www.recruit.example/m/company/getcompanyotherjob/" + comid
				+ "/" + start + "/" + maxlist);
		HttpResponse response = httpclient.execute(httpget);
		if (response.getStatusLine().getStatusCode() == 200) {
			String msg = EntityUtils.toString(response.getEntity(), "utf-8");
			Log.i(TAG, "服务器返回到信息状态" + msg.toString());
			JSONObject object = new JSONObject(msg);
			map = new HashMap<Integer, List<JobListInfo>>();
			List<JobListInfo> infos = new ArrayList<JobListInfo>();

			int total = object.getInt("count");
			// A zero count skips reading list entirely, so the reply need not contain it in that
			// case.
			if (total != 0) {
				JSONArray jsonArr = new JSONArray(object.getString("list"));
				for (int i = 0; i < jsonArr.length(); i++) {
					JSONObject obj = jsonArr.getJSONObject(i);
					int job_id = obj.getInt("job_id");// 职位id
					int com_id = obj.getInt("com_id");// 公司id
					String job_name = obj.getString("job_name");// 职位名称
					String com_name = obj.getString("com_name");// 公司名称
					String dateline = obj.getString("dateline");// 更新时间
					String job_degree = obj.getString("job_degree");// 学历要求
					String work_exp = obj.getString("work_exp");// 工作经验
					String job_type = obj.getString("job_type");// 工作类型 实习 全职
																// 兼职
					String salary = obj.getString("salary");// 工资
					String invite_num = obj.getString("invite_num");// 招聘人员数
					// A headcount sent as the string 0 is replaced with the display text 若干; any
					// other value is kept as sent.
					if ("0".equals(invite_num)) {
						invite_num = "若干";
					}
					String com_size = obj.getString("com_size");// 公司规模
					String compete1 = obj.getString("compete1");// 竞争度
					String com_type = obj.getString("com_type");// 公司性质 外商独资 合资
																// 国企 民营公司 外企代表处
					String work_prov = obj.getString("work_prov");// 公司所在省
					String work_city = obj.getString("work_city");// 公司所在城市
					String work_desc = obj.getString("work_desc");// 职位描述
					String email = obj.getString("email");// 邮件地址
					JobListInfo info = new JobListInfo(job_id, com_id,
							job_name, com_name, dateline, job_degree,
							work_exp, job_type, salary, invite_num, com_size,
							compete1, com_type, work_prov, work_city,
							work_desc, email);
					infos.add(info);
				}
				map.put(total, infos);
			} else {
				map = null;
			}
		}
		return map;
	}
}
