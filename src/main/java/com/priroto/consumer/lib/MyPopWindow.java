/*
 * Shows a font size picker as a popup near the bottom right of a given view. initFontPopupWindown
 * inflates the layout, makes the window three-sevenths of the screen width, and colours the label
 * that matches the saved "ziti" preference. Each of the three rows, when tapped, recolours the
 * labels, stores its value ("sm", "nor" or "bi") and posts a news request for the given page
 * through NewsContentActivity.htHandler. The new window is kept in the static window field,
 * replacing the one from any earlier call.
 */
package com.priroto.consumer.lib;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.priroto.consumer.NewsContentActivity;
import com.priroto.consumer.R;
import com.priroto.consumer.utils.CommUtils;
import com.priroto.consumer.utils.PrefUtils;

import priroto.HtClient;
import priroto.HtRequest;

public class MyPopWindow {
	private static final String FRIEND_APP_ID = "YOUR_WECHAT_APP_ID";
	public static final String SINA_APP_KEY = "YOUR_SINA_APP_KEY";
	public static final String QQ_APP_SECRET = "YOUR_QQ_APP_SECRET";
	public static final long QQ_APP_KEY = 0L;
	public static final String SCOPE = "email," + "direct_messages_read,"
			+ "direct_messages_write," + "friendships_groups_read,"
			+ "friendships_groups_write," + "statuses_to_me_read,"
			+ "follow_app_official_microblog," + "invitation_write";

	private static String t;
	private static PopupWindow window = null;
	private static Activity mactivity;//上下文

	public MyPopWindow() {

	}

	/**
	 * The activity supplies the inflater, screen width and preferences; page is put into each
	 * request's query string.
	 */
	public static void initFontPopupWindown(final Activity activity, View view,final int page) {
		View windowView = activity.getLayoutInflater().inflate(R.layout.taste_font_change, null);
		// Width uses integer division: a 1080 px screen gives 1080/7 = 154, then *3 = 462 px.
		window = new PopupWindow(windowView, CommUtils.getScreenWidth(activity)/7*3, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		window.setFocusable(true);
		window.setBackgroundDrawable(new BitmapDrawable());
		// Anchored to the right and bottom edges with no horizontal offset and 132 px above the
		// bottom.
		window.showAtLocation(view, Gravity.RIGHT|Gravity.BOTTOM, 0, 132);
		LinearLayout fontL1 = (LinearLayout) windowView.findViewById(R.id.taste_font_linearlayout1);
		LinearLayout fontL2 = (LinearLayout) windowView.findViewById(R.id.taste_font_linearlayout2);
		LinearLayout fontL3 = (LinearLayout) windowView.findViewById(R.id.taste_font_linearlayout3);
		final TextView font1 = (TextView) windowView.findViewById(R.id.taste_font1);
		final TextView font2 = (TextView) windowView.findViewById(R.id.taste_font2);
		final TextView font3 = (TextView) windowView.findViewById(R.id.taste_font3);
		// A missing preference reads as "nor", so the middle label is highlighted the first time;
		// a stored value other than the three leaves all label colours as in the layout.
		if(PrefUtils.getPrefString(activity, "ziti", "nor").equals("nor")){
			font2.setTextColor(Color.rgb(0, 245, 255));
			font1.setTextColor(Color.rgb(255, 255, 255));
			font3.setTextColor(Color.rgb(255, 255, 255));
		}else if(PrefUtils.getPrefString(activity, "ziti", "nor").equals("sm")){
			font1.setTextColor(Color.rgb(0, 245, 255));
			font3.setTextColor(Color.rgb(255, 255, 255));
			font2.setTextColor(Color.rgb(255, 255, 255));
		}else if(PrefUtils.getPrefString(activity, "ziti", "nor").equals("bi")){
			font1.setTextColor(Color.rgb(255, 255, 255));
			font3.setTextColor(Color.rgb(0, 245, 245));
			font2.setTextColor(Color.rgb(255, 255, 255));
		}
		// Each row's handler does the same three steps with its own value: highlight its label,
		// save the preference, then send the request.
		fontL1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				font1.setTextColor(Color.rgb(0, 245, 255));
				font2.setTextColor(Color.WHITE);
				font3.setTextColor(Color.WHITE);
				
				PrefUtils.setPrefString(activity, "ziti", "sm");
				// With page 3 the path becomes "news.aspx?type=kyk&page=3"; all three rows build
				// the same request, so they differ only in the saved preference.
				HtRequest request = new HtRequest(NewsContentActivity.htHandler,"news.aspx?type=kyk&page="+page);
		    	HtClient.execute(request.doPost());
				
			}
		});
		fontL2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				font2.setTextColor(Color.rgb(0, 245, 255));
				font1.setTextColor(Color.WHITE);
				font3.setTextColor(Color.WHITE);
				
				PrefUtils.setPrefString(activity, "ziti", "nor");
				HtRequest request = new HtRequest(NewsContentActivity.htHandler,"news.aspx?type=kyk&page="+page);
		    	HtClient.execute(request.doPost());
			}
		});
		fontL3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				font3.setTextColor(Color.rgb(0, 245, 255));
				font2.setTextColor(Color.WHITE);
				font1.setTextColor(Color.WHITE);
				
				PrefUtils.setPrefString(activity, "ziti", "bi");
				HtRequest request = new HtRequest(NewsContentActivity.htHandler,"news.aspx?type=kyk&page="+page);
		    	HtClient.execute(request.doPost());
			}
		});
	}

}
