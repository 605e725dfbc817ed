/*
 * Carries the data for one upload or download: its chat and message, source path and url,
 * attachment ids, media details, and a ResourceTaskResult that starts out non-null.
 * ResourceTaskSet.addTask stamps the added time when the task is queued, and ICResourceClient
 * reads that time and the chat id to choose which task runs next.
 */
package com.velnevik.icolleague2.utils.core;

import android.text.TextUtils;

import com.velnevik.icolleague2.utils.FileUtil;

import java.io.File;
import java.util.Date;

public class ResourceTask {
    private String messageId;
    /**
     * Must equal the key the task was queued under, because pullTodoTask finds the task's set by
     * this value.
     */
    private String chatId;
    private String sourceFilePath;
    private String url;
    /**
     * Null until ResourceTaskSet.addTask sets it; the scheduler compares these times to find the
     * oldest head.
     */
    private Date added;
    private ResourceTaskResult result;
    private ResourceTaskMethod method;


    private String attachId;
    private String tempAttachId;
    private String cont;
    private String audioLenght;
    private AttachmmentType mimeType;
    private int bufferSize;
    /**
     * Boxed and false by default; a null passed to setIsRetry comes back from getIsRetry as null.
     */
    private Boolean isRetry = false;

    public ResourceTask() {
        this.result = new ResourceTaskResult();
    }

    public Date getAdded() {
        return added;
    }

    public String getChatId() {
        return chatId;
    }

    public String getMessageId() {
        return messageId;
    }

    public ResourceTaskMethod getMethod() {
        return method;
    }

    public ResourceTaskResult getResult() {
        return result;
    }


    public String getSourceFilePath() {
        return sourceFilePath;
    }


    public String getUrl() {
        return url;
    }

    public void setAdded(Date added) {
        this.added = added;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setMethod(ResourceTaskMethod method) {
        this.method = method;
    }

    public void setResult(ResourceTaskResult result) {
        this.result = result;
    }


    public void setSourceFilePath(String sourceFilePath) {
        this.sourceFilePath = sourceFilePath;
    }


    public void setUrl(String url) {
        this.url = url;
    }


    public void finalize() throws Throwable {

    }

    /**
     * Returns the text after the last '/', e.g. /sdcard/a/b.jpg gives b.jpg. A path with no '/'
     * comes back whole because lastIndexOf yields -1, and a null or empty path gives null.
     */
    public String getSourceFileName() {
        String strSource = null;
        if (!TextUtils.isEmpty(sourceFilePath)) {
            int endIndex = sourceFilePath.lastIndexOf("/");
            strSource = sourceFilePath.substring(endIndex + 1);
        }
        return strSource;
    }

    public String getAttachId() {
        return attachId;
    }

    public void setAttachId(String attachId) {
        this.attachId = attachId;
    }

    /**
     * sourceFilePath must be set first, since new File(null) throws NullPointerException.
     */
    public String getMime() {

        return FileUtil.getMIMEType(new File(sourceFilePath));
    }

    public String getTempAttachId() {
        return tempAttachId;
    }

    public void setTempAttachId(String tempAttachId) {
        this.tempAttachId = tempAttachId;
    }

    public int getBufferSize() {
        return bufferSize;
    }

    public void setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    public String getAudioLenght() {
        return audioLenght;
    }

    public AttachmmentType getMimeType() {
        return mimeType;
    }

    public void setMimeType(AttachmmentType mimeType) {
        this.mimeType = mimeType;
    }

    public void setAudioLenght(String audioLenght) {
        this.audioLenght = audioLenght;
    }


    public Boolean getIsRetry() {
        return isRetry;
    }

    public void setIsRetry(Boolean isRetry) {
        this.isRetry = isRetry;
    }
}
