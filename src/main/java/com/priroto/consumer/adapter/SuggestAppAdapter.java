package com.priroto.consumer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;
import java.util.Map;

public class SuggestAppAdapter extends BaseAdapter {
	private List<Map<String, Object>> list;

	public SuggestAppAdapter(Context context, List<Map<String, Object>> list) {
		this.list = list;
	}

	public int getCount() { return list.size(); }
	public Object getItem(int position) { return list.get(position); }
	public long getItemId(int position) { return position; }
	public View getView(int position, View convertView, ViewGroup parent) { return null; }
}
