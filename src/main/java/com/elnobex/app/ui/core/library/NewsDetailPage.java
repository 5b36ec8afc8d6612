/*
 * onCreateView inflates the detail layout, binds the title, date, image and description views,
 * then calls the subclass's updateUI, by which time mElement holds whatever setElement or
 * setElements stored. setElements also keeps the list and position for stepping to neighbours.
 */
package com.elnobex.app.ui.core.library;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnobex.app.R;
import com.elnobex.app.modules.BaseFragment;
import com.elnobex.app.ui.core.library.adapter.pojo.ListPojo;

import java.util.List;

/**
 * Detail of one news item of a list, with buttons to the previous and next item; subclasses fill
 * the page in updateUI.
 */
public abstract class NewsDetailPage extends BasePage {

	protected View mPage;
	protected View mTitleBackground;
	protected TextView mTitle;
	protected TextView mDate;
	protected ImageView mImage;
	protected View mDescriptionView;

	protected View mButtonsContainer;
	protected View mButtonsContainerSeparator;
	protected View mButtonPrev;
	protected View mButtonNext;
	protected ImageView mButtonPrevArrow;
	protected ImageView mButtonNextArrow;
	protected TextView mButtonPrevLabel;
	protected TextView mButtonNextLabel;

	protected String mPrevNewsLabel;
	protected String mNextNewsLabel;
	protected String mTextColor;
	protected String content;

	protected ListPojo mElement;
	protected List<ListPojo> mItems;
	protected int mCurrentItem;

	public NewsDetailPage(BaseFragment parent, String prevNewsLabel, String nextNewsLabel) {
		super(parent);
		mPrevNewsLabel = prevNewsLabel;
		mNextNewsLabel = nextNewsLabel;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Without a container the given inflater is used unchanged; loadSettings only runs when a
		// parent context exists.
		if (container != null) {
			inflater = loadSettings(inflater, container.getContext());
		}
		mContext = getActivity();
		mPage = inflater.inflate(R.layout.library_news_detail_page, container, false);
		mTitleBackground = mPage.findViewById(R.id.title_background);
		mTitle = (TextView) mPage.findViewById(R.id.title);
		mDate = (TextView) mPage.findViewById(R.id.date);
		mImage = (ImageView) mPage.findViewById(R.id.image);
		mDescriptionView = mPage.findViewById(R.id.description);
		// Runs only after the views above are bound; the button and label fields are not looked up
		// here, so subclasses bind those they use.
		updateUI();
		return mPage;
	}

	/**
	 * Sets only the element; mItems and mCurrentItem keep their earlier values.
	 */
	public void setElement(ListPojo element) {
		mElement = element;
	}

	/**
	 * position must lie in 0 to size-1 or items.get throws; e.g. three items and position 2 give
	 * mCurrentItem 2 and the third item as mElement.
	 */
	public void setElements(List<ListPojo> items, int position) {
		mItems = items;
		mCurrentItem = position;
		setElement(items.get(position));
	}

	public abstract void updateUI();
}
