/*
 * Pairs a smiley's text key with an int image id, set through the constructor or the setters.
 */
package com.welbefen.kit.internal.common.bean.im;

import java.io.Serializable;

/**
 * One smiley: its text key (e.g. "[smile]") and its drawable.
 */
public class ConversationSmiley implements Serializable {

    private static final long serialVersionUID = 1L;

    private String key;
    private int imageID;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getImageID() {
        return imageID;
    }

    public void setImageID(int imageID) {
        this.imageID = imageID;
    }

    /**
     * Leaves key null and imageID 0 until the setters run.
     */
    public ConversationSmiley() {
    }

    public ConversationSmiley(String key, int imageID) {
        this.key = key;
        this.imageID = imageID;
    }
}
