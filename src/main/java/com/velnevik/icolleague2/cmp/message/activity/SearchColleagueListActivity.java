/*
 * Searches chats on the server by keyword and lists the results. The activity registers with
 * MessageSubject for SearchChat_Response in onCreate and unregisters in onDestroy. A keyboard
 * search action sends a request through IColleagueClient, and the reply later arrives in receive,
 * which refills the list shared with the adapter. Tapping a result opens AddGroupChatInfoActivity
 * for that chat.
 */
package com.velnevik.icolleague2.cmp.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velnevik.icolleague2.base.BaseActivity;
import com.velnevik.icolleague2.cmp.message.adapter.SearchColleagueAdapter;
import com.velnevik.icolleague2.cmp.message.service.IMessageObserver;
import com.velnevik.icolleague2.cmp.message.service.core.IColleagueClient;
import com.velnevik.icolleague2.cmp.message.service.core.MessageSubject;
import com.velnevik.icolleague2.cmp.message.service.request.SearchChatRequestTool;
import com.velnevik.icolleague2.message.R;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索同事界面
 */
public class SearchColleagueListActivity extends BaseActivity implements IMessageObserver {
    private TextView headerBarLeftTv;
    private TextView headerBarTvTitle;

    private TextView mEmptyView;

    private ListView mListView;
    private SearchColleagueAdapter adapter;
    /**
     * Shared with the adapter by reference; receive changes it in place and then notifies the
     * adapter, so this object must not be swapped for a new list.
     */
    private List<IcolleagueProtocol.ChatForSearch> mChatForSearchs;

    private EditText searchEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_colleague);
        // Only SearchChat_Response messages are subscribed to; the matching removal is in
        // onDestroy.
        MessageSubject.getInstance().addObserver(this, IcolleagueProtocol.MSG.SearchChat_Response);
        initView();
    }

    private void initView() {
        headerBarLeftTv = findViewById(R.id.header_bar_tv_back);
        headerBarTvTitle = findViewById(R.id.header_bar_tv_title);
        mEmptyView = (TextView) findViewById(R.id.empty_view);
        headerBarLeftTv.setVisibility(View.VISIBLE);
        headerBarTvTitle.setText(R.string.message_search_colleague_title);
        headerBarLeftTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mListView = (ListView) findViewById(R.id.msg_lv);
        mChatForSearchs = new ArrayList<>();
        adapter = new SearchColleagueAdapter(this, mChatForSearchs);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(SearchColleagueListActivity.this, AddGroupChatInfoActivity.class);
                intent.putExtra("chatId", mChatForSearchs.get(i).getChatId());
                // Both the chat id and the whole ChatForSearch entry are passed, the entry by
                // casting it to Serializable.
                intent.putExtra("chatEntity", (Serializable) mChatForSearchs.get(i));
                startActivity(intent);
            }
        });

        searchEt = (EditText) findViewById(R.id.search_et);
        // A search runs only on the keyboard's search action, not on each edit.
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        // 搜索，接下要处理的逻辑
                        onSearch();
                        break;
                    default:
                        break;
                }
                // Returning false leaves the default editor action handling in place.
                return false;
            }
        });

        new Handler().postDelayed(new Runnable() {
            public void run() {
                // The field is null if the activity was destroyed within the 1000 ms delay, and
                // the runnable then does nothing.
                if (searchEt == null) return;
                searchEt.setFocusable(true);
                searchEt.setFocusableInTouchMode(true);
                searchEt.requestFocus();
                searchEt.findFocus();
            }

        }, 1000);
    }

    private void onSearch() {
        String keyWord = searchEt.getText().toString();
        // 关键词为空，停止搜索
        if (TextUtils.isEmpty(keyWord)) {
            Toast.makeText(this, "请输入关键字", Toast.LENGTH_SHORT).show();
        } else {
            // The request is sent without waiting; results come back later through receive.
            IcolleagueProtocol.Message message = SearchChatRequestTool.searGroupReuest(keyWord);
            IColleagueClient.getInstance().sendMessage(message);
        }
    }

    @Override
    public void receive(final IcolleagueProtocol.Message message) {
        // List and view changes run inside runOnUiThread, so the adapter and visibility updates
        // happen on the main thread whatever thread calls receive.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Besides the null check, the type is compared with SearchChat_Response, so any
                // other message leaves the list untouched.
                if (message != null && message.getType().getNumber() == IcolleagueProtocol.MSG.SearchChat_Response_VALUE) {
                    IcolleagueProtocol.Response response = message.getResponse();
                    // Old results are cleared before the response is inspected, so a reply without
                    // a response body shows an empty list and the empty view.
                    mChatForSearchs.clear();
                    if (response != null) {
                        IcolleagueProtocol.SearchChatResponse res = response.getSearchChat();
                        if (res.getChatList() != null)
                            mChatForSearchs.addAll(res.getChatList());
                    }

                    adapter.notifyDataSetChanged();
                    // The empty view is toggled only here, so before the first reply its state
                    // comes from the layout.
                    if (mChatForSearchs.size() > 0) {
                        mEmptyView.setVisibility(View.GONE);
                    } else {
                        mEmptyView.setVisibility(View.VISIBLE);
                    }

                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops MessageSubject from calling receive on this destroyed activity,
        // whose fields are nulled below.
        MessageSubject.getInstance().removeObserver(this, IcolleagueProtocol.MSG.SearchChat_Response);
        mEmptyView = null;
        headerBarTvTitle = null;
        headerBarLeftTv = null;
        mListView = null;
        adapter = null;
        mChatForSearchs = null;
        searchEt = null;
    }
}
