package com.artifex.mupdfdemo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/** Stand-in for the MuPDF viewer's page adapter (the MuPDF viewer is not served): one view a page. */
public class MuPDFPageAdapter extends BaseAdapter {

	private final Context mContext;
	private final MuPDFCore mCore;

	/**
	 * This stub ignores the file picker support argument, whereas the MuPDF demo adapter passes it
	 * on to each page view it creates.
	 */
	public MuPDFPageAdapter(Context c, FilePicker.FilePickerSupport filePickerSupport, MuPDFCore core) {
		mContext = c;
		mCore = core;
	}

	@Override
	public int getCount() {
		return mCore.countPages();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView page = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(mContext);
		PointF size = mCore.getPageSize(position);
		int w = Math.max(1, (int) size.x), h = Math.max(1, (int) size.y);
		Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		mCore.drawPage(bm, position, w, h, 0, 0, w, h, mCore.new Cookie());
		page.setImageBitmap(bm);
		page.setScaleType(ImageView.ScaleType.FIT_CENTER);
		return page;
	}
}
