/* Stand-in for multi-image-selector (me.nereo.multi_image_selector, not served): a picked picture. */
package me.nereo.multi_image_selector.bean;

import android.text.TextUtils;

public class Image {
    public String path;
    public String name;
    public long time;
    private boolean unCompressImage;

    public Image() {
    }

    public Image(String path, String name, long time) {
        this.path = path;
        this.name = name;
        this.time = time;
    }

    public boolean isUnCompressImage() {
        return unCompressImage;
    }

    public void setUnCompressImage(boolean unCompressImage) {
        this.unCompressImage = unCompressImage;
    }

    /**
     * Two images are the same picture when their paths are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Image)) {
            return false;
        }
        return TextUtils.equals(this.path, ((Image) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
