/*
 * Displays a page of photos in a horizontally swiped pager with a dot indicator, plus an optional
 * title and description, all inside a scroll view. setPhotos must run before setupUI, because
 * setupUI hands the list to a new ImageAdapter. setupUI then wires the pager, the indicator and
 * the touch handling, and ends by calling updateUI. updateUI sizes the image area: with no
 * description it fills the measured page height, otherwise it takes a fixed height for the current
 * orientation. Left and right swipes report the reached position to the parent, which must
 * implement IMultimediaPage, and each configuration change reruns updateUI.
 */
package com.elnobex.app.ui.core.library;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;

import com.elnobex.app.R;
import com.elnobex.app.modules.BaseFragment;
import com.elnobex.app.services.theme.TintThemeParam;
import com.elnobex.app.ui.core.library.adapter.ImageAdapter;
import com.elnobex.app.ui.core.library.interfaces.IMultimediaPage;
import com.elnobex.app.ui.core.library.listener.OnSwipeTouchListener;
import com.elnobex.app.ui.core.library.utils.ConvertDimesion;
import com.elnobex.app.ui.core.library.utils.LockableScrollView;

import java.util.List;

import org.taptwo.android.widget.CircleFlowIndicator;
import org.taptwo.android.widget.ViewFlowPager;

import roboguice.util.Ln;

public class PhotoDetailPage extends MultimediaDetailPage {
    /**
     * Image area heights in dp, used by updateOrientation when a description is shown.
     */
    private static final int MAIN_IMAGE_HEIGHT_PORT_DP = 220;
    private static final int MAIN_IMAGE_HEIGHT_LAND_DP = 160;
    protected View mImageWrapper;
    protected View mDescriptionWrapper;
    protected String titleColor = null;
    protected View mTitleBgColor;
    protected View mTitleColor;
    protected ViewFlowPager mImages;
    protected CircleFlowIndicator mIndicator;
    protected ImageAdapter mImageAdapter;
    protected List<String> photos;
    protected LockableScrollView mScrollView;
    /**
     * The first page height seen by the layout listener and a later, different one. They are kept
     * across updates so that the heights for both orientations stay known.
     */
    private int mHeight1 = 0;
    private int mHeight2 = 0;
    /**
     * Created once and reused, so updateUI can remove this same instance before adding it again
     * without stacking duplicates.
     */
    private View.OnLayoutChangeListener mOnLayoutChangeListener = null;
    private OnSwipeTouchListener mListener;

    public PhotoDetailPage(BaseFragment container) {
        super(container, R.layout.library_multimedia_photo_page);
    }

    public PhotoDetailPage(BaseFragment container, int layoutId) {
        super(container, layoutId);
    }


    @Override
    protected void setupUI() {
        mContext = mPage.getContext();

        mImages = (ViewFlowPager) mPage.findViewById(R.id.images);
        mTitleColor = mPage.findViewById(R.id.titleColor);
        mTitleBgColor = mPage.findViewById(R.id.titleBgColor);

        mIndicator = (CircleFlowIndicator) mPage.findViewById(R.id.indicator);
        mImages.setFlowIndicator(mIndicator);

        // The adapter receives the photos list here, so setPhotos has to be called before setupUI.
        mImageAdapter = new ImageAdapter(mWrapper.getContext(), mParent, mId, photos, R.layout.library_image_item, mAppTint, true);
        mImages.setAdapter(mImageAdapter, 0);

        mTitleBgColor.bringToFront();

        mDescriptionWrapper = mPage.findViewById(R.id.descriptionWrapper);
        mImageWrapper = mPage.findViewById(R.id.imageWrapper);

        mScrollView = (LockableScrollView) mPage.findViewById(R.id.lockableScrollView);
        // Touches on the pager use a listener obtained from the scroll view, built around the
        // swipe listener below.
        mImages.setOnTouchListener(mScrollView.getScrollLockListener(getListener(), true));
        updateUI();
    }

    /**
     * Lazily creates one swipe listener for the page. Only horizontal swipes do anything, and each
     * one calls logEvent with its direction.
     */
    private OnSwipeTouchListener getListener() {
        if (mListener == null) {
            mListener = new OnSwipeTouchListener(mContext) {
                public void onSwipeRight() {
                    PhotoDetailPage.this.logEvent(Direction.RIGHT);
                }

                public void onSwipeLeft() {
                    PhotoDetailPage.this.logEvent(Direction.LEFT);
                }

                public void onSwipeBottom() {
                }

                public void onSwipeTop() {
                }
            };
        }
        mListener.onSwipeBottom();
        return mListener;
    }

    private enum Direction {LEFT, RIGHT}

    private boolean isViewPageLogged;

    /**
     * Estimates the position a swipe leads to and logs it through the parent. A left swipe adds
     * one unless the index already equals maxPosition + 1, and a right swipe subtracts one unless
     * the index is already -1. Because && binds tighter than ||, the log is skipped only when
     * isViewPageLogged is false and the result is -1 after a right swipe or maxPosition + 1 after
     * a left one. Example: index 2 with max 4 and a left swipe gives 3 and logs "3"; index 0 with
     * a right swipe gives -1 and logs nothing.
     */
    protected void logEvent(Direction dir) {
        int pos = mImages.mCurrentAdapterIndex;
        int max = mImages.maxPosition;
        boolean isLeft = dir.equals(Direction.LEFT);
        try {
            if (isLeft) {
                if (pos != max + 1) {
                    pos++;
                }
            } else {
                if (pos != -1) {
                    pos--;
                }
            }
            if (isViewPageLogged
                    || (dir != Direction.RIGHT || pos != -1)
                    && (dir != Direction.LEFT || pos != max + 1)) {
                ((IMultimediaPage) mParent).logViewPage(pos + "");
            }
        } catch (Exception e) {
            // Reached when mParent is not an IMultimediaPage and the cast fails, or when the
            // logging call throws; the error is only written to the log.
            Ln.d("The parent must be extended IMultimediaPage");
            Ln.d(e);
        }
    }

    @Override
    protected void destroyUI() {

    }


    @Override
    @SuppressLint("NewApi")
    public void updateUI() {
        if (mOnLayoutChangeListener == null) {
            mOnLayoutChangeListener = new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    Ln.i("onLayoutChange(View v, left: " + left + ", top: " + top + ", right: " + right + ", bottom: " + bottom + ", oldLeft: " + oldLeft + ", oldTop: " + oldTop + ", oldRight: " + oldRight + ", oldBottom: " + oldBottom + ")");
                    // The first height measured is stored in mHeight1 and any later, different
                    // height in mHeight2. Portrait takes the larger value and landscape the
                    // smaller, falling back to the larger while mHeight2 is still 0. Example: 800
                    // measured, then 480 after a rotation, gives 800 in portrait and 480 in
                    // landscape.
                    int height = bottom - top;
                    if (mHeight1 <= 0) {
                        mHeight1 = height;
                    } else if (mHeight1 != height) {
                        mHeight2 = height;
                    }
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        height = Math.max(mHeight1, mHeight2);
                    } else {
                        height = Math.min(mHeight1, mHeight2);
                        if (height <= 0) {
                            height = Math.max(mHeight1, mHeight2);
                        }
                    }
                    Ln.i("mHeight1: " + mHeight1 + ", mHeight2: " + mHeight2 + ", height: " + height);
                    final int mHeight = height;
                    // Applied in a posted runnable so the new height and visibility are set after
                    // the current layout pass rather than during it.
                    mPage.post(new Runnable() {
                        @SuppressLint("NewApi")
                        @Override
                        public void run() {
                            mImageWrapper.getLayoutParams().height = mHeight;
                            mImageWrapper.setVisibility(View.VISIBLE);
                        }
                    });
                }
            };
        }
        // The listener is always detached first and re-attached only when there is no description,
        // so the image area tracks the page height only in that case.
        mPage.removeOnLayoutChangeListener(mOnLayoutChangeListener);
        // Blank or whitespace-only content hides the description, and also hides the image area
        // until the layout listener sizes it and shows it again.
        if (content == null || "".equals(content.trim())) {
            mImageWrapper.setVisibility(View.GONE);
            mPage.addOnLayoutChangeListener(mOnLayoutChangeListener);
            mDescriptionWrapper.setVisibility(View.GONE);
        } else {
            mDescriptionWrapper.setVisibility(View.VISIBLE);
            updateOrientation();
        }
        mImageAdapter.notifyDataSetChanged();
        mIndicator.setFillColor(mAppColor);
        mIndicator.setStrokeColor(Color.parseColor("#FFFFFF"));
        // Color.parseColor throws IllegalArgumentException for an unrecognised string; null leaves
        // the title colour bar unchanged.
        if (titleColor != null) {
            mTitleColor.setBackgroundColor(Color.parseColor(titleColor));
        }
        mTitle.setTextColor(mSettings.getTintValue(mAppTint, TintThemeParam.TEXT_COLOR));
        // An empty title hides the overlay with INVISIBLE, so the overlay still keeps its space in
        // the layout.
        if (title == null || "".equals(title)) {
            mTitleBgColor.setVisibility(View.INVISIBLE);
        } else {
            mTitleBgColor.setVisibility(View.VISIBLE);
            mTitleBgColor.setBackgroundColor(mSettings.getTintValue(mAppTint, TintThemeParam.OVERLAY_BACKGROUND_COLOR));
        }
        // Every update returns the scroll view to its top.
        mScrollView.scrollTo(0, mScrollView.getTop());
        mScrollView.fullScroll(View.FOCUS_UP);
        super.updateUI();
    }

    /**
     * Sets a fixed image area height from the dp constants for the current orientation; this
     * height is used when a description shares the page.
     */
    public void updateOrientation() {
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mImageWrapper.getLayoutParams().height = ConvertDimesion.dpToPx(MAIN_IMAGE_HEIGHT_PORT_DP, getResources());
        } else {
            mImageWrapper.getLayoutParams().height = ConvertDimesion.dpToPx(MAIN_IMAGE_HEIGHT_LAND_DP, getResources());
        }
    }

    /**
     * @param titleColor the titleColor to set
     */
    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }


    /**
     * @param photos the photos to set
     */
    public void setPhotos(List<String> photos) {
        this.photos = photos;
    }

    /**
     * Rerunning updateUI after a rotation reapplies the heights that depend on orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateUI();
    }


}
