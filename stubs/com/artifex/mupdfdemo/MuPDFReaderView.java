package com.artifex.mupdfdemo;

import android.content.Context;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * Stand-in for the MuPDF viewer's reader view (the MuPDF viewer is not served): shows one page of
 * its adapter at a time; a tap reaches onTapMainDocArea.
 */
public class MuPDFReaderView extends FrameLayout {

	private Adapter mAdapter;
	private int mCurrent;

	public MuPDFReaderView(Context context) {
		super(context);
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onTapMainDocArea();
			}
		});
	}

	public void setAdapter(Adapter adapter) {
		mAdapter = adapter;
		setDisplayedViewIndex(0);
	}

	public int getDisplayedViewIndex() {
		return mCurrent;
	}

	public void setDisplayedViewIndex(int i) {
		if (i < 0 || i >= mAdapter.getCount())
			return;
		mCurrent = i;
		removeAllViews();
		addView(mAdapter.getView(i, null, this));
		onMoveToChild(i);
	}

	/** Hook: the main document area was tapped. */
	protected void onTapMainDocArea() {
	}

	/** Hook: page i is now shown. */
	protected void onMoveToChild(int i) {
	}
}
