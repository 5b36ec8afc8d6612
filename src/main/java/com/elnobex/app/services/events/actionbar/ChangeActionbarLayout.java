package com.elnobex.app.services.events.actionbar;

import android.view.View;

import java.util.Map;

/**
 * Asks the activity to show the given title, and, when layout is set, that action bar layout with
 * the given button actions. The callback gets the custom view once it is in place.
 */
public class ChangeActionbarLayout {

	public interface ICallback {
		void onCreateView(View view);
	}

	public String title;
	public Integer layout;
	public Map<Integer, View.OnClickListener> actions;
	public ICallback callback;

	public ChangeActionbarLayout(String title) {
		this.title = title;
	}

	public ChangeActionbarLayout(String title, Integer layout, Map<Integer, View.OnClickListener> actions) {
		this.title = title;
		this.layout = layout;
		this.actions = actions;
	}
}
