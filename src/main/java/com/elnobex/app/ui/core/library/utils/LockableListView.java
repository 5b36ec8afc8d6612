package com.elnobex.app.ui.core.library.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list of a list page whose header holds a gallery: the list the page layouts name.
 */
public class LockableListView extends ListView {

	public LockableListView(Context context) {
		super(context);
	}

	public LockableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
