package com.quanotor.partnerui.musicplayer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the audio players on screen, so a screen can pause, stop or release all of them at once (when it goes to
 * the background or closes). Players are held weakly and drop out when their view is gone.
 */
public final class MusicPlayerManager {
    private static List<WeakReference<PartnerMusicPlayerView>> players;

    private MusicPlayerManager() {
    }

    public static synchronized void init() {
        if (players == null) {
            players = new ArrayList<>();
        }
    }

    public static synchronized void register(PartnerMusicPlayerView player) {
        init();
        players.add(new WeakReference<>(player));
    }

    private static synchronized List<PartnerMusicPlayerView> alive() {
        List<PartnerMusicPlayerView> list = new ArrayList<>();
        if (players != null) {
            for (Iterator<WeakReference<PartnerMusicPlayerView>> it = players.iterator(); it.hasNext(); ) {
                PartnerMusicPlayerView player = it.next().get();
                if (player == null) {
                    it.remove();
                } else {
                    list.add(player);
                }
            }
        }
        return list;
    }

    /** Pauses every player that is playing. */
    public static void pause() {
        for (PartnerMusicPlayerView player : alive()) {
            if (player.isPlaying()) {
                player.pause();
            }
        }
    }

    public static void stop() {
        for (PartnerMusicPlayerView player : alive()) {
            if (player.isPlaying() || player.isPaused()) {
                player.stop();
            }
        }
    }

    /** Stops and releases every player and forgets them. */
    public static synchronized void release() {
        for (PartnerMusicPlayerView player : alive()) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
        }
        players = null;
    }
}
