/*
 * Records one AMR-NB clip from the microphone into the SDK voice folder and reports progress to
 * the caller's Handler as bare message codes. start checks the permission, drops any clip still
 * recording, prepares a MediaRecorder and posts the ticker, which reposts itself every 100 ms
 * while the recording flag is set. stop and cancel both end through release, which removes the
 * ticker before freeing the recorder. stop keeps the file and returns its length in seconds;
 * cancel deletes it.
 */
package com.ixvivel.im_sdk.model;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;

import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.hyphenate.util.PathUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * Records one voice message (AMR file in the SDK's voice folder) and reports to the handler:
 * 0-9 the volume level, 55-59 the last five seconds, 60 the maximum length reached.
 */
public class VoiceRecorder {

    /**
     * Length cap in seconds; the ticker switches to countdown codes five seconds before it and
     * sends 60 on reaching it.
     */
    private static final int MAX_SECONDS = 60;

    private final Handler handler;
    private MediaRecorder recorder;
    private boolean recording;
    private boolean willCancel;
    private long startTime;
    private File file;
    private String fileName;

    public VoiceRecorder(Handler handler) {
        this.handler = handler;
    }

    /**
     * Without RECORD_AUDIO it posts MicrophonePermissionEvent and throws, so callers must catch
     * IllegalStateException; a prepare failure is thrown the same way. Returns the new file's
     * absolute path.
     */
    public String start(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            EventBus.getDefault().post(new MicrophonePermissionEvent());
            throw new IllegalStateException("no microphone permission");
        }
        // A second start while recording discards the first clip, file and all.
        if (recording) {
            cancel();
        }
        // The name is the current user followed by the current time in milliseconds, so each start
        // writes a new file.
        fileName = EMClient.getInstance().getCurrentUser() + System.currentTimeMillis() + ".amr";
        file = new File(PathUtil.getInstance().getVoicePath(), fileName);
        file.getParentFile().mkdirs();
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(file.getAbsolutePath());
        try {
            recorder.prepare();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        recorder.start();
        recording = true;
        startTime = SystemClock.elapsedRealtime();
        // The start time is taken before the first tick, so the first elapsed count is 0.
        handler.post(ticker);
        return file.getAbsolutePath();
    }

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (!recording) {
                return;
            }
            // Whole seconds, truncated: 54.9 s gives 54 and still reports volume.
            int seconds = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
            if (seconds >= MAX_SECONDS) {
                // Ticking ends here with no repost; the recording itself ends only through stop or
                // cancel.
                handler.sendEmptyMessage(60);
                return;
            }
            if (seconds >= MAX_SECONDS - 5) {
                // Countdown codes 55 to 59: at 57 s this sends 55 + 57 - 55 = 57.
                handler.sendEmptyMessage(55 + seconds - (MAX_SECONDS - 5));
            } else {
                // getMaxAmplitude is 0 to 32767 and scales to a level from 0 to 9; 16384 gives
                // 16384 * 10 / 32768 = 5, and min keeps the result at 9 or below.
                handler.sendEmptyMessage(Math.min(9, recorder.getMaxAmplitude() * 10 / 32768));
            }
            handler.postDelayed(this, 100);
        }
    };

    public void setWillCancel(boolean willCancel) {
        this.willCancel = willCancel;
    }

    /**
     * Works when nothing is recording: release skips a null recorder and a missing file is not
     * deleted.
     */
    public void cancel() {
        release();
        if (file != null && file.exists()) {
            file.delete();
        }
        file = null;
    }

    /** @return the length in seconds, 0 when shorter than a second, EMError.FILE_INVALID when nothing was written */
    public int stop() {
        // Not recording gives 0, the same as a clip under one second.
        if (!recording) {
            return 0;
        }
        release();
        if (file == null || !file.exists() || file.length() == 0) {
            return EMError.FILE_INVALID;
        }
        int seconds = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
        // A clip under one second is deleted and reported as 0; 800 ms truncates to 0.
        if (seconds < 1) {
            file.delete();
        }
        return Math.min(seconds, MAX_SECONDS);
    }

    private void release() {
        // The ticker is removed first so it cannot call getMaxAmplitude on a recorder being
        // released.
        handler.removeCallbacks(ticker);
        if (recorder != null) {
            try {
                // MediaRecorder.stop throws a RuntimeException when no audio was captured yet,
                // such as right after start; it is swallowed so release and the flag reset still
                // happen.
                recorder.stop();
            } catch (RuntimeException ignored) {
            }
            recorder.release();
            recorder = null;
        }
        recording = false;
    }

    public boolean isRecording() {
        return recording;
    }

    public String getFilePath() {
        return file == null ? null : file.getAbsolutePath();
    }

    public String getFileName() {
        return fileName;
    }
}
