/*
 * Lets the user pick one member of a chat, other than themself, and returns the pick to the caller
 * as a ContactVo under the result extra "menber". Members come first from the local database. If
 * none remain after the user is removed, the activity asks the server, and the GetChat response
 * arrives through the MessageSubject observer. receive() forwards each response to MyHandler,
 * which holds the activity only weakly and rebuilds the list on success. The observer is
 * registered in onCreate and removed in onDestroy.
 */
package com.velnevik.icolleague2.cmp.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velnevik.icolleague2.base.BaseActivity;
import com.velnevik.icolleague2.cmp.message.adapter.ChoiceMemberAdapter;
import com.velnevik.icolleague2.cmp.message.service.IMessageObserver;
import com.velnevik.icolleague2.cmp.message.service.core.MessageSubject;
import com.velnevik.icolleague2.cmp.message.service.core.NetWork;
import com.velnevik.icolleague2.cmp.message.service.entity.ChatMemberEntity;
import com.velnevik.icolleague2.cmp.message.service.request.GetChatRequestTool;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.ChatMemberDBUtil;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.ChatMemberFactory;
import com.velnevik.icolleague2.cmp.message.service.vo.MemberListVo;
import com.velnevik.icolleague2.message.R;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.DialogUtil;
import com.velnevik.icolleague2.utils.NetWorkUtil;
import com.velnevik.icolleague2.utils.cmp.mycontacts.ContactVo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ChoiceMemberActivity extends BaseActivity implements AdapterView.OnItemClickListener, IMessageObserver {
    private ListView memberListView;
    private String chatId;
    /**
     * Members shown in the list, in the same order as the adapter's data, so an item position
     * indexes it directly.
     */
    private List<MemberListVo> list;
    private ChoiceMemberAdapter adapter;
    /**
     * Created during field setup, so it posts to the thread that built the activity; responses
     * passed to receive() are handled there whatever thread delivers them.
     */
    private Handler mHandler = new MyHandler(this);
    private String userId;
    private TextView headerBarLeftTv;
    private TextView headerBarTvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_member);
        // Registered before initData() can send a request, so the response is not missed.
        MessageSubject.getInstance().addObserver(this, IcolleagueProtocol.MSG.GetChat_Response);
        chatId = getIntent().getStringExtra("CHAT_ID");
        userId = CacheUtil.getInstance().getUserId();
        findViews();
        initData();
    }

    private void initData() {
        ArrayList<ChatMemberEntity> datas = ChatMemberDBUtil.getInstance()
                .queryChatMemberList(chatId);
        // The adapter starts while list is still null; refreshMember() right after builds the list
        // and gives it to the adapter.
        adapter = new ChoiceMemberAdapter(this, this.list);
        memberListView.setAdapter(adapter);
        refreshMember(datas);

        headerBarLeftTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        memberListView.setOnItemClickListener(this);
        // No members cached locally: request them from the server
        if (list == null || list.size() == 0) {
            if (NetWorkUtil.isNetworkConnected(this)) {
                DialogUtil.getInstance().showProgressDialog(this);
                IcolleagueProtocol.Message message = GetChatRequestTool
                        .buildGetChatRequestMessage(chatId,
                                0);
                // The progress dialog is closed when the GetChat response reaches MyHandler, or in
                // onDestroy.
                NetWork.getInstance().sendMessage(message);
            } else {
                Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void refreshMember(List<ChatMemberEntity> lists) {
        // Rebuilt from scratch on every call; when lists is null the list becomes empty and the
        // adapter keeps its old data.
        list = new ArrayList<MemberListVo>();
        if (lists != null) {
            for (ChatMemberEntity chatMember : lists) {
                MemberListVo member = new MemberListVo();
                String memberId = chatMember.getContactId();
                member.setMemberId(memberId);
                member.setMemberName(chatMember.getUserName());
                // userId must be non-null here, since equals is called on it; the current user is
                // left out of the choices.
                if (!userId.equals(memberId)) {
                    list.add(member);
                }
            }
            adapter.setData(list);
        }

    }

    private void findViews() {
        headerBarLeftTv = (TextView) findViewById(R.id.header_bar_tv_back);
        headerBarTvTitle = (TextView) findViewById(R.id.header_bar_tv_title);
        memberListView = (ListView) findViewById(R.id.member_list);
        headerBarLeftTv.setVisibility(View.VISIBLE);
        headerBarTvTitle.setText("选择回复人员");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the name and id are copied into the returned contact.
        ContactVo contactVo = new ContactVo();
        contactVo.setContactName(list.get(position).getMemberName());
        contactVo.setContactId(list.get(position).getMemberId());
        Intent intent = new Intent();
        intent.putExtra("menber", contactVo);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void receive(IcolleagueProtocol.Message obj) {
        // Only the message object is set; MyHandler tells responses apart by their protocol type.
        Message msg = new Message();
        msg.obj = obj;
        mHandler.sendMessage(msg);
    }


    @Override
    protected void onDestroy() {
        chatId = null;
        // The observer is removed before mHandler is cleared, so receive() stops being called
        // before it loses its handler.
        DialogUtil.getInstance().cancelProgressDialog();
        MessageSubject.getInstance().removeObserver(this,
                IcolleagueProtocol.MSG.GetChat_Response);
        mHandler = null;
        chatId = null;
        userId = null;
        memberListView = null;
        list = null;
        adapter = null;
        headerBarLeftTv = null;
        headerBarTvTitle = null;
        super.onDestroy();
    }

    public static class MyHandler extends Handler {

        /**
         * Held weakly, so queued responses do not keep a finished activity alive.
         */
        private final WeakReference<ChoiceMemberActivity> mActivity;

        public MyHandler(ChoiceMemberActivity activity) {
            mActivity = new WeakReference<ChoiceMemberActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The activity has been collected or destroyed, so the response is dropped.
            if (mActivity.get() == null || mActivity.get().adapter == null) {
                return;
            }
            IcolleagueProtocol.Message message = (IcolleagueProtocol.Message) msg.obj;
            Log.i("testLog", "receive:" + message.toString());
            IcolleagueProtocol.Response res = message.getResponse();
            // Any other message type is ignored; a failed result closes the dialog but leaves the
            // list unchanged.
            if (message.getType().getNumber() == IcolleagueProtocol.MSG.GetChat_Response_VALUE) {
                DialogUtil.getInstance().cancelProgressDialog();
                if (res.getResultFlag()) {
                    List<IcolleagueProtocol.ChatMember> listMember = res
                            .getGetChat().getChat().getChatMemberList();
                    List<ChatMemberEntity> lists = ChatMemberFactory.getInstance()
                            .buildChatMemberEntityList(listMember);
                    mActivity.get().refreshMember(lists);
                }
            }
        }
    }
}
