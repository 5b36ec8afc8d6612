package com.artifex.mupdfdemo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the MuPDF viewer's print screen (the MuPDF viewer is not served): a plain screen
 * showing the title and the file it received.
 */
public class PrintDialogActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText(getIntent().getStringExtra("title") + "\n" + getIntent().getData());
		setContentView(text);
	}
}
