/*
 * Records microphone sound into fileName as raw little-endian 16-bit samples at SAMPLE_RATE, on a
 * worker thread that runs this object. The thread waits in run until setRecording(true) or
 * stopRecord wakes it. It then reads the mic in a loop, writes each block and reports a 0-100
 * loudness to the optional SpeexListener, until isRecording turns false. A stopRecord that comes
 * before recording starts ends the thread without creating the file.
 */
package com.velnevik.icolleague.portal.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Records a voice clip from the microphone into a file while recording is on (run it on its own thread).
 * Stand-in for the Speex recorder (its JNI codec is not available): the clip is kept as 8 kHz 16-bit mono PCM,
 * which SpeexDecoder plays back.
 */
public class SpeexRecorder implements Runnable {

    static final int SAMPLE_RATE = 8000;

    private final String fileName;
    /**
     * volatile so the recording loop on the worker thread sees a change made by another thread
     * without taking the lock.
     */
    private volatile boolean isRecording;
    private volatile boolean stopped;
    private SpeexListener speechListener;

    public SpeexRecorder(String fileName) {
        this.fileName = fileName;
    }

    public void setSpeechListener(SpeexListener speechListener) {
        this.speechListener = speechListener;
    }

    public void setRecording(boolean isRecording) {
        synchronized (this) {
            this.isRecording = isRecording;
            if (isRecording) {
                // Only switching on wakes a waiting run; switching off while run still waits
                // leaves it waiting.
                notifyAll();
            }
        }
    }

    public boolean isRecording() {
        return isRecording;
    }

    public void stopRecord() {
        synchronized (this) {
            stopped = true;
            isRecording = false;
            notifyAll();
        }
    }

    @Override
    public void run() {
        synchronized (this) {
            // The loop re-checks after every wake-up; an interrupt ends the thread with nothing
            // recorded.
            while (!isRecording && !stopped) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
        if (stopped) {
            return;
        }
        // The platform minimum for 8 kHz mono 16-bit, but never below 1600 bytes; half as many
        // shorts fill one read.
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), 1600);
        AudioRecord record = null;
        FileOutputStream out = null;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            out = new FileOutputStream(fileName);
            record.startRecording();
            short[] samples = new short[bufferSize / 2];
            byte[] bytes = new byte[samples.length * 2];
            while (isRecording) {
                int read = record.read(samples, 0, samples.length);
                // A zero or negative read writes nothing, and the loop reads again for as long as
                // recording stays on.
                if (read <= 0) {
                    continue;
                }
                long sum = 0;
                for (int i = 0; i < read; i++) {
                    // Low byte first: sample 0x1234 becomes bytes 0x34 then 0x12.
                    bytes[2 * i] = (byte) (samples[i] & 0xff);
                    bytes[2 * i + 1] = (byte) ((samples[i] >> 8) & 0xff);
                    sum += Math.abs(samples[i]);
                }
                out.write(bytes, 0, read * 2);
                if (speechListener != null) {
                    // Mean absolute amplitude, scaled in integer steps: a mean of 4096 gives
                    // 4096*100/32767 = 12, times 4 = 48; a mean of 8192 or more reaches the cap of
                    // 100.
                    speechListener.recordingVolume((int) Math.min(100, sum / read * 100 / Short.MAX_VALUE * 4));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs whether the loop ended normally or by exception, so the mic and the file are
            // released either way.
            if (record != null) {
                try {
                    record.stop();
                } catch (Exception e) {
                    // not started
                }
                record.release();
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
