package com.velnevik.icolleague2.utils.cmp.message;

import android.content.Intent;

/**
 * @Title: IDiscussController
 * @Description: 讨论组相关接口
 */
public interface IDiscussController {
    /**
     * 打开讨论组聊天界面
     * 
     * @param intent 调用intent
     * @param groupId 群组ID
     */
    public void openDiscussChatActivity(Intent intent, String groupId);
}
