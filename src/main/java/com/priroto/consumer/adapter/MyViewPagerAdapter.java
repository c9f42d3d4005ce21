package com.priroto.consumer.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;

public class MyViewPagerAdapter extends PagerAdapter {
	private int[] images;

	public MyViewPagerAdapter(Context context, int[] images) {
		this.images = images;
	}

	public int getCount() { return images.length; }
	public boolean isViewFromObject(View view, Object object) { return view == object; }
}
