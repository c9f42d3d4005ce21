/*
 * Shows one saved item and lets the user toggle its laud and collect marks, share it and change
 * the font size. onCreate reads everything from the launching intent: "flag" tells which list
 * opened the screen and which mark starts on, and "jihao" picks between a web article loaded into
 * the WebView and plain text in funTv. Toggling a mark inserts into or deletes from the "jkj_laud"
 * or "Jkj" table through PutDB. Removing the mark that the opening list shows closes the screen
 * and notifies that list through CollectListViewAdapter.delhandler.
 */
package com.priroto.consumer;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.demo.TestActivity;

import com.priroto.consumer.adapter.CollectListViewAdapter;
import com.priroto.consumer.db.GetDB;
import com.priroto.consumer.db.PutDB;
import com.priroto.consumer.lib.MyPopWindow;
import com.priroto.consumer.utils.CommUtils;
import com.priroto.consumer.utils.PrefUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import priroto.CallBack;
import priroto.DataPacket;
import priroto.HtHandler;

public class CollectContentActivity extends BaseFragmentActivity {
	private Button back;
	private ImageView iv, btn1, btn2;
	private TextView title, time, editor, funTv, titleBar;
	private WebView webView;
	private ScrollView scollView;
	private LinearLayout bottomBar, l1, l2, l3, l4;
	/**
	 * Whether the touch toggle has the bottom bar shown; it starts false, so the first press on
	 * the content shows the bar.
	 */
	private boolean isHas;
	/**
	 * Current laud (isB1) and collect (isB2) marks; each matches its button image and decides
	 * whether the next press inserts or deletes a row.
	 */
	private boolean isB1, isB2;
	private Intent intent;
	private View v;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		intent = getIntent();
		// The root view is kept in v because the font popup is anchored to it.
		v = getLayoutInflater().inflate(R.layout.collect_content_layout, null);

		setContentView(v);
		back = (Button) findViewById(R.id.collect_left_button);
		scollView = (ScrollView) findViewById(R.id.collect_content_scrollView);
		title = (TextView) findViewById(R.id.collect_content_title);
		time = (TextView) findViewById(R.id.collect_content_time);
		editor = (TextView) findViewById(R.id.collect_content_editor);
		webView = (WebView) findViewById(R.id.collect_content_webView);
		iv = (ImageView) findViewById(R.id.collect_content_iv);
		funTv = (TextView) findViewById(R.id.collect_content_funtv);
		titleBar = (TextView) findViewById(R.id.collect_content_titleBar);
		bottomBar = (LinearLayout) findViewById(R.id.collect_content_bottombar);
		btn1 = (ImageView) findViewById(R.id.collect_content_btn1);
		btn2 = (ImageView) findViewById(R.id.collect_content_btn2);
		l1 = (LinearLayout) findViewById(R.id.collect_tabbtn1_linearlayout);
		l2 = (LinearLayout) findViewById(R.id.collect_tabbtn2_linearlayout);
		l3 = (LinearLayout) findViewById(R.id.collect_tabbtn3_linearlayout);
		l4 = (LinearLayout) findViewById(R.id.collect_tabbtn4_linearlayout);
		iv = (ImageView) findViewById(R.id.collect_content_iv);
		// Requires the "flag" extra to be present, since equals is called on it. "0" starts with
		// the collect mark on, "1" with the laud mark on, "2" with neither unless the tables
		// already hold the item.
		if (intent.getStringExtra("flag").equals("0")) {
			titleBar.setText("收藏");
			isB2 = true;
		} else if (intent.getStringExtra("flag").equals("1")) {
			titleBar.setText("赞");
			isB1 = true;
		} else if (intent.getStringExtra("flag").equals("2")) {
			titleBar.setText("分享");
			
		}
		// An item also kept in the other table starts with that button selected too.
		isB1 = isB1 || GetDB.SeleteIdData(this, "jkj_laud", intent.getStringExtra("content_id")).size() > 0;
		isB2 = isB2 || GetDB.SeleteIdData(this, "Jkj", intent.getStringExtra("content_id")).size() > 0;
		if (isB1) {
			btn1.setBackgroundResource(R.drawable.taste_laud_select);
		} else {
			btn1.setBackgroundResource(R.drawable.taste_laud_unselect);
		}
		if (isB2) {
			btn2.setBackgroundResource(R.drawable.taste_collect_select);
		} else {
			btn2.setBackgroundResource(R.drawable.taste_collect_unselect);
		}

		// For "jihao" "0" the item is a web article at the "cont" URL, so the scroll view and font
		// button are shown and funTv is hidden.
		if (intent.getStringExtra("jihao").equals("0")) {
			l4.setVisibility(View.VISIBLE);
			scollView.setVisibility(View.VISIBLE);
			funTv.setVisibility(View.GONE);
			title.setText(intent.getStringExtra("title"));
			// The stored time is parsed with pattern yyyy/MM/dd kk:mm, where kk is the hour 1–24;
			// an unparsable value shows the fallback text instead.
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy/MM/dd kk:mm");
			try {
				Date data = formatter.parse(intent.getStringExtra("time"));
				// getWeiboTimeStr leaves its result in the static CommUtils.time, so that field is
				// read only after this call.
				CommUtils.getWeiboTimeStr(data);
				time.setText(CommUtils.time);
			} catch (ParseException e) {
				time.setText("未知");
				e.printStackTrace();
			}
			editor.setText(intent.getStringExtra("editor"));
			CommUtils.setViewImageResource(iv, intent.getStringExtra("pic"));
			// The "ziti" preference, default "nor", appends a size parameter with &: "sm" gives
			// &size=14, "nor" 18, "bi" 22; any other stored value leaves the WebView unloaded.
			if (PrefUtils.getPrefString(this, "ziti", "nor").equals("sm")) {
				webView.loadUrl(intent.getStringExtra("cont") + "&size=14");
			} else if (PrefUtils.getPrefString(this, "ziti", "nor")
					.equals("nor")) {
				webView.loadUrl(intent.getStringExtra("cont") + "&size=18");
			} else if (PrefUtils.getPrefString(this, "ziti", "nor")
					.equals("bi")) {
				webView.loadUrl(intent.getStringExtra("cont") + "&size=22");
			}

		}
		// For "jihao" "1" the item is plain text: "cont" itself goes into funTv and the web parts
		// and font button are hidden. Other values keep the layout's defaults.
		if (intent.getStringExtra("jihao").equals("1")) {
			l4.setVisibility(View.GONE);
			scollView.setVisibility(View.GONE);
			funTv.setVisibility(View.VISIBLE);
			funTv.setText(intent.getStringExtra("cont"));
		}

		// 返回方法
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CollectContentActivity.this.finish();
			}
		});

		// Returning false passes every event on, so the WebView still scrolls and follows links.
		// Only ACTION_DOWN flips the bottom bar.
		webView.setOnTouchListener(new View.OnTouchListener()// 网页触摸监听
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					isHas = !isHas;
					if (isHas) {
						bottomBar.setVisibility(View.VISIBLE);
					} else {
						bottomBar.setVisibility(View.GONE);
					}
				}
				return false;
			}
		});

		funTv.setOnTouchListener(new View.OnTouchListener()// 文本触摸监听
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					isHas = !isHas;
					if (isHas) {
						bottomBar.setVisibility(View.VISIBLE);
					} else {
						bottomBar.setVisibility(View.GONE);
					}
				}
				// Returns true, so the text view gets no further handling of any touch.
				return true;
			}
		});

		// 赞
		l1.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// This and the listeners below act only on ACTION_DOWN and return true, so one
				// press toggles once and the rest of the gesture is swallowed.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					isB1 = !isB1;
					if (isB1) {
						btn1.setBackgroundResource(R.drawable.taste_laud_select);
						// The saved row is stamped with the current time as yyyy/MM/dd HH:mm; a
						// press at 3:05 pm stores 15:05 as the time part.
						SimpleDateFormat formatter = new SimpleDateFormat(
								"yyyy/MM/dd HH:mm");
						Date curDate = new Date(System.currentTimeMillis());//获取当前时间
						String str = formatter.format(curDate);
						// Inserts every item extra plus the stamp into "jkj_laud"; the same extras
						// can later reopen this screen from a saved row.
						PutDB.putData(CollectContentActivity.this, "jkj_laud",
								intent.getStringExtra("title"),
								intent.getStringExtra("editor"),
								intent.getStringExtra("time"),
								intent.getStringExtra("pic"),
								intent.getStringExtra("cont"),
								intent.getStringExtra("jihao"),str,
								intent.getStringExtra("content_id"),
								intent.getStringExtra("info"), 
								
								
								handler1);
					} else {
						btn1.setBackgroundResource(R.drawable.taste_laud_unselect);
						// Web articles are removed from the table by title through dele, text
						// items by their text through dele02.
						if (intent.getStringExtra("jihao").equals("0")) {
						PutDB.dele(CollectContentActivity.this, "jkj_laud",
								intent.getStringExtra("title"), handler1, "-1");
						} else
						{
							PutDB.dele02(CollectContentActivity.this, "jkj_laud",
									intent.getStringExtra("cont"), handler1, "-1");
						}
						
						// When the laud list (flag "1") opened this screen, the row just deleted
						// belongs to that list, so the screen closes and the adapter's static
						// delhandler gets message 2.
						if(intent.getStringExtra("flag").equals("1")){
							finish();
							CollectListViewAdapter.delhandler.sendEmptyMessage(2);
						}
					}
				}
				return true;
			}

		});

		// 收藏
		l2.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {

					// Same toggle as the laud button, applied to the "Jkj" table and to the list
					// opened with flag "0".
					isB2 = !isB2;
					if (isB2) {
						btn2.setBackgroundResource(R.drawable.taste_collect_select);
						SimpleDateFormat formatter = new SimpleDateFormat(
								"yyyy/MM/dd HH:mm");
						Date curDate = new Date(System.currentTimeMillis());//获取当前时间
						String str = formatter.format(curDate);
						PutDB.putData(CollectContentActivity.this, "Jkj",
								intent.getStringExtra("title"),
								intent.getStringExtra("editor"),
								intent.getStringExtra("time"),
								intent.getStringExtra("pic"),
								intent.getStringExtra("cont"),
								intent.getStringExtra("jihao"),str,
								intent.getStringExtra("content_id"),
								intent.getStringExtra("info"), 
								
								
								handler1);
					} else {
						btn2.setBackgroundResource(R.drawable.taste_collect_unselect);
						if (intent.getStringExtra("jihao").equals("0")) {
						PutDB.dele(CollectContentActivity.this, "Jkj",
								intent.getStringExtra("title"), handler1, "取消收藏");
						} else
						{
							PutDB.dele02(CollectContentActivity.this, "Jkj",
									intent.getStringExtra("cont"), handler1, "取消收藏");
						}
						
						if(intent.getStringExtra("flag").equals("0")){
							finish();
							CollectListViewAdapter.delhandler.sendEmptyMessage(2);
						}
					}

				}
				return true;
			}

		});

		// 分享
		l3.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// The share text is the "info" extra for web items and the displayed text
					// otherwise. It is put in PriroToApplication.contentStr before the share screen
					// is built.
					if (intent.getStringExtra("jihao").equals("0")) {
						PriroToApplication.contentStr = intent
								.getStringExtra("info");
					} else {
						PriroToApplication.contentStr = funTv.getText()
								.toString();
					}
					// The instance is not kept; constructing it with this screen and the share
					// text is the whole call.
					new TestActivity(CollectContentActivity.this,
							PriroToApplication.contentStr);

				}
				return true;
			}

		});

		// 字体
		l4.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The popup is anchored to the root view v and gets the "weizhi" extra, 1 when
				// absent.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// 弹出popwindow
					MyPopWindow.initFontPopupWindown(CollectContentActivity.this,CollectContentActivity.this.v,intent.getIntExtra("weizhi",1));
				}
				return true;
			}

		});
		
		// 初始化HtHandler

		htHandler = new HtHandler(new CallBack() {

			@Override
			public void execute(String msg) {

				// An empty reply shows a network error toast; a non-empty one is parsed and the
				// views are filled again from the intent extras.
				if (msg.equals("")) {
					Toast.makeText(CollectContentActivity.this, "连网失败,请检查网络", Toast.LENGTH_SHORT)
							.show();
				} else {
					// 对返回的数据进行解析,
					DataPacket dataPacket = new DataPacket();
					dataPacket.Parser(msg);// 解析出的结果列表

					// The parsed rows are kept in list; the redraw below uses only intent extras,
					// not these rows.
					list = dataPacket.rstList;

					// 成功接收
					CommUtils.setViewImageResource(iv,
							intent.getStringExtra("pic"));
					// Same font-size mapping as in onCreate: "sm" 14, "nor" 18, "bi" 22, anything
					// else loads nothing.
					if (PrefUtils.getPrefString(CollectContentActivity.this,
							"ziti", "nor").equals("sm")) {
						webView.loadUrl(intent.getStringExtra("cont")
								+ "&size=14");
					} else if (PrefUtils.getPrefString(
							CollectContentActivity.this, "ziti", "nor").equals(
							"nor")) {
						webView.loadUrl(intent.getStringExtra("cont")
								+ "&size=18");
					} else if (PrefUtils.getPrefString(
							CollectContentActivity.this, "ziti", "nor").equals(
							"bi")) {
						webView.loadUrl(intent.getStringExtra("cont")
								+ "&size=22");
					}

					title.setText(intent.getStringExtra("title"));

					editor.setText(intent.getStringExtra("editor"));
					SimpleDateFormat formatter = new SimpleDateFormat(
							"yyyy/MM/dd kk:mm");
					try {
						Date data = formatter.parse(intent
								.getStringExtra("time"));
						CommUtils.getWeiboTimeStr(data);
						time.setText(CommUtils.time);
					} catch (ParseException e) {
						time.setText("未知");
						e.printStackTrace();
					}

				}
			}

		});
	}

	/**
	 * Rows from the last parsed server reply; starts empty.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	/**
	 * Passed to every PutDB insert and delete; built with a null callback.
	 */
	private HtHandler handler1 = new HtHandler(null);

	/**
	 * Static, so it is reachable without a reference to the activity; it is set in onCreate and
	 * holds callbacks that touch this screen's views.
	 */
	public static HtHandler htHandler;

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// The static handler no longer holds this screen.
		htHandler = null;
	}
}
