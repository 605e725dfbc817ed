package com.velnevik.icolleague2.utils.cmp.message;

import android.content.Intent;

/**
 * @Title: IGroupController
 * @Description: 群聊相关接口
 */
public interface IGroupController {
    /**
     * 打开群聊界面
     * 
     * @param intent 调用intent
     * @param groupId 群组Id
     */
    public void openGroupChatActivity(Intent intent, String groupId);
}
