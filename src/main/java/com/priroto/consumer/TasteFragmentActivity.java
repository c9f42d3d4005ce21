/*
 * Shows a three-page picture carousel with a title and text below it, filled from a server
 * response, and a bottom tab bar that opens other screens. onCreate wires the bottom bar, builds
 * the pager in getViewPager, binds the views in findId and the tap listener in onClick, then posts
 * a request whose callback parses rows into list and pic. The page listener and the server
 * callback share list, title_tv and con_tv. position records the selected page and is passed on
 * when the text area is tapped.
 */
package com.priroto.consumer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.demo.AuthPage;

import com.priroto.consumer.adapter.MyPagerAdapter;
import com.priroto.consumer.adapter.MyViewPagerAdapter;
import com.priroto.consumer.lib.BottomFragment;
import com.priroto.consumer.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import priroto.CallBack;
import priroto.DataPacket;
import priroto.HtClient;
import priroto.HtHandler;
import priroto.HtRequest;

/**
 * 品味酒家fragment
 * 
 */

public class TasteFragmentActivity extends BaseFragmentActivity {
	private ViewPager viewPager;
	private List<View> views = new ArrayList<View>();
	private MyViewPagerAdapter viewPagerAdapter; // 适配器
	private int[] images;
	private static String TAG = "Gallery_Auto";
	private static int MSG_UPDATE = 1;
	private boolean isalive;
	private ImageView iv0, iv1, iv2;
	private int count_drawble = 0;
	private List<Map<String, Object>> list;
	private TextView title_tv, con_tv;
	private int cur_index = 0;
	private String[] pic;
	private MyPagerAdapter pagerAdapter;
	private News_viewpager.MyAdapter adapter;
	private LinearLayout ly;
	private int position;
	private BottomFragment fragment;
	private boolean isScrolling = false;
	private int lastValue = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.taste_layout);
		PriroToApplication.bottomLocation = 1;// 设置标记点(1)
		// 底部引导栏
		fragment = (BottomFragment) this.getSupportFragmentManager()
				.findFragmentById(R.id.bottom_bar);
		fragment.setTab2BtnListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivityUtils.startActivity(TasteFragmentActivity.this,
						CollectFragmentActivity.class);
			}
		});
		fragment.setTab3BtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtils.startActivity(TasteFragmentActivity.this,
						AuthPage.class);
			}
		});
		fragment.setTab4BtnListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivityUtils.startActivity(TasteFragmentActivity.this,
						MoreFragmentActivity.class);
			}
		});
		// pic must exist before getViewPager hands it to the adapter; its three slots stay null
		// until the response arrives and writes into this same array.
		pic = new String[3];

		viewPager = (ViewPager) findViewById(R.id.taste_viewPager);
		getViewPager(); // 得到viewpager
		findId(); // 查找控件
		onClick();

		HtHandler htHandler = new HtHandler(new CallBack() {
			@Override
			public void execute(String str) {
				// The empty-response case only shows a toast; list keeps its earlier value, so
				// page text is not changed.
				if (str.equals("")) {
					Toast.makeText(TasteFragmentActivity.this, "连网失败,请检查网络",
							Toast.LENGTH_SHORT).show();
				} else {
					DataPacket dataPacket = new DataPacket();
					dataPacket.Parser(str);
					// list is also read by the page listener, which checks it for null because a
					// page can be selected before any response arrives.
					list = dataPacket.rstList;
					// Reads up to the first three rows; a page with no row keeps no picture. The
					// first row fills the text and one picture fills each page.
					if (list.size() > 0) {
						title_tv.setText(list.get(0).get("title").toString());
						con_tv.setText(list.get(0).get("info").toString());
						pic[0] = list.get(0).get("pic").toString();
					}
					if (list.size() > 1) {
						pic[1] = list.get(1).get("pic").toString();
					}
					if (list.size() > 2) {
						pic[2] = list.get(2).get("pic").toString();
					}
					// Called after the pic slots are written so the pager redraws its pages with
					// the new pictures.
					pagerAdapter.notifyDataSetChanged();
				}
			}
		});
		// The request goes out only after findId and onClick have run, because the callback writes
		// straight into title_tv and con_tv.
		HtRequest htRequest = new HtRequest(htHandler, "news.aspx?type=pyp");
		HtClient.execute(htRequest.doPost());

	}

	// 得到viewpager
	public void getViewPager() {
		// Only the length of this array is used, as the divisor in onPageSelected; the drawables
		// themselves are never shown here.
		images = new int[] { R.drawable.image_icon, R.drawable.image_icon,
				R.drawable.image_icon };
		pagerAdapter = new MyPagerAdapter(this, pic, 3);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// Everytime We want to select our pictures we change our
				// position which is saved in the instance of Integer "cur_index"
				cur_index = arg0;
				// we use index % images.length to map the page to a thumb
				switch (cur_index % images.length) {
				case 0:
					iv0.setImageResource(R.drawable.thumb_focus);
					iv1.setImageResource(R.drawable.thumb_unfocus);
					iv2.setImageResource(R.drawable.thumb_unfocus);
					// position is what the text-area tap sends to the detail screen, so each case
					// must set it to match its thumb.
					position = 0;
					// When the row is missing the text views keep whatever they showed before.
					if (list != null && list.size() > 0) {
						title_tv.setText(list.get(0).get("title").toString());
						con_tv.setText(list.get(0).get("info").toString());
					}
					break;
				case 1:
					iv0.setImageResource(R.drawable.thumb_unfocus);
					iv1.setImageResource(R.drawable.thumb_focus);
					iv2.setImageResource(R.drawable.thumb_unfocus);
					if (list != null && list.size() > 1) {
						title_tv.setText(list.get(1).get("title").toString());
						con_tv.setText(list.get(1).get("info").toString());
					}
					position = 1;
					break;

				case 2:
					iv0.setImageResource(R.drawable.thumb_unfocus);
					iv1.setImageResource(R.drawable.thumb_unfocus);
					iv2.setImageResource(R.drawable.thumb_focus);
					if (list != null && list.size() > 2) {
						title_tv.setText(list.get(2).get("title").toString());
						con_tv.setText(list.get(2).get("info").toString());
					}
					position = 2;
					break;
				}
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				// arg0为1表示正在拖动
				if (arg0 == ViewPager.SCROLL_STATE_DRAGGING) {
					isScrolling = true;
				} else {
					isScrolling = false;
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

				if (isScrolling) {
					if (lastValue > arg2) {
					}
				}

				// The pixel offset is kept so the next call can compare against the previous one.
				lastValue = arg2;
			}
		});

	}

	// 查找控件
	public void findId() {
		// These must be bound before any page event, since onPageSelected uses the three thumbs
		// and both text views.
		iv0 = (ImageView) findViewById(R.id.taste_iv0);
		iv1 = (ImageView) findViewById(R.id.taste_iv1);
		iv2 = (ImageView) findViewById(R.id.taste_iv2);
		ly = (LinearLayout) findViewById(R.id.taste_layout_ly);
		title_tv = (TextView) findViewById(R.id.taste_layout_title);
		con_tv = (TextView) findViewById(R.id.taste_layout_con);
	}

	// 点击事件监听
	public void onClick() {
		ly.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(TasteFragmentActivity.this,
						TasteContentActivity.class);
				// Sends the current page index, 0 to 2, under the key "biaoji".
				intent.putExtra("biaoji", position);
				startActivity(intent);
			}
		});

	}

}
