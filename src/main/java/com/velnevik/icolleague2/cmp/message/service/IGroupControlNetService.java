package com.velnevik.icolleague2.cmp.message.service;

import com.velnevik.icolleague2.utils.cmp.mycontacts.ContactVo;

import java.util.List;

/**
 * Description :
 * 群组网络服务接口
 *
 * @Package : com.velnevik.icolleague2.cmp.message.service
 * @ClassName: IGroupControlNetService
 */
public interface IGroupControlNetService {

    /**
     * 发送建主群-自定义讨论组
     * @param conversationId String 群Id
     * @param chatType int
     * @param groupIsOpen boolean 是否公开
     * @param title String 群名称
     * @param notice String 群公告内容
     * @param contacts List<ContactVo> 群成员信息
     */
    void sendGroupChatRequest(String conversationId, int chatType, boolean groupIsOpen, String title, String notice, List<ContactVo> contacts);
}
