package com.elnobex.app.modules.constants;

/**
 * This class contains constants common to all Modules
 */
public interface Modules {

    //Module types Strings
    public static final String EVENT_CALENDAR ="eventCalendar";

}
