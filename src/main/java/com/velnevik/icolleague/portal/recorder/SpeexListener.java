package com.velnevik.icolleague.portal.recorder;

/**
 * Loudness of the sound being recorded (0-100), for the recording animation.
 */
public interface SpeexListener {

    void recordingVolume(int volume);
}
