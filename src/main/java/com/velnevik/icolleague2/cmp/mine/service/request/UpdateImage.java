/*
 * Builds a multipart upload POST from an ordered map of parameters. String values become plain
 * form fields. A list value is read as files, and each file becomes a part named after the file,
 * with a MIME type from FileUtil. Values of any other type are skipped. The map's insertion order
 * sets the order of the parts.
 */
package com.velnevik.icolleague2.cmp.mine.service.request;

import com.velnevik.icolleague2.utils.FileUtil;
import com.velnevik.icolleague2.utils.net.NetWorkRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class UpdateImage implements NetWorkRequest {
    private Request.Builder rqtBuilder;

    /**
     * Each constant carries a short code returned by getVlaue; for example, USER gives "usr".
     */
    public enum ReqType {
        USER("usr"), CHAT("cht");
        private String value;

        ReqType(String value) {
            this.value = value;
        }

        public String getVlaue() {
            return this.value;
        }

    }

    @SuppressWarnings("unchecked")
    public UpdateImage(LinkedHashMap<String, Object> params, String URL) {
        MultipartBody.Builder multiBuilder = new MultipartBody.Builder();
        multiBuilder.setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Object obj = entry.getValue();
            // Example: {"type"="usr", "files"=[a.jpg]} gives a text field type=usr and one file
            // part named a.jpg, with filename a.jpg.
            if (obj instanceof String) {
                multiBuilder.addFormDataPart(entry.getKey(), (String) entry.getValue());
            } else if (obj instanceof ArrayList) {
                // The cast is unchecked, so a list element that is not a File throws
                // ClassCastException when it is read below.
                ArrayList<File> list = (ArrayList<File>) obj;
                for (int idx = 0; idx < list.size(); idx++) {
                    File file = list.get(idx);
                    // MediaType.parse returns null for a string it cannot parse, and the file part
                    // is then sent without a content type.
                    MediaType mediaType = MediaType.parse(FileUtil.getMIMEType(file));
                    RequestBody fileBody = RequestBody.create(mediaType, file);
                    multiBuilder.addFormDataPart(file.getName(), file.getName(), fileBody);
                }
            }
        }
        // The FORM type set earlier makes this multipart/form-data. build throws
        // IllegalStateException when no part was added, for example on an empty map or one whose
        // values were all skipped.
        RequestBody requestBody = multiBuilder.build();
        rqtBuilder = new Request.Builder().tag(this.getClass().getSimpleName()).url(URL).post(requestBody);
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
