package com.elnobex.app.activity;

import android.content.Intent;
import android.os.Bundle;

import com.elnobex.app.application.ELoadingMode;
import com.elnobex.app.services.FilemanagerService;
import com.elnobex.app.services.IConstants;
import com.elnobex.app.services.events.ApplicationInitializedEvent;
import com.elnobex.app.services.exception.InitializeApplicationException;
import com.google.inject.Inject;

import roboguice.event.Observes;
import roboguice.util.Ln;

/**
 * The launcher: loads the downloaded content when there is one, else the bundled one, and opens
 * the splash screen; with no content at all it opens the first download.
 */
public class StartActivity extends BaseActivity implements IConstants {

	@Inject
	FilemanagerService mFileManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!initializeApp(ELoadingMode.INTERNAL) && !initializeApp(ELoadingMode.ASSETS)) {
			startActivity(new Intent(this, DownloadActivity.class));
			finish();
		}
	}

	private boolean initializeApp(ELoadingMode mode) {
		try {
			mFileManager.setLoadingMode(mode);
			mApplicationService.initializeApplication();
			mMessages.initializeMessages();
			return true;
		} catch (InitializeApplicationException e) {
			Ln.i("No content in " + mode + ": " + e.getCause());
			return false;
		}
	}

	public void onApplicationInitialized(@Observes ApplicationInitializedEvent event) {
		startActivity(new Intent(this, SplashscreenActivity.class));
		finish();
	}
}
