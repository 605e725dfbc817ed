/*
 * Represents one selectable picture in the picker by an id, its file path, a thumbnail path and a
 * selection flag, all plain mutable fields.
 */
package com.welbefen.kit.internal.common.bean;

import java.io.Serializable;

/**
 * One picture of the gallery picker.
 */
public class GalleryItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String sdcardPath;
    /**
     * May point at a different file from sdcardPath; nothing here links the two or checks that
     * either exists.
     */
    private String sdcardThumbnailPath;
    /**
     * False by default, so a new item starts unselected until setSeleted(true) is called.
     */
    private boolean seleted;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSdcardPath() {
        return sdcardPath;
    }

    public void setSdcardPath(String sdcardPath) {
        this.sdcardPath = sdcardPath;
    }

    public String getSdcardThumbnailPath() {
        return sdcardThumbnailPath;
    }

    public void setSdcardThumbnailPath(String sdcardThumbnailPath) {
        this.sdcardThumbnailPath = sdcardThumbnailPath;
    }

    public boolean isSeleted() {
        return seleted;
    }

    public void setSeleted(boolean seleted) {
        this.seleted = seleted;
    }

}
