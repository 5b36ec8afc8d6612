package com.elnobex.app.services;

import android.content.Context;

import com.elnobex.app.utils.JsonUtils;
import com.google.inject.Inject;

import java.util.HashMap;
import java.util.Map;

import roboguice.RoboGuice;
import roboguice.util.Ln;

/**
 * The texts of the content's messages file, shared by every instance once loaded.
 */
public class MessagesService implements IConstants {

	private static Map<String, Object> sMessages;

	private final Context mContext;

	@Inject
	public MessagesService(Context context) {
		mContext = context;
	}

	public void initializeMessages() {
		try {
			ApplicationService app = RoboGuice.getInjector(mContext).getInstance(ApplicationService.class);
			sMessages = JsonUtils.parseJsonMap(app.mFileManager.readFileAsString(app.expandMacro(MESSAGES_PATH)));
		} catch (Exception e) {
			Ln.e(e);
		}
		if (sMessages == null) {
			sMessages = new HashMap<String, Object>();
		}
	}

	/**
	 * The message under this key, or the key itself when the content has none.
	 */
	public String getMessage(String key) {
		if (sMessages == null) {
			initializeMessages();
		}
		Object value = sMessages.get(key);
		return value != null ? value.toString() : key;
	}
}
