/*
 * Builds a multipart form POST whose body reports write progress to a UIProgressListener through
 * ProgressHelper. String values become form fields, and ArrayList values are taken as lists of
 * Files, each added as a file part with a MIME type from FileUtil. The request is tagged with the
 * simple class name. getRequest builds it anew from the stored builder, so headers added through
 * addHeader show up in later builds.
 */
package com.velnevik.icolleague2.utils.net;

import com.velnevik.icolleague2.utils.FileUtil;
import com.velnevik.icolleague2.utils.net.listen.UIProgressListener;
import com.velnevik.icolleague2.utils.net.progress.ProgressHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class UploadFileProgressRequest implements NetWorkRequest {
    private Request.Builder rqtBuilder;

    public UploadFileProgressRequest(LinkedHashMap<String, Object> params, String url, UIProgressListener listener) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        // LinkedHashMap keeps insertion order, so parts appear in the order params were put.
        // Values of any other type are skipped.
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Object object = entry.getValue();
            if (object instanceof String) {
                builder.addFormDataPart(entry.getKey(), (String) entry.getValue());
            } else if (object instanceof ArrayList) {
                for (int i = 0; i < ((ArrayList) object).size(); i++) {
                    // Each element is cast to File, so any other element type throws
                    // ClassCastException from the constructor.
                    File file = (File) ((ArrayList) object).get(i);
                    RequestBody body = RequestBody.create(MediaType.parse(FileUtil.getMIMEType(file)), file);
                    // Both the field name and the filename are the file's name, so "a.jpg" goes
                    // out as a part named "a.jpg".
                    builder.addFormDataPart(file.getName(), file.getName(), body);
                }
            }
        }
        MultipartBody requestBody = builder.build();
        // The tag is "UploadFileProgressRequest", which never matches "GetSsoRequst", so NetWork
        // never copies a session from this response.
        rqtBuilder = new Request.Builder()
                .tag(getClass().getSimpleName())
                .url(url).post(ProgressHelper.addProgressRequestListener(requestBody, listener));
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
