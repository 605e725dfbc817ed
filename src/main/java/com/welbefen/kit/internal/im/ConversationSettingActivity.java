/*
 * Shows and edits the settings of one chat conversation: a grid of members, plus rows to pin it,
 * mute it, add it to contacts, rename it, leave it, or open it. In onCreate, handleIntentData must
 * run before initView, because initView reads the conversation, memberIds and readOnly that it
 * sets; the adapter is built last, over the shared data list. Every edit sets modified and writes
 * into updatedConversation. Back then returns that object as "conversation_object" with RESULT_OK,
 * or just finishes if nothing changed. Grid taps reach MessageHandler, and the pickers it starts
 * answer through onActivityResult.
 */
package com.welbefen.kit.internal.im;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welbefen.kit.MXKit;
import com.welbefen.kit.R;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.AccountManager;
import com.welbefen.kit.ConversationStore;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.ReadReceiptRequest;
import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.ConversationSettingAdapter;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.bean.WBPersonPO;
import com.welbefen.kit.internal.common.bean.contact.ContactPeople;
import com.welbefen.kit.internal.common.bean.contact.IContact;
import com.welbefen.kit.internal.common.bean.im.Conversation;
import com.welbefen.kit.internal.common.view.ConversationSettingGridView;
import com.welbefen.kit.ui.contacts.MXContactsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("UseSparseArrays")
public class ConversationSettingActivity extends BaseActivity {

	private ConversationSettingGridView gridView = null;
	private ImageButton leftbutton = null;
	private TextView system_titleName = null;

	// 名称设置
	private LinearLayout changeNameLayout = null;
	private TextView conversationNameText = null;

	// 置顶
	private LinearLayout topLayout = null;
	private CheckBox topCheck = null;

	// 通知
	private LinearLayout notifyLayout = null;
	private CheckBox notifyCheck = null;

	// 加入通讯录
	private LinearLayout addContactLayout = null;
	private CheckBox addContactCheck = null;

	// 推出会话
	private LinearLayout exitLayout = null;
	private TextView exitButton = null;

	// 进入群聊
	private Button enterGroupButton = null;

	// 添加增加和减少按钮
	public static int ADD_BUTTON_ID = -10001;
	/**
	 * Like ADD_BUTTON_ID, a negative person_id given to placeholder entries appended after the
	 * real members in data, so the grid can show add and remove cells.
	 */
	public static int REMOVE_BUTTON_ID = -10002;
	// 传入参数
	public static final String EXTRA_ORG_PEOPLES = "setting_org_peoples";
	/**
	 * Serializable Conversation read in handleIntentData; initView dereferences it
	 * unconditionally.
	 */
	public static final String EXTRA_ORG_CONVERSATION = "setting_org_conversation";
	/**
	 * When true, only the enter-group button is shown: no add cell and no top, notify or contact
	 * rows.
	 */
	public static final String EXTRA_READONLY = "setting_readonly";
	// 请求码
	private static final int REQUEST_CHANGE_NAME = 1007;
	/**
	 * Both request codes are told apart in onActivityResult.
	 */
	private static final int REQUEST_SELECT_PEOPLE = 1006;

	/**
	 * Shared by reference with the adapter. Holds member entries, which may include nulls after
	 * buildPeopleList, followed by the add and remove placeholders.
	 */
	private List<ContactPeople> data = null;
	/**
	 * String ids of the non-null members. Used to filter new picks, passed to the picker as
	 * already selected, and its size drives the title count.
	 */
	private List<String> memberIds = new ArrayList<String>();
	private ConversationSettingAdapter adapter = null;

	// 记录数据是否修改
	private ReadReceiptRequest service = null;
	/**
	 * readOnly, read once in handleIntentData, picks between the enter-group layout and the
	 * editable rows in initView.
	 */
	private boolean readOnly = false;
	/**
	 * Set by every edit; together with a non-null updatedConversation it decides whether leaving
	 * returns a result.
	 */
	private boolean modified = false;
	/**
	 * Null until the first edit. After that it points at conversation itself, so edits also show
	 * on conversation, or at the server's copy after members are added.
	 */
	private Conversation updatedConversation = null;
	private Conversation conversation = null;
	/**
	 * -999 until handleIntentData reads the current identity.
	 */
	private int currentUserId = -999;

	// 返回的结果
	private int resultCode = RESULT_CANCELED;
	private Intent resultIntent = new Intent();

	/**
	 * Example: count 4 gives the setting title followed by "(4人)".
	 */
	private void updateTitle(int count) {
		StringBuffer sb = new StringBuffer(
				getString(R.string.mx_message_setting_title));
		sb.append("(").append(count).append("人)");
		system_titleName.setText(sb.toString());
	}

	/**
	 * First drops the first data entry whose person_id equals excluded, which also changes the
	 * adapter's list. Then it rejoins the other ids with commas. Example: ids {"3","7","9"},
	 * excluded 7, gives "3,9"; if every id is excluded the result is "". Each id must parse as an
	 * int.
	 */
	private String removeUserId(String[] ids, int excluded) {
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).getPerson_id() == excluded) {
				data.remove(i);
				break;
			}
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < ids.length; i++) {
			if (excluded != Integer.parseInt(ids[i])) {
				sb.append(ids[i]).append(",");
			}
		}
		String result = sb.toString();
		// Strips the trailing comma, but only when at least one id was appended.
		if (result.indexOf(",") != -1) {
			result = result.substring(0, result.length() - 1);
		}
		return result;
	}

	/**
	 * Returns null for a null or empty string. Otherwise it returns one entry per comma-separated
	 * id, looked up in the account's person map, with null for an unknown id. Example: "5,8" with
	 * only 5 known gives [person 5, null].
	 */
	private List<ContactPeople> buildPeopleList(String people_ids) {
		List<ContactPeople> result = null;
		if (people_ids != null && !"".equals(people_ids)) {
			result = new ArrayList<ContactPeople>();
			String[] ids = people_ids.split(",");
			ContactPeople people = null;
			HashMap<String, WBPersonPO> personMap = AccountManager.getInstance().getPersonMap();
			for (int i = 0; i < ids.length; i++) {
				WBPersonPO temp = personMap.get(ids[i]);
				if (temp != null) {
					people = new ContactPeople(IContact.ContactType.PEOPLE);
					people.setAvatar_url(temp.getAvatar_urlForDB());
					people.setPerson_id(temp.getId());
					people.setPerson_name(temp.getName());
					people.setRole_code(temp.getRole_code());
				} else {
					people = null;
				}

				result.add(people);
			}
		}
		return result;
	}

	/**
	 * 切换置顶和取消置顶
	 */
	private void toggleTop() {
		// Unlike the notify and contact rows, pinning has no network check; it only changes the
		// local store and then flips the checkbox.
		modified = true;

		// The first edit aliases updatedConversation to conversation, so later edits change both.
		if (updatedConversation == null) {
			updatedConversation = conversation;
		}

		ConversationStore.getInstance(ConversationSettingActivity.this)
				.toggleTop(updatedConversation);

		topCheck.setChecked(!topCheck.isChecked());

	}

	@SuppressWarnings("unchecked")
	private void handleIntentData() {
		// Must come first: the remove-button rule below compares the creator with this id.
		currentUserId = AccountManager.getInstance().getCurrentUser().getCurrentIdentity().getId();

		// 获取传入参数
		data = (List<ContactPeople>) getIntent().getSerializableExtra(
				EXTRA_ORG_PEOPLES);
		// Null entries are skipped, so memberIds counts only resolved people.
		for (int i = 0; i < data.size(); i++) {
			ContactPeople p = data.get(i);
			if (p != null) {
				memberIds.add(String.valueOf(p.getPerson_id()));
			}
		}

		conversation = (Conversation) getIntent().getSerializableExtra(
				EXTRA_ORG_CONVERSATION);

		// 是否是只读会话
		readOnly = getIntent().getBooleanExtra(EXTRA_READONLY, false);

		// 添加几个选项
		// 只有不是只读模式才能添加会员
		if (!readOnly) {
			// 添加增加按钮
			ContactPeople addPerson = new ContactPeople(IContact.ContactType.PEOPLE);
			// Every editable conversation gets the add cell at the end of data.
			addPerson.setPerson_id(ADD_BUTTON_ID);
			data.add(addPerson);

			// 人数大于2人，并且是当前创建者才有这个删除功能
			if (memberIds.size() > 2
					&& conversation.getCreator_id() == currentUserId) {
				// 添加删除按钮
				addPerson = new ContactPeople(IContact.ContactType.PEOPLE);
				addPerson.setPerson_id(REMOVE_BUTTON_ID);
				data.add(addPerson);
			}
		}
	}

	private void initView() {
		setContentView(R.layout.mx_conversation_message_setting);

		gridView = (ConversationSettingGridView) findViewById(R.id.gridview);

		// find left button
		leftbutton = (ImageButton) findViewById(R.id.title_left_button);
		leftbutton.setVisibility(View.VISIBLE);
		leftbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same decision as the hardware back key in onKeyDown.
				if (modified && updatedConversation != null) {
					finishWithResult(updatedConversation);
				} else {
					finish();
				}
			}
		});

		system_titleName = (TextView) findViewById(R.id.title_name);
		// 如果是多人会话
		if (conversation.isMultiUser()) {
			StringBuffer sb = new StringBuffer(
					getString(R.string.mx_message_setting_title));
			sb.append("(").append(memberIds.size()).append("人)");
			system_titleName.setText(sb.toString());
		}
		// 如果不是多人会话
		else {
			system_titleName.setText(R.string.mx_message_setting_title);
		}

		// 设置
		// 如果是多人会话，并且不是只读的会话
		if (conversation.isMultiUser() && !readOnly) {
			changeNameLayout = (LinearLayout) findViewById(R.id.conversatin_name_change_layout);
			changeNameLayout.setVisibility(View.VISIBLE);
			conversationNameText = (TextView) findViewById(R.id.conversatin_name);
			if (conversation.getConversation_name() != null) {
				conversationNameText.setText(conversation
						.getConversation_name());
			} else {
				conversationNameText
						.setText(getString(R.string.mx_work_circle_setting_unname));
			}
			changeNameLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ConversationSettingActivity.this,
							ConversationSettingChangeNameActivity.class);
					// The name is passed only when set; the rename screen answers with
					// "Conversation_name" under REQUEST_CHANGE_NAME.
					if (conversation.getConversation_name() != null) {
						intent.putExtra("Conversation_name",
								conversation.getConversation_name());
					}
					intent.putExtra("Conversation_id",
							conversation.getConversation_id());
					startActivityForResult(intent, REQUEST_CHANGE_NAME);
				}
			});

			exitLayout = (LinearLayout) findViewById(R.id.exit_btn_layout);
			exitLayout.setVisibility(View.VISIBLE);
			exitButton = (TextView) findViewById(R.id.exit_btn);
			exitButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					service.quitConversation(
							conversation,
							new ApiCallback(
									ConversationSettingActivity.this, true,
									"提示", "正在处理") {
								@Override
								public void failure(MXError error) {
									super.failure(error);
								}

								@Override
								public void success(Object ret) {
									// Leaving sends the user to the main screen, without setting a
									// result here.
									MXKit.getInstance().switchToMainScreen(mContext);
								}
							});
				}
			});
		}

		if (readOnly) {
			enterGroupButton = (Button) findViewById(R.id.enter_group_conversation);
			LinearLayout enterGroupLayout = (LinearLayout) findViewById(R.id.enter_group_conversation_container);
			enterGroupLayout.setVisibility(View.VISIBLE);
			enterGroupButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Opens the conversation with CLEAR_TOP via openConversation.
					openConversation(conversation);
				}
			});
		}
		// 非只读模式下
		else {
			// 置顶
			// 草稿状态会话不显示置顶功能
			topLayout = (LinearLayout) findViewById(R.id.conversatin_top_layout);
			notifyLayout = (LinearLayout) findViewById(R.id.conversatin_notify_layout);
			// A draft hides the top and notify rows, and the contact row with them, so topCheck
			// and notifyCheck stay null.
			if (conversation.isDraft()) {
				topLayout.setVisibility(View.GONE);
				notifyLayout.setVisibility(View.GONE);
			} else {
				topLayout.setVisibility(View.VISIBLE);
				topCheck = (CheckBox) findViewById(R.id.conversatin_top_check);
				// Only checks the box when pinned; otherwise it keeps the state set by the layout.
				if (conversation.isTop()) {
					topCheck.setChecked(true);
				}

				topLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						toggleTop();
					}
				});

				// 通知
				notifyLayout.setVisibility(View.VISIBLE);
				notifyCheck = (CheckBox) findViewById(R.id.conversatin_notify_check);
				notifyCheck.setChecked(conversation.isNotify());

				notifyLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (!CommonUtils
								.isNetworkAvailable(ConversationSettingActivity.this)) {
							CommonUtils
									.showToast(ConversationSettingActivity.this,
											R.string.mx_error_no_network, Toast.LENGTH_SHORT);
							return;
						}
						modified = true;

						if (updatedConversation == null) {
							updatedConversation = conversation;
						}

						// The new value is the opposite of the current check state, as a string; a
						// checked box gives "false".
						final String value = String.valueOf(!notifyCheck
								.isChecked());

						// 本地修改
						Conversation temp = new Conversation();
						temp.setConversation_id(updatedConversation
								.getConversation_id());
						temp.setCurrent_user_id(currentUserId);
						temp.setNotify(value);
						ConversationStore.getInstance(ConversationSettingActivity.this)
								.updateNotify(temp);
						CommonUtils.refreshConversationList(ConversationSettingActivity.this);
						notifyCheck.setChecked(Boolean.parseBoolean(value));

						updatedConversation.setNotify(value);
						service.setNotify(value, updatedConversation
								.getConversation_id(),
								new ApiCallback(
										ConversationSettingActivity.this));
					}
				});

				// 加入通讯录
				// 非单人会话才有加入通讯录功能
				if (conversation.isMultiUser()) {
					addContactLayout = (LinearLayout) findViewById(R.id.conversatin_add_contact_layout);
					addContactLayout.setVisibility(View.VISIBLE);
					addContactCheck = (CheckBox) findViewById(R.id.conversatin_add_contact_check);
					// conversation.getState()==1表示为不在通讯里面的群成员
					addContactCheck.setChecked(conversation.getState() > 1);
					addContactLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							if (!CommonUtils
									.isNetworkAvailable(ConversationSettingActivity.this)) {
								CommonUtils.showToast(
										ConversationSettingActivity.this,
										R.string.mx_error_no_network, Toast.LENGTH_SHORT);
								return;
							}
							modified = true;

							if (updatedConversation == null) {
								updatedConversation = conversation;
							}
							// A checked box becomes unchecked with state 1 and
							// setAddToContacts(false). An unchecked box becomes checked with state
							// 3 and setAddToContacts(true).
							if (addContactCheck.isChecked()) {
								addContactCheck
										.setChecked(!addContactCheck
												.isChecked());
								updatedConversation.setState(1);
								service.setAddToContacts(false,
										updatedConversation
												.getConversation_id(),
										new ApiCallback(
												ConversationSettingActivity.this));
							} else {
								addContactCheck
										.setChecked(!addContactCheck
												.isChecked());
								updatedConversation.setState(3);
								service.setAddToContacts(true,
										updatedConversation
												.getConversation_id(),
										new ApiCallback(
												ConversationSettingActivity.this));
							}

							// The new state is stored locally after either branch.
							ConversationStore.getInstance(
									ConversationSettingActivity.this).updateState(
									updatedConversation);
						}
					});
				}
			}
		}
	}

	private void loadPersonDetail(int id) {
		CommonUtils.showPersonDetail(this, id);
	}

	private void finishWithResult(Conversation conversation) {
		resultCode = RESULT_OK;
		// The same key openConversation uses; the caller gets the whole edited object.
		resultIntent.putExtra("conversation_object",
				conversation);
		// 返回数据
		setResult(resultCode, resultIntent);
		finish();
	}

	private void openConversation(Conversation conversation) {
		Intent intent = new Intent(ConversationSettingActivity.this,
				ConversationActivity.class);
		intent.putExtra("conversation_object", conversation);
		intent.putExtra("conversation_back",
				true);
		// CLEAR_TOP lets an existing ConversationActivity in the task be reused instead of
		// stacked.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// No intent, as when a picker is left without a result, means nothing to do; resultCode
		// itself is not checked.
		if (data == null) {
			return;
		}

		switch (requestCode) {
		case REQUEST_SELECT_PEOPLE:
			// 多选的情况下，当前选择的人员
			List<WBPersonPO> currentMultsPersons = (List<WBPersonPO>) data
					.getSerializableExtra("multiChoicePersonResult");

			final List<String> pendingToAdd = new ArrayList<String>();
			// Keeps only picks that are not already members.
			for (int i = 0; i < currentMultsPersons.size(); i++) {
				String idStr = String.valueOf(currentMultsPersons.get(i)
						.getId());
				if (!memberIds.contains(idStr)) {
					pendingToAdd.add(idStr);
				}
			}

			if (!pendingToAdd.isEmpty()) {
				// 如果是草稿状态，创建新的会话
				if (conversation.isDraft()) {
					pendingToAdd.addAll(memberIds);
					StringBuffer sb = new StringBuffer(
							String.valueOf(currentUserId));
					for (String id : pendingToAdd) {
						sb.append(",").append(id);
					}
					service.createConversation(
							sb.toString(),
							new ApiCallback(
									ConversationSettingActivity.this, true,
									"提示", "正在创建新群聊") {
								@Override
								public void failure(MXError error) {
									super.failure(error);
								}

								@Override
								public void success(Object result) {
									if (result == null) {
										CommonUtils
												.showMessage(ConversationSettingActivity.this,
														"创建新群聊失败，请稍候重试", Toast.LENGTH_SHORT);
									} else {
										Conversation ret = (Conversation) result;
										// A null result shows a message; a different id is saved
										// and opened.
										if (ret.getConversation_id() != conversation
												.getConversation_id()) {
											ConversationStore
													.getInstance(mContext)
													.saveConversation(ret, true);
											openConversation(ret);
										}
									}
								}
							});
				} else {
					service.addMembers(
							conversation.getConversation_id(),
							pendingToAdd,
							new ApiCallback(
									ConversationSettingActivity.this, true,
									"提示", "正在处理") {
								@Override
								public void failure(MXError error) {
									super.failure(error);
								}

								@Override
								public void success(Object result) {
									// A different id means the server made a new conversation,
									// which is saved and opened. The same id replaces
									// updatedConversation with the server copy, keeping the local
									// notify, top time and state.
									Conversation ret = (Conversation) result;
									if (ret.getConversation_id() != conversation
											.getConversation_id()) {
										ConversationStore
												.getInstance(mContext)
												.saveConversation(ret, true);
										openConversation(ret);
									} else {
										modified = true;
										updatedConversation = ret;
										updatedConversation
												.setNotify(conversation
														.getNotify());
										updatedConversation
												.setTop_at(conversation
														.getTop_at());
										updatedConversation
												.setState(conversation
														.getState());
										List<ContactPeople> newData = buildPeopleList(ret
												.getInterlocutor_user_ids());
										// Cleared and refilled in place, so the adapter keeps its
										// reference. The remove cell here needs only the creator
										// check, not the more-than-2 count.
										ConversationSettingActivity.this.data.clear();
										ConversationSettingActivity.this.data.addAll(newData);
										// 添加增加按钮
										ContactPeople addPerson = new ContactPeople(
												IContact.ContactType.PEOPLE);
										addPerson.setPerson_id(ADD_BUTTON_ID);
										ConversationSettingActivity.this.data.add(addPerson);
										if (conversation.getCreator_id() == currentUserId) {
											// 添加删除按钮
											addPerson = new ContactPeople(
													IContact.ContactType.PEOPLE);
											addPerson
													.setPerson_id(REMOVE_BUTTON_ID);
											ConversationSettingActivity.this.data.add(addPerson);
										}
										adapter.notifyDataSetChanged();
										// Only after the refresh are the added ids merged in, and
										// the title updates just for multi-user conversations.
										memberIds.addAll(pendingToAdd);
										if (conversation.isMultiUser()) {
											updateTitle(memberIds.size());
										}
									}

									// Runs on both branches, so the group avatar is fetched again.
									CommonUtils
											.clearImageCache(MXKit.getInstance()
													.getKitConfiguration()
													.getServerHost()
													+ conversation
															.getAvatar_url());
								}
							});
				}
			}
			break;
		case REQUEST_CHANGE_NAME:
			String newName = data.getStringExtra("Conversation_name");
			// An empty name is ignored. conversationNameText exists because only the rename row
			// starts this request.
			if (newName != null && !"".equals(newName)) {
				conversationNameText.setText(newName);
				modified = true;
				if (updatedConversation == null) {
					updatedConversation = conversation;
				}
				updatedConversation.setConversation_name(newName);
			}
			break;

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before initView because every click handler uses it.
		service = new ReadReceiptRequest();
		handleIntentData();
		initView();

		// Built only after handleIntentData has filled data with members and placeholders.
		adapter = new ConversationSettingAdapter(
				ConversationSettingActivity.this, data);
		adapter.setHandler(new MessageHandler());
		gridView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		CommonUtils.refreshConversationList(ConversationSettingActivity.this);
	}

	/**
	 * Codes in msg.what: 0 opens the contact picker, 1 shows a person, 2 removes a member; for 1
	 * and 2, obj holds the person id as a string.
	 */
	class MessageHandler extends Handler {
		private MessageHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// 添加会员
				Intent intent = new Intent(ConversationSettingActivity.this,
						MXContactsActivity.class);
				intent.putExtra("contactType", 2);
				// 这个是从群会话中进来的邀请
				intent.putExtra("is_new_conversation",
						true);
				intent.putExtra(
						"is_invite_conversation", true);
				// memberIds was created as an ArrayList, so the cast holds; these ids are passed
				// as already selected.
				intent.putStringArrayListExtra("contact_select_persons",
						(ArrayList<String>) memberIds);
				startActivityForResult(intent, REQUEST_SELECT_PEOPLE);
				break;
			case 1:
				// 显示联系人详细信息
				String position = (String) msg.obj;
				int person_id = Integer.parseInt(position);

				loadPersonDetail(person_id);
				break;
			case 2:
				// 删除会员
				String pos = (String) msg.obj;
				final int pid = Integer.parseInt(pos);
				// The current user can never remove themself.
				if (pid == currentUserId) {
					CommonUtils.showMessage(ConversationSettingActivity.this, "不能删除自己", Toast.LENGTH_SHORT);
				} else {
					service.removeMember(
							conversation.getConversation_id(),
							pid,
							new ApiCallback(
									ConversationSettingActivity.this, true,
									"提示", "正在处理") {
								@Override
								public void failure(MXError error) {
									super.failure(error);
								}

								@Override
								public void success(Object ret) {
									// On success the id leaves memberIds, and removeUserId
									// rewrites the id string while dropping the grid entry. Then
									// the title and grid refresh.
									modified = true;
									if (updatedConversation == null) {
										updatedConversation = conversation;
									}
									String[] ids = updatedConversation
											.getInterlocutor_user_ids().split(
													",");
									// Removes by string value, matching how memberIds stores ids.
									memberIds.remove(new Integer(pid)
											.toString());
									updatedConversation
											.setInterlocutor_user_ids(removeUserId(
													ids, pid));
									updateTitle(memberIds.size());
									adapter.notifyDataSetChanged();
									CommonUtils
											.clearImageCache(MXKit.getInstance()
													.getKitConfiguration()
													.getServerHost()
													+ conversation
															.getAvatar_url());
								}
							});
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Consumes the back key either way, so the default back handling never runs.
		case KeyEvent.KEYCODE_BACK:
			// 如果没有改变，不做处理直接返回
			if (modified && updatedConversation != null) {
				finishWithResult(updatedConversation);
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
