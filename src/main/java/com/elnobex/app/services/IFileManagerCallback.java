/*
 * Receives a bitmap after getImage has set it on its view.
 */
package com.elnobex.app.services;

import android.graphics.Bitmap;

public interface IFileManagerCallback {
	void onBitmapLoaded(Bitmap bitmap);
}
