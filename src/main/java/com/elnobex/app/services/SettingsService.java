package com.elnobex.app.services;

import com.elnobex.app.services.theme.TintTheme;
import com.elnobex.app.services.theme.TintThemeParam;

/**
 * The colours of the light and dark tints.
 */
public class SettingsService {

	private static final String[] LIGHT = { "#212121", "#757575", "#FBF9F9", "#D6D6D6", "#CCFFFFFF", "#33000000", "#FFFFFF", "#F2F2F2" };
	private static final String[] DARK = { "#FFFFFF", "#B0B0B0", "#2D292D", "#4A454A", "#CC000000", "#33FFFFFF", "#3A353A", "#1E1B1E" };

	public int getTintValue(String tint, TintThemeParam param) {
		return android.graphics.Color.parseColor(getTintValueString(tint, param));
	}

	/**
	 * The colour as "#RRGGBB", or "#AARRGGBB" for the translucent overlays.
	 */
	public String getTintValueString(String tint, TintThemeParam param) {
		return (TintTheme.fromString(tint) == TintTheme.DARK ? DARK : LIGHT)[param.ordinal()];
	}
}
