/*
 * Shows the share screen on the shared collect_layout. findId looks up the views, hides the bottom
 * bar and sets the share top bar, placeholder image and placeholder text. Nothing fills list, so
 * findId makes its view choice on an empty list.
 */
package com.priroto.consumer;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priroto.consumer.adapter.CollectListViewAdapter;
import com.priroto.consumer.model.JkjModel;
import com.way.swipelistview.SwipeListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的分享
 */
public class MyShareActivity extends BaseFragmentActivity{

	private EditText editText;
	private ImageView go;
	private SwipeListView listView;
	private CollectListViewAdapter adapter;
	private  List<JkjModel> list = new ArrayList<JkjModel>();
	private RelativeLayout none;
	private ImageView topBar;
	private ImageView noImageView;
	private TextView noContent;
	private TextView moContent;
	private LinearLayout has;
	private RelativeLayout bottom;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.collect_layout);
		findId();
		
	}
	
	/**
	 * Runs after setContentView, since every lookup here needs the inflated layout.
	 */
	public void findId(){
		bottom = (RelativeLayout) findViewById(R.id.bottom_bar_relative);
		none = (RelativeLayout) findViewById(R.id.collect_none);
		topBar = (ImageView) findViewById(R.id.topbar);
		noImageView = (ImageView) findViewById(R.id.collect_none_iv);
		noContent = (TextView) findViewById(R.id.nnnn);
		moContent = (TextView) findViewById(R.id.mmmm);
		has = (LinearLayout) findViewById(R.id.collect_has);
		editText = (EditText) findViewById(R.id.collect_search_edit);
		go = (ImageView) findViewById(R.id.collect_search_go);
		listView = (SwipeListView) findViewById(R.id.collect_listview);
		// With list empty, this branch shows the none placeholder and hides the has area.
		bottom.setVisibility(View.GONE);
		if(list.size()==0){
			none.setVisibility(View.VISIBLE);
			has.setVisibility(View.GONE);
		}else{
			has.setVisibility(View.VISIBLE);
			none.setVisibility(View.GONE);
		}
		topBar.setBackgroundResource(R.drawable.sharebar);
		noImageView.setBackgroundResource(R.drawable.sharebg);
		noContent.setText("您还没有分享的内容");
	}
}
