package com.elnobex.app.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class CreateBorder {

	/**
	 * A drawable filled with the background colour and edged by a border of the given width.
	 */
	public static Drawable addBorder(int background, int border, int borderSize) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(background);
		drawable.setStroke(borderSize, border);
		return drawable;
	}
}
