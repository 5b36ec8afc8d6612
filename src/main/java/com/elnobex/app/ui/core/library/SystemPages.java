/*
 * Fixed numeric IDs that identify the app's built-in system pages.
 */
package com.elnobex.app.ui.core.library;

public interface SystemPages {
	/* SYSTEM PAGES IDs */
	int PAGE_MAP = 100;
	int PAGE_TRACKING = 101;
	int PAGE_TRACKING_DETAIL = 102;
	int PAGE_TRACKING_PLACES = 103;
}
