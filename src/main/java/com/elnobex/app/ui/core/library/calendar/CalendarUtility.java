package com.elnobex.app.ui.core.library.calendar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CalendarUtility {

	/**
	 * A time in milliseconds, as a string, shown as "dd/MM/yyyy HH:mm".
	 */
	public static String getDateAndHourString(String millis) {
		return new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.ITALY).format(new Date(Long.parseLong(millis)));
	}
}
