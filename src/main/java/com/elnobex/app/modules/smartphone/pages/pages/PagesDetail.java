/*
 * Shows one page item on top of the photo detail page. setElement stores the item, passes its
 * title and description up, then runs setupUI, which swaps in the item's image list before the
 * base setup. updateUI colours the indicator, title and overlay from the tint settings and fills
 * title, description and subtitle before the base update runs.
 */
package com.elnobex.app.modules.smartphone.pages.pages;

import android.graphics.Color;
import android.view.View;

import com.elnobex.app.modules.BaseFragment;
import com.elnobex.app.modules.smartphone.pages.pojo.PagesListPojo;
import com.elnobex.app.services.theme.TintThemeParam;
import com.elnobex.app.ui.core.library.PhotoDetailPage;

import roboguice.util.Ln;

public class PagesDetail extends PhotoDetailPage {

	private PagesListPojo mElement;

	public PagesDetail(BaseFragment mainactivity) {
		super(mainactivity);
	}

	public PagesDetail(BaseFragment mainactivity, int detailLayout) {
		super(mainactivity, detailLayout);
	}

	@Override
	protected void setupUI() {
		// When the item has no image list, whatever photos the base page already holds are kept.
		if (mElement.images != null) {
			photos = mElement.images;
		}
		super.setupUI();
	}


	@Override
	public void updateUI() {
		mImageAdapter.notifyDataSetChanged();
		mIndicator.setFillColor(mAppColor);
		mIndicator.setStrokeColor(Color.parseColor("#FFFFFF"));
		if (titleColor != null) {
			mTitleColor.setBackgroundColor(Color.parseColor(titleColor));
		}
		mTitle.setTextColor(mSettings.getTintValue(mAppTint, TintThemeParam.TEXT_COLOR));
		mDescriptionView.setText(content);
		mTitleBgColor.setBackgroundColor(mSettings.getTintValue(mAppTint, TintThemeParam.OVERLAY_BACKGROUND_COLOR));
		mTitle.setText(mElement.title);
		if (mSubtitle!=null) {
			// A blank or whitespace-only subtitle hides the view just as a null one does.
			if (mElement.subtitle!=null && !"".equals(mElement.subtitle.trim())) {
				mSubtitle.setVisibility(View.VISIBLE);
				mSubtitle.setTextColor(mSettings.getTintValue(mAppTint, TintThemeParam.TEXT_COLOR));
				mSubtitle.setText(mElement.subtitle);
			} else {
				mSubtitle.setVisibility(View.GONE);
			}
		}
		super.updateUI();
	}

	public void setElement(PagesListPojo element) {
		mElement = element;
		setTitle(mElement==null?null:mElement.title);
		setContent(mElement!=null?mElement.description:null);
		// A null element still reaches setupUI, which reads mElement.images; that exception, like
		// any other from setup, is logged here instead of reaching the caller.
		try {
			setupUI();
		} catch (Exception e) {
			Ln.e(e);
		}
	}
}
