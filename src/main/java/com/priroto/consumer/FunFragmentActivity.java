/*
 * Shows one text item at a time from a paged web feed, and the user shakes the phone to move to
 * the next one. getFUNData requests page p, and htHandler parses the reply into the static list
 * and shows the entry at position modulo its size. The shared contentStr is kept in step so the
 * share button sends the visible text. A shake advances position, plays the exit animation and
 * stops sensor updates; onAnimationEnd turns them back on and shows the new entry. The like and
 * favourite buttons write the current entry to the "jkj_laud" or "Jkj" table, or delete it by its
 * text.
 */
package com.priroto.consumer;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.sharesdk.demo.AuthPage;
import cn.sharesdk.demo.TestActivity;

import com.priroto.consumer.db.PutDB;
import com.priroto.consumer.lib.BottomFragment;
import com.priroto.consumer.lib.MyTextView;
import com.priroto.consumer.utils.ActivityUtils;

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

public class FunFragmentActivity extends BaseFragmentActivity implements SensorEventListener,
		Animation.AnimationListener
{
	private MyTextView content;
	private ImageView share, collect, laud;
	private LinearLayout shareLinear, collectLinear, laudLinear;
	// 网络获取的内容列表
	public static List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	private BottomFragment fragment;
	private SensorManager sensorManager;
	private Sensor sensor;
	private Vibrator vibrator = null;// 声明一个振动器对象
	private Animation anim_finish;
	/**
	 * Toggle state for the current entry only; a shake resets both flags to false.
	 */
	private boolean isCollect;
	private boolean isLaud;
	/**
	 * Grows by one per shake and is always read modulo list.size(), so it wraps within the current
	 * page.
	 */
	private int position;
	private SoundPool pool;
	private int soundID;
	/**
	 * Feed page number sent with each request, starting at 1.
	 */
	private int p = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fun_layout);
		PriroToApplication.bottomLocation = 1;
		findId();
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// Starts shake detection straight away; onResume and onPause turn it on and off as the
		// screen comes and goes.
		sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);

		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		anim_finish = AnimationUtils.loadAnimation(this, R.anim.status_void_exit);
		fragment = (BottomFragment) getSupportFragmentManager().findFragmentById(R.id.bottom_bar);
		fragment.setTab2BtnListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				ActivityUtils.startActivity(FunFragmentActivity.this, CollectFragmentActivity.class);
			}
		});
		fragment.setTab3BtnListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				ActivityUtils.startActivity(FunFragmentActivity.this, AuthPage.class);
			}
		});
		fragment.setTab4BtnListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				ActivityUtils.startActivity(FunFragmentActivity.this, MoreFragmentActivity.class);
			}
		});
		// 调用获取网络数据的方法
		getFUNData();
		// 点赞按钮
		laudLinear.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// The flag flips before the branch, so the first tap stores the entry and the
				// second deletes it.
				isLaud = !isLaud;
				if (isLaud)
				{
					if (list.size() > 0)
					{
						laud.setBackgroundResource(R.drawable.fun_laud_select);
						//获取当前时间
						SimpleDateFormat formatter = new SimpleDateFormat ("yyyy/MM/dd HH:mm");
						Date curDate = new Date(System.currentTimeMillis());
						String str = formatter.format(curDate); 
						// Stores the title and text, the value "1", the current time as yyyy/MM/dd
						// HH:mm and the feed id; the database reply goes to htHandler.
						PutDB.putData(FunFragmentActivity.this, "jkj_laud", list.get(position
								% list.size()).get("title").toString(), null, null, null, list.get(
								position % list.size()).get("cont").toString(), "1", str, list
								.get(position % list.size()).get("id").toString(), null,
								htHandler);
					}
				} else
				{
					if (list.size() > 0)
					{
						laud.setBackgroundResource(R.drawable.fun_laud_unselect);
						// Deletion matches the entry by its text rather than its id.
						PutDB.dele02(FunFragmentActivity.this, "jkj_laud", list.get(position
								% list.size()).get("cont").toString(), htHandler, "-1");
					}

				}

			}
		});

		// 收藏按钮
		collectLinear.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				isCollect = !isCollect;
				if (isCollect)
				{
					if (list.size() > 0)
					{
						collect.setBackgroundResource(R.drawable.fun_collect_select);
						//获取当前时间
						SimpleDateFormat formatter = new SimpleDateFormat ("yyyy/MM/dd HH:mm");
						Date curDate = new Date(System.currentTimeMillis());
						String str = formatter.format(curDate); 
						// Same record as a like, but written to the "Jkj" table that the
						// favourites screen reads.
						PutDB.putData(FunFragmentActivity.this, "Jkj", list.get(position
								% list.size()).get("title").toString(), null, null, null, list.get(
								position % list.size()).get("cont").toString(), "1", str, list
								.get(position % list.size()).get("id").toString(), null,
								htHandler);
					}
				} else
				{
					if (list.size() > 0)
					{
						collect.setBackgroundResource(R.drawable.fun_collect_unselect);
						PutDB.dele02(FunFragmentActivity.this, "Jkj", list.get(position
								% list.size()).get("cont").toString(), htHandler, "取消收藏");
					}

				}

			}
		});

		// 分享按钮
		shareLinear.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Shares the shared contentStr, which always holds the entry on screen once a page
				// has loaded.
				if(list.size()>0){
				new TestActivity(FunFragmentActivity.this, PriroToApplication.contentStr);
				}
			}
		});

	}

	public void findId()
	{
		content = (MyTextView) findViewById(R.id.fun_mytextview);
		laud = (ImageView) findViewById(R.id.fun_laud);
		collect = (ImageView) findViewById(R.id.fun_collect);
		share = (ImageView) findViewById(R.id.fun_share);
		laudLinear = (LinearLayout) findViewById(R.id.fun_laudlinear);
		collectLinear = (LinearLayout) findViewById(R.id.fun_collectlinear);
		shareLinear = (LinearLayout) findViewById(R.id.fun_sharelinear);
	}
	public void getFUNData()
	{
		// The page number is appended to the query string, e.g. p = 2 asks for
		// "/news.aspx?type=lyl&page=2"; the reply reaches htHandler's callback.
		htRequest = new HtRequest(htHandler, "/news.aspx?type=lyl&page=" + p);
		HtClient.execute(htRequest.doPost());
	}

	/**
	 * Field initializers run when the object is built, so this parser and htHandler exist before
	 * onCreate calls getFUNData, even though they are declared below it.
	 */
	private DataPacket dataPacket = new DataPacket();

	HtHandler htHandler = new HtHandler(new CallBack()
	{
		@Override
		public void execute(String msg)
		{
			// An empty reply is treated as a failed connection and leaves the current list
			// untouched.
			if (msg.equals(""))
			{
				Toast.makeText(FunFragmentActivity.this, "连网失败,请检查网络", Toast.LENGTH_SHORT).show();
			} else
			{
				dataPacket.Parser(msg);
				// Replaces the list with the newly parsed page; position is not reset, so the
				// index is taken modulo the new size.
				list = dataPacket.rstList;
				if (list.size() > 0)
				{
					content.setText(list.get(position % list.size()).get("cont").toString());
					PriroToApplication.contentStr = list.get(position % list.size()).get("cont")
							.toString();
				}
			}
		}
	});
	private HtRequest htRequest;

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy)
	{

	}

	@Override
	public void onSensorChanged(SensorEvent event)
	{
		// values[0]:X轴，values[1]：Y轴，values[2]：Z轴
		float[] values = event.values;

		// Any axis reading of 14 or more counts as a shake; at rest gravity gives about 9.8 m/s²
		// on one axis, so only extra movement crosses the limit.
		if ((Math.abs(values[0]) >= 14 || Math.abs(values[1]) >= 14 || Math.abs(values[2]) >= 14))
		{
			vibrator.vibrate(500);
			content.startAnimation(anim_finish);
			anim_finish.setAnimationListener(this);
			position++;
			isLaud = false;
			isCollect = false;
			// Both flags were just cleared, so these branches always show the unselected icons for
			// the new entry.
			if (isCollect)
			{
				collect.setBackgroundResource(R.drawable.fun_collect_select);

			} else
			{
				collect.setBackgroundResource(R.drawable.fun_collect_unselect);
			}
			if (isLaud)
			{
				laud.setBackgroundResource(R.drawable.fun_laud_select);
			} else
			{
				laud.setBackgroundResource(R.drawable.fun_laud_unselect);
			}
			// Stops further shakes until the exit animation ends, so one long shake moves on only
			// one entry.
			sensorManager.unregisterListener(this);
			// An empty list restarts at page 1. Otherwise, when position wraps, the next page is
			// fetched. With 10 entries, the shake that takes position from 9 to 10 gives 10 % 10
			// == 0, so p goes up.
			if (list.size() == 0)
			{
				p = 1;
				getFUNData();
			} else if (position % list.size() == 0)
			{
				p++;
				getFUNData();
			}

		}

	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		// Turns shake detection back on, then shows the entry for the new position and updates the
		// share text to match.
		sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
		if (list.size() > 0)
		{
			content.setText(list.get(position % list.size()).get("cont").toString());
			PriroToApplication.contentStr = content.getText().toString();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{

	}

	@Override
	public void onAnimationStart(Animation animation)
	{

	}

	@Override
	protected void onResume()
	{
		super.onResume();
		sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		sensorManager.unregisterListener(this);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		sensorManager.unregisterListener(this);
	}

}
