/*
 * Binds a message received from someone else to a chat row and offers a long-press menu to copy,
 * delete, forward or collect it. A caller builds the holder from the row view, passes the message
 * and its context to setmMessageUiVo, then calls refresh. Subclasses override refresh: they call
 * super first, then bind their own content and open the menu with their own type string. Delete
 * sends a protocol message through NetWork. Forward starts an activity from the contacts
 * controller. Collect sends an AddCollectionRequest whose reply comes back to success or fail on
 * this same object, and those callbacks close the progress dialog.
 */
package com.velnevik.icolleague2.cmp.message.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velnevik.icolleague2.cmp.message.activity.ChatActivity;
import com.velnevik.icolleague2.cmp.message.service.core.NetWork;
import com.velnevik.icolleague2.cmp.message.service.request.DeleteMessageRequestTool;
import com.velnevik.icolleague2.cmp.message.service.util.MessageUtil;
import com.velnevik.icolleague2.cmp.message.service.util.TimeUtil;
import com.velnevik.icolleague2.cmp.message.service.vo.MessageUiVo;
import com.velnevik.icolleague2.message.R;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;
import com.velnevik.icolleague2.utils.ClipboardManagerUtil;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.DialogUtil;
import com.velnevik.icolleague2.utils.NetWorkUtil;
import com.velnevik.icolleague2.utils.cmp.message.ChatRoomVo;
import com.velnevik.icolleague2.utils.cmp.message.ChatType;
import com.velnevik.icolleague2.utils.cmp.message.MimeType;
import com.velnevik.icolleague2.utils.context.ICContext;
import com.velnevik.icolleague2.utils.net.AddCollectionRequest;
import com.velnevik.icolleague2.utils.net.NetWorkCallback;
import com.velnevik.icolleague2.view.ActionItem;
import com.velnevik.icolleague2.view.BaseEditPopuwindow;
import com.velnevik.icolleague2.view.BaseWarnPopuwindow;
import com.velnevik.icolleague2.view.QuickAction;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

import org.json.JSONObject;

/**
 * 聊天界面对方消息基类holder
 */
public class ChatLeftBaseHolderView implements NetWorkCallback {
	protected ImageView head;
	protected TextView date;
	protected TextView name;
	protected CheckBox selectCb;
	protected LinearLayout contentLayout;
	/**
	 * The message currently bound to this row; while it is null, refresh only resets the bubble
	 * background.
	 */
	protected MessageUiVo mMessageUiVo;
	/**
	 * Send time of the message shown just above this one, compared with this message's send time
	 * to decide whether the time line appears.
	 */
	protected long mPreMessageTime;
	protected ChatRoomVo mChatRoomVo;// 公众号显示创建者头像
	protected boolean isOfficeAccount;
	protected Context mContext;
	/**
	 * Avatar load options: a placeholder while loading, with memory and disk caching.
	 */
	protected DisplayImageOptions options;
	/**
	 * Set from outside and may be null; subclasses check it before handing clicks to it.
	 */
	protected ChatAdapterOperate mChatAdapterOperate;


	/**
	 * 供扩展使用，获取信息
	 * 
	 * @param mChatAdapterOperate
	 */
	public void setmChatAdapterOperate(ChatAdapterOperate mChatAdapterOperate) {
		this.mChatAdapterOperate = mChatAdapterOperate;
	}

	/**
	 * The row view must contain the icon, datetime, name, cb_select and content_layout children,
	 * because every subclass relies on these lookups.
	 */
	public ChatLeftBaseHolderView(Context context , View view) {
		this.mContext = context;
		head = (ImageView) view.findViewById(R.id.icon);
		date = (TextView) view.findViewById(R.id.datetime);
		name = (TextView) view.findViewById(R.id.name);
		selectCb = (CheckBox) view.findViewById(R.id.cb_select);
		contentLayout = (LinearLayout) view.findViewById(R.id.content_layout);
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.list_img_selfish)
				.cacheInMemory(true).cacheOnDisk(true).build();
	}
	
	/**
	 * Must be called before refresh on every reuse of the holder, since refresh reads only these
	 * fields and would otherwise show the previous message.
	 */
	public void setmMessageUiVo(MessageUiVo vo,ChatRoomVo chatRoomVo , long timeLastMessage, boolean isOfficeAccount){
		this.mMessageUiVo = vo;
		this.mChatRoomVo = chatRoomVo;
		mPreMessageTime = timeLastMessage;
		this.isOfficeAccount = isOfficeAccount;
	}
	
	public void refresh(){
		// The default bubble is set first so that a subclass can replace it after calling super.
		contentLayout.setBackgroundResource(R.drawable.aio_friend_bg);
		if(mMessageUiVo != null){
			// Private chats hide the sender name; other chats show it only when it is non-empty.
			if (ChatType.PRIVATE.equals(mMessageUiVo.getChatType())
						|| ChatType.PRIVATE.equals(mMessageUiVo.getChatType())) {
					name.setVisibility(View.GONE);
				} else {

					if (!TextUtils.isEmpty(mMessageUiVo.getSenderName())) {
						name.setText("" + mMessageUiVo.getSenderName());
						name.setVisibility(View.VISIBLE);
					} else {
						name.setVisibility(View.GONE);
					}
				}
				date.setText(TimeUtil.getChatTime(mMessageUiVo.getSendTime()));
				// 消息发送 时间间隔超过 5分钟则显示发送时间
				boolean showTimeLine = (mMessageUiVo.getSendTime() - mPreMessageTime) > 5 * 60 * 1000;
				date.setVisibility(showTimeLine ? View.VISIBLE : View.GONE);
				String headUrl = ConfigUtil.getInst().getDownloadContactHeadUrl(
						mMessageUiVo.getSenderId());
				// Office accounts use the public-account avatar of the room creator and always
				// hide the name, so mChatRoomVo must be set in that case.
				if (isOfficeAccount) {
					headUrl = ConfigUtil.getInst().getDownloadPublicNumHeadUrl(
							mChatRoomVo.getCreaterId());
					name.setVisibility(View.GONE);
				}
				ImageLoader.getInstance().displayImage(headUrl, head, options);
				ChatType type = mMessageUiVo.getChatType();
				// Only colleague, discuss and private messages get an avatar click that opens the
				// sender's contact page.
				if (ChatType.COLLEAGUE.equals(type)
						|| ChatType.DISCUSS.equals(type)
						|| ChatType.PRIVATE.equals(type)) {
					head.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The contacts controller is optional, and a click does nothing
							// without it; mContext must be an Activity for the cast.
							if (ICContext.getInstance().getMyContactsController() != null) {
								Intent intent = ICContext.getInstance()
										.getMyContactsController().getContactActivity((Activity) (mContext));
								intent.putExtra("userid",
										mMessageUiVo.getSenderId());
								mContext.startActivity(intent);
							}
						}
					});
				}
			}
	}
	

	/**
	 * Shows a voice length and widens the bubble in proportion to it. Content must be an integer
	 * once quotes are removed. Width is seconds*2+66 dp, capped at 186 dp, then scaled by density.
	 * Example: 10 gives 86 dp; 70 gives 206, which is capped to 186.
	 */
	public void setTimeView(String content, TextView timeView,
			LinearLayout bgLayout) {
		if (TextUtils.isEmpty(content)) {
			return;
		}

		String time = content.replaceAll("\"", "");
		if (time != null && !"".equals(time)) {
			int voicetime = Integer.parseInt(time);
			String showTime = voicetime + "\"";
			timeView.setText(showTime);
			DisplayMetrics dm = new DisplayMetrics();
			float density = mContext.getResources().getDisplayMetrics().density;
			int width = voicetime * 2 + 66;
			if (width >= 186) {
				width = 186;
			}
			bgLayout.setLayoutParams(new LinearLayout.LayoutParams(
					(int) (width * density),
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}
	}

	/**
	 * 显示快捷菜单
	 * 
	 * @param view
	 *            点击View
	 * @param type
	 *            消息类型
	 */
	public void showChildQuickActionBar(View view, final String type) {
		final QuickAction mQuickAction = new QuickAction(mContext, 0);

		// Captured once so the forward action uses the attachment id from when the menu was
		// opened.
		final String attachId = mMessageUiVo.getAttachId();

		// Item ids map to the actions below: 0 copy, 1 delete, 2 forward, 3 collect. Text gets all
		// four. Media and expand types get delete, forward and collect. Card, location, appstore
		// and xiaoyu get delete and forward. For all except text, no menu appears without an
		// attachment id. An unknown type shows an empty menu.
		switch (type) {
		case "text":
			mQuickAction.addActionItem(new ActionItem(0,"复制"));
			mQuickAction.addActionItem(new ActionItem(1,"删除"));
			mQuickAction.addActionItem(new ActionItem(2,"转发"));
			mQuickAction.addActionItem(new ActionItem(3,"收藏"));
			break;
		case "image":
		case "audio":
		case "video":
		case "application":
		case "expand":
			if(TextUtils.isEmpty(attachId)){
				return;
			}
			mQuickAction.addActionItem(new ActionItem(1,"删除"));
			mQuickAction.addActionItem(new ActionItem(2,"转发"));
			mQuickAction.addActionItem(new ActionItem(3,"收藏"));
			
			break;

		case "card":
		case "location":
		case "appstore":
		case "xiaoyu":
			if(TextUtils.isEmpty(attachId)){
				return;
			}
			mQuickAction.addActionItem(new ActionItem(1,"删除"));
			mQuickAction.addActionItem(new ActionItem(2,"转发"));
			
			break;
		}
		mQuickAction
				.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {

					@Override
					public void onItemClick(QuickAction source, int pos,
							int actionId) {
						switch (actionId) {
						case 0:
							ClipboardManagerUtil.copy(mMessageUiVo.getContent(),
									mContext);
							break;
						case 1:
							// Deletes just this one message id within its chat.
							List<String> delList = new ArrayList<String>();
							delList.add(mMessageUiVo.getMessageId());
							IcolleagueProtocol.Message requestMessage = DeleteMessageRequestTool
									.buildDeleteMessageRequestMessage(
											mMessageUiVo.getChatId(), delList);
							sendMessageOperate(requestMessage);
							break;
						case 2:
							// Forwarding needs the contacts controller and a ChatActivity context;
							// the result returns to that activity under request code 22.
							if (ICContext.getInstance().getMyContactsController() == null) {
								break;
							}
							Intent intent = ICContext.getInstance()
									.getMyContactsController()
									.getTransmitActivity((ChatActivity) mContext);
							intent.putExtra("attachId", attachId);
							intent.putExtra("content",
									mMessageUiVo.getContent());
							((ChatActivity) mContext).startActivityForResult(
									intent, 22);
							break;
						case 3:
							collected(type);
							break;

						}
					}

				});
		mQuickAction.show(view);
	}

	/**
	 * 发送指令操作
	 * 
	 * @param message
	 */
	private void sendMessageOperate(IcolleagueProtocol.Message message) {
		// The progress dialog is shown only when a message is actually sent; offline, the user
		// sees a toast instead.
		if (NetWorkUtil.isNetworkConnected(mContext)) {
			DialogUtil.getInstance().showProgressDialog(mContext);
			NetWork.getInstance().sendMessage(message);
		} else {
			Toast.makeText(mContext, "请检查当前网络", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 收藏前对相应收藏内容备注操作，音频有备注功能，其它直接收藏
	 */
	private void collected(final String type) {
		// Only audio asks for a remark before collecting. Non-empty input becomes "备注:" plus the
		// text; empty input is passed on unchanged.
		if (type.equals("audio")) {
			BaseEditPopuwindow baseEditPopuwindow = new BaseEditPopuwindow(
					mContext, mContext.getResources().getString(
							R.string.base_audio_remark), mContext
							.getResources().getString(R.string.base_collected));
			baseEditPopuwindow.setEditCallback(new BaseEditPopuwindow.EditCallback() {

				@Override
				public void setEditText(String content) {
					String newContent = content;
					if (!TextUtils.isEmpty(content)) {
						newContent = "备注:" + content;
					}
					collected(type, newContent);
				}
			});
			baseEditPopuwindow.show();
		} else {
			collected(type, "");
		}
	}

	/**
	 * 消息收藏
	 * 
	 * @param type
	 */
	private void collected(final String type, String body) {
		// The network check runs before anything is built; offline, the method returns after the
		// toast and sends nothing.
		if (NetWorkUtil.isNetworkConnected(mContext)) {
			DialogUtil.getInstance().showProgressDialog(mContext);
		} else {
			Toast.makeText(mContext, "请检查当前网络", Toast.LENGTH_SHORT).show();
			return;
		}
		// Defaults: the payload stays empty and the title is the message content for any type
		// without its own case.
		String reqData = "";
		String bodyTitle = mMessageUiVo.getContent();

		JSONObject object = new JSONObject();
		switch (type) {
		// The audio title is the remark. The payload is JSON with the attachment id, voice time,
		// file name and remark. A JSON error leaves the payload empty.
		case "audio":
			bodyTitle = body;
			try {
				object.put("attachId", mMessageUiVo.getAttachId());
				object.put("voiceTime", mMessageUiVo.getVoiceTime());
				object.put("fileName", mMessageUiVo.getFileName());
				object.put("remark", body);
				reqData = object.toString();
			} catch (Exception e) {

			}
			break;
		// Text and expand messages send the raw content as both payload and title.
		case "text":
		case "expand":
			reqData = mMessageUiVo.getContent();
			bodyTitle = mMessageUiVo.getContent();
			break;
		// Files and videos send attachment id, size and name as JSON, titled with the file name.
		case "application":
		case "video":
			try {
				object.put("attachId", mMessageUiVo.getAttachId());
				object.put("fileSize", mMessageUiVo.getFileSize());
				object.put("fileName", mMessageUiVo.getFileName());
				reqData = object.toString();
				bodyTitle = mMessageUiVo.getFileName();
			} catch (Exception e) {

			}
			break;
		// The image payload is serialized even if a put fails, so it may be partial JSON.
		case "image":
			bodyTitle = "图片";
			try {
				object.put("attachId", mMessageUiVo.getAttachId());
				object.put("type", 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			reqData = object.toString();
			break;
		}
		// The origin label is the chat kind plus the ChatActivity title; private chats leave it
		// empty.
		String origin = "";
		if (mMessageUiVo.getChatType() == ChatType.COLLEAGUE) {
			origin = "群-" + ((ChatActivity) mContext).getChatTitle();
		}
		if (mMessageUiVo.getChatType() == ChatType.DISCUSS) {
			origin = "多人聊天-" + ((ChatActivity) mContext).getChatTitle();
		}
		if (mMessageUiVo.getChatType() == ChatType.SUBSCRIBE) {
			origin = "公众号-" + ((ChatActivity) mContext).getChatTitle();
		}
		// For expanded text the payload is the content JSON, and the title is taken from its
		// nested data by share type. wcShare uses data.content, webShare uses data.title, xiaoyu
		// uses a fixed label, and news uses summary read through the data array helper. Other
		// share types keep the content as title.
		if (mMessageUiVo.getMimeType() == MimeType.EXPANDTEXT) {
			String itemType = MessageUtil.getStringFromJson(reqData, "type");
			switch (itemType) {
			case "wcShare":
				String dataJson = MessageUtil.getStringFromJson(reqData,
						"data");
				bodyTitle = MessageUtil.getStringFromJson(dataJson, "content");
				break;
			case "webShare":
				String tetMail = MessageUtil.getStringFromJson(reqData, "data");
				bodyTitle = MessageUtil.getStringFromJson(tetMail, "title");
				break;
			case "xiaoyu":
				bodyTitle = "视频会议";
				break;
			case "news":
				String wcTitles = MessageUtil.getStringFromJson(reqData,
						"data");
				bodyTitle = MessageUtil.getStringFromJsonArray(wcTitles,
						"summary");
				break;
			}
		} else if (mMessageUiVo.getMimeType() == MimeType.APPLICATION) {
			bodyTitle = mMessageUiVo.getFileName();
		} else if (mMessageUiVo.getMimeType() == MimeType.AUDIO) {
			// Example: remark "会议" gives the title "备注:会议"; no remark gives "语音".
			if (TextUtils.isEmpty(body)) {
				bodyTitle = "语音";
			}
		}
		// The module string is the app package name plus ".message". Passing this object as
		// callback routes the reply to success or fail below.
		AddCollectionRequest request = new AddCollectionRequest(type,
				bodyTitle, reqData, mMessageUiVo.getSenderId(),
				mMessageUiVo.getSenderName(), mContext.getPackageName() + "."
						+ "message", origin);
		com.velnevik.icolleague2.utils.net.NetWork.getInstance().sendRequest(request, this);
	}

	/**
	 * Switches to the UI thread before touching views. Code "1000" shows the success popup. Any
	 * other code toasts the server message, or the default failure text when that message is
	 * empty. A parse error toasts failure, and the progress dialog is closed in every branch.
	 */
	@Override
	public void success(final String responseString, Response response,
			Object... tag) {
		// 收藏成功的回调
		if (mContext != null) {
			((Activity) mContext).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						JSONObject object = new JSONObject(responseString);
						String msg = object.getString("message");
						if (TextUtils.isEmpty(msg)) {
							msg = mContext.getString(R.string.base_collected_fail);
						}
						String code = object.getString("code");
						if (TextUtils.equals(code, "1000")) {
							new BaseWarnPopuwindow(mContext).show();
						} else {
							Toast.makeText(mContext,
									msg, Toast.LENGTH_SHORT)
									.show();
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(mContext, R.string.base_collected_fail,
								Toast.LENGTH_SHORT).show();
					}
					DialogUtil.getInstance().cancelProgressDialog();
				}
			});
		}
	}

	/**
	 * A transport failure only toasts and closes the progress dialog opened by collected.
	 */
	@Override
	public void fail(int code, String message, Object... tag) {
		// 收藏失败的回调
		if (mContext != null) {
			((Activity) mContext).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(mContext, R.string.base_collected_fail,
							Toast.LENGTH_SHORT).show();
					DialogUtil.getInstance().cancelProgressDialog();
				}
			});
		}
	}
}
