/*
 * Shows every stored message of one chat that matches a keyword, and opens the chat at the message
 * the user picks. The chat id, keyword and title arrive as intent extras. The query runs once in
 * onCreate, and its result list is shared by the adapter and the item click handler.
 */
package com.velnevik.icolleague2.cmp.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.velnevik.icolleague2.base.BaseActivity;
import com.velnevik.icolleague2.cmp.message.adapter.SearchListDetailAdapter;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.MessageDBUtil;
import com.velnevik.icolleague2.cmp.message.service.vo.MessageUiVo;
import com.velnevik.icolleague2.message.R;

import java.util.ArrayList;

/**
 * 单个会话聊天消息详情界面
 */
public class SearchListDetailActivity extends BaseActivity{

    private ImageButton headerBarRightBtn;
    private TextView headerBarTvTitle;
    private TextView headerBarLeftTv;
    private ListView mListView;
    private SearchListDetailAdapter searchListDetailAdapter;
    private String chatId;
    private String chatType;
    private String keyWord;
    private String title;
    /**
     * Result of the single query in onCreate; list positions index straight into it.
     */
    private ArrayList<MessageUiVo> messageUiVos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_list_detail);
        headerBarLeftTv = findViewById(R.id.header_bar_tv_back);
        headerBarTvTitle = findViewById(R.id.header_bar_tv_title);
        headerBarRightBtn = findViewById(R.id.header_bar_btn_more);
        // The header views must be found before initHeaderBar configures them.
        initHeaderBar();
        mListView = findViewById(R.id.msg_lv);
        chatId = getIntent().getStringExtra("chatId");
        keyWord = getIntent().getStringExtra("keyWord");
        title = getIntent().getStringExtra("title");
        // The keyword search is limited to the chat id from the intent and runs once, so the list
        // does not refresh while the screen stays open.
        messageUiVos = MessageDBUtil.getInstance().queryMessagesByKeyWord(keyWord, chatId);
        searchListDetailAdapter = new SearchListDetailAdapter(messageUiVos, this);
        searchListDetailAdapter.setTitle(title);
        mListView.setAdapter(searchListDetailAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MessageUiVo messageUiVo = messageUiVos.get(position);
                // The chat id comes from the clicked message, not the intent. It is passed with
                // the message id and with isChatRoomExist set to true.
                String chatId = messageUiVo.getChatId();
                String messageId = messageUiVo.getMessageId();
                Intent intent = new Intent(SearchListDetailActivity.this, ChatActivity.class);
                intent.putExtra("isChatRoomExist", true);
                intent.putExtra("chatId", chatId);
                intent.putExtra("messageId", messageId);
                startActivity(intent);
            }
        });
    }

    private void initHeaderBar() {
        headerBarLeftTv.setVisibility(View.VISIBLE);
        // The right-hand button is hidden, so the background set below has no visible effect on
        // this screen.
        headerBarRightBtn.setVisibility(View.GONE);
        headerBarTvTitle.setText(R.string.message_search_list_detail_title);
        headerBarRightBtn.setBackgroundResource(R.drawable.header_bar_right_home_seletor);
        headerBarLeftTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        headerBarRightBtn = null;
        headerBarTvTitle = null;
        headerBarLeftTv = null;
        mListView = null;
        searchListDetailAdapter = null;
        messageUiVos = null;
    }
}
