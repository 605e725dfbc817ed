package com.velnevik.icolleague2.utils.core;

/**
 * Reply of the file "upload-v1" endpoint.
 */
public class UploadV1ResponseBean {
    public boolean success;
    public String code;
    public String message;
    public Data data;

    public static class Data {
        public String attachId;
    }
}
