/*
 * Shows the full result list for one search started from ConversationSearchActivity. The label,
 * keyword, search type and conversation list all come from the intent. The store query uses a
 * limit of 99999 and is posted to the main-thread handler, so it runs on the UI thread after
 * onCreate returns. It uses the same highlighting and message-to-conversation mapping as the
 * search screen. Tapping a row clears its unread count, sends a read receipt and opens the
 * conversation.
 */
package com.welbefen.kit.internal.im;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.welbefen.kit.R;
import com.welbefen.kit.AccountManager;
import com.welbefen.kit.ConversationStore;
import com.welbefen.kit.TextUtils2;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.ReadReceiptRequest;
import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.ConversationAdapter;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.im.Conversation;
import com.welbefen.kit.internal.common.bean.im.ConversationMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConversationSearchListActivity extends BaseActivity {

	/**
	 * Values of the SEARCH_TYPE_EXTRA extra. The first screen sends TYPE_MESSAGE from its message
	 * section and TYPE_CONVERSATION from its conversation section.
	 */
	public static final int TYPE_CONVERSATION = 1;
	public static final int TYPE_MESSAGE = 2;
	public static final String SEARCH_LABEL_EXTRA = "conversation_search_label";
	public static final String SEARCH_CONDITION_EXTRA = "conversation_search_condition";
	public static final String SEARCH_TYPE_EXTRA = "conversation_search_type";

	private UserAccount currentUserInfo;
	private ImageButton titleLeftButton = null;
	private TextView titleName = null;
	/**
	 * The adapter is bound to this exact list object, so updates clear and refill it rather than
	 * replacing it.
	 */
	private List<Conversation> conversationList = new ArrayList<Conversation>();
	private ListView list;
	private Handler mHandler = null;
	private ConversationAdapter adapter;
	/**
	 * Defaults to TYPE_CONVERSATION when the intent has no type extra.
	 */
	private int searchType = 1;
	private String searchCondition = null;
	/**
	 * Built from the "conversation_list" extra, which only message searches receive. For
	 * conversation searches it stays empty.
	 */
	private Map<String, Conversation> conversationMap = new HashMap<String, Conversation>();

	/**
	 * Wraps each non-overlapping keyword occurrence in font tags, resuming after the inserted
	 * closing tag, exactly as on the search screen.
	 */
	private String highlightKeyword(StringBuilder bodyString, String keyword, int startLoc) {
		int loc = bodyString.indexOf(keyword, startLoc);
		if (loc != -1) {
			bodyString.insert(loc, "<font color='#1a85ff'>");
			bodyString.insert(loc + keyword.length() + "<font color='#1a85ff'>".length(), "</font>");
			return highlightKeyword(bodyString, keyword, loc + keyword.length() + "<font color='#1a85ff'>".length() + "</font>".length());
		}
		return bodyString.toString();
	}

	/**
	 * Highlights each message body, then clones the message's conversation from the map with that
	 * message as its last message. Messages whose conversation is missing from the map are
	 * dropped.
	 */
	private List<Conversation> searchMessageConversations(final String keyword, List<ConversationMessage> messages,
			Map<String, Conversation> conversationMap) {
		List<Conversation> conversationList = new ArrayList<Conversation>();
		if (messages != null && !messages.isEmpty()) {
			for (ConversationMessage m : messages) {
				if (m != null && keyword != null) {
					String body = TextUtils2.toDisplayText(m.getBody_text());
					if (body != null && !"".equals(body)) {
						StringBuilder keywordBuilder = new StringBuilder(body);
						String highlightBody = highlightKeyword(keywordBuilder, keyword, 0);
						m.setBody_text(highlightBody);
					}
					Conversation c = conversationMap.get(String.valueOf(m.getConversation_id()));
					Conversation cClone = c != null ? (Conversation) c.clone() : null;
					if (cClone != null) {
						cClone.setLast_msg_id(m.getMessage_id());
						cClone.setLast_msg_text(m.getBody_text());
						cClone.setLast_msg_type(m.getMessage_type());
						conversationList.add(cClone);
					}
				}
			}
		}
		return conversationList;
	}

	/**
	 * Sets the highlighted name and replaces the last-message text with the "包含：" list of matching
	 * participants, or with null when no participant matches.
	 */
	private void highlightMatches(String keyword, List<Conversation> data) {
		if (data != null && !data.isEmpty()) {
			for (Conversation conversation : data) {
				if (conversation != null && keyword != null) {
					String conversationName = conversation.getConversation_name();
					if (conversationName != null && !"".equals(conversationName)) {
						StringBuilder keywordBuilder = new StringBuilder(conversationName);
						String highlightBody = highlightKeyword(keywordBuilder, keyword, 0);
						conversation.setSearchHitName(highlightBody);
					}
					boolean containerName = false;
					StringBuilder participantNames = new StringBuilder();
					String names = conversation.getInterlocutor_user_name();
					if (names != null && !"".equals(names)) {
						String[] participants = names.split(",");
						for (int i = 0; i < participants.length; i++) {
							int loc = participants[i].indexOf(keyword);// 该成员名称是否是需要查找的名称
							if (loc != -1) {
								if (!containerName) {
									containerName = true;
									participantNames.append("包含：");
									participantNames.append(highlightKeyword(new StringBuilder(participants[i]), keyword, 0));
								} else {
									participantNames.append(",");
									participantNames.append(highlightKeyword(new StringBuilder(participants[i]), keyword, 0));
								}
							}
						}
					}
					if (containerName) {
						conversation.setLast_msg_text(participantNames.toString());
					} else {
						conversation.setLast_msg_text(null);
					}

				}
			}
		}
	}

	/**
	 * Chooses the query by searchType: a message search maps its hits through conversationMap, and
	 * any other type queries conversations and highlights them in place.
	 */
	private List<Conversation> searchConversations() {
		final List<Conversation> conversations;
		if (searchType == TYPE_MESSAGE) {// 查找会话内容
			List<ConversationMessage> messages = ConversationStore.getInstance(ConversationSearchListActivity.this).queryMessages(
					currentUserInfo.getCurrentIdentity().getId(), searchCondition, 99999);
			conversations = searchMessageConversations(searchCondition, messages, conversationMap);
		} else {// 查找会话
			conversations = ConversationStore.getInstance(ConversationSearchListActivity.this).queryConversations(currentUserInfo.getCurrentIdentity().getId(), searchCondition,
					99999);
			highlightMatches(searchCondition, conversations);
		}
		return conversations;
	}

	private void handleTotalUnreadCount() {
		CommonUtils.refreshTotalUnreadCount(this, false);
	}

	/**
	 * For message searches the receipt uses the map entry's last message id, because the row's
	 * clone holds the matched message's id instead.
	 */
	private void handleUnreadMessage(Intent intent, Conversation conversation) {
		int unreadCount = conversation.getUnread_messages_count();
		if (unreadCount > 0) {
			intent.putExtra("conversation_unread", unreadCount);
			ConversationStore.getInstance(this).updateUnreadCount(conversation, 0);
			conversation.setUnread_messages_count(0);
			ReadReceiptRequest request = new ReadReceiptRequest();
			Conversation original = searchType == TYPE_MESSAGE ? conversationMap.get(String.valueOf(conversation.getConversation_id())) : null;
			request.markAsRead((original != null ? original : conversation).getLast_msg_id(), new ApiCallback(this));
		}
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				handleTotalUnreadCount();
			}
		});
	}

	/**
	 * Posted rather than called directly, so the query runs once onCreate has finished. The
	 * handler belongs to the main thread, so the query still blocks the UI.
	 */
	private void loadConversationList() {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				final List<Conversation> conversations = searchConversations();
				// Both branches clear the list and notify the adapter, so an empty or null result
				// leaves an empty list on screen.
				if (conversations != null && !conversations.isEmpty()) {
					conversationList.clear();
					conversationList.addAll(conversations);
					adapter.notifyDataSetChanged();
				} else {
					conversationList.clear();
					adapter.notifyDataSetChanged();
				}

			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentUserInfo = AccountManager.getInstance().getCurrentUser();
		setContentView(R.layout.mx_conversation_search_list);

		titleName = (TextView) findViewById(R.id.title_name);
		titleName.setText(this.getIntent().getStringExtra(SEARCH_LABEL_EXTRA));
		// Read before loadConversationList, which depends on searchType and searchCondition being
		// set.
		searchType = this.getIntent().getIntExtra(SEARCH_TYPE_EXTRA, 1);
		searchCondition = this.getIntent().getStringExtra(SEARCH_CONDITION_EXTRA);
		List<Conversation> conversations = (List<Conversation>) this.getIntent().getSerializableExtra("conversation_list");
		if (conversations != null) {
			for (Conversation c : conversations) {
				conversationMap.put(String.valueOf(c.getConversation_id()), c);
			}
		}
		titleLeftButton = (ImageButton) findViewById(R.id.title_left_button);
		titleLeftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mHandler = new Handler();
		list = (ListView) findViewById(R.id.list);
		adapter = new ConversationAdapter(this, conversationList);
		list.setAdapter(adapter);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A position equal to the list size has no conversation behind it, so the click is
				// ignored.
				if (position == conversationList.size()) {
					return;
				}
				Conversation conversation = conversationList.get(position);
				Intent intent = new Intent(ConversationSearchListActivity.this, ConversationActivity.class);
				handleUnreadMessage(intent, conversation);
				// Only message-search rows are flagged as search results; conversation-search rows
				// open normally.
				if (searchType == TYPE_MESSAGE)
					conversation.setSearchResult(true);
				intent.putExtra("conversation_object", conversation);
				ConversationSearchListActivity.this.startActivity(intent);
			}
		});
		loadConversationList();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes on back and returns false for every key, as the search screen does.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}

}
