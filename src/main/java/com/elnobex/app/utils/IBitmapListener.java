/*
 * Told either a ready Bitmap or an error, each with its url.
 */
package com.elnobex.app.utils;

import android.graphics.Bitmap;

public interface IBitmapListener {
	void onBitmapReady(Bitmap bitmap, String url);

	void onBitmapError(String url);
}
