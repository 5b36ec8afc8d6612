/*
 * A grid page of an album's photos. setSettings stores the photo list, and setupUI, which
 * onCreateView also calls, builds the adapter once the grid exists, so the photos may be set
 * before or after the view is created. Each cell is a full-width ImageView of fixed height,
 * cropped to fill, whose picture the file manager loads. A tap passes the module id,
 * ImageScrollFragment.TAG and the position to the parent, which must implement IPhotoPageModule.
 */
package com.elnobex.app.modules.smartphone.photogallery.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.elnobex.app.R;
import com.elnobex.app.modules.BaseFragment;
import com.elnobex.app.modules.smartphone.photogallery.Photo;
import com.elnobex.app.ui.core.library.BasePage;
import com.elnobex.app.ui.core.library.interfaces.IPhotoPageModule;
import com.elnobex.app.ui.core.library.utils.ConvertDimesion;

import java.util.List;

/**
 * Grid of an album's photos; a tap asks the module to show that photo in the ImageScrollFragment.
 */
public class PhotoGalleryCollageFragment extends BasePage {

	/**
	 * In dp; setupUI converts it to pixels for the device density, for example 100 dp becomes 200
	 * px at density 2.
	 */
	private static final int CELL_HEIGHT_DP = 100;

	private String mModuleId;
	private List<Photo> mPhotos;
	private GridView mGrid;

	public PhotoGalleryCollageFragment(String moduleId, BaseFragment parent) {
		super(parent);
		mModuleId = moduleId;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (container != null) {
			inflater = loadSettings(inflater, container.getContext());
		}
		View page = inflater.inflate(R.layout.module_photogallery_collage, container, false);
		mGrid = (GridView) page.findViewById(R.id.module_photogallery_grid);
		mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				((IPhotoPageModule) mParent).onShowPhoto(mModuleId, ImageScrollFragment.TAG, position);
			}
		});
		setupUI();
		return page;
	}

	public void setSettings(List<Photo> photos) {
		mPhotos = photos;
	}

	/** Shows the photos last set; before the view exists they wait for onCreateView. */
	public void setupUI() {
		if (mGrid == null) {
			return;
		}
		final int height = ConvertDimesion.dpToPx(CELL_HEIGHT_DP, getResources());
		// A resource id of 0 is enough here because getView builds every cell itself and never
		// inflates a layout.
		mGrid.setAdapter(new ArrayAdapter<Photo>(mGrid.getContext(), 0, mPhotos) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled cell already has its scale type and size, so only a new cell is set
				// up before the photo is bound.
				ImageView image = (ImageView) convertView;
				if (image == null) {
					image = new ImageView(getContext());
					image.setScaleType(ImageView.ScaleType.CENTER_CROP);
					image.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
				}
				Photo photo = getItem(position);
				image.setContentDescription(photo.getTitle());
				mFileManager.getImage(photo.getId(), photo.getImageUrl(), image);
				return image;
			}
		});
	}
}
