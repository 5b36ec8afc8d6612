/*
 * Turns one parsed JSON map of an album node into an AlbumPojo with its id, title and photos.
 */
package com.elnobex.app.modules.smartphone.album.pojo;

import com.elnobex.app.modules.smartphone.photogallery.Photo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AlbumConverter {

	/**
	 * Builds the node without its children (AlbumModule adds them): nodes start empty.
	 */
	@SuppressWarnings("unchecked")
	public static AlbumPojo fromJsonToPojo(HashMap<String, Object> hashItem) {
		AlbumPojo pojo = new AlbumPojo();
		pojo.id = (String) hashItem.get("id");
		pojo.title = (String) hashItem.get("title");
		pojo.nodes = new ArrayList<AlbumPojo>();
		// photos also starts as an empty list, so callers can iterate it or add to it without a
		// null check.
		pojo.photos = new ArrayList<Photo>();
		// A node without a "photos" key keeps the empty list; in each photo map a missing id,
		// title or imageUrl key gives a null field.
		List<HashMap<String, Object>> photos = (List<HashMap<String, Object>>) hashItem.get("photos");
		if (photos != null) {
			for (HashMap<String, Object> photo : photos) {
				pojo.photos.add(new Photo((String) photo.get("id"), (String) photo.get("title"),
						(String) photo.get("imageUrl")));
			}
		}
		return pojo;
	}
}
