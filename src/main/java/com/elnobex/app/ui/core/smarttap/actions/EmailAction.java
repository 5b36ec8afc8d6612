/*
 * A footer action that writes to one address: handle hands it to SmartTapActions.doEmail with two
 * null arguments, then the module title, alias and action title, and false last.
 */
package com.elnobex.app.ui.core.smarttap.actions;

import android.app.Activity;

import com.elnobex.app.ui.core.smarttap.SmartTapActions;

public class EmailAction extends BaseAction {

	private String mEmail;

	public EmailAction(Activity context, String actionTitle, String email, String moduleAlias, String moduleTitle) {
		super(context, actionTitle, moduleAlias, moduleTitle);
		mEmail = email;
	}

	@Override
	public void handle() {
		SmartTapActions.doEmail(mContext, mEmail, null, null, mModuleTitle, mModuleAlias, actionTitle, false);
	}
}
