/*
 * Stand-in for xUtils3's request description (org.xutils.http.RequestParams): URL, body/query
 * parameters and, for downloads, the file to save to.
 */
package org.xutils.http;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {
    private String uri;
    private final Map<String, String> queryParams = new LinkedHashMap<>();
    private final Map<String, String> bodyParams = new LinkedHashMap<>();
    private String saveFilePath;
    private boolean autoRename;
    private long cacheMaxAge;
    private int connectTimeout = 15000;

    public RequestParams() {
    }

    public RequestParams(String uri) {
        this.uri = uri;
    }

    public String getUri() { return uri; }
    public void setUri(String uri) { this.uri = uri; }

    public void addQueryStringParameter(String name, String value) {
        queryParams.put(name, value);
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.put(name, value);
    }

    public void addParameter(String name, Object value) {
        // Any value, a File included, is stored as its text; xUtils3 keeps a File value as a file
        // part to upload.
        bodyParams.put(name, value == null ? null : String.valueOf(value));
    }

    public Map<String, String> getQueryStringParams() { return queryParams; }
    public Map<String, String> getBodyParams() { return bodyParams; }
    public String getSaveFilePath() { return saveFilePath; }
    public void setSaveFilePath(String saveFilePath) { this.saveFilePath = saveFilePath; }
    public boolean isAutoRename() { return autoRename; }
    public void setAutoRename(boolean autoRename) { this.autoRename = autoRename; }
    public long getCacheMaxAge() { return cacheMaxAge; }
    public void setCacheMaxAge(long cacheMaxAge) { this.cacheMaxAge = cacheMaxAge; }
    public int getConnectTimeout() { return connectTimeout; }
    public void setConnectTimeout(int connectTimeout) { this.connectTimeout = connectTimeout; }

    @Override
    public String toString() {
        return uri + " " + queryParams + " " + bodyParams;
    }
}
