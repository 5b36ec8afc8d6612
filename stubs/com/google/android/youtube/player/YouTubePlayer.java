// Stand-in for the YouTube player of the host (no package serves it): only the members the app calls.
package com.google.android.youtube.player;

public interface YouTubePlayer {

	void cueVideo(String videoId);

	void play();

	void setPlaybackEventListener(PlaybackEventListener listener);

	interface Provider {
		void initialize(String developerKey, OnInitializedListener listener);
	}

	interface OnInitializedListener {
		void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

		void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
	}

	interface PlaybackEventListener {
		void onPlaying();

		void onPaused();

		void onStopped();

		void onBuffering(boolean isBuffering);

		void onSeekTo(int newPositionMillis);
	}
}
