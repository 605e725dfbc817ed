/*
 * Holds the state behind the work-circle screens: the group the feed is filtered by, the message
 * query type, a pending switch group, the latest pop-center data and an optional attached circle
 * activity, plus the listeners told about changes. The composer launchers (createTask, poll,
 * setupActivity, startSendText) all start their activity for result from the attached circle
 * activity when one is set, else from the caller's activity. Each launcher passes whether contacts
 * are sent, which is true only for the my-attention query, and the current group id. The current
 * group falls back lazily to a synthetic "all" group with id ALL_GROUP_ID, and choosing the
 * my-attention query resets it to a fresh one. Network switches are only forwarded to a listener
 * supplied by the engine.
 */
package com.welbefen.kit.ui.circle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.welbefen.kit.AccountManager;
import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.CircleTopicApi;
import com.welbefen.kit.MXUIEngine;
import com.welbefen.kit.R;
import com.welbefen.kit.api.bean.CirclePopCenter;
import com.welbefen.kit.api.bean.MXCircleGroup;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.api.bean.ShareLink;
import com.welbefen.kit.api.callback.MXApiCallback;
import com.welbefen.kit.internal.circle.MessageQueryType;
import com.welbefen.kit.internal.circle.NewMessageActionActivity;
import com.welbefen.kit.internal.circle.NewMessagePollActivity;
import com.welbefen.kit.internal.circle.NewMessageTaskActivity;
import com.welbefen.kit.internal.circle.NewMessageTextActivity;
import com.welbefen.kit.internal.common.bean.GroupPO;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.circle.MessagePO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CircleManager {
    /**
     * Latest pop-center data; setCirclePopCenter replaces it silently, while updateCirclePopCenter
     * also notifies the update listener.
     */
    private CirclePopCenter circlePopCenter;
    /**
     * Attached circle screen; while non-null it, rather than the caller's activity, hosts every
     * launched composer, and clearCircleActivity drops it.
     */
    private MXCircleActivity mCircleActivity;
    /**
     * Group chosen by switchToGroup for a network id, or null when the last lookup found none.
     */
    private GroupPO switchGroup;
    /**
     * Group the feed is filtered by; getCurrentGroup fills it with the all group on first read if
     * nothing set it.
     */
    private GroupPO currentGroup;
    /**
     * Kept from the attached activity so createAllGroup can still resolve its localized name after
     * the activity is cleared.
     */
    private Context applicationContext;
    private MXUIEngine.NetworkSwitchListener networkSwitchListener;
    /**
     * Starts as my-attention, so until a type is set every launcher asks to send contacts.
     */
    private MessageQueryType currentMessageQueryType = MessageQueryType.MESSAGE_QUERY_TYPE_MY_ATTENTION;
    private OnCirclePopCenterUpdateListener onCirclePopCenterUpdateListener;
    private HomeScreenBackListener backListener;
    private View headerView;
    private OnGroupChangeListener onGroupChangeListener;

    /**
     * Id that marks the synthetic all group; isAllGroup compares the current group against it.
     */
    public static int ALL_GROUP_ID = -1;
    /**
     * Last group built by createAllGroup; every call replaces it with a new object.
     */
    private GroupPO typeAllGroup;

    void setNetworkSwitchListener(MXUIEngine.NetworkSwitchListener networkSwitchListener) {
        this.networkSwitchListener = networkSwitchListener;
    }

    /**
     * Only the my-attention type resets the filter to a new all group; other types keep whatever
     * group was current.
     */
    void setCurrentMessageQueryType(MessageQueryType type) {
        this.currentMessageQueryType = type;
        if (type == MessageQueryType.MESSAGE_QUERY_TYPE_MY_ATTENTION) {
            currentGroup = createAllGroup();
        }
    }

    /**
     * A null activity still clears mCircleActivity but leaves the earlier application context in
     * place.
     */
    void setCircleActivity(MXCircleActivity activity) {
        if (activity != null) {
            applicationContext = activity.getApplicationContext();
        }
        mCircleActivity = activity;
    }

    /**
     * The group must be non-null since its name and id are read; the listener gets a new
     * MXCircleGroup carrying only name and id, without the main flag.
     */
    void changeCurrentGroup(GroupPO group) {
        this.currentGroup = group;
        MXCircleGroup mxCircleGroup = new MXCircleGroup();
        mxCircleGroup.setName(group.getName());
        mxCircleGroup.setGroupId(group.getId());
        if (onGroupChangeListener != null) {
            onGroupChangeListener.onGroupChange(mxCircleGroup);
        }
    }

    void setSwitchGroup(GroupPO group) {
        this.switchGroup = group;
    }

    /**
     * Compares thread ids of the message items; list entries without an item are skipped, and if
     * excludeMessage has no item the answer is false at once. Example: list thread ids 5 and 9,
     * excludeMessage thread 9, gives true.
     */
    public boolean containsMessage(ArrayList<MessagePO> messageList, MessagePO excludeMessage) {
        if (excludeMessage.getMessageItemPO() != null) {
            for (MessagePO messagePO : messageList) {
                if (messagePO.getMessageItemPO() != null
                        && messagePO.getMessageItemPO().getThread_id() == excludeMessage.getMessageItemPO().getThread_id()) {
                    return true;
                }
            }
        }
        return false;
    }

    public void createTask(Activity activity, String kitAction) {
        Activity actualActivity;
        if (mCircleActivity != null) {
            actualActivity = mCircleActivity;
        } else {
            actualActivity = activity;
        }
        Intent intent = new Intent(actualActivity, NewMessageTaskActivity.class);
        // Contacts are sent only while the my-attention query is active; any other type sends
        // false.
        boolean isNeedSendContact = isMyAttentionQuery();
        intent.putExtra("is_need_send_contact", isNeedSendContact);
        // Reads through getCurrentGroup so an unset filter becomes the all group, sending
        // ALL_GROUP_ID instead of failing on a null group.
        intent.putExtra("selected_group_id", getCurrentGroup().getId());
        intent.putExtra("SELECTED_ITEM_NAME", kitAction);
        actualActivity.startActivityForResult(intent, 0);
    }

    void setCirclePopCenter(CirclePopCenter circlePopCenter) {
        this.circlePopCenter = circlePopCenter;
    }

    /**
     * Stores first, then hands the listener the same object that is now stored.
     */
    void updateCirclePopCenter(CirclePopCenter circlePopCenterUpdate) {
        this.setCirclePopCenter(circlePopCenterUpdate);
        if (onCirclePopCenterUpdateListener != null) {
            onCirclePopCenterUpdateListener.onChange(circlePopCenterUpdate);
        }
    }

    public Activity getActivity() {
        return this.mCircleActivity;
    }

    public HomeScreenBackListener getBackListener() {
        return backListener;
    }

    public CirclePopCenter getCirclePopCenter() {
        return circlePopCenter;
    }

    public View getHeaderView() {
        return headerView;
    }

    /**
     * Resolves each joined group id string of the current identity through AccountManager's
     * all-groups map; ids missing from that map are skipped, and no account or identity gives an
     * empty map. Entries are keyed by the group's numeric id, so two strings resolving to the same
     * group leave one entry.
     */
    public Map<Integer, MXCircleGroup> getJoinedGroup() {
        Map<Integer, MXCircleGroup> groupMap = new HashMap<Integer, MXCircleGroup>();
        UserAccount userAccount = AccountManager.getInstance().getCurrentUserAccount();
        if (userAccount != null && userAccount.getCurrentIdentity() != null) {
            List<String> joinedGroupIds = userAccount.getCurrentIdentity().getJoined_groups();
            HashMap<String, GroupPO> allGroups = AccountManager.getInstance().getAllGroups();
            for (String groupIdStr : joinedGroupIds) {
                GroupPO po = allGroups.get(groupIdStr);
                if (po != null) {
                    MXCircleGroup mxKitCircleGroup = new MXCircleGroup();
                    mxKitCircleGroup.setGroupId(po.getId());
                    mxKitCircleGroup.setName(po.getName());
                    mxKitCircleGroup.setMain(po.isMain());
                    groupMap.put(po.getId(), mxKitCircleGroup);
                }
            }
        }
        return groupMap;
    }

    /**
     * Linear scan that stops at the first message whose item has the given thread id; returns null
     * when none match or the list is empty.
     */
    public MessagePO getMessageByThreadId(ArrayList<MessagePO> messageList, int threadId) {
        MessagePO targetMessagePO = null;
        for (MessagePO messagePO : messageList) {
            if (messagePO.getMessageItemPO() != null
                    && messagePO.getMessageItemPO().getThread_id() == threadId) {
                targetMessagePO = messagePO;
                break;
            }
        }
        return targetMessagePO;
    }

    void clearCircleActivity() {
        mCircleActivity = null;
    }

    GroupPO getSwitchGroup() {
        return switchGroup;
    }

    /**
     * Builds a new group on each call; its name stays unset when no application context has been
     * captured yet.
     */
    GroupPO createAllGroup() {
        typeAllGroup = new GroupPO();
        typeAllGroup.setId(ALL_GROUP_ID);
        if (applicationContext != null) {
            typeAllGroup.setName(applicationContext.getString(R.string.mx_work_circle_group_all));
        }
        return typeAllGroup;
    }

    /**
     * Lazy default: the first read with no group set stores and returns a new all group.
     */
    GroupPO getCurrentGroup() {
        if (currentGroup == null) {
            currentGroup = createAllGroup();
        }
        return currentGroup;
    }

    /**
     * Reads the field directly, without the lazy default that getCurrentGroup applies.
     */
    boolean isAllGroup() {
        return currentGroup.getId() == ALL_GROUP_ID;
    }

    MessageQueryType getCurrentMessageQueryType() {
        return currentMessageQueryType;
    }

    boolean isMyAttentionQuery() {
        return currentMessageQueryType == MessageQueryType.MESSAGE_QUERY_TYPE_MY_ATTENTION;
    }

    /**
     * Same host choice and extras as createTask, but opens the poll composer.
     */
    public void poll(Activity activity, String kitAction) {
        Activity actualActivity;
        if (mCircleActivity != null) {
            actualActivity = mCircleActivity;
        } else {
            actualActivity = activity;
        }
        Intent intent = new Intent(actualActivity, NewMessagePollActivity.class);
        boolean isNeedSendContact = isMyAttentionQuery();
        intent.putExtra("is_need_send_contact", isNeedSendContact);
        intent.putExtra("selected_group_id", getCurrentGroup().getId());
        intent.putExtra("SELECTED_ITEM_NAME", kitAction);
        actualActivity.startActivityForResult(intent, 0);
    }

    public void setBackListener(HomeScreenBackListener backListener) {
        this.backListener = backListener;
    }

    public interface HomeScreenBackListener {
        boolean onBack(Context context);
    }

    public void setHeaderView(View header) {
        this.headerView = header;
    }

    public void setOnGroupChangeListener(OnGroupChangeListener listener) {
        this.onGroupChangeListener = listener;
    }

    public interface OnGroupChangeListener {
        void onGroupChange(MXCircleGroup mxCircleGroup);
    }

    /**
     * Same host choice and extras as createTask, opening the action composer.
     */
    public void setupActivity(Activity activity, String kitAction) {
        Activity actualActivity;
        if (mCircleActivity != null) {
            actualActivity = mCircleActivity;
        } else {
            actualActivity = activity;
        }
        Intent intent = new Intent(actualActivity, NewMessageActionActivity.class);
        boolean isNeedSendContact = isMyAttentionQuery();
        intent.putExtra("is_need_send_contact", isNeedSendContact);
        intent.putExtra("selected_group_id", getCurrentGroup().getId());
        intent.putExtra("SELECTED_ITEM_NAME", kitAction);
        actualActivity.startActivityForResult(intent, 0);
    }

    /**
     * Opens the text composer with contacts always requested and no group id; the item name is
     * read from a string resource through the activity argument.
     */
    public void shareToCircle(Activity activity) {
        Activity actualActivity;
        if (mCircleActivity != null) {
            actualActivity = mCircleActivity;
        } else {
            actualActivity = activity;
        }
        Intent intent = new Intent(actualActivity, NewMessageTextActivity.class);
        intent.putExtra("is_need_send_contact", true);
        intent.putExtra("SELECTED_ITEM_NAME", activity.getString(R.string.mx_top_right_circle_message));
        actualActivity.startActivityForResult(intent, 0);
    }

    /**
     * Posts straight through CircleTopicApi without opening a composer. On success it broadcasts
     * the home refresh action and then calls onSuccess; on failure the base ApiCallback handles
     * the error before onFail runs.
     */
    public void shareToCircle(Context context, int type, ShareLink shareLink, String message, final MXApiCallback callback) {
        CircleTopicApi topicApi = new CircleTopicApi();
        topicApi.createMessage(type, null, shareLink, message, null, null, new ApiCallback(context, false, "提示", "正在处理") {
            @Override
            public void failure(MXError error) {
                super.failure(error);
                callback.onFail(error);
            }

            @Override
            public void success(Object data) {
                Intent intent = new Intent("com.welbefen.refreshhome");
                mContext.sendBroadcast(intent);
                callback.onSuccess();
            }
        });
    }

    /**
     * Same host choice and extras as createTask, opening the text composer for the current query
     * and group.
     */
    public void startSendText(Activity activity, String kitAction) {
        Activity actualActivity;
        if (mCircleActivity != null) {
            actualActivity = mCircleActivity;
        } else {
            actualActivity = activity;
        }
        Intent intent = new Intent(actualActivity, NewMessageTextActivity.class);
        boolean isNeedSendContact = isMyAttentionQuery();
        intent.putExtra("is_need_send_contact", isNeedSendContact);
        intent.putExtra("selected_group_id", getCurrentGroup().getId());
        intent.putExtra("SELECTED_ITEM_NAME", kitAction);
        actualActivity.startActivityForResult(intent, 0);
    }

    /**
     * Does nothing unless the engine has set a network switch listener.
     */
    public void switchNetwork(int networkId) {
        if (networkSwitchListener != null) {
            networkSwitchListener.switchNetwork(networkId);
        }
    }

    public void switchToGroup(int networkId) {
        // Cleared first so that a lookup finding no group leaves null rather than the group from
        // an earlier call.
        setSwitchGroup(null);

        // Needs a current user account with a current identity; the group is looked up per network
        // id.
        GroupPO groupPO = AccountManager.getInstance().getCurrentUserAccount().getCurrentIdentity().getCurrentGroup(networkId);

        if (groupPO != null) {
            setSwitchGroup(groupPO);
        }
    }

    /**
     * Called by updateCirclePopCenter with the data that was just stored.
     */
    public interface OnCirclePopCenterUpdateListener {
        void onChange(CirclePopCenter circlePopCenter);
    }
}
