/*
 * Converts dp to whole pixels by screen density, rounding: 12 dp at density 1.5 gives 18 px.
 */
package com.elnobex.app.ui.core.library.utils;

import android.content.res.Resources;

public class ConvertDimesion {

	public static int dpToPx(int dp, Resources resources) {
		return Math.round(dp * resources.getDisplayMetrics().density);
	}
}
