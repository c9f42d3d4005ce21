package com.way.swipelistview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.priroto.consumer.R;

/**
 * Stand-in for com.way.swipelistview.SwipeListView (a ListView whose rows swipe open), with the
 * members this app calls. Each row holds a back view under a front view, the one that the
 * swipeFrontView attribute names. A left swipe slides a row's front view aside until offsetLeft
 * px of it stays, showing the back view, and calls onOpened. A tap calls onClickFrontView on a
 * closed row and onClickBackView on an open one; closeOpenedItems slides open rows back.
 */
public class SwipeListView extends ListView {
	private final int frontId, slop;
	private float offsetLeft;
	private BaseSwipeListViewListener listener = new BaseSwipeListViewListener();
	private float downX, downY, startX;
	private int downPosition;
	private boolean swiping;
	private View front;

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwipeListView);
		frontId = a.getResourceId(R.styleable.SwipeListView_swipeFrontView, 0);
		a.recycle();
		slop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOffsetLeft(float offsetLeft) {
		this.offsetLeft = offsetLeft;
	}

	public void setSwipeListViewListener(BaseSwipeListViewListener listener) {
		this.listener = listener;
	}

	public void closeOpenedItems() {
		for (int i = 0; i < getChildCount(); i++) {
			if (frontAt(getFirstVisiblePosition() + i).getTranslationX() != 0) {
				slide(getFirstVisiblePosition() + i, false);
			}
		}
	}

	private View frontAt(int position) {
		return getChildAt(position - getFirstVisiblePosition()).findViewById(frontId);
	}

	/** Slides the row's front view open or back, then tells the listener. */
	private void slide(final int position, final boolean open) {
		View view = frontAt(position);
		view.animate().translationX(open ? offsetLeft - view.getWidth() : 0)
				.withEndAction(new Runnable() {
					@Override
					public void run() {
						if (open) {
							listener.onOpened(position, false);
						} else {
							listener.onClosed(position, false);
						}
					}
				});
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean closedRow = false;
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			swiping = false;
			downPosition = pointToPosition((int) downX, (int) downY);
			closedRow = downPosition != INVALID_POSITION && frontAt(downPosition).getTranslationX() == 0;
		}
		// A closed row's touches are the list's: the back view's buttons lie hidden under it.
		return super.onInterceptTouchEvent(ev) | closedRow | startSwipe(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (startSwipe(ev)) {
			float x = Math.min(0, Math.max(offsetLeft - front.getWidth(), startX + ev.getX() - downX));
			if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
				front.setTranslationX(x);
			} else {
				swiping = false;
				slide(downPosition, x < (offsetLeft - front.getWidth()) / 2);
			}
			return true;
		}
		if (ev.getActionMasked() == MotionEvent.ACTION_UP && downPosition != INVALID_POSITION
				&& Math.abs(ev.getX() - downX) < slop && Math.abs(ev.getY() - downY) < slop) {
			if (frontAt(downPosition).getTranslationX() == 0) {
				listener.onClickFrontView(downPosition);
			} else {
				listener.onClickBackView(downPosition);
			}
		}
		return super.onTouchEvent(ev);
	}

	/** A move mostly sideways past the touch slop starts a swipe of the row touched. */
	private boolean startSwipe(MotionEvent ev) {
		float dx = ev.getX() - downX;
		if (!swiping && ev.getActionMasked() == MotionEvent.ACTION_MOVE && downPosition != INVALID_POSITION
				&& Math.abs(dx) > slop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
			swiping = true;
			front = frontAt(downPosition);
			startX = front.getTranslationX();
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
		}
		return swiping;
	}
}
