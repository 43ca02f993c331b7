/*
 * Binds job postings to list rows that show twelve fields each. Recycled rows keep their looked-up
 * TextViews in a holder stored as the view tag. addMoreJob grows the same list the caller passed
 * in, so paging appends to the existing data.
 */
package com.work.zhibao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.work.zhibao.R;
import com.work.zhibao.domain.JobListInfo;
import com.work.zhibao.util.CustomUtils;

import java.util.List;

public class JobListAdapter extends BaseAdapter{  
  
    private LayoutInflater mInflater;  
    /**
     * Held by reference. getCount, getItem and getView all index into this same list, so positions
     * stay consistent only while it is not changed between a count and a bind.
     */
    private List<JobListInfo> infos;  
  
    public JobListAdapter(Context context, List<JobListInfo> infos){  
        this.infos = infos;  
        this.mInflater = LayoutInflater.from(context);  
    }  
  
    @Override  
    public int getCount() {  
        return infos.size();  
    }  
  
    @Override  
    public Object getItem(int position) {  
        return infos.get(position);  
    }  
  
    @Override  
    public long getItemId(int position) {  
        return position;  
    }  
    
    /**
     * Adds the new jobs to the end, keeping order, and does not notify observers. The caller calls
     * notifyDataSetChanged afterwards for the new rows to appear.
     */
    public void addMoreJob(List<JobListInfo> jobs_new) {
    	  for (JobListInfo job : jobs_new) {
    		  infos.add(job);
    	  }
    }
  
    @Override  
    public View getView(int position, View convertView, ViewGroup parent) {  
  
       JobListViews listViews = null;  
      
        // The twelve TextViews are looked up only when a row is first inflated. A recycled row
        // brings its holder along through the tag.
        if(convertView == null){  
              
            convertView =  mInflater.inflate(R.layout.joblist_item, parent,false);  
  
            listViews = new JobListViews();  
            listViews.tv_jobname = (TextView) convertView.findViewById(R.id.tv_jobname);  
            listViews.tv_companyname = (TextView) convertView.findViewById(R.id.tv_companyname);  
            listViews.tv_dateline = (TextView) convertView.findViewById(R.id.tv_dateline);  
            listViews.tv_job_degree = (TextView) convertView.findViewById(R.id.tv_job_degree);  
            listViews.tv_work_exp = (TextView) convertView.findViewById(R.id.tv_work_exp);  
            listViews.tv_job_properties = (TextView) convertView.findViewById(R.id.tv_job_properties);  
  
            listViews.tv_min_salary = (TextView) convertView.findViewById(R.id.tv_min_salary);  
            listViews.tv_invite_num = (TextView) convertView.findViewById(R.id.tv_invite_num);  
            listViews.tv_com_size = (TextView) convertView.findViewById(R.id.tv_com_size); 
            listViews.tv_compete1 = (TextView) convertView.findViewById(R.id.tv_compete1); 
            listViews.tv_com_type = (TextView) convertView.findViewById(R.id.tv_com_type); 
            listViews.tv_work_city = (TextView) convertView.findViewById(R.id.tv_work_city); 
            convertView.setTag(listViews);  
  
        }else{  
              
         listViews = (JobListViews) convertView.getTag();  
        }  
  
  
        JobListInfo info = infos.get(position);  
        listViews.tv_jobname.setText(info.job_name);  
        listViews.tv_companyname.setText(info.com_name);  
        // dateline is a raw stamp value, converted to display text by CustomUtils.StampToDate
        // before it is shown.
        listViews.tv_dateline.setText(CustomUtils.StampToDate(info.dateline));
        listViews.tv_job_degree.setText(info.job_degree);  
        listViews.tv_work_exp.setText(info.work_exp);  
        // The job_type field fills the view named for job properties.
        listViews.tv_job_properties.setText(info.job_type);  
        // The salary field fills the min-salary view as one string.
        listViews.tv_min_salary.setText(info.salary);  
        listViews.tv_invite_num.setText(info.invite_num);  
        listViews.tv_com_size.setText(info.com_size); 
        listViews.tv_compete1.setText(info.compete1); 
        listViews.tv_com_type.setText(info.com_type);
        // Province and city are joined with one space, so "A" and "B" show as "A B". String
        // concatenation turns a null part into the text "null".
        listViews.tv_work_city.setText(info.work_prov + " " + info.work_city);
  
  
        return convertView;  
  
    }  
  
    /**
     * Holder with one TextView per bound field, filled once when the row is inflated.
     */
    private final class JobListViews{  
        TextView tv_jobname, tv_companyname, tv_dateline, tv_job_degree,  
                 tv_work_exp, tv_job_properties,  
                tv_com_size, tv_min_salary, tv_invite_num,tv_compete1,tv_com_type,
                tv_work_city;  
    }  
  
}
