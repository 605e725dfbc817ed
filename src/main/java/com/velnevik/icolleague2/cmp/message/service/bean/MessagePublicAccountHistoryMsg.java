package com.velnevik.icolleague2.cmp.message.service.bean;

import java.util.List;

/**
 * A past message of a public account: its time and articles.
 */
public class MessagePublicAccountHistoryMsg {
    public String id;
    public long sendTime;
    public List<MessagePublicAccountBean> data;
}
