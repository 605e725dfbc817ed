package com.welbefen.kit.ui.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.welbefen.kit.AccountManager;
import com.welbefen.kit.AccountService;
import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.ConversationListAdapter;
import com.welbefen.kit.ConversationStore;
import com.welbefen.kit.GroupService;
import com.welbefen.kit.MXKit;
import com.welbefen.kit.MXUIEngine;
import com.welbefen.kit.R;
import com.welbefen.kit.ReadReceiptRequest;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.WBPersonPO;
import com.welbefen.kit.internal.common.bean.im.Conversation;
import com.welbefen.kit.internal.im.ConversationActivity;
import com.welbefen.kit.internal.im.ConversationSearchActivity;
import com.welbefen.kit.ui.circle.CircleManager;
import com.welbefen.kit.ui.contacts.MXContactsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The kit's entry: the conversation list (the host's chat tab). Creates the kit with the app's
 * server-host setting, signs the user in with the kit's server when no session is kept, shows the
 * stored conversations and refreshes them from the server; a row opens the chat room, the button
 * starts a new chat through the contacts picker, the search entry the conversation search.
 */
public class MXChatActivity extends BaseActivity {

    private final List<Conversation> conversations = new ArrayList<Conversation>();
    private ConversationListAdapter adapter;
    private ListView listView;
    private TextView emptyView;
    private BroadcastReceiver refreshReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MXKit.create(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mx_chat);
        ((TextView) findViewById(R.id.title_name)).setText(R.string.mx_chat_title);
        listView = (ListView) findViewById(R.id.list);
        emptyView = (TextView) findViewById(R.id.empty_text);
        adapter = new ConversationListAdapter(this, conversations);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < conversations.size()) {
                    openConversation(conversations.get(position));
                }
            }
        });
        Button newChat = (Button) findViewById(R.id.title_right_button);
        newChat.setText(R.string.mx_chat_new);
        newChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MXUIEngine.getInstance().getChatManager().startNewChat(MXChatActivity.this);
            }
        });
        // the conversation search finds message texts in the chats it is handed, as the list's own
        findViewById(R.id.search_entry).setOnClickListener(v -> startActivity(new Intent(this, ConversationSearchActivity.class)
                .putExtra("conversation_list", new ArrayList<Conversation>(conversations))));
        MXUIEngine.getInstance().getChatManager().setChatActivity(this);
        setUpCircleHeader();

        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                showConversations();
            }
        };
        IntentFilter filter = new IntentFilter(CommonUtils.ACTION_CONVERSATION_LIST_REFRESH);
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(refreshReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(refreshReceiver, filter);
        }

        if (AccountManager.getInstance().getCurrentUser() == null) {
            signIn();
        } else {
            // a kept session: the circle's groups are loaded as the sign-in's initComplete loads them
            new GroupService().loadAllGroups(new ApiCallback(this, true, "提示", "正在加载..."));
            showConversations();
            fetchConversations();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AccountManager.getInstance().getCurrentUser() != null) {
            showConversations();
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(refreshReceiver);
        MXUIEngine.getInstance().getChatManager().clearChatActivity();
        super.onDestroy();
    }

    /** Signs in with the kit's server as the app's login name; then loads the conversations. */
    private void signIn() {
        String loginName = getSharedPreferences("loginInfo", MODE_PRIVATE)
                .getString("username", getString(R.string.mx_login_name));
        new AccountService().signIn(loginName, new ApiCallback(this) {
            @Override
            public void success(Object obj) {
                super.success(obj);
                MXKit.getInstance().initComplete(MXChatActivity.this);
                showConversations();
                fetchConversations();
            }

            @Override
            public void failure(MXError error) {
                super.failure(error);
                showConversations();
            }
        });
    }

    /** The server's conversations replace the stored ones. */
    private void fetchConversations() {
        new ReadReceiptRequest().fetchConversations(new ApiCallback(this) {
            @Override
            public void success(Object obj) {
                super.success(obj);
                showConversations();
                CommonUtils.refreshTotalUnreadCount(MXChatActivity.this, false);
            }

            @Override
            public void failure(MXError error) {
                // the stored list stays
                dismissProgress();
            }
        });
    }

    private void showConversations() {
        UserAccount user = AccountManager.getInstance().getCurrentUser();
        conversations.clear();
        if (user != null && user.getCurrentIdentity() != null) {
            conversations.addAll(ConversationStore.getInstance(this).queryConversations(user.getCurrentIdentity().getId()));
        }
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(conversations.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void openConversation(Conversation conversation) {
        Intent intent = new Intent(this, ConversationActivity.class);
        int unread = conversation.getUnread_messages_count();
        if (unread > 0) {
            intent.putExtra("conversation_unread", unread);
            ConversationStore.getInstance(this).updateUnreadCount(conversation, 0);
            new ReadReceiptRequest().sendReadReceipt(conversation.getLast_msg_id(), new ApiCallback(this));
        }
        intent.putExtra("conversation_object", conversation);
        startActivity(intent);
    }

    /**
     * The contacts picker of "new chat" (request 1001) answers with one person (the one-to-one
     * chat opens, kept or new) or with the group conversation the server created for several.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == RESULT_OK && data != null) {
            String type = data.getStringExtra(MXContactsActivity.SELECT_PEOPLE_FOR_CONVERSATION_RESULT_TYPE_KEY);
            if (MXContactsActivity.SINGLE_CHOICE_RESULT_PERSON_KEY.equals(type)) {
                WBPersonPO person = (WBPersonPO) data.getSerializableExtra(MXContactsActivity.SINGLE_CHOICE_RESULT_PERSON_KEY);
                if (person != null) {
                    AccountManager.getInstance().cachePerson(person);
                    CommonUtils.startConversation(this, String.valueOf(person.getId()));
                }
            } else if (MXContactsActivity.MULTI_CHOICE_RESULT_PERSON_KEY.equals(type)) {
                Conversation conversation = (Conversation) data.getSerializableExtra(MXContactsActivity.MULTI_CHOICE_RESULT_PERSON_KEY);
                if (conversation != null) {
                    openConversation(conversation);
                }
            }
        }
        showConversations();
    }

    /**
     * The work circle's title bar, which the kit's host gives the circle: the current group (a tap
     * opens the group list) and the post button.
     */
    private void setUpCircleHeader() {
        final CircleManager circle = MXUIEngine.getInstance().getCircleManager();
        if (circle.getHeaderView() != null) {
            return;
        }
        final View header = LayoutInflater.from(getApplicationContext()).inflate(R.layout.mx_circle_header, null);
        final TextView title = (TextView) header.findViewById(R.id.title_name);
        title.setOnClickListener(v -> circle.getCirclePopCenter().show(header));
        header.findViewById(R.id.title_right_button).setOnClickListener(
                v -> circle.startSendText(circle.getActivity(), getString(R.string.mx_circle_post)));
        circle.setOnGroupChangeListener(group -> title.setText(group.getName()));
        circle.setHeaderView(header);
    }

    /** Scrolls the list back to its first conversation. */
    public void scrollToTop() {
        if (listView != null) {
            listView.setSelection(0);
        }
    }
}
