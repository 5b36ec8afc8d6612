package com.elnobex.app.services;

import android.app.IntentService;
import android.content.Intent;

/**
 * PLACEHOLDER so that the core compiles; the update part replaces it.
 */
public class UpdateIntentService extends IntentService {
	public UpdateIntentService() {
		super("UpdateIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
	}
}
