package com.elnobex.app.ui.core.library.maps.pojo;

import com.elnobex.app.ui.core.library.maps.MapPoi;

import java.util.ArrayList;
import java.util.List;

/**
 * A named group of places that a module keeps for its map.
 */
public class PlacesPojo {
	public String title;
	public List<MapPoi> points = new ArrayList<MapPoi>();
}
