/*
 * Lists the conversations of one graph: each time the screen resumes it clears the list, fetches
 * that graph's conversations from the server, then appends the conversations stored locally for
 * the signed-in identity. graphId comes from the intent_graph_id extra and defaults to -1, in
 * which case no fetch starts and the list stays cleared without the empty view being updated.
 * Tapping a row clears its unread state locally and on the server, refreshes the unread badge and
 * opens ConversationActivity for it. A footer row under the list shows the conversation count.
 */
package com.welbefen.kit.internal.contact;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welbefen.kit.R;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.AccountManager;
import com.welbefen.kit.ConversationStore;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.GraphConversationAdapter;
import com.welbefen.kit.ReadReceiptRequest;
import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.bean.im.Conversation;
import com.welbefen.kit.internal.im.ConversationActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组会话列表
 */
public class GraphGroupConversationActivity extends BaseActivity {
	/**
	 * Intent extra key for the graph id; a missing extra yields -1, which loadGraphConversations
	 * treats as no graph.
	 */
	public static final String GRAPH_ID_EXTRA = "intent_graph_id";
	private int graphId;
	private GraphConversationAdapter conversationAdapter;

	private List<Conversation> conversationList = new ArrayList<Conversation>();

	private ListView list = null;

	/** 当列表无数据时的提示 */
	private TextView emptyView = null;

	/** 返回按钮 */
	private Button backButton = null;

	private View footerView = null;

	/** 当前应用内登录账户的Id */
	private int currentUserId = -999;

	private TextView contactCountView = null;

	/** 加载数据时的Loading条 */
	private ProgressBar firstloading = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mx_activity_graph_group_conversation);
		graphId = getIntent().getIntExtra(GRAPH_ID_EXTRA, -1);
		// Read once here; queryConversationList uses it to select the locally stored
		// conversations.
		currentUserId = AccountManager.getInstance().getSession()
				.getCurrentIdentity().getId();

		list = (ListView) findViewById(R.id.list);
		footerView = LayoutInflater.from(this).inflate(
				R.layout.mx_group_contact_footer, null);
		contactCountView = (TextView) footerView
				.findViewById(R.id.contact_count);
		firstloading = (ProgressBar) findViewById(R.id.firstloading);
		emptyView = (TextView) findViewById(R.id.nodata);
		conversationAdapter = new GraphConversationAdapter(this,
				conversationList);
		// The footer sits right after the last conversation, so a click on it has a position equal
		// to the list size.
		list.addFooterView(footerView);
		list.setAdapter(conversationAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Skips the footer row, whose position would index past the end of
				// conversationList.
				if (position >= conversationList.size()) {
					return;
				}
				Conversation conversation = conversationList.get(position);
				// Unread handling runs before updateConversationRead updates the store, and both
				// run before the conversation screen starts.
				handleUnreadMessage(conversation);
				ConversationStore.getInstance(
						GraphGroupConversationActivity.this)
						.updateConversationRead(conversation, false);
				CommonUtils.dismissLoading(GraphGroupConversationActivity.this);
				Intent i = new Intent(GraphGroupConversationActivity.this,
						ConversationActivity.class);
				i.putExtra("conversation_object", conversation);
				// With FLAG_ACTIVITY_CLEAR_TOP, if a ConversationActivity is already in the task,
				// the activities above it are closed and it receives this intent.
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		});
		backButton = (Button) findViewById(R.id.title_left_button);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleBackKey();
			}
		});
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first, so the list and unread counts are rebuilt
		// after returning from a conversation.
		loadConversationList();
	}

	private void loadGraphConversations() {
		if (graphId!=-1) {
			firstloading.setVisibility(View.VISIBLE);
			ReadReceiptRequest rrr = new ReadReceiptRequest();
			rrr.fetchGraphConversations(
					new ApiCallback(this) {

						@Override
						public void failure(MXError error) {
							firstloading.setVisibility(View.GONE);
							super.failure(error);
							firstloading.setVisibility(View.GONE);
							// onLoad runs on failure too, so stored conversations still appear
							// when the fetch fails.
							onLoad();
						}

						@SuppressWarnings("unchecked")
						@Override
						public void success(Object result) {
							firstloading.setVisibility(View.GONE);
							// Server results go in first and onLoad appends the stored ones after
							// them; for example 2 fetched and 3 stored give a footer count of 5.
							conversationList.addAll((List<Conversation>) result);
							onLoad();
						}
					}, graphId);

		}
	}

	/**
	 * 返回事件
	 */
	private boolean handleBackKey() {
		finish();
		return true;
	}

	/**
	 * 当进入未读消息时，情况消息未读状态， 并且发送异步请求，修改后台的未读消息状态
	 * 
	 * @param conversation
	 *            消息实体
	 */
	private void handleUnreadMessage(Conversation conversation) {
		int count = conversation.getUnread_messages_count();
		// Only a conversation with unread messages triggers the store reset and the markRead
		// request for its last message id; the badge refresh below runs either way.
		if (count > 0) {
			// 清除未读消息
			ConversationStore.getInstance(this).updateUnreadCount(conversation,
					0);
			conversation.setUnread_messages_count(0);
			ReadReceiptRequest request = new ReadReceiptRequest();
			request.markRead(conversation.getLast_msg_id(),
					new ApiCallback(this));
		}
		// 更新总的未读消息数
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				// Runs later from the UI thread's queue, after the click handler, including
				// updateConversationRead, has returned, so the badge sees the updated store.
				handleTotalUnreadCount();
			}
		});
	}

	/**
	 * 更新所有未读消息数量
	 */
	private void handleTotalUnreadCount() {
		CommonUtils.updateUnreadBadge(this, false);
	}

	private void loadConversationList() {
		// 清空原有数据
		conversationList.clear();
		// Notifying right after clearing stops the adapter from showing rows that no longer exist
		// while the fetch is pending.
		conversationAdapter.notifyDataSetChanged();

		// 从网络读取
		loadGraphConversations();
	}

	private void onLoad() {
		List<Conversation> dbList = queryConversationList();
		if (dbList != null && !dbList.isEmpty()) {
			conversationList.addAll(dbList);
			contactCountView.setText(getString(R.string.mx_group_contact_count,
					conversationList.size()));
		}
		if (conversationList != null && conversationList.size() > 0) {
			emptyView.setVisibility(View.GONE);
			conversationAdapter.notifyDataSetChanged();
			footerView.setVisibility(View.VISIBLE);
			contactCountView.setText(getString(R.string.mx_group_contact_count,
					conversationList.size()));
		} else {
			emptyView.setVisibility(View.VISIBLE);
			footerView.setVisibility(View.GONE);
		}
	}

	private List<Conversation> queryConversationList() {
		return ConversationStore.getInstance(this).queryConversations(
				currentUserId);
	}
}
