/*
 * One gallery photo's id, title and image URL, set once in the constructor; there are no setters,
 * so the values never change.
 */
package com.elnobex.app.modules.smartphone.photogallery;

public class Photo {

	private String id;
	private String title;
	private String imageUrl;

	public Photo(String id, String title, String imageUrl) {
		this.id = id;
		this.title = title;
		this.imageUrl = imageUrl;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
