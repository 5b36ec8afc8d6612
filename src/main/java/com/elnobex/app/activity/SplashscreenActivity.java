/*
 * Starts the background content update, then opens the top-level activity that the configured
 * layout type picks and finishes itself.
 */
package com.elnobex.app.activity;

import android.content.Intent;
import android.os.Bundle;

import com.elnobex.app.activity.drawer.DrawerActivity;
import com.elnobex.app.activity.stack.StackActivity;
import com.elnobex.app.activity.tabbar.TabbarActivity;
import com.elnobex.app.services.UpdateIntentService;

/**
 * Starts the content update in the background and opens the layout that the configuration names.
 */
public class SplashscreenActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startService(new Intent(this, UpdateIntentService.class));

		String type = mApplicationService.getAppConfiguration().layout.type;
		// The drawer layout is the default, so any type other than "tabbar" or "stack", null
		// included, opens the drawer.
		Class<?> layout = DrawerActivity.class;
		if ("tabbar".equals(type)) {
			layout = TabbarActivity.class;
		} else if ("stack".equals(type)) {
			layout = StackActivity.class;
		}
		startActivity(new Intent(this, layout));
		// Finishing takes the splash screen off the back stack, so Back from the opened layout
		// does not return here.
		finish();
	}
}
