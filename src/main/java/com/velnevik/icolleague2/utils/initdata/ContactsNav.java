package com.velnevik.icolleague2.utils.initdata;

/**
 * A tab of the contacts page, from the init config.
 */
public class ContactsNav {
    public String id;
    public String title;
    public String icon;
}
