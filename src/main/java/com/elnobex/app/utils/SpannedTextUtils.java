package com.elnobex.app.utils;

public class SpannedTextUtils {

	/**
	 * Drops the white space (such as the newlines Html.fromHtml adds) at both ends, keeping the
	 * spans.
	 */
	public static CharSequence trim(CharSequence text) {
		int start = 0;
		int end = text.length();
		while (start < end && Character.isWhitespace(text.charAt(start))) {
			start++;
		}
		while (end > start && Character.isWhitespace(text.charAt(end - 1))) {
			end--;
		}
		return text.subSequence(start, end);
	}
}
