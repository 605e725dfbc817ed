/*
 * Keeps one process-wide engine that creates and caches one manager per UI area (chat, contacts,
 * circle, app center and web) on first request. It also passes network and circle-group switches
 * on to those managers. Switch calls reach only managers that have already been requested and
 * never create them. Switching the view to a circle is handed to an optional listener.
 */
package com.welbefen.kit;

import android.content.Context;

import com.welbefen.kit.ui.appcenter.AppCenterManager;
import com.welbefen.kit.ui.chat.ChatManager;
import com.welbefen.kit.ui.chat.ContactCardPlugin;
import com.welbefen.kit.ui.circle.CircleManager;
import com.welbefen.kit.ui.contacts.ContactManager;
import com.welbefen.kit.ui.web.WebManager;

/**
 * MXUIEngine : 是Kit的UI管理模块，其维护着整个Kit的UI核心组件，如“联系人”、“会话”、“微群”、“应用”等。
 */
public class MXUIEngine {

    public interface NetworkSwitchListener {
        public void switchNetwork(int networkId);
    }

    public interface ViewSwitchListener {
        public void switchToCircle(Context context, int groupId);
    }

    private static MXUIEngine instance = null;
    private ChatManager chatManager = null;
    private ContactManager contactManager = null;
    private CircleManager circleManager = null;
    private AppCenterManager appCenterManager = null;
    private WebManager webManager = null;
    private ViewSwitchListener viewSwitchListener = null;

    private MXUIEngine() {
    }

    /**
     * 获取单例实例
     *
     * @return MXUIEngine实例
     */
    public static MXUIEngine getInstance() {
        if (instance == null) {
            instance = new MXUIEngine();
        }
        return instance;
    }


    public AppCenterManager getAppCenterManager() {
        if (appCenterManager == null) {
            appCenterManager = new AppCenterManager();
        }
        return appCenterManager;
    }


    /**
     * The contact card plugin, with key "contact_card" and label "名片", is registered only when the
     * chat manager is first created, so each manager gets it exactly once.
     */
    public ChatManager getChatManager() {
        if (chatManager == null) {
            chatManager = new ChatManager();
            ContactCardPlugin contactCardPlugin = new ContactCardPlugin();
            contactCardPlugin.setName("名片");
            contactCardPlugin.setKey("contact_card");
            contactCardPlugin.setDrawableID(R.drawable.mx_icon_panel_contact_card);
            chatManager.addChatPlugin(contactCardPlugin);
        }
        return chatManager;
    }


    public CircleManager getCircleManager() {
        if (circleManager == null) {
            circleManager = new CircleManager();
        }
        return circleManager;
    }


    public ContactManager getContactManager() {
        if (contactManager == null) {
            contactManager = new ContactManager();
        }
        return contactManager;
    }


    public WebManager getWebManager() {
        if (webManager == null) {
            webManager = new WebManager();
        }
        return webManager;
    }

    public void setViewSwitchListener(ViewSwitchListener viewSwitchListener) {
        this.viewSwitchListener = viewSwitchListener;
    }

    /**
     * Does nothing if getCircleManager has never been called.
     */
    public void switchCircleGroup(int group_id) {
        if (circleManager != null) {
            circleManager.switchToGroup(group_id);
        }
    }

    /**
     * Resets the network state first, then notifies the chat, circle, contact and app center
     * managers that exist. The web manager is not notified.
     */
    public void switchNetwork(Context context, int networkId) {
        CommonUtils.resetNetworkState(context, false);
        if (chatManager != null) {
            chatManager.switchNetwork(networkId);
        }

        if (circleManager != null) {
            circleManager.switchNetwork(networkId);
        }

        if (contactManager != null) {
            contactManager.switchNetwork(networkId);
        }

        if (appCenterManager != null) {
            appCenterManager.switchNetwork(networkId);
        }

    }

    /**
     * The networkId value is passed to the listener as its groupId parameter. Nothing happens if
     * no listener has been set.
     */
    public void switchToCircle(Context context, int networkId) {
        if (viewSwitchListener != null) {
            viewSwitchListener.switchToCircle(context, networkId);
        }
    }

}
