/*
 * Converts a BaseRequest into an OkHttp POST request, copying its URL, headers and entities at
 * construction. Asking the request for its entities is what generates the xmas-json body. A single
 * entity is sent as a URL-encoded form, several as a multipart form.
 */
package com.velnevik.base.xmasnet;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class XmasRequest {

    private String requestUrl = "";


    private Map<String, String> mheaders = new HashMap<String, String>();

    private Map<String, Object> entities = new HashMap<String, Object>();

    /**
     * A null request leaves an empty URL and no headers or entities.
     */
    public XmasRequest(BaseRequest request) {
        if(request != null){
            this.requestUrl = request.getRequestUrl();
            this.mheaders = request.getCustomsHeaders();
            this.entities = request.getCustomsEntities();
        }
    }

    public Request getOkHttpRequest() {
        Request.Builder builder = new Request.Builder();
        //Request header
        if (mheaders != null) {
            for (Map.Entry<String, String> entry : mheaders.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }

        //Request url
        builder.url(requestUrl);

        //Request body
        if (entities != null) {
            // With one entry, normally the xmas-json body alone, the value must be a String
            // because it is cast.
            if (entities.size() == 1) {
                FormBody.Builder formbuilder = new FormBody.Builder();
                for (Map.Entry<String, Object> entry : entities.entrySet()) {
                    formbuilder.add(entry.getKey(), (String) entry.getValue());
                }
                builder.post(formbuilder.build());
            } else {
                // Several entries, for example xmas-json plus uploads, become a multipart form.
                // Strings become text fields, each file of a File[] becomes its own part under the
                // same key, and any other value type is skipped.
                MultipartBody.Builder mubuilder = new MultipartBody.Builder();
                mubuilder.setType(MultipartBody.FORM);
                for (Map.Entry<String, Object> entry : entities.entrySet()) {
                    Object obj = entry.getValue();
                    if (obj instanceof String) {
                        String json = (String) entry.getValue();
                        mubuilder.addFormDataPart(entry.getKey(), json);
                    } else if (obj instanceof File[]) {
                        String key = entry.getKey();
                        File[] files = (File[]) obj;
                        for (File file : files) {
                            RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
                            mubuilder.addFormDataPart(key, file.getName(), fileBody);
                        }
                    }
                }
                builder.post(mubuilder.build());
            }
        }
        // Tagging with the URL lets callers match calls to this request later.
        builder.tag(requestUrl);
        return builder.build();
    }


}
