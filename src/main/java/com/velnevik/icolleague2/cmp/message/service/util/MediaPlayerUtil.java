/*
 * Plays the chat's short sounds and switches the audio route for voice playback. The notification
 * sound comes from RingtoneManager; the three recording tones share playTone, which builds a fresh
 * ToneGenerator per call and frees it on a helper thread once the tone is over. setMediaMode
 * changes the device-wide AudioManager mode, which stays in effect until set again.
 */
package com.velnevik.icolleague2.cmp.message.service.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.media.ToneGenerator;
import android.net.Uri;

/**
 * Short sounds of the chat: the new-message sound (the device's notification sound), the tones
 * at the start and end of a voice recording and after a voice message played, and the audio mode
 * (earpiece or speaker) used to play voice messages.
 */
public class MediaPlayerUtil {

    /**
     * Length of every tone; playTone also waits this long plus 50 ms before releasing the
     * generator.
     */
    private static final int TONE_LENGTH_MS = 150;

    public static void playNotifyVoice(Context context) {
        // A null context ends the call quietly instead of failing.
        if (context == null) {
            return;
        }
        try {
            Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone ringtone = RingtoneManager.getRingtone(context.getApplicationContext(), uri);
            if (ringtone != null) {
                ringtone.play();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void playStartRecordVoice(Context context) {
        playTone(ToneGenerator.TONE_PROP_BEEP);
    }

    public static void playSendOverRecordVoice(Context context) {
        playTone(ToneGenerator.TONE_PROP_ACK);
    }

    public static void playPlayFinishRecordVoice(Context context) {
        playTone(ToneGenerator.TONE_PROP_BEEP2);
    }

    /**
     * AudioManager.MODE_IN_CALL plays through the earpiece, MODE_NORMAL through the speaker.
     */
    public static void setMediaMode(Context context, int mode) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return;
        }
        audioManager.setMode(mode);
        // The speakerphone follows the mode: MODE_NORMAL turns it on, and any other mode, e.g.
        // MODE_IN_CALL, turns it off.
        audioManager.setSpeakerphoneOn(mode == AudioManager.MODE_NORMAL);
    }

    public static int getMediaMode(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Without an audio service the method reports MODE_NORMAL, the mode that setMediaMode
        // pairs with the speaker.
        if (audioManager == null) {
            return AudioManager.MODE_NORMAL;
        }
        return audioManager.getMode();
    }

    private static void playTone(int tone) {
        try {
            // Half of MAX_VOLUME (100) gives volume 50 on the music stream.
            final ToneGenerator generator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME / 2);
            generator.startTone(tone, TONE_LENGTH_MS);
            // startTone returns at once, so the release waits on its own thread for 150 + 50 = 200
            // ms, giving the tone time to finish before the generator's resources go.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(TONE_LENGTH_MS + 50);
                    } catch (InterruptedException e) {
                    }
                    generator.release();
                }
            }).start();
        } catch (Exception e) {
            // Constructing a ToneGenerator throws a RuntimeException when the audio system cannot
            // supply one; the tone is then skipped.
            e.printStackTrace();
        }
    }
}
