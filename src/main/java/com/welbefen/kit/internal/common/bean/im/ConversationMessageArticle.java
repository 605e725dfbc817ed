/*
 * Holds one article of a public account's news message and can fill an article's text fields from
 * a fastjson JSONObject. The message and conversation ids are set only through their setters.
 */
package com.welbefen.kit.internal.common.bean.im;

import com.alibaba.fastjson.JSONObject;
import java.io.Serializable;

/**
 * One article of a public account's news message.
 */
public class ConversationMessageArticle implements Serializable {

    private static final long serialVersionUID = 1L;

    private int messageID;
    private int conversationID;
    private String title;
    private String description;
    private String image_url;
    private String url;
    private String app_url;

    public int getMessageID() {
        return messageID;
    }

    public void setMessageID(int messageID) {
        this.messageID = messageID;
    }

    public int getConversationID() {
        return conversationID;
    }

    public void setConversationID(int conversationID) {
        this.conversationID = conversationID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getApp_url() {
        return app_url;
    }

    public void setApp_url(String app_url) {
        this.app_url = app_url;
    }

    /**
     * Writes into the article passed in, not into the object it is called on, and returns that
     * same article. Only title, description, image_url, url and app_url are read: a missing key
     * gives null, and messageID and conversationID are left untouched. For example,
     * x.convertFromJson(a, {"title":"T"}) sets a's title to T and its other four text fields to
     * null.
     */
    public ConversationMessageArticle convertFromJson(ConversationMessageArticle article, JSONObject json) {
        article.setTitle(json.getString("title"));
        article.setDescription(json.getString("description"));
        article.setImage_url(json.getString("image_url"));
        article.setUrl(json.getString("url"));
        article.setApp_url(json.getString("app_url"));
        return article;
    }
}
