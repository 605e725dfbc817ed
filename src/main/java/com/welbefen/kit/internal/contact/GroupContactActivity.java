/*
 * Lists the signed-in user's group conversations from the local store, optionally after a server
 * sync, in one of two modes chosen by the isSelectForShare extra. In share mode a tapped
 * conversation receives content held by AccountManager: one text message, one image or several
 * images, chosen by the app2app_data_type extra. Otherwise a tap opens a read-only settings screen
 * with the members, and a long press offers deletion on the server and in the store. Share
 * progress is tracked by shareMessageCount (sends expected) and shareMessageSum (replies received)
 * through a MessageSender callback added in onCreate and removed in onDestroy; when they meet, a
 * dialog asks whether to return or go to the main screen.
 */
package com.welbefen.kit.internal.contact;

import android.app.AlertDialog;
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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welbefen.kit.MXKit;
import com.welbefen.kit.R;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.AccountManager;
import com.welbefen.kit.ConversationStore;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.GroupConversationAdapter;
import com.welbefen.kit.ReadReceiptRequest;
import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.MessageSender;
import com.welbefen.kit.ProgressInfo;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.bean.UploadFile;
import com.welbefen.kit.internal.common.bean.WBPersonPO;
import com.welbefen.kit.internal.common.bean.contact.ContactPeople;
import com.welbefen.kit.internal.common.bean.contact.IContact;
import com.welbefen.kit.internal.common.bean.im.Conversation;
import com.welbefen.kit.internal.common.bean.im.ConversationMessage;
import com.welbefen.kit.internal.im.ConversationSettingActivity;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 联系人列表
 */
public class GroupContactActivity extends BaseActivity {

	private ListView list = null;

	/** 当列表无数据时的提示 */
	private TextView emptyView = null;

	private TextView system_titleName = null;

	private ImageButton backButton = null;

	private List<Conversation> conversationList = new ArrayList<Conversation>();

	/** 当前应用内登录账户的Id */
	private int currentUserId = -999;

	/**
	 * Intent extra key; true makes a click share into the conversation, and no settings screen or
	 * long-press deletion is wired up.
	 */
	public static final String SELECT_FOR_SHARE_EXTRA = "isSelectForShare";

	private boolean selectForShare = false;

	/**
	 * 0 is text, 1 a single image, 2 multiple images, matching the cases in shareContent; read
	 * only in share mode.
	 */
	private int shareContentType = 0;

	/**
	 * True from startShare until every expected send is resolved or one fails; while true, back
	 * does not finish the screen and send failures are acted on.
	 */
	private boolean isSendingShare = false;

	/** 加载数据时的Loading条 */
	private ProgressBar firstloading = null;

	private GroupConversationAdapter conversationAdapter;
	private MessageSender.Callback shareListener = null;
	/**
	 * Messages expected for the current share; shareUri lowers it for each image it cannot resolve
	 * to a local path.
	 */
	private int shareMessageCount = 0;
	/**
	 * Successful replies counted so far for the current share.
	 */
	private int shareMessageSum = 0;

	private View footerView = null;

	private TextView contactCountView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mx_group_contact);
		currentUserId = AccountManager.getInstance().getSession()
				.getCurrentIdentity().getId();
		selectForShare = getIntent().getBooleanExtra(SELECT_FOR_SHARE_EXTRA,
				false);

		emptyView = (TextView) findViewById(R.id.nodata);
		system_titleName = (TextView) findViewById(R.id.title_name);
		system_titleName.setText(R.string.mx_multi_chat);

		firstloading = (ProgressBar) findViewById(R.id.firstloading);

		backButton = (ImageButton) findViewById(R.id.title_left_button);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleBackKey();
			}
		});
		list = (ListView) findViewById(R.id.list);
		footerView = LayoutInflater.from(this).inflate(
				R.layout.mx_group_contact_footer, null);
		contactCountView = (TextView) footerView
				.findViewById(R.id.contact_count);
		conversationAdapter = new GroupConversationAdapter(this,
				conversationList);
		// The footer follows the last conversation, so its position equals
		// conversationList.size(); every listener below skips that position.
		list.addFooterView(footerView);
		list.setAdapter(conversationAdapter);

		if (selectForShare) {
			// 转发选择群组
			shareContentType = getIntent().getIntExtra("app2app_data_type", 0);
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					if (position != conversationList.size()) {// 排除底部统计栏
						Conversation conversation = conversationList
								.get(position);
						startShare(conversation);
					}
				}
			});
		} else {
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					if (position != conversationList.size()) {
						Conversation conversation = conversationList
								.get(position);
						Intent i = new Intent(GroupContactActivity.this,
								ConversationSettingActivity.class);
						// buildPeopleList returns null when the conversation has no member ids,
						// and that null is put as the extra.
						i.putExtra("setting_org_peoples",
								(Serializable) buildPeopleList(conversation));

						i.putExtra("setting_org_conversation", conversation);
						i.putExtra("setting_readonly", true);
						startActivity(i);
					}
				}
			});

			// 长按删除
			list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view,
						int position, long id) {
					if (position != conversationList.size()) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								GroupContactActivity.this);

						final Conversation so = conversationList.get(position);
						builder.setMessage(R.string.mx_ask_delete_multi_conversation);

						builder.setPositiveButton(R.string.mx_ok,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											final DialogInterface zd, int which) {
										ReadReceiptRequest request = new ReadReceiptRequest();
										// The store entry and list row are removed only in
										// success, after the server confirms; on failure the row
										// stays.
										request.deleteConversation(
												false,
												so.getConversation_id(),
												new ApiCallback(
														GroupContactActivity.this,
														true, "提示", "正在处理") {

													@Override
													public void success(
															Object result) {
														ConversationStore
																.getInstance(
																		mContext)
																.removeConversation(
																		so);
														conversationList
																.remove(so);
														// onLoad refreshes the adapter, empty view and
														// footer count after the removal.
														onLoad();
														zd.dismiss();
													}
												});
									}
								});

						builder.setNegativeButton(R.string.mx_cancel,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();

									}
								});

						builder.create().show();

					}
					// Returns true even for the footer, so a long press is always consumed and the
					// click listener does not fire as well.
					return true;
				}
			});
		}
		// Added to the MessageSender singleton below and removed in onDestroy; onMessageSendFail
		// ignores failures while no share is in progress.
		shareListener = new MessageSender.Callback() {

			@Override
			public void onNewConversationSuccess(Conversation conversation) {
			}

			@Override
			public void onMessageReplySuccess() {
				CommonUtils.dismissLoading(GroupContactActivity.this);
				CommonUtils.showToast(GroupContactActivity.this, "分享成功", Toast.LENGTH_SHORT);
				// One reply is counted per successful send and a toast is shown each time; for
				// example 3 images set shareMessageCount to 3 and the dialog opens on the third
				// reply.
				shareMessageSum++;
				if (shareMessageCount == shareMessageSum) {
					isSendingShare = false;
					firstloading.setVisibility(View.GONE);
					confirmSharedMessageDialog();
				}
			}

			@Override
			public void onMessageSendFail(MXError error) {
				// Failures while no share is in progress are ignored.
				if (!isSendingShare) {
					return;
				}
				if (error != null && error.getMessage() != null
						&& error.getMessage().trim().length() > 0) {
					CommonUtils.showToast(GroupContactActivity.this,
							String.valueOf(error.getMessage()), Toast.LENGTH_SHORT);
				}
				// One failed send ends the whole share: flags and counters reset and the screen
				// finishes with no confirmation dialog.
				isSendingShare = false;
				firstloading.setVisibility(View.GONE);
				shareMessageSum = 0;
				shareMessageCount = 0;
				finish();
			}

			@Override
			public void onFileProgressUpdate(ConversationMessage cm,
					ProgressInfo fp) {
			}
		};
		MessageSender.getInstance().addCallback(shareListener);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumedAction = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// handleBackKey returns false while a share is being sent, so the back key does not
			// finish the screen then.
			consumedAction = handleBackKey();
			break;
		default:
			consumedAction = super.onKeyDown(keyCode, event);
			break;
		}
		return consumedAction;
	}

	/**
	 * 物理返回键事件
	 */
	private boolean handleBackKey() {
		// 如果没有发送分享请求
		if (!isSendingShare) {
			finish();
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadConversationList();
	}

	@Override
	protected void onDestroy() {
		// Pairs with addCallback in onCreate so the singleton stops calling this activity's
		// listener once it is destroyed.
		MessageSender.getInstance().removeCallback(shareListener);
		super.onDestroy();
	}

	private void startShare(Conversation conversation) {
		// Set before any send so back is blocked and callback failures are handled from the first
		// send on.
		isSendingShare = true;
		firstloading.setVisibility(View.VISIBLE);
		if (conversation != null)
			shareContent(conversation);
	}

	@SuppressWarnings("unchecked")
	private void shareContent(Conversation conversation) {
		switch (shareContentType) {
		case 0:
			// 文本
			String contentText = (String) AccountManager.getInstance()
					.getShareContent();
			ConversationMessage message = new ConversationMessage();
			message.setConversation_id(conversation.getConversation_id());
			message.setBody_text(contentText);
			// Counters are reset for each share before sending, so replies are compared with this
			// share's total only.
			shareMessageCount = 1;
			shareMessageSum = 0;
			MessageSender.getInstance().sendMessage(this, conversation,
					message, (MessageSender.SendListener) shareListener);
			break;
		case 1:
			// 单张图片
			Uri contentUriImage = (Uri) AccountManager.getInstance()
					.getShareContent();
			shareMessageCount = 1;
			shareMessageSum = 0;
			shareUri(contentUriImage, conversation);
			break;
		case 2:
			// 多张图片
			List<Uri> contentUriImageMultiple = (List<Uri>) AccountManager
					.getInstance().getShareContent();
			// The expected count is the full list size, set before the loop so shareUri can lower
			// it for unresolved images; for example 3 URIs with one unresolvable leave a count of
			// 2, and the dialog waits for 2 replies.
			shareMessageCount = contentUriImageMultiple.size();
			shareMessageSum = 0;
			for (int i = 0; i < contentUriImageMultiple.size(); i++) {
				Uri uri = contentUriImageMultiple.get(i);
				if (i == contentUriImageMultiple.size() - 1) {
					shareUri(uri, conversation);
				} else {
					shareUri(uri, conversation);
				}
			}
			break;
		default:
			break;
		}
	}

	private void shareUri(Uri sharedUri, Conversation conversation) {
		String realPath = null;
		if (sharedUri.toString().startsWith("file://")) {
			realPath = sharedUri.toString().replaceAll("file://", "");
			realPath = com.welbefen.kit.CommonUtils.toLocalPath(realPath);
		} else if (sharedUri.toString().startsWith("content://")) {
			// Resolves a content URI through the MediaStore DATA column; managedQuery ties the
			// cursor to this activity's lifecycle, and only the first row is read.
			Cursor cursor = managedQuery(Uri.parse(sharedUri.toString()),
					new String[] { MediaStore.Images.Media.DATA }, null, null,
					null);
			if (cursor.moveToFirst()) {
				realPath = cursor.getString(cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
			// An empty path is turned into null so the check below drops the image.
			if (realPath != null && !"".equals(realPath)) {
				realPath = com.welbefen.kit.CommonUtils.toLocalPath(realPath);
			} else {
				realPath = null;
			}
		}
		// Without a local path, nothing is sent and the image leaves the expected count; the
		// sending flag and spinner are reset when no other send is pending.
		if (realPath == null) {
			shareMessageCount--;
			if (shareMessageCount == shareMessageSum) {
				isSendingShare = false;
				firstloading.setVisibility(View.GONE);
			}
			return;
		}

		ConversationMessage message = new ConversationMessage();
		if (conversation != null)
			message.setConversation_id(conversation.getConversation_id());
		message.setThumbnail_url("file://" + realPath);
		List<UploadFile> uploadFileList = new ArrayList<UploadFile>();
		File uploadFile = new File(realPath);
		UploadFile ulFile = new UploadFile(uploadFile);
		// The upload name is the current time in milliseconds plus ".jpg", whatever the source
		// file's own name or format.
		ulFile.setFileName(System.currentTimeMillis() + ".jpg");
		uploadFileList.add(ulFile);
		message.setUploadFiles(uploadFileList);

		if (conversation != null)
			MessageSender.getInstance().sendMessage(this, conversation,
					message);

	}

	/**
	 * 分享成功后弹出对话框，选择返回或留在应用内
	 */
	private void confirmSharedMessageDialog() {
		// Shown only when every expected send has replied; setCancelable(false) below forces one
		// of the two choices.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.mx_share_message_success));
		builder.setPositiveButton(R.string.mx_share_message_success_return,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Both buttons clear isSendingShare before finishing.
						isSendingShare = false;
						finish();
						dialog.dismiss();
					}
				});

		builder.setNegativeButton(R.string.mx_share_message_success_stay,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						CommonUtils.dismissLoading(GroupContactActivity.this);
						isSendingShare = false;
						// The stay choice opens the kit's main screen before this screen finishes.
						MXKit.getInstance().switchToMainScreen(GroupContactActivity.this);
						finish();
						dialog.dismiss();
					}
				});

		AlertDialog aDialog = builder.create();
		aDialog.setCancelable(false);
		aDialog.show();
	}

	/**
	 * Rebuilds the list from the store first so cached rows show at once; the count text is set
	 * here only when the store returned rows.
	 */
	private void loadConversationList() {
		// 清空原有数据
		conversationList.clear();

		// 优先从缓存读取
		List<Conversation> dbList = queryConversationList();
		if (dbList != null && !dbList.isEmpty()) {
			conversationList.addAll(dbList);
			contactCountView.setText(getString(
					R.string.mx_group_contact_count,
					conversationList.size()));
		}
		// When a sync is due, the list is shown only once the fetch ends; otherwise onLoad shows
		// the stored rows now.
		if (CommonUtils.shouldSyncFromServer(this)) {
			// 从网络读取
			syncAndLoad();

		} else {
			onLoad();
		}
	}

	private void syncAndLoad() {
		firstloading.setVisibility(View.VISIBLE);
		ReadReceiptRequest rrr = new ReadReceiptRequest();
		rrr.fetchConversations(new ApiCallback(this) {

			@Override
			public void failure(MXError error) {
				super.failure(error);
				firstloading.setVisibility(View.GONE);
				// Failure still shows whatever was loaded from the store.
				onLoad();
			}

			@Override
			public void success(Object result) {
				// After refreshConversations, loadConversationList runs again to rebuild from the
				// store; that pass calls syncAndLoad again whenever shouldSyncFromServer still
				// returns true.
				CommonUtils.refreshConversations(mContext);
				firstloading.setVisibility(View.GONE);
				// 负责刷新界面
				loadConversationList();
			}
		});
	}

	/**
	 * Returns null when the conversation has no member ids; otherwise a list, possibly empty, with
	 * one entry per id found in AccountManager's person map. For example "12,34" where only "12"
	 * is known yields one entry.
	 */
	private List<ContactPeople> buildPeopleList(Conversation conversation) {
		List<ContactPeople> list = null;
		String interlocutors_ids = conversation.getInterlocutor_user_ids();
		if (interlocutors_ids != null && !"".equals(interlocutors_ids)) {
			list = new ArrayList<ContactPeople>();
			String[] idList = interlocutors_ids.split(",");
			HashMap<String, WBPersonPO> contactHash = AccountManager
					.getInstance().getPersonMap();

			for (int i = 0; i < idList.length; i++) {
				ContactPeople people = new ContactPeople(
						IContact.ContactType.PEOPLE);
				WBPersonPO person = contactHash.get(idList[i]);
				// Ids missing from the person map are skipped, not added as blank entries.
				if (person == null) {
					continue;
				}
				people.setAvatar_url(person.getAvatar_urlForDB());
				people.setPerson_id(person.getId());
				people.setPerson_name(person.getName());
				people.setRole_code(person.getRole_code());
				list.add(people);
			}
		}

		return list;
	}

	// 页面加载时调用的方法
	private void onLoad() {
		// Both branches notify the adapter so removed or cleared rows disappear; the footer is
		// hidden when there is nothing to count.
		if (conversationList != null && conversationList.size() > 0) {
			emptyView.setVisibility(View.GONE);
			conversationAdapter.notifyDataSetChanged();
			footerView.setVisibility(View.VISIBLE);
			contactCountView.setText(getString(R.string.mx_group_contact_count,
					conversationList.size()));
		} else {
			emptyView.setVisibility(View.VISIBLE);
			conversationAdapter.notifyDataSetChanged();
			footerView.setVisibility(View.GONE);
		}
	}

	private List<Conversation> queryConversationList() {
		return ConversationStore.getInstance(this).queryConversations(
				currentUserId);
	}
}
