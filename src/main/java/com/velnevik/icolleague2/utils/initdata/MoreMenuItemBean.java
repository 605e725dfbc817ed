package com.velnevik.icolleague2.utils.initdata;

/**
 * An entry of a browser's more-menu: id, label, and the name of its icon drawable.
 */
public class MoreMenuItemBean {
    public String id;
    public String name;
    public String iconIdName;
}
