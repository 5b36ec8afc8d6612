package com.elnobex.app.ui.core.library.interfaces;

/**
 * A module whose multimedia pages report what the user views: a gallery position or a video id.
 */
public interface IMultimediaPage {

	void logViewPage(String page);

	void logEvent(String event);
}
