/*
 * Draws points on a plain view with no map tiles. addPOI turns each point into a label with a
 * round marker, and keeps the point both in a list and as the label's tag. Each layout pass runs
 * placePoints, which scales every point's coordinates against the box around all points.
 * setOnMapLoaded and updateDimension store listeners that fire runs once after a layout.
 */
package com.elnobex.app.ui.core.library.maps.views;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elnobex.app.R;
import com.elnobex.app.services.MessagesService;
import com.elnobex.app.ui.core.library.maps.MapPoi;
import com.elnobex.app.ui.core.library.utils.ConvertDimesion;
import com.elnobex.app.utils.DialogUtils;
import com.elnobex.app.utils.GenericListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Map without tiles: each point is a marker with its label, placed where its coordinates fall in
 * the box that holds all the points (a single point sits in the middle).
 */
public class MapWrapper extends FrameLayout {

	/**
	 * Smallest span in degrees for either axis, so that a single point, or points that share a
	 * latitude or longitude, never divide by zero; a single point then gets zero offset and sits
	 * in the middle.
	 */
	private static final double MIN_SPAN = 0.01;
	/**
	 * Marker diameter in dp; placePoints keeps twice this as the edge margin and shifts by half of
	 * it, so that the dot, not the label text, marks the point.
	 */
	private static final int MARKER_DP = 12;

	private List<MapPoi> mPoints = new ArrayList<MapPoi>();
	private GenericListener mOnMapLoaded;
	private GenericListener mOnDimension;
	private int mColor = Color.RED;

	public MapWrapper(Context context) {
		super(context);
	}

	public MapWrapper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setColor(int color) {
		mColor = color;
	}

	public void addPOI(MapPoi poi) {
		int size = ConvertDimesion.dpToPx(MARKER_DP, getResources());
		GradientDrawable marker = new GradientDrawable();
		marker.setShape(GradientDrawable.OVAL);
		marker.setColor(mColor);
		marker.setSize(size, size);

		TextView label = new TextView(getContext());
		label.setText(poi.label);
		label.setTextColor(getResources().getColor(R.color.smarttap_map_label));
		label.setCompoundDrawablesWithIntrinsicBounds(marker, null, null, null);
		label.setCompoundDrawablePadding(size / 2);
		// placePoints reads each child's point from this tag and casts it, so every child view
		// must come from addPOI.
		label.setTag(poi);
		mPoints.add(poi);
		addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public void removeAllPoints() {
		mPoints.clear();
		removeAllViews();
	}

	/**
	 * The listener runs once, after the next layout (at once when the view is already laid out).
	 */
	public void setOnMapLoaded(GenericListener listener) {
		mOnMapLoaded = listener;
		// Fires at once only when a layout has already been done and none is pending; otherwise
		// the next onLayout posts fire.
		if (ViewCompat.isLaidOut(this) && !isLayoutRequested()) {
			fire();
		}
	}

	/**
	 * Lays the map out again for its new size, then runs the listener once.
	 */
	public void updateDimension(GenericListener listener) {
		mOnDimension = listener;
		requestLayout();
	}

	/**
	 * Fits the view back on all the points.
	 */
	public void restoreMode() {
		requestLayout();
		invalidate();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		placePoints();
		if (mOnDimension != null || mOnMapLoaded != null) {
			// Run after this layout pass, so that a listener may change the points again.
			post(new Runnable() {
				public void run() {
					fire();
				}
			});
		}
	}

	private void fire() {
		// Both listeners are cleared before either runs, so each runs once and a listener may set
		// a new one or request layout without running itself again; the dimension listener goes
		// first.
		GenericListener dimension = mOnDimension, loaded = mOnMapLoaded;
		mOnDimension = null;
		mOnMapLoaded = null;
		if (dimension != null) dimension.onCallback();
		if (loaded != null) loaded.onCallback();
	}

	private void placePoints() {
		if (mPoints.isEmpty()) return;
		double minLat = Double.MAX_VALUE, maxLat = -Double.MAX_VALUE, minLon = Double.MAX_VALUE, maxLon = -Double.MAX_VALUE;
		for (MapPoi poi : mPoints) {
			minLat = Math.min(minLat, poi.latitude);
			maxLat = Math.max(maxLat, poi.latitude);
			minLon = Math.min(minLon, poi.longitude);
			maxLon = Math.max(maxLon, poi.longitude);
		}
		double latSpan = Math.max(maxLat - minLat, MIN_SPAN), lonSpan = Math.max(maxLon - minLon, MIN_SPAN);
		double centerLat = (minLat + maxLat) / 2, centerLon = (minLon + maxLon) / 2;
		int margin = ConvertDimesion.dpToPx(MARKER_DP * 2, getResources());
		// Inner size without the margins, clamped at zero: a view smaller than both margins gives
		// every label a zero offset.
		int width = Math.max(getWidth() - 2 * margin, 0), height = Math.max(getHeight() - 2 * margin, 0);
		int markerHalf = ConvertDimesion.dpToPx(MARKER_DP, getResources()) / 2;

		for (int i = 0; i < getChildCount(); i++) {
			View label = getChildAt(i);
			MapPoi poi = (MapPoi) label.getTag();
			// Longitude sets x around the view's centre: a 448 px view with 24 px margins (density
			// 1), centre 10.0, span 0.2 and a point at 10.1 gives 224 + 0.5 × 400 − 6 = 418, so
			// the box's edge falls on the margin.
			int x = getWidth() / 2 + (int) ((poi.longitude - centerLon) / lonSpan * width) - markerHalf;
			// Latitude is subtracted because screen y grows downward, which keeps north up; half
			// the label height centres the label on the point.
			int y = getHeight() / 2 - (int) ((poi.latitude - centerLat) / latSpan * height) - label.getMeasuredHeight() / 2;
			label.layout(x, y, x + label.getMeasuredWidth(), y + label.getMeasuredHeight());
		}
	}

	/**
	 * OK runs the listener; the cancel button, whose text comes from MessagesService, only
	 * dismisses the dialog.
	 */
	public static void showGetDirectionDialog(Context context, String tint, final GenericListener listener) {
		DialogUtils.getAlertDialogBuilder(context, tint)
				.setTitle(R.string.smarttap_route_title)
				.setMessage(R.string.smarttap_route_message)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.onCallback();
					}
				}).setNegativeButton(new MessagesService(context).getMessage("alert_cancel"), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();
	}
}
