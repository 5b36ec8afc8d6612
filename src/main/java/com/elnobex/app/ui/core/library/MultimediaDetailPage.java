/*
 * Abstract base for detail pages inflated from a layout id given by the subclass. onCreateView
 * binds the title, subtitle and description views, then runs the subclass's setupUI followed by
 * updateUI. onDestroyView runs destroyUI before the framework teardown. setTitle and setContent
 * only store text, and updateUI pushes it into the views.
 */
package com.elnobex.app.ui.core.library;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnobex.app.R;
import com.elnobex.app.modules.BaseFragment;
import com.elnobex.app.ui.core.library.richtext.RichTextView;

public abstract class MultimediaDetailPage extends BasePage {

	protected TextView mTitle;

	protected String title;

	protected String content;

	protected View mPage;

	protected RichTextView mDescriptionView;

	protected View mWrapper;

	protected int mResId;

	protected TextView mSubtitle;

	public MultimediaDetailPage(BaseFragment module, int resId) {
		super(module);
		mResId = resId;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LayoutInflater localInflater = inflater;
		if (container != null) {
			localInflater = loadSettings(inflater, container.getContext());
		}

		mPage = localInflater.inflate(mResId, container, false);

		mWrapper = mPage.findViewById(R.id.main_container);
		mTitle = (TextView) mPage.findViewById(R.id.title);
		mSubtitle = (TextView) mPage.findViewById(R.id.subtitle);

		mDescriptionView = (RichTextView) mPage.findViewById(R.id.description);

		setupUI();
		updateUI();

		return mPage;
	}

	@Override
	public void onDestroyView() {
		// Runs before super so subclasses can release resources while the view still exists.
		destroyUI();
		super.onDestroyView();
	}

	protected abstract void setupUI();

	protected abstract void destroyUI();

	/**
	 * Does nothing until the view exists; a null title or content clears the matching view.
	 */
	public void updateUI() {
		if (mPage != null) {

			if (title != null) {
				mTitle.setText(title.trim());
			}
			else {
				mTitle.setText("");
			}
			
			if (content != null) {
				// Rewrites every "Tel:" to lowercase "tel:", e.g. "Tel:0123" becomes "tel:0123",
				// and stores the result back into content.
				content = content.replace("Tel:", "tel:");
				mDescriptionView.setText(content);
			}
			else {
				mDescriptionView.setText("");
			}
		}
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
