/*
 * Declares business-message handling: JSON or arbitrary objects are processed, typed string
 * messages return an int result, and pushed message JSON or the list screen are turned into
 * Intents for the caller to start.
 */
package com.velnevik.icolleague2.utils.cmp.bizmessage;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

/**
 * @Description: 业务消息接口
 **/

public interface ICBizMessageController {
    /**
     * 处理JSON格式的业务消息
     */
    public void processBiz(JSONObject bizJson);

    public void processBiz(Object obj);

    /**
     * 业务消息处理
     */
    public int processBizMsg(String type, String content);

    /**
     * 特定格式业务消息处理
     */
    public int processGuosenMsg(String type, String content);

    /**
     * 根据正推消息 跳转到对应的 bizmessage
     */
    public Intent getBizIntentByMessage(Context context, String msgJson);

    /**
     * 获取业务消息列表 intent
     */
    public Intent getBizMessageListIntent(Context context);
}
