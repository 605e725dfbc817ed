package com.velnevik.icolleague2.cmp.message.service.bean;

/**
 * Reply of the attachment "upload" endpoint; data is the attachment id.
 */
public class UploadResponseBean {
    public boolean success;
    public String code;
    public String message;
    public String data;
}
