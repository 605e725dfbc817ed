package com.velnevik.bean;

import java.io.Serializable;

/**
 * One favourite of the user, as the favourites service stores it (the fields the add-favourite
 * request sends, plus id and creation time).
 */
public class CollectionBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;
    public String type;
    public String title;
    public String content;
    public String originatorId;
    public String originatorName;
    public String sourceUri;
    public String sourceName;
    public long createTime;
}
