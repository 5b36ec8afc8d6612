package com.elnobex.app.ui.core.library.adapter.pojo;

import com.elnobex.app.ui.core.library.maps.MapPoi;

import java.util.List;

/**
 * A list element with a place: its description, images and coordinates.
 */
public class GeoListPojo extends ListPojo {

	public String description;
	public List<String> images;
	public double latitude;
	public double longitude;

	public MapPoi getMapPoi(String icon) {
		return new MapPoi(id, latitude, longitude, title, icon);
	}
}
