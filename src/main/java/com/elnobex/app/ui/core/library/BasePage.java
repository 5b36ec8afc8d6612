/*
 * Base fragment for library detail pages, holding services injected by RoboGuice, the owning
 * BaseFragment, and the app's tint name and parsed color used to style subclass views. Subclasses
 * call loadSettings from onCreateView. It returns an inflater bound to a themed context and,
 * through setup, fills mAppTint and mAppColor from the application configuration before any view
 * is styled.
 */
package com.elnobex.app.ui.core.library;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import com.elnobex.app.modules.BaseFragment;
import com.elnobex.app.services.ApplicationService;
import com.elnobex.app.services.FilemanagerService;
import com.elnobex.app.services.MessagesService;
import com.elnobex.app.services.SettingsService;
import com.elnobex.app.services.system.ApplicationPojo;
import com.elnobex.app.utils.compatibility.ViewUtils;
import com.google.inject.Inject;

import roboguice.event.EventManager;
import roboguice.fragment.RoboFragment;

public class BasePage extends RoboFragment {
	
	@Inject
	protected MessagesService mMessages;
	
	@Inject
	protected ApplicationService mApplicationService;
	
	@Inject
	protected EventManager mEventManager;
	
	@Inject
	protected FilemanagerService mFileManager;
	
	@Inject
	protected SettingsService mSettings;

	/**
	 * Static, so one value is shared by every page instance.
	 */
	protected static String mId;
	
	protected int mAppColor;
	protected String mAppTint;
	
	protected Context mContext;
	
	protected Boolean prev16SdkVersion;
	
	public BaseFragment mParent;
	
	protected static String dark = "dark";
	protected static String light = "light";
	
	public BasePage(BaseFragment parent) {
		mParent = parent;
		mContext = getActivity();
	}
	
	/**
	 * The context argument is not read; the themed context wraps getActivity(), so this must run
	 * while the fragment is attached.
	 */
	protected LayoutInflater loadSettings(LayoutInflater inflater, Context context) {
		
		Context localContext = new ContextThemeWrapper(getActivity(),
				android.R.style.Theme_Black_NoTitleBar);

		// Records whether the device runs below API 16 for subclasses that branch on it.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			prev16SdkVersion = true;
		} else {
			prev16SdkVersion = false;
		}

		// Views inflated through the clone take the black no-title theme instead of the caller's
		// theme.
		LayoutInflater localInflater = inflater.cloneInContext(localContext); 
		
		setup();
		
		return localInflater;
	}
	
	protected void setup() {
		ApplicationPojo appConfiguration = mApplicationService.getAppConfiguration();		
		mAppTint = appConfiguration.styles.tint;
		// Color.parseColor throws IllegalArgumentException if the configured color string is in no
		// format it recognizes, which makes the page's view creation fail.
		mAppColor = Color.parseColor(appConfiguration.styles.color);
	}
	
	/**
	 * used to allow background set compatibility in API < 16
	 */
	@SuppressWarnings("deprecation")
	protected void setBackground(View v, Drawable drawable) {
		ViewUtils.setBackgroundCompat(v, drawable);
	}
	
	/**
	 * Takes an ActivityInfo orientation constant and applies it to the whole host activity, not
	 * just this page.
	 */
	protected void changeOrientation(int orientation) {
		getActivity().setRequestedOrientation(orientation);
	}
}
