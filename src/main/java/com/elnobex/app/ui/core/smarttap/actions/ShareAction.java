/*
 * A share footer action: handle hands the action title, the app name, and the module title and
 * alias to SmartTapActions.doShare.
 */
package com.elnobex.app.ui.core.smarttap.actions;

import android.app.Activity;

import com.elnobex.app.ui.core.smarttap.SmartTapActions;

public class ShareAction extends BaseAction {

	private String mAppName;

	public ShareAction(Activity context, String actionTitle, String appName, String moduleAlias, String moduleTitle) {
		super(context, actionTitle, moduleAlias, moduleTitle);
		mAppName = appName;
	}

	@Override
	public void handle() {
		SmartTapActions.doShare(mContext, actionTitle, mAppName, mModuleTitle, mModuleAlias);
	}
}
