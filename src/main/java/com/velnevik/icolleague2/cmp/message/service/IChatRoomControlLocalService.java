package com.velnevik.icolleague2.cmp.message.service;

import com.velnevik.icolleague2.utils.cmp.message.ChatRoomVo;

/**
 * Description :
 * ChatRoomViewService 本地计算服务
 *
 * @Package : com.velnevik.icolleague2.cmp.message.service
 * @ClassName: IChatRoomControlLocalService
 */
public interface IChatRoomControlLocalService {

    //根据Id 获取聊天室
    ChatRoomVo getChatRoomById(String chatRoomId);

    //清除该聊天室的未读消息数
    void clearChatRoomBadgeNum(String chatId);

    //清除系统/通知等消息数目
    long clearSysMessageBadgeNum();

    //聊天数：含群聊的 未读消息数目
    int getTotalBadgeNum();

}
