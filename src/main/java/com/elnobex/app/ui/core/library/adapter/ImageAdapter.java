/*
 * Each row inflates mLayout, tints its ImageView's background and asks FilemanagerService for the
 * url, which remembers the view's latest url so a recycled row shows only its own image. The
 * injected services are filled in the constructor before any getView call.
 */
package com.elnobex.app.ui.core.library.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elnobex.app.R;
import com.elnobex.app.modules.BaseFragment;
import com.elnobex.app.services.FilemanagerService;
import com.elnobex.app.services.SettingsService;
import com.elnobex.app.services.theme.TintThemeParam;
import com.elnobex.app.ui.core.library.ImageDetailPage;
import com.elnobex.app.utils.IBitmapListener;
import com.google.inject.Inject;

import java.util.List;

import roboguice.RoboGuice;
import roboguice.util.Ln;

/**
 * The images of a gallery, by url. With zoom on, a tap opens the image in an ImageDetailPage of
 * the parent module.
 */
public class ImageAdapter extends BaseAdapter {

	@Inject
	private FilemanagerService mFileManager;

	@Inject
	private SettingsService mSettings;

	private Context mContext;
	private BaseFragment mParent;
	private String mId;
	private List<String> mUrls;
	private int mLayout;
	private String mTint;
	private boolean mZoom;

	public ImageAdapter(Context context, BaseFragment parent, String id, List<String> urls, int layout, String tint, boolean zoom) {
		// Fills the @Inject fields mFileManager and mSettings, which getView and showImage use.
		RoboGuice.getInjector(context).injectMembersWithoutViews(this);
		mContext = context;
		mParent = parent;
		mId = id;
		mUrls = urls;
		mLayout = layout;
		mTint = tint;
		mZoom = zoom;
	}

	@Override
	public int getCount() {
		// A null url list reports zero rows instead of throwing.
		return mUrls == null ? 0 : mUrls.size();
	}

	@Override
	public String getItem(int position) {
		return mUrls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The layout must hold an ImageView with id image; recycled rows are rebound by the
			// calls below.
			convertView = LayoutInflater.from(mContext).inflate(mLayout, parent, false);
		}
		final String url = getItem(position);
		ImageView image = (ImageView) convertView.findViewById(R.id.image);
		image.setBackgroundColor(mSettings.getTintValue(mTint, TintThemeParam.BACKGROUND_COLOR));
		mFileManager.getImage(mId, url, image);
		if (mZoom) {
			// Set on every bind, so a recycled view opens the url of its current row, not its
			// previous one.
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showImage(url);
				}
			});
		}
		return convertView;
	}

	private void showImage(String url) {
		// Served at once when cached, else decoded off the main thread and delivered on it; e.g.
		// url a.jpg pushes a page tagged image_a.jpg.
		mFileManager.getCachedImage(url, new IBitmapListener() {
			@Override
			public void onBitmapReady(Bitmap bitmap, String url) {
				mParent.pushPage(new ImageDetailPage(mParent, mContext, bitmap), "image_" + url);
			}

			@Override
			public void onBitmapError(String url) {
				Ln.e("image not available: " + url);
			}
		});
	}
}
