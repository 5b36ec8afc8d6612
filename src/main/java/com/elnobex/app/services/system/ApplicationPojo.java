/*
 * Jackson fills these public fields and skips unknown keys here and in CheckPrivacyPojo.
 * checkPrivacy and modules start non-null, so an absent key keeps the default, while styles and
 * layout stay null. Each module is a raw key-value map.
 */
package com.elnobex.app.services.system;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The application configuration as read from configuration.json.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ApplicationPojo {

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class CheckPrivacyPojo {
		public boolean enabled;
		public String text;
	}

	public String name;
	public ApplicationStylesPojo styles;
	public ApplicationLayoutPojo layout;
	public CheckPrivacyPojo checkPrivacy = new CheckPrivacyPojo();
	public List<HashMap<String, Object>> modules = new ArrayList<HashMap<String, Object>>();

	public ApplicationStylesPojo getStyles() {
		return styles;
	}
}
