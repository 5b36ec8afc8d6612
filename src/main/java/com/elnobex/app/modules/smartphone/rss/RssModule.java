/*
 * Shows an RSS feed as a news list and opens entries in a detail pager. When settings arrive, the
 * feed URL from the "data" map goes to showListPage. That method parses the feed in the
 * background, converts each item, sorts the items newest first and pushes an RSSListPage.
 * Selecting an entry pushes a detail page over the same shared mElements list, so the detail
 * position matches the sorted order.
 */
package com.elnobex.app.modules.smartphone.rss;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elnobex.app.modules.smartphone.news.NewsModule;
import com.elnobex.app.ui.core.library.NewsDetailPageRSS;
import com.elnobex.app.ui.core.library.adapter.pojo.ListPojo;
import com.elnobex.app.ui.core.library.adapter.pojo.RSSListPojo;
import com.elnobex.app.ui.core.library.interfaces.IListPageModule;
import com.elnobex.app.utils.rssreader.RSSItem;
import com.elnobex.app.utils.rssreader.SimpleRss2Parser;
import com.elnobex.app.utils.rssreader.SimpleRss2ParserCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * RSS module
 * 
 */
public class RssModule extends NewsModule implements IListPageModule {

	/**
	 * RSS list elements
	 */
	List<ListPojo> mElements;

	public RssModule(HashMap<String, Object> module) {
		super(module);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void onSettingsLoaded(HashMap<String, Object> settings) {
		HashMap<String, Object> data = (HashMap<String, Object>) mSettings
				.get("data");
		// A missing or empty "data" map shows nothing; the url value itself is passed on even if
		// it is absent.
		if (data != null && data.size() > 0) {
			String feed = (String) data.get("url");
			showListPage(feed);

		}

	}

	/**
	 * displays the news list from the given url
	 * 
	 * @param url
	 */
	protected void showListPage(String url) {
		currentpage = Pages.LIST;
		// The feed is fetched only when cachedPage returns false for "list_" + mId, the key the
		// built page is pushed under below.
		if (!cachedPage("list_" + mId)) {

			SimpleRss2Parser parser = new SimpleRss2Parser(url,
					new SimpleRss2ParserCallback() {
						@Override
						public void onFeedParsed(List<RSSItem> items) {
							// The list is rebuilt from scratch on each parse, replacing the one
							// any earlier detail page was given.
							mElements = new ArrayList<ListPojo>();
							for (RSSItem entry : items) {
								// Missing enclosure or link URLs become null instead of strings,
								// and the item date is also kept as a millisecond timestamp for
								// sorting.
								RSSListPojo pojo = new RSSListPojo(mId, entry
										.getTitle(), entry.getDescription(),
										entry.getFromattedDateExtendedMonth(),
										null,
										entry.getEnclosure() == null ? null
												: entry.getEnclosure()
														.toExternalForm(),
										entry.getLink() == null ? null : entry
												.getLink().toExternalForm(),
										entry.getContent(), entry
												.getFormattedDate().getTime());
								mElements.add(pojo);
							}

							// Newest items first
							Collections.sort(mElements,
									new Comparator<ListPojo>() {
										@Override
										public int compare(ListPojo lhs,
												ListPojo rhs) {
											RSSListPojo lhspojo = (RSSListPojo) lhs;
											RSSListPojo rhspojo = (RSSListPojo) rhs;
											// Comparing rhs against lhs gives descending order:
											// with lhs at 100 and rhs at 200, neither test holds,
											// so 1 is returned and the newer rhs sorts first.
											return rhspojo.dateAsTimestamp < lhspojo.dateAsTimestamp ? -1
													: (rhspojo.dateAsTimestamp == lhspojo.dateAsTimestamp ? 0
															: 1);
										}
									});

							// The page name "list" + mId, with no underscore, is what
							// onItemSelected matches; only the cache key uses "list_".
							RSSListPage page = new RSSListPage(RssModule.this,
									"list" + mId);
							page.setElements(mElements);
							pushPage(page, "list_" + mId);
						}

						@Override
						public void onError(Exception e) {
							// On failure the stack trace is printed and no page is pushed.
							e.printStackTrace();
						}
					});
			parser.parseAsync();

		}
	}

	/**
	 * Manages the onClick on an item of the list.<br>
	 * Opens the detail page of the selected news
	 */
	@Override
	public void onItemSelected(String pageName, ListPojo element, int position) {
		currentpage = Pages.DETAIL;
		logTrackView(element.title);

		// Selections from any other page still set currentpage and log the view, but open nothing.
		if (pageName.equals("list" + mId)) {
			NewsDetailPageRSS detailPage = new NewsDetailPageRSS(this,
					mMessagesService.getMessage("blog_rss_go_to_previous_news"),
					mMessagesService.getMessage("blog_rss_go_to_next_news"),
					mMessagesService.getMessage("blog_rss_button_link"));
			// The whole list and the tapped position are passed so the detail page can step to the
			// previous and next items.
			detailPage.setElements(mElements, position);
			pushPage(detailPage, "detail_" + mId, true);
		}
	}

}
