package com.velnevik.icolleague2.cmp.message.service.bean;

import java.io.Serializable;

/**
 * An article of a public account message.
 */
public class MessagePublicAccountBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public String title;
    public String summary;
    public String picUrl;
    public String url;
}
