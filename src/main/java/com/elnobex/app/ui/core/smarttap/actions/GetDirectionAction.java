/*
 * Keeps the place, colour and module id of ShowOnMapAction and adds a tint, which handle passes
 * along with them to SmartTapActions.doGetDirections.
 */
package com.elnobex.app.ui.core.smarttap.actions;

import android.app.Activity;

import com.elnobex.app.ui.core.smarttap.SmartTapActions;

/**
 * The place of a map action, offered as a route destination instead.
 */
public class GetDirectionAction extends ShowOnMapAction {

	private String mTint;

	public GetDirectionAction(Activity context, String actionTitle, String tint, int color, double latitude, double longitude, String moduleId, String moduleAlias, String moduleTitle) {
		super(context, actionTitle, color, latitude, longitude, moduleId, moduleAlias, moduleTitle);
		mTint = tint;
	}

	/**
	 * Overrides handle as a whole, so this action never calls doShowMap.
	 */
	@Override
	public void handle() {
		SmartTapActions.doGetDirections(mContext, actionTitle, mTint, mColor, mLatitude, mLongitude, mModuleTitle, mModuleAlias, mModuleId);
	}
}
