package com.velnevik.icolleague2.utils.initdata;

/**
 * Device-management switch of the EMM settings.
 */
public class MDMConfig {
    public String open;
}
