/*
 * Shows product rows from the given layout, each with an item's title and price in the text colour
 * of the given tint. The colour is looked up once in the constructor, after RoboGuice has injected
 * the settings service, so a tint change needs a new adapter.
 */
package com.elnobex.app.modules.smartphone.productlist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.elnobex.app.R;
import com.elnobex.app.modules.smartphone.productlist.pojo.ProductListPojo;
import com.elnobex.app.services.SettingsService;
import com.elnobex.app.services.theme.TintThemeParam;
import com.google.inject.Inject;

import java.util.List;

import roboguice.RoboGuice;

/**
 * Rows of product name and price, in the given row layout.
 */
public class ProductListAdapter<T extends ProductListPojo> extends ArrayAdapter<T> {

	@Inject
	private SettingsService mSettings;

	private int mLayout;
	private int mTextColor;

	public ProductListAdapter(Context context, int layout, List<T> items, String appTint) {
		super(context, layout, items);
		// Injection must come before the colour lookup below, which reads mSettings.
		RoboGuice.getInjector(context).injectMembersWithoutViews(this);
		mLayout = layout;
		mTextColor = mSettings.getTintValue(appTint, TintThemeParam.TEXT_COLOR);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(mLayout, parent, false);
		}
		T item = getItem(position);
		// The row layout must contain both ids; both texts and both colours are set on every call,
		// so a recycled row is fully overwritten.
		TextView name = (TextView) convertView.findViewById(R.id.module_product_list_item_name);
		TextView price = (TextView) convertView.findViewById(R.id.module_product_list_item_price);
		name.setText(item.title);
		price.setText(item.price);
		name.setTextColor(mTextColor);
		price.setTextColor(mTextColor);
		return convertView;
	}
}
