/*
 * Holds the data for one upload or download of a local file: its chat and message ids, direction,
 * file path, server and client attachment ids, media details and a result object. ICResourceClient
 * schedules the task by its added time and chat id, and ICResourceControl copies its fields into
 * ResourceMessage updates.
 */
package com.velnevik.icolleague2.cmp.message.service.resource;

import android.text.TextUtils;

import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;
import com.velnevik.icolleague2.utils.FileUtil;

import java.io.File;
import java.util.Date;

/**
 * Function 任务
 * Describe 每个任务都是上传或则下载关联到一个文件。文件相关的路径是必填项
 */
public class ResourceTask {
    public void finalize() throws Throwable {

    }

    /**
     * Must be set before the task is queued, because scheduling compares getAdded().getTime()
     * across sessions.
     */
    private Date added; // 创建时间
    private String chatId;
    private String messageId;
    private ResourceTaskMethod method; // 方式
    private String sourceFilePath; // 源文件路径，包含文件名称
    private String audioLenght;
    private String url;
    private int bufferSize;//图片大小
    /**
     * Boxed Boolean defaulting to false; it is passed through to the finished message as is.
     */
    private Boolean isRetry = false;
    /**
     * Starts as a new result object, so getResult does not return null unless setResult(null) is
     * called. Completion reporting reads isResult from it.
     */
    private ResourceTaskResult result = new ResourceTaskResult(); // 资源任务结果
    private String attachId;
    private IcolleagueProtocol.AttachmmentType mimeType;
    /**
     * Copied into each ResourceMessage, where it is the key used to find observers.
     */
    private String tempAttachId;
    private String cont;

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

    /**
     * 返回下载或上传结果
     */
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

    public String getSourceFileName() {
        String fileName = null;
        // Takes the text after the last slash. "a/b/c.jpg" gives "c.jpg"; a path with no slash is
        // returned whole, because lastIndexOf gives -1; a null or empty path gives null.
        if (!TextUtils.isEmpty(sourceFilePath)) {
            int i = sourceFilePath.lastIndexOf("/");
            fileName = sourceFilePath.substring(i + 1);
        }
        return fileName;
    }

    public String getAttachId() {
        return attachId;
    }

    public void setAttachId(String attachId) {
        this.attachId = attachId;
    }

    /**
     * 取多媒体类型
     */
    public String getMime() {
        // Requires sourceFilePath to be set, because new File throws NullPointerException for a
        // null path.
        return FileUtil.getMIMEType(new File(sourceFilePath));
    }

    /**
     * 自动生成的资源ID(客户端)
     */
    public String getTempAttachId() {
        return tempAttachId;
    }

    public void setTempAttachId(String tempAttachId) {
        this.tempAttachId = tempAttachId;
    }

    /**
     * 返回图片或视频大小
     */
    public int getBufferSize() {
        return bufferSize;
    }

    public void setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    /**
     * 返回音频时长
     */
    public String getAudioLenght() {
        return audioLenght;
    }

    public IcolleagueProtocol.AttachmmentType getMimeType() {
        return mimeType;
    }

    public void setMimeType(IcolleagueProtocol.AttachmmentType mimeType) {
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

    public void setCont(String cont) {
        this.cont = cont;
    }

    public String getCont() {
        return cont;
    }
}
