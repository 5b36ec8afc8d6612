/*
 * An ImageView with optional pinch zoom. Until setPinchZoom creates the detector, touches reach
 * the ImageView as usual. After that, each scale step keeps the total zoom mScale between 1 and
 * mMaxZoom, scales the image matrix by that step around the fingers' focus point, and switches to
 * MATRIX scaling. While the image is unzoomed, onLayout fits a MATRIX image into the view.
 */
package com.elnobex.app.modules.smartphone.photogallery.views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that, once setPinchZoom is called, zooms with two fingers between the fitted size
 * and setMaxZoom times it.
 */
public class PinchImageView extends ImageView {

	private final Matrix mMatrix = new Matrix();
	private float mScale = 1f;
	/**
	 * With the default of 1 every pinch is clamped to no zoom until setMaxZoom raises the limit.
	 */
	private float mMaxZoom = 1f;
	private ScaleGestureDetector mDetector;

	public PinchImageView(Context context) {
		super(context);
	}

	public void setMaxZoom(float maxZoom) {
		mMaxZoom = maxZoom;
	}

	public void setPinchZoom() {
		mDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Example: with mScale 2, mMaxZoom 3 and a gesture factor of 2, the wanted zoom of
				// 4 is clamped to 3, so the step is 3 / 2 = 1.5 and mScale becomes 3.
				float factor = Math.max(1f, Math.min(mMaxZoom, mScale * detector.getScaleFactor())) / mScale;
				mScale *= factor;
				// Starting from the current image matrix makes each step build on the zoom already
				// shown.
				mMatrix.set(getImageMatrix());
				mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				setScaleType(ScaleType.MATRIX);
				setImageMatrix(mMatrix);
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mDetector != null) {
			mDetector.onTouchEvent(event);
			// two-finger gestures are zooms, not clicks
			if (event.getPointerCount() > 1 || mDetector.isInProgress()) {
				// The cancel is sent once, when a second finger goes down, so a click or long
				// press that the first finger began is dropped; the copy from obtain leaves the
				// original event unchanged.
				if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
					MotionEvent cancel = MotionEvent.obtain(event);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(cancel);
					cancel.recycle();
				}
				return true;
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// an unzoomed MATRIX image is fitted into the view
		Drawable d = getDrawable();
		if (getScaleType() == ScaleType.MATRIX && mScale == 1f && d != null) {
			mMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
					new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
			setImageMatrix(mMatrix);
		}
	}
}
