// Stand-in for the YouTube player of the host (no package serves it): why a player did not start.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
	INVALID_API_KEY
}
