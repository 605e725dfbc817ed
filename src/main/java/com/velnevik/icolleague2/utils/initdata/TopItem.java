package com.velnevik.icolleague2.utils.initdata;

/**
 * An entry at the top of the message list, from the init config.
 */
public class TopItem {
    public String title;
    public String icon;
    public String bage;
    public String content;
    public String optionalType;
    public String optionalPara;
    public String appcode;
}
