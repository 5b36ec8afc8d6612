package com.elnobex.app.ui.core.library.listener;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Tells a swipe from its start and end points: the longer axis gives the direction, and it must
 * be longer than the paging slop. The touched view still gets the touch. When a child took the
 * touch down (a tappable image) the swipe starts at the first move seen.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {

	private final int mSlop;
	private float mStartX;
	private float mStartY;
	private boolean mStarted;

	public OnSwipeTouchListener(Context context) {
		mSlop = ViewConfiguration.get(context).getScaledPagingTouchSlop();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getActionMasked();
		if (!mStarted || action == MotionEvent.ACTION_DOWN) {
			mStartX = event.getX();
			mStartY = event.getY();
			mStarted = true;
		}
		if (action == MotionEvent.ACTION_CANCEL) {
			mStarted = false;
		} else if (action == MotionEvent.ACTION_UP) {
			mStarted = false;
			float dx = event.getX() - mStartX;
			float dy = event.getY() - mStartY;
			if (Math.abs(dx) > Math.abs(dy) && Math.abs(dx) > mSlop) {
				if (dx > 0) {
					onSwipeRight();
				} else {
					onSwipeLeft();
				}
			} else if (Math.abs(dy) > mSlop) {
				if (dy > 0) {
					onSwipeBottom();
				} else {
					onSwipeTop();
				}
			}
		}
		return false;
	}

	public void onSwipeRight() {
	}

	public void onSwipeLeft() {
	}

	public void onSwipeTop() {
	}

	public void onSwipeBottom() {
	}
}
