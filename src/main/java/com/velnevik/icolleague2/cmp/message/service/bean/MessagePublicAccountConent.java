package com.velnevik.icolleague2.cmp.message.service.bean;

import java.util.List;

/**
 * Content of a public account message: its articles.
 */
public class MessagePublicAccountConent {
    public List<MessagePublicAccountBean> data;
}
