/*
 * Lists the rows saved in the local "jkj_laud" table and lets the user search them, open one, or
 * swipe one away. onCreate loads the table into list before findId, because findId builds the
 * CollectListViewAdapter from that list and chooses the placeholder or the list area by its size.
 * The search button and the keyboard action each replace list with a keyword query and hand the
 * result to the adapter. The row-click handler reads the same field, so a click opens a row from
 * the latest result. The adapter also gets handler, whose messages show the placeholder or reload
 * list.
 */
package com.priroto.consumer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priroto.consumer.adapter.CollectListViewAdapter;
import com.priroto.consumer.db.GetDB;
import com.priroto.consumer.model.JkjModel;
import com.priroto.consumer.utils.CommUtils;
import com.way.swipelistview.BaseSwipeListViewListener;
import com.way.swipelistview.SwipeListView;

import java.util.ArrayList;
import java.util.List;

public class MyLaudActivity extends BaseFragmentActivity{
	private EditText editText;
	private ImageView go;
	
	private SwipeListView listView;
	private CollectListViewAdapter adapter;
	/**
	 * Starts as an empty list so it is never null. onCreate replaces it with the table rows, and
	 * each search replaces it again.
	 */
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
		list = GetDB.getData(MyLaudActivity.this,"jkj_laud");
		findId();
		
		go.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Queries with the typed text as it is; the keyboard path below first turns away
				// empty text.
				list = GetDB.SeleteData(MyLaudActivity.this,"jkj_laud",editText.getText().toString());
				adapter.setList(list);
				// An empty result keeps the list area but swaps the list for moContent with a
				// not-found message, so the user can search again. The none placeholder is kept
				// for a table with no rows at all.
				if(list.size() == 0){
					none.setVisibility(View.GONE);
					has.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					moContent.setVisibility(View.VISIBLE);
					moContent.setText("相关内容不存在");
				}else{
					has.setVisibility(View.VISIBLE);
					none.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					moContent.setVisibility(View.GONE);
				}
			}
			
		});
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId,
                    KeyEvent event) {
                // Empty text only shows a prompt toast; the keyboard is hidden and the query runs
                // only when some text was typed.
                if(editText.getText().toString().equals("")){
                	Toast.makeText(MyLaudActivity.this, "请输入搜索关键字", Toast.LENGTH_SHORT).show();
                }else{                
                	//隐藏输入法
                	InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                	imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                	//查询数据
                	list = GetDB.SeleteData(MyLaudActivity.this,"jkj_laud",editText.getText().toString());
                	adapter.setList(list);
                	if(list.size() == 0){
    					none.setVisibility(View.GONE);
    					has.setVisibility(View.VISIBLE);
    					listView.setVisibility(View.GONE);
    					moContent.setVisibility(View.VISIBLE);
    					moContent.setText("相关内容不存在");
    				}else{
    					has.setVisibility(View.VISIBLE);
    					none.setVisibility(View.GONE);
    					listView.setVisibility(View.VISIBLE);
    					moContent.setVisibility(View.GONE);
    				}
                }
                // Returning true marks every editor action as handled, including the empty-text
                // case.
                return true;
            }
        });
		
	}
	
	

	/**
	 * Built when the activity is constructed, so it runs on the main thread; the adapter receives
	 * it in findId. A what of 0 shows the placeholder, 1 reloads list from the table, and any
	 * other value is ignored.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			if(msg.what==0){
				none.setVisibility(View.VISIBLE);
			}else if(msg.what==1){
				list = GetDB.getData(MyLaudActivity.this,"jkj_laud");
			}
		};
	};
	
	/**
	 * Gives outside code the same handler that the adapter holds.
	 */
	public Handler getHandler(){
		return handler;
	}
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
		adapter = new CollectListViewAdapter(MyLaudActivity.this, list,"jkj_laud",handler,listView);
		listView.setEmptyView(moContent);
		// The offset is the screen width less 120 pixels; on a 720-pixel-wide screen that is 600.
		listView.setOffsetLeft(CommUtils.getScreenWidth(MyLaudActivity.this)-120);
		listView.setAdapter(adapter);
		listView.setSwipeListViewListener(new BaseSwipeListViewListener() {
			
			@Override
			public void onOpened(int position, boolean toRight) {
			}
			
			@Override
			public void onClosed(int position, boolean fromRight) {
			}
			
			@Override
			public void onListChanged() {
			}
			
			@Override
			public void onMove(int position, float x) {
			}
			
			@Override
			public void onStartOpen(int position, int action, boolean right) {
			}
			
			@Override
			public void onStartClose(int position, boolean right) {
				
			}

			// arg2 indexes the list field, which holds the latest search result. The row's fields
			// go to CollectContentActivity as extras with flag "1", and the screen starts with
			// request code 0.
			@Override
			public void onClickFrontView(int arg2) {
				Intent intent = new Intent(MyLaudActivity.this, CollectContentActivity.class);
				intent.putExtra("flag", "1");					
				intent.putExtra("jihao", list.get(arg2).getJihao());
				intent.putExtra("title", list.get(arg2).getTitle());
				intent.putExtra("cont", list.get(arg2).getCont());
				intent.putExtra("time", list.get(arg2).getTime());
				intent.putExtra("editor", list.get(arg2).getEditor());
				intent.putExtra("pic", list.get(arg2).getPic());
				intent.putExtra("content_id", list.get(arg2).getContent_id());
				intent.putExtra("info", list.get(arg2).getInfo());
				startActivityForResult(intent,0);
			}

			@Override
			public void onClickBackView(int position) {
				listView.closeOpenedItems();//点击空白处向右滑回去
			}

			// Removes each dismissed position through the adapter in the given order. Taking them
			// highest first, as the name says, keeps the lower positions pointing at the same
			// rows.
			@Override
			public void onDismiss(int[] reverseSortedPositions) {
				for (int position : reverseSortedPositions) {
					adapter.remove(position);
				}
			}
			
			
		});
		// collect_layout is shared with other screens, so this one hides the bottom bar and sets
		// its own top bar, placeholder image and placeholder text.
		bottom.setVisibility(View.GONE);
		if(list.size()==0){
			none.setVisibility(View.VISIBLE);
			has.setVisibility(View.GONE);
		}else{
			has.setVisibility(View.VISIBLE);
			none.setVisibility(View.GONE);
		}
		topBar.setBackgroundResource(R.drawable.laudbar);
		noImageView.setBackgroundResource(R.drawable.laudbg);
		noContent.setText("您还没有赞过的内容");
	}
}
