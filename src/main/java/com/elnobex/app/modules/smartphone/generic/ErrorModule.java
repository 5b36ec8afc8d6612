/*
 * Builds its whole view in code as a single centred TextView that shows the not-available string
 * in the tint's text colour, and takes nothing from the module settings.
 */
package com.elnobex.app.modules.smartphone.generic;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnobex.app.R;
import com.elnobex.app.modules.smartphone.BaseSmartphoneFragment;
import com.elnobex.app.services.theme.TintThemeParam;

import java.util.HashMap;

/**
 * The module shown for an id that the configuration does not know: it says the module is not
 * available.
 */
public class ErrorModule extends BaseSmartphoneFragment {

	public ErrorModule(HashMap<String, Object> module) {
		super(module);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// loadSettings still runs before the tint lookup below; the inflater it returns is not
		// needed, since no layout is inflated.
		loadSettings(inflater, getActivity());
		TextView text = new TextView(getActivity());
		text.setId(R.id.text);
		text.setGravity(Gravity.CENTER);
		text.setText(R.string.module_not_available);
		text.setTextColor(mSettingsService.getTintValue(mAppTint, TintThemeParam.TEXT_COLOR));
		return text;
	}

	/**
	 * Left empty because this module applies no settings.
	 */
	@Override
	protected void onSettingsLoaded(HashMap<String, Object> settings) {
	}
}
