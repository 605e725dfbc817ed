package com.velnevik.icolleague2.utils.initdata;

/**
 * An entry of the chat "more" panel, from the init config.
 */
public class ChatMoreItem {
    public String id;
    public String title;
    public String norIconName;
    public String selIconName;
    public String appCode;
    public String optionalPara;
}
