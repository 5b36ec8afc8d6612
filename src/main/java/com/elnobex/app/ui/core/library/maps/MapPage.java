/*
 * Shows a list of points on a map page: showPage pushes a new page under the tag "map" plus the
 * parent's id, and onCreateView inflates a MapWrapper, gives it the app colour and adds each
 * point. The colour is set before the points because each marker takes the colour that is current
 * when it is added.
 */
package com.elnobex.app.ui.core.library.maps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elnobex.app.R;
import com.elnobex.app.modules.BaseFragment;
import com.elnobex.app.ui.core.library.BasePage;
import com.elnobex.app.ui.core.library.maps.views.MapWrapper;

import java.util.List;

/**
 * Module page showing a list of points on a map.
 */
public class MapPage extends BasePage {

	private List<MapPoi> mPoints;

	public MapPage(BaseFragment parent, List<MapPoi> points) {
		super(parent);
		mPoints = points;
	}

	public static void showPage(BaseFragment parent, List<MapPoi> points) {
		parent.pushPage(new MapPage(parent, points), "map" + parent.mId, true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LayoutInflater localInflater = inflater;
		if (container != null) {
			localInflater = loadSettings(inflater, container.getContext());
		}
		MapWrapper map = (MapWrapper) localInflater.inflate(R.layout.smarttap_map, container, false);
		map.setColor(mAppColor);
		for (MapPoi poi : mPoints) {
			map.addPOI(poi);
		}
		return map;
	}
}
