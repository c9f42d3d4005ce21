/*
 * Shows one article taken from a server page and lets the user like, collect or share it, or
 * change the font. onCreate wires the touch listeners first, then assigns the static htHandler and
 * posts a request for page "weizhi". The handler's callback parses the reply into list and fills
 * the title, author, time, image, WebView and button states from the row at index "biaoji". The
 * button listeners read that same row and pass htHandler to PutDB, so they depend on the reply
 * having arrived. isB1 and isB2 hold the like and collect states, which the buttons toggle and the
 * callback sets from the local tables.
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

import java.text.ParseException;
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

/**
 * 文章内容的类
 */
public class NewsContentActivity extends BaseFragmentActivity{
	private WebView webView;
	private TextView title;//标题
	private TextView editor;//作者
	private TextView time;//发布时间
	
	private LinearLayout bottomBar;
	private ImageView btn1;
	private ImageView btn2;
	private LinearLayout l1;
	private LinearLayout l2;
	private LinearLayout l3;
	private LinearLayout l4;
	private ImageView iv;
	
	/**
	 * isHas is whether the bar should show, isB1 whether the article is liked, and isB2 whether it
	 * is collected; all three start false.
	 */
	private boolean isHas;
	private boolean isB1;
	private boolean isB2;
	/**
	 * Rows of the last parsed reply. The list is empty until the callback runs and replaces it.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String,Object>>();
	/**
	 * This is static, replaced on each onCreate and cleared on destroy. The page request and every
	 * PutDB call made from this screen use it.
	 */
	public static HtHandler htHandler;
	
	private Intent intent;
	/**
	 * Root of the inflated layout, kept so the font popup in l4 can be anchored to it.
	 */
	private View v;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		intent = getIntent();
		v = getLayoutInflater().inflate(R.layout.newscontent_layout, null);
		setContentView(v);
		findId();
		// Returning false passes the touch on, so the WebView still scrolls and follows links. Each
		// press toggles the bottom bar, which is shown only once the list holds the article.
		webView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					isHas = !isHas;
					if(isHas){
						if(list.size()>intent.getIntExtra("biaoji", 0)){
							bottomBar.setVisibility(View.VISIBLE);	
						}
					}else{
						bottomBar.setVisibility(View.GONE);
					}		
				}
				return false;
			}
		});
		// Like toggle: the first press stores the row in "jkj_laud" with the current time, and the
		// next press deletes it by title. isB1 starts as stored once the article has loaded.
		l1.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if(arg1.getAction()== MotionEvent.ACTION_DOWN){
					// Each press flips isB1 first, so the new state decides whether to store or
					// delete.
					isB1 = !isB1;
					if(isB1){
						btn1.setBackgroundResource(R.drawable.taste_laud_select);	
						// HH gives hours 00–23, so times in the midnight hour show 00.
						SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm");
						Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
						String	str = formatter.format(curDate);
						// The row is picked by the "biaoji" extra (default 0). The bar with this
						// button shows only once the reply holds that row.
						PutDB.putData(NewsContentActivity.this,"jkj_laud", list.get(intent.getIntExtra("biaoji", 0)).get("title").toString(), list.get(intent.getIntExtra("biaoji", 0)).get("editer").toString(), list.get(intent.getIntExtra("biaoji", 0)).get("adate").toString(), 
		        				list.get(intent.getIntExtra("biaoji", 0)).get("pic").toString(), list.get(intent.getIntExtra("biaoji", 0)).get("cont").toString(), "0",str,
		        				list.get(intent.getIntExtra("biaoji", 0)).get("id").toString(),list.get(intent.getIntExtra("biaoji", 0)).get("info").toString(), htHandler);
					}else{
						btn1.setBackgroundResource(R.drawable.taste_laud_unselect);
			        	PutDB.dele(NewsContentActivity.this,"jkj_laud",list.get(intent.getIntExtra("biaoji", 0)).get("title").toString(), htHandler, "-1");
			        	
					}
				}			
				// Returning true consumes the gesture, so the later events of the same press reach
				// this listener but do nothing.
				return true;
			}
		});
		// Collect toggle that works like the like button, but on the "Jkj" table and with a
		// different last argument to PutDB.dele.
		l2.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if(arg1.getAction()== MotionEvent.ACTION_DOWN){
					isB2 = !isB2;
					if(isB2){
						btn2.setBackgroundResource(R.drawable.taste_collect_select);
						SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm");
						Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
						String	str = formatter.format(curDate);
						PutDB.putData(NewsContentActivity.this,"Jkj", list.get(intent.getIntExtra("biaoji", 0)).get("title").toString(), list.get(intent.getIntExtra("biaoji", 0)).get("editer").toString(), list.get(intent.getIntExtra("biaoji", 0)).get("adate").toString(), 
		        				list.get(intent.getIntExtra("biaoji", 0)).get("pic").toString(), list.get(intent.getIntExtra("biaoji", 0)).get("cont").toString(), "0",str,
		        				list.get(intent.getIntExtra("biaoji", 0)).get("id").toString(),list.get(intent.getIntExtra("biaoji", 0)).get("info").toString(), htHandler);
					}else{
						btn2.setBackgroundResource(R.drawable.taste_collect_unselect);
						PutDB.dele(NewsContentActivity.this,"Jkj", list.get(intent.getIntExtra("biaoji", 0)).get("title").toString(), htHandler, "取消收藏");
					}
				}			
				return true;
			}
		});
		// Share button: only ACTION_DOWN acts, building a TestActivity from this activity and the
		// title.
		l3.setOnTouchListener(new View.OnTouchListener() {			
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if(arg1.getAction()== MotionEvent.ACTION_DOWN){
					// The title is shared through the static PriroToApplication.contentStr before
					// the share screen is built.
					PriroToApplication.contentStr = list.get(intent.getIntExtra("biaoji", 0)).get("title").toString();
					new TestActivity(NewsContentActivity.this, PriroToApplication.contentStr);
				}			
				return true;
			}
			
		});
		l4.setOnTouchListener(new View.OnTouchListener() {			
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if(arg1.getAction()== MotionEvent.ACTION_DOWN){
					// Opens the font popup over the root view and passes the page number, with 1
					// as the default.
					MyPopWindow.initFontPopupWindown(NewsContentActivity.this, v,intent.getIntExtra("weizhi", 1)); 
				} 
				return true;
			}
		});
			
		
		// Assigned after the listeners are set but before the request, since HtRequest reads the
		// static field when it is built.
		htHandler = new HtHandler(new CallBack(){
			@Override
			public void execute(String str) {
				// An empty reply string is taken as a failed connection and only shows a toast;
				// list keeps its old rows.
				if(str.equals("")){
					Toast.makeText(NewsContentActivity.this, "连网失败,请检查网络", Toast.LENGTH_SHORT).show();
				}else{
					DataPacket dataPacket = new DataPacket();
					dataPacket.Parser(str);
					// The whole reply replaces list, so the buttons afterwards read rows from this
					// page.
					list = dataPacket.rstList;
					// A page without that row, such as a short last page, shows nothing.
					if(list.size()<=intent.getIntExtra("biaoji", 0)){
						return;
					}
					// The header image is set from the row's pic before the page loads.
					CommUtils.setViewImageResource(iv, list.get(intent.getIntExtra("biaoji", 0)).get("pic").toString());
					//========字体调节========
					if(PrefUtils.getPrefString(NewsContentActivity.this,"ziti","nor").equals("sm")){
						webView.loadUrl(list.get(intent.getIntExtra("biaoji", 0)).get("cont").toString()+"&size=14");
					}else if(PrefUtils.getPrefString(NewsContentActivity.this,"ziti","nor").equals("nor")){
						webView.loadUrl(list.get(intent.getIntExtra("biaoji", 0)).get("cont").toString()+"&size=18");
					}else if(PrefUtils.getPrefString(NewsContentActivity.this,"ziti","nor").equals("bi")){
						webView.loadUrl(list.get(intent.getIntExtra("biaoji", 0)).get("cont").toString()+"&size=22");
					}
					
					title.setText(list.get(intent.getIntExtra("biaoji", 0)).get("title").toString());//设置标题
					editor.setText(list.get(intent.getIntExtra("biaoji", 0)).get("editer").toString());
					// An article liked or collected before starts with that button selected.
					String id=list.get(intent.getIntExtra("biaoji", 0)).get("id").toString();
					isB1=GetDB.SeleteIdData(NewsContentActivity.this, "jkj_laud", id).size()>0;
					isB2=GetDB.SeleteIdData(NewsContentActivity.this, "Jkj", id).size()>0;
					btn1.setBackgroundResource(isB1?R.drawable.taste_laud_select:R.drawable.taste_laud_unselect);
					btn2.setBackgroundResource(isB2?R.drawable.taste_collect_select:R.drawable.taste_collect_unselect);
					// kk reads hours 1 to 24. getWeiboTimeStr leaves its result in the static
					// CommUtils.time, so the text is read right after the call.
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd kk:mm");
					
					try {
						Date data = formatter.parse(list.get(intent.getIntExtra("biaoji", 0)).get("adate").toString());
						CommUtils.getWeiboTimeStr(data);
						time.setText(CommUtils.time);
					} catch (ParseException e) {
						time.setText("未知");
						e.printStackTrace();
					}
				}
			};
		});
		// Requests the page numbered by the "weizhi" extra, which defaults to 1; the reply comes
		// back through htHandler's callback.
		HtRequest htRequest = new HtRequest(NewsContentActivity.htHandler,"news.aspx?type=kyk&page="+intent.getIntExtra("weizhi", 1));
		HtClient.execute(htRequest.doPost());
	}
	
	/**
	 * Looks up the views. This must run after setContentView and before the listeners in onCreate
	 * are attached.
	 */
	public void findId(){
		webView = (WebView) findViewById(R.id.newscontent_layout_webView);
		title = (TextView) findViewById(R.id.newcontent_layout_title);
		editor = (TextView) findViewById(R.id.newscontent_layout_editor);
		time = (TextView) findViewById(R.id.newscontent_layout_time);
		bottomBar = (LinearLayout) findViewById(R.id.newscontent_bottombar);
		btn1 = (ImageView) findViewById(R.id.newscontent_btn1);
		btn2 = (ImageView) findViewById(R.id.newscontent_btn2);
		l1 = (LinearLayout) findViewById(R.id.btabbtn1_linearlayout);
		l2 = (LinearLayout) findViewById(R.id.btabbtn2_linearlayout);
		l3 = (LinearLayout) findViewById(R.id.btabbtn3_linearlayout);
		l4 = (LinearLayout) findViewById(R.id.btabbtn4_linearlayout);
		iv = (ImageView) findViewById(R.id.news_content_iv);

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The static handler no longer holds this screen.
		htHandler = null;
	}
}
