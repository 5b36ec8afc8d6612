package com.elnobex.app.modules.smartphone.pricelist.pojo;

import com.elnobex.app.ui.core.library.adapter.pojo.ListPojo;

import java.util.List;

/**
 * An item of a price list, with its images and description.
 */
public class PricelistItemPojo extends ListPojo {

	public List<String> images;
	public String description;
}
