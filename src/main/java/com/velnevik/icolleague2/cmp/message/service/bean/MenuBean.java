package com.velnevik.icolleague2.cmp.message.service.bean;

import java.util.List;

/**
 * The menu of a public account's chat (its "menu" JSON): whether it is shown at once (isDisp 1)
 * and its entries.
 */
public class MenuBean {
    public int isDisp;
    public List<PublicAccountMenuBean> menus;
}
