package com.way.swipelistview;

/**
 * Stand-in for com.way.swipelistview.BaseSwipeListViewListener (the swipe list library's listener):
 * every callback that SwipeListView's users override, each doing nothing by default.
 */
public class BaseSwipeListViewListener {
	public void onOpened(int position, boolean toRight) {}
	public void onClosed(int position, boolean fromRight) {}
	public void onListChanged() {}
	public void onMove(int position, float x) {}
	public void onStartOpen(int position, int action, boolean right) {}
	public void onStartClose(int position, boolean right) {}
	public void onClickFrontView(int position) {}
	public void onClickBackView(int position) {}
	public void onDismiss(int[] reverseSortedPositions) {}
}
