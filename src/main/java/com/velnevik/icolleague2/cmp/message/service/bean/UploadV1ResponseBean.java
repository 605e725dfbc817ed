package com.velnevik.icolleague2.cmp.message.service.bean;

/**
 * Reply of the attachment "upload-v1" endpoint.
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
