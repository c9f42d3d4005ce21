/*
 * Shows the entries saved in the "Jkj" table of the local database as a swipeable list, with a
 * keyword search and a detail view. onCreate loads the rows through GetDB, and findId wires the
 * views and builds the adapter on that same list. The field list must hold the same rows, in the
 * same order, as the adapter, because a tap on a row reads its fields back from list by position.
 * Each search therefore assigns the query result to both. The bottom bar and the back key move to
 * the other tab activities.
 */
package com.priroto.consumer;

import android.content.Context;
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

import cn.sharesdk.demo.AuthPage;

import com.priroto.consumer.adapter.CollectListViewAdapter;
import com.priroto.consumer.db.GetDB;
import com.priroto.consumer.lib.BottomFragment;
import com.priroto.consumer.model.JkjModel;
import com.priroto.consumer.utils.ActivityUtils;
import com.priroto.consumer.utils.CommUtils;
import com.way.swipelistview.BaseSwipeListViewListener;
import com.way.swipelistview.SwipeListView;

import java.util.ArrayList;
import java.util.List;

public class CollectFragmentActivity extends BaseFragmentActivity
{
	private TextView moContent, noContent;
	private ImageView noImageView;
	private ImageView topBar;
	private RelativeLayout none;
	private LinearLayout has;
	private EditText editText;
	private ImageView go;
	private SwipeListView listView;
	private CollectListViewAdapter adapter;
	private List<JkjModel> list = new ArrayList<JkjModel>();
	private BottomFragment fragment;
	/**
	 * Given to the adapter so it can report back. what 0 shows the "none" panel. what 1 reloads
	 * the activity's copy of the rows from GetDB.
	 */
	Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			if (msg.what == 0) // 无数据
			{
				none.setVisibility(View.VISIBLE);
			}
			if (msg.what == 1) // 重新获取数据
			{
				list = GetDB.getData(CollectFragmentActivity.this, "Jkj");
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collect_layout);
		// Records this screen as tab 2 in the shared application state.
		PriroToApplication.bottomLocation = 2;
		// Loaded before findId because the adapter is built there around this list.
		list = GetDB.getData(CollectFragmentActivity.this, "Jkj");
		findId();
		
		fragment = (BottomFragment) getSupportFragmentManager().findFragmentById(R.id.bottom_bar);
		fragment.setTab1BtnListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				ActivityUtils.startActivity(CollectFragmentActivity.this, MainFragmentActivity.class);
			}
		});
		fragment.setTab3BtnListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				ActivityUtils.startActivity(CollectFragmentActivity.this, AuthPage.class);
			}
		});
		fragment.setTab4BtnListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				ActivityUtils.startActivity(CollectFragmentActivity.this, MoreFragmentActivity.class);
			}
		});

		// Runs the same search as the keyboard action below, without the empty-keyword check.
		go.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				list = GetDB.SeleteData(CollectFragmentActivity.this, "Jkj", editText.getText()
						.toString());
				adapter.setList(list);
				// An empty result keeps the "has" panel and shows the not-found text in moContent,
				// rather than the no-favourites panel, which is meant for an empty table.
				if (list.size() == 0)
				{
					none.setVisibility(View.GONE);
					has.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					moContent.setVisibility(View.VISIBLE);
					moContent.setText("相关内容不存在");
				} else
				{
					has.setVisibility(View.VISIBLE);
					none.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					moContent.setVisibility(View.GONE);
				}

			}
		});

		editText.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				// An empty keyword only shows a toast, so the list keeps whatever it showed
				// before.
				if (editText.getText().toString().equals(""))
				{
					Toast.makeText(CollectFragmentActivity.this, "请输入搜索关键字", Toast.LENGTH_SHORT).show();
				} else
				{
					// Hides the soft keyboard before showing the results.
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
					list = GetDB.SeleteData(CollectFragmentActivity.this, "Jkj", editText.getText()
							.toString());
					adapter.setList(list);
					if (list.size() == 0)
					{
						none.setVisibility(View.GONE);
						has.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
						moContent.setVisibility(View.VISIBLE);
						moContent.setText("相关内容不存在");
					} else
					{
						has.setVisibility(View.VISIBLE);
						none.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
						moContent.setVisibility(View.GONE);
					}
				}

				// Returning true claims every editor action, including the empty-keyword case.
				return true;
			}
		});

	}

	/**
	 * Must run after the list is loaded and before any listener touches adapter or the views,
	 * since it creates both.
	 */
	public void findId()
	{
		none = (RelativeLayout) findViewById(R.id.collect_none);
		topBar = (ImageView) findViewById(R.id.topbar);
		noImageView = (ImageView) findViewById(R.id.collect_none_iv);
		noContent = (TextView) findViewById(R.id.nnnn);
		moContent = (TextView) findViewById(R.id.mmmm);
		has = (LinearLayout) findViewById(R.id.collect_has);
		editText = (EditText) findViewById(R.id.collect_search_edit);
		go = (ImageView) findViewById(R.id.collect_search_go);

		listView = (SwipeListView) findViewById(R.id.collect_listview);
		adapter = new CollectListViewAdapter(this, list, "Jkj", handler, listView);
		// The list view shows moContent by itself whenever the adapter has no rows.
		listView.setEmptyView(moContent); // 无数据时显示
		// Screen width minus 120 pixels; on a 720-pixel-wide screen the offset is 600.
		listView.setOffsetLeft(CommUtils.getScreenWidth(this) - 120);
		listView.setAdapter(adapter);
		listView.setVisibility(View.VISIBLE);
		listView.setSwipeListViewListener(new BaseSwipeListViewListener()
		{
			@Override
			public void onOpened(int position, boolean toRight)
			{
			}

			@Override
			public void onClosed(int position, boolean fromRight)
			{
			}

			@Override
			public void onListChanged()
			{
			}

			@Override
			public void onMove(int position, float x)
			{
			}

			@Override
			public void onStartOpen(int position, int action, boolean right)
			{
			}

			@Override
			public void onStartClose(int position, boolean right)
			{
			}

			@Override
			public void onClickFrontView(int position)
			{
				// Passes the tapped row's fields as string extras, with flag "0", and waits for a
				// result with request code 0.
				Intent intent = new Intent(CollectFragmentActivity.this,
						CollectContentActivity.class);
				intent.putExtra("flag", "0");
				intent.putExtra("jihao", list.get(position).getJihao());
				intent.putExtra("title", list.get(position).getTitle());
				intent.putExtra("cont", list.get(position).getCont());
				intent.putExtra("time", list.get(position).getTime());
				intent.putExtra("editor", list.get(position).getEditor());
				intent.putExtra("pic", list.get(position).getPic());
				intent.putExtra("content_id", list.get(position).getContent_id());
				intent.putExtra("info", list.get(position).getInfo());
				startActivityForResult(intent, 0);
			}

			@Override
			public void onClickBackView(int position)
			{
				listView.closeOpenedItems();
			}

			@Override
			public void onDismiss(int[] reverseSortedPositions)
			{
				// The positions arrive sorted from highest to lowest, so each removal leaves the
				// indices still to be removed unchanged.
				for (int position : reverseSortedPositions)
				{
					adapter.remove(position);
				}
			}
		});

		// Chooses the starting panel: the empty-state layout when the table has no rows, otherwise
		// the list area.
		if (list.size() == 0)
		{
			none.setVisibility(View.VISIBLE);
			has.setVisibility(View.GONE);
		} else
		{
			has.setVisibility(View.VISIBLE);
			none.setVisibility(View.GONE);
		}
		topBar.setBackgroundResource(R.drawable.collectbar);
		noImageView.setBackgroundResource(R.drawable.collectbg);
		noContent.setText("您还没有收藏的内容");

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back opens the main screen and returns true, which consumes the key so the default back
		// handling does not run; any other key falls through to the superclass.
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			ActivityUtils.startActivity(CollectFragmentActivity.this, MainFragmentActivity.class);
			flag = true;
		} else
		{
			flag = super.onKeyDown(keyCode, event);
		}

		return flag;

	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

}
