package com.elnobex.app.modules.smartphone.photogallery.interfaces;

import android.view.View;

import com.elnobex.app.modules.smartphone.photogallery.Photo;

public interface IZoomImage {

	void initZoom();

	void onZoom(Photo photo, View img);

	/** Closes an open zoom; false when none was open. */
	boolean closeZoom();

	void onZoomPdf(String cdnUrl, View img);
}
