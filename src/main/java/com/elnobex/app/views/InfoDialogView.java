package com.elnobex.app.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.elnobex.app.utils.DialogUtils;

/**
 * An alert in the tint's theme: buttons are set on the builder, then createAlert builds the
 * dialog whose title and message are set before show.
 */
public class InfoDialogView {

	private final AlertDialog.Builder mBuilder;
	private AlertDialog mDialog;

	private InfoDialogView(Context context, String tint) {
		mBuilder = DialogUtils.getAlertDialogBuilder(context, tint);
	}

	public static InfoDialogView getInstance(Context context, String tint) {
		return new InfoDialogView(context, tint);
	}

	public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
		mBuilder.setPositiveButton(text, listener);
	}

	public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
		mBuilder.setNegativeButton(text, listener);
	}

	public void createAlert() {
		mDialog = mBuilder.create();
	}

	public void setTitle(String title) {
		mDialog.setTitle(title);
	}

	public void setMessage(String message) {
		mDialog.setMessage(message);
	}

	public void show() {
		mDialog.show();
	}
}
