package com.welbefen.kit.internal.common.util;

/** Download state of a file. */
public enum FileStatus {
    UNDOWNLOAD, DOWNLOADING, DOWNLOADED
}
