/*
 * Shows a pull-to-refresh list of circle messages for a source and query type, fetched ten at a
 * time through CircleTopicApi. Paging uses a cursor. Load-more sends the id of the adapter's last
 * message as older_than, appends the result and re-sorts, while refresh sends -1 and replaces
 * everything. The class is also the adapter's action listener: it opens option, confirm and share
 * popups, and a confirmed deletion goes to the API, updating the adapter and sending data-change
 * notifications for the current identity only on success. The context must be an Activity for
 * topic changes and sharing.
 */
package com.welbefen.kit.internal.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.welbefen.kit.AccountManager;
import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.CircleTopicApi;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.ConfirmPopMenu;
import com.welbefen.kit.MessageActionListener;
import com.welbefen.kit.MessageListAdapter;
import com.welbefen.kit.MessageOptionMenu;
import com.welbefen.kit.R;
import com.welbefen.kit.ShareAction;
import com.welbefen.kit.ShareMenu;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.internal.circle.MessageQueryType;
import com.welbefen.kit.internal.circle.MessageTopicChangeActivity;
import com.welbefen.kit.internal.common.bean.circle.MessagePO;
import com.welbefen.kit.internal.common.bean.circle.WBThreadStatusPO;

import java.util.ArrayList;

public class DetailMessageScreen extends RelativeLayout implements XListView.XListViewListener, MessageActionListener {
	
	private XListView listView;
	MessageListAdapter adapter;
	Context context;
	/**
	 * Holds the adapter's item count at load-more time, used both to find the cursor and as the
	 * insertion index.
	 */
	int currentSize = 0;
	/**
	 * A value of -1 means no cursor, used by refresh and by load-more on an empty list.
	 */
	int older_than = -1;
	int groupId = -1;
	MessageQueryType queryType;
	CircleTopicApi topicApi;
	int sourceId;
	ProgressBar firstloading;
	ImageView nodata;
	private ConfirmPopMenu popMenu;
	private MessageOptionMenu optionPopMenu;
	private ShareMenu sharePopMenu;
	public DetailMessageScreen(Context context,ProgressBar firstloading, ImageView nodata) {
		super(context);
		topicApi = new CircleTopicApi();
		this.context = context;
		this.firstloading = firstloading;
		this.nodata = nodata;
		View view = LayoutInflater.from(this.context).inflate(R.layout.mx_contact_message_screen, null);
		listView = (XListView)view.findViewById(R.id.xlist);
		adapter = new MessageListAdapter(context,this);
		listView.setPullLoadEnable(false);
		listView.setAdapter(adapter);
		listView.setXListViewListener(this);
		this.addView(view,new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT));
	}
	
	/**
	 * Hides the loading indicators and stamps the refresh time; while shown, it enables pull-load
	 * if the adapter has items and otherwise shows the empty-state image.
	 */
	private void onLoad() {
		firstloading.setVisibility(View.GONE);
		listView.stopRefresh();
		listView.stopLoadMore();
		String num = CommonUtils
				.getCurrentTime("yy-M-d HH:mm:ss");
		listView.setRefreshTime(num);
		if(this.isShown()){
			if(adapter.getCount()>0){
				listView.setPullLoadEnable(true);
				nodata.setVisibility(View.GONE);
			}else{
				listView.setPullLoadEnable(false);
				nodata.setVisibility(View.VISIBLE);
			}
		}
	}
	
	public ArrayList<MessagePO> getMessages(){
		return adapter.getMessages();
	}
	public void load(int sourceId,MessageQueryType queryType){
		this.sourceId = sourceId;
		this.queryType = queryType;
		firstloading.setVisibility(View.VISIBLE);
		onRefresh();
	}
	public MessageListAdapter getAdapter(){
		return this.adapter;
	}
	
	public int getGroupId(){
		return this.groupId;
		
	}

	@Override
	public void messageDataChange(Object actionItem) {
		adapter.notifyDataSetChanged();
		CommonUtils.notifyDataChanged(context);
		CommonUtils.notifyUserDataChanged(context, String.valueOf(
				AccountManager.getInstance().getCurrentUser()
				.getCurrentIdentity().getId()));
	}

	@Override
	public void messageMoreOption(final MessagePO message) {
		 // The menu is built on each call with the current identity's id and this message, so its
		 // options can differ per message and viewer.
		 optionPopMenu = new MessageOptionMenu(context,AccountManager.getInstance().getCurrentUser().getCurrentIdentity().getId(),message);
		optionPopMenu.setOptionListener(new MessageOptionMenu.MessageOptionListener()
		{

			@Override
			public void addTopicOption()
			{
				Intent intent = new Intent(context,MessageTopicChangeActivity.class);
				// Page type 0 is sent for adding a topic and 1 for removing one, both with request
				// code 1; the result goes to the hosting Activity, not to this view.
				intent.putExtra("current_page_type", 0);
				intent.putExtra("message_key", message);
				((Activity)context).startActivityForResult(intent, 1);
			}

			@Override
			public void favOption()
			{

				CommonUtils.favoriteMessage(context, message, DetailMessageScreen.this);

			}

			@Override
			public void removeTopicOption()
			{
				Intent intent = new Intent(context,MessageTopicChangeActivity.class);
				intent.putExtra("current_page_type", 1);
				intent.putExtra("message_key", message);
				((Activity)context).startActivityForResult(intent, 1);
			}

		});
		if (!optionPopMenu.isShowing())
		{

			optionPopMenu.showAtLocation(listView, Gravity.BOTTOM, 0, 0);

		}
	}

	@Override
	public void messageRemoved(final MessagePO message) {
		popMenu = new ConfirmPopMenu(context);
		popMenu.setConfirmListener(new ConfirmPopMenu.ConfirmListener() {
			
			@Override
			public void updateDataAfterChange() {
				// Runs only after the user confirms; the callback is built with a progress dialog
				// for the duration of the call.
				topicApi.deleteMessage(
						message.getMessageItemPO().getId(),
						new ApiCallback(context,true,"提示","正在处理") {
							@Override
							public void failure(MXError error) {
								super.failure(error);
							}

							@Override
							public void success(Object data) {

								// The local removal waits for server success, so a failed delete
								// leaves the list as it was.
								adapter.removeMessage(message);
								adapter.notifyDataSetChanged();
								CommonUtils.notifyDataChanged(context);
								CommonUtils.notifyUserDataChanged(context, String.valueOf(
										AccountManager.getInstance().getCurrentUser()
										.getCurrentIdentity().getId()));
							}
						});
			
			}
		});
		if (!popMenu.isShowing()) {
			popMenu.showAtLocation(listView, Gravity.BOTTOM, 0, 0);
		}
	}

	@Override
	public void messageReplyRemoved(final MessagePO message, final MessagePO reply) {
		popMenu = new ConfirmPopMenu(context);
		popMenu.setTitle(R.string.mx_work_circle_delete_message_reply);
		popMenu.setConfirmListener(new ConfirmPopMenu.ConfirmListener() {
			
			@Override
			public void updateDataAfterChange() {

				// Deletes the reply by its own id; the parent message stays.
				topicApi.deleteMessage(
						reply.getMessageItemPO().getId(),
						new ApiCallback(context,true,"提示","正在处理") {
							@Override
							public void failure(MXError error) {
								super.failure(error);
							}

							@Override
							public void success(Object data) {
								message.getReplyList().remove(reply);
								WBThreadStatusPO stats = message.getThreadVO().getStats();
								int updates = stats.getUpdates();
								// The reply count drops by one but never below zero: 3 becomes 2,
								// while 0 would become -1 and is set to 0 instead.
								updates = updates - 1;
								if(updates>=0){
									stats.setUpdates(updates);
								}else{
									stats.setUpdates(0);
								}
								adapter.notifyDataSetChanged();
								CommonUtils.notifyDataChanged(context);
								CommonUtils.notifyUserDataChanged(context, String.valueOf(
										AccountManager.getInstance().getCurrentUser()
												.getCurrentIdentity().getId()));
							}

						});
			
			}
		});
		if (!popMenu.isShowing()) {
			popMenu.showAtLocation(listView, Gravity.BOTTOM, 0, 0);
		}
	}
	
	@Override
	public void messageShare(final MessagePO message) {
		sharePopMenu = new ShareMenu(context);
		sharePopMenu.setShareAction(new ShareAction((Activity)context, message));
		if (!sharePopMenu.isShowing()) {
			sharePopMenu.showAtLocation(listView, Gravity.BOTTOM, 0, 0);
		}
	}

	@Override
	public void onLoadMore() {
		// For example, with 10 messages the cursor is the id of item 9, and new messages are
		// inserted from index 10.
		currentSize = adapter.getCount();
		if(currentSize>0){
			MessagePO message = (MessagePO) adapter.getItem((currentSize-1));
			older_than = message.getMessageItemPO().getId();
		}else{
			older_than = -1;
		}
		topicApi.queryMessages(queryType, groupId, sourceId,-1,
				older_than,-1,null,null, 10,
				new ApiCallback(context) {

					@Override
					public void failure(MXError error) {
						super.failure(error);
						listView.stopLoadMore();
					}

					@SuppressWarnings("unchecked")
					@Override
					public void success(Object data) {
						ArrayList<MessagePO> newMessages = (ArrayList<MessagePO>) data;
						if (newMessages != null && !newMessages.isEmpty()) {
							adapter.addMessages(currentSize, newMessages);
							// Sorting after the append means the final order comes from the
							// adapter's sort, not from arrival order.
							adapter.sort();
							adapter.notifyDataSetChanged();
							onLoad();
						} else {
							firstloading.setVisibility(View.GONE);
							listView.stopRefresh();
							listView.stopLoadMore();
							listView.setPullLoadEnable(false);
						}
					}

				});
	}

	@Override
	public void onRefresh() {
		older_than = -1;
		topicApi.queryMessages(queryType, groupId, sourceId,-1, older_than,-1,
				null,null, 10,
				new ApiCallback(context) {

					@Override
					public void failure(MXError error) {
						super.failure(error);
						// Failure still runs onLoad, so the spinner and refresh indicator are
						// hidden.
						onLoad();
					}

					@SuppressWarnings("unchecked")
					@Override
					public void success(Object data) {
						ArrayList<MessagePO> newMessages = (ArrayList<MessagePO>) data;
						// Replaces every message, dropping any pages loaded before.
						adapter.setMessages(newMessages);
						adapter.sort();
						adapter.notifyDataSetChanged();
						onLoad();
					}

				});
	}
	
	
	
}
