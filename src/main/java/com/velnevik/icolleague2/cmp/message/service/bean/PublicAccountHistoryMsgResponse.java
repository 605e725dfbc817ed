package com.velnevik.icolleague2.cmp.message.service.bean;

import com.velnevik.icolleague2.utils.net.BaseResponse;

import java.util.List;

/**
 * 公众号历史消息
 */

public class PublicAccountHistoryMsgResponse extends BaseResponse {

    /**
     * The account's past messages, alongside the BaseResponse fields.
     */
    public List<MessagePublicAccountHistoryMsg> data;
}
