package com.quanotor.partnerui.musicplayer;

/**
 * Hears a PartnerMusicPlayerView. The view reports onPlay, onPause and onStop; a screen may instead override
 * onStarted (reached through onPlay) and onStopped (reached through onStop).
 */
public interface MusicPlayerListener {
    default void onPlay() {
        onStarted();
    }

    default void onPause() {
    }

    default void onStop() {
        onStopped();
    }

    default void onStarted() {
    }

    default void onStopped() {
    }

    default void onResumed() {
    }
}
