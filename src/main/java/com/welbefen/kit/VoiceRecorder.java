/*
 * startRecording creates the file and starts the MediaRecorder and the 200 ms ticker. The ticker
 * keeps polling itself through the same handler. stopRecording must come before finishRecording or
 * discardRecording, since it releases the recorder and stops the ticks.
 */
package com.welbefen.kit;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;

import java.io.File;

/**
 * Records a voice message (AMR) into a folder. While recording, the handler gets the loudness
 * (what 0..6) every 200 ms and, in the last 10 seconds of the 60-second limit, the seconds left
 * (what 98, obj = "n"); at the limit it gets what 99 (stop). finishRecording hands the file to the
 * listener; discardRecording deletes it.
 */
public class VoiceRecorder {

    public interface RecordListener {
        void onRecordFinished(String filePath);
    }

    /**
     * Limit in whole seconds; the countdown starts at MAX_SECONDS - 10.
     */
    private static final int MAX_SECONDS = 60;

    private final Context context;
    private final RecordListener listener;
    private final Handler handler;
    private MediaRecorder recorder;
    private File file;
    private long startTime;
    private boolean recording;

    public VoiceRecorder(Context context, RecordListener listener, Handler handler) {
        this.context = context;
        this.listener = listener;
        this.handler = handler;
    }

    /**
     * Message 99 only reports the limit and stops the ticking; the handler is expected to call
     * stopRecording itself.
     */
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (!recording) {
                return;
            }
            int level = 0;
            try {
                // getMaxAmplitude returns the peak since the previous call, scaled to 0..6. For
                // example, 16384 * 7 / 32768 = 3, and 32767 gives 6.
                level = Math.min(6, recorder.getMaxAmplitude() * 7 / 32768);
            } catch (Exception e) {
                level = 0;
            }
            handler.sendEmptyMessage(level);
            // Elapsed whole seconds, truncated: 59.9 s counts as 59.
            int seconds = (int) ((System.currentTimeMillis() - startTime) / 1000);
            if (seconds >= MAX_SECONDS) {
                handler.sendEmptyMessage(99);
                return;
            }
            if (seconds >= MAX_SECONDS - 10) {
                // Sent on every tick from second 50, so the handler gets "10" about five times,
                // then "9", down to "1" at second 59.
                handler.sendMessage(Message.obtain(handler, 98, String.valueOf(MAX_SECONDS - seconds)));
            }
            // Re-posts itself only while under the limit.
            handler.postDelayed(this, 200);
        }
    };

    public void startRecording(String dirPath) {
        File dir = new File(dirPath);
        // The folder is created first so setOutputFile has a directory to write into.
        dir.mkdirs();
        file = new File(dir, "voice_" + System.currentTimeMillis() + ".amr");
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            // recording is set before the first tick is posted, because the ticker returns at once
            // when it is false.
            recording = true;
            startTime = System.currentTimeMillis();
            handler.postDelayed(ticker, 200);
        } catch (Exception e) {
            // On any setup failure no ticker is posted and only the toast reports it.
            recording = false;
            CommonUtils.showToast(context, "录音失败，请检查麦克风", android.widget.Toast.LENGTH_SHORT);
        }
    }

    public void stopRecording() {
        // Cleared before removing callbacks so a tick already running stops re-posting.
        recording = false;
        handler.removeCallbacks(ticker);
        if (recorder != null) {
            try {
                // stop throws when no audio was captured yet; the exception is ignored and the
                // recorder is still released.
                recorder.stop();
            } catch (Exception e) {
                // stopped right after start: nothing recorded
            }
            recorder.release();
            recorder = null;
        }
    }

    /** Recordings under a second are dropped. */
    public void finishRecording() {
        // The length check uses the time now, so it assumes a call soon after stopRecording; for
        // example, 0.8 s drops the file and shows the too-short toast.
        if (file != null && file.exists() && System.currentTimeMillis() - startTime >= 1000) {
            listener.onRecordFinished(file.getAbsolutePath());
        } else {
            discardRecording();
            CommonUtils.showToast(context, "录音时间太短", android.widget.Toast.LENGTH_SHORT);
        }
    }

    public void discardRecording() {
        // Clearing file makes a repeated discard or a later finish a no-op on the deleted
        // recording.
        if (file != null) {
            file.delete();
            file = null;
        }
    }
}
