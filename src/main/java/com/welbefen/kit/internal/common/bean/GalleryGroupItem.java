/*
 * Describes one picker folder: its id, display name, a thumbnail path, how many pictures it holds
 * and a latest date-added value, all plain mutable fields with no derived logic.
 */
package com.welbefen.kit.internal.common.bean;

import java.io.Serializable;

/**
 * One folder (bucket) of the gallery picker.
 */
public class GalleryGroupItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String groupID;
    private String name;
    private String groupThumbnailPath;
    /**
     * Starts at 0 and is never recomputed here, so whoever builds the folder list must set it.
     */
    private int groupPictureCount;
    /**
     * An int, so any value the caller stores must fit below 2147483647; 0 when unset.
     */
    private int latestDateAdded;

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGroupThumbnailPath() {
        return groupThumbnailPath;
    }

    public void setGroupThumbnailPath(String groupThumbnailPath) {
        this.groupThumbnailPath = groupThumbnailPath;
    }

    public int getGroupPictureCount() {
        return groupPictureCount;
    }

    public void setGroupPictureCount(int groupPictureCount) {
        this.groupPictureCount = groupPictureCount;
    }

    public int getLatestDateAdded() {
        return latestDateAdded;
    }

    public void setLatestDateAdded(int latestDateAdded) {
        this.latestDateAdded = latestDateAdded;
    }

}
