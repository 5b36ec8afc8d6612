/*
 * Event carrying a module's id and type, both set at construction.
 */
package com.elnobex.app.services.events;

public class ChangeModuleEvent {
	public String id;
	public String type;

	public ChangeModuleEvent(String id, String type) {
		this.id = id;
		this.type = type;
	}
}
