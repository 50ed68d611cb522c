/* Stand-in for AndExoPlayer (com.potyvideo:AndExoPlayer), an ExoPlayer view not served here:
   the player's listener, every callback optional. */
package com.potyvideo.library.globalInterfaces;

public interface AndExoPlayerListener {

    default void onExoPlayerStart() {
    }

    default void onExoPlayerFinished() {
    }

    default void onExoPlayerLoading() {
    }

    default void onExoPlayerError(String errorMessage) {
    }

    default void onExoBuffering() {
    }
}
