package com.elnobex.app.services;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.elnobex.app.utils.GenericListener;
import com.google.inject.Inject;

import roboguice.util.Ln;

/**
 * Analytics is a host that is not here: each page view and event is written to the log as a line
 * starting with "TRACK ", and nothing is sent.
 */
public class TrackingService {

	@Inject
	public TrackingService(Context context) {
	}

	public void onEvent(String category, String action, String label) {
		Ln.i("TRACK EVENT " + category + "|" + action + "|" + label);
	}

	/**
	 * Calls the listener back on the main thread once the event is recorded.
	 */
	public void onEvent(String category, String action, String label, String value, final GenericListener listener) {
		Ln.i("TRACK EVENT " + category + "|" + action + "|" + label + "|" + value);
		if (listener != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					listener.onCallback();
				}
			});
		}
	}

	public void onPageView(String id, String alias, String title) {
		Ln.i("TRACK PAGEVIEW " + id + "|" + alias + "|" + title);
	}

	public void onTrackView(String id, String alias, String page, String category, String info) {
		Ln.i("TRACK VIEW " + id + "|" + alias + "|" + page + "|" + category + "|" + info);
	}
}
