/*
 * A footer action that places a call to its number: handle hands the number, the module title and
 * alias and the action title to SmartTapActions.doCall.
 */
package com.elnobex.app.ui.core.smarttap.actions;

import android.app.Activity;

import com.elnobex.app.ui.core.smarttap.SmartTapActions;

public class CallAction extends BaseAction {

	private String mNumber;

	public CallAction(Activity context, String actionTitle, String number, String moduleAlias, String moduleTitle) {
		super(context, actionTitle, moduleAlias, moduleTitle);
		mNumber = number;
	}

	@Override
	public void handle() {
		SmartTapActions.doCall(mContext, mNumber, mModuleTitle, mModuleAlias, actionTitle);
	}
}
