/*
 * Builds a multipart form POST for uploading files with plain form fields. String values become
 * form fields, and ArrayList values are taken as lists of Files, each added under one shared field
 * name with a MIME type from FileUtil. The request is tagged with the simple class name.
 * getRequest builds it anew from the stored builder, so headers added through addHeader show up in
 * later builds.
 */
package com.velnevik.icolleague2.utils.net;

import android.text.TextUtils;

import com.velnevik.icolleague2.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class UploadFileRequest implements NetWorkRequest {
    private Request.Builder rqtBuilder;

    public UploadFileRequest(LinkedHashMap<String, Object> params, String url) {
        // Uses "file" as the field name for every file part.
        this(params,url,"file");
    }

    public UploadFileRequest(LinkedHashMap<String, Object> params, String url, String filed) {
        // A null or empty field name falls back to "file".
        if(TextUtils.isEmpty(filed)){
            filed = "file";
        }
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Object object = entry.getValue();
            // Parts keep the map's insertion order, and values that are neither String nor
            // ArrayList are skipped.
            if (object instanceof String) {
                builder.addFormDataPart(entry.getKey(), (String) entry.getValue());
            } else if (object instanceof ArrayList) {
                for (int i = 0; i < ((ArrayList) object).size(); i++) {
                    // Each element is cast to File, so any other element type throws
                    // ClassCastException from the constructor.
                    File file = (File) ((ArrayList) object).get(i);
                    RequestBody body = RequestBody.create(MediaType.parse(FileUtil.getMIMEType(file)), file);
                    // Every file shares the one field name, so two files go out as two "file"
                    // parts told apart by filename.
                    builder.addFormDataPart(filed, file.getName(), body);
                }
            }
        }
        MultipartBody requestBody = builder.build();
        // The tag is "UploadFileRequest", which never matches "GetSsoRequst" in NetWork.
        rqtBuilder = new Request.Builder()
                .tag(getClass().getSimpleName())
                .url(url).post(requestBody);
    }

    @Override
    public Request getRequest() {
        return rqtBuilder.build();
    }

    @Override
    public void addHeader(String name, String value) {
        rqtBuilder.addHeader(name, value);
    }

}
