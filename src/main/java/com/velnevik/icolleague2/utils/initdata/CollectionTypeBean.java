package com.velnevik.icolleague2.utils.initdata;

/**
 * A collection category of the init config.
 */
public class CollectionTypeBean {
    public String id;
    public String title;
    public String icon;
}
