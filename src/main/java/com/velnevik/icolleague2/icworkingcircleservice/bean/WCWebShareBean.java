/*
 * Holds the shared page's logo, address, source, title and summary, plus its text and creator id,
 * as a serializable value.
 */
package com.velnevik.icolleague2.icworkingcircleservice.bean;

import java.io.Serializable;

/**
 * A shared web page.
 */
public class WCWebShareBean implements Serializable {
    public String shareLogoUrl;
    public String shareUrl;
    public String shareFrom;
    public String shareTitle;
    public String shareContent;
    public String originatorId;
    public String content;
    public int createBy;
}
