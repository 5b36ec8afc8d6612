package com.elnobex.app.ui.core.library.maps.views;

import android.content.Context;
import android.widget.FrameLayout;

import com.elnobex.app.utils.GenericListener;

/**
 * PLACEHOLDER so that the core compiles; the smart tap part replaces it.
 */
public class MapWrapper extends FrameLayout {
	public MapWrapper(Context context) {
		super(context);
	}

	public static void showGetDirectionDialog(Context context, String tint, GenericListener listener) {
	}
}
