package com.velnevik.icolleague2.utils.initdata;

/**
 * Dynamic-password switch of the EMM settings.
 */
public class DynamicodeConfig {
    public String open;
}
