/*
 * Style colour and tint strings; unknown JSON keys are skipped.
 */
package com.elnobex.app.services.system;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ApplicationStylesPojo {
	public String color;
	public String tint;
}
