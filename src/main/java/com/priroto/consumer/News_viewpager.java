/*
 * Builds a swipeable set of five news pages by running five NewsOneActivity instances inside a
 * LocalActivityManager and using each one's window decor view as a ViewPager page. Pages are added
 * with count 5, 4, 3, 2 and 1 in that order, so page index p shows news page 5 − p. The pager
 * opens on index 4, which is news page 1. The bottom bar's tabs 2 to 4 start other screens, and
 * the adapter only attaches and detaches the prebuilt views held in views.
 */
package com.priroto.consumer;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import cn.sharesdk.demo.AuthPage;

import com.priroto.consumer.lib.BottomFragment;
import com.priroto.consumer.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class News_viewpager extends BaseFragmentActivity {
      
	private ViewPager viewPager;
	private List<View> views=new ArrayList<View>();
	private MyAdapter adapter;
	private int count;
	private BottomFragment fragment;
	private LocalActivityManager manager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_pager);
		
		PriroToApplication.bottomLocation = 1;
		// Looked up after setContentView; tabs 2 to 4 each start another screen through
		// ActivityUtils.
		fragment = (BottomFragment) getSupportFragmentManager()
				.findFragmentById(R.id.bottom_bar);

		fragment.setTab2BtnListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ActivityUtils.startActivity(News_viewpager.this,
						CollectFragmentActivity.class);
			}
		});

		fragment.setTab3BtnListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ActivityUtils.startActivity(News_viewpager.this,
						AuthPage.class);
			}
		});
		fragment.setTab4BtnListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ActivityUtils.startActivity(News_viewpager.this,
						MoreFragmentActivity.class);
			}
		});

		// dispatchCreate must run before the startActivity calls below; the true flag puts the
		// manager in single mode, which keeps only one hosted activity started at a time.
		manager=new LocalActivityManager(this, true);
		manager.dispatchCreate(savedInstanceState);
		
		viewPager=(ViewPager) findViewById(R.id.viewPager);
		Intent intent=new Intent(this,NewsOneActivity.class);
		intent.putExtra("count",5);
		// Each id is distinct so that five separate activities are started; each window's decor
		// view becomes one pager page.
		Window w5=manager.startActivity("five", intent);
		views.add(w5.getDecorView());
		
		Intent intent1=new Intent(this,NewsOneActivity.class);
		intent1.putExtra("count",4);
		Window w4=manager.startActivity("fore", intent1);
		views.add(w4.getDecorView());
		
		Intent intent2=new Intent(this,NewsOneActivity.class);
		intent2.putExtra("count",3);
		Window w3=manager.startActivity("three", intent2);
		views.add(w3.getDecorView());
		
		Intent intent3=new Intent(this,NewsOneActivity.class);
		intent3.putExtra("count",2);
		Window w2=manager.startActivity("two", intent3);
		views.add(w2.getDecorView());
		
		/*
		 * 把Activity中的视图当Viewpager控件的页面, 就是把其Activity作为Viewpager中的一个界面. 就是说在同一个程序中，把两个Activity作为一个控件的两个界面达到同一界面切换里面的Activity的效果.
		 */
				Intent intent4=new Intent(this,NewsOneActivity.class);
				intent4.putExtra("count",1);
				Window w =manager.startActivity("one", intent4);
				views.add(w.getDecorView());
				
		adapter=new MyAdapter();
		viewPager.setAdapter(adapter);
		// Index 4 holds the count 1 activity, so news page 1 shows first, with pages 2 to 5 to its
		// left.
		viewPager.setCurrentItem(4);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}

	/**
	 * The five pages are only created, never resumed, so there is nothing to pause; they are
	 * destroyed with this screen.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passes isFinishing so the hosted activities learn whether this screen is finishing for
		// good.
		manager.dispatchDestroy(isFinishing());
	}
	// 自定义适配器
		class MyAdapter extends PagerAdapter
	    {
	        @Override
	         public int getCount() {
	             // Always five, the number of views added in onCreate.
	             return views.size();
	         }
	        @Override
	         public boolean isViewFromObject(View arg0, Object arg1) {
	             return arg0 == arg1;
	         }	        
	        // 销毁 item
	         @Override
	         public void destroyItem(ViewGroup container, int position, Object object) {
	             // Only detaches the page; the view stays in views so that instantiateItem can add
	             // it back when the page returns.
	             container.removeView(views.get(position));
	         }
	         // 设置加导入进来的Activity
	         @Override
	         public Object instantiateItem(ViewGroup container, int position)
	         {	    
	        	 // Returns the view itself as the page key, which isViewFromObject then matches by
	        	 // identity.
	        	 container.addView(views.get(position));
	        	 return views.get(position);
	         }
	         
	    }	
     



}
