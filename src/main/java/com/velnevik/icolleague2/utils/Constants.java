/*
 * Holds the broadcast action names, request and flag codes, and string keys that other parts of
 * the app share, so that senders and receivers agree on the same values. Most actions come in
 * pairs: a bare constant, and a getter that, given a Context, returns the app's package name plus
 * "." plus the same suffix, falling back to the bare constant when the Context is null. A sender
 * and a receiver only match when both build the action the same way. Mixing the getter with the
 * bare constant, or passing null on one side only, yields two different strings. The numeric codes
 * form groups whose values overlap across groups.
 */
package com.velnevik.icolleague2.utils;

import android.content.Context;

public class Constants {
    /**
     * 启动服务时加载数据
     */
    public static final String INIT_CONTROLLER_ACTION = "com.velnevik.icolleague2.INIT_ACTION"; //初始化登录action
    /**
     * 清除未读
     */
    public static final String CLEAR_MESSAGE_ACTION = "CLEAR_MESSAGE_ACTION";
    /**
     * 会话超时
     */
    public static final String SESSION_TIME_OUT_RECEIVER_ACTION = "SESSION_TIME_OUT_RECEIVER_ACTION";
    /**
     * For a package named a.b this returns a.b.SESSION_TIME_OUT_RECEIVER_ACTION, while a null
     * Context gives only SESSION_TIME_OUT_RECEIVER_ACTION.
     */
    public static String getSessionTimeOutReceiverAction(Context mContext) {
        if (mContext == null) return SESSION_TIME_OUT_RECEIVER_ACTION;
        return mContext.getPackageName() + ".SESSION_TIME_OUT_RECEIVER_ACTION";
    }
    /**
     * 更新未读
     */
    public static final String UPDATE_UNREAD_RECEIVER_ACTION 	= "com.velnevik.icolleague.emm.UPDATE_UNREAD_RECEIVER_ACTION";
    /**
     * The fully qualified action just above has no Context getter, so it is the same string in
     * every package; this one is paired with getMessageUnReadNumAction.
     */
    public static final String MESSAGE_UN_READ_ACTION 			= "MESSAGE_UN_READ_ACTION";
    public static String getMessageUnReadNumAction(Context mContext) {
        if (mContext == null) return MESSAGE_UN_READ_ACTION;
        return  mContext.getPackageName() + ".MESSAGE_UN_READ_ACTION";
    }
    /**
     * Each getter repeats its suffix as a literal instead of reusing its constant, so changing a
     * constant's value without editing the matching literal makes the Context and null-Context
     * forms differ.
     */
    public static String getClearMessageAction(Context mContext) {
        if (mContext == null) return CLEAR_MESSAGE_ACTION;
        return  mContext.getPackageName() + ".CLEAR_MESSAGE_ACTION";
    }
    /**
     * 设置工作圈发送的intent
     */
    public static final String WC_INTENT_ACTION = "WC_INTENT_ACTION";
    /**
     * Holds text, not a number, although its name ends in REQUEST_CODE.
     */
    public static final String WC_INTENT_REQUEST_CODE = "WC_INTENT_REQUEST_CODE";
    public static String getWcIntentAction(Context mContext) {
        if (mContext == null) return WC_INTENT_ACTION;
        return  mContext.getPackageName() + ".WC_INTENT_ACTION";
    }
    /**
     * 会话列表更新
     */
    public static final String UPDATE_CHATLIST_RECEIVER_ACTION = "UPDATE_CHATLIST_RECEIVER_ACTION";
    public static String getUpdateChatlistReceiverAction(Context mContext) {
        if (mContext == null) return UPDATE_CHATLIST_RECEIVER_ACTION;
        return  mContext.getPackageName() + ".UPDATE_CHATLIST_RECEIVER_ACTION";
    }
    /**
     * 关闭会话窗口
     */
    public static final String CLOSE_CHAT_RECEIVER_ACTION = "CLOSE_CHAT_RECEIVER_ACTION";
    public static String getCloseChatReceiverAction(Context mContext) {
        if (mContext == null) return CLOSE_CHAT_RECEIVER_ACTION;
        return  mContext.getPackageName() + ".CLOSE_CHAT_RECEIVER_ACTION";
    }
    /**
     * 通知服务action
     */
    public static final String NOTICE_SERVICE_ACTION = "NOTICE_SERVICE";
    /**
     * The value drops the _ACTION ending of the constant's name, and the getter appends the same
     * NOTICE_SERVICE suffix.
     */
    public static String getNoticeServiceAction(Context mContext) {
        if (mContext == null) return NOTICE_SERVICE_ACTION;
        return  mContext.getPackageName() + ".NOTICE_SERVICE";
    }
    /**
     * app内置浏览器切换语音播放器action
     */
    public static final String START_PLAY_VOICE_RECEIVER_ACTION = "START_PLAY_VOICE_ACTION";
    public static String getStartPlayVoiceReceiverAction(Context mContext) {
        if (mContext == null) return START_PLAY_VOICE_RECEIVER_ACTION;
        return  mContext.getPackageName() + ".START_PLAY_VOICE_ACTION";
    }
    /**
     * 更新未读消息数action
     */
    public static final String UPDATE_UNREAD_NUM_ACTION    = "UPDATE_UNREAD_NUM_ACTION";
    public static String getUpdateUnreadNumAction(Context mContext) {
        if (mContext == null) return UPDATE_UNREAD_NUM_ACTION;
        return  mContext.getPackageName() + ".UPDATE_UNREAD_NUM_ACTION";
    }
    /**
     * 发送Expand消息Action
     */
    public static final String SEND_EXPAND_MESSAGE_ACTION    = "SEND_EXPAND_MESSAGE_ACTION";
    public static String getSendExpandMessageAction(Context mContext) {
        if (mContext == null) return SEND_EXPAND_MESSAGE_ACTION;
        return  mContext.getPackageName() + ".SEND_EXPAND_MESSAGE_ACTION";
    }
    /**
     *切换fragment action
     */
    public static final String SET_CURRENT_FRAGMENT_ACTION = "SET_CURRENT_FRAGMENT_ACTION";
    public static String getSetCurrentFragmentAction(Context mContext) {
        if (mContext == null) return SET_CURRENT_FRAGMENT_ACTION;
        return  mContext.getPackageName() + ".SET_CURRENT_FRAGMENT_ACTION";
    }
    /**
     * 工作圈消息发送成功
     */
    public static final String WC_UPDATE_ACTION = "WC_UPDATE_ACTION";
    public static String getWcUpdateAction(Context mContext) {
        if (mContext == null) return WC_UPDATE_ACTION;
        return  mContext.getPackageName() + ".WC_UPDATE_ACTION";
    }
    /**
     * 工作圈消息发送成功
     */
    public static final String WC_UPDATE_ACTION2 = "WC_UPDATE_ACTION2";
    /**
     * Carries the same description as WC_UPDATE_ACTION but is a separate string, so a receiver
     * registered for one does not get broadcasts of the other.
     */
    public static String getWcUpdateAction2(Context mContext) {
        if (mContext == null) return WC_UPDATE_ACTION2;
        return  mContext.getPackageName() + ".WC_UPDATE_ACTION2";
    }
    /**
     * 内置浏览器控制应用中心title
     */
    public static final String APPSTORE_WEB_ACTIVITY_ACTION = "SET_APPBAR_SHOW";
    /**
     * The value and the getter suffix are SET_APPBAR_SHOW, which differs from the constant's name.
     */
    public static String getAppstoreWebActivityAction(Context mContext) {
        if (mContext == null) return APPSTORE_WEB_ACTIVITY_ACTION;
        return  mContext.getPackageName() + ".SET_APPBAR_SHOW";
    }
    /**
     * 首页消息action
     */
    public static final String WM_INDEX_MESSAGE = "WM_INDEX_MESSAGE";
    public static String getIndexMessage(Context mContext) {
        if (mContext == null) return WM_INDEX_MESSAGE;
        return  mContext.getPackageName() + ".WM_INDEX_MESSAGE";
    }
    /**
     * 首页消息JSON action
     */
    public static final String WM_INDEX_MESSAGE_JSON = "WM_INDEX_MESSAGE_JSON";
    public static String getIndexMessagejSON(Context mContext) {
        if (mContext == null) return WM_INDEX_MESSAGE_JSON;
        return  mContext.getPackageName() + ".WM_INDEX_MESSAGE_JSON";
    }

    /**
     * 拨打电话
     */
    public static final int FLAG_CHOOSE_PHONE = 0X06;

    //选择图片
    public static final int FLAG_CHOOSE_IMG = 0X05;
    /**
     * This run of request codes spans 0x32 (50) to 0x3C (60), each value distinct; a new code
     * should avoid these and the other codes in the same group.
     */
    public static final int REQUEST_CHOOSE_IMAGE = 0X32;//选择图片
    public static final int REQUEST_TAKE_PHOTO = 0X33;//拍照……
    public static final int REQUEST_CHOOSE_FILE = 0X34;
    public static final int REQUEST_RECORD_VIDEO = 0X35;//录制视频

    /**
     * Equals BROWSE_MEMBER, so the numbers alone cannot tell the two apart.
     */
    public static final int NORMAL_NOTIFY_SEQUENCE = 0x00; //普通通知

    public static final int REQUEST_RECORD_NAME = 0X36;
    public static final int REQUEST_RECORD_CARD = 0X37;//发送名片请求
    /**
     * A string key, not a request code, although it sits among the request codes.
     */
    public static final String REQUEST_EXTRA_RECORD_APPSTORE_CONTENT = "content";//发送应用中心content
    public static final int REQUEST_RECORD_APPSTORE = 0X38;//发送应用中心请求
    public static final int REQUEST_RECORD_LOCATION = 0X39;//发送位置请求
    public static final int REQUEST_RECORD_RED_PACKET_SINGLE = 0X3B;//发送个人红包请求
    public static final int REQUEST_RECORD_RED_PACKET_GROUP = 0X3C;//发送群组红包请求
    /**
     * 0x1E is 30.
     */
    public static final int FINISHACTIVITY = 0x1E;

    /**
     * Member-list modes 0 to 3; 0x01 also equals OUTERUSER_INVISIBLE, so these values are unique
     * only within this group.
     */
    public static final int BROWSE_MEMBER = 0x00; //浏览群成员
    public static final int DELETE_MEMBER = 0x01; //删除群成员
    public static final int SET_MANAGER   = 0x02; //设置管理员
    public static final int TRANSFER_OWNER = 0x03; //转让群主

    /**
     * 0x23 to 0x26 are 35 to 38.
     */
    public static final int CHOSEMEMBERMODE = 0X23;
    public static final int CHOSETRANSMIT = 0X24;
    public static final int THIRTPARTTRANSMIT = 0X25;
    public static final int THIRTPARTSHARE = 0X26;

    /**
     * Visibility values start at 1, so 0 matches neither of them.
     */
    public static final int OUTERUSER_INVISIBLE = 0x01; // 外部人员，不可见
    public static final int OUTERUSER_VISIBLE   = 0x02; // 外部人员，可见

    public static final String SHARE_TO_COLLECTION   = "SHARE_TO_COLLECTION"; //收藏
    public static final String COPY_TO_CLIPBOARD   = "COPY_TO_CLIPBOARD"; //复制到剪切板
    public static final String SHARE_TO_COLLEAGUE   = "SHARE_TO_COLLEAGUE"; //转发给同事
    public static final String SHARE_TO_WC   = "SHARE_TO_WC"; //分享到工作圈

    /**
     * Together with 0x05 and 0x06 above, the flag codes are 5, 6, 7, 8, 20 (0x14) and 22 (0x16).
     */
    public static final int FLAG_MODIFY_FINISH = 0X07;
    public static final int FLAG_TRANSMIT = 0X16;
    public static final int FLAG_CHOOSE_FILE = 0X08;

    public static final int FLAG_CHOOSE_MEMBER = 0X14;
    public static final String 	ICOLLEAGUE2_TAG						= "icolleague2.TAG";
    /**
     * These hold key names, not a host or port value.
     */
    public static final String MPC2_HOST = "mpc2-host";
    public static final String MPC2_PORT = "mpc2-port";

    public static final String UPDATE_CICLEUNREAD_NUM_ACTION = "UPDATE_CICLEUNREAD_NUM_ACTION";
    public static final String UPDATE_CICLEUPDATE_ACTION = "UPDATE_CICLEUPDATE_ACTION";
    /**
     * Same pattern as the other getters: a.b.UPDATE_CICLEUNREAD_NUM_ACTION with a Context, the
     * bare name without one.
     */
    public static String getCicleUnreadNumAction(Context mContext) {
        if (mContext == null) return UPDATE_CICLEUNREAD_NUM_ACTION;
        return  mContext.getPackageName() + ".UPDATE_CICLEUNREAD_NUM_ACTION";
    }
    public static String getCicleUnreadUpdateAction(Context mContext) {
        if (mContext == null) return UPDATE_CICLEUPDATE_ACTION;
        return  mContext.getPackageName() + ".UPDATE_CICLEUPDATE_ACTION";
    }

}
