package com.elnobex.app.utils.rssreader;

import java.util.List;

/** Told on the main thread how a feed read ended. */
public interface SimpleRss2ParserCallback {

	void onFeedParsed(List<RSSItem> items);

	void onError(Exception e);
}
