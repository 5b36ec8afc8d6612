package com.elnobex.app.ui.core.library.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView that leaves a gesture alone while a child (a gallery) holds it: the child's lock
 * listener locks the scroll from the touch down to its end.
 */
public class LockableScrollView extends ScrollView {

	private boolean mLocked;

	public LockableScrollView(Context context) {
		super(context);
	}

	public LockableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public View.OnTouchListener getScrollLockListener() {
		return getScrollLockListener(null, true);
	}

	/**
	 * @param listener gets every touch of the child too
	 * @param childHandles true lets the child handle the touch as well (its paging), false leaves it
	 *                     to the listener's answer
	 */
	public View.OnTouchListener getScrollLockListener(final View.OnTouchListener listener, final boolean childHandles) {
		return new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getActionMasked();
				mLocked = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
				requestDisallowInterceptTouchEvent(mLocked);
				boolean handled = listener != null && listener.onTouch(v, event);
				return !childHandles && handled;
			}
		};
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return !mLocked && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return !mLocked && super.onTouchEvent(ev);
	}
}
