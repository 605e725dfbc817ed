package com.welbefen.kit.internal.common.util;

/** Kind of an uploaded file. */
public enum FileType {
    IMAGE, AUDIO, VIDEO, FILE
}
