/*
 * Base for the news modules: it inflates the generic page container and records whether the list
 * or the detail page is current. That state decides the action bar, which on the detail page gets
 * a back button that returns to the list.
 */
package com.elnobex.app.modules.smartphone.news;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elnobex.app.R;
import com.elnobex.app.modules.smartphone.BaseSmartphoneFragment;

import java.util.HashMap;

/**
 * Base of the news modules: a list page and a detail page, which has a back button to the list.
 */
public abstract class NewsModule extends BaseSmartphoneFragment {

	protected enum Pages {LIST, DETAIL}

	protected Pages currentpage;
	protected View mModuleview;
	protected View mContainer;

	public NewsModule(HashMap<String, Object> module) {
		super(module);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LayoutInflater localInflater = inflater;
		if (container != null) {
			localInflater = loadSettings(inflater, container.getContext());
		}
		mModuleview = localInflater.inflate(R.layout.module_generic, container, false);
		mContainer = mModuleview.findViewById(R.id.pageContainer);
		// Each new view starts on the list, so there is no back button until a subclass switches
		// currentpage to DETAIL.
		currentpage = Pages.LIST;
		return mModuleview;
	}

	@Override
	public void setupActionbar() {
		if (currentpage != Pages.DETAIL) {
			super.setupActionbar();
			return;
		}
		addBackActionbar(new IBackListener() {

			@Override
			public void onBack() {
				// The state goes back to LIST first; then the reverse animation is set, the view
				// is tracked, and cachedPage is asked for the page keyed "list_" plus the module
				// id.
				currentpage = Pages.LIST;
				setReverseAnimation();
				logTrackView();
				cachedPage("list_" + mId);
			}
		}, mTitle);
	}
}
