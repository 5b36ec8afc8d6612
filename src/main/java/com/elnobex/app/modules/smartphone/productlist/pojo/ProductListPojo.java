package com.elnobex.app.modules.smartphone.productlist.pojo;

import com.elnobex.app.ui.core.library.adapter.pojo.ListPojo;

import java.util.ArrayList;
import java.util.List;

/**
 * A product list (header images and its items) or one of its items (title and price).
 */
public class ProductListPojo extends ListPojo {

	public ArrayList<String> images;
	public List<ProductListPojo> items;
	public String price;
}
