package com.artifex.mupdfdemo;

/** Stand-in for the MuPDF viewer's outline data holder (the MuPDF viewer is not served). */
public class OutlineActivityData {

	private static OutlineActivityData singleton;

	public static void set(OutlineActivityData d) {
		singleton = d;
	}
}
