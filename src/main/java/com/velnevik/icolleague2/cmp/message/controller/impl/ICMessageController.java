/*
 * Implements the message controller as one shared instance that passes chat, login and logout
 * requests to the chat databases, the socket connection, the user cache and the screens. Most
 * query methods read from the ChatDBUtil or ChatMemberDBUtil singletons, and the intent methods
 * only name a target Activity. Login clears all observers on the message subjects, registers one
 * observer for the login response and then sends the request. When the login succeeds, that
 * observer caches the user, token and session, prepares the databases and starts follow-up
 * requests. The logout methods send a logout message, disconnect the socket and clear cached
 * credentials, each to a different degree.
 */
package com.velnevik.icolleague2.cmp.message.controller.impl;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.google.gson.Gson;
import com.velnevik.bean.BasePhotoBean;
import com.velnevik.bean.PublicAccountBean;
import com.velnevik.icolleague2.cmp.message.activity.ChatActivity;
import com.velnevik.icolleague2.cmp.message.activity.ChatShareToActivity;
import com.velnevik.icolleague2.cmp.message.activity.OfficeAccountChatInfoActivity;
import com.velnevik.icolleague2.cmp.message.activity.ScanPhotoActivity;
import com.velnevik.icolleague2.cmp.message.activity.ScreenPalyAcitivity;
import com.velnevik.icolleague2.cmp.message.activity.SearchColleagueListActivity;
import com.velnevik.icolleague2.cmp.message.activity.VideoActivity;
import com.velnevik.icolleague2.cmp.message.notification.MessageNotificationManager;
import com.velnevik.icolleague2.cmp.message.service.IMessageObserver;
import com.velnevik.icolleague2.cmp.message.service.core.IColleagueClient;
import com.velnevik.icolleague2.cmp.message.service.core.MessageBizControl;
import com.velnevik.icolleague2.cmp.message.service.core.MessageSubject;
import com.velnevik.icolleague2.cmp.message.service.core.NetWork;
import com.velnevik.icolleague2.cmp.message.service.entity.ChatRoomEntity;
import com.velnevik.icolleague2.cmp.message.service.request.GetBusinessNoRequest;
import com.velnevik.icolleague2.cmp.message.service.request.LoginRequestTool;
import com.velnevik.icolleague2.cmp.message.service.request.LogoutRequestTool;
import com.velnevik.icolleague2.cmp.message.service.request.SynSysMessageRequestTool;
import com.velnevik.icolleague2.cmp.message.service.resource.ResourceMessageSubject;
import com.velnevik.icolleague2.cmp.message.service.response.BusinessNoResponse;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.AttachDBUtil;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.BaseDBUtil;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.ChatDBUtil;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.ChatFactory;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.ChatMemberDBUtil;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.MessageDBUtil;
import com.velnevik.icolleague2.cmp.message.service.util.MessageSendUtil;
import com.velnevik.icolleague2.cmp.message.service.util.NewChatDBUtil;
import com.velnevik.icolleague2.cmp.message.service.util.UUIDBuilder;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.Constants;
import com.velnevik.icolleague2.utils.DialogUtil;
import com.velnevik.icolleague2.utils.cmp.appstore.AppMsgVo;
import com.velnevik.icolleague2.utils.cmp.message.ChatMemberVo;
import com.velnevik.icolleague2.utils.cmp.message.ChatRoomVo;
import com.velnevik.icolleague2.utils.cmp.message.ICLoginCallback;
import com.velnevik.icolleague2.utils.cmp.message.IMessageController;
import com.velnevik.icolleague2.utils.context.ICContext;
import com.velnevik.icolleague2.utils.initdata.EMMConfigItem;
import com.velnevik.icolleague2.utils.initdata.InitConfig;
import com.velnevik.icolleague2.utils.initdata.ServerConfig;
import com.velnevik.icolleague2.utils.net.GetSsoRequst;
import com.velnevik.icolleague2.utils.net.NetWorkCallback;
import com.velnevik.icolleague2.utils.net.NetWorkObserver;
import com.velnevik.icolleague2.view.CustomDialog;
import com.velnevik.ui.pattern.LockCache;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * ICChat的controller实现类
 */
public class ICMessageController implements IMessageController {

    /**
     * The builder is created from the Activity passed in and released once its dialog is shown;
     * each call sets its title, message and buttons.
     */
    private CustomDialog.Builder customBuilder;

    /**
     * Single shared controller, created on the first call to getInstance; the constructor is
     * private, so no other instance can be made.
     */
    private static ICMessageController instance;
    private ICMessageController () {

    }

    /**
     * The method is synchronized, so two threads calling it for the first time at once still
     * create only one controller.
     */
    public static synchronized ICMessageController getInstance () {
        if (null == instance) {
            instance = new ICMessageController();
        }
        return instance;
    }

    // 清理掉数据库的实例
    private void clearDbInstance () {
        // Only the chat-room database utility is reset here; the message, attachment and member
        // utilities are left as they are.
        ChatDBUtil.getInstance().reset();
    }

    @Override
    public void initMessageDb() {
        // Initializes all four chat database utilities. The login observer calls this after the
        // new user id, token and session have been written to CacheUtil.
        ChatDBUtil.getInstance().init();
        MessageDBUtil.getInstance().init();
        AttachDBUtil.getInstance().init();
        ChatMemberDBUtil.getInstance().init();
    }

    @Override
    public Intent getVideoIntent(Context context) {
        return new Intent(context, VideoActivity.class);
    }

    @Override
    public Intent getPlayVideoIntent(Context context) {
        return new Intent(context, ScreenPalyAcitivity.class);
    }

    @Override
    public Intent getChatShareToActivityIntent(Context context) {
        return new Intent(context, ChatShareToActivity.class);
    }

    @Override
    public void openGroupChatActivity(Context context, String chatId) {
        Intent intent = new Intent(context, ChatActivity.class);
        // These two extras use the same keys as the existing-room branch of sendPrivateChat, so
        // ChatActivity opens the room by chatId rather than by contact.
        intent.putExtra("isChatRoomExist", true);
        intent.putExtra("chatId", chatId);
        context.startActivity(intent);
    }

    @Override
    public ArrayList<ChatMemberVo> queryChatMemberVoList(String chatId) {
        return ChatMemberDBUtil.getInstance().queryChatMemberVoList(chatId);
    }

    @Override
    public ArrayList<ChatRoomVo> getChatListByType(int chatType) {
        return ChatDBUtil.getInstance().queryListByChatType(chatType);
    }

    @Override
    public ArrayList<ChatRoomVo> queryListByChatTypeLikeManager(int chatType, String targetId) {
        return ChatDBUtil.getInstance().queryListByChatTypeLikeManager(chatType, targetId);
    }

    @Override
    public ArrayList<ChatRoomVo> likeQueryByType(int chatType, String chatId) {
        return ChatDBUtil.getInstance().likeQueryListByChatType(chatType, chatId);
    }

    @Override
    public ArrayList<ChatRoomVo> notLikeQueryByType(int chatType, String chatId) {
        return ChatDBUtil.getInstance().notLikeQueryListByChatType(chatType, chatId);
    }

    @Override
    public void updateChatRoomByAppMsgVo(AppMsgVo appMsgVo) {
        // A null message removes the chat room stored under the fixed id "APP_MESSAGE". A non-null
        // message builds a room entity from the message and inserts or updates it.
        if(appMsgVo == null){
            ChatDBUtil.getInstance().deleteChatRoom("APP_MESSAGE");
        } else {
            ChatRoomEntity chatRoom = ChatFactory.getInstance().buildChatRoomEntityByAppMsg(appMsgVo);
            // The notice count is set to 1 on every update, whatever count the room had before.
            chatRoom.setNoticeCount(1);
            ChatDBUtil.getInstance().addOrUpdateChatRoom(chatRoom);
        }
    }

    @Override
    public void dismissChatRoom(String chatId) {
        // Any exception thrown while deleting is caught, and the method returns without telling
        // the caller.
        try {
            ChatDBUtil.getInstance().deleteChatRoom(chatId);
        } catch (Exception e) {
            return;
        }
    }

    @Override
    public Intent getChatIntent(Context context) {
        return new Intent(context, ChatActivity.class);
    }

    @Override
    public Intent getOfficeAccountChatInfoIntent(Context context) {
        return new Intent(context, OfficeAccountChatInfoActivity.class);
    }

    @Override
    public Intent getColleagueSearchActivity(Context context) {
        return new Intent(context, SearchColleagueListActivity.class);
    }

    /**
     * 通知消息列表刷新
     */
    @Override
    public void notifiedToRefresh(Activity activity) {
        // Sends the same broadcast action as refreshMessageList, but through the given Activity,
        // and without catching exceptions.
        activity.sendBroadcast(new Intent(Constants.getUpdateChatlistReceiverAction(ICContext.getInstance().getAndroidContext())));
    }

    /**
     * @Description:刷新消息页面
     */
    @Override
    public void refreshMessageList() {
        try {
            // Uses the application context from ICContext, so no Activity is needed; any exception
            // is printed rather than passed on.
            Intent it = new Intent(Constants.getUpdateChatlistReceiverAction(ICContext.getInstance().getAndroidContext()));
            ICContext.getInstance().getAndroidContext().sendBroadcast(it);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void openBigImage(Context context, ArrayList<BasePhotoBean> photoList) {
        // Opens the photo viewer at the first image, position 0.
        ScanPhotoActivity.launchPhotoActivity(context, 0, photoList);
    }

    @Override
    public void openBigImage(Context context, int position, ArrayList<BasePhotoBean> imageList) {
        ScanPhotoActivity.launchPhotoActivity(context, position, imageList);
    }


    @Override
    public synchronized int queryTotalChatNoticeCount() {
        // Adds 1 when the cached app-message red dot is set. For example, 3 unread chat and system
        // notices with the red dot on give 4; with the red dot off the result is 3.
        return ChatDBUtil.getInstance().queryTotalChatAndSysNoticeCount() + (CacheUtil.getInstance().getAppMsgChatRoomRedDot() ? 1 : 0);
    }

    /**
     * 密码已修改，提示用户重新登录，确认后登出并跳转登录界面
     */
    @Override
    public void logoutIC_SSO(final Activity context) {
        // Each call builds from the Activity passed in; the builder is released after showing.
        customBuilder = new CustomDialog.Builder(context);

        // The negative button only dismisses the dialog and keeps the user logged in.
        customBuilder.setTitle("温馨提示").setMessage("您的账户密码已修改，请重新登录").setGravity(Gravity.CENTER).setNegativeButton("取消",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        customBuilder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The logout request is handed to the socket before any cached state is cleared.
                // The disconnect is the last step of this handler.
                IcolleagueProtocol.Message message = LogoutRequestTool.buildRequestMessage();
                NetWork.getInstance().sendMessage(message);

                CacheUtil.getInstance().clearToken();
                CacheUtil.getInstance().setUserId("");
                CacheUtil.getInstance().setChineseName("");
                CacheUtil.getInstance().setNetWorkAvailable(false);
                // Clears the user id saved for the lock pattern, along with the cached user id,
                // name, token and network flag above.
                LockCache.saveLockUserId("", context);
                ICContext.getInstance().getAppStoreController().closeDB();
                Intent intent = new Intent();
                // LoginActivity is named by class string, not by class reference, and is started
                // in the current package.
                intent.setClassName(context.getPackageName(), "com.velnevik.icolleague2.icinit.activity.LoginActivity");
                context.startActivity(intent);
                context.finish();
                dialog.dismiss();
                NetWork.getInstance().disConnect();
            }
        }).create().show();
        // Setting the field to null does not affect the dialog already shown; the next call builds
        // a new builder.
        customBuilder = null;
    }

    /**
     * 登出ic
     */
    @Override
    public void logoutIC(Context context, final int type) {
        try {

            // Email accounts are cleared only when an email controller is registered in ICContext.
            if (ICContext.getInstance().getmICEmailController() != null) {
                ICContext.getInstance().getmICEmailController().clearAllEmailAccount(context);
            }

            IcolleagueProtocol.Message message = LogoutRequestTool.buildRequestMessage();
            NetWork.getInstance().sendMessage(message);
            // The socket is disconnected and the client's message queue is cleared right after the
            // logout message is sent.
            disConnection();
            IColleagueClient.getInstance().clearQueueMessage();

            // When no user id is cached, the method stops after disconnecting: token, password and
            // lock settings are left untouched.
            if (CacheUtil.getInstance().getUserId() == null) {
                // This check tests only for null; an empty user id, as set by the other logout
                // methods, goes on past this point.
                Toast.makeText(context, "连接服务器失败", Toast.LENGTH_SHORT).show();
                return;
            }

            // Resets the lock-screen password for the cached user and turns off the lock launcher,
            // then clears the token and saved password.
            LockCache.resetPassWord(context, CacheUtil.getInstance().getUserId());
            LockCache.saveLockLauncher(context, false);
            CacheUtil.getInstance().clearToken();
            ServerConfig.getInstance().setUserPassword("");
            CacheUtil.getInstance().setNetWorkAvailable(false);

            ICContext.getInstance().getAppStoreController().closeDB();

            ConfigUtil.getInst().exit();
            Intent intent = new Intent();
            // Extras tell LoginActivity that the session timed out and pass on the caller's type
            // value unchanged.
            intent.putExtra("sessionTimeOut", true);
            intent.putExtra("type", type);
            intent.setClassName(context.getPackageName(), "com.velnevik.icolleague2.icinit.activity.LoginActivity");
            context.startActivity(intent);
            ((Activity) context).finish();
        } catch (Exception e) {
            return;
        }
    }

    /**
     * 登出ic
     */
    @Override
    public void logoutIC(Context context) {

        // Unlike the other overload, this one clears the user id, password and name, resets the
        // chat database, and opens no login screen.
        try {
            if (ICContext.getInstance().getmICEmailController() != null) {
                ICContext.getInstance().getmICEmailController().clearAllEmailAccount(context);
            }
            // Here the app-store database is closed before the logout message is sent; the other
            // overload closes it afterwards.
            ICContext.getInstance().getAppStoreController().closeDB();
            IcolleagueProtocol.Message message = LogoutRequestTool.buildRequestMessage();
            NetWork.getInstance().sendMessage(message);

            disConnection();
            IColleagueClient.getInstance().clearQueueMessage();

            ServerConfig.getInstance().setUserPassword("");
            // The lock password is reset while the user id is still cached; the id is cleared only
            // on the line after the next.
            LockCache.resetPassWord(context, CacheUtil.getInstance().getUserId());
            LockCache.saveLockLauncher(context, false);
            CacheUtil.getInstance().setUserId("");
            CacheUtil.getInstance().setPwd("");
            CacheUtil.getInstance().setChineseName("");
            CacheUtil.getInstance().clearToken();
            CacheUtil.getInstance().setNetWorkAvailable(false);
            // Resets only the ChatDBUtil instance through clearDbInstance.
            clearDbInstance();
        } catch (Exception e) {
            return;
        }
    }

    @Override
    public ChatRoomVo getCharRoomByCreateId(String roomCreateId, int createType) {
        return ChatDBUtil.getInstance().queryChatRoomByCreaterId(roomCreateId, createType);
    }

    @Override
    public void clearChatRoomBadgeNum(String chatId) {
        // Clears the room's badge through the message service chain rather than through ChatDBUtil
        // directly.
        MessageBizControl.getInstance().getUiControlBizServiceContext().getChatRoomControlBizService().getChatRoomControlLocalService()
                .clearChatRoomBadgeNum(chatId);
    }

    @Override
    public ChatRoomVo getChatRoomVo(String roomCreateId) {
        return ChatDBUtil.getInstance().queryChatRoomByCreaterId(roomCreateId);
    }

    @Override
    public void sendPrivateChat(String createId, String createName, Activity activity) {
        // If either the id or the name is empty, a toast is shown and no chat is opened.
        if (TextUtils.isEmpty(createId) || TextUtils.isEmpty(createName)) {
            DialogUtil.showToast(activity, "无法获取该好友ID，请联系管理员");
            return;
        }
        ChatRoomVo chatRoom = getChatRoomVo(createId);
        Intent intent = new Intent(activity, ChatActivity.class);
        // A room with a non-empty chatId is opened by that id. Otherwise ChatActivity gets the
        // contact's id and name to start a new chat.
        if (!TextUtils.isEmpty(chatRoom.getChatId())) {// 存在聊天室，跳转到聊天室中
            intent.putExtra("isChatRoomExist", true);
            intent.putExtra("chatId", chatRoom.getChatId());
        } else {// 不存在聊天室，传入联系人ID和姓名
            intent.putExtra("contactId", createId);
            intent.putExtra("contactName", createName);
        }
        activity.startActivity(intent);
    }

    @Override
    public void sendExpandMsg(final int msgTag, final String targetId, final String content, final String linkUrl, final String messageLogoUrl,
                              final Activity activity) {
        // Only the target id is checked; content, link and logo URL are passed to MessageSendUtil
        // as given.
        if (TextUtils.isEmpty(targetId)) {
            DialogUtil.showToast(activity, "无法获取该好友ID，请联系管理员");
            return;
        }

        MessageSendUtil.getInstance().sendExpandMessage(msgTag, targetId, content, activity, linkUrl, messageLogoUrl);

    }


    @Override
    public void sendExpandAttach(final String targetId, final String title, final String description, final String name,
                                 final Activity activity) {
        if (TextUtils.isEmpty(targetId)) {
            DialogUtil.showToast(activity, "无法获取该好友ID，请联系管理员");
            return;
        }

        // Each call creates a new random UUID, which is sent along with the attachment's title,
        // description and name.
        String uuId = UUIDBuilder.getInstance().getRandomUUID();

        MessageSendUtil.getInstance().sendExpandAttach(activity, targetId, uuId, title, description, name);

    }

    /**
     * 使用缓存的账号密码登录ic
     */
    @Override
    public void loginIC(ICLoginCallback callback) {
        // Reads the cached user name and password and uses the application context. The overload
        // below returns at once if either is empty.
        loginIC(CacheUtil.getInstance().getUserName(), CacheUtil.getInstance().getPwd(),
                ICContext.getInstance().getAndroidContext(), callback);
    }

    /**
     * 登录后连接ic的socket协议
     */
    @Override
    public void loginIC(final String userName, final String pwd, final Context context, final ICLoginCallback callback) {
        // An empty user name or password ends the call without a callback, so the caller receives
        // neither loginSuccess nor loginFail.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(pwd)) {
            return;
        }
        File logoFile = new File(ICContext.getInstance().getAndroidContext().getFilesDir().getAbsolutePath(), "watermark_pic.png");
        // Deletes any watermark_pic.png in the app files directory before the login starts.
        logoFile.delete();

        // Removes every observer from the three subjects, including ones other code registered, so
        // only the login observer added below listens on MessageSubject.
        MessageSubject.getInstance().clearAllObserver();
        ResourceMessageSubject.getInstance().clearAllObserver();
        NetWorkObserver.getInstance().clearAllObserver();

        mIMessageObserver = new IMessageObserver() {

            @Override
            public void receive(IcolleagueProtocol.Message message) {
                IcolleagueProtocol.Response response = message.getResponse();
                // 只处理登录响应
                if (message.getType().getNumber() != IcolleagueProtocol.MSG.Login_Response_VALUE) {
                    return;
                }

                // The success path needs both a true result flag and a non-null login body. If the
                // flag is true but the body is null, the code falls through to the failure report
                // below.
                if (response.getResultFlag()) {

                    MessageNotificationManager.getInstance().init(context);

                    IcolleagueProtocol.LoginResponse res = response.getLogin();
                    if (res != null) {
                        // Database utilities are reset here, before the app-message database and
                        // initMessageDb run for the newly logged-in user.
                        BaseDBUtil.reset();

                        if (!TextUtils.isEmpty(userName)) {
                            if (ICContext.getInstance().getAppMsgController() != null) {
                                ICContext.getInstance().getAppMsgController().initDatabase(context);
                            }
                        }

                        String token = res.getToken();
                        String userid = res.getUserId();

                        CacheUtil.getInstance().setUserName(userName);
                        // The password is cached only when the server config has password saving
                        // turned on; the user name is always cached.
                        if (ServerConfig.getInstance().isSavePwd()) {
                            CacheUtil.getInstance().setPwd(pwd);
                        }
                        CacheUtil.getInstance().setChineseName("");//默认传空值
                        CacheUtil.getInstance().setUserId(userid);
                        CacheUtil.getInstance().setToken(token);
                        CacheUtil.getInstance().setSession(res.getSessionId());

                        initMessageDb();

                        IcolleagueProtocol.Message lrMsg = SynSysMessageRequestTool.bulidSynSysMessageRequest();
                        // After the databases are ready, a system-message sync request is sent on
                        // the socket. User info is then fetched if a mine controller exists.
                        NetWork.getInstance().sendMessage(lrMsg);
                        if (ICContext.getInstance().getMineController() != null) {
                            ICContext.getInstance().getMineController().getUserInfo();
                        }

                        EMMConfigItem emmConfig = InitConfig.getInstance().emmConfig;//emm配置
                        // The third-party SSO request and app-store setup run only when there is
                        // no EMM config or its open value is "0". Any other value skips both.
                        if (emmConfig == null || "0".equals(emmConfig.open)) {

                            //第三方资源获取sso
                            GetSsoRequst getSsoRequst = new GetSsoRequst();
                            // This NetWork is the HTTP helper in the utils.net package, not the
                            // socket NetWork used for protocol messages elsewhere in this class.
                            com.velnevik.icolleague2.utils.net.NetWork.getInstance().sendSSORequest(getSsoRequst, null);

                            if (ICContext.getInstance().getAppStoreController() != null) {
                                ICContext.getInstance().getAppStoreController().initAppStoreDisplay();
                            }

                        }

                        // 重置并初始化WC模块的数据库
                        if (ICContext.getInstance().getWCController() != null) {
                            // The WC module's database utility is reset and then initialized, but
                            // only when that controller is registered.
                            ICContext.getInstance().getWCController().resetDBUtil();
                            ICContext.getInstance().getWCController().initDBUtil();
                        }

                        try {
                            // Waits 500 milliseconds on the observer's thread before reporting
                            // success; an interrupt is printed and the wait ends.
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        if (callback != null) {
                            callback.loginSuccess();
                        }

                        return;
                    }
                }

                String errorInfo;
                // For example, a failed response with no error description reports "未知错误" to
                // loginFail.
                if (response.hasErrorDescription()) {
                    errorInfo = response.getErrorDescription();
                } else {
                    errorInfo = "未知错误";
                }

                if (callback != null) {
                    callback.loginFail(errorInfo);
                }
            }
        };

        // The observer is registered before the login request is sent, so it is already listening
        // when the response arrives.
        MessageSubject.getInstance().addObserver(mIMessageObserver, IcolleagueProtocol.MSG.Login_Response);
        IcolleagueProtocol.Message message = LoginRequestTool.buildLoginRequestMessage(userName, pwd);
        NetWork.getInstance().sendMessage(message);
    }

    /**
     * Holds the observer from the latest loginIC call; each call replaces it after all earlier
     * observers have been cleared.
     */
    private IMessageObserver mIMessageObserver;

    @Override
    public void startMessageManagerServic(Context context) {
        // Starts the message manager service through the message service chain, using the given
        // context.
        MessageBizControl.getInstance().getUiControlBizServiceContext().getMessageManagerService().startMessageManagerService(context);
    }

    @Override
    public void disConnection() {
        // Closes the socket connection held by the protocol NetWork singleton.
        NetWork.getInstance().disConnect();
    }

    @Override
    public List<ChatRoomVo> getCharRoomList() {
        return null;
    }

    @Override
    public void updateBusinessNoTitle() {

        // The success callback fills this list, and only from one response per request.
        List<PublicAccountBean> allDatas = new ArrayList<>();
        com.velnevik.icolleague2.utils.net.NetWork.getInstance().sendRequest(new GetBusinessNoRequest(), new NetWorkCallback() {
            @Override
            public void success(String response, Response response2, Object... objs) {

                try {
                    Log.e("公众号数据", response + "");
                    // A parse failure or any other exception is caught and printed. A response
                    // with a code other than "1000" is ignored.
                    BusinessNoResponse allResponse = new Gson().fromJson(response, BusinessNoResponse.class);
                    if (allResponse != null && TextUtils.equals(allResponse.code, "1000")) {
                        // Null or empty data leaves the list empty, and then updateData is not
                        // called.
                        if (allResponse.data != null && allResponse.data.size() > 0) {
                            allDatas.addAll(allResponse.data);
                        }
                        if (allDatas.size() > 0) {
                            updateData(allDatas);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(int code, String msg, Object... objs) {

            }
        });

    }

    public void updateData(final List<PublicAccountBean> allDatas) {

        // The room lookup and name updates run on a new background thread, so the callback does
        // not wait for the database work.
        new Thread() {
            @Override
            public void run() {
                super.run();

                // Looks up chat rooms of chat type 6 for the cached user id.
                List<ChatRoomVo> chatRoomList = queryListByChatTypeLikeManager(6,
                        CacheUtil.getInstance().getUserId());
                if (chatRoomList.size() > 0) {
                    for (ChatRoomVo vo : chatRoomList) {
                        for (PublicAccountBean bean : allDatas) {
                            // Each room takes the name of the first account whose id matches its
                            // creator id; the break skips any later matches.
                            if (vo.getCreaterId().equals(bean.id)) {
                                // The account name is joined to an empty string, so a null name is
                                // stored as the text "null".
                                NewChatDBUtil.getInstance().updateBusinessNoByCreaterId(vo.getCreaterId(), "" + bean.name);
                                break;
                            }
                        }
                    }
                }

            }
        }.start();


    }
}
