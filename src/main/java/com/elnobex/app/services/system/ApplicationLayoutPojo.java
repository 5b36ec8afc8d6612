package com.elnobex.app.services.system;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The navigation layout: its type ("drawer", "tabbar" or "stack"), tint and buttons.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ApplicationLayoutPojo {
	public String type;
	public String tint;
	public List<LayoutButtonsPojo> buttons = new ArrayList<LayoutButtonsPojo>();
}
