/*
 * Shows the members of one chat, loaded from the local member table, and lets a manager remove
 * members, change admin status or hand over ownership. onCreate registers the activity for
 * transfer and member-management responses, then runs findViews, initListener, initData and
 * initHeaderBar in that order, because initData changes the header views and creates the adapter
 * that the list needs. Screen behaviour depends on a mode kept on the adapter: 0 browses, 1 and 2
 * are chosen from the bottom sheet, and 3 comes in through the "manageMode" extra for ownership
 * transfer. Each member request is stored under its sequence number, with the row position in
 * mPosition. receive passes each response to MyHandler, which matches it to the stored request and
 * updates the list and the database.
 */
package com.velnevik.icolleague2.cmp.message.activity;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velnevik.icolleague2.base.BaseActivity;
import com.velnevik.icolleague2.cmp.message.adapter.MemberListAdapter;
import com.velnevik.icolleague2.cmp.message.service.IMessageObserver;
import com.velnevik.icolleague2.cmp.message.service.core.MessageSubject;
import com.velnevik.icolleague2.cmp.message.service.core.NetWork;
import com.velnevik.icolleague2.cmp.message.service.core.SequenceContext;
import com.velnevik.icolleague2.cmp.message.service.entity.ChatMemberEntity;
import com.velnevik.icolleague2.cmp.message.service.request.ManageChatMemberRequestTool;
import com.velnevik.icolleague2.cmp.message.service.request.TransferChatRequestTool;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.ChatMemberDBUtil;
import com.velnevik.icolleague2.cmp.message.service.vo.MemberListVo;
import com.velnevik.icolleague2.message.R;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.DialogUtil;
import com.velnevik.icolleague2.utils.cmp.message.ChatType;
import com.velnevik.icolleague2.utils.cmp.message.MemberLevel;
import com.velnevik.icolleague2.view.CustomDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GroupMemberActivity extends BaseActivity implements IMessageObserver, AdapterView.OnItemClickListener {

	private TextView headerBarLeftTv, headerBarTvTitle, headerBarRightTv;
	private ListView memberListView;
	private MemberListAdapter adapter;
	private List<MemberListVo> list;
	private String chatId;
	private CustomDialog dialog = null;
	/**
	 * Created with the activity and holds it only weakly. receive posts every protocol response
	 * through it.
	 */
	private MyHandler myHandler = new MyHandler(this);
	// 群总人数
	public static final String GROUP_TOTAL = "GROUP_TOTAL";
	// 房间类型
	private String roomType;
	private String userId;
	/**
	 * The current user's own row, found by comparing member ids with the cached user id. It stays
	 * null when the user is not in the member table, and isManager then reports false.
	 */
	private MemberListVo thisMemberVo;
	/**
	 * messageSparseArray是用于存储在发送请求之前的map集合
	 */
	private SparseArray<IcolleagueProtocol.Message> messageSparseArray;

	/**
	 * These flags are boxed Booleans so onDestroy can null them. initData resets them each time it
	 * runs, and initHeaderBar and showDialog read them.
	 */
	private Boolean showManagerButton;
	private Boolean showSetManagerButton;
	private int memberTotal;
	/**
	 * Row index of the member named in the latest request, or -1 when none is pending. There is
	 * one slot only, so a second request sent before the first response overwrites it.
	 */
	private int  mPosition = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MessageSubject.getInstance().addObserver(this, IcolleagueProtocol.MSG.TransferChat_Response);
		MessageSubject.getInstance().addObserver(this, IcolleagueProtocol.MSG.ManageChatMember_Response);
		setContentView(R.layout.activity_group_member);
		chatId = getIntent().getStringExtra("CHAT_ID");
		roomType = getIntent().getStringExtra("ROOM_TYPE");
		userId = CacheUtil.getInstance().getUserId();
		findViews();
		initListener();
		initData();
		initHeaderBar();
	}

	private void initData() {
		showManagerButton = false;
		showSetManagerButton = false;
		ArrayList<ChatMemberEntity> memberList = ChatMemberDBUtil.getInstance().queryChatMemberList(chatId);
		// The count is taken from the database query. It becomes the number shown in the header
		// title for non-colleague rooms.
		memberTotal = memberList.size();
		MemberListVo vo;
		list = new ArrayList<MemberListVo>();
		if (memberList != null && memberTotal > 0) {
			for (ChatMemberEntity entiy : memberList) {
				vo = new MemberListVo();
				String memberId = entiy.getContactId();
				vo.setMemberId(memberId);
				vo.setMemberName(entiy.getUserName());
				// The entity's level enum is converted through its numeric value into the level
				// type the list rows use.
				vo.setLevel(vo.getEntityLevel(entiy.getLevel().getValue()));
				if (userId.equals(memberId)) {
					thisMemberVo = vo;
				}
				list.add(vo);
			}
		}
		// The adapter and onItemClick both index this sorted list. A tapped position therefore
		// refers to the same member in list and in adapter.
		Collections.sort(list);
		int mode = getIntent().getIntExtra("manageMode", 0);
		// Transfer mode hides the manage button, so the bottom sheet cannot switch the screen out
		// of mode 3.
		if(mode == 3){
			headerBarRightTv.setVisibility(View.GONE);
		}else{
			if (isManager()) {
				headerBarRightTv.setVisibility(View.VISIBLE);
				if (ChatType.DISCUSS.toString().equals(roomType)) {
					showSetManagerButton = false;
					showManagerButton = true;
				} else {
					showSetManagerButton = false;
					showManagerButton = true;
				}
				// In a colleague room only the owner also gets the set-admin button. thisMemberVo
				// is non-null here, because isManager already returned true.
				if (ChatType.COLLEAGUE.toString().equals(roomType) && thisMemberVo.getLevel() == MemberLevel.OWNER) {
					showSetManagerButton = true;
				}
			} else {
				showSetManagerButton = false;
				showManagerButton = false;
			}
		}
		// A new adapter is built on every call. Running initData again therefore drops any checked
		// rows and restores the mode taken from the intent.
		adapter = new MemberListAdapter(GroupMemberActivity.this, list, chatId, thisMemberVo);
		// setMode sets the right header text to "complete" for any mode other than 0, so the
		// header click handler knows which action to take.
		setMode(mode);
		memberListView.setAdapter(adapter);
	}

	/**
	 * Any level other than LEAGUER counts as a manager, for example ADMIN or OWNER.
	 */
	private boolean isManager() {
		if (thisMemberVo == null || thisMemberVo.getLevel() == MemberLevel.LEAGUER)
			return false;
		return true;
	}

	private void initListener() {
		headerBarLeftTv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		headerBarRightTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The click action is chosen by the button's current text, which setMode keeps in
				// step with the adapter mode.
				if (headerBarRightTv.getText().equals(getString(R.string.create_group_member_manager))) {
					showDialog();
				}
				if (headerBarRightTv.getText().equals(getString(R.string.complete))) {

					// Leaving a management mode reloads members from the database. This also
					// brings in the level changes that handleManager wrote.
					initData();

				}
			}
		});
		memberListView.setOnItemClickListener(this);
	}

	/**
	 * 发送请求-回调
	 * 
	 * @param position
	 *            成员在列表中的位置
	 * @param type
	 *            成员管理类型
	 */
	public void sendMemberRequest(int position, IcolleagueProtocol.ManageChatMemberRequest.ManageChatMemberType type) {
		// The position is saved so the response handler can remove this row after a KickMember
		// reply.
		this.mPosition = position;
		if (messageSparseArray == null) {
			messageSparseArray = new SparseArray<IcolleagueProtocol.Message>();
		}
		DialogUtil.getInstance().showProgressDialog(GroupMemberActivity.this);
		int sequence = SequenceContext.getInstance().getNextRequestSequence();
		// 发送成员管理请求
		IcolleagueProtocol.Message message = ManageChatMemberRequestTool.buildRequestBuild(type, adapter.getItem(position).getMemberId(),
				chatId, sequence);
		// The request is kept under its sequence so the response handler can recover its type,
		// member and chat.
		messageSparseArray.put(sequence, message);
		NetWork.getInstance().sendMessage(message);

	}

	/**
	 * 显示群主转交
	 * 
	 * @param memberId
	 * @param memberName
	 */
	private void showTransferDialog(final String memberId, final String memberName) {
		// Both buttons close the activity. Only the confirm button sends the transfer request and
		// shows the waiting toast.
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle("转让群组").setMessage("确定将群主身份转让给" + memberName + "?").setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				TransferChatRequestTool.buildTransferChatRequest(chatId, memberId);
				dialog.dismiss();
				finish();
			}
		}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				IcolleagueProtocol.Message message = TransferChatRequestTool.buildTransferChatRequest(chatId, memberId);
				NetWork.getInstance().sendMessage(message);
				dialog.dismiss();
				Toast.makeText(getApplicationContext(), "请等待" + memberName + "接受群转让申请", Toast.LENGTH_LONG).show();
				finish();
			}
		});
		 // Kept in a field so onDestroy can dismiss it if it is still showing.
		 dialog = builder.create();
		 dialog.show();
	}

	private void findViews() {
		headerBarLeftTv = (TextView) findViewById(R.id.header_bar_tv_back);
		headerBarTvTitle = (TextView) findViewById(R.id.header_bar_tv_title);
		headerBarRightTv = (TextView) findViewById(R.id.header_bar_tv_more);
		memberListView = (ListView) findViewById(R.id.member_list);
	}

	private void initHeaderBar() {
		if (showManagerButton) {
			headerBarRightTv.setVisibility(View.VISIBLE);
		} else {
			headerBarRightTv.setVisibility(View.GONE);
		}
		headerBarLeftTv.setVisibility(View.VISIBLE);
		// Colleague rooms get a fixed title without a count. Other rooms show the member total in
		// brackets.
		if (TextUtils.equals(roomType, ChatType.COLLEAGUE.toString())) {
			headerBarTvTitle.setText(("同事群成员"));
		} else {
			headerBarTvTitle.setText(getString(R.string.group_member_manager)+ "( " + memberTotal + " )");
		}
		headerBarRightTv.setText(R.string.create_group_member_manager);
	}

	protected void showDialog() {
		final Dialog dlg = new Dialog(GroupMemberActivity.this, R.style.MMTheme_DataSheet);
		LinearLayout layout = (LinearLayout) LayoutInflater.from(GroupMemberActivity.this).inflate(
				R.layout.member_manage_dialog, null);
		// A very large minimum width makes the sheet's content as wide as the dialog window
		// allows.
		layout.setMinimumWidth(10000);
		Button delBtn = (Button) layout.findViewById(R.id.dialog_delete_group);
		Button setBtn = (Button) layout.findViewById(R.id.dialog_set_group);
		Button cancleBtn = (Button) layout.findViewById(R.id.dialog_cancel);
		// The set-admin choice appears only when initData enabled it, which is for the owner of a
		// colleague room.
		if (showSetManagerButton) {
			setBtn.setVisibility(View.VISIBLE);
		} else {
			setBtn.setVisibility(View.GONE);
		}

		if (ChatType.DISCUSS.toString().equals(roomType)) {
			delBtn.setText(R.string.delete_discuss_member);
		} else {
			delBtn.setText(R.string.delete_colleague_member);
		}
		delBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				setMode(1);
				dlg.dismiss();
			}
		});
		setBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				setMode(2);
				dlg.dismiss();
			}
		});
		cancleBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				setMode(0);
				dlg.dismiss();
			}
		});

		WindowManager.LayoutParams wlparams = dlg.getWindow().getAttributes();

		wlparams.x = 0;
		wlparams.y = -1000;
		// Bottom gravity makes the dialog open as a sheet along the lower edge of the screen.
		wlparams.gravity = Gravity.BOTTOM;
		dlg.onWindowAttributesChanged(wlparams);
		dlg.setCanceledOnTouchOutside(true);
		dlg.setContentView(layout);
		dlg.show();
	}

	private void setMode(int mode) {
		adapter.setManageMode(mode);
		if (mode == 0) {
			headerBarRightTv.setText(R.string.create_group_member_manager);
		} else {
			headerBarRightTv.setText(R.string.complete);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key opens the management sheet only for managers.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (isManager()) {
				showDialog();
			}
			return false;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {

			// In transfer mode, back closes the screen. In modes 1 and 2 it first returns to
			// browse mode, and a second press closes the screen.
			if(adapter.getManageMode() == 3){
				return super.onKeyDown(keyCode, event);
			}else{
				if (adapter.getManageMode() != 0) {
					setMode(0);
					return false;
				}else{
					return super.onKeyDown(keyCode, event);
				}
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onDestroy() {
		// The observers are removed before the fields are cleared, so later responses are not
		// delivered to this activity.
		MessageSubject.getInstance().removeObserver(this, IcolleagueProtocol.MSG.ManageChatMember_Response);
		MessageSubject.getInstance().removeObserver(this, IcolleagueProtocol.MSG.TransferChat_Response);
		myHandler = null;
		if (dialog != null) {
			dialog.dismiss();
		}
		headerBarLeftTv = null;
		headerBarTvTitle = null;
		headerBarRightTv = null;
		memberListView = null;
		list = null;
		adapter =null;
		chatId=null;
		dialog = null;
		myHandler = null;
		userId = null;
		thisMemberVo = null;
		messageSparseArray = null;
		showManagerButton = null;
		showSetManagerButton =null;
		roomType = null;
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
		// In mode 2 a tap flips the row's checkbox and records the new state under its position in
		// the adapter's check map.
		if (adapter.getManageMode() == 2) {
			MemberListAdapter.ViewHolder vHolder = ((MemberListAdapter.ViewHolder) view.getTag());
			vHolder.choiceMember.toggle();
			adapter.getCheckStatus().put(position, vHolder.choiceMember.isChecked());
		}
		if (adapter.getManageMode() == 3) {
			MemberListVo vo = list.get(position);
			// Levels are compared by their string form, so a tap on any member with the same level
			// as the current user, including the user's own row, does nothing.
			if (thisMemberVo.getLevel().toString().equals(vo.getLevel().toString())) {

			} else {
				MemberListAdapter.ViewHolder vHolder = ((MemberListAdapter.ViewHolder) view.getTag());
				// The name passed to the dialog is read from the row's text view, not from the
				// list entry.
				showTransferDialog(vo.getMemberId(), vHolder.memberListName.getText().toString());
			}
		}
		if (adapter.getManageMode() == 1) {
			final MemberListAdapter.ViewHolder vHolder = (MemberListAdapter.ViewHolder) view.getTag();
		}
	}

	/**
	 * 数据库同步更新管理员状态
	 * 
	 * @param manageRequest
	 * @param mode
	 */
	private void handleManager(IcolleagueProtocol.ManageChatMemberRequest manageRequest, int mode) {
		// The request's chat id and user id identify the database row. The given level value is
		// written to member_level.
		String id = manageRequest.getChatId();
		String cId = manageRequest.getUserId();
		ContentValues values = new ContentValues();
		values.put("member_level", mode);
		ChatMemberDBUtil.getInstance().updateChatMember(values, cId, id);
	}

	private void complete() {

	}

	@Override
	public void receive(IcolleagueProtocol.Message msg) {
		// The protocol message travels as the handler message's obj, which handleMessage casts
		// back.
		Message obtainMessage = new Message();
		obtainMessage.obj = msg;
		myHandler.sendMessage(obtainMessage);
	}

	/**
	 * The class is static and holds only a weak reference, so queued messages do not keep a
	 * destroyed activity in memory.
	 */
	private static class MyHandler extends Handler {

		WeakReference<GroupMemberActivity> mActivity;

		public MyHandler(GroupMemberActivity activity) {
			mActivity = new WeakReference<GroupMemberActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			GroupMemberActivity activity = mActivity.get();
			// The activity may already be collected when the message is handled. In that case the
			// response is dropped.
			if (activity == null) {
				return;
			}
			IcolleagueProtocol.Message  protocolMsg = (IcolleagueProtocol.Message) msg.obj;
			protocolMsg.getResponse();
			switch (protocolMsg.getType().getNumber()) {
			case IcolleagueProtocol.MSG.TransferChat_Response_VALUE: // 群组转让
				protocolMsg.getResponse().getTransferChat().getInfo();
				// A transfer response only closes the progress dialog and makes no change to local
				// data.
				DialogUtil.getInstance().cancelProgressDialog();
				break;
			case IcolleagueProtocol.MSG.ManageChatMember_Response_VALUE: // 群成员管理
				protocolMsg.getResponse().getManageChatMember();
				// The response is matched to the request stored under its sequence minus one, so
				// this lookup relies on a reply carrying its request's sequence plus one. A
				// response with no match is ignored.
				IcolleagueProtocol.Message requestMessage = activity.messageSparseArray == null ? null : activity.messageSparseArray.get(protocolMsg.getSequence() - 1);
				if (requestMessage != null) {
					IcolleagueProtocol.ManageChatMemberRequest manageChatMemberRequest = requestMessage.getRequest().getManageChatMember();
					IcolleagueProtocol.ManageChatMemberRequest.ManageChatMemberType manageChatMemberType = manageChatMemberRequest.getManageChatMemberType();
					if (manageChatMemberType == IcolleagueProtocol.ManageChatMemberRequest.ManageChatMemberType.KickMember) {
						// The member is read at the stored position before it is removed. The
						// database row is deleted along with the adapter item.
						MemberListVo vo = activity.list.get(activity.mPosition);
						if (activity.mPosition >= 0) {
							activity.adapter.removeItem(activity.mPosition);
						}
						// The slot is cleared so the next request starts from no pending row.
						activity.mPosition = -1;
						ChatMemberDBUtil.getInstance().deleteChatMember(activity.chatId, vo.getMemberId());
					}
					if (manageChatMemberType == IcolleagueProtocol.ManageChatMemberRequest.ManageChatMemberType.CancelAdmin) { // 取消管理成员
						// Removing admin writes the LEAGUER level to the database only. The
						// visible row keeps its old level until initData reloads the list.
						activity.handleManager(manageChatMemberRequest, MemberLevel.LEAGUER.getValue());
					}
					if (manageChatMemberType == IcolleagueProtocol.ManageChatMemberRequest.ManageChatMemberType.SetAdmin) { // 设置管理成员
						// Making a member admin writes the ADMIN level. It also changes only the
						// database until the list is reloaded.
						activity.handleManager(manageChatMemberRequest, MemberLevel.ADMIN.getValue());
					}
					DialogUtil.getInstance().cancelProgressDialog();
				}
				break;

			default:
				break;
			}
		}
	}

}
