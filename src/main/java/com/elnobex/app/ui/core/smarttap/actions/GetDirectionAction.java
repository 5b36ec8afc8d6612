package com.elnobex.app.ui.core.smarttap.actions;

import android.app.Activity;

import com.elnobex.app.ui.core.smarttap.SmartTapActions;

public class GetDirectionAction extends BaseAction {

	private String mTint;
	private int mColor;
	private double mLatitude;
	private double mLongitude;
	private String mModuleId;

	public GetDirectionAction(Activity context, String actionTitle, String tint, int color, double latitude, double longitude, String moduleId, String moduleAlias, String moduleTitle) {
		super(context, actionTitle, moduleAlias, moduleTitle);
		mTint = tint;
		mColor = color;
		mLatitude = latitude;
		mLongitude = longitude;
		mModuleId = moduleId;
	}

	@Override
	public void handle() {
		SmartTapActions.doGetDirections(mContext, actionTitle, mTint, mColor, mLatitude, mLongitude, mModuleTitle, mModuleAlias, mModuleId);
	}
}
