/*
 * Holds one attachment's data as mutable fields behind plain getters and setters with no checks;
 * isVideo is the only value derived from them.
 */
package com.welbefen.kit.internal.mail.entity;

import java.io.Serializable;

/**
 * An attachment of a mail (downloaded or to upload).
 */
public class MailAttachment implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable across builds as long as later
     * field changes stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    private String filename;
    private String email;
    private String file_path;
    private String thumbail_path;
    /**
     * The only field that a method reads: isVideo tests it.
     */
    private String videoFile;
    private String create_at;
    /**
     * A raw int with no named values in this class; it is 0 until set.
     */
    private int state;
    /**
     * A long, so values beyond Integer.MAX_VALUE fit.
     */
    private long size;
    private String download_url;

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

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public String getThumbail_path() {
        return thumbail_path;
    }

    public void setThumbail_path(String thumbail_path) {
        this.thumbail_path = thumbail_path;
    }

    public String getVideoFile() {
        return videoFile;
    }

    public void setVideoFile(String videoFile) {
        this.videoFile = videoFile;
    }

    public String getCreate_at() {
        return create_at;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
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

    /**
     * True only for a non-null, non-empty videoFile. For example, null and "" both give false,
     * while " " gives true because nothing trims it.
     */
    public boolean isVideo() {
        return videoFile != null && !"".equals(videoFile);
    }
}
