/*
 * Fetches one page of job listings by GET, either a city's newest jobs or recommended jobs, and
 * parses the JSON reply into JobListInfo objects. The caller builds an instance with the query,
 * then calls getAllNewestJob, which blocks on the network and so belongs off the UI thread.
 * Network and JSON errors are not caught here and reach the caller.
 */
package com.work.zhibao.engine;

import android.util.Log;

import com.work.zhibao.domain.JobListInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @description:获取最新工作或推荐工作
 */
public class JobNewestService{

	private static final String TAG="JobNewestService";	
	/**
	 * true selects the newest-jobs path and false the recommended-jobs path; both take city, start
	 * and maxlist as path segments.
	 */
	private boolean flag;
	private String city;
	private int start;
	private int maxlist;
	
	public JobNewestService(boolean flag,String city,int start,int maxlist) {
		super();
		this.flag=flag;
		this.city=city;
		this.start=start;
		this.maxlist=maxlist;
	}
	
	/**
	 * 获取工作列表,以总数为键;请求失败或总数为0时返回null
	 */
	public Map<Integer,List<JobListInfo>> getAllNewestJob() throws Exception{
		
		HttpClient httpclient=new DefaultHttpClient();
		String url="";
		if(flag){		
			url="http://www.jobboard.example/m/job/citynewjobs/"+city+"/"+start+"/"+maxlist;
		}else{
			url="http://www.jobboard.example/m/job/recommendJob/"+city+"/"+start+"/"+maxlist;
		}	
		HttpGet httpget=new HttpGet(url);
		HttpResponse response=httpclient.execute(httpget);
		// Stays null when the status is not 200, so a failed request and an empty result both
		// reach the caller as null.
		Map<Integer,List<JobListInfo>> map=null;
		if(response.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
			String str=EntityUtils.toString(response.getEntity(),"utf-8");
			Log.i(TAG, "服务器返回到信息状态"+str.toString());			
			JSONObject json=new JSONObject(str);
			map=new HashMap<Integer, List<JobListInfo>>();
			List<JobListInfo> list=new ArrayList<JobListInfo>();
			// total is the server's overall count and becomes the map key, while the list holds
			// only this page; e.g. total 57 with a three-element list gives {57=[three jobs]}.
			int total=json.getInt("total");
			if(total!=0){
				JSONArray array=new JSONArray(json.getString("list"));
				for(int i=0;i<array.length();i++){
					// Every field is read with getInt or getString, so one missing or non-numeric
					// field aborts the whole page with a JSONException.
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
				map.put(total, list);
			}else{
				return null;
			}
		
		}			
		return map;
	}
	
	
}
