/*
 * getVlaue returns the explicit number, not the ordinal, so reordering the constants keeps each
 * stored number.
 */
package com.velnevik.icolleague2.cmp.message.service.entity;

/**
 * Download state of a message attachment.
 */
public enum DownloadEntityStatus {
    DEFAULT(0),
    DOWNLOAD_SUCCESS(1),
    DOWNLOAD_FAIL(2),
    DOWNLOADING(3);

    private int value;

    private DownloadEntityStatus(int value) {
        this.value = value;
    }

    public int getVlaue() {
        return value;
    }
}
