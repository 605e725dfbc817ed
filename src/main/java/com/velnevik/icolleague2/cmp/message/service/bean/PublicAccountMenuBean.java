package com.velnevik.icolleague2.cmp.message.service.bean;

import java.util.List;

/**
 * An entry of a public account's menu: a sub-menu (children) or, with type 2, a page to open.
 */
public class PublicAccountMenuBean {
    public String name;
    public int type;
    public String url;
    public List<PublicAccountMenuBean> children;
}
