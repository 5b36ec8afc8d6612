/*
 * Shows a nested photo album. Settings nodes become an AlbumPojo tree, category levels are shown
 * as lists, a leaf album opens a photo collage, and a photo opens a single-photo scrolling page.
 * Successive levels go to LIST1 and LIST2 in turn, and each of these pages is created once and
 * later reused by its tag. mNavigationTree stacks the levels shown and currentCatDetail holds the
 * category trail used for tracking; selecting an item pushes onto them, while goBack and goToFirst
 * pop them.
 */
package com.elnobex.app.modules.smartphone.album;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elnobex.app.R;
import com.elnobex.app.modules.smartphone.BaseSmartphoneFragment;
import com.elnobex.app.modules.smartphone.album.pages.AlbumListPage;
import com.elnobex.app.modules.smartphone.album.pojo.AlbumConverter;
import com.elnobex.app.modules.smartphone.album.pojo.AlbumPojo;
import com.elnobex.app.modules.smartphone.photogallery.Photo;
import com.elnobex.app.modules.smartphone.photogallery.fragments.ImageScrollFragment;
import com.elnobex.app.modules.smartphone.photogallery.fragments.PhotoGalleryCollageFragment;
import com.elnobex.app.services.events.actionbar.ChangeActionbarLayout;
import com.elnobex.app.ui.core.library.adapter.pojo.ListPojo;
import com.elnobex.app.ui.core.library.interfaces.IListPageModule;
import com.elnobex.app.ui.core.library.interfaces.IPhotoPageModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import roboguice.util.Ln;

public class AlbumModule extends BaseSmartphoneFragment implements
		IListPageModule, IPhotoPageModule {
	protected View mContainer;
	protected enum Pages {LIST1, LIST2, COLLAGE, PHOTO}//collage page where photos displays, and photo page where single photo displays
	protected Pages currentpage;
	protected View mModuleview;
	/**
	 * The next level always goes to whichever of these two pages is not on screen.
	 */
	protected AlbumListPage mListPage1, mListPage2;
	protected PhotoGalleryCollageFragment mCollageFragment;
	protected ImageScrollFragment mImageScrollFragment;
	/**
	 * Stack of (title, elements) levels: index 0 is the root with a null title, each category adds
	 * its children, and each opened album adds a one-item list holding that album.
	 */
	protected List<Pair<String, List<AlbumPojo>>> mNavigationTree;
	/**
	 * Photos of the last opened album, read by the photo page, its tracking and the return to the
	 * collage.
	 */
	protected List<Photo> savedListPhoto;
	/**
	 * Name and trail of the last opened album, kept so the collage view can be logged again after
	 * leaving a photo.
	 */
	String albumCat;
	String albumPag;
	/**
	 * Trail made of the module title, then "#"+title for each opened category; albums add nothing,
	 * so its size is the category depth plus one.
	 */
	protected ArrayList<String> currentCatDetail=new ArrayList<String>();

	public AlbumModule(HashMap<String, Object> module) {
		super(module);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LayoutInflater localInflater=inflater;
		if (container!=null){
			 localInflater=loadSettings(inflater, container.getContext());
		}
		else{
			localInflater=inflater;
		}
		
		
		mModuleview = localInflater.inflate(R.layout.module_generic, container, false);
		mContainer = mModuleview.findViewById(R.id.pageContainer);
		currentpage = Pages.LIST1;


		return mModuleview;
	}

	@Override
	protected void onSettingsLoaded(HashMap<String, Object> settings) {
		        List<AlbumPojo> elements = new ArrayList<AlbumPojo>();
				// Reads data.nodes from mSettings rather than from the settings argument; each
				// top-level node becomes a subtree through buildTree.
				List<HashMap<String, Object>> nodes = (List<HashMap<String, Object>>) ((HashMap<String, Object>) mSettings
						.get("data")).get("nodes");
				for (HashMap<String, Object> i : nodes)
					elements.add(buildTree(i));
		        currentCatDetail.add(new String(mTitle));
				mNavigationTree = new ArrayList<Pair<String, List<AlbumPojo>>>();
				mNavigationTree.add(new Pair<String, List<AlbumPojo>>(null, elements));

				showListPage(Pages.LIST1, elements);

	}

	/**
	 * The first call for a page creates it and pushes it under the tag "list"+mId+page name, for
	 * example list7LIST2 when mId is 7; later calls replace its elements, refresh it and show it
	 * again with cachedPage under the same tag.
	 */
	protected void showListPage(Pages page, List<AlbumPojo> elements) {

		currentpage = page;
		if (currentpage.equals(Pages.LIST1)) {
			if (mListPage1 == null) {
				mListPage1 = new AlbumListPage(this, "list" + mId + Pages.LIST1.toString());
				mListPage1.setElements(elements);
				pushPage(mListPage1, "list" + mId + Pages.LIST1.toString(), true);
			} else {
				mListPage1.setElements(elements);
				mListPage1.updateUI();
				cachedPage("list" + mId + Pages.LIST1.toString());
			}
		} else {
			if (mListPage2 == null) {
				mListPage2 = new AlbumListPage(this, "list" + mId + Pages.LIST2.toString());
				mListPage2.setElements(elements);
				pushPage(mListPage2, "list" + mId + Pages.LIST2.toString(), true);
			} else {
				mListPage2.setElements(elements);
				mListPage2.updateUI();
				cachedPage("list" + mId + Pages.LIST2.toString());
			}
		}
	}

	// MODULE FRAGMENT PAGES INTERFACE METHODS
	// /////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public void onItemSelected(String pageId, ListPojo pojo, int position) {
		AlbumPojo item = (AlbumPojo) pojo;
		// A node with no children is an album, so it opens the collage instead of a deeper list.
		if (item.nodes.isEmpty()) {
			currentpage = Pages.COLLAGE;
			List<AlbumPojo> listItem = new ArrayList<AlbumPojo>();
			listItem.add(item);
			String title = pojo.title;
			if (title == null)
				title = new String(mTitle);
			mNavigationTree.add(new Pair<String, List<AlbumPojo>>(title,
					listItem));

			// The trail is joined with no separator, so ["Travel", "#Europe", "#Italy"] gives
			// "Travel#Europe#Italy".
			albumCat="";
			for (String i:currentCatDetail) {
			     albumCat=albumCat+i;
			}
			albumPag= item.title;
			logTrackView(albumPag, albumCat);
			// cachedPage returns whether a page tagged "collage"+mId already exists; the first
			// album creates that page and later albums reuse it with their own photos.
			if (!cachedPage("collage" + mId)) {
				mCollageFragment = new PhotoGalleryCollageFragment(mId, this);
				mCollageFragment.setSettings(item.photos);
				pushPage(mCollageFragment, "collage" + mId);
				savedListPhoto=item.photos;
			} else {
				mCollageFragment.setSettings(item.photos);
				mCollageFragment.setupUI();
				cachedPage("collage" + mId);
				savedListPhoto=item.photos;
			}
		}

		else {
			// A category: the code extends the trail and the stack, then shows the children on the
			// other list page.
			currentCatDetail.add("#"+ item.title);
			mNavigationTree.add(new Pair<String, List<AlbumPojo>>(item.title,
					item.nodes));
			logTrackView(item.title);

			if (currentpage == Pages.LIST1) {
				showListPage(Pages.LIST2, item.nodes);
			} else {
				showListPage(Pages.LIST1, item.nodes);
			}
		}
	}

	@Override
	public void onShowPhoto(String moduleId, String pageFragment,
			int currentItem) {
		Ln.d("@@show photo in album module");
		// Requests for other modules are ignored; only the "ImageScrollFragment" page type is
		// built, as a new page each time, opened at the chosen index.
		if (mId.equals(moduleId)) {
			currentpage = Pages.PHOTO;
			
			logTrackView(savedListPhoto.get(currentItem).getTitle(), mAlias);

			if (pageFragment.equals("ImageScrollFragment")) {
				mImageScrollFragment = new ImageScrollFragment(this, true);
				mImageScrollFragment.setSettings(savedListPhoto, mId);
				mImageScrollFragment.setCurrentItem(currentItem);
				pushPage(mImageScrollFragment, "photos" + mId, true);
			}
		}
	}

	@Override
	public void goBack() {

		// When closeZoom returns true, that call uses up this back press and nothing else changes.
		if ((mImageScrollFragment == null)
				|| (!mImageScrollFragment.closeZoom())) {
			setReverseAnimation();

			if (currentpage == Pages.PHOTO) {
				  logTrackView(albumPag, albumCat);
				currentpage = Pages.COLLAGE;
				mCollageFragment.setSettings(savedListPhoto);
				mCollageFragment.setupUI();
				cachedPage("collage" + mId);
			} else {
				// Leaving a collage pops only the stack, because opening an album added nothing to
				// the trail. Example: on a collage with stack [root, Europe, album] and trail
				// [title, "#Europe"], the stack becomes [root, Europe], the Europe children are
				// shown, and "#Europe" is logged.
				if (currentpage != Pages.COLLAGE)
					currentCatDetail.remove(currentCatDetail.size()-1);

				mNavigationTree.remove(mNavigationTree.size() - 1);
				Pair<String, List<AlbumPojo>> itemList;
				itemList = mNavigationTree.get(mNavigationTree.size() - 1);
				if(currentCatDetail.size() != 1)
				    logTrackView(currentCatDetail.get(currentCatDetail.size()-1));
				else
					logTrackView();

				// From the collage, currentpage is not LIST1, so the level is shown on LIST1.
				if (currentpage == Pages.LIST1) {
					showListPage(Pages.LIST2, itemList.second);
				} else {
					showListPage(Pages.LIST1, itemList.second);
				}
			}
		}
	}

	/**
	 * Keeps only the root level and shows it on the other list page; the category trail keeps only
	 * its root entry.
	 */
	private void goToFirst() {
		setReverseAnimation();
		logTrackView();
		Pair<String, List<AlbumPojo>> itemList = mNavigationTree.get(0);
		mNavigationTree.clear();
		mNavigationTree.add(itemList);
		currentCatDetail.subList(1, currentCatDetail.size()).clear();
		if (currentpage == Pages.LIST1) {
			showListPage(Pages.LIST2, itemList.second);
		} else {
			showListPage(Pages.LIST1, itemList.second);
		}
	}

	@Override
	public void setupActionbar() {
		// With root, a category and one more level, the bar gets buttons for back and
		// back-to-root; with exactly two levels it gets a plain back button; with the root alone
		// it shows only the module title.
		if ((mNavigationTree != null) && (mNavigationTree.size() > 2)) {
			String title = mNavigationTree.get(mNavigationTree.size() - 1).first;
			if (title == null)
				title = new String(mTitle);
			setupCustomActionbar(title);
		} else if ((mNavigationTree != null) && (mNavigationTree.size() > 1)) {
			String title = mNavigationTree.get(mNavigationTree.size() - 1).first;
			if (title == null)
				title = new String(mTitle);
			addBackActionbar(new IBackListener() {

				@Override
				public void onBack() {
					goBack();
				}
			}, title);
		} else  
			super.setupActionbar(new String(mTitle));
	}

	private void setupCustomActionbar(String title) {
		Map<Integer, View.OnClickListener> actions = new HashMap<Integer, View.OnClickListener>();
		actions.put(R.id.back_button, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goBack();
			}
		});
		actions.put(R.id.back_back_button, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goToFirst();
			}
		});
		// The event carries the layout and its button ids mapped to their listeners.
		mEventManager.fire(new ChangeActionbarLayout(title, R.layout.actionbar_back_back, actions));

	}

    @Override
    public void onChangePhoto(int currentItem) {
        logTrackView(savedListPhoto.get(currentItem).getTitle(), mAlias);
    }
	
	/**
	 * Converts one node, then recurses depth-first into its "nodes" list, keeping their order;
	 * when that key is absent, element.nodes keeps whatever value the converter gave it.
	 */
	private AlbumPojo buildTree(HashMap<String, Object> item) {
		AlbumPojo element = AlbumConverter.fromJsonToPojo(item);
		List<HashMap<String, Object>> nodes = (List<HashMap<String, Object>>) item
				.get("nodes");
		if (nodes != null) {
			element.nodes = new ArrayList<AlbumPojo>();
			for (HashMap<String, Object> i : nodes)
				element.nodes.add(buildTree(i));
		}
		return element;
	}
	

}
