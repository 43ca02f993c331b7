/*
 * Feeds rows of IconifiedText, an icon and a label, into a list view. setListItems swaps in the
 * backing list, and getView fills the iconified_item layout from the item at each position,
 * reusing recycled rows.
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
import com.work.zhibao.domain.IconifiedText;

import java.util.ArrayList;
import java.util.List;

public class IconifiedTextListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * Starts empty, so getCount returns 0 before any items are set.
	 */
	private List<IconifiedText> mItems = new ArrayList<IconifiedText>();

	public IconifiedTextListAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Keeps the caller's list reference and does not call notifyDataSetChanged, so a list already
	 * on screen updates only when the caller asks for a refresh.
	 */
	public void setListItems(List<IconifiedText> items) {
		mItems = items;
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a null convertView is inflated; icon and text are always overwritten, so recycled
		// rows show no stale values.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.iconified_item, parent, false);
		}
		IconifiedText item = mItems.get(position);
		((ImageView) convertView.findViewById(R.id.iv_icon)).setImageDrawable(item.getIcon());
		((TextView) convertView.findViewById(R.id.tv_name)).setText(item.getText());
		return convertView;
	}
}
