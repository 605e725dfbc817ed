/*
 * Response body for a message's read status: data splits recipients into read and unread lists,
 * each entry giving user id, user name and receive time.
 */
package com.velnevik.icolleague2.cmp.message.service.bean;

import com.velnevik.icolleague2.utils.net.BaseResponse;

import java.util.List;

/**
 * 消息状态详情实体类
 */

public class MessageStatusDetailResponse extends BaseResponse {

    public MessageStatusDetailBean data;

    public class MessageStatusDetailBean {
        public List<MessageStatusBean> read;
        public List<MessageStatusBean> unread;
    }

    public class MessageStatusBean {
        public String userId;
        public String userName;
        public long receiveTime;
    }

}
