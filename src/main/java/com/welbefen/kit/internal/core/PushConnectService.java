package com.welbefen.kit.internal.core;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.welbefen.kit.AccountManager;
import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.ConversationStore;
import com.welbefen.kit.KitApi;
import com.welbefen.kit.MXKit;
import com.welbefen.kit.MessageCenter;
import com.welbefen.kit.ReadReceiptRequest;
import com.welbefen.kit.RequestTask;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.im.Conversation;
import com.welbefen.kit.internal.common.bean.im.ConversationMessage;

/**
 * The kit's push channel (the service PushReceiver looks for, started by MXKit.connectService):
 * polls the push host for the messages others send to the user's chats after the newest one
 * stored (the host holds a poll open until one comes) and brings each into the
 * store; a message of the open chat goes into its MessageCenter list and the chat room is told
 * (com.welbefen.action.message.refresh), the others count as unread; the conversation list and
 * the unread badge are refreshed. A chat not stored yet comes with a conversation list refresh.
 */
public class PushConnectService extends Service {

    /** Seconds the push host holds a poll open when there is nothing new. */
    private static final int POLL_WAIT = 20;

    private static final long RETRY_DELAY = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private RequestTask poll;
    private boolean running;
    private int lastId;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!running) {
            running = true;
            UserAccount user = AccountManager.getInstance().getCurrentUser();
            if (user != null && user.getCurrentIdentity() != null) {
                lastId = ConversationStore.getInstance(this).queryLastMessageId(user.getCurrentIdentity().getId());
            }
            poll();
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        running = false;
        handler.removeCallbacksAndMessages(null);
        if (poll != null) {
            poll.cancel();
        }
        super.onDestroy();
    }

    private void poll() {
        if (!running || MXKit.getInstance().getKitConfiguration() == null
                || AccountManager.getInstance().getCurrentUser() == null) {
            running = false;
            stopSelf();
            return;
        }
        CommonUtils.recordActiveTime(this);
        String url = MXKit.getInstance().getKitConfiguration().getPushHost() + "/api/v1/push";
        poll = KitApi.get(url, new ApiCallback(this) {
            @Override
            public void success(Object obj) {
                if (obj instanceof JSONArray) {
                    deliver((JSONArray) obj);
                }
                poll();
            }

            @Override
            public void failure(MXError error) {
                // a refused token ends the session (MXKit.loginFail) and the channel with it
                if (error != null && error.getErrorCode() == 401) {
                    running = false;
                    stopSelf();
                    return;
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        poll();
                    }
                }, RETRY_DELAY);
            }
        }, null, "after", lastId, "wait", POLL_WAIT);
    }

    /** Brings the pushed messages into the store and tells the open chat and the lists. */
    private void deliver(JSONArray pushed) {
        UserAccount user = AccountManager.getInstance().getCurrentUser();
        if (pushed == null || pushed.isEmpty() || user == null || user.getCurrentIdentity() == null) {
            return;
        }
        int me = user.getCurrentIdentity().getId();
        int open = CommonUtils.getCurrentConversationId(this);
        ConversationStore store = ConversationStore.getInstance(this);
        boolean openChanged = false;
        boolean unknown = false;
        for (int i = 0; i < pushed.size(); i++) {
            ConversationMessage m = JSON.toJavaObject(pushed.getJSONObject(i), ConversationMessage.class);
            lastId = Math.max(lastId, m.getMessage_id());
            int cid = m.getConversation_id();
            Conversation c = store.findConversationById(cid, me);
            if (c == null) {
                unknown = true;
                continue;
            }
            if (store.getMessage(String.valueOf(m.getMessage_id()), me) != null) {
                continue;
            }
            m.setCurrent_user_id(me);
            m.setNew_flag("true");
            m.setId(store.insertMessage(m));
            store.updateLastMessage(m, cid, me);
            if (cid == open) {
                if ("DESC".equalsIgnoreCase(c.getMessage_order())) {
                    MessageCenter.getInstance().prependMessage(m);
                } else {
                    MessageCenter.getInstance().appendMessage(m);
                }
                openChanged = true;
            } else {
                c = store.findConversationById(cid, me);
                store.updateUnreadCount(c, c.getUnread_messages_count() + 1);
            }
        }
        if (openChanged) {
            CommonUtils.notifyMessageChanged(this);
        }
        CommonUtils.notifyConversationChanged(this);
        CommonUtils.refreshTotalUnreadCount(this, false);
        if (unknown) {
            new ReadReceiptRequest().fetchConversations(new ApiCallback(this) {
                @Override
                public void success(Object obj) {
                    CommonUtils.refreshConversationList(PushConnectService.this);
                    CommonUtils.refreshTotalUnreadCount(PushConnectService.this, false);
                }

                @Override
                public void failure(MXError error) {
                    // the chat comes with the next list refresh
                }
            });
        }
    }
}
