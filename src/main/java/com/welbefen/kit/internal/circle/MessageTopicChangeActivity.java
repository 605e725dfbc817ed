/*
 * Lets the user attach a topic to a message, or remove topics from one, depending on the page type
 * passed in the intent. In topic mode it loads the full topic list and runs a debounced keyword
 * search. A list click or the new button posts MSG_TOPIC_SELECTED to TopicMessageHandler, which
 * either adds the topic to the message's thread on the server or returns the picked topic straight
 * away. In delete mode it shows the message's own topics; MSG_TOPIC_REMOVE on the same handler,
 * which the adapter is given, removes one on the server. topics is the working list, and
 * refreshTopicList copies it into visibleTopics, the list the adapter shows.
 */
package com.welbefen.kit.internal.circle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.CircleTopicApi;
import com.welbefen.kit.R;
import com.welbefen.kit.TopicListAdapter;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.bean.circle.MessagePO;
import com.welbefen.kit.internal.common.bean.circle.TopicAttachmentPO;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MessageTopicChangeActivity extends BaseActivity {

	public static final int TYPE_TOPIC = 0;
	public static final int TYPE_DEL_TOPIC = 1;
	public static final String PAGE_TYPE_KEY = "current_page_type";
	public static final String MESSAGE_KEY = "message_key";

	/**
	 * Read once from PAGE_TYPE_KEY in onCreate; it picks which listeners are wired and is handed
	 * to the adapter.
	 */
	private int currentPageType = TYPE_TOPIC;

	/**
	 * Backing list of the adapter; it is only rewritten by refreshTopicList, so the view never
	 * sees topics mid-update.
	 */
	private List<TopicAttachmentPO> visibleTopics = new ArrayList<TopicAttachmentPO>();
	private List<TopicAttachmentPO> topics = new ArrayList<TopicAttachmentPO>();
	private CircleTopicApi topicApi;
	private MessagePO currentMessage = null;

	private TopicListAdapter adapter;

	private ListView list;

	private ImageButton titleLeftButton;
	private TextView titleName;

	private TopicMessageHandler topicHandler;

	private ProgressBar firstloading;

	private ImageView nodata;

	private LinearLayout searchContainer;

	private EditText searchEdit;
	private ImageView removeIcon;
	private TextView newButton;

	private Handler searchHandler = null;

	/**
	 * Static, so every instance of this activity shares one count of searches in flight; the
	 * spinner is hidden when it falls back to zero.
	 */
	private static int searchRefCount = 0;

	/**
	 * Time of the last non-empty text change, used to decide whether the pending delayed search
	 * should be replaced.
	 */
	private long searchTimestamp = 0L;

	/** Bumped whenever the search text is cleared, together with the reset of searchRefCount. */
	private int searchEpoch = 0;

	/** Id of the most recently started search; only its results are shown. */
	private int searchSequence = 0;

	/**
	 * One shared worker thread for all instances; the searches it runs post straight back to the
	 * UI thread.
	 */
	private static ExecutorService mExecutor = Executors.newSingleThreadExecutor();

	private Intent resultIntent = new Intent();
	/**
	 * Stays RESULT_CANCELED until a topic is added, removed or picked, so backing out without a
	 * change returns no result.
	 */
	private int resultCode = RESULT_CANCELED;

	/**
	 * With a message, the caller gets the updated message and an UPDATE operator; without one, it
	 * gets only the topic. Always returns true so onKeyDown can report the back key as handled.
	 */
	private boolean finishWithResult(TopicAttachmentPO topic) {

		if (resultCode == RESULT_OK) {
			if (currentMessage != null) {
				resultIntent.putExtra("message", currentMessage);
				resultIntent.putExtra("operator", MessageOperator.UPDATE);
			} else {
				resultIntent.putExtra("topic", topic);
			}

			setResult(resultCode, resultIntent);
		}

		finish();

		return true;
	}

	/**
	 * Also toggles the empty-state image, so it must run after every change to topics for the two
	 * to stay in step.
	 */
	private void refreshTopicList() {
		visibleTopics.clear();
		visibleTopics.addAll(topics);
		if (visibleTopics.isEmpty()) {
			nodata.setVisibility(View.VISIBLE);
		} else {
			nodata.setVisibility(View.GONE);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Loads the full list by searching with a null keyword. An empty result leaves the previous
	 * topics in place, but the list is still refreshed. On failure, the spinner is hidden before
	 * the base callback runs.
	 */
	public void loadTopics() {
		firstloading.setVisibility(View.VISIBLE);
		nodata.setVisibility(View.GONE);
		topicApi.searchTopics(null, new ApiCallback(this) {

			@Override
			public void failure(MXError error) {
				firstloading.setVisibility(View.GONE);
				super.failure(error);
			}

			@Override
			public void success(Object result) {
				firstloading.setVisibility(View.GONE);
				if (result != null) {
					List<TopicAttachmentPO> results = (List<TopicAttachmentPO>) result;
					if (!results.isEmpty()) {
						topics.clear();
						topics.addAll(results);
					}
				}
				refreshTopicList();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mx_message_change_topic);

		topicApi = new CircleTopicApi();
		titleLeftButton = (ImageButton) findViewById(R.id.title_left_button);
		titleName = (TextView) findViewById(R.id.title_name);

		titleLeftButton.setVisibility(View.VISIBLE);

		titleLeftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishWithResult(null);
			}
		});

		list = (ListView) findViewById(R.id.list);
		firstloading = (ProgressBar) findViewById(R.id.firstloading);
		nodata = (ImageView) findViewById(R.id.nodata);
		searchContainer = (LinearLayout) findViewById(R.id.search_container);
		searchEdit = ((EditText) findViewById(R.id.searchName));
		removeIcon = (ImageView) findViewById(R.id.remove_icon);
		newButton = (TextView) findViewById(R.id.new_btn);

		currentPageType = getIntent().getIntExtra(PAGE_TYPE_KEY, TYPE_TOPIC);
		currentMessage = (MessagePO) getIntent().getSerializableExtra(MESSAGE_KEY);

		topicHandler = new TopicMessageHandler();

		// The adapter keeps a reference to visibleTopics, so later in-place changes to that list
		// show up after notifyDataSetChanged.
		adapter = new TopicListAdapter(this, visibleTopics, currentPageType);

		adapter.setHandler(topicHandler);

		list.setAdapter(adapter);

		switch (currentPageType) {
		case TYPE_TOPIC:
			titleName.setText(R.string.mx_work_circle_message_item_topic);

			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					// position indexes visibleTopics, which is the list the adapter draws.
					TopicAttachmentPO topicPO = visibleTopics.get(position);

					Message msg = topicHandler.obtainMessage(TopicMessageHandler.MSG_TOPIC_SELECTED, topicPO);
					topicHandler.sendMessage(msg);
				}
			});

			newButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Builds a topic with only its name set; the handler only needs the name when
					// adding it to a message.
					String topicName = searchEdit.getText().toString().trim();
					if (topicName != null && !"".equals(topicName)) {
						TopicAttachmentPO topicPO = new TopicAttachmentPO();
						topicPO.setName(topicName);
						Message msg = topicHandler.obtainMessage(TopicMessageHandler.MSG_TOPIC_SELECTED, topicPO);
						topicHandler.sendMessage(msg);
					}
				}
			});

			// Hides the keyboard when the list is touched; returning false leaves scrolling and
			// item clicks to the list.
			list.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View view, MotionEvent motionEvent) {
					if (searchEdit != null) {
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					}
					return false;
				}
			});

			searchContainer.setVisibility(View.VISIBLE);

			searchEdit.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

				}

				@Override
				public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

					// Clearing the text drops pending searches, resets the counter and bumps
					// searchEpoch so replies still in flight are ignored, then reloads the full
					// list at once rather than after the delay.
					if (charSequence.toString().trim().length() == 0) {
						removeIcon.setVisibility(View.GONE);
						searchRefCount = 0;
						searchEpoch++;
						searchHandler.removeMessages(0);
						Message msg = searchHandler.obtainMessage(0, charSequence.toString());
						searchHandler.sendMessage(msg);
					} else {
						removeIcon.setVisibility(View.VISIBLE);

						long currentTimestamp = System.currentTimeMillis();
						// Debounce: a change within 500 ms of the last one removes the queued
						// search before posting a new one. For example, keystrokes at 0 ms and 300
						// ms leave one search due at 800 ms.
						if (currentTimestamp - searchTimestamp < 500) {
							searchHandler.removeMessages(0);
						}
						searchTimestamp = currentTimestamp;
						Message msg = searchHandler.obtainMessage(0, charSequence.toString());
						searchHandler.sendMessageDelayed(msg, 500);
					}
				}

				@Override
				public void afterTextChanged(Editable editable) {

				}
			});

			removeIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					nodata.setVisibility(View.GONE);
					// Setting empty text fires onTextChanged, which does the reload and epoch
					// bump.
					searchEdit.setText("");
					searchRefCount = 0;
				}
			});

			// Assigned after the TextWatcher is registered but before onCreate returns, so it
			// exists before any typed change reaches the watcher.
			searchHandler = new Handler() {

				@Override
				public void handleMessage(Message msg) {

					String query = (String) msg.obj;
					if (query == null || query.trim().length() == 0) {
						loadTopics();
						return;
					}
					final String keyword = query;
					// Captures the epoch at dispatch so a search queued before the text was
					// cleared can be dropped on the UI thread.
					final int epoch = searchEpoch;
					mExecutor.submit(new Runnable() {
						@Override
						public void run() {
							try {
								// All state below is touched on the UI thread; the executor only
								// makes the hop.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (epoch != searchEpoch) {
											return;
										}
										// Incremented here and decremented in both callbacks, so
										// each request is counted exactly once until the text is
										// cleared.
										searchRefCount++;
										// Each search gets a rising id; success applies results
										// only when its id is still the latest, so a slow earlier
										// reply cannot overwrite a newer one.
										final int requestId = ++searchSequence;
										firstloading.setVisibility(View.VISIBLE);
										// Cleared before the request, so the newest matching
										// search fills topics from empty.
										topics.clear();
										topicApi.searchTopics(keyword, new ApiCallback(
												MessageTopicChangeActivity.this) {

											@Override
											public void failure(MXError error) {
												super.failure(error);
												if (epoch != searchEpoch) {
													return;
												}
												searchRefCount--;
												if (searchRefCount == 0) {
													firstloading.setVisibility(View.GONE);
												}
											}

											@Override
											public void success(Object result) {

												if (epoch != searchEpoch) {
													return;
												}
												searchRefCount--;
												if (searchRefCount == 0) {
													firstloading.setVisibility(View.GONE);
												}

												// The counter and spinner are updated before this
												// check, so superseded replies still count as
												// finished.
												if (requestId != searchSequence) {
													return;
												}
												if (result != null) {
													List<TopicAttachmentPO> results = (List<TopicAttachmentPO>) result;
													if (!results.isEmpty()) {
														topics.addAll(results);
													}
												}
												refreshTopicList();

											}
										});
									}
								});

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			};

			loadTopics();

			break;
		case TYPE_DEL_TOPIC:
			titleName.setText(R.string.mx_work_circle_message_item_del_topic);

			if (currentMessage != null) {
				// Delete mode loads nothing from the server; it edits the topics already on the
				// message.
				List<TopicAttachmentPO> currentTopics = currentMessage.getThreadVO().getTopics();
				if (currentTopics != null && !currentTopics.isEmpty()) {
					topics.addAll(currentTopics);
					refreshTopicList();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Goes through finishWithResult so any change made on this page is returned to the
			// caller.
			return finishWithResult(null);
		}

		return super.onKeyDown(keyCode, event);
	}

	class TopicMessageHandler extends Handler {

		private static final int MSG_TOPIC_REMOVE = 0;

		private static final int MSG_TOPIC_SELECTED = 1;

		@Override
		public void handleMessage(Message msg) {

			int code = msg.what;
			if (code == MSG_TOPIC_REMOVE) {
				final TopicAttachmentPO topic = (TopicAttachmentPO) msg.obj;
				if (topic != null) {
					// On success it removes the topic locally and hands the activity's own topics
					// list to the thread. The page stays open, and the result is returned when the
					// user leaves.
					topicApi.removeTopic(currentMessage.getThreadVO().getId(), topic.getId(),
							new ApiCallback(MessageTopicChangeActivity.this, true, "提示", "正在处理") {

								@Override
								public void success(Object result) {
									if (result != null) {
										topics.remove(topic);
										refreshTopicList();
										currentMessage.getThreadVO().setTopics(topics);
										resultCode = RESULT_OK;
									}
								}
							});
				}
			} else if (code == MSG_TOPIC_SELECTED) {
				final TopicAttachmentPO topicSelected = (TopicAttachmentPO)msg.obj;
				if (topicSelected != null) {

					if(currentMessage != null) {
						// Only the name is sent; the server's reply is the added topic. It is
						// appended to the thread only if the list does not already contain an
						// equal one, and then the page finishes with the message.
						topicApi.addTopic(currentMessage.getThreadVO().getId(), topicSelected.getName(),
								new ApiCallback(MessageTopicChangeActivity.this, true, "提示", "正在处理") {

									@Override
									public void success(Object result) {
										if (result != null) {
											TopicAttachmentPO addedTopic = (TopicAttachmentPO) result;

											List<TopicAttachmentPO> currentTopics = currentMessage.getThreadVO().getTopics();
											if (!currentTopics.contains(addedTopic)) {
												currentTopics.add(addedTopic);
												currentMessage.getThreadVO().setTopics(currentTopics);
											}
											resultCode = RESULT_OK;

											finishWithResult(null);
										}
									}
								});
					} else {
						// With no message there is no server call; the chosen topic is returned
						// directly.
						resultCode = RESULT_OK;

						finishWithResult(topicSelected);
					}
				}
			}
		}
	}
}
