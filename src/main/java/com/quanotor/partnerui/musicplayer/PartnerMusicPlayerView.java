/*
 * Plays audio from a URL through a MediaPlayer and shows it as a seek bar with elapsed and total
 * time. setUrl resets the player and starts asynchronous preparation. play and startPlayback
 * request audio focus and then either start at once or set startWhenPrepared so the prepared
 * callback starts playback. The prepared, stopped and startWhenPrepared flags are shared between
 * the public controls and that callback. While playing, a repeating Handler task copies the
 * position into the seek bar, whose change listener updates the elapsed text and reports the end
 * of the track.
 */
package com.quanotor.partnerui.musicplayer;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quanotor.partnerui.R;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class PartnerMusicPlayerView extends LinearLayout {

    private MusicPlayerListener playerListener;
    private SeekBar seekBar;
    private TextView startTimeView;
    private TextView endTimeView;
    private SimpleDateFormat timeFormat;
    private MediaPlayer mediaPlayer;
    private AudioManager audioManager;
    private String url;
    private boolean started;
    private boolean isPaused;
    private boolean prepared;
    private boolean stopped;
    private boolean startWhenPrepared;

    public PartnerMusicPlayerView(Context context) {
        this(context, null);
    }

    public PartnerMusicPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // Durations in milliseconds are formatted as UTC times, so 95000 ms prints as 01:35; hours
        // are not shown, so 3,700,000 ms prints as 01:40.
        timeFormat = new SimpleDateFormat("mm:ss");
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        initViews();

        // The view registers itself with MusicPlayerManager only after its views and player exist.
        MusicPlayerManager.init();
        MusicPlayerManager.register(this);
    }

    public void setPlayerListener(MusicPlayerListener playerListener) {
        this.playerListener = playerListener;
    }

    private void initViews() {
        mediaPlayer = new MediaPlayer();

        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);

        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_music_player, null);
        seekBar = (SeekBar) itemView.findViewById(R.id.seekBar);
        startTimeView = (TextView) itemView.findViewById(R.id.tv_start_time);
        endTimeView = (TextView) itemView.findViewById(R.id.tv_end_time);

        addView(itemView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Listeners are attached last because their callbacks use both the player and the seek
        // bar.
        setupListeners();
    }

    /**
     * Created on the constructing thread, so progress updates run on that thread's looper.
     */
    Handler handler = new Handler();

    public void setUrl(String url) {
        this.url = url;
        // An empty URL returns before reset, leaving any earlier source and its state in place.
        if (TextUtils.isEmpty(this.url))
            return;

        try {
            // Flags are cleared first so a pending start or re-prepare from the previous source
            // does not carry over to the new one.
            prepared = false;
            stopped = false;
            startWhenPrepared = false;
            mediaPlayer.reset();
            mediaPlayer.setDataSource(this.url);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public boolean isPlaying() {
        if (mediaPlayer != null) {
            return mediaPlayer.isPlaying();
        }
        return false;
    }

    public boolean isPaused() {
        return isPaused;
    }

    public boolean isStarted() {
        return started;
    }

    private void requestAudioFocus() {
        audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    public void play() {
        requestAudioFocus();
        if (mediaPlayer != null) {
            // At the end of a track the position equals the duration, so the track is rewound to
            // the start before playing again.
            if (prepared && mediaPlayer.getDuration() == mediaPlayer.getCurrentPosition()) {
                seekBar.setProgress(0);
                mediaPlayer.seekTo(0);
            }
            startWhenReady();
            isPaused = false;
            // Progress updates resume only after startPlayback has set started; play alone does
            // not set it.
            if (started)
                startProgressUpdates();
        }
        if (playerListener != null)
            playerListener.onPlay();
    }

    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            isPaused = true;
            // Cleared so a preparation still in progress does not start playback after the pause.
            startWhenPrepared = false;
        }
        handler.removeCallbacks(progressUpdater);
        audioManager.abandonAudioFocus(audioFocusListener);
        if (playerListener != null)
            playerListener.onPause();
    }

    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            isPaused = false;
            // A stopped MediaPlayer must be prepared again before it can start. stopped is set
            // only if the player had been prepared or was already marked. Clearing prepared makes
            // the next start wait for that new preparation.
            stopped = stopped || prepared;
            prepared = false;
            startWhenPrepared = false;
        }
        handler.removeCallbacks(progressUpdater);
        audioManager.abandonAudioFocus(audioFocusListener);
        if (playerListener != null)
            playerListener.onStop();
    }

    public void reset() {
        if (mediaPlayer != null) {
            prepared = false;
            stopped = false;
            startWhenPrepared = false;
            mediaPlayer.reset();
        }
    }

    /**
     * After release the field is null, so isPlaying returns false and the progress task stops
     * rescheduling itself.
     */
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void startPlayback() {
        requestAudioFocus();
        startWhenReady();
        started = true;
        if (playerListener != null) {
            playerListener.onPlay();
        }
        startProgressUpdates();
    }

    // A stopped player is prepared again first; until preparation ends, the start waits for onPrepared.
    private void startWhenReady() {
        if (stopped) {
            stopped = false;
            mediaPlayer.prepareAsync();
        }
        if (prepared)
            mediaPlayer.start();
        else
            startWhenPrepared = true;
    }

    private void startProgressUpdates() {
        // Removing before posting keeps a single update loop even when play, startPlayback and
        // onAttachedToWindow each call this.
        handler.removeCallbacks(progressUpdater);
        handler.post(progressUpdater);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (started && isPlaying())
            startProgressUpdates();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the update loop while the view is off screen; onAttachedToWindow restarts it if
        // playback is still going.
        handler.removeCallbacks(progressUpdater);
    }

    // Moves the seek bar along with playback every 100 ms
    Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && seekBar != null) {
                seekBar.setProgress(mediaPlayer.getCurrentPosition());
                handler.postDelayed(progressUpdater, 100);
            }
        }
    };

    private void setupListeners() {
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The seek bar range is the track length in milliseconds, so its progress can be
                // passed straight to seekTo.
                seekBar.setMax(mp.getDuration());
                endTimeView.setText(timeFormat.format(new Date(mp.getDuration())));
                prepared = true;
                if (startWhenPrepared) {
                    startWhenPrepared = false;
                    mp.start();
                }
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar1, int progress, boolean fromUser) {
                if (startTimeView != null)
                    startTimeView.setText(timeFormat.format(new Date(seekBar1.getProgress())));
                // This runs for progress set by the update task as well as by the user. Reaching
                // the maximum therefore marks the view paused and reports onStop when a track ends
                // on its own.
                if (seekBar1.getMax() == seekBar1.getProgress()) {
                    isPaused = true;
                    if (playerListener != null)
                        playerListener.onStop();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar1) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar1) {
                // The player seeks only when the user releases the thumb, not on each drag step.
                mediaPlayer.seekTo(seekBar1.getProgress());
            }
        });
    }

    public AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChart) {
            // Focus is requested as a transient gain. Only a permanent loss pauses playback;
            // transient losses, ducking and regained focus leave playback unchanged.
            switch (focusChart) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    break;

                case AudioManager.AUDIOFOCUS_LOSS:
                    pause();
                    break;

                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    break;

                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    break;
            }
        }
    };

}
