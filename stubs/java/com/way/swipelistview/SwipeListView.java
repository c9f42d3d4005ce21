package com.way.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class SwipeListView extends ListView {
	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOffsetLeft(float offsetLeft) {
	}

	public void setSwipeListViewListener(BaseSwipeListViewListener listener) {
	}

	public void closeOpenedItems() {
	}
}
