/*
 * Describes one file attached to a circle message: its id, name, content type, byte size, three
 * URLs and a file type. Every member is a plain accessor with no checks.
 */
package com.welbefen.kit.internal.common.bean.circle;

import com.welbefen.kit.internal.common.bean.AbstractPO;
import java.io.Serializable;

/**
 * A file or picture attached to a circle message.
 */
public class WBNormalMessageAttachmentPO extends AbstractPO {

    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    private String content_type;
    /**
     * A long, so sizes past the int limit of about 2.1 billion still fit; it reads 0 until set.
     */
    private long size;
    /**
     * The download, thumbnail and web URLs are returned exactly as set, with no host prefixing.
     */
    private String download_url;
    private String thumbnail_url;
    private String web_url;
    /**
     * Kept separately from content_type; nothing here derives one from the other.
     */
    private String file_type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent_type() {
        return content_type;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public String getThumbnail_url() {
        return thumbnail_url;
    }

    public void setThumbnail_url(String thumbnail_url) {
        this.thumbnail_url = thumbnail_url;
    }

    public String getWeb_url() {
        return web_url;
    }

    public void setWeb_url(String web_url) {
        this.web_url = web_url;
    }

    public String getFile_type() {
        return file_type;
    }

    public void setFile_type(String file_type) {
        this.file_type = file_type;
    }

}
