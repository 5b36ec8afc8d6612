/*
 * Loads a configured URL into an in-app WebView with a progress overlay and back/forward buttons
 * in the action bar. onCreateView inflates the layout and configures the WebView. onSettingsLoaded
 * later reads the URL and loads it, or loads an asset page when offline. setupActionbar sends the
 * button layout and its click handlers through the event manager. The buttons act on mWebView's
 * history, and setupButtons dims each icon when there is no history in that direction, refreshing
 * before each load and after each page finishes.
 */
package com.elnobex.app.modules.smartphone.website;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.elnobex.app.R;
import com.elnobex.app.modules.smartphone.BaseSmartphoneFragment;
import com.elnobex.app.services.events.OpenDrawerEvent;
import com.elnobex.app.services.events.actionbar.ChangeActionbarLayout;
import com.elnobex.app.utils.CheckConnection;

import java.util.HashMap;
import java.util.Map;

import roboguice.util.Ln;

/**
 * Display the content of the specified URL as a webpage
 * 
 * 
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebsiteModule extends BaseSmartphoneFragment {

	/**
	 * Root view inflated from module_website and returned to the fragment system.
	 */
	protected View mModuleview;

	protected WebView mWebView;

	/**
	 * Overlay shown while a page loads and hidden once progress passes 80.
	 */
	protected View mProgressView;

	/**
	 * URI of the page shown instead of the web page when there is no connection
	 * available
	 */
	private static final String NOCONNECTION_HTML = "file:///android_asset/seat/offline.html";

	public WebsiteModule(HashMap<String, Object> module) {
		super(module);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		if (container != null) {
			inflater = loadSettings(inflater, container.getContext());
		}

		// Inflate the layout for this fragment
		mModuleview = inflater.inflate(R.layout.module_website, container, false);
		mWebView = (WebView) mModuleview.findViewById(R.id.websiteView);
		mProgressView = mModuleview.findViewById(R.id.module_web_progress);
		// Drawable alpha runs from 0 to 255, so 80 leaves the overlay background mostly
		// transparent.
		mProgressView.getBackground().setAlpha(80);
		mWebView.setWebChromeClient(new WebChromeClient());
		mWebView.setFocusable(true);
		mWebView.setFocusableInTouchMode(true);

		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		// LOAD_NO_CACHE fetches every resource from the network instead of using the HTTP cache.
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.getSettings().setDatabaseEnabled(true);
		mWebView.getSettings().setAppCacheEnabled(true);
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// The history may have changed, so button opacity is recomputed after each page.
				setupButtons(getActivity());
				super.onPageFinished(view, url);
			}
		});

		/**
		 * Update the progress bar when page is loading
		 */
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView webView, int progress) {
				super.onProgressChanged(webView, progress);
				// Progress runs from 0 to 100: at 80 or below the overlay is shown, and at 81 and
				// above it is hidden.
				if (progress > 80) {
					mProgressView.setVisibility(View.GONE);
				} else {
					mProgressView.setVisibility(View.VISIBLE);
				}
			}
		});

		return mModuleview;
	}

	@Override
	protected void onSettingsLoaded(HashMap<String, Object> settings) {
		logEvent(mAlias, "apertura "+mAlias, mAlias);
		// The URL comes from the "url" entry of the settings' "data" map. onCreateView must have
		// run first, since the connection check uses mWebView's context.
		HashMap<String, Object> data = (HashMap<String, Object>) settings.get("data");
		String uri = (String) data.get("url");
		Ln.d("Load Website at url:" + uri);

		boolean isConnected = CheckConnection.check(mWebView.getContext());

		// Both branches update the buttons before loading; offline, the bundled asset page is
		// shown instead of the remote URL.
		if (isConnected) {
			setupButtons(getActivity());
			mWebView.loadUrl(uri);
		} else {
			setupButtons(getActivity());
			mWebView.loadUrl(NOCONNECTION_HTML);
		}

	}

	/**
	 * Display actionbar with navigation buttons
	 */
	@Override
	public void setupActionbar() {
		// Maps each action bar view id to its click handler; ChangeActionbarLayout receives this
		// map together with the title and layout.
		Map<Integer, View.OnClickListener> actions = new HashMap<Integer, View.OnClickListener>();

		/**
		 * Open the navigation drawer when clicking drawer button
		 */
		actions.put(R.id.drawer_button, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mEventManager.fire(new OpenDrawerEvent());
			}
		});

		/**
		 * Go back to the previous page
		 */
		actions.put(R.id.navigate_back_button, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// mWebView is null until onCreateView runs, and a back click with no history does
				// nothing.
				if (mWebView != null && mWebView.canGoBack()) {
					mWebView.goBack();
				}
			}
		});

		/**
		 * Go to the next page
		 */
		actions.put(R.id.navigate_forward_button, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mWebView != null && mWebView.canGoForward()) {
					mWebView.goForward();
				}
			}
		});

		mEventManager.fire(new ChangeActionbarLayout(mTitle, R.layout.actionbar_website, actions));
	}

	/**
	 * Set navigation buttons opacity. Buttons are faded when a history of
	 * previous/next pages is not available
	 */
	@SuppressLint("NewApi")
	private void setupButtons(Activity actionbar) {
		// Icons are looked up through the activity, and a null activity or a missing icon is
		// skipped.
		if (actionbar != null) {
			ImageView backIcon = (ImageView) actionbar.findViewById(R.id.navigate_back_button_icon);
			ImageView forwardIcon = (ImageView) actionbar.findViewById(R.id.navigate_forward_button_icon);
			// Decrease opacity of Go back button
			if (backIcon != null) {
				if (mWebView != null && mWebView.canGoBack()) {
					// Full opacity means that direction has history, while 0.5 marks it
					// unavailable; a null mWebView counts as no history.
					backIcon.setAlpha(1.0f);
				} else {
					backIcon.setAlpha(0.5f);
				}
			}
			// Decrease opacity of Go forward button
			if (forwardIcon != null) {
				if (mWebView != null && mWebView.canGoForward()) {
					forwardIcon.setAlpha(1.0f);
				} else {
					forwardIcon.setAlpha(0.5f);
				}
			}

		}
	}

}
