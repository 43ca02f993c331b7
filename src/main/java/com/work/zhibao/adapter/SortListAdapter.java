/*
 * Lists category names for one level of a drill-down, with a forward arrow on each row. The level
 * is fixed at construction, and at level 3 the arrow is hidden on every row. Rows are recycled
 * through a tag-stored holder.
 */
package com.work.zhibao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.work.zhibao.R;
import com.work.zhibao.domain.SortInfo;

import java.util.List;

public class SortListAdapter extends BaseAdapter{  
  
    private LayoutInflater mInflater;  
    private List<SortInfo> infos;
    
    /**
     * Set only in the constructor, so all rows of one adapter share the same arrow visibility.
     */
    private int level;
  
    public SortListAdapter(Context context, List<SortInfo> infos, int level){  
        this.infos = infos;  
        this.mInflater = LayoutInflater.from(context);  
        this.level = level;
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
  
       SortListViews listViews = null;  
      
        // New rows are inflated and their two views cached in the holder; recycled rows reuse that
        // holder from the tag.
        if(convertView == null){  
              
            convertView =  mInflater.inflate(R.layout.sort_item, parent,false);  
  
            listViews = new SortListViews();  
            listViews.tv_sortname = (TextView) convertView.findViewById(R.id.tv_sort_text);  
            listViews.iv_go = (ImageView) convertView.findViewById(R.id.iv_go);
            convertView.setTag(listViews);  
  
        }else{  
              
         listViews = (SortListViews) convertView.getTag();  
        }  
  
  
        SortInfo info = infos.get(position);  
        listViews.tv_sortname.setText(info.name);  
        // Visibility is set on both branches, so a row always shows the state this adapter's level
        // calls for. At level 3 the arrow is GONE and takes no space; at any other level it is
        // VISIBLE.
        if(this.level == 3){
        	listViews.iv_go.setVisibility(View.GONE);
        }else{
        	listViews.iv_go.setVisibility(View.VISIBLE);
        }
        
        return convertView;  
  
    }  
  
    /**
     * Holder for the name text and the arrow image, attached as the row's tag.
     */
    private final class SortListViews{  
        TextView tv_sortname;
        ImageView iv_go;
    }  
  
}
