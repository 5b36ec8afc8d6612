/*
 * View helpers: setBackgroundCompat sets a background through the older call, and getDrawerBG
 * returns a flat colour, one for the dark tint and another for every other tint.
 */
package com.elnobex.app.utils.compatibility;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.elnobex.app.services.theme.TintTheme;

public class ViewUtils {

	@SuppressWarnings("deprecation")
	public static void setBackgroundCompat(View view, Drawable drawable) {
		view.setBackgroundDrawable(drawable);
	}

	public static Drawable getDrawerBG(TintTheme tint) {
		return new ColorDrawable(Color.parseColor(tint == TintTheme.DARK ? "#2D292D" : "#F2F2F2"));
	}
}
