/*
 * Lets the user pick one stored conversation and sends it the pending shared content: text, one or
 * more image URIs, or a web share link. The content type, link and confirmation flag come from the
 * launching intent, and the text or URIs come from AccountManager's share content. Tapping a row
 * goes through startShare, which marks a share in flight and shows a progress dialog, then to
 * dispatchShareByType. Each message is stored locally, added to MessageCenter when it targets the
 * open conversation, and sent through MessageSender. One callback, registered in onCreate and
 * removed in onDestroy, counts replies and finishes the share.
 */
package com.welbefen.kit.internal.im;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welbefen.kit.AccountManager;
import com.welbefen.kit.MessageCenter;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.ConversationSelectAdapter;
import com.welbefen.kit.ConversationStore;
import com.welbefen.kit.ProgressInfo;
import com.welbefen.kit.MXKit;
import com.welbefen.kit.MXUIEngine;
import com.welbefen.kit.MessageSender;
import com.welbefen.kit.R;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.api.bean.ShareLink;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.bean.UploadFile;
import com.welbefen.kit.internal.common.bean.im.Conversation;
import com.welbefen.kit.internal.common.bean.im.ConversationMessage;
import com.welbefen.kit.ui.chat.ChatManager;
import com.welbefen.kit.ui.contacts.MXContactsActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ConversationSelecterActivity extends BaseActivity {

	private ListView list = null;

	private TextView system_titleName = null;

	private ImageButton titleLeftButton = null;

	/**
	 * Backing list handed to the adapter in onCreate; loadConversationList clears and refills this
	 * same instance, so the adapter keeps seeing it.
	 */
	private List<Conversation> conversationList = new ArrayList<Conversation>();

	private ConversationSelectAdapter adapter;

	/**
	 * Identity whose conversations are listed and to which new messages are bound; onCreate
	 * replaces the -999 start value.
	 */
	private int currentIdentityId = -999;

	/**
	 * Link sent for content type 4 and forwarded unchanged to the contacts picker.
	 */
	private ShareLink link = null;

	// 分享文本消息时用到的参数
	private boolean isSendingShare = false;

	/**
	 * Built in onCreate, passed to text and link sends, registered with MessageSender and removed
	 * again in onDestroy.
	 */
	private MessageSender.SendListener shareMessageCallbBack = null;

	// 分享消息的类型
	// 0代表文本，1代表单张图片，2代表多张图片
	private int shareContentType = -1;

	// 选中会话列表的数量（用于控制分享图片到多个会话的检测）
	private int shareMessageCount = 0;

	// 已经发送的次数（用于控制分享图片到多个会话的检测）
	private int shareMessageSum = 0;
	
	//判断分享时是否需要弹出确认提示框
	private boolean isNeedShareConfirm = true;

	private View headerView = null;

	private TextView moreContactView = null;

	/**
	 * Conversation id from CommonUtils; when it matches the target, the new message is also pushed
	 * into MessageCenter, and -999 means no such match is tried.
	 */
	private int currentConversationId = -999;
	
	/**
	 * Set to null after each dismissal, so later isShowing checks skip an already closed dialog.
	 */
	private ProgressDialog progressDialog = null;

	/**
	 * Resolves a share URI to a local file path and sends it as an image; when no usable path
	 * results, it lowers the number of expected replies instead. Example: three URIs with one
	 * unreadable drop the count from 3 to 2, so the callback completes after two replies.
	 */
	private void sendImageUri(Uri uri, Conversation selectedConversation) {

		String path = null;
		// Format like:
		// file:///storage/emulated/0/Pictures/abc.jpg
		if (uri.toString().startsWith("file://")) {
			// Removing the scheme leaves the plain filesystem path, e.g.
			// /storage/emulated/0/Pictures/abc.jpg.
			path = uri.toString().replaceAll("file://", "");
			// Files inside this app's own data directory are refused and fall into the no-path
			// branch.
			if (isInsideAppDataDir(path)) {
				path = null;
			} else {
				path = CommonUtils.prepareImageFile(path);
			}
		} else if (uri.toString().startsWith("content://")) {
			// Format like: content://media/external/images/media/47
			Cursor cursor = null;
			try {
				// Looks up the media DATA column for the content URI; a RuntimeException from the
				// query is treated as no result.
				cursor = managedQuery(Uri.parse(uri.toString()), new String[] { MediaStore.Images.Media.DATA }, null,
						null, null);
			} catch (RuntimeException e) {
				cursor = null;
			}

			// A missing or empty cursor, or a missing column, leaves path null, and the image is then dropped below.
			if (cursor != null && cursor.moveToFirst()) {
				final int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				if (column_index >= 0) {
					path = cursor.getString(column_index);
				}
			}
			// An empty DATA value is handled like a missing one, and the same data-directory check
			// applies to the resolved path.
			if (path != null && !"".equals(path) && !isInsideAppDataDir(path)) {
				path = CommonUtils.prepareImageFile(path);
			} else {
				path = null;
			}

		}

		// path is null for a rejected path, for a scheme other than file or content, or for an
		// empty cursor. In those cases nothing is sent and one fewer reply is expected; once none
		// remain, the in-flight state is cleared here instead of by the send callback.
		if (path != null) {
			ConversationMessage conversationMessage = new ConversationMessage();
			if (selectedConversation != null) {
				conversationMessage.setConversation_id(selectedConversation.getConversation_id());
			}
			// The local file URL serves as thumbnail and preview before any upload.
			conversationMessage.setThumbnail_url("file://" + path);
			conversationMessage.setOpen_preview_url("file://" + path);
			List<UploadFile> uploadFiles = new ArrayList<UploadFile>();
			UploadFile uploadFile = new UploadFile(new File(path));
			// Upload name is built from the current time in milliseconds plus a .jpg suffix.
			uploadFile.setFileName(System.currentTimeMillis() + ".jpg");
			uploadFiles.add(uploadFile);
			conversationMessage.setUploadFiles(uploadFiles);
			conversationMessage.setCurrent_user_id(selectedConversation.getCurrent_user_id());
			conversationMessage.setSender_id(selectedConversation.getCurrent_user_id());
			conversationMessage.setCreated_at(String.valueOf(System.currentTimeMillis()));
			conversationMessage.setMessageSendState(1);
			conversationMessage.setMessage_type("image");
			// The message id is taken from the new message's hashCode.
			conversationMessage.setMessage_id(conversationMessage.hashCode());
			if (selectedConversation != null) {
				handleLocalMessage(conversationMessage, selectedConversation);

				// Only a share into the conversation that is currently open touches MessageCenter;
				// DESC order puts the new message at the head, any other order at the tail.
				if (currentConversationId != -999 && selectedConversation.getConversation_id() == currentConversationId) {
					if ("DESC".equalsIgnoreCase(selectedConversation.getMessage_order())) {
						MessageCenter.getInstance().addMessageToHead(conversationMessage);
					} else {
						MessageCenter.getInstance().addMessageToTail(conversationMessage);
					}
				}

				// Image sends pass no listener; the callback added to MessageSender in onCreate is
				// the one that counts their replies.
				MessageSender.getInstance().sendImageMessage(ConversationSelecterActivity.this, selectedConversation, conversationMessage);
			}
		} else {
			shareMessageCount -= 1;
			if (shareMessageCount <= 0) {
				isSendingShare = false;
				if(progressDialog != null && progressDialog.isShowing()){
					progressDialog.dismiss();
					progressDialog = null;
				}
			}
		}
	}

	/**
	 * Both paths are canonicalized so symlinks and ".." segments are resolved before comparing.
	 * Appending the separator stops a sibling such as /data/data/pkg2 from matching
	 * /data/data/pkg, while /data/data/pkg/files/a.jpg matches. An IOException counts as inside,
	 * so the path is refused.
	 */
	private boolean isInsideAppDataDir(String path) {
		try {
			String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			return target.equals(dataDir) || target.startsWith(dataDir + File.separator);
		} catch (IOException e) {
			return true;
		}
	}

	/**
	 * Shown after the last reply when confirmation was requested; it cannot be cancelled, so one
	 * button must be chosen. The positive button only finishes, while the negative one also resets
	 * share state, switches to the main screen and notifies the share listener if one is set.
	 */
	private void confirmSharedMessageDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.mx_share_message_success));
		builder.setPositiveButton(R.string.mx_share_message_success_return, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				isSendingShare = false;
				if(progressDialog != null && progressDialog.isShowing()){
					progressDialog.dismiss();
					progressDialog = null;
				}
				finish();
				dialog.dismiss();
			}
		});

		builder.setNegativeButton(R.string.mx_share_message_success_stay, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				CommonUtils.resetShareState(ConversationSelecterActivity.this);
				isSendingShare = false;
				if(progressDialog != null && progressDialog.isShowing()){
					progressDialog.dismiss();
					progressDialog = null;
				}
				MXKit.getInstance().switchToMainScreen(ConversationSelecterActivity.this);
				ChatManager.ShareListener l = MXUIEngine.getInstance().getChatManager().getShareListener();
				if (l != null) {
					l.onSuccess();
				}
				finish();
				dialog.dismiss();
			}
		});

		AlertDialog dialog = builder.create();
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * Finishes only while no share is in flight and returns whether it did, so onKeyDown reports
	 * the back key as unconsumed during a send.
	 */
	private boolean handleBackKey() {
		boolean consumed = false;
		if (!isSendingShare) {
			finish();
			consumed = true;
		}
		return consumed;
	}

	/**
	 * Stores the message, copies the returned row id onto it and binds it to the conversation
	 * under the current identity. A conversation in state 2 is moved to state 3 and saved.
	 */
	private void handleLocalMessage(ConversationMessage conversationMessage, Conversation selectedConversation) {
		ConversationStore store = ConversationStore.getInstance(ConversationSelecterActivity.this);
		int id = store.insertMessage(conversationMessage);
		conversationMessage.setId(id);
		store.bindMessageToConversation(conversationMessage, selectedConversation.getConversation_id(), currentIdentityId);

		if (selectedConversation.getState() == 2) {
			selectedConversation.setState(3);
			store.updateConversation(selectedConversation);

		}
	}
	
	/**
	 * A second tap while a share is in flight, or a null conversation, is ignored.
	 */
	private void startShare(Conversation selectedConversation){
		if (!isSendingShare && selectedConversation != null) {
			isSendingShare = true;
			progressDialog = ProgressDialog.show(this, "提示", "正在发送", true);
			dispatchShareByType(selectedConversation);
		}
	}
	
	private void dispatchShareByType(Conversation selectedConversation){
		// 如果是分享图片就需要先上传文件
		switch (shareContentType) {
		// Text share: one reply is expected and the reply counter starts again at zero.
		case 0:
			String shareText = (String) AccountManager.getInstance().getShareContent();

			ConversationMessage conversationMessage = new ConversationMessage();

			conversationMessage.setConversation_id(selectedConversation.getConversation_id());
			conversationMessage.setBody_text(shareText);

			conversationMessage.setCurrent_user_id(selectedConversation.getCurrent_user_id());
			conversationMessage.setSender_id(selectedConversation.getCurrent_user_id());
			conversationMessage.setCreated_at(String.valueOf(System.currentTimeMillis()));
			conversationMessage.setMessageSendState(1);
			conversationMessage.setMessage_type("text_message");
			conversationMessage.setMessage_id(conversationMessage.hashCode());
			shareMessageCount = 1;
			shareMessageSum = 0;
			
			handleLocalMessage(conversationMessage, selectedConversation);
			
			if (currentConversationId != -999 && selectedConversation.getConversation_id() == currentConversationId) {
				if ("DESC".equalsIgnoreCase(selectedConversation.getMessage_order())) {
					MessageCenter.getInstance().addMessageToHead(conversationMessage);
				} else {
					MessageCenter.getInstance().addMessageToTail(conversationMessage);
				}
			}

			// The text send passes the shared callback directly.
			MessageSender.getInstance().sendTextMessage(ConversationSelecterActivity.this, selectedConversation, conversationMessage, shareMessageCallbBack);

			break;

		case 1: {
			Uri uri = (Uri) AccountManager.getInstance().getShareContent();

			// The count is set before sending so that a rejected image can bring it to zero inside
			// sendImageUri.
			shareMessageCount = 1;
			shareMessageSum = 0;

			sendImageUri(uri, selectedConversation);

			break;
		}
		case 2: {
			@SuppressWarnings("unchecked")
			List<Uri> uriList = (List<Uri>) AccountManager.getInstance().getShareContent();

			// One reply is expected per URI, and every URI goes to the same selected conversation.
			shareMessageCount = uriList.size();
			shareMessageSum = 0;

			for (int i = 0; i < uriList.size(); i++) {
				Uri uri = uriList.get(i);

				sendImageUri(uri, selectedConversation);
			}
			break;
		}
		// Link share: the link is turned into graph JSON on the message; the success callback ends
		// type 4 on its first reply without using the counters.
		case 4: {
			
			ConversationMessage conversationMsg = new ConversationMessage();
			conversationMsg.setShareLink(link);
			conversationMsg.convertShareGraphJson();
			if (null != selectedConversation) {
				conversationMsg.setConversation_id(selectedConversation.getConversation_id());
				conversationMsg.setCurrent_user_id(selectedConversation.getCurrent_user_id());
				conversationMsg.setSender_id(selectedConversation.getCurrent_user_id());
				conversationMsg.setCreated_at(String.valueOf(System.currentTimeMillis()));
				conversationMsg.setMessageSendState(1);
				conversationMsg.setMessage_type("share_link");
				conversationMsg.setMessage_id(conversationMsg.hashCode());
				
				handleLocalMessage(conversationMsg, selectedConversation);
				
				if (currentConversationId != -999 && selectedConversation.getConversation_id() == currentConversationId) {
					if ("DESC".equalsIgnoreCase(selectedConversation.getMessage_order())) {
						MessageCenter.getInstance().addMessageToHead(conversationMsg);
					} else {
						MessageCenter.getInstance().addMessageToTail(conversationMsg);
					}
				}
				
				MessageSender.getInstance().sendShareLinkMessage(ConversationSelecterActivity.this, selectedConversation, conversationMsg, shareMessageCallbBack);
			}
			break;
		}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mx_select_conversation);

		// The current identity must already be available here; it scopes both the conversation
		// query and message binding.
		currentIdentityId = AccountManager.getInstance().getUserAccount().getCurrentIdentity().getId();

		currentConversationId = CommonUtils.getCurrentConversationId(this);

		link = (ShareLink) this.getIntent().getSerializableExtra("MXKIT_WEB_SHARE_GRAPH");

		// A missing type defaults to 0, the text case, and a missing confirmation flag defaults to
		// true.
		shareContentType = this.getIntent().getIntExtra("app2app_data_type", 0);
		
		isNeedShareConfirm = this.getIntent().getBooleanExtra("is_need_share_confirm", true);

		system_titleName = (TextView) findViewById(R.id.title_name);
		system_titleName.setText(R.string.mx_share);

		titleLeftButton = (ImageButton) findViewById(R.id.title_left_button);
		titleLeftButton.setVisibility(View.VISIBLE);
		titleLeftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				handleBackKey();
			}
		});

		list = (ListView) findViewById(R.id.list);
		// Inflated without a parent and added as the list header, so position 0 is the header and
		// rows are offset by one, as position - 1 below reflects.
		headerView = LayoutInflater.from(this).inflate(R.layout.mx_select_conversation_header, null);
		moreContactView = (TextView) headerView.findViewById(R.id.more_contact);

		adapter = new ConversationSelectAdapter(this, conversationList);
		list.addHeaderView(headerView);
		list.setAdapter(adapter);

		moreContactView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The contacts picker gets the same share parameters, so it can run the share into
				// a new conversation; any result for request 18883 then finishes this screen.
				Intent intent = new Intent(ConversationSelecterActivity.this, MXContactsActivity.class);
				intent.putExtra("app2app_data_type", shareContentType);
				intent.putExtra("MXKIT_WEB_SHARE_GRAPH", link);
				intent.putExtra("is_new_conversation", true);
				intent.putExtra("contactType", 3);
				intent.putExtra("is_need_share_confirm", isNeedShareConfirm);
				startActivityForResult(intent, 18883);
			}
		});

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position != 0) {
					Conversation selectedConversation = conversationList.get(position - 1);
					startShare(selectedConversation);
				}
			}
		});

		// Shared by all send types; replies update the counters and dialogs owned by this
		// activity.
		shareMessageCallbBack = new MessageSender.Callback() {

			@Override
			public void onMessageSendFail(MXError error) {
				// Only a non-blank error message is shown as a toast.
				if(error != null && error.getMessage() != null && error.getMessage().trim().length() > 0){
					CommonUtils.showToast(ConversationSelecterActivity.this, String.valueOf(error.getMessage()), Toast.LENGTH_SHORT);
				}
				isSendingShare = false;
				if(progressDialog != null && progressDialog.isShowing()){
					progressDialog.dismiss();
					progressDialog = null;
				}
				// 发送失败后，避免本次发送失败，未发送的状态保存，因此将全局变量复位
				shareMessageSum = 0;
				shareMessageCount = 0;
				finish();

			}

			@Override
			public void onMessageReplySuccess() {
				// Share state is reset and a toast shown on every successful reply, not only the
				// last.
				CommonUtils.resetShareState(ConversationSelecterActivity.this);
				CommonUtils.showToast(ConversationSelecterActivity.this, "分享成功", Toast.LENGTH_SHORT);
				if (shareContentType == 4) {
					isSendingShare = false;
					if(progressDialog != null && progressDialog.isShowing()){
						progressDialog.dismiss();
						progressDialog = null;
					}
					finish();
				} else {
					// Counts replies against the expected total. Example: three images give sums
					// 1, 2, 3, and only at 3 is the dialog closed and the confirmation shown or
					// the screen finished.
					shareMessageSum += 1;
					if (shareMessageSum == shareMessageCount) {
						isSendingShare = false;
						if(progressDialog != null && progressDialog.isShowing()){
							progressDialog.dismiss();
							progressDialog = null;
						}
						if (isNeedShareConfirm) {
							confirmSharedMessageDialog();
						} else {
							finish();
						}
					}
				}
			}

			@Override
			public void onNewConversationSuccess(Conversation conversation) {
			}

			@Override
			public void onFileProgressUpdate(ConversationMessage requestMessage, ProgressInfo status) {

			}

		};

		// 注册消息发送回调接口
		MessageSender.getInstance().addCallback((MessageSender.Callback) shareMessageCallbBack);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			consumed = handleBackKey();
			break;
		default:
			consumed = super.onKeyDown(keyCode, event);
		}

		return consumed;
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadConversationList();
	}

	@Override
	protected void onDestroy() {
		// Unregistering keeps MessageSender from calling back into this destroyed activity.
		MessageSender.getInstance().removeCallback(shareMessageCallbBack);
		super.onDestroy();
	}

	/**
	 * Reloads on every resume so conversations created meanwhile appear; a null or empty query
	 * result leaves the list cleared.
	 */
	private void loadConversationList() {
		conversationList.clear();
		ConversationStore conversationStore = ConversationStore.getInstance(ConversationSelecterActivity.this);
		List<Conversation> tempConversationList = conversationStore.queryConversations(currentIdentityId);

		if (null != tempConversationList && !tempConversationList.isEmpty()) {
			conversationList.addAll(tempConversationList);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 18883 finishes this screen whatever resultCode the contacts picker returned.
		switch (requestCode) {
		case 18883:
			finish();
			break;

		}
	}
	
}
