/*
 * Robolectric tests of the RSS module. start writes a feed into a temporary folder, points the
 * module settings at it through TestApp.serve, starts the app on rss and returns the module
 * fragment. The tests check list order and detail navigation, how cachedPage and pushPage show the
 * list page again when no page is current or after state is saved, and that a truncated feed never
 * adds the list page.
 */
package com.elnobex.app.modules.smartphone.rss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.elnobex.app.TestApp;
import com.elnobex.app.R;
import com.elnobex.app.ui.core.library.BasePage;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RssModuleTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static String item(String title, String day) {
		// Each description is escaped HTML, and the pubDate day decides the order of the dated
		// items.
		return "<item><title>" + title + "</title><link>http://example.com/" + title + "</link><description>&lt;p&gt;"
				+ title + "&lt;/p&gt;</description><pubDate>" + day + " Mar 2024 10:00:00 +0000</pubDate></item>";
	}

	private RssModule start(String feed) throws Exception {
		File served = tmp.newFolder();
		FileUtils.writeStringToFile(new File(served, "feed.xml"), feed, "UTF-8");
		TestApp.content("json/demo/modules/rss.json", ("{\"data\":{\"url\":\"" + TestApp.serve(served) + "feed.xml\"}}").getBytes("UTF-8"));
		FragmentActivity activity = TestApp.start("rss");
		return (RssModule) activity.getSupportFragmentManager().findFragmentByTag("rss");
	}

	private static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	@Test
	public void listNewestFirstAndDetailWithPrevNextAndLink() throws Exception {
		// Items are given out of order, plus one with no link or date. The list sorts them newest
		// first, puts the undated item last and leaves its date empty.
		RssModule module = start("<?xml version=\"1.0\"?><rss version=\"2.0\"><channel><title>N</title>"
				+ item("Middle", "Sat, 02") + "<item><title>Undated</title><description>u</description></item>" + item("Newest", "Sun, 03") + item("Oldest", "Fri, 01")
				+ "</channel></rss>");
		ListView list = (ListView) TestApp.page(module, "list_rss");
		String titles = "";
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			titles += text(list.getAdapter().getView(i, null, list), R.id.title) + ",";
		}
		assertEquals("Newest,Middle,Oldest,Undated,", titles);
		assertEquals("", text(list.getAdapter().getView(3, null, list), R.id.date));

		list.performItemClick(null, 0, 0);
		View detail = TestApp.page(module, "detail_rss");
		assertEquals("Newest", text(detail, R.id.title));
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.button_prev).getVisibility());
		assertEquals("Notizia successiva", text(detail, R.id.button_next_label));
		// Three next taps from Newest reach Undated, the last item. Next is hidden, and the
		// open-link button is gone because Undated has no link.
		for (int i = 0; i < 3; i++)
			detail.findViewById(R.id.button_next).performClick();
		assertEquals("Undated", text(detail, R.id.title));
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.button_next).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.description_webview_button).getVisibility());
		assertFalse(((WebView) detail.findViewById(R.id.description_webview)).getSettings().getJavaScriptEnabled());
		detail.findViewById(R.id.button_prev).performClick();
		detail.findViewById(R.id.button_prev).performClick();
		assertEquals("Middle", text(detail, R.id.title));

		// Middle's link opens through an ACTION_VIEW intent with the link as its data.
		detail.findViewById(R.id.description_webview_button).performClick();
		Intent link = shadowOf(module.getActivity()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://example.com/Middle", link.getDataString());
	}

	@Test
	public void cachedListIsShownWithoutACurrentPageAndAfterTheStateIsSaved() throws Exception {
		RssModule module = start("<rss version=\"2.0\"><channel><title>N</title>" + item("One", "Fri, 01") + "</channel></rss>");
		ListView list = (ListView) TestApp.page(module, "list_rss");
		Fragment listPage = module.getChildFragmentManager().findFragmentByTag("list_rss");
		list.performItemClick(null, 0, 0);
		TestApp.page(module, "detail_rss");
		// With no current page, cachedPage finds the list page among the child fragments and shows
		// it again, returning true.
		module.currentPage = null;
		assertTrue(module.cachedPage("list_rss"));
		TestApp.idle();
		assertFalse(listPage.isHidden());

		list.performItemClick(null, 0, 0);
		TestApp.idle();
		assertTrue(listPage.isHidden());
		module.currentPage = null;
		// pushPage with the cached list page and no current page also unhides it.
		module.pushPage((BasePage) listPage, "list_rss");
		TestApp.idle();
		assertFalse(listPage.isHidden());

		list.performItemClick(null, 0, 0);
		TestApp.idle();
		// Saving instance state comes first, so pushPage must still show the list and hide the
		// detail after state is saved.
		new Instrumentation().callActivityOnSaveInstanceState(module.getActivity(), new Bundle());
		module.pushPage((BasePage) listPage, "list_rss");
		TestApp.idle();
		assertFalse(listPage.isHidden());
		assertTrue(module.getChildFragmentManager().findFragmentByTag("detail_rss").isHidden());
	}

	@Test
	public void brokenFeedPushesNoList() throws Exception {
		RssModule module = start("<rss><channel><item><title>cut off");
		// One second of sleeps and idles gives the failed parse time to finish. After that, no
		// list page has been added.
		for (int i = 0; i < 50; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertNull(module.getChildFragmentManager().findFragmentByTag("list_rss"));
	}
}
