/*
 * Holds an attachment's checksum, file name, size and time text, read and written only through its
 * getters and setters.
 */
package com.velnevik.icolleague2.cmp.message.service.vo;

/**
 * JSON content of an attachment record.
 */
public class AttachContentVo {
    private String md5;
    private String fileName;
    /**
     * Starts at 0 until set; unlike time, which stays null, it cannot be absent.
     */
    private long fileSize;
    private String time;

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
