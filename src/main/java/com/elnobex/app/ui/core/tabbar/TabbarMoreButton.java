/*
 * A "more" tab: on tap it lists the labels of the tabs it was given in a dialog, and the label
 * picked fires the same ChangeModuleEvent, with that tab's id and module, that a tab tap fires.
 */
package com.elnobex.app.ui.core.tabbar;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnobex.app.R;
import com.elnobex.app.services.events.ChangeModuleEvent;
import com.elnobex.app.services.system.LayoutButtonsPojo;

import java.util.List;

import roboguice.RoboGuice;
import roboguice.event.EventManager;

/**
 * The last tab when the row is full: it offers the remaining tabs, and the one picked opens like
 * a tab tap.
 */
public class TabbarMoreButton extends TextView {

	public TabbarMoreButton(final Context context, final List<LayoutButtonsPojo> tabs) {
		super(context);
		setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
		setGravity(Gravity.CENTER);
		setText(R.string.tabbar_more);
		// Labels are copied at construction, while a pick is looked up in the live list by its
		// index, so the list must keep its order and size for as long as the button exists.
		final String[] labels = new String[tabs.size()];
		for (int i = 0; i < labels.length; i++) {
			labels[i] = tabs.get(i).label;
		}
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(context).setTitle(R.string.tabbar_more).setItems(labels, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						LayoutButtonsPojo tab = tabs.get(which);
						RoboGuice.getInjector(context).getInstance(EventManager.class).fire(new ChangeModuleEvent(tab.id, tab.module));
					}
				}).show();
			}
		});
	}
}
