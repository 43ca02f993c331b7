/*
 * Searches jobs with up to eight filter conditions by POSTing a form to the job index endpoint,
 * and turns the JSON reply into JobListInfo objects. The constructor unpacks the condition array
 * into fields, and getAllJob sends them with paging values, blocking on the network. The result
 * has the same shape as the newest-jobs query: one map entry keyed by the server's total. Network
 * and JSON errors propagate to the caller.
 */
package com.work.zhibao.engine;

import android.util.Log;

import com.work.zhibao.domain.JobListInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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

/**
 * @description:按条件搜索工作
 */
public class JobService {

	private static final String TAG="JobService";	
	private String keyword;
	private String current_city;
	private String work_experience;
	private String job_education;
	private String job_properties;
	private String company_properties;
	private String company_scale;
	private String company_pay;
	private int start;
	private int maxlist;
	
	/**
	 * searchcondition must hold at least eight entries in this fixed order: keyword, city,
	 * experience, education, job type, company type, company size, salary. A shorter array throws
	 * ArrayIndexOutOfBoundsException here.
	 */
	public JobService(String[] searchcondition,int start,int maxlist) {
		super();
		this.keyword=searchcondition[0];
		this.current_city=searchcondition[1];
		this.work_experience=searchcondition[2];
		this.job_education=searchcondition[3];
		this.job_properties=searchcondition[4];
		this.company_properties=searchcondition[5];
		this.company_scale=searchcondition[6];
		this.company_pay=searchcondition[7];
		this.start=start;
		this.maxlist=maxlist;
		
	}
	
	/**
	 * 获取工作列表,以总数为键;请求失败或总数为0时返回null
	 */
	public Map<Integer,List<JobListInfo>> getAllJob() throws Exception{
		
		HttpClient httpclient=new DefaultHttpClient();
		HttpPost httppost=new HttpPost("http://www.jobboard.example/m/job/index");
			//有多少个对象字段 根据实际情况修改数组的大小
			List<NameValuePair> nameValuePairs=new ArrayList<NameValuePair>(10);		
			nameValuePairs.add(new BasicNameValuePair("keywords",keyword));
			nameValuePairs.add(new BasicNameValuePair("city", current_city));
			nameValuePairs.add(new BasicNameValuePair("work_year", work_experience));
			nameValuePairs.add(new BasicNameValuePair("degree", job_education));
			nameValuePairs.add(new BasicNameValuePair("work_type", job_properties));		
			nameValuePairs.add(new BasicNameValuePair("com_type", company_properties));
			nameValuePairs.add(new BasicNameValuePair("com_size", company_scale));
			nameValuePairs.add(new BasicNameValuePair("salary", company_pay));
			// start is sent as a page number and maxlist as the page size, both converted to text
			// by concatenation.
			nameValuePairs.add(new BasicNameValuePair("page", start+""));		
			nameValuePairs.add(new BasicNameValuePair("perpage", maxlist+""));					
			Log.i(TAG, "发送的数据"+nameValuePairs.toString());
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,"utf-8"));			
			HttpResponse response=httpclient.execute(httppost);
            Map<Integer,List<JobListInfo>> map;
			// Any status other than 200 returns null, the same value as an empty result, so
			// callers can't tell the two apart.
			if(response.getStatusLine().getStatusCode()==200){
				String str=EntityUtils.toString(response.getEntity(),"utf-8");
				Log.i(TAG, "服务器返回到信息状态"+str.toString());			
				JSONObject json=new JSONObject(str);
				map=new HashMap<Integer, List<JobListInfo>>();
				List<JobListInfo> list=new ArrayList<JobListInfo>();
				// getInt throws if total is missing, which ends the call with a JSONException
				// before any list is built.
				int total=json.getInt("total");
                if(total!=0){
				JSONArray array=new JSONArray(json.getString("list"));
				for(int i=0;i<array.length();i++){
					JSONObject jobjson=array.getJSONObject(i);	
					int job_id=jobjson.getInt("job_id");
					int com_id=jobjson.getInt("com_id");
					String job_name=jobjson.getString("job_name");
					String com_name=jobjson.getString("com_name");
					String dateline=jobjson.getString("dateline");
					String job_degree=jobjson.getString("job_degree");
					String work_exp=jobjson.getString("work_exp");
					String job_type=jobjson.getString("job_type");
					String salary=jobjson.getString("salary");
					String invite_num=jobjson.getString("invite_num");
					// A count of "0" is replaced by the display text 若干 before storing; any other
					// count is kept as the server sent it.
					if(invite_num.equals("0")){
						invite_num="若干";
					}
					String com_size=jobjson.getString("com_size");
					String compete1=jobjson.getString("compete1");
					String com_type=jobjson.getString("com_type");
					String work_prov=jobjson.getString("work_prov");
					String work_city=jobjson.getString("work_city");
					String work_desc=jobjson.getString("work_desc");
					String email=jobjson.getString("email");
					
					JobListInfo info=new JobListInfo(job_id, com_id,job_name,com_name,dateline,job_degree,
							work_exp, job_type, salary, invite_num,com_size,compete1,com_type,
							work_prov,work_city,work_desc,email);		
					list.add(info);
				}		
				// The map always holds exactly one entry, e.g. {120=[ten jobs]} when the server
				// reports 120 matches and sends ten.
				map.put(total, list);
			}else{
				return null;
			}
			}
			else{
				return null;
			}
			return map;
	}
	
	
}
