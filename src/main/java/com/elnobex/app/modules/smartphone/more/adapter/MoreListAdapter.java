/*
 * Lists the configured layout buttons by label in the given row layout and tracks one selected
 * position. A row tap asks the hosting BaseActionbarActivity whether the module may change,
 * passing whether the tapped row is the selected one. Only when the activity agrees and a listener
 * is set does the adapter move the selection and send a ChangeModuleEvent with the button's id and
 * module. Colour and selector settings affect only rows drawn after they are set.
 */
package com.elnobex.app.modules.smartphone.more.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.elnobex.app.R;
import com.elnobex.app.activity.BaseActionbarActivity;
import com.elnobex.app.services.ApplicationService;
import com.elnobex.app.services.events.ChangeModuleEvent;
import com.elnobex.app.services.system.LayoutButtonsPojo;
import com.elnobex.app.services.theme.TintTheme;

import java.util.List;

/**
 * The rows of the configured modules, by their labels; a tap asks the activity whether the module
 * may change and then hands the change to the listener.
 */
public class MoreListAdapter extends ArrayAdapter<LayoutButtonsPojo> {

	public interface IChangeModule {
		void onModuleChanged(ChangeModuleEvent event);
	}

	private final int mLayout;
	private IChangeModule mListener;
	/**
	 * An Integer so that null can mean no fixed colour; once set, it takes precedence over the
	 * tint colour.
	 */
	private Integer mTextColor;
	private boolean mSelectorEnabled;
	private boolean mShowSelection;
	private TintTheme mTint = TintTheme.LIGHT;
	/**
	 * -1 means no row is selected, since no position equals it.
	 */
	private int mSelectedItem = -1;

	public MoreListAdapter(Context context, ApplicationService applicationService, int layout, List<LayoutButtonsPojo> buttons) {
		super(context, layout, buttons);
		mLayout = layout;
	}

	public void setOnChangeModuleListener(IChangeModule listener) {
		mListener = listener;
	}

	public void setTextColor(int color) {
		mTextColor = color;
	}

	/**
	 * With the selector on, rows take the tint's colours; with showSelection the selected row is
	 * marked as well.
	 */
	public void enableDrawerModeSelector(boolean enabled, boolean showSelection, TintTheme tint) {
		mSelectorEnabled = enabled;
		mShowSelection = showSelection;
		mTint = tint;
	}

	public void setSelectedItem(int position) {
		mSelectedItem = position;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(mLayout, parent, false);
		}
		final LayoutButtonsPojo button = getItem(position);
		TextView title = (TextView) convertView.findViewById(R.id.title);
		title.setText(button.label);
		if (mTextColor != null) {
			title.setTextColor(mTextColor);
		} else if (mSelectorEnabled) {
			title.setTextColor(mTint == TintTheme.DARK ? Color.WHITE : Color.BLACK);
		}
		boolean selected = mSelectorEnabled && mShowSelection && position == mSelectedItem;
		convertView.setSelected(selected);
		// A selected row gets 0x33FFFFFF on a DARK tint and 0x22000000 otherwise; every other row
		// is reset to transparent, so a recycled row drops an old highlight.
		convertView.setBackgroundColor(selected ? (mTint == TintTheme.DARK ? 0x33FFFFFF : 0x22000000) : Color.TRANSPARENT);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cast requires the adapter's context to be a BaseActionbarActivity.
				if (((BaseActionbarActivity) getContext()).canChangeModule(position == mSelectedItem) && mListener != null) {
					// setSelectedItem redraws the list before the listener is told of the change.
					setSelectedItem(position);
					mListener.onModuleChanged(new ChangeModuleEvent(button.id, button.module));
				}
			}
		});
		return convertView;
	}
}
