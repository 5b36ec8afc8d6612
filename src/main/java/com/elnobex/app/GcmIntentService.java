package com.elnobex.app;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * PLACEHOLDER so that the core compiles; the update part replaces it.
 */
public class GcmIntentService extends IntentService {
	public GcmIntentService() {
		super("GcmIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
	}

	public static Map<String, String> readNotifications(Context context) {
		return new HashMap<String, String>();
	}

	public static void clearNotifications(Context context) {
	}
}
