/*
 * A plain holder for attachment fields, each with a getter and setter.
 */
package com.velnevik.icolleague2.cmp.message.service.bean;

/**
 * JSON content of an attachment record (md5, file name, size and voice length).
 */
public class AttachBean {
    /**
     * Size and voice length are kept as Strings, as every field is, so callers must parse any
     * number themselves.
     */
    private String fileSize;
    private String fileName;
    private String md5;
    private String time;

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
