package com.velnevik.icolleague2.utils.core;

/**
 * Reply of the file "upload" endpoint; data is the attachment id.
 */
public class UploadResponseBean {
    public boolean success;
    public String code;
    public String message;
    public String data;
}
