package com.velnevik.icolleague2.utils.initdata;

/**
 * The XiaoYu keys of the init config.
 */
public class XiaoYuDataBean {
    public String mCompanyKeyId;
    public String mCompanyToken;
}
