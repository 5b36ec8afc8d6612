package com.elnobex.app.services.system;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * One navigation entry: the module id it opens, the module type and the label shown.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LayoutButtonsPojo {
	public String id;
	public String module;
	public String label;
}
