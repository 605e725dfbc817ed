package com.velnevik.icolleague.portal.recorder;

/**
 * Called when a voice clip has finished playing (or was stopped).
 */
public interface SpeexPlayerListener {

    void stopPlay();
}
