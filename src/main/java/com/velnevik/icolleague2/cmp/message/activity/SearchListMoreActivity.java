/*
 * Lists every search hit of one chat kind in a single always-expanded group and opens the chosen
 * message in ChatActivity. The group and its hit list arrive as Serializable intent extras.
 * initView must run before initData, which fills the adapter. initListener then reads the same
 * allChildArray to map a tapped row to its chat and message.
 */
package com.velnevik.icolleague2.cmp.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velnevik.icolleague2.base.BaseActivity;
import com.velnevik.icolleague2.cmp.message.adapter.SearchListMoreAdapter;
import com.velnevik.icolleague2.cmp.message.service.vo.SearchListGroupUiVo;
import com.velnevik.icolleague2.cmp.message.service.vo.SearchListItemUiVo;
import com.velnevik.icolleague2.message.R;

import java.util.ArrayList;

/**
 * 搜索近期聊天列表单个对话消息展示界面
 */
public class SearchListMoreActivity extends BaseActivity {

    private ImageButton headerBarRightBtn;
    private TextView headerBarTvTitle;
    private TextView headerBarLeftTv;
    private ExpandableListView expandableListView;
    private SearchListMoreAdapter adapter;
    /**
     * The whole hit list of the group; because there is only one group, a child position indexes
     * it directly.
     */
    private ArrayList<SearchListItemUiVo> allChildArray;
    /**
     * Holds only the one group from the intent, wrapped in a list for the adapter.
     */
    ArrayList<SearchListGroupUiVo> groupArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_list);
        initView();
        initData();
        initListener();
    }


    private void initView() {
        headerBarLeftTv = findViewById(R.id.header_bar_tv_back);
        headerBarTvTitle = findViewById(R.id.header_bar_tv_title);
        headerBarRightBtn = findViewById(R.id.header_bar_btn_more);
        initHeaderBar();
        expandableListView = findViewById(R.id.group_log_lv);
    }

    private void initHeaderBar() {
        headerBarLeftTv.setVisibility(View.VISIBLE);
        headerBarRightBtn.setVisibility(View.GONE);
        headerBarTvTitle.setText(R.string.message_search_title);
        headerBarRightBtn.setBackgroundResource(R.drawable.header_bar_right_home_seletor);
        headerBarLeftTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initData() {
        groupArray = new ArrayList();
        // Both extras are read with casts, so the keys "group" and "child" must match the ones
        // used by the screen that starts this one.
        SearchListGroupUiVo searchListGroupUiVo = (SearchListGroupUiVo) getIntent().getSerializableExtra("group");
        groupArray.add(searchListGroupUiVo);
        allChildArray = (ArrayList<SearchListItemUiVo>) getIntent().getSerializableExtra("child");
        adapter = new SearchListMoreAdapter(groupArray, allChildArray, this);
        expandableListView.setAdapter(adapter);
        // This expands the single group, and the group click listener returning true keeps the
        // list from collapsing.
        for (int i = 0; i < groupArray.size(); i++) {
            expandableListView.expandGroup(i);
        }
    }

    private void initListener() {
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                //不能折叠
                return true;
            }
        });

        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Any exception while reading the item or starting the activity is caught and
                // printed, so the user stays on this screen.
                try {
                    SearchListItemUiVo searchListItemUiVo = allChildArray.get(childPosition);
                    // The chat id comes from the item's chat room and the message id from the item
                    // itself. Both go to ChatActivity with isChatRoomExist set to true.
                    String chatId = searchListItemUiVo.getChatRoomVo().getChatId();
                    String messageId = searchListItemUiVo.getMessageId();
                    Intent intent = new Intent(SearchListMoreActivity.this, ChatActivity.class);
                    intent.putExtra("isChatRoomExist", true);
                    intent.putExtra("chatId", chatId);
                    intent.putExtra("messageId", messageId);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning false reports the click as not consumed.
                return false;
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        headerBarRightBtn = null;
        headerBarTvTitle = null;
        headerBarLeftTv = null;
        expandableListView = null;
        adapter = null;
        allChildArray = null;
        groupArray = null;
    }
}
