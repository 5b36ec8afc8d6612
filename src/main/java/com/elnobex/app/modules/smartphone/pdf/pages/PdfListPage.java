/*
 * A list page with one row per element in the given row layout, which other modules reuse with
 * their own layouts (RSSListPage passes its own). setElements copies the elements into the page's
 * list, and updateUI, also run from onCreateView, builds an adapter over that list once the
 * ListView exists. Each row keeps a view holder under the view_recycle_tag key, hides empty texts
 * and a missing thumbnail, and loads its image through the file manager. A tap sends the page id,
 * element and position to the parent, which must implement IListPageModule.
 */
package com.elnobex.app.modules.smartphone.pdf.pages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elnobex.app.R;
import com.elnobex.app.modules.BaseFragment;
import com.elnobex.app.modules.smartphone.pdf.pojo.PdfListPojo;
import com.elnobex.app.services.theme.TintThemeParam;
import com.elnobex.app.ui.core.library.BasePage;
import com.elnobex.app.ui.core.library.BaseViewHolder;
import com.elnobex.app.ui.core.library.adapter.pojo.ListPojo;
import com.elnobex.app.ui.core.library.interfaces.IListPageModule;

import java.util.ArrayList;
import java.util.List;

/**
 * A list page: one row (the given layout) per element with the title, subtitle, date and
 * thumbnail the layout holds; a tap goes to the module's onItemSelected.
 */
public class PdfListPage extends BasePage {

	protected String mPageId;
	protected int mItemLayout;
	/**
	 * Starts empty, so the adapter has a list even when setElements is never called.
	 */
	protected List<ListPojo> mElements = new ArrayList<ListPojo>();
	protected ListView mListView;

	public PdfListPage(BaseFragment parent, String pageId, int itemLayout) {
		super(parent);
		mPageId = pageId;
		mItemLayout = itemLayout;
	}

	public void setElements(List<? extends ListPojo> elements) {
		// The copy widens the list to ListPojo, and later changes to the caller's list do not
		// reach the page; a new list shows only after updateUI runs again, because the existing
		// adapter still holds the old one.
		mElements = new ArrayList<ListPojo>(elements);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (container != null) {
			inflater = loadSettings(inflater, container.getContext());
		}
		mContext = getActivity();
		// Built in code with the inflater's context, which is the context from loadSettings when a
		// container was given.
		mListView = new ListView(inflater.getContext());
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				((IListPageModule) mParent).onItemSelected(mPageId, mElements.get(position), position);
			}
		});
		updateUI();
		return mListView;
	}

	public void updateUI() {
		if (mListView == null) {
			return;
		}
		final LayoutInflater inflater = LayoutInflater.from(mListView.getContext());
		final int textColor = mSettings.getTintValue(mAppTint, TintThemeParam.TEXT_COLOR);
		final int dateColor = mSettings.getTintValue(mAppTint, TintThemeParam.SECONDARY_TEXT_COLOR);
		mListView.setAdapter(new ArrayAdapter<ListPojo>(mListView.getContext(), mItemLayout, mElements) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder holder;
				if (convertView == null) {
					// Views that the row layout lacks stay null in the holder and are skipped by
					// setText and by the thumbnail check, so a row layout may leave out fields.
					convertView = inflater.inflate(mItemLayout, parent, false);
					holder = new ViewHolder();
					holder.title = (TextView) convertView.findViewById(R.id.title);
					holder.subtitle = (TextView) convertView.findViewById(R.id.subtitle);
					holder.date = (TextView) convertView.findViewById(R.id.date);
					holder.thumbnail = (ImageView) convertView.findViewById(R.id.thumbnail);
					convertView.setTag(R.string.view_recycle_tag, holder);
				} else {
					holder = (ViewHolder) convertView.getTag(R.string.view_recycle_tag);
				}
				ListPojo item = getItem(position);
				setText(holder.title, item.title, textColor);
				setText(holder.subtitle, item.subtitle, dateColor);
				setText(holder.date, item.date, dateColor);
				// A PdfListPojo shows its thumbnail field; any other element uses the ListPojo
				// image.
				String image = item instanceof PdfListPojo ? ((PdfListPojo) item).thumbnail : item.image;
				if (holder.thumbnail != null) {
					holder.thumbnail.setVisibility(image != null ? View.VISIBLE : View.GONE);
					if (image != null) {
						mFileManager.getImage(item.id, image, holder.thumbnail);
					}
				}
				holder.reset();
				return convertView;
			}
		});
	}

	private static void setText(TextView view, String text, int color) {
		if (view != null) {
			view.setTextColor(color);
			view.setText(text);
			// A null or empty text sets the view to GONE so it takes no room; for example, a row
			// with no subtitle shows only the title and date.
			view.setVisibility(text != null && text.length() > 0 ? View.VISIBLE : View.GONE);
		}
	}

	private static class ViewHolder extends BaseViewHolder {
		TextView title, subtitle, date;
		ImageView thumbnail;
	}
}
