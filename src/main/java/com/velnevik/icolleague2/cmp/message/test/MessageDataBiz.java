/*
 * Returns a fixed, hard-coded list of two chat rooms for exercising the chat list without real
 * data; each call builds fresh objects.
 */
package com.velnevik.icolleague2.cmp.message.test;

import com.velnevik.icolleague2.cmp.message.service.vo.ChatRoomUiVo;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: MessageDataBiz
 * @Description: 模拟假数据测试类,请勿用于正式版本
 */
public class MessageDataBiz {
    /**
     * 聊天房间列表的假数据。
     *
     * @return 假的聊天房间列表数据
     */
    public static List<ChatRoomUiVo> getChatRoomList() {
        List<ChatRoomUiVo> roomlist = new ArrayList<ChatRoomUiVo>();
        ChatRoomUiVo vo1 = new ChatRoomUiVo();
        vo1.setChatId("0");
        vo1.setTitle("通知消息");
        vo1.setContent("xx 请求加你为好友");
        // Send times come from the current clock, so each call stamps new times.
        vo1.setSendTime(System.currentTimeMillis());
        vo1.setHeadPicPath("http://www.c168c.com/images/attachement/jpg/site132/20110302/0016ecaae7b30ed8449e1c.jpg");
        roomlist.add(vo1);

        ChatRoomUiVo vo2 = new ChatRoomUiVo();
        vo2.setChatId("1");
        vo2.setTitle("马云");
        vo2.setContent("我丑我自信，有钱就是任性，你想怎么着?");
        // Five seconds before the first room's time, so this room always has the earlier send time
        // of the two.
        vo2.setSendTime(System.currentTimeMillis() - 5000);
        vo2.setHeadPicPath("http://p.3761.com/pic/73431416361858.jpg");
        roomlist.add(vo2);

        return roomlist;
    }
}
