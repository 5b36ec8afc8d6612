/*
 * Reads a feed in the background: parseAsync starts a new thread that runs parse, then posts
 * either the item list or the thrown exception to the main looper. parse streams the url through a
 * pull parser, adds an RSSItem at each item start and fills it from the tags inside until the item
 * ends.
 */
package com.elnobex.app.utils.rssreader;

import android.os.Handler;
import android.os.Looper;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads an RSS 2.0 feed from its url off the main thread; the callback is told on the main thread.
 */
public class SimpleRss2Parser {

	private final String mUrl;
	private final SimpleRss2ParserCallback mCallback;

	public SimpleRss2Parser(String url, SimpleRss2ParserCallback callback) {
		mUrl = url;
		mCallback = callback;
	}

	public void parseAsync() {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final List<RSSItem> items = parse();
					main.post(new Runnable() {
						@Override
						public void run() {
							mCallback.onFeedParsed(items);
						}
					});
				} catch (final Exception e) {
					main.post(new Runnable() {
						@Override
						public void run() {
							mCallback.onError(e);
						}
					});
				}
			}
		}).start();
	}

	private List<RSSItem> parse() throws Exception {
		// A new format for each read, since SimpleDateFormat keeps state; the US locale lets the
		// English day and month names of feed dates parse whatever the device locale.
		SimpleDateFormat rfc822 = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
		List<RSSItem> items = new ArrayList<RSSItem>();
		InputStream in = new URL(mUrl).openStream();
		try {
			XmlPullParser p = Xml.newPullParser();
			p.setInput(in, null);
			RSSItem item = null;
			for (int ev = p.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = p.next()) {
				String name = p.getName();
				// Closing an item clears it, so tags that come after it and outside any item are
				// skipped by the item == null step.
				if (ev == XmlPullParser.END_TAG && "item".equals(name)) {
					item = null;
				} else if (ev != XmlPullParser.START_TAG) {
					continue;
				} else if (p.getDepth() == 1 && !"rss".equals(name)) {
					throw new IOException("Not an RSS 2.0 feed: " + mUrl);
				} else if ("item".equals(name)) {
					items.add(item = new RSSItem());
				} else if (item == null) {
					continue;
				} else if ("title".equals(name)) {
					item.title = p.nextText();
				} else if ("description".equals(name)) {
					item.description = p.nextText();
				} else if ("content:encoded".equals(name)) {
					item.content = p.nextText();
				} else if ("link".equals(name)) {
					item.link = new URL(p.nextText().trim());
				} else if ("pubDate".equals(name)) {
					// The text is trimmed, then parsed with the RFC 822 pattern; a date it can't
					// parse throws and ends the read.
					item.date = rfc822.parse(p.nextText().trim());
				} else if ("enclosure".equals(name)) {
					item.enclosure = new URL(p.getAttributeValue(null, "url"));
				}
			}
		} finally {
			// Closed in finally, so a failed parse still releases the stream.
			in.close();
		}
		return items;
	}
}
