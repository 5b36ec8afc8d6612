/*
 * Shows one price-list entry as a photo detail page. setElement stores the entry and runs setupUI,
 * which passes the entry's images to the inherited photo gallery before the parent builds it.
 * updateUI then fills the title and description and applies the theme colours.
 */
package com.elnobex.app.modules.smartphone.pricelist.pages;

import android.graphics.Color;
import android.view.View;

import com.elnobex.app.modules.BaseFragment;
import com.elnobex.app.modules.smartphone.pricelist.pojo.PricelistItemPojo;
import com.elnobex.app.services.theme.TintThemeParam;
import com.elnobex.app.ui.core.library.PhotoDetailPage;

public class PricelistDetail extends PhotoDetailPage {

	private PricelistItemPojo mElement;

	public PricelistDetail(BaseFragment container) {
		super(container);
	}

	public PricelistDetail(BaseFragment container, int layoutRes) {
		super(container, layoutRes);
	}

	@Override
	protected void setupUI() {
		// A null image list leaves photos as the parent set it.
		if (mElement.images != null)
			photos = mElement.images;
		super.setupUI();

	}

	@Override
	public void updateUI() {
		mImageAdapter.notifyDataSetChanged();
		mIndicator.setFillColor(mAppColor);
		mIndicator.setStrokeColor(Color.parseColor("#FFFFFF"));
		// The title colour is a colour string parsed on each update and is applied only when one
		// is set.
		if (titleColor != null)
			mTitleColor.setBackgroundColor(Color.parseColor(titleColor));
		mTitle.setTextColor(mSettings.getTintValue(mAppTint,
				TintThemeParam.TEXT_COLOR));
		mTitleBgColor.setBackgroundColor(mSettings.getTintValue(mAppTint,
				TintThemeParam.OVERLAY_BACKGROUND_COLOR));
		mTitle.setText(mElement.title);
		mSubtitle.setVisibility(View.GONE);

		mDescriptionView.setText(mElement.description);
	}

	/**
	 * Any exception from setupUI is caught and dropped, so the element stays stored even when
	 * building the UI fails.
	 */
	public void setElement(PricelistItemPojo element) {
		mElement = element;
		try {
			setupUI();
		} catch (Exception ex) {
		}

	}

}
