/*
 * Mutable carrier for one attachment task's state, handed to IResourceObserver.notifyMessage: two
 * ids, a progress value and the two flags success and finish. The setters are independent, so
 * nothing ties finish to success or keeps progress in a range; observers check each field.
 */
package com.velnevik.icolleague2.utils.core;

/**
 * Progress or result of one attachment task, handed to the IResourceObservers of its attachment.
 */
public class ResourceMessage {
    /**
     * Both ids start null, so an observer can see either one unset.
     */
    private String tempAttachId;
    private String attachId;
    private float progress;
    private boolean success;
    private boolean finish;

    public String getTempAttachId() {
        return tempAttachId;
    }

    public void setTempAttachId(String tempAttachId) {
        this.tempAttachId = tempAttachId;
    }

    public String getAttachId() {
        return attachId;
    }

    public void setAttachId(String attachId) {
        this.attachId = attachId;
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

    public boolean isFinish() {
        return finish;
    }

    public void setFinish(boolean finish) {
        this.finish = finish;
    }
}
