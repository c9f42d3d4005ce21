/*
 * Backs a list view with the given list of row maps, kept by reference, so rows added to that list
 * show once the view refreshes; each row view is built anew from its map.
 */
package com.priroto.consumer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priroto.consumer.R;
import com.priroto.consumer.utils.CommUtils;

import java.util.List;
import java.util.Map;

/**
 * 推荐应用列表：每行显示tui.aspx一行的pic、appname和info
 */
public class SuggestAppAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> list;

	public SuggestAppAdapter(Context context, List<Map<String, Object>> list) {
		this.context = context;
		this.list = list;
	}

	public int getCount() { return list.size(); }
	public Object getItem(int position) { return list.get(position); }
	/**
	 * The id is just the position.
	 */
	public long getItemId(int position) { return position; }

	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not reused, so every call inflates a fresh row.
		View view = LayoutInflater.from(context).inflate(R.layout.suggestapp_item, null);
		ImageView iv = (ImageView) view.findViewById(R.id.suggestapp_iv);
		TextView title = (TextView) view.findViewById(R.id.suggestapp_title);
		TextView info = (TextView) view.findViewById(R.id.suggestapp_info);
		// Each value goes through toString, so a row map without pic, appname or info throws
		// NullPointerException.
		CommUtils.setViewImageResource(iv, list.get(position).get("pic").toString());
		title.setText(list.get(position).get("appname").toString());
		info.setText(list.get(position).get("info").toString());
		return view;
	}
}
