/*
 * Shows recent company-search keywords as rows in a grouped, rounded-corner style, picking each
 * row's background from its position and the list size. It uses no holder, so the views are looked
 * up again each time a row is bound.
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
import com.work.zhibao.domain.RencentlySearchCompanyInfo;

import java.util.List;

public class MyCompanyRencentySearchAdapter extends BaseAdapter{  
  
    private LayoutInflater mInflater;  
    private List<RencentlySearchCompanyInfo> infos;  
  
    public MyCompanyRencentySearchAdapter(Context context, List<RencentlySearchCompanyInfo> infos){  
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
  
    @Override  
    public View getView(int position, View convertView, ViewGroup parent) {  
  
       TextView tv_recently_text = null;  
      
        if(convertView == null){  
              
            convertView =  mInflater.inflate(R.layout.rencenty_item, parent,false);  
            
        }  
  
        // There is no tag holder, so both views are found again on every call, whether the row is
        // new or recycled.
        tv_recently_text = (TextView) convertView.findViewById(R.id.tv_recently_text);
        RelativeLayout rl_item = (RelativeLayout) convertView.findViewById(R.id.rl_item);
        
        // Background is chosen by list size and position. One item gets the ellipse selector. With
        // two items, position 0 gets the top background and position 1 the bottom. With more, for
        // example four items, position 0 is top, 1 and 2 are middle and 3 is bottom. The
        // background is set on every bind, so a recycled row never keeps a stale shape.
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
        RencentlySearchCompanyInfo info = infos.get(position);  
        // Only the keyword field is displayed.
        tv_recently_text.setText(info.keyword);  
        return convertView;  
  
    }  
  
  
}
