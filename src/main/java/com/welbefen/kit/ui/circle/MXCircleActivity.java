/*
 * Shows the work-circle message feed: a pull-to-refresh XListView backed by a MessageListAdapter,
 * filled first from a cache in AccountManager and then from CircleTopicApi.loadMessages. onRefresh
 * asks for items newer than the newest one shown and merges them in, and onLoadMore pages older
 * items using older_than. Both paths drop messages from groups the current identity has not joined
 * unless the group is public. Each change re-caches the first 21 messages under the key identity
 * id + "group" + group id. Shared state (current group, query type, pending switch group, pop
 * center) lives in the CircleManager from MXUIEngine, and onCreate, onResume, pop-menu picks,
 * broadcasts and network switches all change it before reloading the list.
 */
package com.welbefen.kit.ui.circle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.welbefen.kit.AccountManager;
import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.CircleTopicApi;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.ConfirmPopMenu;
import com.welbefen.kit.DateFormatUtils;
import com.welbefen.kit.GroupService;
import com.welbefen.kit.MessageActionListener;
import com.welbefen.kit.MessageListAdapter;
import com.welbefen.kit.MessageOptionMenu;
import com.welbefen.kit.MXUIEngine;
import com.welbefen.kit.R;
import com.welbefen.kit.ShareAction;
import com.welbefen.kit.ShareMenu;
import com.welbefen.kit.api.bean.CirclePopCenter;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.circle.MessageQueryType;
import com.welbefen.kit.internal.circle.MessageTopicChangeActivity;
import com.welbefen.kit.internal.common.bean.GroupPO;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.UserGroupCategory;
import com.welbefen.kit.internal.common.bean.UserIdentity;
import com.welbefen.kit.internal.common.bean.WBPersonPO;
import com.welbefen.kit.internal.common.bean.circle.MessageItemPO;
import com.welbefen.kit.internal.common.bean.circle.MessagePO;
import com.welbefen.kit.internal.common.bean.circle.WBThreadStatusPO;
import com.welbefen.kit.internal.common.view.SpannableTextView;
import com.welbefen.kit.internal.common.view.XListView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Acts as the list view's refresh and load-more listener and as the adapter's
 * MessageActionListener, so row actions such as options, delete, reply delete and share all come
 * back to this activity.
 */
public class MXCircleActivity extends BaseActivity implements XListView.XListViewListener, MessageActionListener {

    /**
     * Request codes handled in onActivityResult next to codes 0 to 3, which come back from message
     * screens; the topic change screen is started with 1.
     */
    public static final int     REQUEST_NEW_GROUP_CODE    = 10001;
    public static final int     REQUEST_CHANGE_GROUP_CODE = 10002;
    /**
     * Taken from MXUIEngine in onCreate; it holds the current group, query type, pending switch
     * group and pop center, so every list load reads its group id from here.
     */
    private CircleManager       circleManager;
    private CircleTopicApi      messageService;
    /**
     * Read again in onResume, netWorkChange and the user-info broadcast; network callbacks compare
     * its current identity id with the id captured when the request was sent.
     */
    private UserAccount         currentUserInfo;
    private XListView           xlist;
    private MessageListAdapter  adapter;
    /**
     * Adapter count when a load-more starts; the next page is inserted at this index.
     */
    private int                 currentSize               = 0;
    private ConfirmPopMenu      popMenu;
    private MessageOptionMenu   optionPopMenu;
    /**
     * Message id of the last loaded item, sent as the older-than marker; -1 when the list is
     * empty.
     */
    private int                 older_than                = -1;
    /**
     * Network id of the identity last shown; onResume compares it with the current identity to
     * detect a network switch.
     */
    private int                 currentNetId              = 0;
    private BroadcastReceiver   refreshBroadcastReceiver;
    private ShareMenu           sharePopMenu;
    private RelativeLayout      circleLayout;
    private RelativeLayout      headerContainer;
    private ImageView           nodata;
    private ImageView           circle_delete;

    /**
     * Item flagged as new by the last merge in onRefresh; its flag is cleared when a message
     * screen returns.
     */
    private MessagePO           markNewMessage            = null;

    /**
     * Caches at most 21 messages: with 35 items the first 21 are copied out, and with 20 or fewer
     * the adapter's list is passed as it is. For identity 7 and group 3 the key is "7group3", the
     * same key initMessageList reads.
     */
    private void cacheMessageList(int identityID) {
        String listKey = identityID + "group" + circleManager.getCurrentGroup().getId();
        ArrayList<MessagePO> cacheList;
        if (adapter.getCount() > 20) {
            cacheList = new ArrayList<MessagePO>(adapter.getMessageList().subList(0, 21));
        } else {
            cacheList = adapter.getMessageList();
        }
        AccountManager.getInstance().saveMessageList(listKey, cacheList);
    }

    /**
     * Joins the person ids with commas, so ids 4 and 9 give "4,9"; a null or empty list gives
     * null.
     */
    private String handleNewGroupUsers(List<WBPersonPO> personList) {
        String userIDS = null;
        if (personList != null && !personList.isEmpty()) {
            StringBuffer sb = new StringBuffer();
            for (WBPersonPO p : personList) {
                sb.append(p.getId()).append(",");
            }
            userIDS = sb.toString();
            // Drops the trailing comma left by the loop.
            if (userIDS.indexOf(",") != -1) {
                userIDS = userIDS.substring(0, userIDS.length() - 1);
            }
        }
        return userIDS;
    }

    /**
     * Removes the group id string from the identity's joined groups, display groups and from each
     * display category, then stores the identity back and saves the user. The joined and display
     * lists are dereferenced without checks.
     */
    private void handleRemoveGroup(int groupId) {
        UserIdentity userIdentity = currentUserInfo.getCurrentIdentity();
        List<UserGroupCategory> userGroupCategoryList = userIdentity.getDisplayGroupCategories();
        List<String> joinedGroupList = userIdentity.getJoined_groups();
        joinedGroupList.remove(String.valueOf(groupId));
        List<String> displayGroups = userIdentity.getDisplayGroups();
        displayGroups.remove(String.valueOf(groupId));
        if (userGroupCategoryList != null && !userGroupCategoryList.isEmpty()) {
            Iterator<UserGroupCategory> it = userGroupCategoryList.iterator();
            while (it.hasNext()) {
                UserGroupCategory ugc = it.next();
                List<String> groupMap = ugc.getGroups();
                groupMap.remove(String.valueOf(groupId));
            }
            userIdentity.setDisplayGroupCategories(userGroupCategoryList);
        }
        Map<String, UserIdentity> identityMap = currentUserInfo.getIdentityMap();
        // The identity map is keyed by the network id as a string.
        identityMap.put(String.valueOf(userIdentity.getNetwork_id()), userIdentity);
        AccountManager.getInstance().saveCurrentUser(currentUserInfo);
    }

    /**
     * Moves the manager's header view into the view_header container. A View can have only one
     * parent, so it is detached from any earlier parent first; otherwise addView would throw
     * IllegalStateException.
     */
    private void initHeaderView() {
        headerContainer = (RelativeLayout) circleLayout.findViewById(R.id.view_header);
        View headerView = circleManager.getHeaderView();
        if (headerView != null) {
            headerContainer.removeAllViews();
            LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            if (headerView.getParent() != null) {
                ((ViewGroup) headerView.getParent()).removeView(headerView);
            }
            headerContainer.addView(headerView, layoutParams);
        }
    }

    /**
     *
     * 初始化微博列表
     *
     */
    private void initMessageList(int identityID) {
        // On a cache hit, the cached list is shown at once and onRefresh then fetches newer items.
        // On a miss, the list is cleared and either onLoad shows the empty state (offline) or the
        // first page of 10 is requested.
        String listKey = identityID + "group" + circleManager.getCurrentGroup().getId();
        List<MessagePO> messageList = AccountManager.getInstance().getMessageList(listKey);

        if (messageList != null && messageList.size() > 0) {
            circle_delete.setVisibility(View.GONE);
            nodata.setVisibility(View.GONE);
            adapter.setMessageList(messageList);
            adapter.notifyDataSetChanged();
            // Scrolls to the top before the refresh so the newest items show.
            xlist.setSelection(0);
            onRefresh();
        } else {
            adapter.clear();
            adapter.notifyDataSetChanged();
            // Offline with no cache: onLoad stops the indicators and shows the no-data image.
            if (!CommonUtils.isNetworkAvailable(this)) {
                onLoad();
            } else {
                xlist.startRefresh();
                // The -1 markers and null strings ask for the first page with no newer or older
                // bound, 10 items.
                messageService.loadMessages(circleManager.getCurrentMessageQueryType(), circleManager.getCurrentGroup().getId(), -1, -1, -1, -1, null, null, 10,
                    new ApiCallback(this) {

                        @Override
                        public void success(Object object) {
                            // Drops the response if the user switched identity while the request
                            // was running.
                            if (currentUserInfo.getCurrentIdentity().getId() == (identityID)) {
                                // The list is replaced, so no item stays marked as new.
                                markNewMessage = null;
                                @SuppressWarnings("unchecked")
                                ArrayList<MessagePO> tempMessageList = (ArrayList<MessagePO>) object;
                                adapter.setMessageList(tempMessageList);
                                List<String> joinedList = currentUserInfo.getCurrentIdentity().getJoined_groups();
                                ArrayList<MessagePO> removeNews = new ArrayList<MessagePO>();
                                // Keeps only messages from joined or public groups and clears
                                // their new flag; others are collected and removed after the loop
                                // so the list is not changed while being iterated.
                                for (MessagePO temp : adapter.getMessageList()) {
                                    if (joinedList.contains(String.valueOf(temp.getGroupPO().getId())) || temp.getGroupPO().isPublic_group()) {
                                        temp.setNewsMarkItem(false);
                                    } else {
                                        removeNews.add(temp);
                                    }
                                }
                                adapter.removeMessages(removeNews);
                                adapter.sort();
                                cacheMessageList(identityID);
                                // Redraws and resets the footer on the UI thread, since the
                                // callback's thread is not shown here.
                                runOnUiThread(new Runnable() {

                                    public void run() {
                                        adapter.notifyDataSetChanged();
                                        xlist.setSelection(0);
                                        onLoad();
                                    }
                                });
                                clearUnreadMessageCount();
                            }
                        }

                        @Override
                        public void failure(MXError error) {
                            super.failure(error);
                            // Stops the spinner started above; on failure the list stays empty.
                            xlist.stopRefresh();
                        }
                    });
            }
        }
    }

    /**
     * Returns false only when a specific, private group is shown that the identity has not joined
     * (null or empty joined list included). In that case it also switches the manager to the
     * all-groups attention query, so callers must reload the list afterwards.
     */
    private boolean isCurrentGroupJoined() {
        List<String> joinedList = currentUserInfo.getCurrentIdentity().getJoined_groups();
        if (!circleManager.isAllGroup()) {
            GroupPO gPO = circleManager.getCurrentGroup();
            if (!gPO.isPublic_group() && (joinedList == null || joinedList.isEmpty() || !joinedList.contains(String.valueOf(gPO.getId())))) {
                circleManager.setCurrentMessageQueryType(MessageQueryType.MESSAGE_QUERY_TYPE_MY_ATTENTION);
                GroupPO group = circleManager.createAllGroup();
                circleManager.changeCurrentGroup(group);
                return false;
            }
        }
        return true;
    }

    /**
     * Ends both indicators and stamps the refresh time. More pages are offered only when at least
     * 10 items, the first page size, are shown: 7 items give hasMore false, 10 give true. An empty
     * list disables pull-to-load and shows the no-data image.
     */
    private void onLoad() {
        xlist.stopRefresh();
        xlist.stopLoadMore();
        String current_time = CommonUtils.getCurrentTime("yy-M-d HH:mm:ss");
        xlist.setRefreshTime(current_time);
        if (adapter.getCount() > 0) {
            if (adapter.getCount() < 10) {
                xlist.setHasMore(false);
            } else {
                xlist.setHasMore(true);
            }
            xlist.setPullLoadEnable(true);
            nodata.setVisibility(View.GONE);
            circle_delete.setVisibility(View.GONE);
        } else {
            xlist.setPullLoadEnable(false);
            nodata.setVisibility(View.VISIBLE);
            circle_delete.setVisibility(View.GONE);
        }
    }

    /**
     * Applies the joined-or-public filter to the list already in the adapter without any network
     * call, clears new flags on what remains, then caches and redraws. The list is not re-sorted.
     */
    private void refreshCurrentMessages() {
        List<String> currentJoinedList = currentUserInfo.getCurrentIdentity().getJoined_groups();
        ArrayList<MessagePO> removedList = new ArrayList<MessagePO>();
        for (MessagePO temp : adapter.getMessageList()) {
            if (currentJoinedList.contains(String.valueOf(temp.getGroupPO().getId())) || temp.getGroupPO().isPublic_group()) {
                temp.setNewsMarkItem(false);
            } else {
                removedList.add(temp);
            }
        }
        adapter.removeMessages(removedList);
        cacheMessageList(currentUserInfo.getCurrentIdentity().getId());
        adapter.notifyDataSetChanged();
    }

    /**
     * 清除微博的新消息条数
     */
    public void clearUnreadMessageCount() {
        // The flag is per identity id; the per-identity count and the global new-message flag are
        // cleared only when it is set.
        boolean switchNetwork = CommonUtils.hasNewMessage(this, String.valueOf(currentUserInfo.getCurrentIdentity().getId()));
        if (switchNetwork) {
            CommonUtils.clearNewMessage(this, String.valueOf(currentUserInfo.getCurrentIdentity().getId()));
            CommonUtils.setNewMessageFlag(this, false);
        }
    }

    /**
     * Hooks a Handler into the current pop center. what 0 selects all groups in attention mode,
     * and what 1 carries the chosen GroupPO in obj and selects group-message mode. Any message
     * then closes the pop and reloads the list. The handler is bound to the pop center instance,
     * so it must be called again each time a new pop center is installed.
     */
    public void initMePop() {
        Handler popHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        circleManager.setCurrentMessageQueryType(MessageQueryType.MESSAGE_QUERY_TYPE_MY_ATTENTION);
                        GroupPO group = circleManager.createAllGroup();
                        circleManager.changeCurrentGroup(group);
                        break;
                    case 1:
                        GroupPO sleectedGroup = (GroupPO) msg.obj;
                        circleManager.setCurrentMessageQueryType(MessageQueryType.MESSAGE_QUERY_TYPE_GROUP_MESSAGE_LIST);
                        circleManager.changeCurrentGroup(sleectedGroup);
                        break;
                }
                circleManager.getCirclePopCenter().dismiss();
                initMessageList(currentUserInfo.getCurrentIdentity().getId());
            }
        };
        CirclePopCenter popCenter = circleManager.getCirclePopCenter();
        popCenter.setswitchPopHandler(popHandler);
        popCenter.init();
    }

    /**
     * Called by the adapter after it changes a message itself; re-caches and redraws.
     */
    @Override
    public void messageDataChange(Object data) {
        cacheMessageList(currentUserInfo.getCurrentIdentity().getId());
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds a fresh options menu for this message. Adding and removing a topic both open the
     * topic change screen with request code 1, differing only in page type 0 or 1; the result is
     * handled in the 0 to 3 case of onActivityResult.
     */
    @Override
    public void messageMoreOption(final MessagePO message) {
        optionPopMenu = new MessageOptionMenu(this, currentUserInfo.getCurrentIdentity().getId(), message);
        optionPopMenu.setOptionListener(new MessageOptionMenu.MessageOptionListener() {

            @Override
            public void addTopicOption() {
                Intent topicIntent = new Intent(MXCircleActivity.this, MessageTopicChangeActivity.class);
                topicIntent.putExtra("current_page_type", 0);
                topicIntent.putExtra("message_key", message);
                startActivityForResult(topicIntent, 1);
            }

            @Override
            public void favOption() {
                CommonUtils.favoriteMessage(MXCircleActivity.this, message, MXCircleActivity.this);
            }

            @Override
            public void removeTopicOption() {
                Intent topicIntent = new Intent(MXCircleActivity.this, MessageTopicChangeActivity.class);
                topicIntent.putExtra("current_page_type", 1);
                topicIntent.putExtra("message_key", message);
                startActivityForResult(topicIntent, 1);
            }
        });

        // Shown above the list at the bottom edge only if not already on screen.
        if (!optionPopMenu.isShowing()) {
            optionPopMenu.showAtLocation(xlist, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Asks for confirmation, then deletes the message on the server. On success, any list item
     * that shares this message has its plain and rich body replaced by a fixed deleted notice
     * before the message itself is removed, cached and redrawn.
     */
    @Override
    public void messageRemoved(final MessagePO message) {
        popMenu = new ConfirmPopMenu(this);
        popMenu.setConfirmListener(new ConfirmPopMenu.ConfirmListener() {

            @Override
            public void updateDataAfterChange() {
                messageService.deleteMessage(message.getMessageItemPO().getId(), new ApiCallback(MXCircleActivity.this, true, "提示", "正在处理") {

                    @Override
                    public void success(Object object) {
                        ArrayList<MessagePO> updateList = adapter.getMessageList();
                        // Matches on the shared message id, so reposts of the deleted message stay
                        // in the list but show the notice.
                        for (int i = 0; i < updateList.size(); i++) {
                            MessagePO updateItem = updateList.get(i);
                            MessageItemPO updateItemPO = updateItem.getSharedMessagePO();
                            if (updateItemPO != null && updateItemPO.getId() == message.getMessageItemPO().getId()) {
                                updateItemPO.getBody().setPlain("消息已经被删除");
                                updateItemPO.getBody().setRich("消息已经被删除");
                            }
                        }
                        adapter.removeMessage(message);
                        cacheMessageList(currentUserInfo.getCurrentIdentity().getId());
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void failure(MXError error) {
                        super.failure(error);
                    }
                });

            }

        });
        if (!popMenu.isShowing()) {
            popMenu.showAtLocation(xlist, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * After confirmation, deletes only the reply, removes it from the thread's reply list and
     * lowers the thread's update count.
     */
    @Override
    public void messageReplyRemoved(final MessagePO message, final MessagePO reply) {
        popMenu = new ConfirmPopMenu(this);
        popMenu.setTitle(R.string.mx_work_circle_delete_message_reply);
        popMenu.setConfirmListener(new ConfirmPopMenu.ConfirmListener() {

            @Override
            public void updateDataAfterChange() {
                messageService.deleteMessage(reply.getMessageItemPO().getId(), new ApiCallback(MXCircleActivity.this, true, "提示", "正在处理") {

                    @Override
                    public void success(Object object) {
                        message.getReplyList().remove(reply);
                        WBThreadStatusPO statusPO = message.getThreadVO().getStats();
                        int update = statusPO.getUpdates() - 1;
                        // Clamps at zero: a count of 0 would become -1 and is stored as 0.
                        if (update >= 0) {
                            statusPO.setUpdates(update);
                        } else {
                            statusPO.setUpdates(0);
                        }
                        cacheMessageList(currentUserInfo.getCurrentIdentity().getId());
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void failure(MXError error) {
                        super.failure(error);
                    }
                });

            }

        });
        if (!popMenu.isShowing()) {
            popMenu.showAtLocation(xlist, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Opens a share menu for the tapped message with a ShareAction bound to it.
     */
    @Override
    public void messageShare(MessagePO data) {
        sharePopMenu = new ShareMenu(MXCircleActivity.this);
        sharePopMenu.setShareAction(new ShareAction(MXCircleActivity.this, data));

        if (!sharePopMenu.isShowing()) {
            sharePopMenu.showAtLocation(xlist, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Reloads the user and records the new network id, then resets to the all-groups attention
     * view, re-hooks the pop and reloads the list for the new identity. Nothing happens when there
     * is no user or current identity.
     */
    protected void netWorkChange(int userNetWorkID) {
        currentUserInfo = AccountManager.getInstance().getCurrentUser();
        if (currentUserInfo != null && currentUserInfo.getCurrentIdentity() != null) {
            currentNetId = currentUserInfo.getCurrentIdentity().getNetwork_id();
            circleManager.setCurrentMessageQueryType(MessageQueryType.MESSAGE_QUERY_TYPE_MY_ATTENTION);
            GroupPO group = circleManager.createAllGroup();
            circleManager.changeCurrentGroup(group);
            initMePop();
            initMessageList(currentUserInfo.getCurrentIdentity().getId());
        }
    }

    /**
     * Message screens (codes 0 to 3) clear the new mark, let CommonUtils.handleMessageResult
     * update the adapter list, then reset the footer and re-cache.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
            case 1:
            case 2:
            case 3:
                if (markNewMessage != null) {
                    markNewMessage.setNewsMarkItem(false);
                }
                CommonUtils.handleMessageResult(this, adapter.getMessageList(), adapter, requestCode, resultCode, data, circleManager.getCurrentGroup().getId());
                onLoad();
                cacheMessageList(currentUserInfo.getCurrentIdentity().getId());
                break;
            // Group creation: closes the pop, reads the name and chosen people, and creates the
            // group with the comma-joined id list. On success a new pop center is built so its
            // menu includes the new group, and initMePop hooks the handler into it.
            case REQUEST_NEW_GROUP_CODE:
                if (resultCode == RESULT_OK) {
                    CirclePopCenter popCenter = circleManager.getCirclePopCenter();
                    if (popCenter != null && popCenter.isShowing()) {
                        popCenter.dismiss();
                    }
                    String groupName = data.getStringExtra("newGroupNameResult");
                    @SuppressWarnings("unchecked")
                    List<WBPersonPO> personList = (List<WBPersonPO>) data.getSerializableExtra("multiChoicePersonResult");
                    GroupService groupService = new GroupService();
                    groupService.createGroup(groupName, handleNewGroupUsers(personList), new ApiCallback(this, true, "提示", "正在处理") {

                        @Override
                        public void success(Object object) {
                            CommonUtils.showToast(MXCircleActivity.this, R.string.mx_message_group_created, Toast.LENGTH_SHORT);

                            CirclePopCenter popCenter = new CirclePopCenter(MXCircleActivity.this, LayoutInflater.from(MXCircleActivity.this).inflate(R.layout.mx_pop_work_circle, null), LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

                            circleManager.updateCirclePopCenter(popCenter);

                            initMePop();
                        }

                        @Override
                        public void failure(MXError error) {
                            super.failure(error);
                        }
                    });

                }
                break;
            // Group change: runs only with RESULT_OK, data present and need_reload set; -1 as
            // group id means no group to remove locally.
            case REQUEST_CHANGE_GROUP_CODE:
                if (resultCode == RESULT_OK && data != null) {
                    CirclePopCenter popCenter = circleManager.getCirclePopCenter();
                    if (popCenter != null && popCenter.isShowing()) {
                        popCenter.dismiss();
                    }
                    boolean reload = data.getBooleanExtra("need_reload", false);
                    if (reload) {
                        int groupId = data.getIntExtra("group_id", -1);
                        if (groupId != -1) {
                            handleRemoveGroup(groupId);
                        }

                        // The pop is rebuilt after the local removal so it no longer lists the
                        // removed group.
                        popCenter = new CirclePopCenter(this, LayoutInflater.from(this).inflate(R.layout.mx_pop_work_circle, null), LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                        circleManager.updateCirclePopCenter(popCenter);

                        initMePop();
                        // isCurrentGroupJoined switches to all groups when the shown group was
                        // removed, and the list is then reloaded; refreshCurrentMessages still
                        // filters whatever the adapter holds at that point.
                        if (!isCurrentGroupJoined()) {
                            initMessageList(currentUserInfo.getCurrentIdentity().getId());
                        }
                        refreshCurrentMessages();
                    }
                }
                break;
        }
    }

    /**
     * Menu group 0, item 0 copies the text view's display text to the clipboard and shows a toast.
     * It returns false in every case.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if (item.getGroupId() == 0) {
            switch (item.getItemId()) {
                case 0: {
                    String plainText = ((SpannableTextView.ViewContextMenuInfo) item.getMenuInfo()).textView.getDisplayText();
                    android.text.ClipboardManager cmb = (android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    cmb.setText(plainText);
                    CommonUtils.showTextToast(this, "已将文字复制到剪贴板", Toast.LENGTH_SHORT);
                }
            }
        }
        return false;
    }

    /**
     * Order matters: the manager is registered, the user read, the layout set and the group chosen
     * before the list and adapter exist. The first load follows, then the pop handler, the
     * broadcast receiver and the header.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        circleManager = MXUIEngine.getInstance().getCircleManager();
        if (circleManager != null) {
            circleManager.setCircleActivity(this);
        }
        currentUserInfo = AccountManager.getInstance().getCurrentUser();
        circleLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.mx_tab_circle, null);
        setContentView(circleLayout);
        // A pending switch group is used once and cleared; otherwise the current group is applied
        // again in attention mode.
        GroupPO switchGroup = circleManager.getSwitchGroup();
        if (switchGroup != null) {
            circleManager.setSwitchGroup(null);
            circleManager.setCurrentMessageQueryType(MessageQueryType.MESSAGE_QUERY_TYPE_GROUP_MESSAGE_LIST);
            circleManager.changeCurrentGroup(switchGroup);
        } else {
            circleManager.setCurrentMessageQueryType(MessageQueryType.MESSAGE_QUERY_TYPE_MY_ATTENTION);
            GroupPO group = circleManager.getCurrentGroup();
            circleManager.changeCurrentGroup(group);
        }

        nodata = (ImageView) circleLayout.findViewById(R.id.nodata);
        circle_delete = (ImageView) circleLayout.findViewById(R.id.circle_delete);
        // Records the network id that onResume later compares against.
        currentNetId = currentUserInfo.getCurrentIdentity().getNetwork_id();

        messageService = new CircleTopicApi();

        // The pop center must be set before initMePop, which attaches its handler to it.
        CirclePopCenter popCenter = new CirclePopCenter(this, LayoutInflater.from(this).inflate(R.layout.mx_pop_work_circle, null), LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        circleManager.setCirclePopCenter(popCenter);

        xlist = (XListView) circleLayout.findViewById(R.id.xlist);
        // Pull-to-load stays off until onLoad finds items.
        xlist.setPullLoadEnable(false);
        adapter = new MessageListAdapter(this, this);
        xlist.stopRefresh();
        xlist.setAdapter(adapter);
        xlist.setXListViewListener(this);
        initMessageList(currentUserInfo.getCurrentIdentity().getId());

        initMePop();

        // Refresh-home scrolls to the top and refreshes unless a switch group is pending.
        // User-info rebuilds the pop, then keeps the list for all groups, joined groups or public
        // groups. A private group the user left is emptied and shows the circle_delete image
        // instead of the no-data one.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.welbefen.refreshhome");
        filter.addAction("com.welbefen.refreshUserInfo");
        refreshBroadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("com.welbefen.refreshhome")) {
                    // A null manager also allows the refresh here.
                    if ((circleManager == null) || (circleManager.getSwitchGroup() == null)) {
                        xlist.setSelection(0);
                        onRefresh();
                    }

                } else if (intent.getAction().equals("com.welbefen.refreshUserInfo")) {

                    currentUserInfo = AccountManager.getInstance().getCurrentUser();
                    CirclePopCenter popCenter = circleManager.getCirclePopCenter();

                    if (popCenter != null && popCenter.isShowing()) {
                        popCenter.dismiss();
                    }

                    popCenter = new CirclePopCenter(MXCircleActivity.this, LayoutInflater.from(MXCircleActivity.this).inflate(R.layout.mx_pop_work_circle, null), LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    circleManager.updateCirclePopCenter(popCenter);

                    initMePop();
                    if (circleManager.isAllGroup()) {
                        refreshCurrentMessages();
                    } else {
                        List<String> joinedList = currentUserInfo.getCurrentIdentity().getJoined_groups();
                        GroupPO currentGroup = circleManager.getCurrentGroup();
                        if (joinedList != null && !joinedList.isEmpty() && joinedList.contains(String.valueOf(currentGroup.getId()))) {
                            refreshCurrentMessages();
                            // Replaces the current group with its latest copy from the stored
                            // group map when one exists.
                            Map<String, GroupPO> allGroups = AccountManager.getInstance().getAllGroups();
                            GroupPO gPO = allGroups.get(String.valueOf(currentGroup.getId()));
                            if (gPO != null) {
                                circleManager.changeCurrentGroup(gPO);
                            }
                        } else {
                            if (currentGroup.isPublic_group()) {
                                refreshCurrentMessages();
                            } else {
                                // The same footer reset as onLoad, but with the circle_delete
                                // image shown.
                                adapter.clear();
                                adapter.notifyDataSetChanged();
                                xlist.stopRefresh();
                                xlist.stopLoadMore();
                                String current_time = CommonUtils.getCurrentTime("yy-M-d HH:mm:ss");
                                xlist.setRefreshTime(current_time);
                                xlist.setPullLoadEnable(false);
                                nodata.setVisibility(View.GONE);
                                circle_delete.setVisibility(View.VISIBLE);

                            }
                        }
                    }
                }
            }
        };
        // Unregistered in onDestroy.
        registerReceiver(refreshBroadcastReceiver, filter);
        // The list was just loaded, so the pending circle refresh flag is cleared.
        CommonUtils.clearCircleRefreshFlag(this);
        initHeaderView();
    }

    @Override
    protected void onDestroy() {
        if (refreshBroadcastReceiver != null) {
            unregisterReceiver(refreshBroadcastReceiver);
        }
        super.onDestroy();
    }

    /**
     * Key code 4 is the back key. It is handed to the manager's back listener; when none is set,
     * false is returned without calling the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case 4:
                CircleManager.HomeScreenBackListener homeScreenBackListener = circleManager.getBackListener();
                return homeScreenBackListener == null ? false : homeScreenBackListener.onBack(this);

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sends the last item's message id as older_than and asks for 10 items. With 30 items whose
     * last id is 5012, the request uses 5012 and the new page is inserted at index 30 before
     * sorting. Offline only resets the footer.
     */
    @Override
    public void onLoadMore() {
        if (!CommonUtils.isNetworkAvailable(this)) {
            onLoad();
        } else {
            final int identityID = currentUserInfo.getCurrentIdentity().getId();
            currentSize = adapter.getCount();
            // With an empty list the marker is -1, which asks for the first page.
            if (currentSize > 0) {
                MessagePO pObject = (MessagePO) adapter.getItem(currentSize - 1);
                older_than = pObject.getMessageItemPO().getId();
            } else {
                older_than = -1;
            }

            messageService.loadMessages(circleManager.getCurrentMessageQueryType(), circleManager.getCurrentGroup().getId(), -1, -1, older_than, -1, null, null, 10,
                new ApiCallback(this) {

                    @Override
                    public void success(Object object) {
                        if (currentUserInfo.getCurrentIdentity().getId() == identityID) {
                            @SuppressWarnings("unchecked")
                            ArrayList<MessagePO> nextPageMessage = (ArrayList<MessagePO>) object;

                            // An empty page ends paging: both indicators stop and pull-to-load is
                            // disabled.
                            if (nextPageMessage != null && !nextPageMessage.isEmpty()) {
                                adapter.addMessages(currentSize, nextPageMessage);
                                adapter.sort();
                                cacheMessageList(identityID);

                                runOnUiThread(new Runnable() {

                                    public void run() {
                                        adapter.notifyDataSetChanged();
                                        onLoad();
                                    }
                                });

                            } else {
                                xlist.stopRefresh();
                                xlist.stopLoadMore();
                                xlist.setPullLoadEnable(false);
                            }
                        }
                    }

                    @Override
                    public void failure(MXError error) {
                        super.failure(error);
                        xlist.stopLoadMore();
                    }
                });
        }
    }

    /**
     * Stores the new intent so later getIntent calls see it.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    /**
     * Detaches from the manager while hidden; network switches during that time are caught in
     * onResume by comparing currentNetId.
     */
    @Override
    protected void onPause() {
        if (circleManager != null) {
            circleManager.clearCircleActivity();
            circleManager.setNetworkSwitchListener(null);
        }
        super.onPause();
    }

    /**
     * Builds the markers for items newer than those shown. In thread mode the first non-draft item
     * gives the last id and last-modified time, and each item adds its last reply's id, or its own
     * id, to a comma list. Items with last reply 88 and own id 90 give "88,90,". In stream mode
     * the first non-draft item gives the last id, and the first item gives the refresh time. The
     * request asks for 20 items.
     */
    @Override
    public void onRefresh() {

        if (!CommonUtils.isNetworkAvailable(this)) {
            onLoad();
        } else {
            final int identityID = currentUserInfo.getCurrentIdentity().getId();
            // Stays 0 in thread mode; the stream-mode comparison in the callback then treats any
            // nonzero thread time as newer.
            long refreshTime = 0;
            StringBuilder sb = new StringBuilder();
            int currentLastID = -1;
            String last_modify = null;

            String listDisplayMode = CommonUtils.getListDisplayMode(this, currentUserInfo.getAccount_id());
            if (listDisplayMode != null && !"".equals(listDisplayMode) && "thread".equals(listDisplayMode)) {
                if (adapter.getCount() > 0) {
                    for (MessagePO temp : adapter.getMessageList()) {
                        // Only the first non-draft item sets the id and time; every item, drafts
                        // included, adds to the list.
                        if (!temp.isDraftItem() && currentLastID == -1) {
                            currentLastID = temp.getMessageItemPO().getId();
                            last_modify = String.valueOf(temp.getThreadVO().getLast_modified_at());
                        }
                        if (temp.getReplyList() != null && !temp.getReplyList().isEmpty()) {
                            MessagePO rPO = temp.getReplyList().get(temp.getReplyList().size() - 1);
                            sb.append(rPO.getMessageItemPO().getId()).append(",");
                        } else {
                            sb.append(temp.getMessageItemPO().getId()).append(",");
                        }
                    }
                }
            } else {
                if (adapter.getCount() > 0) {
                    // Item 0 gives the refresh time even when it is a draft.
                    MessagePO temp = adapter.getMessageList().get(0);

                    for (MessagePO tempp : adapter.getMessageList()) {
                        if (!tempp.isDraftItem()) {
                            if (tempp.getReplyList() != null && !tempp.getReplyList().isEmpty()) {
                                currentLastID = tempp.getReplyList().get(tempp.getReplyList().size() - 1).getMessageItemPO().getId();
                            } else {
                                currentLastID = tempp.getMessageItemPO().getId();
                            }
                            break;
                        }
                    }
                    // An updated_time of 0 means it is missing, so updated_at is parsed; an empty
                    // parse leaves 0.
                    if (temp.getThreadVO().getUpdated_time() != 0) {
                        refreshTime = temp.getThreadVO().getUpdated_time();
                    } else {
                        String tempTime = DateFormatUtils.parseTimeMillis(temp.getThreadVO().getUpdated_at(), null);
                        if (tempTime != null && !"".equals(tempTime)) {
                            refreshTime = Long.parseLong(tempTime);
                        }
                    }

                    // newest modification first
                    adapter.sort(new Comparator<MessagePO>() {

                        @Override
                        public int compare(MessagePO o1, MessagePO o2) {
                            return Long.compare(o2.getThreadVO().getLast_modified_at(), o1.getThreadVO().getLast_modified_at());
                        }

                    });
                    // After the descending sort, the first non-draft holds the largest
                    // last-modified time among non-drafts.
                    for (MessagePO tempp : adapter.getMessageList()) {
                        if (!tempp.isDraftItem()) {
                            last_modify = String.valueOf(tempp.getThreadVO().getLast_modified_at());
                            break;
                        }
                    }
                    // Restores the adapter's own order after the temporary sort.
                    adapter.sort();
                }
            }

            final long refTime = refreshTime;
            xlist.startRefresh();
            messageService.loadMessages(circleManager.getCurrentMessageQueryType(), circleManager.getCurrentGroup().getId(), -1, -1, -1, currentLastID, last_modify, sb.toString(), 20,
                new ApiCallback(this) {

                    @Override
                    public void success(Object object) {
                        // Drops the response if the identity changed during the request.
                        if (currentUserInfo.getCurrentIdentity().getId() == identityID) {

                            @SuppressWarnings("unchecked")
                            ArrayList<MessagePO> pNewItemList = (ArrayList<MessagePO>) object;
                            ArrayList<MessagePO> pNewList = new ArrayList<MessagePO>();
                            // pNewList keeps only non-deleted items for the full-replace branch.
                            for (int i = 0; i < pNewItemList.size(); i++) {
                                if (!pNewItemList.get(i).isDeleted()) {
                                    pNewList.add(pNewItemList.get(i));

                                }
                            }
                            // 1: thread list mode, 0: stream mode
                            int displayMode;
                            // The display mode is read again when the response arrives.
                            String listDisplayMode = CommonUtils.getListDisplayMode(MXCircleActivity.this, currentUserInfo.getAccount_id());
                            if (listDisplayMode != null && !"".equals(listDisplayMode) && "thread".equals(listDisplayMode)) {
                                displayMode = 1;
                            } else {
                                displayMode = 0;
                            }

                            // Merges when fewer than 20 live items came back or in thread mode. In
                            // stream mode with 20 or more, the whole list is replaced by the new
                            // items and older shown items are dropped.
                            if (pNewList.size() < 20 || displayMode != 0) {
                                // Thread id of the top item before merging, -1 when empty; in
                                // thread mode only threads above it count as new.
                                int max_thread_id = -1;
                                if (!adapter.isEmpty()) {
                                    MessagePO pTemp = (MessagePO) adapter.getItem(0);
                                    max_thread_id = pTemp.getThreadVO().getId();
                                }

                                // Walks the raw response, deleted items included, so a deleted
                                // thread's old entry is removed and never added back, while a live
                                // one replaces its older copy.
                                for (MessagePO nPO : pNewItemList) {
                                    if (nPO.getMessageItemPO() != null) {
                                        MessagePO remove = circleManager.getMessageByThreadId(adapter.getMessageList(), nPO.getMessageItemPO().getThread_id());
                                        adapter.removeMessage(remove);
                                        if (!nPO.isDeleted()) {
                                            adapter.addMessage(nPO);
                                        }
                                    }
                                }

                                adapter.sort();

                                List<String> joinedList = currentUserInfo.getCurrentIdentity().getJoined_groups();
                                ArrayList<MessagePO> removeNews = new ArrayList<MessagePO>();
                                MessagePO pNew = null;
                                // Filters by joined or public group and picks the new mark. In
                                // stream mode an item is new when its thread time is after refTime
                                // and someone else sent it; in thread mode, when its thread id
                                // exceeds max_thread_id. With refTime 1000 and other senders'
                                // threads at 1500 then 1200, the 1200 item ends as pNew.
                                for (int i = 0; i < adapter.getCount(); i++) {
                                    MessagePO temp = (MessagePO) adapter.getItem(i);
                                    if (joinedList.contains(String.valueOf(temp.getGroupPO().getId())) || temp.getGroupPO().isPublic_group()) {
                                        if (displayMode == 0) {
                                            long threadTime = 0;
                                            if (temp.getThreadVO().getUpdated_time() != 0) {
                                                threadTime = temp.getThreadVO().getUpdated_time();
                                            } else {
                                                String tempTime = DateFormatUtils.parseTimeMillis(temp.getThreadVO().getUpdated_at(), null);
                                                if (tempTime != null && !"".equals(tempTime)) {
                                                    threadTime = Long.parseLong(tempTime);
                                                }
                                            }
                                            // Only the last match in list order becomes pNew;
                                            // earlier matches keep their flag as it was.
                                            if (threadTime > refTime && !(temp.getSenderPO().getId() == currentUserInfo.getCurrentIdentity().getId())) {
                                                pNew = temp;
                                            } else {
                                                temp.setNewsMarkItem(false);
                                            }
                                        } else {
                                            if (temp.getThreadVO().getId() > max_thread_id) {
                                                pNew = temp;
                                            } else {
                                                temp.setNewsMarkItem(false);
                                            }
                                        }
                                    } else {
                                        removeNews.add(temp);
                                    }
                                }
                                adapter.removeMessages(removeNews);
                                // Only the newly chosen item is remembered, so onActivityResult
                                // clears just that one.
                                markNewMessage = null;
                                if (pNew != null) {
                                    pNew.setNewsMarkItem(true);
                                    markNewMessage = pNew;
                                }
                            } else {
                                // Replaces the list with only the non-deleted items from the
                                // response.
                                adapter.setMessageList(pNewList);
                            }

                            // Cached before the redraw so a restart shows the merged list.
                            cacheMessageList(identityID);
                            runOnUiThread(new Runnable() {

                                public void run() {
                                    adapter.notifyDataSetChanged();
                                    xlist.setSelection(0);
                                    onLoad();
                                }
                            });
                            clearUnreadMessageCount();
                        }
                    }

                    @Override
                    public void failure(MXError error) {
                        super.failure(error);
                        // Resets the footer so the spinner does not stay on screen.
                        onLoad();
                    }
                });
        }
    }

    /**
     * Re-registers with the manager, undoing onPause, and rereads the user. A changed network id
     * triggers netWorkChange, which also updates currentNetId. A pending switch group that differs
     * from the current group is used and cleared; an equal one stays pending.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (circleManager != null) {
            circleManager.setCircleActivity(this);
            circleManager.setNetworkSwitchListener(new MXUIEngine.NetworkSwitchListener() {

                @Override
                public void switchNetwork(int userNetWorkID) {
                    netWorkChange(userNetWorkID);
                }
            });
        }

        currentUserInfo = AccountManager.getInstance().getCurrentUser();
        if (currentUserInfo != null && currentUserInfo.getCurrentIdentity() != null) {
            if (currentNetId != currentUserInfo.getCurrentIdentity().getNetwork_id()) {
                netWorkChange(currentNetId);
            }
            GroupPO switchGroup = circleManager.getSwitchGroup();
            if (switchGroup != null) {
                GroupPO current = circleManager.getCurrentGroup();
                // A switch group equal to the current one stays set, so refresh-home broadcasts
                // are skipped while it remains.
                if (current == null || (switchGroup.getId() != current.getId())) {
                    circleManager.setSwitchGroup(null);
                    circleManager.setCurrentMessageQueryType(MessageQueryType.MESSAGE_QUERY_TYPE_GROUP_MESSAGE_LIST);
                    circleManager.changeCurrentGroup(switchGroup);
                    initMessageList(currentUserInfo.getCurrentIdentity().getId());
                }
            } else {
                boolean switchNetwork = CommonUtils.hasNewMessage(this, String.valueOf(currentUserInfo.getCurrentIdentity().getId()));
                boolean isAllGroup = CommonUtils.isCircleRefreshNeeded(this);
                // Refreshes when both the new-message and circle refresh flags are set. Because of
                // short-circuiting, isCurrentGroupJoined, with its group switch, runs only when
                // that first test fails.
                if ((switchNetwork && isAllGroup) || !isCurrentGroupJoined()) {
                    xlist.setSelection(0);
                    onRefresh();
                    CommonUtils.clearCircleRefreshFlag(this);
                } else {
                    if (circleManager.isAllGroup()) {
                    }
                }
            }
        }
    }

}
