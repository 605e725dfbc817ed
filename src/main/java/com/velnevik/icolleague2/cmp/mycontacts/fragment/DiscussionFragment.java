/*
 * Lists the user's discussion groups, the chat rooms of the DISCUSS type held by the message
 * controller, sorted by a letter derived from pinyin, with an index bar and a floating section
 * label. getData queries and sorts on a worker thread. initSortData posts the swap of gropData and
 * indexItemList, and reFreshData then posts the adapter rebind. Both go through runOnUiThread from
 * the same thread, so the swap runs before the rebind. Reloads come from becoming current, a
 * pull-down, returning from a chat screen, and a broadcast receiver registered from onCreate to
 * onDestroy. A tap opens the chat, or in choose mode passes the group to TransmitContactsActivity.
 */
package com.velnevik.icolleague2.cmp.mycontacts.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velnevik.icolleague2.cmp.mycontacts.R;
import com.velnevik.icolleague2.cmp.mycontacts.activity.TransmitContactsActivity;
import com.velnevik.icolleague2.cmp.mycontacts.adapter.GroupAdapter;
import com.velnevik.icolleague2.cmp.mycontacts.bean.IndexItem;
import com.velnevik.icolleague2.cmp.mycontacts.view.IndexListView;
import com.velnevik.icolleague2.utils.Constants;
import com.velnevik.icolleague2.utils.PinyinUtil;
import com.velnevik.icolleague2.utils.cmp.message.ChatRoomVo;
import com.velnevik.icolleague2.utils.context.ICContext;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * 讨论组
 */
public class DiscussionFragment extends BaseContactFragment implements AdapterView.OnItemClickListener {
    /** 联系人列表 **/
    private PullToRefreshListView contactListview;
    /** 索引栏 **/
    private TextView indexTv;

    private TextView hint;

    /**
     * This field hides the inherited activity field. Every use in this class, including the cast
     * in onItemClick, reads this one.
     */
    private Context activity;

    private GroupAdapter adapter;

    private List<ChatRoomVo> gropData;

    /**
     * The receiver is created and registered in onCreate with the host activity, and unregistered
     * in onDestroy.
     */
    private UpdateChatListReceiver updateChatListReceiver;
    private IndexListView indexListView;

    private List<IndexItem> indexItemList;

    /**
     * Set when a chat screen is started and cleared when request 1111 returns, so quick repeated
     * taps open only one chat.
     */
    private boolean hasShowChatActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateChatListReceiver = new UpdateChatListReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constants.getCloseChatReceiverAction(getActivity()));
        // 定义刷新聊天会话列表的广播
        filter.addAction(Constants.getUpdateChatlistReceiverAction(getActivity()));
        // getActivity must be non-null at this point, because registration goes through the host
        // activity.
        getActivity().registerReceiver(updateChatListReceiver, filter);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        View view = inflater.inflate(R.layout.fragment_grop, container, false);
        findViews(view);
        initListener();
        return view;
    }

    private void findViews(View view) {
        hint = view.findViewById(R.id.gorp_hint);
        Bundle bundle = getArguments();
        // isChoose is read during view creation here, not in onCreate. A null arguments bundle
        // makes this throw.
        isChoose = bundle.getBoolean("IS_CHOOSE", false);

        contactListview = (PullToRefreshListView) view.findViewById(R.id.contact_listview);
        indexTv = (TextView) view.findViewById(R.id.contact_index);


        indexListView = view.findViewById(R.id.index_listview);
        indexListView.setSourceListView(contactListview.getRefreshableView());


        contactListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {

            }
        });
        contactListview.getRefreshableView().setSelector(new ColorDrawable(0));
        contactListview.getRefreshableView().setDividerHeight(0);
        // Only pulling from the top is enabled, so onPullUpToRefresh has no effect.
        contactListview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    private void initListener() {

        contactListview.setOnItemClickListener(this);
        contactListview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // The label hides while the header row is visible. For example, firstVisibleItem 1
                // shows gropData[0].sortKey, and firstVisibleItem 0 gives index -1 and returns
                // with the label hidden.
                if (absListView.getFirstVisiblePosition() == 0) {
                    indexTv.setVisibility(View.GONE);
                }
                int index = firstVisibleItem - 1;
                if (gropData == null || index < 0 || index >= gropData.size()) {
                    return;
                }
                indexTv.setText(gropData.get(index).sortKey);
                indexTv.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * The query and the sorting run on a worker thread. The sorted lists and the view updates in
     * reFreshData are posted to the UI thread. A failed load only ends the refresh indicator.
     */
    public void getData() {

        // Each call starts a new thread. The message controller query runs off the UI thread.
        new Thread() {
            public void run() {
                super.run();
                try {
                    ArrayList<ChatRoomVo> groups = ICContext.getInstance()
                            .getMessageController().getChatListByType(
                                    ContactType.DISCUSS.getVal());
                    
                    // initSortData posts the list swap before reFreshData posts the rebind, so the
                    // adapter is built from the newly sorted lists.
                    initSortData(groups);
                    reFreshData();
                } catch (Exception e) {
                    e.printStackTrace();
                    // On failure only the refresh indicator is ended, and the list keeps its
                    // previous data.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (contactListview != null) {
                                    contactListview.onRefreshComplete();
                                }
                            }
                        });
                    }
                }
            };
        }.start();
    }

    // 刷新数据
    public void reFreshData() {
        // If the fragment is detached, the sorted data is neither stored nor shown.
        if (DiscussionFragment.this.getActivity() != null) {
            DiscussionFragment.this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // An empty list shows the hint and an empty adapter, and returns before
                        // the index bar is touched.
                        if (gropData.size() <= 0) {
                            hint.setText("\u5728\u6c9f\u901a\u6a21\u5757\u4e2d\u70b9\u51fb\u53f3\u4e0a\u89d2\uff0c\u9009\u62e9\u53d1\u8d77\u804a\u5929\uff0c\u52fe\u9009\u4f60\u60f3\u8981\u6dfb\u52a0\u7684\u597d\u53cb\uff0c\u786e\u5b9a\u540e\u5c31\u4f1a\u51fa\u73b0\u5728\u4f60\u7684\u8ba8\u8bba\u7ec4\u91cc\u5566");
                            hint.setVisibility(View.VISIBLE);
                            contactListview.onRefreshComplete();
                            adapter = new GroupAdapter(activity, gropData);
                            contactListview.setAdapter(adapter);
                            return;
                        }
                        hint.setVisibility(View.GONE);
                        indexListView.setIndexItemList(indexItemList);
                        contactListview.onRefreshComplete();
                        if (gropData != null && gropData.size() >= 0) {
                            adapter = new GroupAdapter(activity, gropData);
                            contactListview.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }

    }

    /**
     * 排序
     */
    private void initSortData(List<ChatRoomVo> list) {
        try {
            // 对list进行拼音排序
            for (int i = 0; i < list.size(); i++) {
                try {
                    // Titles starting with a digit are keyed "#". Other titles are keyed by the
                    // first character of PinyinUtil.spellNoneTone, upper-cased. A null or empty
                    // title throws here and falls to "#".
                    char firstWord = list.get(i).getTitle().charAt(0);
                    if (firstWord >= '0' && firstWord <= '9') {
                        list.get(i).sortKey = "#";
                    } else {
                        PinyinUtil.spellNoneTone("English");
                        String spellNoneTone = PinyinUtil.spellNoneTone(list.get(i).getTitle());
                        String sortKey = String.valueOf(spellNoneTone.charAt(0)).toUpperCase();
                        list.get(i).sortKey = sortKey;

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    list.get(i).sortKey = "#";
                }
            }
            // Every row has a key by now, either "#" or a single upper-case letter. The English
            // collator therefore orders letter groups and "#" without null handling.
            Collections.sort(list, new sortByAlpha());

            int count = list.size();
            final List<IndexItem> sortedIndex = new ArrayList<IndexItem>();

            String lastFirstWordUpper = "";

            // The rows are collected in sorted order, so each IndexItem position equals a row
            // index. Both lists replace gropData and indexItemList on the UI thread.
            final List<ChatRoomVo> sortedData = new ArrayList<ChatRoomVo>();

            for (int i = 0; i < count; i++) {

                // sortKey is never null here, because every path of the loop above assigns one.
                String firstWordUpper = list.get(i).sortKey.toUpperCase(Locale.getDefault());
                if (!firstWordUpper.equalsIgnoreCase(lastFirstWordUpper)) {
                    list.get(i).showIndex = true;
                    sortedIndex.add(new IndexItem(i, firstWordUpper));
                    lastFirstWordUpper = firstWordUpper;
                }

                sortedData.add(list.get(i));
            }
            // If the fragment has detached, the sorted lists are discarded and gropData keeps its
            // old value.
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        gropData = sortedData;
                        indexItemList = sortedIndex;
                    }
                });
            }

        } catch (Exception e) {
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
        // Subtracting one removes the list header offset before indexing gropData.
        position = position - 1;
        if (gropData == null || gropData.size() <= 0) {
            return;
        }
        ChatRoomVo chatRoomVo = gropData.get(position);
        if (isChoose == false) {
            // 讨论组条目点击事件
            if (ICContext.getInstance().getMessageController() != null && !hasShowChatActivity) {
                hasShowChatActivity = true;
                Intent intent = ICContext.getInstance().getMessageController().getChatIntent(activity);
                intent.putExtra("isChatRoomExist", true);
                intent.putExtra("chatId", chatRoomVo.getChatId());
                // The chat is started from the fragment, so its result arrives in this fragment's
                // onActivityResult with request code 1111.
                startActivityForResult(intent, 1111);
            }
        } else {
            ((TransmitContactsActivity) activity).addItem(
                    chatRoomVo.getChatId(),
                    chatRoomVo.getSenderName(), ContactType.GROUP.getVal());
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code for request 1111 re-enables taps and reloads the groups, so the list
        // reflects changes made in the chat.
        if (requestCode == 1111) {
            hasShowChatActivity = false;
            getData();
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        if(getActivity() != null){
            getActivity().unregisterReceiver(updateChatListReceiver);
            updateChatListReceiver = null;
        }
        contactListview = null;
        adapter = null;
        indexTv = null;
        gropData = null;
        activity = null;
        hint = null;
        updateChatListReceiver = null;
        indexListView = null;
        indexItemList = null;


    }

    /**
     * 用来更新聊天会话消息
     */
    private class UpdateChatListReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Either action triggers a reload, but only while this fragment is current. Otherwise
            // the next setIsCurrentFragment(true) reloads anyway.
            boolean flag = TextUtils.equals(Constants.getUpdateChatlistReceiverAction(context), action) || TextUtils.equals(Constants.getCloseChatReceiverAction(context), action);
            if (flag && isCurrentFragment) {
                // The Handler binds to the looper of the thread running onReceive, and the reload
                // starts 100 ms later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getData();
                    }
                }, 100);
            }
        }
    }

    @Override
    public void setIsCurrentFragment(boolean isCurrentFragment){
        this.isCurrentFragment = isCurrentFragment;
        if(isCurrentFragment){
            // Unlike the department list, this reloads every time the fragment becomes current.
            getData();
        }

    }

    /**
     * sortByAlpha compares sortKey without null handling. It depends on initSortData having set a
     * key on every row.
     */
    private class sortByAlpha implements Comparator<ChatRoomVo> {
        private Comparator<Object> cpt = Collator.getInstance(Locale.ENGLISH);
        int result;

        public int compare(ChatRoomVo o1, ChatRoomVo o2) {
            result = cpt.compare(o1.sortKey, o2.sortKey);
            return result;
        }
    }

}
