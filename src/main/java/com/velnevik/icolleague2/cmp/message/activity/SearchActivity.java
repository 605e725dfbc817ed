/*
 * Searches locally stored chat messages as the user types and shows the hits grouped by chat kind
 * in an expandable list. Four checkboxes set the scope of a SearchFliterVo. MessageDBUtil returns
 * the matching messages, and the filter turns them into group rows and child lists keyed by
 * ChatEntityType value. groupArray and allChildArray keep the full results of the latest search,
 * while the adapter gets a copy cut to at most four rows per group. Child clicks read those shared
 * fields to open either the per-chat detail screen or, for the fourth row, a screen listing every
 * hit of that kind.
 */
package com.velnevik.icolleague2.cmp.message.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.velnevik.icolleague2.base.BaseActivity;
import com.velnevik.icolleague2.cmp.message.adapter.SearchListAdapter;
import com.velnevik.icolleague2.cmp.message.service.entity.ChatEntityType;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.MessageDBUtil;
import com.velnevik.icolleague2.cmp.message.service.vo.MessageUiVo;
import com.velnevik.icolleague2.cmp.message.service.vo.SearchFliterVo;
import com.velnevik.icolleague2.cmp.message.service.vo.SearchListGroupUiVo;
import com.velnevik.icolleague2.cmp.message.service.vo.SearchListItemUiVo;
import com.velnevik.icolleague2.message.R;
import com.velnevik.icolleague2.utils.DialogUtil;
import com.velnevik.icolleague2.utils.cmp.message.ChatRoomVo;
import com.velnevik.icolleague2.utils.initdata.InitConfig;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 搜索聊天消息界面
 */
public class SearchActivity extends BaseActivity {

    private CheckBox searchGroupCb;
    private CheckBox searchPublicCb;
    private CheckBox searchDiscussCb;
    private CheckBox searchPrivateCb;
    private TextView searchWarningTv;
    private TextView headerBarTvTitle;
    private TextView headerBarLeftTv;
    private ExpandableListView expandableListView;
    private EditText searchEt;
    private SearchListAdapter adapter;
    /**
     * Groups that had at least one hit in the last search, in the order the filter produced them;
     * a group position in the list indexes into this.
     */
    ArrayList<SearchListGroupUiVo> groupArray = new ArrayList();
    /**
     * Full hit lists of the last search keyed by ChatEntityType value, never cut to four rows, so
     * clicks and the more screen can see every hit.
     */
    private HashMap<Integer, ArrayList<SearchListItemUiVo>> allChildArray = new HashMap<>();
    private SearchFliterVo fliter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // findViews must run first, because initView and initListener use the views it assigns.
        findViews();
        initView();
        initListener();
    }

    private void findViews() {
        // 无搜索结果提示
        searchWarningTv = findViewById(R.id.message_search_warning_tv);
        // 是否搜索群聊
        searchGroupCb = findViewById(R.id.search_group_cb);
        // 是否搜索单聊
        searchPrivateCb = findViewById(R.id.search_private_cb);
        // 是否搜索讨论组
        searchDiscussCb = findViewById(R.id.search_discuss_cb);
        // 是否搜索对公
        searchPublicCb = findViewById(R.id.search_public_cb);
        // 默认搜索全部
        searchGroupCb.setChecked(true);
        searchPrivateCb.setChecked(true);
        searchDiscussCb.setChecked(true);
        // The public-account box is made visible and checked only when InitConfig's contact list
        // holds an entry whose id is exactly "officeAccount". The loop stops at the first match.
        // With a null or non-matching list the box keeps its layout state, and onSearch still
        // reads it.
        if (InitConfig.getInstance().contactList != null) {
            for (int i = 0; i < InitConfig.getInstance().contactList.size(); i++) {
                if (TextUtils.equals(InitConfig.getInstance().contactList.get(i).id, "officeAccount")) {
                    searchPublicCb.setVisibility(View.VISIBLE);
                    searchPublicCb.setChecked(true);
                    break;
                }
            }
        }
        headerBarLeftTv = findViewById(R.id.header_bar_tv_back);
        headerBarTvTitle = findViewById(R.id.header_bar_tv_title);
        expandableListView = findViewById(R.id.group_log_lv);
        searchEt = (EditText) findViewById(R.id.search_et);
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Each edit, deletions included, reruns the whole database search, so results
                // follow the field without a submit action.
                onSearch();

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // After a 100 ms delay the field is made focusable, takes focus and asks the input method
        // to show the soft keyboard.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                searchEt.setFocusable(true);
                searchEt.setFocusableInTouchMode(true);
                searchEt.requestFocus();
                searchEt.findFocus();
                InputMethodManager inputManager = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(searchEt, 0);
            }

        }, 100);
    }

    private void initView() {
        headerBarLeftTv.setVisibility(View.VISIBLE);
        headerBarTvTitle.setText(R.string.search_title);
        headerBarLeftTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * 提交搜索
     */
    private void onSearch() {

        // Checkbox states are read fresh on every call, so each search uses whatever scope is
        // ticked at the moment of the edit.
        boolean group = searchGroupCb.isChecked();
        boolean discuss = searchDiscussCb.isChecked();
        boolean privateChat = searchPrivateCb.isChecked();
        boolean publicChat = searchPublicCb.isChecked();
        // 类型为空提醒选择类型
        if (!group && !discuss && !privateChat && !publicChat) {
            DialogUtil.showToast(this,"请选择搜索范围");
            return;
        }
        String keyWord = searchEt.getText().toString();
        // 关键词为空，停止搜索
        if (TextUtils.isEmpty(keyWord)) {
            // Both the list and the no-result hint are hidden, so clearing the field returns to a
            // blank screen rather than showing "no results".
            expandableListView.setVisibility(View.GONE);
            searchWarningTv.setVisibility(View.GONE);
            return;
        }
        // 查询数据库，获取匹配的项
        fliter = new SearchFliterVo(group, discuss, privateChat, publicChat);
        ArrayList<MessageUiVo> messageUiVo = MessageDBUtil.getInstance().queryMessagesByKeyWord(keyWord, fliter);
        // Holds the cut-down lists given to the adapter, while allChildArray keeps the full ones.
        HashMap<Integer, ArrayList<SearchListItemUiVo>> allChildArrayTemp = new HashMap<>();
        // Both fields are replaced rather than merged, so hits from a previous keyword never carry
        // over.
        groupArray = fliter.getGroupList();
        allChildArray = fliter.getChildList(messageUiVo);
        // 移除没有查到数据的项
        for (int i = groupArray.size() - 1; i >= 0; i--) {
            // The group's ChatEntityType value is the key that links it to its child list.
            int index = groupArray.get(i).getChatEntityType().getValue();
            if (allChildArray.get(index) != null && allChildArray.get(index).size() != 0) {
                ArrayList<SearchListItemUiVo> children = new ArrayList<>();
                // With more than three hits only the first four rows are kept, in the order of
                // allChildArray that clicks read. For example, ten hits show items 0, 1, 2 and 3,
                // and the rest stay only in allChildArray.
                if (allChildArray.get(index).size() > 3) {
                    children.add(allChildArray.get(index).get(0));
                    children.add(allChildArray.get(index).get(1));
                    children.add(allChildArray.get(index).get(2));
                    children.add(allChildArray.get(index).get(3));
                } else {
                    children.addAll(allChildArray.get(index));
                }
                allChildArrayTemp.put(index, children);
            } else {
                // A group with no list or an empty list is dropped from both structures, so every
                // group that remains has at least one child.
                groupArray.remove(i);
                allChildArray.remove(index);
            }
        }

        // 更新适配器
        if (groupArray != null && groupArray.size() > 0) {
            // A new adapter is built on every search instead of updating the previous one.
            adapter = new SearchListAdapter(groupArray, allChildArrayTemp, this);
            expandableListView.setAdapter(adapter);
            // Every group is expanded, and the group click listener keeps it expanded.
            for (int i = 0; i < groupArray.size(); i++) {
                expandableListView.expandGroup(i);
            }
            expandableListView.setVisibility(View.VISIBLE);
            searchWarningTv.setVisibility(View.GONE);
        } else {
            // Reached when every group was removed, so the no-result hint replaces the list.
            searchWarningTv.setVisibility(View.VISIBLE);
            expandableListView.setVisibility(View.GONE);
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
                //获取当前点击的Group对应的全部数据
                ChatEntityType chatEntityType = groupArray.get(groupPosition) .getChatEntityType();
                // The full list is used, not the four-row copy; its first four entries are the
                // shown rows, so childPosition maps directly.
                ArrayList<SearchListItemUiVo> itemIcons = allChildArray.get(chatEntityType.getValue());
                ChatRoomVo chatRoomVo = itemIcons.get(childPosition).getChatRoomVo();
                String type = String.valueOf(chatRoomVo.getChatType().getVlaue());
                String chatId = chatRoomVo.getChatId();
                //第四项打开该分组的更多结果
                if (childPosition == 3) {
                    // Row index 3 exists only when a kind has more than three hits, so this branch
                    // is taken only for groups that were cut.
                    Intent intent = new Intent(SearchActivity.this, SearchListMoreActivity.class);
                    // The group and its full hit list go as Serializable extras, so with ten hits
                    // the more screen receives all ten, not four.
                    intent.putExtra("group", groupArray.get(groupPosition));
                    intent.putExtra("child", itemIcons);
                    startActivity(intent);
                } else {
                    //其他项打开该会话的搜索详情
                    String title = chatRoomVo.getTitle();
                    Intent intent = new Intent(SearchActivity.this, SearchListDetailActivity.class);
                    intent.putExtra("chatId", chatId);
                    intent.putExtra("title", title);
                    // The keyword is read from the field at click time, so the detail screen
                    // searches with the text currently shown.
                    intent.putExtra("keyWord", searchEt.getText().toString());
                    startActivity(intent);
                }

                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The views, adapter and result structures are released once the base class has been torn
        // down.
        searchGroupCb = null;
        searchEt = null;
        searchPublicCb = null;
        searchDiscussCb = null;
        searchPrivateCb = null;
        searchWarningTv = null;
        headerBarTvTitle = null;
        headerBarLeftTv = null;
        expandableListView = null;
        adapter = null;
        allChildArray = null;
        groupArray = null;
        fliter = null;
    }
}
