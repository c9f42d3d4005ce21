/*
 * Shows one page of news, chosen by the "count" extra: a five-slot picture pager with a caption
 * and dot indicators on top, and five tappable entries below. onCreate picks a layout by that
 * number and binds views in findId. It then builds the pager and its listeners in getViewPager,
 * wires the entries in onClick, and only then posts the request whose callback fills list and pic.
 * The pager listener and the callback share the list field, which stays null until a reply
 * arrives, so the page-selected handler checks it before reading titles. Every tap opens
 * NewsContentActivity with a row number in "biaoji" and the page number in "weizhi".
 */
package com.priroto.consumer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priroto.consumer.adapter.MyPagerAdapter;
import com.priroto.consumer.adapter.MyViewPagerAdapter;
import com.priroto.consumer.lib.MyViewPager;
import com.priroto.consumer.utils.CommUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import priroto.CallBack;
import priroto.DataPacket;
import priroto.HtClient;
import priroto.HtHandler;
import priroto.HtRequest;

@SuppressLint("SimpleDateFormat")
public class NewsOneActivity extends BaseFragmentActivity {
	// 这个类的功能主要是用viewpager来实现手势滑动图片

	private static String TAG = "Gallery_Auto"; // 日志的标签
	private static int MSG_UPDATE = 1;
	private int[] images; // 图片显示

	private MyViewPagerAdapter viewPagerAdapter;
	private MyViewPager viewPager_ads;
	private int count_drawble = 0; // 当前附加图片数目
	/**
	 * Set by onPageSelected and read by onPageScrolled to tell whether the pager sits on item 0.
	 */
	private int cur_index = 0; // 当前图片索引
	private boolean isalive; // 是否还活着
	private boolean isScrolling = false; // 是否正在滑动
	/**
	 * Pixel offset seen by the previous onPageScrolled call, -1 before the first one; comparing it
	 * with the new offset shows which way a drag is moving.
	 */
	private int lastValue = -1;
	private ImageView iv0;
	private ImageView iv1;
	private ImageView iv2;
	private ImageView iv3;
	// 与item对应的控件定义
	private ImageView iv4;
	private Intent intent;
	private LinearLayout ly01;
	private LinearLayout ly02;
	private LinearLayout ly03;
	private LinearLayout ly04;
	private LinearLayout ly05;
	private TextView author01;
	private TextView author02;
	private TextView author03;
	private TextView author04;
	private TextView author05;
	private TextView con01;
	private TextView con02;
	private TextView con03;
	private TextView con04;
	private TextView con05;
	private TextView adstv;
	/**
	 * Five picture addresses taken from rows 0 to 4 of the reply; its slots are null when it is
	 * handed to the pager adapter, and the request callback fills them later.
	 */
	private String[] pic;
	/**
	 * Parsed reply rows; null until a non-empty reply is parsed, then replaced by that reply's
	 * rows.
	 */
	private List<Map<String, Object>> list;
	private MyPagerAdapter pageradapter;

	@SuppressLint({ "NewApi", "SimpleDateFormat" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 动态加载图片显示
		intent = getIntent();
		// Page numbers 1 to 4 pick their own layouts and 5 reuses the first one; any other value,
		// including a missing extra read as 0, sets no layout.
		if (intent.getIntExtra("count", 0) == 1) {
			setContentView(R.layout.news_layout01);
		} else if (intent.getIntExtra("count", 0) == 2) {
			setContentView(R.layout.news_layout02);
		} else if (intent.getIntExtra("count", 0) == 3) {
			setContentView(R.layout.news_layout03);
		} else if (intent.getIntExtra("count", 0) == 4) {
			setContentView(R.layout.news_layout04);
		} else if (intent.getIntExtra("count", 0) == 5) {
			setContentView(R.layout.news_layout01);
		}
		// Allocated before getViewPager because the pager adapter is built with this array.
		pic=new String[5];
		findId();
		getViewPager();
		onClick();
		
		// The callback gets the raw reply text; an empty string is taken as a failed connection,
		// and nothing else on the screen changes.
		HtHandler htHandler = new HtHandler(new CallBack() {

			@Override
			public void execute(String result) { 
				if (result.equals("")) {
					Toast.makeText(NewsOneActivity.this, "连网失败,请检查网络", Toast.LENGTH_SHORT)
							.show();
				} else {
					DataPacket packet = new DataPacket();
					packet.Parser(result);
					// Rows 0 to 4 feed the ad pager (title and pic), and rows 5 to 9 feed the five
					// list entries ly01 to ly05. A short page, such as the last, fills what it has.
					list = packet.rstList;
					Date d;
					SimpleDateFormat formatter = new SimpleDateFormat(
							"yyyy/MM/dd kk:mm");
					// Each block below copies row 5+k into entry k+1 only when the list is long
					// enough. For example, a reply of 8 rows (indices 0 to 7) fills entries 1 to 3
					// and leaves entries 4 and 5 as the layout set them.
					if (list.size() > 5) {
						try {
							// The date must match yyyy/MM/dd kk:mm, where kk is the hour from 1 to
							// 24. getWeiboTimeStr leaves its text in the static CommUtils.time,
							// which the author line reads right after, so this call must come
							// first.
							d = formatter.parse(list.get(5).get("adate").toString());
							CommUtils.getWeiboTimeStr(d);//将显示的时间进行处理

						} catch (ParseException e) {
							// On a parse failure the entry still gets its title, and the author
							// line shows whatever CommUtils.time held before.
							e.printStackTrace();
						}  
						con01.setText(list.get(5).get("title").toString());
						author01
								.setText(list.get(5).get("editer").toString()
										+ "   " + CommUtils.time);
					}
					if (list.size() > 6) {
						try {
							d = formatter.parse(list.get(6).get("adate").toString());
							CommUtils.getWeiboTimeStr(d);

						} catch (ParseException e) {
							e.printStackTrace();
						}
						con02.setText(list.get(6).get("title").toString());
						author02
								.setText(list.get(6).get("editer").toString()
										+ "   " + CommUtils.time);
					}
					if (list.size() > 7) {
						try {
							d = formatter.parse(list.get(7).get("adate").toString());
							CommUtils.getWeiboTimeStr(d);

						} catch (ParseException e) {
							e.printStackTrace();
						}
						con03.setText(list.get(7).get("title").toString()); 
						author03
								.setText(list.get(7).get("editer").toString()
										+ "   " + CommUtils.time);
					}
					if (list.size() > 8) {
						try {
							d = formatter.parse(list.get(8).get("adate").toString());
							CommUtils.getWeiboTimeStr(d);

						} catch (ParseException e) {
							e.printStackTrace();
						}
						con04.setText(list.get(8).get("title").toString());
						author04
								.setText(list.get(8).get("editer").toString()
										+ "   " + CommUtils.time);
					}
					if (list.size() > 9) {
						try {
							d = formatter.parse(list.get(9).get("adate").toString());
							CommUtils.getWeiboTimeStr(d);

						} catch (ParseException e) {
							e.printStackTrace();
						}
						con05.setText(list.get(9).get("title").toString());
						author05
								.setText(list.get(9).get("editer").toString()
										+ "   " + CommUtils.time);
					}
					// Row 0 also sets the first caption, matching the dot that getViewPager lights
					// first.
					if (list.size() > 0) {
						adstv.setText(list.get(0).get("title").toString());
						pic[0]=list.get(0).get("pic").toString();
					}
					if (list.size() > 1) pic[1]=list.get(1).get("pic").toString();
					if (list.size() > 2) pic[2]=list.get(2).get("pic").toString();
					if (list.size() > 3) pic[3]=list.get(3).get("pic").toString();
					if (list.size() > 4) pic[4]=list.get(4).get("pic").toString();
					
					// Runs only after the pic slots are set, so the adapter sees the full set.
					pageradapter.notifyDataSetChanged();
				}
			}

		});
		HtRequest htRequest = new HtRequest(htHandler, "news.aspx?type=kyk"
				+ "&page=" + intent.getIntExtra("count", 1));
		HtClient.execute(htRequest.doPost());

	}
 
	// 控件的findByid
	public void findId() {
		// Must run after setContentView, because these lookups search the layout set there; the ly
		// fields bound here are the ones onClick wires.
		viewPager_ads = (MyViewPager) findViewById(R.id.news_layout_viewPager);
		iv0 = (ImageView) findViewById(R.id.news_layout_iv0);
		iv1 = (ImageView) findViewById(R.id.news_layout_iv1);
		iv2 = (ImageView) findViewById(R.id.news_layout_iv2);
		iv3 = (ImageView) findViewById(R.id.news_layout_iv3);
		iv4 = (ImageView) findViewById(R.id.news_layout_iv4);
		ly01 = (LinearLayout) findViewById(R.id.news_layout_ly01);
		ly02 = (LinearLayout) findViewById(R.id.news_layout_ly02);
		ly03 = (LinearLayout) findViewById(R.id.news_layout_ly03);
		con01 = (TextView) findViewById(R.id.news_layout_context01);
		con02 = (TextView) findViewById(R.id.news_layout_context02);
		con03 = (TextView) findViewById(R.id.news_layout_context03);
		author01 = (TextView) findViewById(R.id.news_layout_author01);
		author02 = (TextView) findViewById(R.id.news_layout_author02);
		author03 = (TextView) findViewById(R.id.news_layout_author03);
		ly04 = (LinearLayout) findViewById(R.id.news_layout_ly04);
		ly05 = (LinearLayout) findViewById(R.id.news_layout_ly05);
		con04 = (TextView) findViewById(R.id.news_layout_context04);
		con05 = (TextView) findViewById(R.id.news_layout_context05);
		author04 = (TextView) findViewById(R.id.news_layout_author04);
		author05 = (TextView) findViewById(R.id.news_layout_author05);
		adstv = (TextView) findViewById(R.id.news_layout01_adstv);
	}

	// viewpager的实现
	@SuppressLint("NewApi")
	public void getViewPager() {

		// Only the length of this array (5) is used, as the modulus that maps a pager position to
		// a dot in onPageSelected.
		images = new int[] {R.drawable.ads,
				R.drawable.ads,
				R.drawable.ads, R.drawable.ads, R.drawable.ads, };

		// The first dot starts lit, as in case 0 of onPageSelected.
		iv0.setImageResource(R.drawable.roundred);
		// The adapter gets the pic array while its slots are still null, with a count of 5; the
		// request callback fills the array and then calls notifyDataSetChanged.
		pageradapter = new MyPagerAdapter(this, pic,  5);
		viewPager_ads.setAdapter(pageradapter);

		viewPager_ads.setOnSingleTouchListener(new MyViewPager.OnSingleTouchListener() {

			@Override
			public void onSingleTouch() { // 单击viewpager时调用方法
				// Positions repeat every five items, so the row sent is the position mod 5. For
				// example, item 12 sends biaoji 2, the same row whose title onPageSelected shows
				// for that position.
				int currentIndex = viewPager_ads.getCurrentItem();
				Intent news = new Intent(NewsOneActivity.this,NewsContentActivity.class); 
				news.putExtra("biaoji", currentIndex%5);
				// Passes the page number on; if the extra is missing, 0 is sent.
				news.putExtra("weizhi",intent.getIntExtra("count", 0));
				startActivity(news);
			}
		});

		// viewPager控件的监听事件
		viewPager_ads.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			/**
			 * 页面滚动状态
			 */
			@Override
			public void onPageScrollStateChanged(int state) {
				// state为1时表示进行拖动操作了
				if (state == ViewPager.SCROLL_STATE_DRAGGING) {
					// True only while a finger drags the pager; settling and idle states clear it.
					isScrolling = true;
				} else {
					isScrolling = false;
				}
			}

			/**
			 * 页面滚动
			 */
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

				// While dragging, a falling pixel offset together with cur_index 0 triggers the
				// toast.
				if (isScrolling) {
					if (lastValue > positionOffsetPixels) {
						// 如果是从第一张往回滑动
						if (cur_index == 0) {
							Toast.makeText(NewsOneActivity.this, "向左滑", Toast.LENGTH_SHORT).show();
						}
					}

				}
				// Updated on every call, dragging or not, so the next comparison always uses the
				// latest offset.
				lastValue = positionOffsetPixels;
			}

			/**
			 * 页面选择中
			 */
			@Override
			public void onPageSelected(int position) {
				// Kept for the item-0 check in onPageScrolled.
				cur_index = position;
				// Each case lights one dot and clears the others with resource 0. It then shows
				// that row's title if a reply has arrived and holds that row. For example,
				// position 7 gives 7 % 5 = 2, which lights iv2 and shows row 2's title.
				switch (position % images.length) {
				case 0:
					iv0.setImageResource(R.drawable.roundred);
					iv1.setImageResource(0);
					iv2.setImageResource(0);
					iv3.setImageResource(0);
					iv4.setImageResource(0);
					if(list!=null&&list.size()>0){
						adstv.setText(list.get(0).get("title").toString());
					}
					
					break;
				case 1:
					iv0.setImageResource(0);
					iv1.setImageResource(R.drawable.roundred);
					iv2.setImageResource(0);
					iv3.setImageResource(0);
					iv4.setImageResource(0);

					if(list!=null&&list.size()>1){
						adstv.setText(list.get(1).get("title").toString());
					}
					break;
				case 2:
					iv0.setImageResource(0);
					iv1.setImageResource(0);
					iv2.setImageResource(R.drawable.roundred);
					iv3.setImageResource(0);
					iv4.setImageResource(0);

					if(list!=null&&list.size()>2){
						adstv.setText(list.get(2).get("title").toString());
					}
					break;
				case 3:
					iv0.setImageResource(0);
					iv1.setImageResource(0);
					iv2.setImageResource(0);
					iv3.setImageResource(R.drawable.roundred);
					iv4.setImageResource(0);

					if(list!=null&&list.size()>3){
						adstv.setText(list.get(3).get("title").toString());
					}
					break;
				case 4:
					iv0.setImageResource(0);
					iv1.setImageResource(0);
					iv2.setImageResource(0);
					iv3.setImageResource(0);
					iv4.setImageResource(R.drawable.roundred);
					if(list!=null&&list.size()>4){
						adstv.setText(list.get(4).get("title").toString());
					}
					break;

				}
			}
		});
	}


	/**
	 * Entries 1 to 5 send rows 5 to 9, the same rows whose title and author the request callback
	 * put into them.
	 */
	public void onClick() {
		ly01.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent news = new Intent(NewsOneActivity.this,NewsContentActivity.class);
				news.putExtra("biaoji", 5);
				news.putExtra("weizhi",intent.getIntExtra("count", 0));
				startActivity(news);
			}
		});
		ly02.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent news = new Intent(NewsOneActivity.this,NewsContentActivity.class);
				news.putExtra("biaoji", 6);
				news.putExtra("weizhi",intent.getIntExtra("count", 0));
				startActivity(news);
			}
		});
		ly03.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent news = new Intent(NewsOneActivity.this,NewsContentActivity.class);
				news.putExtra("biaoji", 7);
				news.putExtra("weizhi",intent.getIntExtra("count", 0));
				startActivity(news);
			}
		});
		ly04.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent news = new Intent(NewsOneActivity.this,NewsContentActivity.class);
				news.putExtra("biaoji", 8);
				news.putExtra("weizhi",intent.getIntExtra("count", 0));
				startActivity(news);
			}
		});
		ly05.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent news = new Intent(NewsOneActivity.this,NewsContentActivity.class);
				news.putExtra("biaoji", 9);
				news.putExtra("weizhi",intent.getIntExtra("count", 0));
				startActivity(news);
			}
		});
	}
}
