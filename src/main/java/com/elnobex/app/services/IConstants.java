package com.elnobex.app.services;

/**
 * Names shared by the screens that read or start the application content.
 */
public interface IConstants {
	String CONFIGURATION_PATH = "json/{idapplication}/configuration.json";
	String MESSAGES_PATH = "json/{idapplication}/messages.json";
}
