/*
 * Streams a file of raw 8 kHz 16-bit mono PCM into an AudioTrack on the calling thread. The call
 * blocks until the file ends, an error happens, or setPaused(true) is called from another thread.
 * It then releases the track and the file and calls the listener's stopPlay.
 */
package com.velnevik.icolleague.portal.encode;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.velnevik.icolleague.portal.recorder.SpeexPlayerListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Plays a voice clip recorded by SpeexRecorder until its end or until paused, then tells the listener.
 * Stand-in for the Speex decoder (its JNI codec is not available): the clip is 8 kHz 16-bit mono PCM.
 */
public class SpeexDecoder {

    private static final int SAMPLE_RATE = 8000;

    private final File srcFile;
    private volatile boolean paused;

    public SpeexDecoder(File srcFile) {
        this.srcFile = srcFile;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isPaused() {
        return paused;
    }

    public void decode(SpeexPlayerListener listener) {
        // At least 1600 bytes: 800 samples, or 100 ms of sound at 8000 samples a second.
        int bufferSize = Math.max(AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT), 1600);
        AudioTrack track = null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(srcFile);
            track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
            track.play();
            byte[] buffer = new byte[bufferSize];
            int read;
            // paused is checked before each read, so a pause stops playback within one buffer;
            // read returns -1 at the end of the file.
            while (!paused && (read = in.read(buffer)) > 0) {
                track.write(buffer, 0, read);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (track != null) {
                try {
                    track.stop();
                } catch (Exception e) {
                    // not playing
                }
                track.release();
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Left true after every end, so a later decode on this object plays nothing unless
            // setPaused(false) is called first.
            paused = true;
            if (listener != null) {
                listener.stopPlay();
            }
        }
    }
}
