/*
 * True only when there is an active network that reports being connected; with no active network
 * at all the answer is false, not an error.
 */
package com.elnobex.app.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckConnection {

	@SuppressWarnings("deprecation")
	public static boolean check(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
