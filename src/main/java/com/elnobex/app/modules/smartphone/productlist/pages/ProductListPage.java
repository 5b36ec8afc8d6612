/*
 * Builds a product list screen whose scrolling list has a header view holding an image carousel,
 * the title and description, and a themed name/price caption row above the product rows.
 * setElements must run before onCreateView, since setupUI reads the stored element's images and
 * items. onCreateView inflates the page and, separately, the header layout, then calls setupUI to
 * bind views and adapters and updateUI to let the parent fill the content. On rotation the
 * carousel height switches between two fixed sizes.
 */
package com.elnobex.app.modules.smartphone.productlist.pages;

import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnobex.app.R;
import com.elnobex.app.modules.BaseFragment;
import com.elnobex.app.modules.smartphone.productlist.adapter.ProductListAdapter;
import com.elnobex.app.modules.smartphone.productlist.pojo.ProductListPojo;
import com.elnobex.app.services.theme.TintThemeParam;
import com.elnobex.app.ui.core.library.MultimediaDetailPage;
import com.elnobex.app.ui.core.library.adapter.ImageAdapter;
import com.elnobex.app.ui.core.library.richtext.RichTextView;
import com.elnobex.app.ui.core.library.utils.ConvertDimesion;
import com.elnobex.app.ui.core.library.utils.LockableListView;

import java.util.ArrayList;

import org.taptwo.android.widget.CircleFlowIndicator;
import org.taptwo.android.widget.ViewFlowPager;

public class ProductListPage extends MultimediaDetailPage {
	protected String mPageId;

	protected RelativeLayout mListHeader;
	protected LockableListView mListView;
	protected LinearLayout mListProduct;
	protected ArrayList<String> mImageList;

	protected ProductListPojo mElements;
	/**
	 * Layout resource for each product row, passed on to ProductListAdapter; set by the
	 * constructor.
	 */
	protected int mListItemLayout = 0;

	private ViewFlowPager mImages;
	private CircleFlowIndicator mIndicator;
	private ImageAdapter mImageAdapter;
	private RelativeLayout mImageWrapper;

	/**
	 * Carousel heights in dp, converted to pixels on each orientation change.
	 */
	private final static int MAIN_IMAGE_HEIGHT_LAND_DP = 160;
	private final static int MAIN_IMAGE_HEIGHT_PORT_DP = 220;

	public ProductListPage(BaseFragment parent, int listItemLayout) {
		super(parent, R.layout.module_product_list_page);
		this.mListItemLayout = listItemLayout;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Settings are loaded only when a container is given; with null, the inflater passed in is
		// used as is.
		if (container != null) {
			inflater = loadSettings(inflater, container.getContext());
		}
		mPage = inflater.inflate(mResId, container, false);

		// The header is inflated without a parent because it is attached later with addHeaderView,
		// not placed inside the page layout.
		mListHeader = (RelativeLayout) inflater.inflate(
				R.layout.module_product_list_header, null);
		mWrapper = mPage.findViewById(R.id.main_container);

		// Title and description live in the header, so they are looked up there rather than in
		// mPage.
		mTitle = (TextView) mListHeader.findViewById(R.id.title);
		mDescriptionView = (RichTextView) mListHeader
				.findViewById(R.id.description);

		mContext = mPage.getContext();
		setupUI();
		updateUI();

		return mPage;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void updateUI() {
		super.updateUI();

	}

	public void setElements(ProductListPojo elements) {
		this.mElements = elements;
		// The image list is pulled out here because setupUI hands it to the carousel adapter; a
		// null list reaches the adapter unchanged.
		this.mImageList = elements.images;
	}

	@Override
	protected void setupUI() {
		mImageWrapper = (RelativeLayout) mListHeader
				.findViewById(R.id.module_product_list_imageWrapper);
		mImages = (ViewFlowPager) mListHeader.findViewById(R.id.images);
		mIndicator = (CircleFlowIndicator) mListHeader
				.findViewById(R.id.indicator);
		// Photo adapter
		mImageAdapter = new ImageAdapter(mWrapper.getContext(), mParent, mId,
				mImageList, R.layout.library_image_item, mAppTint, false);
		mImages.setFlowIndicator(mIndicator);
		// The carousel starts at index 0 and moves the linked indicator as it flips.
		mImages.setAdapter(mImageAdapter, 0);

		TextView topListName = ((TextView) mListHeader
				.findViewById(R.id.module_product_list_top_name));
		TextView topListPrice = ((TextView) mListHeader
				.findViewById(R.id.module_product_list_top_price));

		topListName.setText(mMessages.getMessage("product_list_product"));
		topListPrice.setText(mMessages.getMessage("product_list_price"));
		int textColor = mSettings.getTintValue(mAppTint,
				TintThemeParam.SECONDARY_TEXT_COLOR);
		int bordersColor = mSettings.getTintValue(mAppTint,
				TintThemeParam.BORDERS_COLOR);
		topListName.setTextColor(textColor);
		topListPrice.setTextColor(textColor);
		topListName.setBackgroundColor(mSettings.getTintValue(mAppTint,
				TintThemeParam.BOX_COLOR));
		topListPrice.setBackgroundColor(mSettings.getTintValue(mAppTint,
				TintThemeParam.OVERLAY_TAP_COLOR));
		mPage.findViewById(R.id.module_product_list_view_divider_top)
				.setBackgroundColor(bordersColor);
		mPage.findViewById(R.id.module_product_list_view_divider_bottom)
				.setBackgroundColor(bordersColor);

		mListView = (LockableListView) mPage
				.findViewById(R.id.module_product_list_view);
		mListView.setDivider(new ColorDrawable(bordersColor));
		// The divider height is one dp converted to pixels by ConvertDimesion.dpToPx.
		mListView.setDividerHeight(ConvertDimesion.dpToPx(1, getResources()));
		ProductListAdapter<ProductListPojo> listAdapter = new ProductListAdapter<ProductListPojo>(
				getActivity(), mListItemLayout, mElements.items, mAppTint);
		// The header is added before setAdapter, which ListView required on older Android
		// releases, so the header and the product rows scroll together as one list.
		mListView.addHeaderView(mListHeader);
		mListView.setAdapter(listAdapter);
		title = "";
		content = "";
	}

	@Override
	protected void destroyUI() {

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Portrait gets 220 dp and any other orientation, including undefined, gets 160 dp. This
		// relies on setupUI having run, since mImageWrapper is assigned there.
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			mImageWrapper.getLayoutParams().height = ConvertDimesion.dpToPx(
					MAIN_IMAGE_HEIGHT_PORT_DP, mContext.getResources());
		} else {
			mImageWrapper.getLayoutParams().height = ConvertDimesion.dpToPx(
					MAIN_IMAGE_HEIGHT_LAND_DP, mContext.getResources());
		}

	}

}
