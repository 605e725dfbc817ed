package com.velnevik.icolleague2.utils.cmp.message;

import android.content.Intent;

import com.velnevik.icolleague2.utils.cmp.mycontacts.ContactVo;

/**
 * @Title: IPrivateChatController
 * @Description: 聊天相关接口
 */
public interface IPrivateChatController {
    /**
     * 私聊（消息界面弹出)
     * 
     * @param intent 消息意图
     * @param msg 消息实体
     */
    public void openPrivateChatActivity(Intent intent, MessageVo msg);

    /**
     * 私聊(联系人界面弹出)
     * 
     * @param intent 消息意图
     * @param contact 联系人实体
     */
    public void openPrivateChatActivity(Intent intent, ContactVo contact);

}
