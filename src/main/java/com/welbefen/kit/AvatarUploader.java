package com.welbefen.kit;

import com.welbefen.kit.internal.common.bean.UploadFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Uploads the user's new avatar; the answer is its URL. */
public class AvatarUploader {

    public void uploadAvatar(String path, ApiCallback callback) {
        List<UploadFile> files = new ArrayList<UploadFile>();
        files.add(new UploadFile(new File(path)));
        KitApi.upload("/api/v1/users/current/avatar", files, callback, KitApi.string("avatar_url"));
    }
}
