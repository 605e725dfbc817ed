/*
 * Shows a group's people and departments in two grids, loaded once from the group service for the
 * group id passed in the launching intent, and offers add, remove, rename, quit or delete
 * depending on the admin and free-leave flags the server returns. onCreate reads the intent
 * extras, builds the views, binds adapters to the shared people and departments lists, and then
 * starts the load. The load callback fills those lists and reveals whichever controls apply. Grid
 * taps reach MemberActionHandler through the people adapter's handler, and picked people and new
 * names come back through onActivityResult. Each successful change puts need_reload into
 * resultIntent and sets RESULT_OK.
 */
package com.welbefen.kit.internal.common;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welbefen.kit.AccountManager;
import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.GroupDepartmentAdapter;
import com.welbefen.kit.GroupPeopleAdapter;
import com.welbefen.kit.GroupService;
import com.welbefen.kit.R;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.circle.WorkcircleSettingChangeNameActivity;
import com.welbefen.kit.internal.common.bean.GroupMember;
import com.welbefen.kit.internal.common.bean.GroupPO;
import com.welbefen.kit.internal.common.bean.WBPersonPO;
import com.welbefen.kit.internal.common.bean.contact.ContactDepartment;
import com.welbefen.kit.internal.common.bean.contact.ContactPeople;
import com.welbefen.kit.internal.common.bean.contact.IContact;
import com.welbefen.kit.internal.common.view.ConversationSettingGridView;
import com.welbefen.kit.internal.im.ConversationSettingActivity;
import com.welbefen.kit.ui.contacts.MXContactsActivity;

import java.util.ArrayList;
import java.util.List;

public class GroupMembersActivity extends BaseActivity {
	/**
	 * Request codes that onActivityResult uses to tell the contact picker result apart from the
	 * rename screen result.
	 */
	private static final int REQUEST_SELECT_PERSONS = 1106;
	private static final int REQUEST_CHANGE_NAME = 1107;
	// 头部控件
	private ImageButton titleLeftButton;
	private TextView titleView;
	private ProgressBar firstloading;

	// 人员GridView
	private TextView peopleLabel = null;
	private ConversationSettingGridView peopleGridView = null;
	private GroupPeopleAdapter peopleAdapter;
	// 部门GridView
	private TextView deptLabel = null;
	private ConversationSettingGridView deptGridView = null;
	private GroupDepartmentAdapter deptAdapter;
	// 群组名称修改
	private LinearLayout groupNameLayout = null;
	private TextView groupNameView = null;
	// 退出按钮
	private LinearLayout exitBtnLayout = null;
	private TextView exitBtn = null;
	// 删除按钮
	private LinearLayout deleteBtnLayout = null;
	private TextView deleteBtn = null;
	// 人员列表
	private List<ContactPeople> people = new ArrayList<ContactPeople>();
	// 部门列表
	private List<ContactDepartment> departments = new ArrayList<ContactDepartment>();

	/**
	 * String ids of the real members only, never the add or remove placeholders, so its size is
	 * the member count in the label; it is also handed to the picker as the preselected list.
	 */
	private List<String> peopleIds = new ArrayList<String>();

	private String groupName = null;
	/**
	 * -999 marks that no group id was passed; loadGroupMembers does nothing while it keeps this
	 * value.
	 */
	private int groupId = -999;
	private boolean isAdmin = false;
	private boolean isFreeLeave = false;
	private boolean isPublic = false;
	private GroupService groupApi;

	/**
	 * Compared with the member id in the remove action so the current user cannot remove themself.
	 */
	private int currentUserId = -999;

	/**
	 * One shared instance, so extras written by earlier actions stay in it when a later action
	 * calls setResult again.
	 */
	private Intent resultIntent = new Intent();

	/**
	 * Builds the grid entry for a person returned by the picker, so a new member can be shown
	 * without reloading the group.
	 */
	private void copyPersonToContact(WBPersonPO person, ContactPeople contact) {
		// do a simple copy to the contact object
		contact.setPerson_id(person.getId());
		contact.setPerson_name(person.getName());
		contact.setAvatar_url(person.getAvatar_urlForDB());
		contact.setPinyin(person.getPinyin());
		contact.setRole_code(person.getRole_code());
		contact.setShort_pinyin(person.getShort_pinyin());
	};

	private void handleIntentData() {
		groupName = getIntent().getStringExtra("group_name");
		groupId = getIntent().getIntExtra("group_id",
				-999);
		isPublic = getIntent().getBooleanExtra("is_public", false);
		currentUserId = AccountManager.getInstance().getUserAccount().getCurrentIdentity().getId();
	}

	/**
	 * Joins the ids with commas and drops the trailing one, e.g. people 5 and 9 give "5,9," and
	 * then "5,9"; a null or empty list returns null.
	 */
	private String handleNewGroupUsers(List<WBPersonPO> contacts) {
		String ids = null;
		if (contacts != null && !contacts.isEmpty()) {
			StringBuffer idList = new StringBuffer();
			for (WBPersonPO person : contacts) {
				idList.append(person.getId()).append(",");
			}
			ids = idList.toString();
			if (ids.indexOf(",") != -1) {
				ids = ids.substring(0, ids.length() - 1);
			}
		}
		return ids;
	}

	/**
	 * Must run after handleIntentData, because the title is set from groupName here and an empty
	 * or null name falls back to the unnamed string.
	 */
	private void initView() {
		this.setContentView(R.layout.mx_workcircle_group_setting);
		firstloading = (ProgressBar) findViewById(R.id.firstloading);
		peopleLabel = (TextView) this.findViewById(R.id.people_gridview_label);
		peopleGridView = (ConversationSettingGridView) this
				.findViewById(R.id.people_gridview);
		deptLabel = (TextView) this.findViewById(R.id.dept_gridview_label);
		deptGridView = (ConversationSettingGridView) this
				.findViewById(R.id.dept_gridview);
		titleLeftButton = (ImageButton) findViewById(R.id.title_left_button);
		titleLeftButton.setVisibility(View.VISIBLE);
		titleLeftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleView = (TextView) findViewById(R.id.title_name);

		if (groupName != null && !"".equals(groupName))
			titleView.setText(groupName);
		else
			titleView.setText(R.string.mx_work_circle_setting_unname);
		// 底部按钮
		exitBtnLayout = (LinearLayout) this.findViewById(R.id.exit_btn_layout);
		exitBtn = (TextView) this.findViewById(R.id.exit_btn);

		deleteBtnLayout = (LinearLayout) this
				.findViewById(R.id.delete_btn_layout);
		deleteBtn = (TextView) this.findViewById(R.id.delete_btn);

		// 群组名称修改
		groupNameLayout = (LinearLayout) this
				.findViewById(R.id.group_name_change_layout);
		groupNameView = (TextView) this.findViewById(R.id.group_name);
	}

	/**
	 * 加载用户详细信息
	 * 
	 * @param userId
	 */
	private void loadPersonDetail(int userId) {
		CommonUtils.showPersonDetail(this, userId);
	}

	/**
	 * Sends one request for the group's members and handles the reply in the callback below. The
	 * lists are appended to, not cleared, so this relies on running once, from onCreate, while
	 * they are still empty.
	 */
	public void loadGroupMembers() {
		if (groupId != -999) {

			this.firstloading.setVisibility(View.VISIBLE);

			ApiCallback callback = new ApiCallback(
					this) {

				@Override
				public void failure(MXError error) {
					firstloading.setVisibility(View.GONE);
					super.failure(error);
				}

				@Override
				public void success(Object result) {
					firstloading.setVisibility(View.GONE);
					GroupMember obj = (GroupMember) result;
					if (obj != null) {
						isAdmin = obj.isAdmin();
						isFreeLeave = obj.isFreeLeave();
						List<IContact> memberData = obj.getMemberData();
						if (memberData != null && !memberData.isEmpty()) {
							for (IContact contact : memberData) {
								// A person is recorded both in peopleIds and in people; contacts
								// that are neither people nor departments are skipped.
								if (contact.getContactType() == IContact.ContactType.PEOPLE) {
									peopleIds.add(String.valueOf(((ContactPeople) contact)
											.getPerson_id()));
									people.add((ContactPeople) contact);
								} else if (contact.getContactType() == IContact.ContactType.DEPARTMENT) {
									departments.add((ContactDepartment) contact);
								}
							}
							if (!people.isEmpty()) {
								// The count comes from peopleIds, which is filled before any
								// placeholder is added, so the add and remove buttons are never
								// counted.
								peopleLabel.setText(getString(
										R.string.mx_work_circle_setting_people_label,
										peopleIds.size()));
								peopleLabel.setVisibility(View.VISIBLE);
								// show add button
								if (isAdmin && isFreeLeave) {
									ContactPeople addButton = new ContactPeople(
											IContact.ContactType.PEOPLE);
									addButton
											.setPerson_id(ConversationSettingActivity.ADD_BUTTON_ID);
									people.add(addButton);
									// show remove button
									if (people.size() > 1) {
										ContactPeople removeButton = new ContactPeople(
												IContact.ContactType.PEOPLE);
										removeButton
												.setPerson_id(ConversationSettingActivity.REMOVE_BUTTON_ID);
										people.add(removeButton);
									}
								} else if (!isAdmin && isPublic) {
									ContactPeople addButton = new ContactPeople(
											IContact.ContactType.PEOPLE);
									addButton
											.setPerson_id(ConversationSettingActivity.ADD_BUTTON_ID);
									people.add(addButton);
								}
								peopleGridView.setVisibility(View.VISIBLE);
								// The adapter was built on this same list instance, so notifying
								// it is enough to show the new entries.
								peopleAdapter.notifyDataSetChanged();
							}

							if (!departments.isEmpty()) {
								deptLabel
										.setText(getString(
												R.string.mx_work_circle_setting_dept_label,
												departments.size()));
								deptLabel.setVisibility(View.VISIBLE);
								deptGridView.setVisibility(View.VISIBLE);
								deptAdapter.notifyDataSetChanged();
							}
						}
						// 退出按钮可用
						if (isFreeLeave) {
							exitBtnLayout.setVisibility(View.VISIBLE);
							exitBtn.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									ApiCallback exitCallback = new ApiCallback(
											GroupMembersActivity.this, true,
											"提示", "正在处理") {
										@Override
										public void failure(MXError error) {
											super.failure(error);
										}

										@Override
										public void success(Object exitResult) {
											GroupPO group = (GroupPO) exitResult;
											// A returned group whose has_joined_by is "true", or
											// no group at all, gives RESULT_CANCELED. Otherwise
											// the caller gets need_reload and group_id with
											// RESULT_OK. The screen finishes in every success
											// case.
											if (group != null) {
												if ("true".equals(group
														.getHas_joined_by()))
													setResult(RESULT_CANCELED);
												else {
													// 刷新当前页时 再返回父Activity
													resultIntent.putExtra(
															"need_reload", true);
													resultIntent.putExtra(
															"group_id", groupId);
													setResult(RESULT_OK,
															resultIntent);
												}
											} else
												setResult(RESULT_CANCELED);
											finish();
										}
									};
									groupApi.quitGroup(String.valueOf(groupId), false,
											exitCallback);
								}
							});
						}
						// 修改群组名称
						if (groupNameLayout != null && isAdmin && isFreeLeave) {
							groupNameLayout.setVisibility(View.VISIBLE);
						}
						if (isAdmin && isFreeLeave) {
							groupNameView.setText(groupName);
							groupNameLayout
									.setOnClickListener(new View.OnClickListener() {
										public void onClick(View v) {
											Intent intent = new Intent(
													GroupMembersActivity.this,
													WorkcircleSettingChangeNameActivity.class);
											if (groupName != null) {
												intent.putExtra("group_name",
														groupName);
											}
											// The new name comes back under REQUEST_CHANGE_NAME
											// and is applied in onActivityResult.
											intent.putExtra("group_id", groupId);
											startActivityForResult(intent,
													REQUEST_CHANGE_NAME);
										}
									});
						}
						// 删除群组
						if (isAdmin) {
							deleteBtnLayout.setVisibility(View.VISIBLE);
							deleteBtn.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									AlertDialog.Builder builder = new AlertDialog.Builder(
											GroupMembersActivity.this);
									builder.setTitle("提示");
									builder.setMessage(R.string.mx_work_circle_setting_delete_alert);
									builder.setPositiveButton(
											R.string.mx_ok,
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {
													ApiCallback exitCallback = new ApiCallback(
															GroupMembersActivity.this,
															true, "提示",
															"正在处理") {
														@Override
														public void failure(
																MXError error) {
															super.failure(error);
														}

														@Override
														public void success(
																Object obj) {
															// On a successful delete the caller gets need_reload
															// and group_id with RESULT_OK, and this screen
															// closes.
															resultIntent
																	.putExtra(
																			"need_reload",
																			true);
															resultIntent
																	.putExtra(
																			"group_id",
																			groupId);
															setResult(
																	RESULT_OK,
																	resultIntent);
															finish();
														}
													};
													groupApi.deleteGroup(groupId,
															exitCallback);
													// The dialog is dismissed as soon as the request is
													// sent, without waiting for the callback.
													dialog.dismiss();
												}
											});
									builder.setNegativeButton(
											R.string.mx_cancel,
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {
													dialog.dismiss();
												}
											});
									AlertDialog alert = builder.create();
									alert.setCancelable(true);
									alert.show();
								}
							});
						}
					}
				}

			};
			this.groupApi.getGroupMembers(groupId, callback);
		}
	}

	/**
	 * 生成操作人员的ActionHandler
	 * 
	 **/
	class MemberActionHandler extends Handler {
		private MemberActionHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// 添加人员
				Intent addIntent = new Intent(GroupMembersActivity.this,
						MXContactsActivity.class);
				addIntent.putExtra("contactType",
						2);
				// The cast holds because peopleIds is created as an ArrayList.
				addIntent.putStringArrayListExtra("contact_select_persons",
						(ArrayList<String>) peopleIds);
				startActivityForResult(addIntent, REQUEST_SELECT_PERSONS);
				break;
			case 1:
				int userId = Integer.parseInt((String) msg.obj);
				loadPersonDetail(userId);
				break;
			case 2:
				// 删除人员
				final int memberId = Integer.parseInt((String) msg.obj);
				if (memberId == currentUserId) {
					CommonUtils.showToast(GroupMembersActivity.this,
							"不能删除自己", Toast.LENGTH_SHORT);
					return;
				}
				ApiCallback callback = new ApiCallback(
						GroupMembersActivity.this,
						true, "提示", "正在处理") {
					@Override
					public void failure(
							MXError error) {
						super.failure(error);
					}

					@Override
					public void success(Object obj) {
						// The local lists change only after the server succeeds: the first entry
						// with that id leaves people and its string leaves peopleIds, and the
						// screen stays open.
						for (int i = 0; i < people.size(); i++) {
							if (people.get(i).getPerson_id() == memberId) {
								people.remove(i);
								peopleIds.remove(String.valueOf(memberId));
								
								break;
							}
						}
						peopleLabel
						.setText(getString(
								R.string.mx_work_circle_setting_people_label,
								(peopleIds
										.size())));
						peopleAdapter
						.notifyDataSetChanged();
						resultIntent.putExtra(
								"need_reload",
								true);
						setResult(RESULT_OK,
								resultIntent);
						
					}
				};
				
				groupApi.removeGroupMember(groupId, memberId, callback);
				
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Returns the index of the first add or remove placeholder, so new members are inserted before
	 * the buttons. For [A, B, add, remove] it returns 2, and inserting C gives [A, B, C, add,
	 * remove]. With no placeholder it returns size - 1, so [A, B] becomes [A, C, B]; an empty list
	 * gives -1.
	 */
	protected int findPlaceholderIndex(List<ContactPeople> oldList) {
		for (ContactPeople cp : oldList) {
			if (cp.getPerson_id() == ConversationSettingActivity.ADD_BUTTON_ID
					|| cp.getPerson_id() == ConversationSettingActivity.REMOVE_BUTTON_ID) {
				return oldList.indexOf(cp);
			}
		}
		return oldList.size() - 1;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result with no data, such as a picker closed without a choice, is ignored.
		if (data != null) {
			switch (requestCode) {
			case REQUEST_SELECT_PERSONS:
				// Anyone already in peopleIds is filtered out, so only new people are sent; if
				// nobody is left, no request is made.
				final List<WBPersonPO> copy_persons = (List) data
						.getSerializableExtra("multiChoicePersonResult");
				final List<WBPersonPO> persons = new ArrayList();
				for (int i = 0; i < copy_persons.size(); i++) {
					String id = String.valueOf(copy_persons.get(i).getId());
					if (!this.peopleIds.contains(id)) {
						persons.add(copy_persons.get(i));
					}
				}
				if (!persons.isEmpty()) {
					String groupUsers = handleNewGroupUsers(persons);
					ApiCallback callback = new ApiCallback(
							GroupMembersActivity.this, true, "提示", "正在处理") {

						@Override
						public void failure(MXError error) {
							super.failure(error);
						}

						@Override
						public void success(Object obj) {
							// Each new person is added to peopleIds and inserted into people at
							// the placeholder index, which is found again for each person.
							for (WBPersonPO person : persons) {
								ContactPeople contact = new ContactPeople(
										IContact.ContactType.PEOPLE);
								copyPersonToContact(person, contact);
								peopleIds.add(String.valueOf(person.getId()));

								int index = findPlaceholderIndex(people);
								people.add(index, contact);
							}
							peopleLabel
									.setText(getString(
											R.string.mx_work_circle_setting_people_label,
											peopleIds.size()));
							peopleAdapter.notifyDataSetChanged();
							resultIntent.putExtra("need_reload", true);
							setResult(RESULT_OK, resultIntent);
						}
					};
					groupApi.addGroupMembers(String.valueOf(groupId), groupUsers, callback);
				}
				break;
			case REQUEST_CHANGE_NAME:
				// This local variable hides the field; the field is updated only when the returned
				// name is non-empty.
				String groupName = data.getStringExtra("group_name");
				if (groupName != null && !"".equals(groupName)) {
					this.groupName = groupName;
					groupNameView.setText(this.groupName);
					peopleLabel.setText(getString(
							R.string.mx_work_circle_setting_people_label,
							peopleIds.size()));
					resultIntent.putExtra("need_reload", true);
					setResult(RESULT_OK, resultIntent);
				}
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The service must exist before loadGroupMembers runs, and the adapters are bound to the
		// lists before the load so the callback only needs to notify them.
		groupApi = new GroupService();

		handleIntentData();
		initView();
		peopleAdapter = new GroupPeopleAdapter(this, people);
		peopleAdapter.setHandler(new MemberActionHandler());
		peopleGridView.setAdapter(peopleAdapter);
		deptAdapter = new GroupDepartmentAdapter(this, departments);
		deptGridView.setAdapter(deptAdapter);
		loadGroupMembers();
	}
}
