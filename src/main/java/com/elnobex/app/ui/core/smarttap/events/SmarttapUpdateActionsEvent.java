/*
 * Event holding a list of actions, stored by reference from the constructor in a public field.
 */
package com.elnobex.app.ui.core.smarttap.events;

import com.elnobex.app.ui.core.smarttap.actions.BaseAction;

import java.util.List;

public class SmarttapUpdateActionsEvent {
	public List<BaseAction> actions;
	public SmarttapUpdateActionsEvent(List<BaseAction> actions) {
		this.actions = actions;
	}
}
