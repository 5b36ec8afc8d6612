package com.elnobex.app.modules.smartphone.rss;

import com.elnobex.app.R;
import com.elnobex.app.modules.BaseFragment;
import com.elnobex.app.modules.smartphone.pdf.pages.PdfListPage;

/**
 * The feed's list: a row of title and date per item.
 */
public class RSSListPage extends PdfListPage {

	public RSSListPage(BaseFragment parent, String pageName) {
		super(parent, pageName, R.layout.module_rss_list_item);
	}
}
