/*
 * List adapter for saved entries shown in a swipe list and reloaded from the local database table
 * named by tableName. Each row shows its save time and either a title with picture, when getJihao
 * is "0", or text preceded by an inline icon. Deleting a row removes it from the database and
 * calls refreshList, which reloads the table, tells the owner's handler whether it is empty, and
 * closes any swiped-open item. The static delhandler lets other code start the same refresh by
 * sending message 2.
 */
package com.priroto.consumer.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.priroto.consumer.R;
import com.priroto.consumer.db.GetDB;
import com.priroto.consumer.db.PutDB;
import com.priroto.consumer.model.JkjModel;
import com.priroto.consumer.utils.CommUtils;
import com.way.swipelistview.SwipeListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import priroto.HtHandler;

public class CollectListViewAdapter extends BaseAdapter {
	public static Handler delhandler;// 刷新列表
	private Context context;
	private Handler handler;
	private String tableName;
	private List<JkjModel> list;
	private SwipeListView listView;
	/**
	 * Built with a null callback and passed to every delete call along with the success text.
	 */
	private HtHandler htHandler = new HtHandler(null);

	public CollectListViewAdapter(Context context, List<JkjModel> list,
			final String tableName, Handler handler, final SwipeListView listView) {
		this.context = context;
		this.handler = handler;
		this.list = list;
		this.listView = listView;
		this.tableName = tableName;
		// delhandler is static, so each new adapter replaces it and message 2 refreshes only the
		// most recently built one.
		delhandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 2) {
					refreshList();
				}
			}
		};

	}

	public void remove(int position) {
		// An index at or past the end is ignored instead of throwing.
		if (position < list.size()) {
			list.remove(position);
			notifyDataSetChanged();
		}
	}

	public void refreshList() {
		// Replaces the list reference with a fresh database read, dropping any list given through
		// the constructor or setList.
		list = GetDB.getData(context, tableName);
		notifyDataSetChanged();
		// Sends 0 when the table is empty and 1 otherwise, so the owner can switch between its
		// empty and filled views.
		if (list.size() == 0) {
			handler.sendEmptyMessage(0);
		} else {
			handler.sendEmptyMessage(1);
		}
		// 收起该listView item
		if (listView != null) {
			listView.closeOpenedItems();
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.collect_item, null);

		ImageView iv = (ImageView) view.findViewById(R.id.collect_item_icon);
		TextView title = (TextView) view.findViewById(R.id.collect_item__title);
		TextView time = (TextView) view.findViewById(R.id.collect_item_item);
		// 删除按钮
		Button deleteBtn = (Button) view.findViewById(R.id.recent_del_btn);
		// 时间
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd kk:mm");
		Date curDate;
		try {
			// The stored time must match yyyy/MM/dd kk:mm, where kk counts hours 1 to 24; the
			// formatted text is read back from the static CommUtils.time, not from a return value.
			curDate = formatter.parse(list.get(position).getCollect_time());
			CommUtils.getWeiboTimeStr(curDate);
			time.setText(CommUtils.time);
		} catch (ParseException e) {
			// An unparseable time shows "未知" instead of failing the row.
			time.setText("未知");
			e.printStackTrace();
		}
		if (list.get(position).getJihao().equals("0")) {
			// 标题
			title.setText(list.get(position).getTitle());
			CommUtils.setViewImageResource(iv, list.get(position).getPic());
		} else {
			// Five leading spaces give room for the icon; the span from index 2 to 3 replaces the
			// third space, leaving two spaces on each side.
			SpannableString ss = new SpannableString("     "
					+ list.get(position).getCont());
			Drawable d = context.getResources()
					.getDrawable(R.drawable.guide);
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
			ss.setSpan(span, 2, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			title.setText(ss); // 标题
			iv.setVisibility(View.GONE);

		}
		// 删除
		deleteBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The delete key follows the same split as the display: the title for "0" rows,
				// the content otherwise.
				if (list.get(position).getJihao().equals("0")) {
					PutDB.dele(context, tableName, list.get(position)
							.getTitle(), htHandler, "删除成功");
					// Reloading from the database, rather than calling remove, keeps the list in
					// step with the table.
					refreshList();
				} else {
					PutDB.dele02(context, tableName, list.get(position)
							.getCont(), htHandler, "删除成功");
					refreshList();
				}
			}
		});

		return view;
	}

	/**
	 * Unlike refreshList, this neither reports emptiness to the handler nor closes open items.
	 */
	public void setList(List<JkjModel> list) {
		this.list = list;
		notifyDataSetChanged();
	}

}
