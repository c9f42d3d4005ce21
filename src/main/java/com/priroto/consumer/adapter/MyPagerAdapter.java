package com.priroto.consumer.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.priroto.consumer.R;
import com.priroto.consumer.utils.CommUtils;

/**
 * count pages of ads_item; page i shows the picture at pic[i % pic.length]. The array is read when
 * a page is made, so after it is filled notifyDataSetChanged redraws the pages with it.
 */
public class MyPagerAdapter extends PagerAdapter {
	private Context context;
	private String[] pic;
	private int count;

	public MyPagerAdapter(Context context, String[] pic, int count) {
		this.context = context;
		this.pic = pic;
		this.count = count;
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = LayoutInflater.from(context).inflate(R.layout.ads_item, container, false);
		ImageView image = (ImageView) view.findViewById(R.id.ads_viewPager_image);
		String url = pic[position % pic.length];
		if (url != null) {
			CommUtils.setViewImageResource(image, url);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/**
	 * Pages are made again after notifyDataSetChanged, so the filled array shows.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
