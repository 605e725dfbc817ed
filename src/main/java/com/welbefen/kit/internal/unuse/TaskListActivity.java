/*
 * Shows a paged list of task messages from CircleTopicApi in an XListView, filtered by a
 * completion type chosen on a TabSwitcher. onRefresh fetches page 1 and replaces the adapter
 * contents, while onLoadMore fetches the current page and inserts it after the existing items.
 * Both success callbacks advance page and call onLoad, which stops the list's spinners and
 * switches pull-to-load and the empty image on the adapter count. Activity results other than
 * request code 3 are passed to CommonUtils along with the adapter's list. Of the message action
 * callbacks, only messageDataChange does anything.
 */
package com.welbefen.kit.internal.unuse;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.CircleTopicApi;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.MessageActionListener;
import com.welbefen.kit.MessageListAdapter;
import com.welbefen.kit.R;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.circle.MessageQueryType;
import com.welbefen.kit.internal.circle.plugin.TASKCOMPLETYPE;
import com.welbefen.kit.internal.common.bean.GroupPO;
import com.welbefen.kit.internal.common.bean.circle.MessagePO;
import com.welbefen.kit.internal.common.view.TabSwitcher;
import com.welbefen.kit.internal.common.view.XListView;

import java.util.ArrayList;

public class TaskListActivity extends BaseActivity implements XListView.IXListViewListener,
		MessageActionListener {
	/**
	 * Never reassigned here; the success callbacks read it to choose the title, and group is used
	 * only for the group-message-list type.
	 */
	private MessageQueryType queryType = MessageQueryType.MESSAGE_QUERY_ALL_TASK;
	private TASKCOMPLETYPE completionType = TASKCOMPLETYPE.TASK_COMPLETION_ALL;
	private ImageButton backButton;
	private TextView titleView;
	private TabSwitcher tabSwitcher;
	private ProgressBar firstloading;
	private ImageView nodata;
	private XListView xlist;
	private MessageListAdapter adapter;
	private CircleTopicApi messageManager;
	private GroupPO group;
	/**
	 * Passed to both queries and to activity-result handling.
	 */
	private int groupId = -1;
	/**
	 * Next page to request: a refresh fetches 1 and leaves 2, so the first load-more fetches page
	 * 2, and so on.
	 */
	private int page = 1;
	/**
	 * Adapter count taken before a load-more request, used as the insertion index for the new
	 * messages.
	 */
	private int currentSize = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mx_tasklist);
		messageManager = new CircleTopicApi();
		backButton = (ImageButton) findViewById(R.id.title_left_button);
		titleView = (TextView) findViewById(R.id.title_name);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleView.setText(R.string.mx_all_task);
		tabSwitcher = (TabSwitcher) findViewById(R.id.task_list_switcher);
		tabSwitcher.setOnItemClickLisener(tabSwitchListener);
		firstloading = (ProgressBar) findViewById(R.id.firstloading);
		nodata = (ImageView) findViewById(R.id.nodata);
		xlist = (XListView) findViewById(R.id.xlist);
		// Pull-to-load stays off until onLoad finds at least one item.
		xlist.setPullLoadEnable(false);
		adapter = new MessageListAdapter(this, this);
		xlist.setAdapter(adapter);
		xlist.setXListViewListener(this);
		firstloading = (ProgressBar) findViewById(R.id.firstloading);
		onRefresh();

	}

	TabSwitcher.OnItemClickListener tabSwitchListener = new TabSwitcher.OnItemClickListener() {

		@Override
		public void onItemClick(View view, int position) {
			// Tab position maps to enum declaration order, so tab 0 selects the first
			// TASKCOMPLETYPE constant; the tab order must match the enum, and a position past the
			// last constant throws.
			completionType = TASKCOMPLETYPE.values()[position];
			firstloading.setVisibility(View.VISIBLE);
			onRefresh();
		}
	};

	/**
	 * Stops refreshing and loading, and shows the empty view when the list has no items.
	 */
	private void onLoad() {
		firstloading.setVisibility(View.GONE);
		xlist.stopRefresh();
		xlist.stopLoadMore();
		String currentTime = CommonUtils.formatCurrentTime("yy-M-d HH:mm:ss");
		xlist.setRefreshTime(currentTime);
		// An empty result disables pull-to-load and shows the no-data image, so paging only starts
		// once items exist.
		if (adapter.getCount() > 0) {
			xlist.setPullLoadEnable(true);
			nodata.setVisibility(View.GONE);
		} else {
			xlist.setPullLoadEnable(false);
			nodata.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onLoadMore() {
		currentSize = adapter.getCount();
		messageManager.queryTaskMessages(queryType, groupId, completionType,
				page, new ApiCallback(TaskListActivity.this) {
					@Override
					public void failure(MXError error) {
						super.failure(error);
						xlist.stopLoadMore();
					}

					@Override
					public void success(Object result) {
						ArrayList<MessagePO> messages = (ArrayList<MessagePO>) result;
						// The new messages go at the end, at the count saved before the request.
						adapter.insertMessages(currentSize, messages);
						adapter.notifyDataSetChanged();
						if (queryType != MessageQueryType.MESSAGE_QUERY_TYPE_GROUP_MESSAGE_LIST)
							titleView.setText(queryType.getDesc());
						else
							titleView.setText(group.getName());
						// page advances only on success, so after a failure the same page is
						// requested again.
						page++;
						onLoad();
					}
				});
	}

	@Override
	public void onRefresh() {
		// Resetting to 1 restarts paging from the first page whenever the filter changes or the
		// user pulls to refresh.
		page = 1;
		messageManager.queryTaskMessages(queryType, groupId, completionType,
				page, new ApiCallback(TaskListActivity.this) {
					@Override
					public void failure(MXError error) {
						super.failure(error);
						xlist.stopRefresh();
					}

					@Override
					public void success(Object result) {
						ArrayList<MessagePO> messages = (ArrayList<MessagePO>) result;
						// setMessages replaces everything, dropping pages fetched earlier by
						// load-more.
						adapter.setMessages(messages);
						adapter.notifyDataSetChanged();
						if (queryType != MessageQueryType.MESSAGE_QUERY_TYPE_GROUP_MESSAGE_LIST)
							titleView.setText(queryType.getDesc());
						else
							titleView.setText(group.getName());
						page++;
						onLoad();
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 3 is skipped; every other result is applied to the adapter's message list.
		if (requestCode != 3) {
			CommonUtils.handleMessageActivityResult(this, adapter.getMessageList(),
					adapter, requestCode, resultCode, data, groupId);
		}
	}

	@Override
	public void messageRemoved(MessagePO message) {

	}

	@Override
	public void messageDataChange(Object message) {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void messageReplyRemoved(MessagePO message, MessagePO reply) {

	}

	@Override
	public void messageShare(MessagePO message) {

	}

	@Override
	public void messageMoreOption(MessagePO message) {

	}
}
