/*
 * Shows a YouTube player for a page's video above a title and an optional description. setupUI
 * places a YouTubePlayerSupportFragment in the video container and styles the title according to
 * the mode. updateUI then sizes the content area and initializes the player with a developer key.
 * After a fresh initialization the first entry of the list passed to setVideos is cued, and each
 * time playback starts that entry is reported to the parent as an IMultimediaPage. Each
 * configuration change reruns updateUI, which starts a new initialization.
 */
package com.elnobex.app.ui.core.library;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.elnobex.app.R;
import com.elnobex.app.modules.BaseFragment;
import com.elnobex.app.services.theme.TintThemeParam;
import com.elnobex.app.ui.core.library.interfaces.IMultimediaPage;
import com.elnobex.app.ui.core.library.utils.ConvertDimesion;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import java.util.List;

import roboguice.util.Ln;

public class VideoDetailPage extends MultimediaDetailPage {
    /**
     * Content area heights in dp for each orientation. Both are 290, so a rotation keeps the same
     * height when a description is shown.
     */
    private static final int MAIN_IMAGE_HEIGHT_PORT_DP = 290;
    private static final int MAIN_IMAGE_HEIGHT_LAND_DP = 290;
    protected View mDescriptionWrapper;
    private String titleColor = null;
    private View mTitleBgColor;
    private View mTitleColor;
    private View mContentWrapper;
    private View mScrollContentWrapper;
    private YouTubePlayer.PlaybackEventListener mListener;
    private YouTubePlayerSupportFragment mYoutubePlayer;
    private ViewGroup mVideoWrapper;
    private List<String> mVideoList;
    private final static String YOUTUBE_DEVELOPER_KEY = "YOUR_YOUTUBE_API_KEY";
    /**
     * Page heights recorded by the layout listener, following the same first-and-later rule as the
     * photo page.
     */
    private int mHeight1 = 0;
    private int mHeight2 = 0;
    /**
     * True by default through the two-argument constructor. When false, the title becomes
     * transparent, padded and bold, and the title colour bar is hidden.
     */
    private boolean mHomeMode;

    public VideoDetailPage(BaseFragment container, String titleColor) {
        this(container, titleColor, true);
    }

    public VideoDetailPage(BaseFragment container, String titleColor, boolean homeMode) {
        super(container, R.layout.library_multimedia_video_page);
        this.titleColor = titleColor;
        mParent = container;
        mHomeMode = homeMode;
    }

    @Override
    protected void setupUI() {
        mVideoWrapper = (ViewGroup) mPage.findViewById(R.id.videoWrapper);
        mVideoWrapper.setBackgroundColor(Color.BLACK);
        // The player is added through the child fragment manager, which nests it inside this page.
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        mYoutubePlayer = new YouTubePlayerSupportFragment();

        // Any views already in the container are cleared before the player fragment is added to
        // it.
        mVideoWrapper.removeAllViews();
        ft.add(R.id.videoWrapper, mYoutubePlayer);
        // State loss is allowed, so the player is attached even after the host saved its state.
        try {
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            // Commit failures are ignored
        }

        mDescriptionWrapper = mPage.findViewById(R.id.descriptionWrapper);
        mContentWrapper = mPage.findViewById(R.id.contentWrapper);
        mScrollContentWrapper = mPage.findViewById(R.id.scrollviewContent);

        mTitleColor = mPage.findViewById(R.id.titleColor);
        mTitleBgColor = mPage.findViewById(R.id.titleBgColor);
        // Color.parseColor throws for an unrecognised string; null keeps the colour set in the
        // layout.
        if (titleColor != null) {
            mTitleColor.setBackgroundColor(Color.parseColor(titleColor));
        }
        mTitle.setTextColor(mSettings.getTintValue(mAppTint, TintThemeParam.TEXT_COLOR));
        if (!mHomeMode) {
            mTitleColor.setVisibility(View.INVISIBLE);
            if (title == null || "".equals(title)) {
                mTitleBgColor.setVisibility(View.INVISIBLE);
            } else {
                mTitleBgColor.setVisibility(View.VISIBLE);
                mTitleBgColor.setBackgroundColor(Color.TRANSPARENT);
            }
            // 15 dp converted to pixels for the current density and applied as horizontal padding
            // on the title.
            int padding = ConvertDimesion.dpToPx(15, getResources());
            mTitle.setPadding(padding, 0, padding, 0);
            mTitle.setTypeface(null, Typeface.BOLD);

            mDescriptionView.setPadding(0, 0, 0, 0);
        } else {
            if (title == null || "".equals(title)) {
                mTitleBgColor.setVisibility(View.INVISIBLE);
            } else {
                mTitleBgColor.setVisibility(View.VISIBLE);
                mTitleBgColor.setBackgroundColor(mSettings.getTintValue(mAppTint, TintThemeParam.OVERLAY_BACKGROUND_COLOR));
            }
        }

    }

    @Override
    protected void destroyUI() {

    }


    @SuppressLint("NewApi")
    @Override
    public void updateUI() {
        // Blank content hides the description and registers a one-shot layout listener that sizes
        // the content area to the page height. Otherwise the fixed dp heights apply.
        if (content == null || "".equals(content.trim())) {
            mPage.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @SuppressLint("NewApi")
                @Override
                public void onLayoutChange(View v, int left, int top,
                                           int right, int bottom, int oldLeft, int oldTop,
                                           int oldRight, int oldBottom) {
                    // Portrait takes the larger of the two recorded heights, and landscape the
                    // smaller unless mHeight2 is still 0. Example: 900, then 500, gives 900 in
                    // portrait and 500 in landscape.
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
                    final int mHeight = height;
                    // The listener removes itself after its first callback, so each updateUI call
                    // sizes the area once.
                    mPage.removeOnLayoutChangeListener(this);
                    // Posted so the heights are changed after the current layout pass.
                    mPage.post(new Runnable() {
                        public void run() {
                            mScrollContentWrapper.getLayoutParams().height = mHeight;
                            mContentWrapper.getLayoutParams().height = mHeight;
                            mScrollContentWrapper.setVisibility(View.VISIBLE);
                        }
                    });
                }
            });
            mDescriptionWrapper.setVisibility(View.GONE);
        } else {
            mDescriptionWrapper.setVisibility(View.VISIBLE);
            updateOrientation();
        }

        // The player is initialized on every updateUI call, including after a rotation.
        mYoutubePlayer.initialize(YOUTUBE_DEVELOPER_KEY,
                new YouTubePlayer.OnInitializedListener() {
                    @Override
                    public void onInitializationSuccess(YouTubePlayer.Provider provider,
                                                        YouTubePlayer player, boolean wasRestored) {
                        // A restored player keeps its state, so the video is cued and the listener
                        // attached only on a fresh start. mVideoList must hold at least one entry
                        // here, or get(0) throws.
                        if (!wasRestored) {
                            player.cueVideo(mVideoList.get(0));
                            player.setPlaybackEventListener(getListener());
                        }
                    }

                    @Override
                    public void onInitializationFailure(YouTubePlayer.Provider provider,
                                                        YouTubeInitializationResult result) {
                        // Shows only a generic toast; the details in the failure result are not
                        // displayed.
                        Toast.makeText(mPage.getContext(), "Unable to start video", Toast.LENGTH_LONG).show();
                    }
                });

        super.updateUI();
    }

    /**
     * The scroll content wraps its children, while the content area gets the fixed dp height.
     */
    public void updateOrientation() {
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mScrollContentWrapper.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mContentWrapper.getLayoutParams().height = ConvertDimesion.dpToPx(MAIN_IMAGE_HEIGHT_PORT_DP, getResources());
        } else {
            mScrollContentWrapper.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mContentWrapper.getLayoutParams().height = ConvertDimesion.dpToPx(MAIN_IMAGE_HEIGHT_LAND_DP, getResources());
        }
    }

    /**
     * Created once and reused; only onPlaying does anything, logging the first video each time
     * playback starts.
     */
    protected YouTubePlayer.PlaybackEventListener getListener() {
        if (mListener != null) {
            return mListener;
        }
        mListener = new YouTubePlayer.PlaybackEventListener() {
            @Override
            public void onStopped() {

            }

            @Override
            public void onSeekTo(int arg0) {

            }

            @Override
            public void onPlaying() {
                logTrackVideo();
            }

            @Override
            public void onPaused() {

            }

            @Override
            public void onBuffering(boolean bool) {

            }
        };
        return mListener;
    }

    protected void logTrackVideo() {
        // A parent that is not an IMultimediaPage, or a video list that was never set, ends up in
        // the catch block and is only logged.
        try {
            ((IMultimediaPage) mParent).logEvent(mVideoList.get(0));
        } catch (Exception e) {
            Ln.e(e);
        }
    }

    /**
     * @param videoList the videoList to set
     */
    public void setVideos(List<String> videoList) {
        this.mVideoList = videoList;
    }

    /**
     * Reruns the sizing and the player initialization after a configuration change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateUI();
    }
}
