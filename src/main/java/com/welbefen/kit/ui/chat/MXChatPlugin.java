package com.welbefen.kit.ui.chat;

import android.content.Context;
import android.view.View;

/**
 * A plug-in of the chat room's app panel (e.g. the contact card): its name, key and icon, how it
 * composes its messages and how it shows a received one.
 */
public abstract class MXChatPlugin {

    private String name;
    private String key;
    private int drawableID;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getDrawableID() {
        return drawableID;
    }

    public void setDrawableID(int drawableID) {
        this.drawableID = drawableID;
    }

    /** Composes the plug-in's message(s) and hands them to the sender. */
    public abstract void createPluginMessage(Context context, MXChatPluginMessageSender sender);

    /** The view of a received plug-in message (its JSON body). */
    public abstract View getPluginView(Context context, String pluginMessage);
}
