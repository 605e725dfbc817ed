/*
 * Holds chat-wide state for the UI layer: a map of chat plugins keyed by each plugin's key,
 * listeners the host app installs through setters, and a reference to the chat activity that is
 * currently open. The chat activity registers itself with setChatActivity and removes itself with
 * clearChatActivity. While it is registered, scrollChatToTop acts on it and startNewChat launches
 * from it. getConversationMenuInfoList builds menu entries from the current identity's app list,
 * keeping only apps flagged for the flipper.
 */
package com.welbefen.kit.ui.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.welbefen.kit.MXUIEngine;
import com.welbefen.kit.api.bean.MXChat;
import com.welbefen.kit.AccountManager;
import com.welbefen.kit.AppCenterService;
import com.welbefen.kit.internal.common.bean.ConversationMenuInfo;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.appstore.AppInfo;
import com.welbefen.kit.ui.contacts.MXContactsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 负责管理通信相关的类，例如ChatPlugin等
 */
public class ChatManager {

    /**
     * Adding a second plugin with the same key replaces the first one.
     */
    private Map<String, MXChatPlugin> mChatPlugins = new HashMap<String, MXChatPlugin>();

    private OnChatFinishListener onChatFinishListener;

    private OnPreperMessageInterceptor onPreperMessageInterceptor;

    private HomeScreenBackListener backListener;

    private ShareListener shareListener;

    /**
     * Stays null until the chat screen registers itself. Code that uses it checks for null first.
     */
    private MXChatActivity mChatActivity;

    private View headerView;

    private MXUIEngine.NetworkSwitchListener networkSwitchListener;

    public interface OnChatFinishListener {

        void onBackToChatRoot(Context context);
    }

    public interface HomeScreenBackListener {

        boolean onBack(Context context);
    }

    public interface ShareListener {

        void onSuccess();
    }

    public interface OnPreperMessageInterceptor {

        MXChatMessageInterceptor createInterceptor(Context context, MXChat conversation);
    }

    void setNetworkSwitchListener(MXUIEngine.NetworkSwitchListener networkSwitchListener) {
        this.networkSwitchListener = networkSwitchListener;
    }

    void setChatActivity(MXChatActivity mChatActivity) {
        this.mChatActivity = mChatActivity;
    }

    void clearChatActivity() {
        this.mChatActivity = null;
    }

    /**
     * Does nothing when no chat activity is registered.
     */
    public void scrollChatToTop() {
        if (mChatActivity != null)
            mChatActivity.scrollToTop();
    }

    public void addChatPlugin(MXChatPlugin chatPlugin) {
        mChatPlugins.put(chatPlugin.getKey(), chatPlugin);
    }

    public void clearChatPlugins() {
        mChatPlugins.clear();
    }

    public HomeScreenBackListener getBackListener() {
        return backListener;
    }

    public MXChatPlugin getChatPlugin(String key) {
        return mChatPlugins.get(key);
    }

    /**
     * Returns the live map, so changes made by callers affect the registered plugins directly.
     */
    public Map<String, MXChatPlugin> getChatPlugins() {
        return mChatPlugins;
    }

    /**
     * Returns null when there is no current account or identity. The enterprise id comes from the
     * identity and selects which app list is loaded.
     */
    public List<ConversationMenuInfo> getConversationMenuInfoList(Context context) {
        UserAccount account = AccountManager.getInstance().getCurrentAccount();
        if (account == null || account.getCurrentIdentity() == null)
            return null;
        int ent_id = account.getCurrentIdentity().getId();
        List<AppInfo> app_list = new AppCenterService().getAppInfoList(context, ent_id);
        List<ConversationMenuInfo> miList = new ArrayList<ConversationMenuInfo>();
        for (AppInfo ai : app_list) {
            if (ai.isShow_in_flipper()) {
                ConversationMenuInfo cmi = new ConversationMenuInfo();
                cmi.setAppInfo(ai);
                miList.add(cmi);
            }
        }
        // The identity is read again after the list is built. If it has become null by then, null
        // is returned instead of the list.
        if (account.getCurrentIdentity() == null) {
            return null;
        }
        return miList;
    }

    public View getHeaderView() {
        return headerView;
    }

    public OnChatFinishListener getOnChatFinishListener() {
        return onChatFinishListener;
    }

    public OnPreperMessageInterceptor getOnPreperMessageInterceptor() {
        return onPreperMessageInterceptor;
    }

    public ShareListener getShareListener() {
        return shareListener;
    }

    public void setBackListener(HomeScreenBackListener backListener) {
        this.backListener = backListener;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public void setOnChatFinishListener(OnChatFinishListener onChatFinishListener) {
        this.onChatFinishListener = onChatFinishListener;
    }

    public void setOnPreperMessageInterceptor(OnPreperMessageInterceptor onPreperMessageInterceptor) {
        this.onPreperMessageInterceptor = onPreperMessageInterceptor;
    }

    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    /**
     * When a chat activity is registered, it is used in place of the caller's activity, so request
     * code 1001 delivers its result to the chat screen. The extras set contactType to 2 and mark
     * the pick as a new conversation.
     */
    public void startNewChat(Activity activity) {
        if (mChatActivity != null) {
            activity = mChatActivity;
        }
        Intent intent = new Intent(activity, MXContactsActivity.class);
        intent.putExtra("contactType", 2);
        intent.putExtra("is_new_conversation", true);
        activity.startActivityForResult(intent, 1001);
    }

    /**
     * Forwards the network type unchanged. The call is dropped if no listener has been set.
     */
    public void switchNetwork(int type){
        if(networkSwitchListener!=null){
            networkSwitchListener.switchNetwork(type);
        }
    }

}
