/*
 * One tab of the tab row: it shows the tab's label centred and, on tap, fires a ChangeModuleEvent
 * with the tab's id and module through the EventManager from the context's RoboGuice injector.
 */
package com.elnobex.app.ui.core.tabbar;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnobex.app.services.events.ChangeModuleEvent;
import com.elnobex.app.services.system.LayoutButtonsPojo;

import roboguice.RoboGuice;
import roboguice.event.EventManager;

/**
 * One tab: shows its label and asks for its module on tap.
 */
public class TabbarButton extends TextView {

	public TabbarButton(final Context context, final LayoutButtonsPojo tab) {
		super(context);
		// Width 0 with weight 1 splits the row's width evenly among the tabs.
		setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
		setGravity(Gravity.CENTER);
		setText(tab.label);
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RoboGuice.getInjector(context).getInstance(EventManager.class).fire(new ChangeModuleEvent(tab.id, tab.module));
			}
		});
	}
}
