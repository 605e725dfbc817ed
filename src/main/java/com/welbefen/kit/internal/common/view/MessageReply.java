/*
 * Renders the replies under a message as a vertical stack of inflated rows, and rebuilds them from
 * scratch on each showReplies call. Each row gets a link prefix naming the sender and, for replies
 * to a checklist item or to another user, what it answers; prefix plus rich body go into a full
 * and a short text view. After the full view's first layout, rows longer than four lines switch to
 * the short view and show a toggle whose Tag holds the expanded state. Tapping a row passes the
 * user's own reply to the MessageActionListener and opens the reply screen for other people's
 * replies.
 */
package com.welbefen.kit.internal.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbefen.kit.AccountManager;
import com.welbefen.kit.AttachmentGridAdapter;
import com.welbefen.kit.MessageActionListener;
import com.welbefen.kit.R;
import com.welbefen.kit.internal.circle.MessageReplyActivity;
import com.welbefen.kit.internal.common.bean.WBPersonPO;
import com.welbefen.kit.internal.common.bean.circle.MessagePO;
import com.welbefen.kit.internal.common.bean.circle.WBNormalMessageAttachmentPO;
import com.welbefen.kit.internal.common.bean.circle.WBTaskItemPO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MessageReply extends LinearLayout {

	private Context mContext;

	private List<MessagePO> replies;

	/**
	 * Taken from AccountManager in the constructor; the "user" branch looks up the replied-to
	 * person here by string id, while the sender lookup re-reads the cache from AccountManager.
	 */
	private HashMap<String, WBPersonPO> personCache = null;

	/**
	 * Compared with each reply's sender id to decide whether a tap removes the reply or opens the
	 * reply screen.
	 */
	private int currentUserId;

	/**
	 * Reassigned for each reply that has attachments, so after showReplies it holds the adapter of
	 * the last such row.
	 */
	private AttachmentGridAdapter attachmentAdapter = null;

	/**
	 * Bound to the main looper; used to post the toggle's visibility changes out of the layout
	 * callback.
	 */
	private Handler handler;

	public MessageReply(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		setOrientation(VERTICAL);
		setClickable(false);
		setLongClickable(false);
		setFocusable(false);
		setFocusableInTouchMode(false);
		// The identity is read once here, so the view keeps the identity that was current when it
		// was inflated.
		currentUserId = AccountManager.getInstance().getCurrentUser().getCurrentIdentity().getId();
		personCache = AccountManager.getInstance().getPersonCache();
		handler = new Handler(mContext.getMainLooper());

	}

	/**
	 * A null or empty list hides the view and returns before removeAllViews, so earlier rows stay
	 * attached. Otherwise every row is rebuilt. message supplies the checklist for "check_item"
	 * replies and the group passed to the reply screen.
	 */
	public void showReplies(final MessagePO message, List<MessagePO> _replies, final MessageActionListener actionListener) {
		if (_replies != null && _replies.size() != 0) {
			this.setVisibility(View.VISIBLE);
		} else {
			this.setVisibility(View.GONE);
			return;
		}
		this.removeAllViews();
		replies = _replies;
		for (int i = 0; i < replies.size(); i++) {
			final MessagePO reply = replies.get(i);
			// A cached person wins over the sender embedded in the reply; the key is the id as a
			// string, e.g. id 42 is looked up as "42".
			WBPersonPO sender = AccountManager.getInstance().getPersonCache().get(String.valueOf(reply.getSenderPO().getId()));
			if (sender == null) {
				sender = reply.getSenderPO();
			}
			if (reply != null) {
				View newReply = LayoutInflater.from(mContext).inflate(R.layout.mx_message_reply_item, null);
				final SpannableTextView name = (SpannableTextView) newReply.findViewById(R.id.name);
				final SpannableTextView shortName = (SpannableTextView) newReply.findViewById(R.id.short_name);
				// Both text views get the same context menu with a single item at group, id and
				// order 0.
				name.setOnCreateContextMenuListener(new OnCreateContextMenuListener() {

					@Override
					public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
						menu.add(0, 0, 0, "复制");
					}
				});

				shortName.setOnCreateContextMenuListener(new OnCreateContextMenuListener() {

					@Override
					public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
						menu.add(0, 0, 0, "复制");
					}
				});

				final TextView fulltextView = (TextView) newReply.findViewById(R.id.fulltext_reply);
				fulltextView.setText("全文");
				// Kept hidden until the layout listener below knows the line count.
				fulltextView.setVisibility(View.GONE);
				StringBuilder nameBuilder = new StringBuilder();
				int repliedId;
				// The prefix depends on the replied-to type. "check_item" gives the sender link
				// plus the item number, and "user" gives the sender link plus the replied-to
				// user's link. With no replied-to objects, only the sender link is used. Any other
				// type leaves the prefix empty.
				if (reply.getMessageItemPO().getReplied_to_objects() != null && !reply.getMessageItemPO().getReplied_to_objects().isEmpty()) {
					String messageItemType = reply.getMessageItemPO().getRepliedToType();
					if (messageItemType != null && messageItemType.equals("check_item")) {// 回复清单
						nameBuilder.append("<a href=\"#users/").append(sender.getId()).append("\">").append(sender.getName()).append("： ").append("</a>");
						repliedId = reply.getMessageItemPO().getRepliedToId();
						// Scans the parent message's check items for the id equal to repliedToId;
						// e.g. repliedId 7 on an item numbered 3 appends " #3". With no match,
						// nothing follows the sender link.
						for (WBTaskItemPO taskItem : message.getMessageItemPO().getTaskVO().getCheck_items()) {
							if (taskItem.getId() == repliedId) {
								nameBuilder.append("回复").append(" #").append(taskItem.getNumber());
								break;
							}
						}

					} else if (messageItemType != null && messageItemType.equals("user")) {
						nameBuilder.append("<a href=\"#users/").append(sender.getId()).append("\">").append(sender.getName()).append("</a>");
						repliedId = reply.getMessageItemPO().getRepliedToId();
						// If the replied-to user is not in the cache, only the sender link
						// appears.
						WBPersonPO replyUser = personCache.get(String.valueOf(repliedId));
						if (replyUser != null) {
							nameBuilder.append("回复").append("<a href=\"#users/").append(repliedId).append("\">").append(replyUser.getName()).append("： ").append("</a>");
						}
					}
				} else {
					nameBuilder.append("<a href=\"#users/").append(sender.getId()).append("\">").append(sender.getName()).append("： ").append("</a>");
				}
				String preview = nameBuilder.toString();
				String body = reply.getMessageItemPO().getBody().getRich() + "        ";
				name.setRichText(preview + body);
				name.setPlainText(reply.getMessageItemPO().getBody().getPlain());
				shortName.setRichText(preview + body);
				// The listener removes itself on its first call, so the line count is checked once
				// per row. More than four lines (e.g. 5) shows the short view and the toggle; four
				// or fewer shows the full view and hides the toggle.
				name.setOnLayoutListener(new SpannableTextView.OnLayoutListener() {

					@Override
					public void onLayout(TextView v) {
						name.removeLayoutListener(this);
						if (v.getLineCount() > 4) {
							name.setVisibility(View.GONE);
							shortName.setVisibility(View.VISIBLE);
							handler.post(new Runnable() {

								@Override
								public void run() {
									fulltextView.setText("全文");
									fulltextView.setVisibility(View.VISIBLE);
								}
							});
							fulltextView.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									// Tag 1 means expanded, so a tap collapses to the short view
									// and stores 0. A null or 0 tag expands and stores 1.
									if (fulltextView.getTag() != null && (Integer) fulltextView.getTag() == 1) {
										name.setVisibility(View.GONE);
										shortName.setVisibility(View.VISIBLE);
										fulltextView.setTag(0);
										fulltextView.setText("全文");
									} else {
										name.setVisibility(View.VISIBLE);
										shortName.setVisibility(View.GONE);
										fulltextView.setTag(1);
										fulltextView.setText("收起");
									}
								}
							});
						} else {
							name.setVisibility(View.VISIBLE);
							shortName.setVisibility(View.GONE);
							handler.post(new Runnable() {

								@Override
								public void run() {
									fulltextView.setVisibility(View.GONE);
								}
							});
						}

					}
				});
				final WBPersonPO replySender = sender;

				// Tapping the user's own reply calls messageReplyRemoved. Tapping anyone else's
				// starts MessageReplyActivity for result with request code 2; the reply item id
				// and the sender id are passed as strings.
				name.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (replySender.getId() == currentUserId) {
							actionListener.messageReplyRemoved(message, reply);
						} else {
							// The cast to Activity needs this view to have been inflated with an
							// Activity context.
							Intent replyIntent = new Intent(mContext, MessageReplyActivity.class);
							replyIntent.putExtra("replied_to_id", String.valueOf(reply.getMessageItemPO().getId()));
							replyIntent.putExtra("send_group_key", message.getGroupPO());
							replyIntent.putExtra("reply_to_name", replySender.getName());
							replyIntent.putExtra("reply_to_user", String.valueOf(replySender.getId()));
							((Activity) mContext).startActivityForResult(replyIntent, 2);
						}

					}
				});
				GridView attachment_gridview = (GridView) newReply.findViewById(R.id.attachement_file);
				ArrayList<WBNormalMessageAttachmentPO> attachements = reply.getMessageItemPO().getAttachments();
				// The grid is shown only when the reply has at least one attachment; each such row
				// gets its own adapter.
				if (attachements != null && !attachements.isEmpty()) {
					attachment_gridview.setVisibility(View.VISIBLE);
					attachmentAdapter = new AttachmentGridAdapter(mContext);
					attachmentAdapter.setAttachments(attachements);
					attachment_gridview.setAdapter(attachmentAdapter);
				} else {
					attachment_gridview.setVisibility(View.GONE);
				}
				this.addView(newReply, i);

			}
		}
	}
}
