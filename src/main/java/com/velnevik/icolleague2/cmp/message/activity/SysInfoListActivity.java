/*
 * Shows the system notice list and keeps it current. onCreate registers the activity with
 * MessageSubject for Message_Indication. Every load goes through loadData, whether at start, after
 * sendRequest or on a received message; it rereads the database and switches between the list and
 * the empty text. onDestroy removes the registration.
 */
package com.velnevik.icolleague2.cmp.message.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velnevik.icolleague2.base.BaseActivity;
import com.velnevik.icolleague2.cmp.message.adapter.SysInfoAdapter;
import com.velnevik.icolleague2.cmp.message.service.IMessageObserver;
import com.velnevik.icolleague2.cmp.message.service.core.IColleagueClient;
import com.velnevik.icolleague2.cmp.message.service.core.MessageSubject;
import com.velnevik.icolleague2.cmp.message.service.request.InterActiveRequestTool;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.MessageDBUtil;
import com.velnevik.icolleague2.cmp.message.service.vo.MessageUiVo;
import com.velnevik.icolleague2.message.R;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * System notices (group invitations, group transfers, applications to join, new friends). Opening
 * the list marks them read; an invitation or application is accepted with its button, which
 * answers the server with an InterActive request. New notices that arrive while the list is open
 * are shown at once.
 */
public class SysInfoListActivity extends BaseActivity implements IMessageObserver {

    private ListView listView;
    private TextView emptyTv;
    private SysInfoAdapter adapter;
    private final List<MessageUiVo> dataList = new ArrayList<MessageUiVo>();
    /**
     * Bound to the main looper so that receive can hand reloads to the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sys_info_list);
        TextView backTv = (TextView) findViewById(R.id.header_bar_tv_back);
        TextView titleTv = (TextView) findViewById(R.id.header_bar_tv_title);
        listView = (ListView) findViewById(R.id.sys_info_lv);
        emptyTv = (TextView) findViewById(R.id.sys_info_empty_tv);
        titleTv.setText("系统消息");
        backTv.setVisibility(View.VISIBLE);
        backTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new SysInfoAdapter(this, dataList);
        listView.setAdapter(adapter);
        // Paired with removeObserver in onDestroy for the same message type.
        MessageSubject.getInstance().addObserver(this, IcolleagueProtocol.MSG.Message_Indication);
        loadData();
        // The result is set at once, so the starting activity gets RESULT_OK however this screen
        // is closed.
        setResult(RESULT_OK);
    }

    /**
     * Reloads the notices from the message database and marks them read.
     */
    void loadData() {
        List<MessageUiVo> list = MessageDBUtil.getInstance().querySysMessageList();
        MessageDBUtil.getInstance().updateSysMessageBadgeNum();
        // dataList is cleared and refilled in place, so the adapter keeps the same list object; a
        // null query result leaves it empty.
        dataList.clear();
        if (list != null) {
            dataList.addAll(list);
        }
        adapter.setData(dataList);
        boolean empty = dataList.isEmpty();
        // An empty list hides the ListView and shows emptyTv instead.
        listView.setVisibility(empty ? View.GONE : View.VISIBLE);
        emptyTv.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    /**
     * Answers the notice msgId with the given status and shows the answer at once.
     */
    public void sendRequest(String msgId, IcolleagueProtocol.MessageRecord.MessageStatus messageStatus) {
        IcolleagueProtocol.Message message = InterActiveRequestTool.buildRequestMessage(msgId, messageStatus);
        IColleagueClient.getInstance().sendMessage(message);
        // The local record takes the status number as a string, and loadData then shows it without
        // waiting for a server reply.
        MessageDBUtil.getInstance().updateSysMessageList(msgId, String.valueOf(messageStatus.getNumber()));
        loadData();
    }

    @Override
    public void receive(IcolleagueProtocol.Message message) {
        // Posting runs loadData, which touches views, on the main thread whatever thread calls
        // receive; isFinishing skips reloads for a screen that is closing.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    loadData();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Undoes the addObserver call made in onCreate.
        MessageSubject.getInstance().removeObserver(this, IcolleagueProtocol.MSG.Message_Indication);
        super.onDestroy();
    }
}
