/*
 * A footer action for one place: handle hands its latitude, longitude and colour, with the module
 * title, alias and id, to SmartTapActions.doShowMap.
 */
package com.elnobex.app.ui.core.smarttap.actions;

import android.app.Activity;

import com.elnobex.app.ui.core.smarttap.SmartTapActions;

public class ShowOnMapAction extends BaseAction {

	/**
	 * Protected so that GetDirectionAction can send the same place to its route call.
	 */
	protected int mColor;
	protected double mLatitude;
	protected double mLongitude;
	protected String mModuleId;

	public ShowOnMapAction(Activity context, String actionTitle, int color, double latitude, double longitude, String moduleId, String moduleAlias, String moduleTitle) {
		super(context, actionTitle, moduleAlias, moduleTitle);
		mColor = color;
		mLatitude = latitude;
		mLongitude = longitude;
		mModuleId = moduleId;
	}

	@Override
	public void handle() {
		SmartTapActions.doShowMap(mContext, actionTitle, mColor, mLatitude, mLongitude, mModuleTitle, mModuleAlias, mModuleId);
	}
}
