/*
 * Robolectric tests of the website module. Each test writes a module JSON holding one URL, starts
 * the app and reads the URL that the shadowed WebView last loaded. The tests check four cases: the
 * configured URL with a network, the bundled offline page when the active network is cleared, a
 * weblink screen opened from a smart-tap action and closed with Back, and how the back and forward
 * icons fade and the progress view hides as the WebView history changes.
 */
package com.elnobex.app.modules.smartphone.website;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;

import com.elnobex.app.R;
import com.elnobex.app.TestApp;
import com.elnobex.app.ui.core.smarttap.SmartTapActions;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebsiteModuleTest {

	/**
	 * Hands TestApp.waitFor a callable that yields null while websiteView is not in the layout
	 * yet, and otherwise the shadow's last loaded URL. Whatever waitFor returns becomes the
	 * result.
	 */
	private static String loadedUrl(final Activity activity) throws Exception {
		return TestApp.waitFor(new Callable<String>() {
			public String call() {
				WebView web = (WebView) activity.findViewById(R.id.websiteView);
				return web == null ? null : shadowOf(web).getLastLoadedUrl();
			}
		});
	}

	private static Activity startWebsite() throws Exception {
		// The module JSON has to be written before TestApp.start, so that the started app reads
		// this URL.
		TestApp.writeContent("json/demo/modules/web.json", "{\"data\":{\"url\":\"https://www.example.com/home\"}}");
		return TestApp.start();
	}

	@Test
	public void websiteLoadsItsUrlWithConnection() throws Exception {
		assertEquals("https://www.example.com/home", loadedUrl(startWebsite()));
	}

	@Test
	public void websiteLoadsOfflinePageWithoutConnection() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Clearing the active network info before start makes the module load the asset page
		// instead of the configured URL.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals("file:///android_asset/seat/offline.html", loadedUrl(startWebsite()));
	}

	@Test
	public void weblinkShowsItsUrlAndBackLeaves() throws Exception {
		Activity app = startWebsite();
		SmartTapActions.doShowWeblink(app, "https://www.example.com/news", "Sito web", "website", "Apri");
		// follow returns the activity that app started, here the weblink screen.
		Activity weblink = TestApp.follow(app);
		assertEquals("https://www.example.com/news", loadedUrl(weblink));
		weblink.onBackPressed();
		assertTrue(weblink.isFinishing());
	}

	@Test
	public void navigationButtonsFadeWithoutHistoryAndMoveTheWebView() throws Exception {
		Activity app = startWebsite();
		// Called only to wait until the WebView exists and has loaded, so the view lookups below
		// find it.
		loadedUrl(app);
		WebView web = (WebView) app.findViewById(R.id.websiteView);
		ShadowWebView browser = shadowOf(web);
		View back = app.findViewById(R.id.navigate_back_button_icon);
		View forward = app.findViewById(R.id.navigate_forward_button_icon);
		// A true result means the client handles the link itself, and the next assertion shows
		// that it loads the link in the same WebView.
		assertTrue(browser.getWebViewClient().shouldOverrideUrlLoading(web, "https://www.example.com/next"));
		assertEquals("https://www.example.com/next", browser.getLastLoadedUrl());
		// The shadow history is filled by hand with home and then next, so the current entry can
		// go back but not forward.
		browser.pushEntryToHistory("https://www.example.com/home");
		browser.pushEntryToHistory("https://www.example.com/next");
		browser.getWebViewClient().onPageFinished(web, "https://www.example.com/next");
		// Progress 100 is expected to hide the progress view. Alpha 1 marks an enabled button and
		// 0.5 a faded one.
		browser.getWebChromeClient().onProgressChanged(web, 100);
		assertEquals(1f, back.getAlpha(), 0);
		assertEquals(.5f, forward.getAlpha(), 0);
		assertEquals(View.GONE, app.findViewById(R.id.module_web_progress).getVisibility());

		app.findViewById(R.id.navigate_back_button).performClick();
		// After goBack, the page-finished callback for home updates the icons: back fades and
		// forward lights up.
		browser.getWebViewClient().onPageFinished(web, "https://www.example.com/home");
		assertEquals(1, browser.getGoBackInvocations());
		assertEquals(.5f, back.getAlpha(), 0);
		assertEquals(1f, forward.getAlpha(), 0);
		app.findViewById(R.id.navigate_forward_button).performClick();
		assertEquals(1, browser.getGoForwardInvocations());
	}
}
