/*
 * Defines the intent action string constant for the pick action.
 */
package com.mitalio.pick;

public class Action {
	public final static String ACTION_PICK = "luminous.ACTION_PICK_ELNOBEX";
}
