/*
 * Loads the configuration JSON for the current loading mode, keeps it in the Application object so
 * every context shares it, and builds module fragments from it by id. Until initializeApplication
 * succeeds, getAppConfiguration returns null and so does getModule. On success it fires
 * ApplicationInitializedEvent through this context's event manager.
 */
package com.elnobex.app.services;

import android.content.Context;

import com.elnobex.app.R;
import com.elnobex.app.application.ElnobexApplication;
import com.elnobex.app.modules.BaseFragment;
import com.elnobex.app.modules.smartphone.album.AlbumModule;
import com.elnobex.app.modules.smartphone.pdf.PdfModule;
import com.elnobex.app.modules.smartphone.rss.RssModule;
import com.elnobex.app.modules.smartphone.website.WebsiteModule;
import com.elnobex.app.services.events.ApplicationInitializedEvent;
import com.elnobex.app.services.exception.InitializeApplicationException;
import com.elnobex.app.services.system.ApplicationPojo;
import com.google.inject.Inject;

import java.util.HashMap;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

import roboguice.event.EventManager;
import roboguice.inject.ContextSingleton;

/**
 * Loads the application configuration and builds the configured modules. One instance per
 * context, so the initialized event reaches the observers of the asking screen.
 */
@ContextSingleton
public class ApplicationService implements IConstants {

	/**
	 * getAppName returns this value when the application holds no configuration.
	 */
	public String mAppName;

	@Inject
	public FilemanagerService mFileManager;

	@Inject
	protected EventManager mEventManager;

	private final Context mContext;

	@Inject
	public ApplicationService(Context context) {
		mContext = context;
	}

	private ElnobexApplication getApplication() {
		return (ElnobexApplication) mContext.getApplicationContext();
	}

	public String getAppName() {
		ApplicationPojo pojo = getAppConfiguration();
		return pojo != null ? pojo.name : mAppName;
	}

	public ApplicationPojo getAppConfiguration() {
		return getApplication().getApplicationPojo();
	}

	/**
	 * Reads the configuration of the current loading mode into the application and fires
	 * ApplicationInitializedEvent.
	 */
	public void initializeApplication() throws InitializeApplicationException {
		ApplicationPojo pojo;
		try {
			ObjectMapper mapper = new ObjectMapper();
			// Keys that ApplicationPojo does not map are ignored instead of failing the read.
			mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
			pojo = mapper.readValue(mFileManager.readFileAsString(expandMacro(CONFIGURATION_PATH)), ApplicationPojo.class);
		} catch (Exception e) {
			// Any read or parse failure is wrapped, which lets StartActivity fall back to the next
			// loading mode.
			throw new InitializeApplicationException("Configuration not readable", e);
		}
		// A parsed file without styles or layout counts as not loaded: nothing is stored and no
		// event is fired.
		if (pojo == null || pojo.styles == null || pojo.layout == null) {
			throw new InitializeApplicationException("Configuration incomplete", null);
		}
		// The configuration is stored before the event fires, so observers already see it.
		getApplication().setApplicationPojo(pojo);
		mAppName = pojo.name;
		mEventManager.fire(new ApplicationInitializedEvent());
	}

	/**
	 * Builds the module configured under this id by its type; null for an unknown id or type.
	 */
	public BaseFragment getModule(String id) {
		ApplicationPojo pojo = getAppConfiguration();
		if (pojo == null || id == null) {
			return null;
		}
		// The first module with a matching id decides the result; if its type is unknown the
		// method returns null without looking at later modules.
		for (HashMap<String, Object> module : pojo.modules) {
			if (id.equals(module.get("id"))) {
				String type = (String) module.get("type");
				if ("website".equals(type)) {
					return new WebsiteModule(module);
				}
				if ("album".equals(type)) {
					return new AlbumModule(module);
				}
				if ("pdf".equals(type)) {
					return new PdfModule(module);
				}
				if ("rss".equals(type)) {
					return new RssModule(module);
				}
				return null;
			}
		}
		return null;
	}

	public String expandMacro(String value) {
		// Example: each "{idapplication}" in the value is replaced by the configAppId string, and
		// all other text stays as it is.
		return value.replace("{idapplication}", mContext.getString(R.string.configAppId));
	}
}
