/*
 * Binds a list of company records to rows that show only the company name, reusing recycled rows
 * through a tag-stored holder. The adapter keeps the caller's list by reference, so both
 * addMoreCompany and outside changes to that list alter what the adapter reports.
 */
package com.work.zhibao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.work.zhibao.R;
import com.work.zhibao.domain.CompanyListInfo;

import java.util.List;

public class CompanyListAdapter extends BaseAdapter{  
  
    private LayoutInflater mInflater;  
    private List<CompanyListInfo> infos;  
  
    public CompanyListAdapter(Context context, List<CompanyListInfo> infos){  
        // The list is stored as given, not copied, so it must be mutable for addMoreCompany to
        // work.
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
     * Appends the new companies in order to the shared list; it does not call
     * notifyDataSetChanged, so the caller triggers the refresh.
     */
    public void addMoreCompany(List<CompanyListInfo> companys_new) {
	  for (CompanyListInfo company : companys_new) {
		  infos.add(company);
	  }
    }
  
    @Override  
    public View getView(int position, View convertView, ViewGroup parent) {  
  
       CompanyListViews listViews = null;  
      
        // A null convertView means no recycled row is available: inflate one and cache its
        // TextView in a holder. Otherwise the holder is read back from the tag, which avoids
        // repeated findViewById calls.
        if(convertView == null){  
              
            convertView =  mInflater.inflate(R.layout.rencenty_item, parent,false);  
  
            listViews = new CompanyListViews();  
            listViews.tv_comname = (TextView) convertView.findViewById(R.id.tv_recently_text);  
  
  
            convertView.setTag(listViews);  
  
        }else{  
              
         listViews = (CompanyListViews) convertView.getTag();  
        }  
  
  
        CompanyListInfo info = infos.get(position);  
        listViews.tv_comname.setText(info.com_name);  
           
        return convertView;  
  
    }  
  
    /**
     * Row holder stored as the view tag; it has one field because each row shows only the company
     * name.
     */
    private final class CompanyListViews{  
        TextView tv_comname;  
    }  
  
}
