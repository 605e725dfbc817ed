package com.velnevik.icolleague2.utils.initdata;

/**
 * EMM settings of the init config (element emm).
 */
public class EMMConfigItem {
    public String open;
    public MDMConfig mdmConfig;
    public DynamicodeConfig dynamicodeConfig;
}
