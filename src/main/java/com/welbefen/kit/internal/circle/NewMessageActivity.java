/*
 * Base compose screen for posting a message to a group: it inflates the compose layout, wires the
 * title buttons, works out which group the message goes to, and leaves the actual submission to
 * subclasses through commit(). The group comes either from the intent, when the group picker is
 * hidden, or from the user's joined groups, preferring the last saved one. onActivityResult then
 * replaces it from the picker (request 0) and adds chosen topics (request 14). The attachment
 * callbacks show upload progress or a done icon on each row of attachmentColumn. After layout, the
 * user and groups are fetched again, and the group is picked again if it is still missing.
 */
package com.welbefen.kit.internal.circle;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welbefen.kit.AccountManager;
import com.welbefen.kit.AccountService;
import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.CircleTopicApi;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.ComposeCallback;
import com.welbefen.kit.GroupService;
import com.welbefen.kit.R;
import com.welbefen.kit.Attachment;
import com.welbefen.kit.internal.common.GroupSelectActivity;
import com.welbefen.kit.internal.common.bean.GroupPO;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.WBPersonPO;
import com.welbefen.kit.internal.common.bean.circle.TopicAttachmentPO;
import com.welbefen.kit.internal.common.view.FlowLayout;
import com.welbefen.kit.internal.common.view.ImageViewColumn;
import com.welbefen.kit.internal.common.view.NewMessageBottomBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布到圈子
 */
public abstract class NewMessageActivity extends NewMessageBottomBarActivity {

	/**
	 * Intent extra keys read in onCreate; passing false for IS_NEED_SEND_CONTACT hides the picker,
	 * and the group then comes from SELECTED_GROUP_ID.
	 */
	public static final String IS_NEED_SEND_CONTACT = "is_need_send_contact";
	public static final String SELECTED_ITEM_NAME = "SELECTED_ITEM_NAME";
	public static final String MESSAGE_DEFAULT_TEXT = "MESSAGE_DEFAULT_TEXT";
	public static final String SELECTED_GROUP_ID = "selected_group_id";

	/**
	 * Can stay null while the groups are not loaded; the send button then falls back to
	 * selectedGroupId.
	 */
	protected GroupPO selectedGroup;

	ImageButton titleLeftButton;
	Button titleRightButton;
	View rootView;
	TextView titleName;
	/** 通讯录发送到哪个组 */
	TextView sendToView;
	/** 话题列表 */
	FlowLayout topicContainer;
	/** 附件列表 */
	ImageViewColumn attachmentColumn;
	/**
	 * Topics picked through request 14; a repeat is ignored through contains(), so this depends on
	 * how TopicAttachmentPO defines equality.
	 */
	protected List<TopicAttachmentPO> topicAttachments;
	LinearLayout sendContactView;
	protected String title;
	protected boolean needSendContact;
	final int initialOffset = 0;
	NewMessageBottomBar bottomBar;
	/**
	 * -1 means no group; the send button refuses to go on while the resolved id is still -1.
	 */
	protected int selectedGroupId = -1;

	ComposeCallback personListener;
	protected String defaultText;
	CircleTopicApi helper;

	public NewMessageActivity() {
		// Default only; onCreate overwrites it from the intent, with the same default of true.
		needSendContact = true;
		topicAttachments = new ArrayList<TopicAttachmentPO>();
	}

	@Override
	public void onAttachmentsReady() {
		// Marks every attachment row as finished, whatever progress each one last showed.
		int count = attachmentColumn.getChildCount();

		if (count != 0) {
			for (int i = 0; i < count; i++) {
				// Each child is assumed to be a RelativeLayout holding both the progress text and
				// the finish icon.
				RelativeLayout root = (RelativeLayout) attachmentColumn
						.getChildAt(i);
				if (root != null) {
					TextView progressText = (TextView) root
							.findViewById(R.id.upload_progress);
					progressText.setVisibility(View.GONE);
					ImageView ready = (ImageView) root
							.findViewById(R.id.icon_upload_finish);
					ready.setVisibility(View.VISIBLE);
				}
			}
			attachmentColumn.invalidate();
		}
	}

	/**
	 * 保存当前的选择的分组
	 * 
	 */
	protected void saveLastSelectedGroup() {
		// Stored per identity id, which is the key selectJoinedGroup reads back to preselect this
		// group next time.
		if (this.selectedGroup != null) {
			CommonUtils
					.saveLastSelectedGroupId(this, AccountManager.getInstance().getCurrentUser()
							.getCurrentIdentity().getId(),
							this.selectedGroup.getId());
		}
	}

	/**
	 * 选择组织架构成员的回调
	 * 
	 * @param listener
	 */
	public void setPersonListener(ComposeCallback listener) {
		this.personListener = listener;
	}

	@Override
	public void onAttachmentUploading(Attachment attachment) {
		// The position in getAttachments() is used as the child index, so both lists must stay in
		// the same order; an unknown attachment gives -1, getChildAt returns null, and nothing is
		// updated.
		int index = getAttachments().indexOf(attachment);
		RelativeLayout root = (RelativeLayout) attachmentColumn
				.getChildAt(index);
		if (root != null) {
			TextView progressText = (TextView) root
					.findViewById(R.id.upload_progress);
			progressText.setVisibility(View.VISIBLE);
			String text = "";
			// At 100 or above the text is cleared and the done icon shown; at 42 the text reads
			// "42%".
			if (attachment.getProgress() >= 100) {
				progressText.setVisibility(View.GONE);
				ImageView ready = (ImageView) root
						.findViewById(R.id.icon_upload_finish);
				ready.setVisibility(View.VISIBLE);
			} else {
				text = attachment.getProgress() + "%";
			}
			progressText.setText(text);
			progressText.invalidate();
		}
	}

	@Override
	public void onAttachmentRemoved(int position) {
		// The bottom bar's count is taken from the column after removal, so the two stay equal.
		attachmentColumn.removeViewAt(position);
		bottomBar.setAttachmentCount(attachmentColumn.getChildCount());
	}

	@Override
	public void onPersonsSelected(List<WBPersonPO> people) {
		if (personListener != null) {
			personListener.insertMentions(people);
		}
	}

	/**
	 * 提交数据
	 */
	public abstract void commit();

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent intentResult) {
		super.onActivityResult(requestCode, resultCode, intentResult);
		// A null result, as a cancelled picker usually returns, is ignored for every request code.
		if (intentResult != null) {
			switch (requestCode) {
			// Topic picker result.
			case 14:
				if (resultCode == Activity.RESULT_OK) {
					final TopicAttachmentPO topicAttachment = (TopicAttachmentPO) intentResult
							.getSerializableExtra("topic");
					if (topicAttachment != null) {
						// A topic already listed adds no second chip.
						if (topicAttachments.contains(topicAttachment)) {
							return;
						}
						topicAttachments.add(topicAttachment);

						// The constructor's 5 x 5 is overridden at once by WRAP_CONTENT in both
						// directions.
						FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(5,
								5);
						params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
						params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
						final View topicView = View.inflate(this,
								R.layout.mx_message_draft_topic_item, null);

						final TextView topicText = (TextView) topicView
								.findViewById(R.id.topic_btn);
						ImageView delete = (ImageView) topicView
								.findViewById(R.id.del_btn);
						delete.setVisibility(View.VISIBLE);
						// Removing both the chip and the list entry keeps topicContainer and
						// topicAttachments in step.
						delete.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								topicContainer.removeView(topicView);
								topicAttachments.remove(topicAttachment);
							}
						});
						topicText.setText(topicAttachment.getName());
						topicContainer.addView(topicView,
								topicContainer.getChildCount(), params);
						topicContainer.setVisibility(View.VISIBLE);
					}
				}
				break;
			// Matches the request code used when the send_contact row starts GroupSelectActivity.
			case 0:
				if (resultCode == Activity.RESULT_OK) {
					selectedGroup = (GroupPO) intentResult
							.getSerializableExtra("group");
					if (selectedGroup != null) {
						// The label changes only when a group came back in the "group" extra.
						sendToView.setText(selectedGroup.getName());
					}
					if (bottomBar != null) {
						bottomBar.setSendGroup(selectedGroup);
					}
				}

				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onSelectedFile(final View newAttachment) {
		attachmentColumn.addView(newAttachment);
		bottomBar.setAttachmentCount(attachmentColumn.getChildCount());
	}

	@Override
	public void onBackPressed() {

		// Confirmation is asked only when attachments exist; typed text or topics alone do not
		// trigger it.
		if (attachmentColumn.getChildCount() > 0) {

			CommonUtils.showConfirmDialog(this, "提示",
					"退出此次编辑？", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(
								final DialogInterface dialog,
								final int which) {
							// NewMessageActivity.super reaches the superclass back handling from
							// inside the anonymous listener.
							NewMessageActivity.super.onBackPressed();
						}
					}, null, true);
		} else {
			super.onBackPressed();
		}

	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		helper = new CircleTopicApi();
		// Inflated with no parent, so the layout's root parameters are resolved by setContentView.
		rootView = LayoutInflater.from(NewMessageActivity.this).inflate(
				R.layout.mx_new_message, null);

		setContentView(rootView);

		titleLeftButton = (ImageButton) rootView
				.findViewById(R.id.title_left_button);
		titleRightButton = (Button) rootView
				.findViewById(R.id.title_right_button);
		titleName = (TextView) rootView.findViewById(R.id.title_name);

		titleLeftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same guard as the back key, but ends with finish().
				if (attachmentColumn.getChildCount() > 0) {

					CommonUtils.showConfirmDialog(NewMessageActivity.this,
							"提示", "退出此次编辑？",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										final DialogInterface dialog,
										final int which) {
									finish();
								}
							}, null, true);
				} else {
					finish();
				}
			}
		});

		titleRightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final int tmpSelectedGroupId;
				// Without the picker, or with no group chosen, the id from the intent is used;
				// with the picker shown and no group yet, that id is still -1, so the toast below
				// appears.
				if (!needSendContact || selectedGroup == null) {
					tmpSelectedGroupId = selectedGroupId;
				} else {
					tmpSelectedGroupId = selectedGroup.getId();
				}

				if (tmpSelectedGroupId == -1) {
					CommonUtils.showToast(NewMessageActivity.this, "请选择接收人",
							Toast.LENGTH_SHORT);
					return;
				}

				// Groups are keyed by the id as a string; an unknown id or no signed-in user ends
				// the tap silently.
				GroupPO tmpSelectedGroup = AccountManager.getInstance()
						.getGroups().get(String.valueOf(tmpSelectedGroupId));

				// 发出确认对话框
				UserAccount ua = AccountManager.getInstance().getCurrentUser();
				if (tmpSelectedGroup == null || ua == null) {
					return;
				}

				final int accountId = ua.getAccount_id();

				// Sending to the main group asks first while the per-account prompt setting is on;
				// any other group commits at once.
				if (tmpSelectedGroup.isMain()
						&& CommonUtils
								.isMainGroupSendPromptEnabled(NewMessageActivity.this,
										accountId)) {
					try {
						AlertDialog.Builder dlgInfo = new AlertDialog.Builder(
								NewMessageActivity.this);
						dlgInfo.setTitle("提示");// 对话框标题
						dlgInfo.setMessage("公司全体员工将能看到此条信息，确定发送？");// 对话框内容
						View checkBoxView = View.inflate(
								NewMessageActivity.this,
								R.layout.mx_action_dialog_checkbox, null);
						CheckBox cb = (CheckBox) checkBoxView
								.findViewById(R.id.checkbox);
						// The checkbox changes the stored setting as soon as it is toggled, before
						// either button is pressed.
						cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

							@Override
							public void onCheckedChanged(
									CompoundButton buttonView,
									boolean isChecked) {
								if (isChecked) {
									CommonUtils
											.disableMainGroupSendPrompt(NewMessageActivity.this,
													accountId);
								} else {
									CommonUtils
											.enableMainGroupSendPrompt(NewMessageActivity.this,
													accountId);
								}
							}
						});

						dlgInfo.setView(checkBoxView);
						dlgInfo.setPositiveButton(R.string.mx_ok,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {
										commit();
										dialog.dismiss();
									}
								});

						dlgInfo.setNegativeButton(R.string.mx_cancel,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {
										// Cancelling switches the prompt back on, so "don't ask
										// again" sticks only when the user confirms with OK.
										if (!CommonUtils
												.isMainGroupSendPromptEnabled(NewMessageActivity.this,
														accountId)) {
											CommonUtils
													.enableMainGroupSendPrompt(NewMessageActivity.this,
															accountId);
										}
										dialog.dismiss();
									}
								});
						AlertDialog dlg = dlgInfo.create();
						dlg.setCancelable(true);
						dlg.show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					commit();
				}
			}
		});

		// Must be read before the group is chosen below, since it decides which path runs.
		needSendContact = getIntent().getBooleanExtra(IS_NEED_SEND_CONTACT,
				true);

		sendContactView = (LinearLayout) findViewById(R.id.send_contact);
		if (needSendContact) {
			sendContactView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Without a resolved group the picker is not opened.
					if (null == selectedGroup) {
						CommonUtils.showToast(NewMessageActivity.this,
								"不存在可用的组，无法发送消息",
								Toast.LENGTH_SHORT);
						return;
					}

					Intent intent = new Intent();
					intent.setClass(NewMessageActivity.this,
							GroupSelectActivity.class);
					// Passes the current group so the picker knows which group is selected now.
					intent.putExtra("groupId", selectedGroup.getId());
					startActivityForResult(intent, 0);
				}
			});

			// Also sets the send-to label, which works only because setContentView already ran.
			selectJoinedGroup();
		} else {
			sendContactView.setVisibility(View.GONE);
			// The lookup gives null when the groups are not loaded yet; the refetch below tries
			// again.
			selectedGroupId = getIntent()
					.getIntExtra(SELECTED_GROUP_ID, -1);
			selectedGroup = AccountManager.getInstance().getGroups()
					.get(String.valueOf(selectedGroupId));
		}

		topicContainer = (FlowLayout) findViewById(R.id.topic_container);
		attachmentColumn = (ImageViewColumn) findViewById(R.id.attachement_file);
		bottomBar = (NewMessageBottomBar) findViewById(R.id.new_message_bottombar);
		// selectedGroup may still be null at this point; the bar is updated again after the
		// refetch.
		bottomBar.setSendGroup(selectedGroup);

		title = getIntent().getStringExtra(SELECTED_ITEM_NAME);
		defaultText = getIntent().getStringExtra(MESSAGE_DEFAULT_TEXT);

		// The user and the groups as the server has them now (a group joined since the kit signed
		// in is in neither); the group to send to is then picked again when there was none.
		new AccountService().fetchCurrentUser(new ApiCallback(this) {
			@Override
			public void success(Object user) {
				super.success(user);
				new GroupService().loadAllGroups(new ApiCallback(NewMessageActivity.this) {
					@Override
					public void success(Object groups) {
						super.success(groups);
						// the circle feed rebuilds its group menu from the refreshed user
						CommonUtils.notifyAccountChanged();
						// Only fills a missing group, so a group the user picked in the meantime
						// is kept.
						if (selectedGroup == null) {
							if (needSendContact) {
								selectJoinedGroup();
							} else {
								selectedGroup = AccountManager.getInstance().getGroups()
										.get(String.valueOf(selectedGroupId));
							}
							bottomBar.setSendGroup(selectedGroup);
						}
					}
				});
			}
		});
	}

	/** The last used of the user's joined groups, else the first, is the group to send to. */
	private void selectJoinedGroup() {
		// Assumes a current user and identity are present; joined ids are strings, matching the
		// group map keys.
		List<String> joined_groups = AccountManager
				.getInstance().getCurrentUser().getCurrentIdentity()
				.getJoined_groups();
		if (joined_groups.size() > 0) {
			int lastGroupId = CommonUtils
					.getLastSelectedGroupId(NewMessageActivity.this,
							AccountManager.getInstance().getCurrentUser()
									.getCurrentIdentity().getId());

			// The saved id counts only while it is still joined; e.g. a saved 7 with joined ["3",
			// "9"] selects group "3".
			if (joined_groups.contains(String.valueOf(lastGroupId))) {
				selectedGroup = AccountManager.getInstance()
						.getGroups().get(String.valueOf(lastGroupId));
			} else {
				selectedGroup = AccountManager.getInstance()
						.getGroups()
						.get(joined_groups.get(0));
			}
			// sendToView is assigned only here, and only when the user has joined at least one
			// group.
			sendToView = (TextView) findViewById(R.id.sendto);
			// the groups not loaded yet (a kept session): picked again once they are
			if (selectedGroup != null) {
				sendToView.setText(selectedGroup.getName());
			}
		}
	}

}
