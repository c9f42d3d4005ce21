/*
 * Fragment for the four-tab bottom bar. onCreateView inflates the layout and keeps each tab's
 * clickable container and icon; onActivityCreated then gives the chosen tab its selected image and
 * the other three their unselected images. The host activity wires navigation through the four
 * setters, which only work after onCreateView has set the fields.
 */
package com.priroto.consumer.lib;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.priroto.consumer.PriroToApplication;
import com.priroto.consumer.R;

/**
 * Bottom navigation bar with four tabs. The highlighted tab comes from
 * PriroToApplication.bottomLocation.
 */
public class BottomFragment extends Fragment{
	/**
	 * Listeners go on these containers, so the whole tab area responds to taps, not just the icon.
	 */
	private LinearLayout tab1Linear, tab2Linear, tab3Linear,tab4Linear;
	private ImageView tab1, tab2, tab3, tab4;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.botttom_layout, null);
		tab1Linear = (LinearLayout) view.findViewById(R.id.tabbtn1_linearlayout);
		tab2Linear = (LinearLayout) view.findViewById(R.id.tabbtn2_linearlayout);
		tab3Linear = (LinearLayout) view.findViewById(R.id.tabbtn3_linearlayout);
		tab4Linear = (LinearLayout) view.findViewById(R.id.tabbtn4_linearlayout);
		tab1 = (ImageView) view.findViewById(R.id.tabbtn1);
		tab2 = (ImageView) view.findViewById(R.id.tabbtn2);
		tab3 = (ImageView) view.findViewById(R.id.tabbtn3);
		tab4 = (ImageView) view.findViewById(R.id.tabbtn4);
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		//底部导航条设置背景
		switch (PriroToApplication.bottomLocation) {
			// Values 1 to 4 map to tabs in order, e.g. 2 highlights the collect tab; any other
			// value sets no background and leaves the layout's own.
			case 1:
				tab1.setBackgroundResource(R.drawable.bottom_mian_select);
				tab2.setBackgroundResource(R.drawable.bottom_collect_unselect);
				tab3.setBackgroundResource(R.drawable.bottom_personal_unselect);
				tab4.setBackgroundResource(R.drawable.bottom_more_unselect);
				break;
			case 2:
				tab1.setBackgroundResource(R.drawable.bottom_mian_unselect);
				tab2.setBackgroundResource(R.drawable.bottom_collect_select);
				tab3.setBackgroundResource(R.drawable.bottom_personal_unselect);
				tab4.setBackgroundResource(R.drawable.bottom_more_unselect);
				break;
			case 3:
				tab1.setBackgroundResource(R.drawable.bottom_mian_unselect);
				tab2.setBackgroundResource(R.drawable.bottom_collect_unselect);
				tab3.setBackgroundResource(R.drawable.bottom_personal_select);
				tab4.setBackgroundResource(R.drawable.bottom_more_unselect);
				break;
			case 4:
				tab1.setBackgroundResource(R.drawable.bottom_mian_unselect);
				tab2.setBackgroundResource(R.drawable.bottom_collect_unselect);
				tab3.setBackgroundResource(R.drawable.bottom_personal_unselect);
				tab4.setBackgroundResource(R.drawable.bottom_more_select);
				break;
		}
		
	}
	
	/**
	 * These fields are null until onCreateView runs, so calling a setter earlier throws
	 * NullPointerException.
	 */
	public void setTab1BtnListener(View.OnClickListener listener){
		tab1Linear.setOnClickListener(listener);
	}
	public void setTab2BtnListener(View.OnClickListener listener){
		tab2Linear.setOnClickListener(listener);
	}
	public void setTab3BtnListener(View.OnClickListener listener){
		tab3Linear.setOnClickListener(listener);
	}
	public void setTab4BtnListener(View.OnClickListener listener){
		tab4Linear.setOnClickListener(listener);
	}
}
