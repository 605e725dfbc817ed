/*
 * Serializable holder of one news item with four String properties and no logic; values are stored
 * as received.
 */
package com.renrirex.commerceonline.baosteelintroduce.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A company news item of the news feed: title, link, date and picture.
 */
public class News implements Serializable {
    private String title;
    private String newsLink;
    /**
     * pubDate is kept as text, and nothing here parses or formats it.
     */
    private String pubDate;
    /**
     * imgUrl and newsLink are plain strings, and no URL checks are made.
     */
    private String imgUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNewsLink() {
        return newsLink;
    }

    public void setNewsLink(String newsLink) {
        this.newsLink = newsLink;
    }

    public String getPubDate() {
        return pubDate;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
