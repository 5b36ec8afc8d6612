/*
 * Clears a WebView's own background so that whatever lies behind it shows through.
 */
package com.elnobex.app.utils;

import android.graphics.Color;
import android.webkit.WebView;

public class WebViewUtils {

	public static void setBackgroundToTransparent(WebView webView) {
		webView.setBackgroundColor(Color.TRANSPARENT);
	}
}
