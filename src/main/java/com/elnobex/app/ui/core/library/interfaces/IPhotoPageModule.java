package com.elnobex.app.ui.core.library.interfaces;

/**
 * A module whose photo pages report the photo opened and the page shown.
 */
public interface IPhotoPageModule {
	void onShowPhoto(String moduleId, String pageFragment, int currentItem);

	void onChangePhoto(int position);
}
