/*
 * Mutable holder for one attachment task event; each field has a getter and at least one setter,
 * none of them checked. The success flag has two setters, setSuccess and setIsSuccess, that write
 * the same field, and retry and finish are set through setIsRetry and setIsFinish.
 */
package com.velnevik.icolleague2.cmp.message.service.resource;

/**
 * Progress or result of one attachment upload or download, handed to the IResourceObservers of its attachment.
 */
public class ResourceMessage {
    /**
     * Null until set, so check it before calling getAttr().
     */
    private ResourceTaskMethod method;
    private String chatId;
    private String messageId;
    private String attachId;
    /**
     * Kept beside attachId; neither is derived from the other here.
     */
    private String tempAttachId;
    private String content;
    private String sourceFilePath;
    /**
     * A float with no range check; 0 until set.
     */
    private float progress;
    private boolean success;
    private boolean retry;
    private boolean finish;

    public ResourceTaskMethod getMethod() {
        return method;
    }

    public void setMethod(ResourceTaskMethod method) {
        this.method = method;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getAttachId() {
        return attachId;
    }

    public void setAttachId(String attachId) {
        this.attachId = attachId;
    }

    public String getTempAttachId() {
        return tempAttachId;
    }

    public void setTempAttachId(String tempAttachId) {
        this.tempAttachId = tempAttachId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSourceFilePath() {
        return sourceFilePath;
    }

    public void setSourceFilePath(String sourceFilePath) {
        this.sourceFilePath = sourceFilePath;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isRetry() {
        return retry;
    }

    /**
     * Takes a boxed Boolean: null is stored as false, so a missing value never throws on unboxing.
     */
    public void setIsRetry(Boolean retry) {
        this.retry = retry != null && retry;
    }

    public boolean isFinish() {
        return finish;
    }

    /**
     * Writes the same field that isFinish reads; there is no setFinish.
     */
    public void setIsFinish(boolean finish) {
        this.finish = finish;
    }

    /**
     * Same field as setSuccess; either one may be used.
     */
    public void setIsSuccess(boolean success) {
        this.success = success;
    }
}
