package com.welbefen.kit;

import com.welbefen.kit.internal.common.bean.UploadFile;

/** An attachment restored from a saved draft (already uploaded when it has an id). */
public class DraftAttachment extends Attachment {

    public DraftAttachment(UploadFile uploadFile) {
        super(uploadFile);
        if (uploadFile != null && uploadFile.getId() > 0) {
            setProgress(100);
        }
    }
}
