/*
 * Shows one circle message in detail: the message passed in the launching intent is used to fetch
 * its full thread, then the sender, group, topics, link preview, attachments, likes and replies
 * are bound into views found in onCreate, and type-specific content goes to a renderer chosen by
 * message type. User actions (like, share, comment, delete, topic change, more options) return
 * through the MessageActionListener callbacks or onActivityResult. These handlers change
 * currentMessage and then call bindMessageView and bindRenderer again. bindRenderer uses the
 * renderer that initRenderer creates after the first successful fetch. When the screen closes,
 * returnResult sends the latest message, the last operation and any shared messages back to the
 * caller.
 */
package com.welbefen.kit.internal.circle;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbefen.kit.MXDataPlugin;
import com.welbefen.kit.MXKit;
import com.welbefen.kit.R;
import com.welbefen.kit.AnnouncementMessageRenderer;
import com.welbefen.kit.TextMessageRenderer;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.api.bean.ShareLink;
import com.welbefen.kit.api.internal.NativeOperation;
import com.welbefen.kit.api.internal.NativeOperationAppLauncher;
import com.welbefen.kit.api.internal.NativeOperationInvoker;
import com.welbefen.kit.AccountManager;
import com.welbefen.kit.DateFormatUtils;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.ActionPopupWindow;
import com.welbefen.kit.MessageOptionMenu;
import com.welbefen.kit.ShareMenu;
import com.welbefen.kit.ConfirmPopMenu;
import com.welbefen.kit.ShareAction;
import com.welbefen.kit.CircleTopicApi;
import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.circle.plugin.PluginPoll;
import com.welbefen.kit.internal.common.bean.GroupPO;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.WBPersonPO;
import com.welbefen.kit.internal.common.bean.circle.GraphAttachmentPO;
import com.welbefen.kit.internal.common.bean.circle.MessageAttributePO;
import com.welbefen.kit.internal.common.bean.circle.MessageItemPO;
import com.welbefen.kit.internal.common.bean.circle.MessagePO;
import com.welbefen.kit.internal.common.bean.circle.TopicAttachmentPO;
import com.welbefen.kit.internal.common.bean.circle.WBNormalMessageAttachmentPO;
import com.welbefen.kit.internal.common.bean.circle.WBThreadStatusPO;
import com.welbefen.kit.internal.common.view.FlowLayout;
import com.welbefen.kit.internal.common.view.MessageReply;
import com.welbefen.kit.internal.common.view.SpannableTextView;
import com.welbefen.kit.AttachmentAdapter;
import com.welbefen.kit.MessageActionListener;
import com.welbefen.kit.plugin.web.MXWebActivity;
import com.welbefen.kit.MessageRenderer;
import com.welbefen.kit.ActivityMessageRenderer;
import com.welbefen.kit.TaskMessageRenderer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own MessageActionListener, so the renderer, the reply view and the like and
 * favourite toggles can report changes back to this screen.
 */
public class MessageDetailActivity extends BaseActivity implements MessageActionListener {

	/**
	 * The message on screen. It starts as the intent extra, is replaced by the fetched thread and
	 * by topic-change results, and is returned to the caller.
	 */
	private MessagePO currentMessage = null;
	private UserAccount currentUserInfo = null;
	private CircleTopicApi messageService = null;
	private MessageRenderer messageRenderer;
	private MessageOptionMenu optionPopMenu;
	private ConfirmPopMenu popMenu;
	private ShareMenu sharePopMenu;

	/**
	 * Filled only from a REQUEST_SHARE result and passed back unchanged in returnResult; it stays
	 * null if nothing was shared.
	 */
	private List<MessagePO> sharedMessages = null;

	/**
	 * Must run before fetchMessage, which reads the thread id from the message taken from the
	 * "message" extra.
	 */
	private void initData() {
		this.currentMessage = (MessagePO) getIntent().getSerializableExtra("message");
		this.currentUserInfo = AccountManager.getInstance().getCurrentUser();
		// Person map used to turn like user IDs into names and passed to the renderer in
		// bindRenderer.
		this.personCache = AccountManager.getInstance().getPersonMap();
	}

	private TextView titleView = null;
	private ImageButton titleLeftButton = null;

	private TextView deleteButton = null;

	/**
	 * 用户的头像
	 */
	private ImageView avatar = null;

	/**
	 * 发布人的姓名
	 */
	private TextView nameView = null;

	/**
	 * 分组信息
	 */
	private View groupLayout = null;

	/**
	 * 分组的名称
	 */
	private TextView groupNameView = null;

	/**
	 * 消息的发布时间
	 */
	private TextView createdAtView = null;

	/**
	 * 投票和签到等内容
	 */
	private RelativeLayout attachmentContainer = null;

	/**
	 * 消息携带图片等附件
	 */
	private GridView attachmentGrid = null;

	/**
	 * 评论
	 */
	private ImageView commentButton = null;

	/**
	 * 点赞数显示TextView 存在关联关系 存在likeSummaryLayout 和 replyContainer都显示的情况
	 */
	private TextView likeTextView = null;

	/**
	 * 点赞内容的容器
	 */
	private LinearLayout likeSummaryLayout = null;

	/**
	 * Shown only when refreshReplies finds replies to list.
	 */
	private LinearLayout replyContainer = null;

	/**
	 * 消息回复的容器
	 */
	private MessageReply replyView = null;

	/**
	 * 更多回复的内容
	 */
	private TextView moreRepliesView = null;

	/**
	 * Rebuilt on every comment-button press; each popup action dismisses it after or before
	 * acting.
	 */
	private ActionPopupWindow actionPopupWindow = null;

	/**
	 * Parent of both the like summary and the reply list; refreshReplies hides it only when
	 * neither of them is visible.
	 */
	private LinearLayout likeAndReplyContainer = null;

	private LinearLayout popupLikeContainer;

	private LinearLayout popupShareContainer;

	private LinearLayout popupCommentContainer;

	/**
	 * Its label switches between like and unlike, depending on whether the current identity is in
	 * the liked-by IDs.
	 */
	private TextView popupLikeButton = null;

	private HashMap<String, WBPersonPO> personCache = null;

	private AttachmentAdapter attachmentAdapter = null;

	/**
	 * 分页的 key
	 */
	private int older_than = -1;

	/**
	 * Thread id for paging older replies; it keeps -999 until refreshReplies finds replies.
	 */
	private int threadId = -999;

	/**
	 * Blocks a second older-replies request while one is pending. It is cleared at the end of
	 * refreshReplies and on request failure.
	 */
	private boolean loadingMore = false;

	private ProgressBar firstloading = null;

	/**
	 * Rebinds every part of the message view from currentMessage and is called again after each
	 * change. It does nothing when currentMessage is null.
	 */
	private void bindMessageView() {

		if (currentMessage != null) {
			// Sender lookup uses the string form of the sender id as the key into the cached
			// person map.
			WBPersonPO sender = AccountManager.getInstance().getPersonMap().get(String.valueOf(currentMessage.getSenderPO().getId()));

			if (sender == null) {
				// 缓存中没有时使用消息自带的发送人
				sender = this.currentMessage.getSenderPO();
			}

			/*
			 * 显示删除控制按键
			 */
			if (sender.getId() != this.currentUserInfo.getCurrentIdentity().getId()) {
				// Only messages sent by the current identity get a visible delete button; its
				// click opens the delete confirmation through messageRemoved.
				deleteButton.setVisibility(View.GONE);
			} else {
				deleteButton.setVisibility(View.VISIBLE);
				deleteButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						messageRemoved(currentMessage);
					}
				});
			}

			final MessageItemPO messageItem = currentMessage.getMessageItemPO();
			final ArrayList<WBNormalMessageAttachmentPO> attachments = messageItem.getAttachments();

			// 展示赞人的列表
			MessageAttributePO liked_by = currentMessage.getMessageItemPO().getLiked_by();
			// Total number of likers, used in the count suffix even when some IDs have no cached
			// person.
			int userCount = liked_by != null ? liked_by.getIds().size() : 0;
			List<String> likeUserIDs = liked_by != null ? liked_by.getIds() : null;
			StringBuffer buffer = new StringBuffer();
			if (likeUserIDs != null && likeUserIDs.size() > 0) {
				// Joins the names of cached likers with commas and skips unknown IDs. At index 10
				// the name is added first, then the count suffix, and the loop stops. So with 15
				// likers, all cached, eleven names are shown followed by the formatted count of
				// 15; with 3 likers only "A,B,C" is shown.
				for (int i = 0; i < likeUserIDs.size(); i++) {
					WBPersonPO person = personCache.get(likeUserIDs.get(i));
					if (person != null) {
						if (buffer.length() > 0) {
							buffer.append(",");
						}
						buffer.append(person.getName());
					}
					if (i == 10) {
						buffer.append(String.format(getString(R.string.mx_work_circle_message_item_likecount), userCount));
						break;
					}
				}
				likeTextView.setText(buffer.toString());
				// refreshReplies later reads this visibility to decide whether
				// likeAndReplyContainer stays visible, so likes must be bound before replies.
				likeSummaryLayout.setVisibility(View.VISIBLE);
			} else {
				likeSummaryLayout.setVisibility(View.GONE);
			}

			// set user name
			String senderName = sender.getName();
			nameView.setText(senderName);
			nameView.getPaint().setFakeBoldText(true);

			/*
			 * 拼装群组名称
			 */
			if (currentMessage.getGroupPO() != null) {
				// The group name comes from the cached group map first, and falls back to the name
				// carried by the message.
				GroupPO groupModel = AccountManager.getInstance().getGroupMap().get(String.valueOf(currentMessage.getGroupPO().getId()));
				if (groupModel != null) {
					groupNameView.setText(groupModel.getName());
				} else {
					groupNameView.setText(currentMessage.getGroupPO().getName());
				}

			}

			/*
			 * 1. 为主圈隐藏分组信息 2. 对于其它的自建圈显示 圈名称
			 */
			if (currentMessage.getGroupPO() == null || currentMessage.getGroupPO().isMain()) {
				// The row is hidden when there is no group or the group is the main circle; any
				// other circle shows its name.
				groupLayout.setVisibility(View.GONE);
			} else {
				groupLayout.setVisibility(View.VISIBLE);
			}

			//set avatar
			String avatarUrl = sender.getAvatar_url();
			CommonUtils.displayImage(avatarUrl, avatar);
			avatar.setVisibility(View.VISIBLE);

			// set topics
			List<TopicAttachmentPO> topics = currentMessage.getThreadVO().getTopics();
			// Old topic chips are cleared first so that repeated binds do not add duplicates.
			topicContainer.removeAllViews();
			if (topics != null && !topics.isEmpty()) {
				for (int i = 0; i < topics.size(); i++) {
					// Each chip wraps its content and gets 5 and 5 spacing inside the flow layout.
					FlowLayout.SpacingLayoutParams lp = new FlowLayout.SpacingLayoutParams(5, 5);
					lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
					lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
					View view_group = View.inflate(MessageDetailActivity.this, R.layout.mx_message_topic_item, null);
					TextView view = (TextView) view_group.findViewById(R.id.topic_btn);
					final TopicAttachmentPO topic = topics.get(i);
					view.setText(topic.getName());
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(MessageDetailActivity.this, TopicsDetailActivity.class);
							intent.putExtra("topic_id", topic.getId());
							intent.putExtra("topic_name", topic.getName());
							// CLEAR_TOP reuses an existing topic screen lower in the task instead
							// of stacking a new one.
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							MessageDetailActivity.this.startActivity(intent);
						}
					});
					topicContainer.addView(view_group, i, lp);
				}
				topicContainer.setVisibility(View.VISIBLE);
			} else {
				// hide topic view
				topicContainer.setVisibility(View.GONE);
			}

			GraphAttachmentPO graphVO = currentMessage.getMessageItemPO().getGraphVO();
			if (graphVO != null) {
				graphAttachmentView.setVisibility(View.VISIBLE);
				final String title = graphVO.getTitle();
				String thumbnail_url = graphVO.getThumbnail_url();
				final String url = graphVO.getUrl();
				final String app_url = graphVO.getApp_url();
				String description = graphVO.getDescription();
				String source_id = graphVO.getSource_id();
				String source_type = graphVO.getSource_type();

				// All graph fields are copied into a ShareLink, which the click handlers pass to
				// the share listener and the web screen.
				final ShareLink shareLink = new ShareLink();
				shareLink.setTitle(title);
				shareLink.setThumbnail(thumbnail_url);
				shareLink.setUrl(url);
				shareLink.setAppUrl(app_url);
				shareLink.setDesc(description);
				shareLink.setSource_id(source_id);
				shareLink.setSource_type(source_type);

				// A thumbnail that starts with "http" is loaded as given; any other value is
				// treated as a path and prefixed with the configured server host. For example
				// "/img/a.png" becomes host + "/img/a.png".
				if (thumbnail_url != null && !"".equals(thumbnail_url)) {
					if (thumbnail_url.startsWith("http")) {
						CommonUtils.displayImage(thumbnail_url, graphThumbnailView);
					} else {
						CommonUtils.displayImage(MXKit.getInstance().getKitConfiguration().getServerHost() + thumbnail_url, graphThumbnailView);
					}

					graphThumbnailView.setVisibility(View.VISIBLE);
				} else {
					graphThumbnailView.setVisibility(View.GONE);
				}

				graphTitleView.setText(title);

				// An app URL takes priority over a plain web URL; without either, the preview is
				// not clickable.
				if (app_url != null && !"".equals(app_url)) {

					View.OnClickListener onClickListener = new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							//先去执行一把给用户 看看是否要提前处理
							MXDataPlugin.MXShareLinkListener shareListener = MXDataPlugin.getInstance().getMXShareLinkListener();
							boolean fullfill = true;
							if (shareListener != null) {
								// A share listener that returns true has handled the click itself,
								// so the built-in handling is skipped.
								fullfill = !shareListener.onLinkClicked(MessageDetailActivity.this, shareLink);
							}

							if (fullfill) {
								// Tries three handlers in turn: app launch, native invoke, and
								// finally the web screen with the link URL. If all fail and there
								// is no URL, the preview is made unclickable.
								NativeOperation operation = new NativeOperation();
								operation.construct(shareLink.getAppUrl());
								// The message's group id travels as an extra parameter, so the
								// launched target knows which circle it came from.
								operation.getExtParamMap().put("group_id", String.valueOf(messageItem.getGroup_id()));
								if (!NativeOperationAppLauncher.getInstance().handleLaunchApp(MessageDetailActivity.this, operation)) {
									if (!NativeOperationInvoker.getInstance().handleNativeInvoke(MessageDetailActivity.this, operation, null)) {
										if (shareLink.getUrl() != null && !"".equals(shareLink.getUrl())) {
											Intent intent = new Intent(MessageDetailActivity.this, MXWebActivity.class);
											intent.putExtra("MXKIT_WEB_LAUNCH_URL", shareLink.getUrl());
											intent.putExtra("MXKIT_WEB_SHARE_GRAPH", shareLink);
											intent.putExtra("MXKIT_WEB_LAUNCH_EXT_PARAMS", operation.getExtParamForUrl());
											MessageDetailActivity.this.startActivity(intent);
										} else {
											graphAttachmentView.setClickable(false);
										}
									}
								}
							}
						}
					};

					// Both the container and the title respond to clicks with the same handler.
					graphAttachmentView.setClickable(true);
					graphAttachmentView.setOnClickListener(onClickListener);
					graphTitleView.setOnClickListener(onClickListener);

				} else if (url != null && !"".equals(url)) {

					View.OnClickListener onClickListener = new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(MessageDetailActivity.this, MXWebActivity.class);
							intent.putExtra("MXKIT_WEB_LAUNCH_URL", shareLink.getUrl());
							intent.putExtra("MXKIT_WEB_SHARE_GRAPH", shareLink);
							// Without an app URL there is no NativeOperation, so the group id
							// extra is built by hand as "group_id=<id>".
							intent.putExtra("MXKIT_WEB_LAUNCH_EXT_PARAMS", "group_id=" + String.valueOf(messageItem.getGroup_id()));
							MessageDetailActivity.this.startActivity(intent);
						}
					};

					graphAttachmentView.setClickable(true);
					graphAttachmentView.setOnClickListener(onClickListener);
					graphTitleView.setOnClickListener(onClickListener);

				} else {
					graphAttachmentView.setClickable(false);
				}

			} else {
				// Clears the title so that a rebind after the graph is removed leaves no stale
				// text.
				graphTitleView.setText("");
				graphAttachmentView.setVisibility(View.GONE);
			}

			if (attachments != null && !attachments.isEmpty()) {
				attachmentGrid.setVisibility(View.VISIBLE);
				// The adapter is created once and kept across rebinds; each bind swaps in the
				// current attachment list and refreshes it.
				if (attachmentAdapter == null) {
					attachmentAdapter = new AttachmentAdapter(MessageDetailActivity.this);
					attachmentAdapter.setAttachments(attachments);
					attachmentGrid.setAdapter(attachmentAdapter);
				}
				attachmentAdapter.setAttachments(attachments);
				attachmentAdapter.notifyDataSetChanged();
			} else {
				attachmentGrid.setVisibility(View.GONE);
			}

			//replies
			refreshReplies();

			String msgdate = messageItem.getCreated_at();
			// The pattern gives month, day and 24-hour time, so for example the 5th of March at
			// 09:07 shows as "3月5日 09:07".
			String formattedString = DateFormatUtils.formatDate(msgdate, "M月d日 HH:mm");
			createdAtView.setText(formattedString);

			// Final copy of the resolved sender, which the avatar click listener captures.
			final WBPersonPO avatarOwner = sender;
			avatar.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					CommonUtils.showPersonInfo(MessageDetailActivity.this, avatarOwner);
				}
			});

			commentButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// The popup layout is inflated fresh on each press, so the popup fields point
					// at the newest popup.
					LayoutInflater inflater = LayoutInflater.from(MessageDetailActivity.this);
					View contentView = inflater.inflate(R.layout.mx_reply_popupwindow, null);

					popupLikeButton = (TextView) contentView.findViewById(R.id.like);
					popupMoreContainer = (LinearLayout) contentView.findViewById(R.id.more_container);
					popupLikeContainer = (LinearLayout) contentView.findViewById(R.id.like_container);
					popupShareContainer = (LinearLayout) contentView.findViewById(R.id.share_container);
					popupCommentContainer = (LinearLayout) contentView.findViewById(R.id.comment_container);

					popupLikeButton.setText(R.string.mx_work_circle_message_item_like);
					// The label becomes unlike only if the current identity id, as a string, is in
					// the liked-by ID list.
					if (currentMessage.getMessageItemPO().getLiked_by() != null && currentMessage.getMessageItemPO().getLiked_by().getIds() != null && currentMessage.getMessageItemPO().getLiked_by().getIds().contains(String.valueOf(currentUserInfo.getCurrentIdentity().getId()))) {
						popupLikeButton.setText(R.string.mx_work_circle_message_item_unlike);
					}

					popupMoreContainer.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							if (actionPopupWindow != null) {
								actionPopupWindow.dismiss();
							}
							// The action popup is dismissed before the option menu opens, so the
							// two never overlap.
							messageMoreOption(currentMessage);
						}
					});

					popupLikeContainer.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							// This activity is passed as the listener for the like toggle.
							CommonUtils.toggleLike(MessageDetailActivity.this, currentMessage, MessageDetailActivity.this);
							if (actionPopupWindow != null) {
								actionPopupWindow.dismiss();
							}
						}
					});

					popupShareContainer.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							messageShare(currentMessage);
							if (actionPopupWindow != null) {
								actionPopupWindow.dismiss();
							}
						}
					});

					popupCommentContainer.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							Intent intent = new Intent(MessageDetailActivity.this, MessageReplyActivity.class);
							intent.putExtra("replied_to_id", String.valueOf(currentMessage.getMessageItemPO().getId()));
							intent.putExtra("send_group_key", currentMessage.getGroupPO());
							// The reply screen's result comes back under REQUEST_REPLY and is
							// added to the reply list in onActivityResult.
							startActivityForResult(intent, REQUEST_REPLY);
							if (actionPopupWindow != null) {
								actionPopupWindow.dismiss();
							}
						}
					});

					actionPopupWindow = new ActionPopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					actionPopupWindow.setOutsideTouchable(true);
					actionPopupWindow.setTouchable(true);
					actionPopupWindow.setFocusable(true);
					// Measuring with UNSPECIFIED gives the popup's natural size before it is
					// shown, which the offsets below need.
					contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
					int popupHeight = contentView.getMeasuredHeight();
					int pWidth = contentView.getMeasuredWidth();

					int padding = (int) (getResources().getDimension(R.dimen.mx_reply_popupwindow_padding));

					// Shifts the popup left by its own width plus padding, so its right edge sits
					// padding away from the button's left edge.
					int offset_x = -pWidth - padding;//显示框左侧离按钮的间距
					// Centres the popup on the button. For example, with a 120 px popup and a 40
					// px button, offset_y = -120 + 80/2 = -80, so the popup spans from 80 above to
					// 40 below the button bottom, centred on the button's middle.
					int offset_y = popupHeight > view.getHeight() ? (-popupHeight + (popupHeight - view.getHeight()) / 2) : -view.getHeight() / 2;

					actionPopupWindow.showAsDropDown(view, offset_x, offset_y);
					// Applies the new settings to the popup that is already showing.
					actionPopupWindow.update();
				}
			});

			commentButton.setVisibility(View.VISIBLE);

		}
	}

	/**
	 * Shows the loaded replies and the "more replies" link. updates is the thread's update count
	 * minus one. Replies are shown only when the list is non-empty and that value is not zero.
	 */
	private void refreshReplies() {
		moreRepliesView.setVisibility(View.VISIBLE);
		ArrayList<MessagePO> replies = currentMessage.getReplyList();
		int updates = currentMessage.getThreadVO().getStats().getUpdates() - 1;
		if (replies != null && !replies.isEmpty() && updates != 0) {

			replyContainer.setVisibility(View.VISIBLE);
			likeAndReplyContainer.setVisibility(View.VISIBLE);

			threadId = currentMessage.getMessageItemPO().getThread_id();
			// The first reply is the oldest loaded one, because fetched older replies are inserted
			// at the front of the list.
			older_than = currentMessage.getReplyList().get(0).getMessageItemPO().getId();

			// Passes this activity as the listener, so actions on a reply come back to
			// messageReplyRemoved and the other callbacks.
			replyView.showReplies(currentMessage, replies, this);

			// show unread replies
			if (updates > replies.size()) {
				// The link shows how many replies are not yet loaded. For example, an update count
				// of 8 gives updates = 7; with 3 replies loaded, it shows 4 more.
				moreRepliesView.setVisibility(View.VISIBLE);
				moreRepliesView.setText(String.format(getString(R.string.mx_view_more_reply), updates - replies.size()));
				moreRepliesView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// load more replies

						if (!loadingMore) {
							loadingMore = true;
							final CircleTopicApi mService = new CircleTopicApi();
							mService.fetchOlderReplies(threadId, older_than, new ApiCallback(MessageDetailActivity.this) {

								@Override
								public void success(Object result) {
									int i = 0;
									// Inserting at increasing indexes keeps the fetched batch in
									// its own order ahead of the existing replies. refreshReplies
									// then takes the new oldest id and clears loadingMore.
									for (MessagePO _messagePO : (ArrayList<MessagePO>) result) {
										currentMessage.getReplyList().add(i, _messagePO);
										i++;
									}
									refreshReplies();
								}

								@Override
								public void failure(MXError error) {
									// Clears the flag on failure so the link can be tapped again.
									loadingMore = false;
									super.failure(error);
								}
							});
						}

					}
				});

			} else {
				moreRepliesView.setVisibility(View.GONE);
			}

		} else {
			// With no replies, the shared container stays visible only when the like summary is
			// shown.
			replyContainer.setVisibility(View.GONE);
			older_than = -1;
			moreRepliesView.setVisibility(View.GONE);
			likeAndReplyContainer.setVisibility(View.GONE);
			if (likeSummaryLayout.getVisibility() == View.VISIBLE) {
				likeAndReplyContainer.setVisibility(View.VISIBLE);
			}
		}
		// Also runs after a successful page load, ending the pending state started by the link
		// click.
		loadingMore = false;

	}

	/**
	 * Loads the full thread for the message's thread id. On success it replaces currentMessage,
	 * binds the views and sets up the renderer; a null result leaves the screen unbound. The
	 * spinner hides on both outcomes.
	 */
	private void fetchMessage() {

		int thread_id = currentMessage.getMessageItemPO().getThread_id();
		ApiCallback callback = new ApiCallback(this) {

			@Override
			public void success(Object result) {
				firstloading.setVisibility(View.GONE);
				if (result != null) {
					currentMessage = (MessagePO) result;
					bindMessageView();
					initRenderer();
				}
			}

			@Override
			public void failure(MXError error) {
				firstloading.setVisibility(View.GONE);
				super.failure(error);
			}

		};
		this.messageService.fetchThread(thread_id, callback);
		firstloading.setVisibility(View.VISIBLE);
	}

	private View rootView = null;

	/**
	 * Picks the renderer from the message type only once per activity, with text as the fallback,
	 * and attaches its view to the attachment container. Every call then rebinds it with the
	 * current message.
	 */
	private void initRenderer() {
		if (this.messageRenderer == null) {
			switch (currentMessage.getType()) {
				case MESSAGE_TYPE_TEXT:
					messageRenderer = new TextMessageRenderer(this, this, true);
					break;
				case MESSAGE_TYPE_ACTIVITY:
					messageRenderer = new ActivityMessageRenderer(this, this);
					break;
				case MESSAGE_TYPE_POLL:
					messageRenderer = new PluginPoll(this, this);
					break;
				case MESSAGE_TYPE_TASK:
					messageRenderer = new TaskMessageRenderer(this, false, this);
					break;
				case MESSAGE_TYPE_ANNOUCEMENT:
					messageRenderer = new AnnouncementMessageRenderer(this, this, false);
					break;
				default:
					messageRenderer = new TextMessageRenderer(this, this, true);
					break;
			}
			messageRenderer.addPollView(this.rootView, attachmentContainer);
		}
		this.bindRenderer();
	}

	private void bindRenderer() {
		// The flag is true only for third-party messages; the person cache lets the renderer
		// resolve names.
		messageRenderer.bindPoll(currentMessage, currentMessage.getType() == MessageType.MESSAGE_TYPE_THIRDPART, this.personCache);
	}

	/**
	 * Last change reported to the caller: DELETE after a delete, UPDATE after any edit, or null if
	 * nothing changed.
	 */
	private MessageOperator lastOperator = null;

	/**
	 * Always finishes with RESULT_OK, even if nothing changed, and sends back the current message
	 * and the shared list.
	 */
	private void returnResult() {
		Intent data = new Intent();
		if (lastOperator != null) {
			data.putExtra("operator", lastOperator);
		}
		data.putExtra("message", currentMessage);
		data.putExtra("share", (Serializable) this.sharedMessages);
		this.setResult(RESULT_OK, data);
		this.finish();
	}

	@Override
	public void messageDataChange(Object messageObj) {
		this.bindMessageView();
		bindRenderer();
		lastOperator = MessageOperator.UPDATE;
	}

	@Override
	public void messageMoreOption(final MessagePO message) {
		// A new menu is built for each request from the current identity id and the chosen
		// message.
		optionPopMenu = new MessageOptionMenu(this, this.currentUserInfo.getCurrentIdentity().getId(), message);
		optionPopMenu.setOptionListener(new MessageOptionMenu.MessageOptionListener() {

			@Override
			public void addTopicOption() {
				Intent intent = new Intent(MessageDetailActivity.this, MessageTopicChangeActivity.class);
				// Page type 0 opens the topic screen to add topics; removeTopicOption uses 1 to
				// remove them. Both results return under REQUEST_MESSAGE_CHANGE.
				intent.putExtra("current_page_type", 0);
				intent.putExtra("message_key", message);
				startActivityForResult(intent, REQUEST_MESSAGE_CHANGE);
			}

			@Override
			public void favOption() {
				CommonUtils.toggleFavorite(MessageDetailActivity.this, message, MessageDetailActivity.this);
			}

			@Override
			public void removeTopicOption() {
				Intent intent = new Intent(MessageDetailActivity.this, MessageTopicChangeActivity.class);
				intent.putExtra("current_page_type", 1);
				intent.putExtra("message_key", message);
				startActivityForResult(intent, REQUEST_MESSAGE_CHANGE);
			}
		});

		if (!optionPopMenu.isShowing()) {
			optionPopMenu.showAtLocation(findViewById(R.id.detail_layout), Gravity.BOTTOM, 0, 0);
		}
	}

	@Override
	public void messageRemoved(final MessagePO message) {
		// Asks for confirmation first. The delete request runs only on confirm, and a successful
		// delete closes the screen with a DELETE result.
		this.popMenu = new ConfirmPopMenu(this);
		this.popMenu.setConfirmListener(new ConfirmPopMenu.ConfirmListener() {

			@Override
			public void updateDataAfterChange() {
				messageService.deleteMessage(message.getMessageItemPO().getId(), new ApiCallback(MessageDetailActivity.this, true, "提示", "正在处理") {

					@Override
					public void success(Object result) {
						lastOperator = MessageOperator.DELETE;
						returnResult();
					}

					@Override
					public void failure(MXError error) {
						super.failure(error);
					}
				});
			}

		});
		if (!this.popMenu.isShowing()) {
			this.popMenu.showAtLocation(findViewById(R.id.detail_layout), Gravity.BOTTOM, 0, 0);
		}
	}

	@Override
	public void messageReplyRemoved(final MessagePO message, final MessagePO reply) {
		this.popMenu = new ConfirmPopMenu(this);
		this.popMenu.setTitle(R.string.mx_work_circle_delete_message_reply);
		this.popMenu.setConfirmListener(new ConfirmPopMenu.ConfirmListener() {

			@Override
			public void updateDataAfterChange() {
				messageService.deleteMessage(reply.getMessageItemPO().getId(), new ApiCallback(MessageDetailActivity.this, true, "提示", "正在处理") {

					@Override
					public void success(Object result) {
						message.getReplyList().remove(reply);
						WBThreadStatusPO status = message.getThreadVO().getStats();
						int _updates = status.getUpdates() - 1;
						if (_updates >= 0) {
							status.setUpdates(_updates);
						} else {
							status.setUpdates(0);
						}
						// The views are rebound so the reply list and the "more replies" count
						// reflect the removal.
						bindMessageView();
						bindRenderer();
						lastOperator = MessageOperator.UPDATE;
					}

					@Override
					public void failure(MXError error) {
						super.failure(error);
					}
				});
			}

		});
		if (!this.popMenu.isShowing()) {
			this.popMenu.showAtLocation(findViewById(R.id.detail_layout), Gravity.BOTTOM, 0, 0);
		}
	}

	@Override
	public void messageShare(MessagePO message) {
		// A new share menu is built for each request with a ShareAction for the given message.
		sharePopMenu = new ShareMenu(this);
		sharePopMenu.setShareAction(new ShareAction(this, message));
		if (!sharePopMenu.isShowing()) {
			sharePopMenu.showAtLocation(findViewById(R.id.detail_layout), Gravity.BOTTOM, 0, 0);
		}
	}

	/**
	 * Request codes matched in onActivityResult to pick how a returned result is applied.
	 */
	public static final int REQUEST_MESSAGE_CHANGE = 0;
	public static final int REQUEST_REPLY = 2;
	public static final int REQUEST_SHARE = 3;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results that carry no data are skipped completely, including the superclass call.
		if (data != null) {
			if (requestCode == REQUEST_REPLY) {
				switch (resultCode) {
					case RESULT_OK:
						lastOperator = MessageOperator.UPDATE;
						// Each reply result adds one to the update count, whatever the list size,
						// and appends the replies at the end after making sure the list exists.
						// For example, an update count of 5 becomes 6.
						ArrayList<MessagePO> replies = (ArrayList<MessagePO>) data.getSerializableExtra("reply");
						int count = currentMessage.getThreadVO().getStats().getUpdates();
						currentMessage.getThreadVO().getStats().setUpdates(count + 1);
						if (currentMessage.getReplyList() == null) {
							currentMessage.setReplyList(new ArrayList<MessagePO>());
						}
						currentMessage.getReplyList().addAll(replies);
						bindMessageView();
						bindRenderer();
						break;
					default:
						break;
				}
			} else if (requestCode == REQUEST_SHARE) {
				switch (resultCode) {
					case RESULT_OK:
						// The share count grows by the number of shared messages, and the list is
						// kept for returnResult.
						this.sharedMessages = (ArrayList<MessagePO>) data.getSerializableExtra("share");
						if (this.sharedMessages != null && this.sharedMessages.size() > 0) {
							WBThreadStatusPO status = currentMessage.getThreadVO().getStats();
							status.setShares(status.getShares() + this.sharedMessages.size());
							this.bindMessageView();
							this.bindRenderer();
						}
						break;
					default:
						break;
				}
			} else if (requestCode == REQUEST_MESSAGE_CHANGE) {
				switch (resultCode) {
					case RESULT_OK:
						lastOperator = MessageOperator.UPDATE;
						// The returned message replaces the current one, and the screen is rebound
						// only if a message is present.
						this.currentMessage = (MessagePO) data.getSerializableExtra("message");
						if (this.currentMessage != null) {
							this.bindMessageView();
							this.bindRenderer();
						}
						break;
					default:
						break;
				}
			}

			super.onActivityResult(requestCode, resultCode, data);
		}

	}

	/**
	 * Inflates the layout, prepares the API and the initial data, finds every view, and only then
	 * starts the fetch. The fetch callbacks use these views, including the spinner.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.rootView = LayoutInflater.from(this).inflate(R.layout.mx_message_detail, null);
		this.setContentView(rootView);
		messageService = new CircleTopicApi();
		initData();

		attachmentContainer = (RelativeLayout) findViewById(R.id.attachment);
		firstloading = (ProgressBar) findViewById(R.id.firstloading);
		avatar = (ImageView) findViewById(R.id.avatar);
		nameView = (TextView) findViewById(R.id.name);
		groupLayout = findViewById(R.id.group_layout);
		groupNameView = (TextView) findViewById(R.id.group_name);
		topicContainer = (FlowLayout) findViewById(R.id.topic_container);
		graphAttachmentView = findViewById(R.id.graph_attachment);
		// The preview reuses the avatar and name ids, so these lookups are scoped to the graph
		// container to avoid the sender's views.
		graphThumbnailView = (ImageView) graphAttachmentView.findViewById(R.id.avatar);
		graphTitleView = (SpannableTextView) graphAttachmentView.findViewById(R.id.name);
		attachmentGrid = (GridView) findViewById(R.id.attachement_file);
		replyView = (MessageReply) findViewById(R.id.message_reply);
		createdAtView = (TextView) findViewById(R.id.created_at);
		commentButton = (ImageView) findViewById(R.id.comment_btn);
		moreRepliesView = (TextView) findViewById(R.id.more_reply);
		deleteButton = (TextView) findViewById(R.id.mx_id_circel_delete);
		likeAndReplyContainer = (LinearLayout) findViewById(R.id.message_like_and_reply_container);
		likeTextView = (TextView) findViewById(R.id.like_text);
		this.replyContainer = (LinearLayout) findViewById(R.id.message_reply_container);
		this.likeSummaryLayout = (LinearLayout) findViewById(R.id.message_like_container);
		// Hides the divider in this layout.
		this.findViewById(R.id.message_divider).setVisibility(View.GONE);
		this.titleView = (TextView) findViewById(R.id.title_name);
		this.titleView.setText(R.string.mx_message_detail);

		this.titleLeftButton = (ImageButton) findViewById(R.id.title_left_button);
		this.titleLeftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				returnResult();
			}
		});
		fetchMessage();
	}

	/**
	 * Back sends the result and finishes this screen instead of the default handling; other keys
	 * go to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				returnResult();
				return false;
			default:
				return super.onKeyDown(keyCode, event);
		}

	}

	/**
	 * 标签容器
	 */
	private FlowLayout topicContainer;

	/**
	 * 链接附件容器
	 */
	private View graphAttachmentView;

	/**
	 * 链接缩略图
	 */
	private ImageView graphThumbnailView;

	/**
	 * 链接标题
	 */
	private SpannableTextView graphTitleView;

	/**
	 * Reassigned each time the comment popup is built; its click opens the more-options menu.
	 */
	private LinearLayout popupMoreContainer;
}
