/*
 * Runs a live search over the current identity's conversations and message history, asking the
 * store for up to 5 hits of each kind. Each text change is debounced through searchHandler. The
 * store queries run on the shared single-thread executor, and the keyword is wrapped in font tags
 * before the results are handed back to the UI thread. Tapping a hit goes through
 * ConversationOpenHandler, which clears the unread count, sends a read receipt and opens the
 * conversation. Each section header opens ConversationSearchListActivity for the full list.
 */
package com.welbefen.kit.internal.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbefen.kit.R;
import com.welbefen.kit.AccountManager;
import com.welbefen.kit.ConversationStore;
import com.welbefen.kit.TextUtils2;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.ReadReceiptRequest;
import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.im.Conversation;
import com.welbefen.kit.internal.common.bean.im.ConversationMessage;
import com.welbefen.kit.internal.common.view.SearchResultConversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ConversationSearchActivity extends BaseActivity {

	private ImageButton titleLeftButton = null;
	private TextView titleName = null;
	private TextView cancelButton = null;
	private EditText searchInput = null;
	private ImageView removeIcon = null;
	private Handler searchHandler = null;
	/**
	 * Time in milliseconds of the last non-blank text change, compared against the next change to
	 * decide whether the pending search message is dropped.
	 */
	private long searchTimestamp = 0;
	private Handler mHandler = null;
	/**
	 * Static, so every instance of this screen shares one worker thread, and searches run one at a
	 * time in the order they were submitted.
	 */
	private static ExecutorService mExecutor = Executors.newSingleThreadExecutor();
	private int currentIdentityId = -1;
	/**
	 * Keyed by the conversation id as a string and filled from the "conversation_list" extra. A
	 * message hit whose conversation is not in this map produces no result row.
	 */
	private Map<String, Conversation> conversationMap = new HashMap<String, Conversation>();
	private ImageView nodata;
	private SearchResultConversation messageResultView;
	private SearchResultConversation conversationResultView;

	/**
	 * Recursively wraps every non-overlapping occurrence of keyword in the builder with font tags
	 * and edits the builder in place. Each step resumes after the inserted closing tag, so tag
	 * text is never searched again. Example: "abcab" with "ab" gets the 22-character opening tag
	 * at 0 and the closing tag at 24. The search then resumes at 0+2+22+7=31 and finds the second
	 * "ab" at 32. Callers reach it only with a non-blank keyword.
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
	 * Turns each matched message into a row: the message body is highlighted, and a clone of its
	 * conversation from the map carries that message's id, highlighted text and type as its last
	 * message.
	 */
	private List<Conversation> searchMessageConversations(final String keyword, List<ConversationMessage> messages,
			Map<String, Conversation> conversationMap) {
		List<Conversation> conversationList = new ArrayList<Conversation>();
		if (messages != null && !messages.isEmpty()) {
			for (ConversationMessage m : messages) {
				if (m != null && keyword != null) {
					// The body is converted to display text before highlighting, and the message's
					// own body_text is overwritten with the highlighted result.
					String body = TextUtils2.toDisplayText(m.getBody_text());
					if (body != null && !"".equals(body)) {
						StringBuilder keywordBuilder = new StringBuilder(body);
						String highlightBody = highlightKeyword(keywordBuilder, keyword, 0);
						m.setBody_text(highlightBody);
					}
					Conversation c = conversationMap.get(String.valueOf(m.getConversation_id()));
					// The last-message setters go on the clone() result, not on the map entry.
					// handleUnreadMessage later reads the map entry's last message id for the read
					// receipt.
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
	 * Edits the store's returned conversations in place: the name gets a highlighted copy in
	 * searchHitName, and the last-message text is replaced by the matching participants.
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
					// Becomes true at the first matching participant, so the "包含：" label is
					// written once and later matches are comma-separated.
					boolean containerName = false;
					StringBuilder participantNames = new StringBuilder();
					String names = conversation.getInterlocutor_user_name();
					if (names != null && !"".equals(names)) {
						// Split only on commas with no trimming, so any space after a comma stays
						// part of the next name.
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
					// With no participant match the last-message text is cleared, so the row shows
					// nothing from the conversation's real last message.
					if (containerName) {
						conversation.setLast_msg_text(participantNames.toString());
					} else {
						conversation.setLast_msg_text(null);
					}

				}
			}
		}
	}

	private void handleTotalUnreadCount() {
		CommonUtils.refreshTotalUnreadCount(this, false);
	}

	/**
	 * Zeroes the unread count in the store and on the object before the caller serializes the
	 * conversation into the intent. The original count is carried separately as
	 * "conversation_unread". The total-unread refresh is posted so it runs after this handler
	 * message completes. A message hit carries the matched message's id, so its receipt goes to
	 * the latest message of the original conversation.
	 */
	private void handleUnreadMessage(Intent intent, Conversation conversation, boolean messageHit) {
		int unreadCount = conversation.getUnread_messages_count();
		if (unreadCount > 0) {
			intent.putExtra("conversation_unread", unreadCount);
			ConversationStore.getInstance(this).updateUnreadCount(conversation, 0);
			conversation.setUnread_messages_count(0);
			ReadReceiptRequest request = new ReadReceiptRequest();
			Conversation original = messageHit ? conversationMap.get(String.valueOf(conversation.getConversation_id())) : null;
			request.markAsRead((original != null ? original : conversation).getLast_msg_id(), new ApiCallback(this));
		}
		// Posted even when the unread count was already zero, so the total is refreshed on every
		// open.
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				handleTotalUnreadCount();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mx_conversation_search);
		// The keyboard starts hidden here and is shown explicitly by the delayed runnable at the
		// end of onCreate.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		UserAccount currentUser = AccountManager.getInstance().getCurrentUser();
		// Captured once. Every search in this screen queries for this identity even if the account
		// changes later.
		currentIdentityId = currentUser.getCurrentIdentity().getId();
		List<Conversation> conversations = (List<Conversation>) this.getIntent().getSerializableExtra("conversation_list");
		if (conversations != null) {
			for (Conversation c : conversations) {
				conversationMap.put(String.valueOf(c.getConversation_id()), c);
			}
		}
		titleName = (TextView) findViewById(R.id.title_name);
		titleName.setText("搜索");
		titleLeftButton = (ImageButton) findViewById(R.id.title_left_button);
		titleLeftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		cancelButton = (TextView) findViewById(R.id.cancel_btn);
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		nodata = (ImageView) findViewById(R.id.nodata);
		nodata.setVisibility(View.VISIBLE);
		searchInput = (EditText) findViewById(R.id.search_input);
		// The watcher uses removeIcon, searchHandler and both result views, which are only
		// assigned further down in this method. All of them must be set before any text change can
		// occur.
		searchInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String keyword = s.toString();
				// Blank input cancels any pending search and resets both sections to empty with
				// the placeholder visible.
				if (keyword.trim().length() == 0) {
					removeIcon.setVisibility(View.GONE);
					searchHandler.removeMessages(0);
					nodata.setVisibility(View.VISIBLE);
					conversationResultView.showResults(null, false);
					messageResultView.showResults(null, false);
				} else {
					removeIcon.setVisibility(View.VISIBLE);
					long curTime = System.currentTimeMillis();
					// Debounce: a change within 500 ms of the previous one removes the queued
					// search first. Example: edits at 0 ms and 300 ms search once at 800 ms. Edits
					// at 0 ms and 600 ms search at 500 ms and again at 1100 ms.
					if (curTime - searchTimestamp < 500) {
						searchHandler.removeMessages(0);
					}
					searchTimestamp = curTime;
					Message msg = searchHandler.obtainMessage(0, s.toString());
					searchHandler.sendMessageDelayed(msg, 500);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		removeIcon = (ImageView) findViewById(R.id.remove_icon);
		removeIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				searchInput.setText("");
			}
		});
		// Receives the delayed what=0 messages whose obj is the untrimmed text at the moment of
		// the change, and moves the store work off the main thread.
		searchHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				final String keyword = (String) msg.obj;
				if (keyword != null && keyword.trim().length() > 0) {
					mExecutor.submit(new Runnable() {

						@Override
						public void run() {
							final List<Conversation> conversationData = ConversationStore.getInstance(ConversationSearchActivity.this)
									.queryConversations(currentIdentityId, keyword, 5);
							// Conversation results are highlighted in place before the message
							// query runs, all on the executor thread.
							highlightMatches(keyword, conversationData);
							List<ConversationMessage> messages = ConversationStore.getInstance(ConversationSearchActivity.this).queryMessages(currentIdentityId, keyword, 5);
							final List<Conversation> messageConversations = searchMessageConversations(keyword, messages, conversationMap);
							try {
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										// Drops results that arrive after the input has been
										// cleared, so a slow query cannot refill the sections.
										if (searchInput.getText().toString().trim().length() == 0) {
											return;
										}
										messageResultView.showSearchHeader("会话内容", new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												Intent intent = new Intent(ConversationSearchActivity.this, ConversationSearchListActivity.class);
												// The conversation list is passed on because message
												// results there are also resolved against it. The
												// conversation header omits it.
												intent.putExtra("conversation_list", getIntent().getSerializableExtra("conversation_list"));
												intent.putExtra(ConversationSearchListActivity.SEARCH_LABEL_EXTRA, "会话内容");
												intent.putExtra(ConversationSearchListActivity.SEARCH_CONDITION_EXTRA, keyword);
												intent.putExtra(ConversationSearchListActivity.SEARCH_TYPE_EXTRA, ConversationSearchListActivity.TYPE_MESSAGE);
												ConversationSearchActivity.this.startActivity(intent);
											}
										});
										messageResultView.showResults(messageConversations, true);
										conversationResultView.showSearchHeader("会话", new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												Intent intent = new Intent(ConversationSearchActivity.this, ConversationSearchListActivity.class);
												intent.putExtra(ConversationSearchListActivity.SEARCH_LABEL_EXTRA, "会话");
												intent.putExtra(ConversationSearchListActivity.SEARCH_CONDITION_EXTRA, keyword);
												intent.putExtra(ConversationSearchListActivity.SEARCH_TYPE_EXTRA, ConversationSearchListActivity.TYPE_CONVERSATION);
												ConversationSearchActivity.this.startActivity(intent);
											}
										});
										conversationResultView.showResults(conversationData, false);
										// nodata is hidden here when a section has results and
										// shown when both sections are empty.
										if ((conversationData != null && !conversationData.isEmpty())
												|| (messageConversations != null && !messageConversations.isEmpty())) {
											nodata.setVisibility(View.GONE);
										} else {
											nodata.setVisibility(View.VISIBLE);
										}
									}
								});
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			}
		};

		messageResultView = (SearchResultConversation) findViewById(R.id.search_result_message);
		conversationResultView = (SearchResultConversation) findViewById(R.id.search_result_conversation);
		// One handler serves both result views, which report taps to it as messages.
		mHandler = new ConversationOpenHandler();
		messageResultView.setHandler(mHandler);
		conversationResultView.setHandler(mHandler);
		// Shows the keyboard 200 ms after creation, presumably once the layout is attached,
		// overriding the hidden state requested above.
		new Handler(getMainLooper()).postDelayed(new Runnable() {

			@Override
			public void run() {
				InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				m.showSoftInput(searchInput, InputMethodManager.SHOW_FORCED);
			}
		}, 200);
	}

	/**
	 * Opens a tapped result. A what value of 1 is handled as a message hit: the read receipt uses
	 * the map entry's last message, and the conversation is flagged as a search result before it
	 * is put into the intent.
	 */
	class ConversationOpenHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			int conversationType = msg.what;
			Conversation conversation = (Conversation) msg.obj;

			Intent intent = new Intent(ConversationSearchActivity.this, ConversationActivity.class);
			// Runs before putExtra so the serialized conversation already carries the zeroed
			// unread count.
			handleUnreadMessage(intent, conversation, conversationType == 1);
			if (conversationType == 1)
				conversation.setSearchResult(true);
			intent.putExtra("conversation_object", conversation);
			ConversationSearchActivity.this.startActivity(intent);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key event, back included, returns false, so it is not marked as consumed here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}

}
