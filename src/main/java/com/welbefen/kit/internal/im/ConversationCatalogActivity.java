/*
 * Shows the conversations of one catalog, named by the catalog_id extra, for the current user's
 * identity, and lets the user open, delete or pin them. Every reload goes through
 * loadConversationList, which posts showConversations to mHandler; showConversations refills
 * conversationList, notifies the adapter and then posts a recount of the total unread badge.
 * Reloads happen on create, after each dialog action, on the conversation-list refresh broadcast,
 * and on resume when CommonUtils.needsRefresh allows. Opening a conversation first clears its
 * unread count in the store and sends a read receipt.
 */
package com.welbefen.kit.internal.im;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.welbefen.kit.AccountManager;
import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.ConversationListAdapter;
import com.welbefen.kit.ConversationStore;
import com.welbefen.kit.R;
import com.welbefen.kit.ReadReceiptRequest;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.im.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话分组列表页
 *
 * @ClassName: ConversationCatalogActivity
 */
public class ConversationCatalogActivity extends BaseActivity {

    private ImageButton backButton = null;
    private TextView titleView = null;

    /**
     * Shares conversationList by reference; the list is changed in place and then
     * notifyDataSetChanged is called.
     */
    private ConversationListAdapter adapter;

    private List<Conversation> conversationList = new ArrayList<Conversation>();

    private ListView list;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it listens for the activity's whole
     * life, not only while visible.
     */
    private BroadcastReceiver refreshBroadcastReceiver;

    /**
     * queryConversations needs this and its current identity to be non-null.
     */
    private UserAccount currentUserInfo;

    /**
     * Main-thread handler created in onCreate; posted work runs after the current callback
     * returns.
     */
    private Handler mHandler = null;

    private List<Conversation> queryConversations(String catalog) {
        // Scoped by the current identity's id as well as the catalog.
        return ConversationStore.getInstance(this).queryConversationsByCatalog(currentUserInfo.getCurrentIdentity().getId(), catalog);
    }

    private void showConversations(String catalog) {
        List<Conversation> list = queryConversations(catalog);
        // A null or empty result empties the list, so deleting the last conversation leaves an
        // empty screen.
        if (list != null && !list.isEmpty()) {
            conversationList.clear();
            conversationList.addAll(list);
            adapter.notifyDataSetChanged();
        } else {
            conversationList.clear();
            adapter.notifyDataSetChanged();
        }
        // The unread total is recounted after every list load.
        onLoad();
    }

    private String getConversationName(Conversation conversation, View view) {
        String username;
        if (conversation.isMultiUser()) {
            // A multi-user title is the conversation name, or a default label when the name is
            // null, followed by the detail string formatted with the member count, which is the
            // number of comma-separated ids; e.g. "12,34,56" gives 3.
            username = (conversation.getConversation_name() != null) ? conversation.getConversation_name() + String.format(getString(R.string.mx_conversation_multi_title_detail), conversation.getInterlocutor_user_ids().split(",").length)
                    : getString(R.string.mx_conversation_multi_title_label) + String.format(getString(R.string.mx_conversation_multi_title_detail), conversation.getInterlocutor_user_ids().split(",").length);
        } else {
            // One-to-one names are read from the row's bound text view, so view must be the
            // long-pressed row.
            username = ((TextView) view.findViewById(R.id.conversation_name)).getText().toString();
        }
        return username;
    }

    /**
     * 处理未读消息的显示
     */
    private void handleTotalUnreadCount() {
        CommonUtils.refreshTotalUnreadCount(this, false);
    }

    /**
     * 处理未读消息,转出未读消息数,并将此会话的未读数设置为0
     */
    private void handleUnreadMessage(Intent intent, Conversation conversation) {
        // Only a count above zero triggers the extra, the reset and the read receipt; the total
        // badge is refreshed either way.
        int unread = conversation.getUnread_messages_count();
        if (unread > 0) {
            // Passed to ConversationActivity as conversation_unread.
            intent.putExtra("conversation_unread", unread);
            // 重置未读消息数为0
            ConversationStore.getInstance(this).updateUnreadCount(conversation, 0);
            // The in-memory object is updated too, since this same instance goes into the intent
            // and stays in conversationList.
            conversation.setUnread_messages_count(0);

            // 会话列表点击会话发送已读回执
            new ReadReceiptRequest().sendReadReceipt(conversation.getLast_msg_id(), new ApiCallback(this));
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                handleTotalUnreadCount();
            }
        });
    }

    /**
     * 数据改变后,或者是ListView第一次加载数据.
     */
    private void loadConversationList() {

        mHandler.post(new Runnable() {

            public void run() {
                // The catalog id is read from the intent again on each load.
                showConversations(getIntent().getStringExtra("catalog_id"));
            }
        });
    }

    private void onLoad() {
        mHandler.post(new Runnable() {

            public void run() {
                handleTotalUnreadCount();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentUserInfo = AccountManager.getInstance().getCurrentUser();
        setContentView(R.layout.mx_conversation_catalog_list);
        titleView = (TextView) findViewById(R.id.title_name);
        titleView.setText(getIntent().getStringExtra("catalog_name"));
        backButton = (ImageButton) findViewById(R.id.title_left_button);
        backButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mHandler = new Handler();
        list = (ListView) findViewById(R.id.list);
        adapter = new ConversationListAdapter(this, conversationList);

        // 设置adapter外部分组列表模式
        adapter.setCatalogMode(true);

        list.setAdapter(adapter);
        list.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position conversationList.size() is ignored; only rows backed by a conversation
                // open one.
                if (position != conversationList.size()) {
                    Conversation conversation = conversationList.get(position);
                    Intent intent = new Intent(ConversationCatalogActivity.this, ConversationActivity.class);
                    handleUnreadMessage(intent, conversation);

                    // The tapped row's badges are hidden directly because the adapter is not
                    // notified after the unread reset.
                    View tipView = view.findViewById(R.id.sms_num);
                    if (tipView != null) {
                        tipView.setVisibility(View.GONE);
                    }
                    View tipImageView = view.findViewById(R.id.sms_unread_image);
                    if (tipImageView != null) {
                        tipImageView.setVisibility(View.GONE);
                    }
                    // Added after handleUnreadMessage, so the passed conversation already shows
                    // zero unread.
                    intent.putExtra("conversation_object", conversation);
                    startActivity(intent);
                    CommonUtils.syncConversationState(ConversationCatalogActivity.this);
                }
            }
        });

        list.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                if (position != conversationList.size()) {
                    final Conversation selectedConversation = conversationList.get(position);
                    boolean isDefaultCommend = false;
                    // A display order above zero offers delete only; zero or below also offers pin
                    // or unpin.
                    if (selectedConversation.getDisplay_order() > 0) {
                        isDefaultCommend = true;
                    } else {
                        isDefaultCommend = false;
                    }

                    Builder builder = new AlertDialog.Builder(ConversationCatalogActivity.this);
                    builder.setTitle(getConversationName(selectedConversation, view));
                    if (!isDefaultCommend) {
                        // Item 0 deletes; item 1 toggles pinning and is labelled by the current
                        // isTop state.
                        builder.setItems(new String[]{getString(R.string.mx_ask_delete_conversation), selectedConversation.isTop() ? getString(R.string.mx_ask_untop_conversation) : getString(R.string.mx_ask_top_conversation)}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ConversationStore store = ConversationStore.getInstance(ConversationCatalogActivity.this);
                                if (which == 0) {
                                    // For conversation id -9991 the store's special conversation
                                    // messages for this identity are cleared before the row is
                                    // deleted.
                                    if (selectedConversation.getConversation_id() == -9991) {
                                        store.clearSpecialConversationMessages(currentUserInfo.getCurrentIdentity().getId());
                                    }
                                    store.deleteConversation(selectedConversation);
                                    loadConversationList();
                                    dialog.dismiss();
                                } else {
                                    // toggleTop flips the pinned state in the store, and the
                                    // reload shows the stored result.
                                    store.toggleTop(selectedConversation);
                                    loadConversationList();
                                    dialog.dismiss();
                                }
                                CommonUtils.syncConversationState(ConversationCatalogActivity.this);
                            }
                        });
                    } else if (isDefaultCommend) {
                        builder.setItems(new String[]{getString(R.string.mx_ask_delete_conversation)}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ConversationStore.getInstance(ConversationCatalogActivity.this).deleteConversation(selectedConversation);
                                loadConversationList();
                                dialog.dismiss();
                                CommonUtils.syncConversationState(ConversationCatalogActivity.this);
                            }
                        });
                    }
                    builder.show();
                }
                // Returns true for every position, so the long press is consumed and no click
                // follows.
                return true;
            }
        });
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.welbefen.action.conversationList.refresh");
        refreshBroadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // The action is checked again, although the filter only lists this one action.
                if ("com.welbefen.action.conversationList.refresh".equals(intent.getAction())) {
                    loadConversationList();
                }
            }
        };
        registerReceiver(refreshBroadcastReceiver, intentFilter);
        // Queued on mHandler, so the list first fills after onCreate returns.
        loadConversationList();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(refreshBroadcastReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back only finishes and is consumed; no result is set.
                finish();
                handled = true;
                break;
            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }
        return handled;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The account is re-read on every resume; the reload runs only when a user with a current
        // identity exists and needsRefresh is true, so queryConversations is not reached without
        // an identity from here.
        currentUserInfo = AccountManager.getInstance().getCurrentUser();
        if (currentUserInfo != null && currentUserInfo.getCurrentIdentity() != null && CommonUtils.needsRefresh(ConversationCatalogActivity.this)) {
            loadConversationList();
        }
    }
}
