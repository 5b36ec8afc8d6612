package com.elnobex.app.services.theme;

public enum TintTheme {
	LIGHT, DARK;

	/**
	 * "dark" (any case) gives DARK; anything else, null included, gives LIGHT.
	 */
	public static TintTheme fromString(String tint) {
		return "dark".equalsIgnoreCase(tint) ? DARK : LIGHT;
	}
}
