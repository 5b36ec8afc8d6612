package com.elnobex.app.modules.smartphone.album.pojo;

import com.elnobex.app.modules.smartphone.photogallery.Photo;
import com.elnobex.app.ui.core.library.adapter.pojo.ListPojo;

import java.util.List;

/**
 * One album node: sub categories in nodes (empty for an album), the album's photos in photos.
 */
public class AlbumPojo extends ListPojo {
	public List<AlbumPojo> nodes;
	public List<Photo> photos;
}
