package com.elnobex.app.ui.core.library.adapter.pojo;

/**
 * A feed item in a list: subtitle holds the description, url the item's link.
 */
public class RSSListPojo extends ListPojo {

	public String moduleId;
	public String enclosure;
	public String url;
	public String content;
	public long dateAsTimestamp;

	public RSSListPojo(String moduleId, String title, String description, String date, String image, String enclosure,
			String link, String content, long timestamp) {
		this.moduleId = moduleId;
		this.title = title;
		this.subtitle = description;
		this.date = date;
		this.image = image;
		this.enclosure = enclosure;
		this.url = link;
		this.content = content;
		this.dateAsTimestamp = timestamp;
	}
}
