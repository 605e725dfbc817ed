/*
 * Plain holder for one app entry with two text fields and two Drawable fields; the setters store
 * the given references and the getters return the same references.
 */
package com.renrirex.commerceonline.more.entity;

import android.graphics.drawable.Drawable;

/**
 * A related app of the app list: name, description, icon and download QR code.
 */
public class ApkInfo {

    private String appName;
    private String content;
    /**
     * icon and ewmIcon are separate Drawable references, and either is null if it was never set.
     */
    private Drawable icon;
    private Drawable ewmIcon;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public Drawable getEwmIcon() {
        return ewmIcon;
    }

    public void setEwmIcon(Drawable ewmIcon) {
        this.ewmIcon = ewmIcon;
    }
}
