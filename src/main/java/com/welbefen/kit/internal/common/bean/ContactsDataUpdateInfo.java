/*
 * Carries the version, download URL, byte size and MD5 checksum of the downloadable address book
 * as plain settable fields, with no checks between them.
 */
package com.welbefen.kit.internal.common.bean;

import java.io.Serializable;

/**
 * Where and which version of the downloadable company address book is.
 */
public class ContactsDataUpdateInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String version;
    private String file_url;
    /**
     * A long, so sizes above 2147483647 bytes fit; 0 until set.
     */
    private long file_size;
    /**
     * Kept as the string given; nothing here computes or compares a digest.
     */
    private String md5;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getFile_url() {
        return file_url;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public long getFile_size() {
        return file_size;
    }

    public void setFile_size(long file_size) {
        this.file_size = file_size;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

}
