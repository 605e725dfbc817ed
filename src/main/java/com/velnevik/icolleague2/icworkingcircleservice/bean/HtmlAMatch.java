package com.velnevik.icolleague2.icworkingcircleservice.bean;

import java.io.Serializable;

/**
 * A link found in a message text.
 */
public class HtmlAMatch implements Serializable {
    public String href;
    public String content;
}
