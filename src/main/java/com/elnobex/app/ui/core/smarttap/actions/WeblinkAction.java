/*
 * A footer action for a web address: handle hands the url, the module title and alias and the
 * action title to SmartTapActions.doShowWeblink.
 */
package com.elnobex.app.ui.core.smarttap.actions;

import android.app.Activity;

import com.elnobex.app.ui.core.smarttap.SmartTapActions;

public class WeblinkAction extends BaseAction {

	private String mUrl;

	public WeblinkAction(Activity context, String actionTitle, String url, String moduleAlias, String moduleTitle) {
		super(context, actionTitle, moduleAlias, moduleTitle);
		mUrl = url;
	}

	@Override
	public void handle() {
		SmartTapActions.doShowWeblink(mContext, mUrl, mModuleTitle, mModuleAlias, actionTitle);
	}
}
