package com.elnobex.app.application;

/**
 * Where the content is read from: the assets bundled with the app, or the content downloaded
 * into internal storage.
 */
public enum ELoadingMode {
	ASSETS, INTERNAL
}
