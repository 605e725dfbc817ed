/*
 * String keys shared by code that passes push message data, so the side that sends a value and the
 * side that reads it must use these same constants.
 */
package com.velnevik.icolleague2.push.bean;

public class JQPushConstants {

    /** 推送通知到达、点击时会传递的消息id键**/
    public static final String MSG_ID = "jq_push_msg_id";
    /** 推送通知到达、点击时会传递的消息内容键**/
    public static final String MSG_CONTENT = "jq_push_msg_content";
    /** 推送通过获取到的咨询消息是否在前台显示键 **/
    public static final String MSG_ONLINE = "jq_push_msg_online";
}
