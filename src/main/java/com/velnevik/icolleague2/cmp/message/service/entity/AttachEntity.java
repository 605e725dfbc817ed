/*
 * Plain mutable holder: every field is read and written through a matching getter and setter with
 * no checks, so any value, null included, is stored as given. Its attachment fields are the same
 * set that MessageEntity also carries.
 */
package com.velnevik.icolleague2.cmp.message.service.entity;

/**
 * One row of attachtbl: a sent or received attachment.
 */
public class AttachEntity {
    private String attachId;
    private String fileName;
    private String filePath;
    private MimeEntityType mimeType;
    private String md5;
    /**
     * Kept as text, not a number, so the caller decides its format; null until set.
     */
    private String voiceTime;
    /**
     * A long, so sizes beyond the int range fit; 0 until set.
     */
    private long fileSize;
    /**
     * Null until set, which is not the same as DEFAULT, whose number is 0.
     */
    private DownloadEntityStatus downloadStatus;
    /**
     * A long that stays 0 until set; no unit is fixed by this class.
     */
    private long addTime;

    public String getAttachId() {
        return attachId;
    }

    public void setAttachId(String attachId) {
        this.attachId = attachId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public MimeEntityType getMimeType() {
        return mimeType;
    }

    public void setMimeType(MimeEntityType mimeType) {
        this.mimeType = mimeType;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getVoiceTime() {
        return voiceTime;
    }

    public void setVoiceTime(String voiceTime) {
        this.voiceTime = voiceTime;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public DownloadEntityStatus getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(DownloadEntityStatus downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }
}
