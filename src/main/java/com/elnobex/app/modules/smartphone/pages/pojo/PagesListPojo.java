package com.elnobex.app.modules.smartphone.pages.pojo;

import com.elnobex.app.ui.core.library.adapter.pojo.ListPojo;

import java.util.List;

/**
 * A page of a pages list: its type ("location" shows no placeholder image), images and text.
 */
public class PagesListPojo extends ListPojo {

	public String type;
	public List<String> images;
	public String description;
}
