package com.welbefen.kit;

import com.welbefen.kit.api.bean.MXError;

import java.util.ArrayList;

/** Callbacks of uploading the attachments of a circle message. */
public class FileUploader {

    public interface UploadCallback {
        void onComplete(ArrayList<String> uris);

        void onProgress(Attachment attachment, int progress, String indicator);

        void onError(Attachment attachment, MXError error);
    }
}
