/*
 * Extends ViewPager to track the selected page index and forward page selections and scroll
 * offsets to an optional FlowIndicator. It accepts either a PagerAdapter directly or a list-style
 * Adapter, which it wraps in a PagerAdapter that builds each page with getView and adds or removes
 * it from the container. Setting an adapter resets the current index to the initial position and
 * maxPosition to count minus one, then shows that page if the adapter is not empty.
 */
package org.taptwo.android.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

public class ViewFlowPager extends ViewPager implements IViewFlow {


	private PagerAdapter mAdapter;
	/**
	 * Written by onPageSelected, setAdapter and setSelection, and read back by
	 * getSelectedItemPosition.
	 */
	public int mCurrentAdapterIndex;
	private FlowIndicator mIndicator;
	/**
	 * Last page index, count minus one: 0 with no adapter, -1 for an empty adapter.
	 */
	public int maxPosition;

	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	public ViewFlowPager(Context context) {
		super(context);
		init(context);
	}

	public ViewFlowPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mCurrentAdapterIndex = 0;
		maxPosition = 0;
		// Only page selection is acted on; scroll progress reaches the indicator through
		// onScrollChanged instead.
		this.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				mCurrentAdapterIndex = position;
				if (mIndicator != null) {
					mIndicator.onSwitched(getChildAt(position), position);
				}  
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Raw pixel offsets are passed through, so the indicator can follow a swipe between pages.
		if (mIndicator != null) {
			mIndicator.onScrolled(l, t, oldl, oldt);
		}
	}

	
	@Override
	public PagerAdapter getPagerAdapter() {
		return mAdapter;
	}

	public PagerAdapter getAdapter() {
		return mAdapter;
	}
	@Override
	public Adapter getViewAdapter() {
		return null;
	}

	@Override
	public int getSelectedItemPosition() {
		return mCurrentAdapterIndex;
	}

	@Override
	public int getViewsCount() {
		// Needs an adapter to have been set first, since mAdapter is dereferenced here.
		return mAdapter.getCount();
	}
	private int getWidthPadding(){
		// Counts the fading edge on both sides; for example, padding 10+10 with a fade of 5 gives
		// 30, so a width of 320 yields a child width of 290.
		return getPaddingLeft() + getPaddingRight()
		+ getHorizontalFadingEdgeLength() * 2;
	}
	public int getChildWidth() {
		return getWidth() - getWidthPadding();
	}

	private int getHeightPadding() {
		return getPaddingTop() + getPaddingBottom();
	}

	public int getChildHeight() {
		return getHeight() - getHeightPadding();
	}

	public void setFlowIndicator(FlowIndicator flowIndicator) {
		this.mIndicator = flowIndicator;
		// The flow indicator must be non-null, because it gets a reference back to this pager
		// straight away.
		this.mIndicator.setViewFlow(this);
	}

	public void setAdapter(PagerAdapter adapter) {
		setAdapter(adapter, 0);
	}

	public void setAdapter(PagerAdapter adapter, int initialPosition) {

		mAdapter = adapter;
		this.mCurrentAdapterIndex = initialPosition;
		maxPosition = 0;

		if (mAdapter != null) {
			maxPosition = mAdapter.getCount() - 1;
			super.setAdapter(mAdapter);
		}

		// An empty adapter has no page to select, so setCurrentItem is skipped.
		if (adapter != null && adapter.getCount() != 0) {
			setCurrentItem(this.mCurrentAdapterIndex);
		}
	}

	public void setAdapter(Adapter adapter) {
		setAdapter(adapter, 0);
	}

	public void setAdapter(final Adapter adapter, int initialPosition) {

		// The page object returned for each position is the view itself, which is why
		// isViewFromObject compares by identity.
		mAdapter = new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public int getCount() {
				// A null adapter gives an empty pager.
				return adapter == null ? 0 : adapter.getCount();
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				container.removeView((View) object);
			}

			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView((View) object);
			}

			@Override
			public float getPageWidth(int position) {

				// Each page takes the full pager width.
				return 1f;

			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// No recycled view is passed, so each page view is newly created by the wrapped
				// adapter.
				View v = adapter.getView(position, null, container);
				container.addView(v);
				return v;
			}

			@Override
			public Object instantiateItem(View container, int position) {
				View v = adapter.getView(position, null,
						(ViewGroup) container);
				((ViewPager) container).addView(v);
				return v;
			}
		};
		this.mCurrentAdapterIndex = initialPosition;
		maxPosition = 0;

		if (mAdapter != null) {
			maxPosition = mAdapter.getCount() - 1;
			super.setAdapter(mAdapter);
		}

		if (adapter != null && adapter.getCount() != 0) {
			setCurrentItem(this.mCurrentAdapterIndex);
		}
	}

	public void setSelection(int position) {
		// The index is stored before the page change, so it is current even before onPageSelected
		// fires.
		this.mCurrentAdapterIndex = position;
		setCurrentItem(this.mCurrentAdapterIndex);
	}

}
