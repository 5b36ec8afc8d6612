package com.elnobex.app.ui.core.library.interfaces;

import com.elnobex.app.ui.core.library.adapter.pojo.ListPojo;

/**
 * A module whose list pages report the tapped row.
 */
public interface IListPageModule {
	void onItemSelected(String pageId, ListPojo pojo, int position);
}
