package com.elnobex.app.utils.rssreader;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** One item of an RSS 2.0 feed. */
public class RSSItem {

	String title;
	String description;
	String content;
	URL link;
	URL enclosure;
	Date date;

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	/** content:encoded */
	public String getContent() {
		return content;
	}

	public URL getLink() {
		return link;
	}

	public URL getEnclosure() {
		return enclosure;
	}

	/** pubDate; an item without one (optional in RSS 2.0) counts as the oldest */
	public Date getFormattedDate() {
		return date != null ? date : new Date(Long.MIN_VALUE);
	}

	/** pubDate as e.g. "05 March 2024"; empty without one */
	public String getFromattedDateExtendedMonth() {
		return date == null ? "" : new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault()).format(date);
	}
}
