// Stand-in for the YouTube player of the host (no package serves it): a fragment showing the cued
// video id; a tap plays it, telling the playback listener.
package com.google.android.youtube.player;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {

	private String mVideo;
	private YouTubePlayer.PlaybackEventListener mListener;
	private TextView mView;

	private final YouTubePlayer mPlayer = new YouTubePlayer() {
		@Override
		public void cueVideo(String videoId) {
			mVideo = videoId;
			if (mView != null) {
				mView.setText(videoId);
			}
		}

		@Override
		public void play() {
			// This stub plays nothing and only calls onPlaying when a video is cued, while the
			// YouTube player actually starts the video and reports events as they happen.
			if (mVideo != null && mListener != null) {
				mListener.onPlaying();
			}
		}

		@Override
		public void setPlaybackEventListener(PlaybackEventListener listener) {
			mListener = listener;
		}
	};

	@Override
	public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
		if (developerKey == null || developerKey.length() == 0) {
			listener.onInitializationFailure(this, YouTubeInitializationResult.INVALID_API_KEY);
		} else {
			listener.onInitializationSuccess(this, mPlayer, false);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = new TextView(inflater.getContext());
		mView.setText(mVideo);
		mView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPlayer.play();
			}
		});
		return mView;
	}
}
