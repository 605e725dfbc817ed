package com.welbefen.kit;

import com.welbefen.kit.internal.common.bean.UploadFile;

/** An attachment of a circle message being composed: its file, upload progress (percent) and URI. */
public class Attachment {

    private final UploadFile uploadFile;
    private int progress;
    private String uri;

    public Attachment(UploadFile uploadFile) {
        this.uploadFile = uploadFile;
    }

    public UploadFile getUploadFile() {
        return uploadFile;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
