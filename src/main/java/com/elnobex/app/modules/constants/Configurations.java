/*
 * Holds the base path used for REST requests made by the app.
 */
package com.elnobex.app.modules.constants;

public interface Configurations {

	public static final String METEO_SEAT_REST_BASE_PATH = "http://api.example/application/";
}
