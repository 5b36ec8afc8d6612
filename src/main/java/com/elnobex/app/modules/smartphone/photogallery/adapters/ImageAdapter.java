/*
 * Pager adapter over a fixed photo list. Each page is a new ImageView whose picture the file
 * manager loads by the photo's id and URL, and a tap on it passes the photo and the view to the
 * zoom handler. Pages are added to the container when created and removed when destroyed, and the
 * page view itself serves as the page's key object.
 */
package com.elnobex.app.modules.smartphone.photogallery.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elnobex.app.modules.smartphone.photogallery.Photo;
import com.elnobex.app.modules.smartphone.photogallery.interfaces.IZoomImage;
import com.elnobex.app.services.FilemanagerService;
import com.google.inject.Inject;

import java.util.List;

import roboguice.RoboGuice;

/**
 * One photo a page; a tap on it opens the zoom.
 */
public class ImageAdapter extends PagerAdapter {

	@Inject
	private FilemanagerService mFileManager;

	private Context mContext;
	private IZoomImage mZoom;
	private List<Photo> mPhotos;

	public ImageAdapter(Context context, IZoomImage zoom, List<Photo> photos) {
		// Injection runs first, so mFileManager is set before any page is created.
		RoboGuice.getInjector(context).injectMembersWithoutViews(this);
		mContext = context;
		mZoom = zoom;
		mPhotos = photos;
	}

	@Override
	public int getCount() {
		return mPhotos.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// True only for the same view, because instantiateItem returns the ImageView itself as the
		// key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final Photo photo = mPhotos.get(position);
		ImageView image = new ImageView(mContext);
		image.setContentDescription(photo.getTitle());
		mFileManager.getImage(photo.getId(), photo.getImageUrl(), image);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mZoom.onZoom(photo, v);
			}
		});
		container.addView(image);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
