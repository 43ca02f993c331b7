/*
 * Lists plain name strings in the city_item layout. The constructor's list is used directly, so
 * getCount and getView see any later changes to it.
 */
package com.work.zhibao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.work.zhibao.R;

import java.util.ArrayList;

/**
 * 省份或城市列表
 */
public class MyProvinceAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<String> names;

	public MyProvinceAdapter(Context context, ArrayList<String> names) {
		this.names = names;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return names.size();
	}

	@Override
	public Object getItem(int position) {
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a null convertView is inflated; a recycled row just gets its text replaced, and
		// getItemId is simply the position.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.city_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_city)).setText(names.get(position));
		return convertView;
	}
}
