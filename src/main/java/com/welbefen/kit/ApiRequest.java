/*
 * Holds one REST request as plain fields for the kit's sender to read.
 */
package com.welbefen.kit;

import com.welbefen.kit.internal.common.bean.UploadFile;
import com.welbefen.kit.internal.core.MXMethod;

import org.apache.http.NameValuePair;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * One REST request of the kit: path on the server host (or a full URL), verb, form parameters,
 * extra headers and files to upload (multipart).
 */
public class ApiRequest {

    private String url;
    /**
     * GET unless setMethod changes it.
     */
    private MXMethod method = MXMethod.GET;
    private List<NameValuePair> params = new ArrayList<NameValuePair>();
    /**
     * A TreeMap keeps the headers sorted by name.
     */
    private TreeMap<String, String> headers = new TreeMap<String, String>();
    /**
     * Null by default: a request has no files unless setFiles is called.
     */
    private List<UploadFile> files;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public MXMethod getMethod() {
        return method;
    }

    public void setMethod(MXMethod method) {
        this.method = method;
    }

    public List<NameValuePair> getParams() {
        return params;
    }

    public void setParams(List<NameValuePair> params) {
        // Null is replaced with an empty list, so getParams never returns null; the same holds for
        // headers below.
        this.params = params == null ? new ArrayList<NameValuePair>() : params;
    }

    public TreeMap<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(TreeMap<String, String> headers) {
        this.headers = headers == null ? new TreeMap<String, String>() : headers;
    }

    public List<UploadFile> getFiles() {
        return files;
    }

    public void setFiles(List<UploadFile> files) {
        this.files = files;
    }
}
