package com.elnobex.app.activity.smarttap;

import com.elnobex.app.activity.BaseActionbarActivity;

/**
 * PLACEHOLDER so that the core compiles; the smart tap part replaces it.
 */
public class MapActivity extends BaseActionbarActivity {
	@Override
	public void handleSmarttap() {
	}
}
