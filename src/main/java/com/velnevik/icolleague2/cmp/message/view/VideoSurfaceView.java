/*
 * Ties a MediaPlayer's life to the view's surface. setVideoPath drops any current player and opens
 * a new one if the surface exists; otherwise surfaceCreated opens it later, and surfaceDestroyed
 * releases it. openVideo prepares asynchronously, so start() plays at once only when prepared is
 * set and otherwise leaves startWhenPrepared for onPrepared to act on; pause() clears that flag.
 * playComplete is set by the completion callback and cleared by each start().
 */
package com.velnevik.icolleague2.cmp.message.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Plays one short video file on a SurfaceView (muted if asked). Playback starts once both the
 * file is set and the surface exists.
 */
public class VideoSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    private MediaPlayer mediaPlayer;
    private String videoPath;
    private boolean silence;
    private boolean surfaceReady;
    private boolean prepared;
    private boolean playComplete;
    /**
     * Set when start() arrives before preparation ends; release() keeps it, so a pending start
     * survives reopening.
     */
    private boolean startWhenPrepared;

    public VideoSurfaceView(Context context) {
        super(context);
        init();
    }

    public VideoSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        getHolder().addCallback(this);
    }

    public void setVideoPath(String path, Boolean isSilence) {
        this.videoPath = path;
        // A null flag means sound on.
        this.silence = isSilence != null && isSilence;
        // Releases the player for the previous path before the new one is opened.
        release();
        if (surfaceReady) {
            openVideo();
        }
    }

    public void start() {
        playComplete = false;
        if (mediaPlayer != null && prepared) {
            mediaPlayer.start();
        } else {
            startWhenPrepared = true;
        }
    }

    public void pause() {
        startWhenPrepared = false;
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public boolean isPlaying() {
        // Checking prepared first keeps calls away from a player that has not finished preparing.
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    public boolean isPlayComplete() {
        return playComplete;
    }

    private void openVideo() {
        if (videoPath == null) {
            return;
        }
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDisplay(getHolder());
            mediaPlayer.setDataSource(videoPath);
            if (silence) {
                mediaPlayer.setVolume(0f, 0f);
            }
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    prepared = true;
                    if (startWhenPrepared) {
                        mp.start();
                    }
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    playComplete = true;
                }
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            release();
        }
    }

    private void release() {
        prepared = false;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mediaPlayer = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        // After the surface comes back, the video is prepared again from the beginning and plays
        // only if startWhenPrepared is still set.
        if (mediaPlayer == null) {
            openVideo();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        release();
    }
}
