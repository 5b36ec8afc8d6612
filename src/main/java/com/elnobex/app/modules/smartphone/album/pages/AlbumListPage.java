/*
 * Shows one level of an album tree as a list of titles in the tint's text colour. setElements only
 * stores the elements, and updateUI builds the adapter once the list view exists; onCreateView
 * also calls updateUI, so the elements may be set before or after the view is created. A tap
 * passes the page id, the tapped AlbumPojo and its position to the parent fragment.
 */
package com.elnobex.app.modules.smartphone.album.pages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elnobex.app.R;
import com.elnobex.app.modules.BaseFragment;
import com.elnobex.app.modules.smartphone.album.pojo.AlbumPojo;
import com.elnobex.app.services.theme.TintThemeParam;
import com.elnobex.app.ui.core.library.BasePage;
import com.elnobex.app.ui.core.library.adapter.pojo.ListPojo;
import com.elnobex.app.ui.core.library.interfaces.IListPageModule;

import java.util.List;

/**
 * One level of the album tree; a tap hands the node to the module's onItemSelected.
 */
public class AlbumListPage extends BasePage {

	private String mPageId;
	private List<AlbumPojo> mElements;
	private ListView mListView;

	public AlbumListPage(BaseFragment parent, String pageId) {
		super(parent);
		mPageId = pageId;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (container != null) {
			// loadSettings supplies the inflater used for this page; with no container the given
			// inflater is kept.
			inflater = loadSettings(inflater, container.getContext());
		}
		View page = inflater.inflate(R.layout.module_album_list, container, false);
		mListView = (ListView) page.findViewById(R.id.module_album_list);
		// The cast in the listener requires the parent fragment to implement IListPageModule.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				((IListPageModule) mParent).onItemSelected(mPageId, (ListPojo) parent.getItemAtPosition(position), position);
			}
		});
		updateUI();
		return page;
	}

	public void setElements(List<AlbumPojo> elements) {
		mElements = elements;
	}

	/** Shows the elements last set; before the view exists they wait for onCreateView. */
	public void updateUI() {
		if (mListView == null) {
			return;
		}
		final int textColor = mSettings.getTintValue(mAppTint, TintThemeParam.TEXT_COLOR);
		// Each call builds a new adapter over the list last set, so setElements must have been
		// called before the list view is shown.
		mListView.setAdapter(new ArrayAdapter<AlbumPojo>(mListView.getContext(), R.layout.module_album_list_item,
				R.id.title, mElements) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View row = super.getView(position, convertView, parent);
				TextView title = (TextView) row.findViewById(R.id.title);
				// The title is set here from the pojo's title field rather than left to
				// ArrayAdapter, which would show the item's toString().
				title.setText(getItem(position).title);
				title.setTextColor(textColor);
				return row;
			}
		});
	}
}
