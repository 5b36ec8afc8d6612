package com.elnobex.app;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.TreeMap;

/**
 * Receives a push message (its text in the extra "message") and stores it under the time it came
 * (System.currentTimeMillis() as a string), until the app has shown it.
 */
public class GcmIntentService extends IntentService {

	public GcmIntentService() {
		super("GcmIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String message = intent.getStringExtra("message");
		if (message != null) {
			SharedPreferences prefs = getPreferences(this);
			// A later key for a message that comes in the same millisecond, so none is lost
			long time = System.currentTimeMillis();
			while (prefs.contains(String.valueOf(time)))
				time++;
			prefs.edit().putString(String.valueOf(time), message).commit();
		}
	}

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences("notifications", Context.MODE_PRIVATE);
	}

	/** Stored notifications, time -> text, oldest first. */
	@SuppressWarnings("unchecked")
	public static Map<String, String> readNotifications(Context context) {
		return new TreeMap<String, String>((Map<String, String>) getPreferences(context).getAll());
	}

	public static void clearNotifications(Context context) {
		getPreferences(context).edit().clear().commit();
	}
}
