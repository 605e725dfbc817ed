/*
 * Declares the message module facade: database init and service start, login, logout and
 * disconnect, lookups and edits of chat rooms and members, Intent factories for chat, search,
 * video and sharing screens, and direct sends. Login reports back through the ICLoginCallback of
 * this package, not the same-named type one package up.
 */
package com.velnevik.icolleague2.utils.cmp.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.velnevik.bean.BasePhotoBean;
import com.velnevik.icolleague2.utils.cmp.appstore.AppMsgVo;

import java.util.ArrayList;
import java.util.List;

public interface IMessageController {

    public void initMessageDb();

    public void startMessageManagerServic(Context context);

    public void loginIC(ICLoginCallback icLoginCallback);

    /**
     * Credential login; the other overload takes only the callback.
     */
    public void loginIC(String username, String password, Context context, ICLoginCallback icLoginCallback);

    /**
     * Logout comes in three forms: Context only, Context with an int logoutType, and an SSO
     * variant taking an Activity.
     */
    public void logoutIC(Context context);

    public void logoutIC_SSO(Activity activity);

    public void refreshMessageList();

    /**
     * 注销EMM后，同时退出消息组件
     */
    public void logoutIC(Context context, int logoutType);

    public void disConnection();

    public void notifiedToRefresh(Activity mActivity);

    public int queryTotalChatNoticeCount();

    public void updateBusinessNoTitle();

    /**
     * 获取IC中包含该联系人的会话
     *
     * @param contactId 联系人id
     * @param state     联系人状态
     */
    public ChatRoomVo getCharRoomByCreateId(String contactId, int state);

    public ChatRoomVo getChatRoomVo(String chatId);

    public List<ChatRoomVo> getCharRoomList();

    /**
     * Takes the chat type as a plain int, not a ChatType.
     */
    public ArrayList<ChatRoomVo> getChatListByType(int type);

    public ArrayList<ChatRoomVo> queryListByChatTypeLikeManager(int type, String chatName);

    public Intent getChatIntent(Context mContext);

    public Intent getChatShareToActivityIntent(Context context);

    public Intent getColleagueSearchActivity(Context context);

    public Intent getPlayVideoIntent(Context context);

    /**
     * openbigiamge 指定位置
     */
    public void openBigImage(Context context, int position, ArrayList<BasePhotoBean> imageList);

    /**
     * openbigiamge 单个图片
     */
    public void openBigImage(Context context, ArrayList<BasePhotoBean> imageList);

    /**
     * Members of one chat as ChatMemberVo, each with a MemberLevel and ActiveStatus.
     */
    public List<ChatMemberVo> queryChatMemberVoList(String chatId);

    public void dismissChatRoom(String chatId);

    public void clearChatRoomBadgeNum(String chatId);

    /**
     * Takes an AppMsgVo from the appstore package, linking app messages to chat rooms.
     */
    public void updateChatRoomByAppMsgVo(AppMsgVo appMsgVo);

    /**
     * Paired with notLikeQueryByType, which takes the same type and findKey.
     */
    public ArrayList<ChatRoomVo> likeQueryByType(int type, String findKey);

    public ArrayList<ChatRoomVo> notLikeQueryByType(int type, String findKey);

    public void openGroupChatActivity(Context mContext, String toCharId);

    public Intent getVideoIntent(Context context);

    public Intent getOfficeAccountChatInfoIntent(Context context);

    /**
     * Needs an Activity, as do both expand sends below.
     */
    public void sendPrivateChat(String userId, String userName, Activity mContext);

    /**
     * 供外部跳转调用
     *
     * @param id       标识
     * @param iconUrl  图片
     * @param title    标题
     * @param content  内容
     * @param txtColor 字体色
     * @param mContext 当前Activity
     */
    public void sendExpandMsg(int id, String iconUrl, String title, String content, String txtColor, Activity mContext);

    /**
     * Sends a file attachment given a local path and a uniqueFileName, plus title and content.
     */
    public void sendExpandAttach(String title, String content, String attachPath,
                                 String uniqueFileName, Activity mContext);
}
