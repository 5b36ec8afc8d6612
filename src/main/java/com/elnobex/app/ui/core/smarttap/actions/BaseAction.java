package com.elnobex.app.ui.core.smarttap.actions;

import android.app.Activity;

/**
 * One smart tap footer action: its title on the button, and handle() runs it through
 * SmartTapActions on behalf of the module (its alias and title go to tracking).
 */
public abstract class BaseAction {

	public String actionTitle;
	protected Activity mContext;
	protected String mModuleAlias;
	protected String mModuleTitle;

	protected BaseAction(Activity context, String actionTitle, String moduleAlias, String moduleTitle) {
		this.mContext = context;
		this.actionTitle = actionTitle;
		this.mModuleAlias = moduleAlias;
		this.mModuleTitle = moduleTitle;
	}

	public abstract void handle();
}
