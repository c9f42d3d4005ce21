/*
 * Shows one item from the "news.aspx?type=pyp" list, chosen by the "biaoji" index extra, with its
 * picture, its title and a WebView page sized by the saved "ziti" font choice. onCreate wires the
 * touch handlers first, then reads the intent and posts the request. The reply callback fills
 * list, shows the chosen row and sets the like and collect buttons from the database. Touching the
 * page toggles a bottom bar whose four areas like, collect, share and open the font popup. Like
 * and collect rows go to the "jkj_laud" and "Jkj" tables through PutDB.
 */
package com.priroto.consumer;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.demo.TestActivity;

import com.priroto.consumer.db.GetDB;
import com.priroto.consumer.db.PutDB;
import com.priroto.consumer.lib.MyPopWindow;
import com.priroto.consumer.utils.CommUtils;
import com.priroto.consumer.utils.PrefUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import priroto.CallBack;
import priroto.DataPacket;
import priroto.HtClient;
import priroto.HtHandler;
import priroto.HtRequest;

public class TasteContentActivity extends BaseFragmentActivity {

	// 声明所需组件
	  
	private Intent intent;
	private WebView webView;
	private ImageView iv;
	private TextView tv;
	private ImageView btn1,btn2;
	private LinearLayout bottomBar;
	private LinearLayout l1,l2,l3,l4;
	/**
	 * isHas toggles the bottom bar, and isB1/isB2 track the like and collect state. All three
	 * start false; isB1/isB2 are read back from the database once the item has loaded.
	 */
	private boolean isHas,isB1,isB2;
	private View v;
	/**
	 * The list starts empty and is replaced when the server replies. The l1–l3 handlers read index
	 * "biaoji", so the bar that holds them shows only once the reply holds that row.
	 */
	private List<Map<String,Object>> list=new ArrayList<Map<String,Object>>();
	/**
	 * Created without a callback and passed to every PutDB call made by the like and collect
	 * handlers.
	 */
	private HtHandler handler=new HtHandler(null);
	public static HtHandler htHandler;
	// 初始化的 方法
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The inflated root is kept in v because the font popup in the l4 handler is anchored to
		// it.
		v=getLayoutInflater().inflate(R.layout.taste_content_layout, null);
		setContentView(v);
		iv=(ImageView) findViewById(R.id.taste_content_iv);
		tv=(TextView) findViewById(R.id.taste_content_tv);
		webView=(WebView) findViewById(R.id.taste_content_layout_webView);
		bottomBar=(LinearLayout)findViewById(R.id.tastecontent_bottombar);
		btn1=(ImageView)findViewById(R.id.tastecontent_btn1);
		btn2=(ImageView)findViewById(R.id.tastecontent_btn2);
		l1=(LinearLayout)findViewById(R.id.ttabbtn1_linearlayout);
		l2=(LinearLayout)findViewById(R.id.ttabbtn2_linearlayout);
		l3=(LinearLayout)findViewById(R.id.ttabbtn3_linearlayout);
		l4=(LinearLayout)findViewById(R.id.ttabbtn4_linearlayout);
		// Each ACTION_DOWN flips the bar. It is only shown once the list holds the item. Returning
		// false passes every touch on, so the WebView still scrolls and follows links.
		webView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					isHas=!isHas;
					if(isHas){
						if(list.size()>intent.getIntExtra("biaoji", 0)){
							bottomBar.setVisibility(View.VISIBLE);
						}
					}else{
						// Hiding has no list check. With an empty list the flag still flips on
						// every touch, so only every other touch could show the bar.
						bottomBar.setVisibility(View.GONE);
					}
				}
				return false;
			}
		});
		// Returning true from these bar handlers consumes the touch. They read intent, which is
		// assigned later in onCreate, but touches only arrive after onCreate has returned.
		l1.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					// Flip first; the new value decides between saving a like row and deleting it.
					isB1=!isB1;
					if(isB1){
						btn1.setBackgroundResource(R.drawable.taste_laud_select);
						// "HH" formats hours as 00–23, so half past midnight is written 00:30.
						SimpleDateFormat formatter   =   new  SimpleDateFormat("yyyy/MM/dd HH:mm" );     
						Date curDate   =   new  Date(System.currentTimeMillis()); 
						String adate= formatter.format(curDate);
						// Title, editer, adate, pic, cont, id and info must each be in the row,
						// since every value goes through toString. The fixed "0" and the formatted
						// current time sit between cont and id.
						PutDB.putData(TasteContentActivity.this, "jkj_laud", list.get(intent.getIntExtra("biaoji", 0)).get("title").toString(), 
								list.get(intent.getIntExtra("biaoji", 0)).get("editer").toString(), list.get(intent.getIntExtra("biaoji", 0)).get("adate").toString()
								, list.get(intent.getIntExtra("biaoji", 0)).get("pic").toString(), list.get(intent.getIntExtra("biaoji", 0)).get("cont").toString(), 
						"0", adate, list.get(intent.getIntExtra("biaoji", 0)).get("id").toString(), list.get(intent.getIntExtra("biaoji", 0)).get("info").toString(), handler);
					}else{
						btn1.setBackgroundResource(R.drawable.taste_laud_unselect);
						// Unliking deletes by title, while the load-time check in the reply
						// callback finds existing rows by id.
						PutDB.dele(TasteContentActivity.this, "jkj_laud", list.get(intent.getIntExtra("biaoji", 0)).get("title").toString(),handler,"-1");
					}
				}
				return true;
			}
		});
		l2.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					isB2=!isB2;
					if(isB2){
						btn2.setBackgroundResource(R.drawable.taste_collect_select);
						SimpleDateFormat formatter   =   new  SimpleDateFormat("yyyy/MM/dd HH:mm" );     
						Date curDate   =   new  Date(System.currentTimeMillis()); 
						String adate= formatter.format(curDate);
						// The same fields as the like row, but written to the "Jkj" table.
						PutDB.putData(TasteContentActivity.this, "Jkj", list.get(intent.getIntExtra("biaoji", 0)).get("title").toString(), 
								list.get(intent.getIntExtra("biaoji", 0)).get("editer").toString(), list.get(intent.getIntExtra("biaoji", 0)).get("adate").toString()
								, list.get(intent.getIntExtra("biaoji", 0)).get("pic").toString(), list.get(intent.getIntExtra("biaoji", 0)).get("cont").toString(), 
						"0", adate, list.get(intent.getIntExtra("biaoji", 0)).get("id").toString(), list.get(intent.getIntExtra("biaoji", 0)).get("info").toString(), handler);
					}else{
						btn2.setBackgroundResource(R.drawable.taste_collect_unselect);
						// Removal also matches by title. The last argument is "取消收藏" here, where
						// the like handler passes "-1".
						PutDB.dele(TasteContentActivity.this, "Jkj", list.get(intent.getIntExtra("biaoji", 0)).get("title").toString(),handler,"取消收藏");
					}
				}
				return true;
			}
		});
		l3.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					String title=list.get(intent.getIntExtra("biaoji", 0)).get("title").toString();
					PriroToApplication.contentStr=list.get(intent.getIntExtra("biaoji", 0)).get("info").toString();
					// The share screen gets the item's "info" text, which is also kept in
					// PriroToApplication.contentStr.
					new TestActivity(TasteContentActivity.this, PriroToApplication.contentStr);
				}
				return true;
			}
		});
		l4.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					// The popup is anchored to the root view and receives the "weizhi" extra,
					// which defaults to 1.
					MyPopWindow.initFontPopupWindown(TasteContentActivity.this,TasteContentActivity.this.v,intent.getIntExtra("weizhi", 1));
				}
				return true;
			}
		});
		// Read after the listeners are set; they only use it once a touch arrives, after onCreate
		// has returned.
		intent=getIntent();
		HtHandler htHandler=new HtHandler(new CallBack() {
			@Override
			public void execute(String packet) {
				if(packet.equals("")){
					Toast.makeText(TasteContentActivity.this, "连网失败,请检查网络", Toast.LENGTH_SHORT).show();
				}else{
					DataPacket dataPacket=new DataPacket();
					dataPacket.Parser(packet);
					// Replaces the empty starting list, so from here on the bar check and the
					// l1–l3 handlers see the reply's rows.
					list=dataPacket.rstList;
					// A reply without that row shows nothing.
					if(list.size()<=intent.getIntExtra("biaoji", 0)){
						return;
					}
					// Past the guard the row exists. For example, with biaoji 2 a three-row list
					// shows row 2, while a two-row list returned above.
					CommUtils.setViewImageResource(iv, list.get(intent.getIntExtra("biaoji", 0)).get("pic").toString());
					tv.setText(list.get(intent.getIntExtra("biaoji", 0)).get("title").toString());
					// An item liked or collected before starts with that button selected.
					String id=list.get(intent.getIntExtra("biaoji", 0)).get("id").toString();
					// size()>0 turns each id lookup into the button state that the next tap flips.
					isB1=GetDB.SeleteIdData(TasteContentActivity.this, "jkj_laud", id).size()>0;
					isB2=GetDB.SeleteIdData(TasteContentActivity.this, "Jkj", id).size()>0;
					btn1.setBackgroundResource(isB1?R.drawable.taste_laud_select:R.drawable.taste_laud_unselect);
					btn2.setBackgroundResource(isB2?R.drawable.taste_collect_select:R.drawable.taste_collect_unselect);
					// The "cont" URL gets a size parameter: "sm" appends &size=14, "nor" &size=18
					// and "bi" &size=22. With nothing saved, the default "nor" gives 18, and any
					// other value loads no page. The "&" form expects cont to carry a query string
					// already.
					if(PrefUtils.getPrefString(TasteContentActivity.this, "ziti", "nor").equals("sm")){
						webView.loadUrl(list.get(intent.getIntExtra("biaoji", 0)).get("cont").toString()+"&size=14");
					}else if(PrefUtils.getPrefString(TasteContentActivity.this, "ziti", "nor").equals("nor")){
						webView.loadUrl(list.get(intent.getIntExtra("biaoji", 0)).get("cont").toString()+"&size=18");
					}else if(PrefUtils.getPrefString(TasteContentActivity.this, "ziti", "nor").equals("bi")){
						webView.loadUrl(list.get(intent.getIntExtra("biaoji", 0)).get("cont").toString()+"&size=22");
					}
				}
				
			}
		});
	    // Posted once for each onCreate; the reply arrives at the callback built above.
	    HtRequest htRequest=new HtRequest(htHandler, "news.aspx?type=pyp");
		HtClient.execute(htRequest.doPost());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
