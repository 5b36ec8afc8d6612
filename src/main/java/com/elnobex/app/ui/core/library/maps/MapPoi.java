package com.elnobex.app.ui.core.library.maps;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A point on a map, written to and read from JSON when it is handed to the map screen.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MapPoi {

	public String id;
	public double latitude;
	public double longitude;
	public String label;
	public String icon;

	public MapPoi() {
	}

	public MapPoi(String id, double latitude, double longitude, String label, String icon) {
		this.id = id;
		this.latitude = latitude;
		this.longitude = longitude;
		this.label = label;
		this.icon = icon;
	}
}
