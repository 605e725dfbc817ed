/*
 * Holds the thumbnail, normal and original URLs for one image, a flag for whether the original has
 * loaded, and an optional listener with one callback per URL size. The class only stores the
 * listener; none of its own methods call it.
 */
package com.welbefen.kit.internal.common.bean;

import java.io.Serializable;

public class ImageUrl implements Serializable {
    private static final long                 serialVersionUID = -4698135291020300379L;
    private String                            thumbnailUrl;
    private String                            normalUrl;
    private String                            orignalUrl;
    /**
     * Starts false and changes only through setLoadedOrg.
     */
    private boolean                           isLoadedOrg      = false;
    private ImageUrlLoadedListener listener;

    public ImageUrlLoadedListener getListener() {
        return listener;
    }

    public String getNormalUrl() {
        return normalUrl;
    }

    public String getOrignalUrl() {
        return orignalUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    /**
     * True only for a non-null, non-empty original URL; an empty string counts as missing.
     */
    public boolean haveOrgUrl() {
        if ( null != orignalUrl && !"".equals(orignalUrl) ) {
            return true;
        }
        return false;
    }

    public boolean isLoadedOrg() {
        return isLoadedOrg;
    }

    public void setListener(ImageUrlLoadedListener listener) {
        this.listener = listener;
    }

    public void setLoadedOrg(boolean isLoadedOrg) {
        this.isLoadedOrg = isLoadedOrg;
    }

    public void setNormalUrl(String normalUrl) {
        this.normalUrl = normalUrl;
    }

    public void setOrignalUrl(String orignalUrl) {
        this.orignalUrl = orignalUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    /**
     * Each callback receives the new URL for its own size.
     */
    public interface ImageUrlLoadedListener {
        void onOrgnalUrlLoaded(String newUrl);

        void onNormalUrlLoaded(String newUrl);

        void onThumbnailUrlLoaded(String newUrl);
    }
}
