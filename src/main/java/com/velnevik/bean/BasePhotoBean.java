package com.velnevik.bean;

import java.io.Serializable;

/**
 * A picture shown by the big-picture viewer: a network url (with its thumbnail) or a local path.
 */
public class BasePhotoBean implements Serializable {
    public String url;
    public String thumUrl;
    public boolean isNetResource;
    public String userName;
    public String userId;
    public String attachId;
    public int type;
}
