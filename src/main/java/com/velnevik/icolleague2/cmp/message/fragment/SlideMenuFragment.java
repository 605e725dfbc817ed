/*
 * Slide-out menu with two actions, each of which closes the menu and opens another screen: one
 * starts group-chat creation, the other opens a contact picker for a result. When the picker
 * returns one contact, a private chat opens directly. Two or more contacts send a discussion-chat
 * request over the network. The fragment subscribes to the create-chat response just before
 * sending, and unsubscribes when a reply arrives or the fragment is destroyed.
 */
package com.velnevik.icolleague2.cmp.message.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.velnevik.icolleague2.base.BaseMainFragmentActivity;
import com.velnevik.icolleague2.cmp.message.activity.ChatActivity;
import com.velnevik.icolleague2.cmp.message.activity.CreateGroupChatActivity;
import com.velnevik.icolleague2.cmp.message.service.IMessageObserver;
import com.velnevik.icolleague2.cmp.message.service.core.MessageBizControl;
import com.velnevik.icolleague2.cmp.message.service.core.MessageSubject;
import com.velnevik.icolleague2.message.R;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;
import com.velnevik.icolleague2.utils.DialogUtil;
import com.velnevik.icolleague2.utils.NetWorkUtil;
import com.velnevik.icolleague2.utils.cmp.mycontacts.ContactVo;
import com.velnevik.icolleague2.utils.context.ICContext;

import java.util.ArrayList;

public class SlideMenuFragment extends Fragment implements IMessageObserver {
	
	private TextView createGroup;
	private TextView createDiscussGroup;
	private Activity context;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_slidemenu, container, false);
		context = getActivity();
		// findViews must run before initListener, because the listeners are attached to the views
		// it looks up.
		findViews(view);
		initListener();
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	private void findViews(View view) {
		createGroup = (TextView) view.findViewById(R.id.create_group);
		createDiscussGroup = (TextView) view.findViewById(R.id.create_discuss_group);
	}
	
	private void initListener() {
		createGroup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toggleSlideMenu();
				Intent intent = new Intent(getActivity(), CreateGroupChatActivity.class);
				intent.putExtra("IS_CREATE", true);
				startActivity(intent);
			}
		});
		
		createDiscussGroup.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				toggleSlideMenu();
				// 创建通讯录页面
				Intent intent = ICContext.getInstance().getMyContactsController().getChoiceContactsActivity(context);
				intent.putExtra("Mode", 35);
				// Request code 20 must match the check in onActivityResult, or the picker's result
				// is dropped.
				startActivityForResult(intent, 20);
			}
		});
	}
	
	/**
	 * Posting with a 300 ms delay means the toggle runs after onClick has already called
	 * startActivity. The cast requires the host to be a BaseMainFragmentActivity.
	 */
	private void toggleSlideMenu() {
		createGroup.postDelayed(new Runnable() {

			@Override
			public void run() {
				((BaseMainFragmentActivity) getActivity()).toggleSlideMenu();
			}
		}, 300);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results and other request codes are ignored. An empty list matches neither
		// branch and does nothing.
		if (resultCode == Activity.RESULT_OK && requestCode == 20) {
			//获得返回的联系人列表
			ArrayList<ContactVo> contactsList = (ArrayList<ContactVo>) data.getSerializableExtra("NAME_LIST");
			// For example, picking one contact opens a private chat with its id and name without
			// any request, while picking three sends one request carrying all three ids.
			if(contactsList.size() == 1){
				ContactVo contactVo = contactsList.get(0);
				ICContext.getInstance().getMessageController().sendPrivateChat(contactVo.getContactId(), contactVo.getContactName(), context);
			}else if(contactsList.size() > 1 ){
				ArrayList<String> itemsList = new ArrayList<String>();
				if (contactsList != null) {
					for (ContactVo contactVo : contactsList) {
						itemsList.add(contactVo.getContactId());
					}
					if (NetWorkUtil.isNetworkConnected(getActivity())) {
						DialogUtil.getInstance().showProgressDialog(getActivity());
						// The observer is registered before the request is sent, so the reply
						// cannot arrive before anyone is listening.
						MessageSubject.getInstance().addObserver(this, IcolleagueProtocol.MSG.CreateChat_Response);
						MessageBizControl.getInstance().getUiControlBizServiceContext().getDiscussControlBizService().getDiscussControlNetService().sendDiscussChatRequest(itemsList);
					} else {
						// When offline, only a toast is shown: no dialog is opened and no observer
						// is added.
						Toast.makeText(getActivity(), "请检查当前网络", Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}

	@Override
	public void receive(IcolleagueProtocol.Message message) {
		// Unsubscribing on the first message of any type means one request gets at most one
		// handled reply.
		MessageSubject.getInstance().removeObserver(this, IcolleagueProtocol.MSG.CreateChat_Response);
		// Only CreateChat responses are handled; for other types the progress dialog stays until
		// onDestroy.
		if (message.getType().getNumber() == IcolleagueProtocol.MSG.CreateChat_Response_VALUE) {
			IcolleagueProtocol.Response response = message.getResponse();
			DialogUtil.getInstance().cancelProgressDialog();
			// On failure the dialog closes but no screen opens.
			if (response.getResultFlag()) {
				Intent intent = new Intent(getActivity(), ChatActivity.class);
				intent.putExtra("chatId", response.getCreateChat().getChat().getChatId());
				intent.putExtra("isChatRoomExist", true);
				startActivity(intent);
			}
		}
	}
	
	@Override
	public void onDestroy() {
		// This covers a request still pending when the fragment dies: the dialog is closed and the
		// subscription is dropped along with the fragment.
		DialogUtil.getInstance().cancelProgressDialog();
		MessageSubject.getInstance().removeObserver(this, IcolleagueProtocol.MSG.CreateChat_Response);
		super.onDestroy();
	}

}
