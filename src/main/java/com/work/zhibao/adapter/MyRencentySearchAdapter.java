/*
 * Shows saved job-search conditions as rows with grouped backgrounds: top, middle, bottom, or a
 * single ellipse. The display text is built from eight condition fields. Coded fields are turned
 * into labels by CustomUtils helpers, which need the stored Context, and the parts are merged by
 * CustomUtils.addAllString.
 */
package com.work.zhibao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.work.zhibao.R;
import com.work.zhibao.domain.RencentlySearchInfo;
import com.work.zhibao.util.CustomUtils;

import java.util.List;

public class MyRencentySearchAdapter extends BaseAdapter{  
  
    private LayoutInflater mInflater;  
    private List<RencentlySearchInfo> infos;  
    /**
     * Kept because the CustomUtils label lookups in getView take a Context and LayoutInflater
     * alone does not provide one here.
     */
    private Context context;
    public MyRencentySearchAdapter(Context context, List<RencentlySearchInfo> infos){  
        this.infos = infos;  
        this.context = context;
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
  
    @Override  
    public View getView(int position, View convertView, ViewGroup parent) {  
  
       TextView tv_recently_text = null;  
      
        if(convertView == null){  
              
            convertView =  mInflater.inflate(R.layout.rencenty_item, parent,false);  
            
        }  
  
        // Views are looked up on every bind because no holder is cached in the tag.
        tv_recently_text = (TextView) convertView.findViewById(R.id.tv_recently_text);
        RelativeLayout rl_item = (RelativeLayout) convertView.findViewById(R.id.rl_item);
        
        // Background is set from list size and position. A single row gets the ellipse selector.
        // Otherwise the first row is top, the last is bottom and any in between are middle; with
        // five rows, positions 1 to 3 are middle. Setting it on each bind also resets recycled
        // rows.
        if(infos.size()==1){
        	rl_item.setBackgroundResource(R.drawable.setting_ellipse_selector);
        }else if(infos.size()==2){
        	if(position == 0){
        		rl_item.setBackgroundResource(R.drawable.setting_top);
	         }else{
	        	 rl_item.setBackgroundResource(R.drawable.setting_bottom);
	         }
        }else{
        	 if(position == 0){
        		 rl_item.setBackgroundResource(R.drawable.setting_top);
        	 }else if(position == infos.size()-1){
        		 rl_item.setBackgroundResource(R.drawable.setting_bottom);
        	 }else{
        		 rl_item.setBackgroundResource(R.drawable.setting_middle);
        	 }
        }
        RencentlySearchInfo info = infos.get(position);
        // Order matters: keyword, city, experience, education, job type, company type, scale, pay.
        // The first two are used as they are, and the other six are codes mapped to labels through
        // CustomUtils.
        String [] condition_text=new String[] { 
        		info.keyword, info.current_city, 
        		CustomUtils.getWorkExperience(this.context,info.work_experience),
        		CustomUtils.getWorkEducation(this.context,info.job_education),
        		CustomUtils.getJobProperties(this.context,info.job_properties),
        		CustomUtils.getCompanyProperties(this.context, info.company_properties),
        		CustomUtils.getCompanyScale(this.context, info.company_scale), 
        		CustomUtils.getCompanyPay(this.context,info.company_pay) };
        
        // All eight parts are passed to CustomUtils.addAllString, and its result is the row's
        // single line of text.
        String connectString = CustomUtils.addAllString(condition_text);
        
        tv_recently_text.setText(connectString);  
        return convertView;  
  
    }  
  
  
}
