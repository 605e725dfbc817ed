/*
 * Process-wide singleton that plays one audio file at a time with MediaPlayer. setFile,
 * setEarpieceMode and setOnCompletionListener only store state that the next play call reads. play
 * first stops and releases any current player, so an earlier playback never overlaps a new one.
 * stop releases the player and clears the reference, and isPlaying and getCurrentPosition then
 * report false and 0.
 */
package com.welbefen.kit;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.File;

/** Plays one voice message at a time (speaker or earpiece), from a position. */
public class AudioPlayer {

    private static AudioPlayer instance;

    private MediaPlayer player;
    private File file;
    private boolean earpiece;
    private MediaPlayer.OnCompletionListener completionListener;

    public static synchronized AudioPlayer getInstance() {
        if (instance == null) {
            instance = new AudioPlayer();
        }
        return instance;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        this.completionListener = listener;
    }

    public void setEarpieceMode(boolean earpiece) {
        this.earpiece = earpiece;
    }

    /** Plays the set file on the stream (earpiece mode uses the voice-call stream) from the position (ms). */
    public void play(int streamType, int position) {
        // Stops first so a repeated play releases the old MediaPlayer instead of leaving it
        // running beside the new one.
        stop();
        // A missing file returns quietly after the stop; no error is reported and the completion
        // listener is not called.
        if (file == null || !file.exists()) {
            return;
        }
        try {
            player = new MediaPlayer();
            // Earpiece mode overrides the streamType argument with the voice-call stream.
            player.setAudioStreamType(earpiece ? AudioManager.STREAM_VOICE_CALL : streamType);
            player.setDataSource(file.getAbsolutePath());
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Releases the player before telling the listener, so isPlaying is false and
                    // getCurrentPosition is 0 inside the callback.
                    stop();
                    if (completionListener != null) {
                        completionListener.onCompletion(mp);
                    }
                }
            });
            // prepare is synchronous and blocks the calling thread until the file is ready; seekTo
            // has to come after it.
            player.prepare();
            player.seekTo(position);
            player.start();
        } catch (Exception e) {
            // Any failure while setting up or starting releases the player; the caller can only
            // tell through isPlaying returning false.
            stop();
        }
    }

    public boolean isPlaying() {
        try {
            return player != null && player.isPlaying();
        } catch (Exception e) {
            return false;
        }
    }

    public int getCurrentPosition() {
        try {
            return player == null ? 0 : player.getCurrentPosition();
        } catch (Exception e) {
            return 0;
        }
    }

    public void stop() {
        if (player != null) {
            try {
                // MediaPlayer.stop throws IllegalStateException in some states; catching it lets
                // release still run.
                player.stop();
            } catch (Exception e) {
                // not started
            }
            player.release();
            player = null;
        }
    }
}
