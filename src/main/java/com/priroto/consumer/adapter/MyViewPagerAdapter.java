/*
 * Pages come from a fixed array of drawable ids: page i inflates ads_item and shows images[i], and
 * a page the pager drops is removed from the container.
 */
package com.priroto.consumer.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.priroto.consumer.R;

/**
 * One page of ads_item per drawable in images.
 */
public class MyViewPagerAdapter extends PagerAdapter {
	private Context context;
	private int[] images;

	public MyViewPagerAdapter(Context context, int[] images) {
		this.context = context;
		this.images = images;
	}

	@Override
	public int getCount() {
		// An empty array yields no pages.
		return images.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Inflated with attachToRoot false so that the addView below attaches it exactly once; the
		// view itself is the key that isViewFromObject matches.
		View view = LayoutInflater.from(context).inflate(R.layout.ads_item, container, false);
		((ImageView) view.findViewById(R.id.ads_viewPager_image)).setImageResource(images[position]);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
