/*
 * Serializable bean for one chat attachment: its id, file name, URL and size. It has no checks and
 * no derived values.
 */
package com.velnevik.icolleague2.utils.cmp.message;

import java.io.Serializable;

/**
 * An attachment of a chat message; base of the voice attachment.
 */
public class AttachVo implements Serializable {
    private String attachId;
    private String name;
    private String url;
    /**
     * size defaults to 0 when unset, which cannot be told apart from an empty file.
     */
    private long size;

    public String getAttachId() {
        return attachId;
    }

    public void setAttachId(String attachId) {
        this.attachId = attachId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
