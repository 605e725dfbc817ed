package com.velnevik.icolleague2.utils.initdata;

/**
 * A screen-lock option of the init config: id and its default value.
 */
public class PinItem {
    public String id;
    public String defaultValue;
}
