/*
 * Draws one stroked dot for each view of a flow, with a filled dot at mPosition on top.
 * setViewFlow links the flow and sets the start; onSwitched moves the dot to a whole page, and
 * onScrolled moves it by a fraction of a page taken from the scroll offset. Until a flow with an
 * adapter is set, the count is zero and nothing is drawn.
 */
package org.taptwo.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * One dot for each view of the flow; the current one is filled, the others only stroked.
 */
public class CircleFlowIndicator extends View implements FlowIndicator {

	private final Paint mFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mRadius;
	private IViewFlow mViewFlow;
	/** The filled dot's place: the current view, or between two while the flow scrolls. */
	private float mPosition;

	public CircleFlowIndicator(Context context) {
		this(context, null);
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A radius of 4 dp in px, with a stroke a third of it: 8 px and about 2.7 px at density 2.
		mRadius = 4 * getResources().getDisplayMetrics().density;
		mFill.setStyle(Paint.Style.FILL);
		mStroke.setStyle(Paint.Style.STROKE);
		mStroke.setStrokeWidth(mRadius / 3);
	}

	public void setFillColor(int color) {
		mFill.setColor(color);
		invalidate();
	}

	public void setStrokeColor(int color) {
		mStroke.setColor(color);
		invalidate();
	}

	public int getCount() {
		return mViewFlow == null || mViewFlow.getPagerAdapter() == null ? 0 : mViewFlow.getViewsCount();
	}

	@Override
	public void setViewFlow(IViewFlow view) {
		mViewFlow = view;
		// Layout is requested because the dot count sets the measured width.
		mPosition = view.getSelectedItemPosition();
		requestLayout();
		invalidate();
	}

	@Override
	public void onSwitched(View view, int position) {
		mPosition = position;
		invalidate();
	}

	@Override
	public void onScrolled(int h, int v, int oldh, int oldv) {
		int width = mViewFlow == null ? 0 : mViewFlow.getChildWidth();
		if (width > 0) {
			// Scroll offset over page width: 540 over 360 gives 1.5, which puts the dot halfway
			// between the second and third.
			mPosition = (float) h / width;
			invalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getCount();
		// Each dot gets a cell of four radii, a diameter plus an equal gap: 5 dots of radius 8
		// need 160 px plus padding; the height adds the stroke width.
		int w = getPaddingLeft() + getPaddingRight() + (int) (count * 4 * mRadius);
		int h = getPaddingTop() + getPaddingBottom() + (int) (2 * mRadius + mStroke.getStrokeWidth());
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = getCount();
		// The row is centred, then half a cell in to the first centre: width 200 and 5 dots of
		// radius 8 give 20 + 16 = 36, then 68 and 100.
		float left = (getWidth() - count * 4 * mRadius) / 2 + 2 * mRadius;
		float y = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * 4 * mRadius, y, mRadius, mStroke);
		}
		if (count > 0) {
			// Drawn last so that it covers the stroked dot beneath it.
			canvas.drawCircle(left + mPosition * 4 * mRadius, y, mRadius, mFill);
		}
	}
}
