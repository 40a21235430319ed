/*
 * Press-and-hold voice recording overlay. The owner forwards touches on its record button to
 * handleTouch: a press stops any voice playback and starts the VoiceRecorder, dragging above the
 * button switches the hint to release-to-cancel, and releasing either discards or finishes the
 * recording. The recorder posts messages to handler, which swaps the level and countdown images
 * and finishes the recording when the length limit arrives. A screen wake lock is held from start
 * until stop, cancel or a failed start, and a recording with positive length is handed to the
 * RecordListener with its file path.
 */
package com.ixvivel.im_sdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.EMError;
import com.ixvivel.im_sdk.model.VoiceRecorder;
import com.ixvivel.im_sdk.util.MessageUtils;
import com.ixvivel.im_sdk.widget.chatitem.ChatItemHelper;
import com.quanotor.partner.R;

/**
 * 显示音量大小的录音视图
 */
public class NoNoVoiceRecorderView extends RelativeLayout {
    /**
     * micImage shows the level, warnImage the cancel or too-short state, countDownImage the final
     * countdown.
     */
    protected ImageView micImage, warnImage, countDownImage;
    protected TextView recordingHint;
    protected Context context;
    /**
     * Ten level images, indexed directly by handler message codes 0 to 9.
     */
    protected Drawable[] recordingDrawables;
    /**
     * Five countdown images from 5 down to 1, indexed by message codes 55 to 59.
     */
    protected Drawable[] countDownDrawables;

    protected VoiceRecorder recorder;
    protected RecordListener listener;

    /**
     * Dim screen lock taken per recording so the display stays on while the button is held.
     */
    protected PowerManager.WakeLock wakeLock;

    public NoNoVoiceRecorderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public NoNoVoiceRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NoNoVoiceRecorderView(Context context) {
        super(context);
        init(context);
    }

    // below 55: volume level, 60: maximum length reached, otherwise: countdown step
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // handler is a field initializer, so it already exists when init passes it to the
            // VoiceRecorder; codes below 55 index recordingDrawables directly, so only 0 to 9 fit.
            if (msg.what < 55) {
                micImage.setVisibility(VISIBLE);
                countDownImage.setVisibility(GONE);
                micImage.setImageDrawable(recordingDrawables[msg.what]);
            } else if(msg.what == 60) {
                micImage.setVisibility(VISIBLE);
                countDownImage.setVisibility(GONE);
                // Reaching the limit ends the recording the same way as releasing the button, so
                // the listener still gets the file.
                finishRecording();
            } else {
                micImage.setVisibility(INVISIBLE);
                countDownImage.setVisibility(VISIBLE);
                // Code 57, for example, gives index 2, the count_down_3 image.
                countDownImage.setImageDrawable(countDownDrawables[msg.what - 55]);
            }

        }
    };

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.nono_widget_voice_recorder, this);
        micImage = findViewById(R.id.mic_image);
        warnImage = findViewById(R.id.warn_image);
        countDownImage = findViewById(R.id.count_down_image);
        recordingHint = findViewById(R.id.recording_hint);
        // The recorder reports level, countdown and limit events through this handler.
        recorder = new VoiceRecorder(handler);
        recordingDrawables = new Drawable[]{
                ContextCompat.getDrawable(getContext(), R.drawable.nono_recorder_01),
                ContextCompat.getDrawable(getContext(), R.drawable.nono_recorder_02),
                ContextCompat.getDrawable(getContext(), R.drawable.nono_recorder_03),
                ContextCompat.getDrawable(getContext(), R.drawable.nono_recorder_04),
                ContextCompat.getDrawable(getContext(), R.drawable.nono_recorder_05),
                ContextCompat.getDrawable(getContext(), R.drawable.nono_recorder_06),
                ContextCompat.getDrawable(getContext(), R.drawable.nono_recorder_07),
                ContextCompat.getDrawable(getContext(), R.drawable.nono_recorder_08),
                ContextCompat.getDrawable(getContext(), R.drawable.nono_recorder_09),
                ContextCompat.getDrawable(getContext(), R.drawable.nono_recorder_10)
        };
        countDownDrawables = new Drawable[]{
                ContextCompat.getDrawable(getContext(), R.drawable.count_down_5),
                ContextCompat.getDrawable(getContext(), R.drawable.count_down_4),
                ContextCompat.getDrawable(getContext(), R.drawable.count_down_3),
                ContextCompat.getDrawable(getContext(), R.drawable.count_down_2),
                ContextCompat.getDrawable(getContext(), R.drawable.count_down_1)
        };
        wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(
                PowerManager.SCREEN_DIM_WAKE_LOCK, "demo");
    }


    /**
     * listener is replaced on every call, so finishRecording, including one triggered by the
     * handler, reports to the listener of the latest touch. Returns false only for actions other
     * than down, move and up.
     */
    public boolean handleTouch(View v, MotionEvent event, RecordListener listener) {
        boolean touchEventHandled = true;
        this.listener = listener;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                try {
                    // Ongoing voice message playback is stopped first so playback and recording do
                    // not run at once.
                    if (ChatItemHelper.isPlaying) {
                        ChatItemHelper.instance.stopPlayback();
                    }
                    v.setPressed(true);
                    startRecording(v);
                } catch (Exception e) {
                    v.setPressed(false);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Coordinates are relative to the touched view, so negative y means the finger is
                // above its top edge.
                if (event.getY() < 0) {
                    showReleaseToCancelHint();
                } else {
                    showMoveUpHint();
                }
                break;
            case MotionEvent.ACTION_UP:
                v.setPressed(false);
                if (event.getY() < 0) {
                    // discard the recorded audio.
                    cancelRecording();
                } else {
                    // stop recording and send voice file
                    finishRecording();
                }
                break;
            // Any other action, such as a system cancel, discards the recording and reports the
            // event as unhandled.
            default:
                cancelRecording();
                touchEventHandled = false;
                break;
        }
        return touchEventHandled;
    }

    private void finishRecording() {
        try {
            // stopRecording hides the view and releases the wake lock before the length is
            // examined, so every branch below starts from a hidden view.
            int length = stopRecording();
            if (length > 0) {
                if (listener != null) {
                    listener.onVoiceRecordComplete(getVoiceFilePath(), length);
                }
            } else if (length == EMError.FILE_INVALID) {
                Toast.makeText(context, R.string.Recording_without_permission, Toast.LENGTH_SHORT).show();
            } else {
                showTooShortWarning();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, R.string.send_failure_please, Toast.LENGTH_SHORT).show();
        }
    }

    public void startRecording(View v) {
        // Without mounted external storage nothing is started and no wake lock is taken.
        if (!MessageUtils.isSdCardMounted()) {
            Toast.makeText(context, R.string.Send_voice_need_sdcard_support, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // Taken before the recorder starts so the catch can release it; isHeld guards against
            // releasing a lock that was never acquired.
            wakeLock.acquire();
            warnImage.setVisibility(GONE);
            micImage.setVisibility(VISIBLE);
            setVisibility(VISIBLE);
            recordingHint.setText(context.getString(R.string.move_up_to_cancel));
            recordingHint.setBackgroundColor(Color.TRANSPARENT);
            recorder.start(context);
        } catch (Exception e) {
            e.printStackTrace();
            if (wakeLock.isHeld())
                wakeLock.release();
            if (recorder != null)
                recorder.cancel();
            setVisibility(INVISIBLE);
            Toast.makeText(context, R.string.recoding_fail, Toast.LENGTH_SHORT).show();
        }
    }

    public void showReleaseToCancelHint() {
        recordingHint.setText(context.getString(R.string.release_to_cancel));
        recordingHint.setBackgroundColor(Color.TRANSPARENT);
        warnImage.setVisibility(VISIBLE);
        micImage.setVisibility(INVISIBLE);
        recorder.setWillCancel(false);
    }

    public void showMoveUpHint() {
        recordingHint.setText(context.getString(R.string.move_up_to_cancel));
        recordingHint.setBackgroundColor(Color.TRANSPARENT);
        warnImage.setVisibility(GONE);
        micImage.setVisibility(VISIBLE);
        recorder.setWillCancel(true);
    }

    public void showTooShortWarning() {
        setVisibility(VISIBLE);
        warnImage.setVisibility(VISIBLE);
        micImage.setVisibility(INVISIBLE);
        recordingHint.setText(context.getString(R.string.The_recording_time_is_too_short));
        recordingHint.setBackgroundColor(Color.TRANSPARENT);
        warnImage.setImageResource(R.drawable.nono_recorder_warning);
        // The warning stays for one second, then the view hides and the warning image is reset for
        // the next recording.
        this.postDelayed(new Runnable() {
            @Override
            public void run() {
                setVisibility(INVISIBLE);
                warnImage.setImageResource(R.drawable.nono_recorder_return);
                warnImage.setVisibility(GONE);
                micImage.setVisibility(VISIBLE);
            }
        }, 1000);
    }

    /**
     * 取消录音
     */
    public void cancelRecording() {
        // The lock is released even when nothing is recording; the recorder is only cancelled and
        // the view hidden while recording is in progress, and any exception from the recorder is
        // ignored.
        if (wakeLock.isHeld())
            wakeLock.release();
        try {
            if (recorder.isRecording()) {
                recorder.cancel();
                setVisibility(INVISIBLE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 停止录音
     */
    public int stopRecording() {
        setVisibility(INVISIBLE);
        if (wakeLock.isHeld())
            wakeLock.release();
        // Returns the recorder's result: a positive length on success, otherwise a code that
        // finishRecording interprets.
        return recorder.stop();
    }

    public String getVoiceFilePath() {
        return recorder.getFilePath();
    }

    public String getVoiceFileName() {
        return recorder.getFileName();
    }

    public boolean isRecording() {
        return recorder.isRecording();
    }

    public interface RecordListener {
        void onVoiceRecordComplete(String filePath, int length);
    }
}
