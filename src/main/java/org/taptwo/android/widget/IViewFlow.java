package org.taptwo.android.widget;

import android.support.v4.view.PagerAdapter;
import android.widget.Adapter;

/**
 * Interface for making the decision when a customer Indicator should pop up
 * when using a customer adapter
 * 
 * @see ViewFlowPager
 * 
 */
public interface IViewFlow {

	/**
	 * View flow's current width minus its padding
	 */
	public int getChildWidth();

	
	/**
	 * View adapter from last use {@link ViewFlowPager#setAdapter(Adapter adapter)
	 * setAdapter} set
	 * 
	 * @return the view adapter
	 */
	public Adapter getViewAdapter();

	/**
	 * Pager adapter currently backing the view flow
	 * 
	 * @return the pager adapter
	 */
	public PagerAdapter getPagerAdapter();
	/**
	 * Current view position flow to
	 * 
	 * @return the position flow at
	 */
	public int getSelectedItemPosition();

	/**
	 * Current adapter {@link android.widget.Adapter#getCount() getCount} value
	 * 
	 * @return getCount()
	 */
	public int getViewsCount();
}
