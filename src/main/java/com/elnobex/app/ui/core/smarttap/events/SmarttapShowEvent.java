/*
 * Empty event type that carries no data; only its type matters.
 */
package com.elnobex.app.ui.core.smarttap.events;

public class SmarttapShowEvent {

}
