/*
 * Sends the kit's file requests through KitApi. It lists the files of a group, source and topic
 * page by page from an offset and reads the answer as a list of FilePO. It deletes one file by id,
 * and it uploads one local file as a POST whose answer is read as one FilePO.
 */
package com.welbefen.kit;

import com.welbefen.kit.internal.common.bean.FilePO;
import com.welbefen.kit.internal.common.bean.UploadFile;
import com.welbefen.kit.internal.common.util.FileQueryType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The kit's circle-file requests. */
public class FileQueryService {

    public void queryFiles(FileQueryType type, int groupId, int sourceId, int topicId, int offset, ApiCallback callback) {
        // The type is sent as its key, and every value is turned into a string by KitApi.params,
        // so an offset of 20 goes out as "20".
        KitApi.get("/api/v1/files", callback, KitApi.list(FilePO.class), "type", type.getKey(), "group_id", groupId,
                "source_id", sourceId, "topic_id", topicId, "offset", offset);
    }

    public void deleteFile(int fileId, ApiCallback callback) {
        KitApi.delete("/api/v1/files/" + fileId, callback, null);
    }

    public void uploadFile(String path, ApiCallback callback) {
        List<UploadFile> files = new ArrayList<UploadFile>();
        files.add(new UploadFile(new File(path)));
        KitApi.upload("/api/v1/files", files, callback, KitApi.bean(FilePO.class));
    }
}
