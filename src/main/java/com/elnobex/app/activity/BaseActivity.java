/*
 * Base screen for the activities that do not use the action bar: it holds injected services and
 * configuration values read from string and boolean resources for subclasses to use. RoboGuice
 * fills in all of these fields. The one method casts the application context to the app's own
 * application class.
 */
package com.elnobex.app.activity;

import com.elnobex.app.R;
import com.elnobex.app.application.ElnobexApplication;
import com.elnobex.app.services.ApplicationService;
import com.elnobex.app.services.MessagesService;
import com.elnobex.app.services.SettingsService;
import com.elnobex.app.services.TrackingService;
import com.google.inject.Inject;

import roboguice.activity.RoboFragmentActivity;
import roboguice.event.EventManager;
import roboguice.inject.InjectResource;

public class BaseActivity extends RoboFragmentActivity  {
	
	@Inject
	protected EventManager mEvent;
	
	@Inject
	protected TrackingService mTracking;
	
    @Inject
    protected MessagesService mMessages;
    
	@InjectResource(value = R.string.configAppId)
	public String mAppId;
	
	@InjectResource(value = R.string.configAppName)
	public String mAppName;
	
	@InjectResource(value = R.string.configUrl)
	public String mUrl;	
	
	@InjectResource(value = R.string.configUpdateUrl)
	public String mUpdateUrl;	
	
	@InjectResource(value = R.string.configCacheDir)
	public String mCacheDir;
	
	@InjectResource(value = R.bool.configClearWebViewCacheOnExit)
	public boolean mClearWebViewCacheOnExit;
	
	@InjectResource(value = R.bool.configHistoryEnabled)
	public boolean mHistoryEnabled;

	@InjectResource(value = R.string.configGcmSenderid)
	public String mGcmSenderid;

	@InjectResource(value = R.string.configGcmServer)
	public String mGcmServer;
	
	@Inject
	protected ApplicationService mApplicationService;
	
	@Inject
	protected SettingsService mSettingsService;
	
	/**
	 * Assumes the manifest declares ElnobexApplication as the application class, or this cast
	 * fails.
	 */
	protected ElnobexApplication getApplicationInstance() {
		return (ElnobexApplication) getApplicationContext();
	}
}
