/*
 * Fills a LinearLayout with tab buttons from a list of button configs, up to five per row, folding
 * any extras into one trailing More button. Each constructor injects services through RoboGuice,
 * except in edit mode. build must be called after construction, because it reads the injected
 * services to set the tab bar background tint. build does not remove views that are already there.
 */
package com.elnobex.app.ui.core.tabbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.elnobex.app.services.ApplicationService;
import com.elnobex.app.services.SettingsService;
import com.elnobex.app.services.system.LayoutButtonsPojo;
import com.elnobex.app.services.theme.TintThemeParam;
import com.google.inject.Inject;

import java.util.List;

import roboguice.RoboGuice;
import roboguice.event.EventManager;

public class TabbarView extends LinearLayout {
	@Inject ApplicationService mApplicationService;
	@Inject SettingsService settingsService;
	@Inject EventManager events;
	
	private final int MAX_ROW_ELEMENTS = 5;

	public TabbarView(Context context) {
		super(context);
		// Layout preview tools run in edit mode, where injection is skipped and the services stay
		// null, so build must not be called there.
		if (!isInEditMode())
			RoboGuice.injectMembers(context, this);
	}

	public TabbarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!isInEditMode())
			RoboGuice.injectMembers(context, this);
	}

	@SuppressLint("NewApi")
	public TabbarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (!isInEditMode())
			RoboGuice.injectMembers(context, this);
	}
	
	public void build(List<LayoutButtonsPojo> tabs) {
		this.setBackgroundColor(settingsService.getTintValue(mApplicationService.getAppConfiguration().styles.tint, TintThemeParam.TABBAR_BACKGROUND_COLOR));

		// With exactly five tabs all five are shown. With seven, the first four become buttons and
		// the More button holds the remaining three, indexes 4 to 6.
		if(tabs.size() <= MAX_ROW_ELEMENTS) {
			for (LayoutButtonsPojo tab : tabs) {
				addTab(tab);
			}
		} else { // create More tab
			for (int i=0; i<MAX_ROW_ELEMENTS-1; i++) {
				addTab(tabs.get(i));
			}
			// subList is a view backed by tabs, so later changes to tabs also affect what the More
			// button holds.
			List<LayoutButtonsPojo> moretabs = tabs.subList(MAX_ROW_ELEMENTS - 1, tabs.size());
			addMore(moretabs);
		}
	}

	public void addTab(LayoutButtonsPojo tab) {
		TabbarButton button = new TabbarButton(getContext(), tab);
		this.addView(button);
	}
	
	private void addMore(List<LayoutButtonsPojo> moretabs) {
		TabbarMoreButton button = new TabbarMoreButton(getContext(), moretabs);
		this.addView(button);
	}
}
