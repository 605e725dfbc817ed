/*
 * Loads the user's group chats, groups them by first letter and shows them in a pull-to-refresh
 * list with a side letter index and a floating letter for the top row. Each load runs the message
 * controller query on a new thread. initSortData then gives each room a one-letter sortKey, sorts
 * the rooms and builds the index, and reFreshData posts the result to the UI thread. Loads start
 * on pull-down, when the fragment becomes current, after a chat screen returns, and on the two
 * chat broadcasts while current. A tap opens the chat, or in choose mode passes the room to
 * TransmitContactsActivity.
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
import android.widget.ListView;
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

public class GroupFragment extends BaseContactFragment implements AdapterView.OnItemClickListener {

    /**
     * Adapter position of the first row; when the list is back at it, onScroll hides the floating
     * letter.
     */
    private final int START_INDEX = 0;

    private PullToRefreshListView contactListview;
    /**
     * Set when a chat screen is started and cleared in onActivityResult for request 1112, so taps
     * made before the result returns start only one chat.
     */
    private boolean hasShowChatActivity;//判断聊天界面是否显示过
    private TextView indexTv, hint;
    /**
     * 顶部显示滚动后的联系人的第一个字
     */
    private int currentScrollIndex = -1;
    private GroupAdapter adapter;
    /**
     * Replaced as a whole by initSortData on the loader thread and read on the UI thread; index i
     * here is list row i + 1 because of the refresh header.
     */
    private List<ChatRoomVo> gropdata;
    private Context activity;
    private UpdateChatListReceiver updateChatListReceiver;
    private IndexListView indexListView;//右侧间隔列表
    /**
     * One entry per letter group, holding the group's letter and the gropdata index of its first
     * room.
     */
    private List<IndexItem> indexItemList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with arguments; contactType is checked against GROUP in
        // onItemClick, and isChoose picks between opening a chat and collecting a selection.
        contactType = getArguments().getInt("CONTACT_TYPE");
        isChoose = getArguments().getBoolean("IS_CHOOSE", false);
        updateChatListReceiver = new UpdateChatListReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constants.getCloseChatReceiverAction(getActivity()));
        intentFilter.addAction(Constants.getUpdateChatlistReceiverAction(getActivity()));
        // Registered on the host activity, so it stays registered until onDestroy unregisters it.
        getActivity().registerReceiver(updateChatListReceiver, intentFilter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        View v = inflater.inflate(R.layout.fragment_grop, container, false);
        findViews(v);
        initListener();
        return v;
    }


    private void findViews(View v) {
        hint = (TextView) v.findViewById(R.id.gorp_hint);
        contactListview = (PullToRefreshListView) v.findViewById(R.id.contact_listview);
        indexTv = (TextView) v.findViewById(R.id.contact_index);
        indexListView = (IndexListView) v.findViewById(R.id.index_listview);
        // The index bar drives the inner ListView, not the pull-to-refresh wrapper around it.
        indexListView.setSourceListView(contactListview.getRefreshableView());

        contactListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down starts a full reload; the spinner is stopped in reFreshData.
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        // A transparent selector and zero divider height leave row look to the adapter's views.
        contactListview.getRefreshableView().setSelector(new ColorDrawable(0));
        contactListview.getRefreshableView().setDividerHeight(0);
        // Only pulling from the top is enabled, so the pull-up callback above stays empty.
        contactListview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    private void initListener() {
        // Click positions include the refresh header row, which is why onItemClick subtracts one.
        contactListview.setOnItemClickListener(this);
        contactListview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                //滑动到最顶部
                if (view.getFirstVisiblePosition() == START_INDEX) {
                    // Returning to position 0 hides the letter and resets the cache. The block
                    // below sets the text and makes it visible again.
                    currentScrollIndex = -1;
                    indexTv.setVisibility(View.GONE);
                }
                // Example: firstVisibleItem 3 gives dataIndex 2, so the floating view shows
                // gropdata.get(2).sortKey; later callbacks with the same top row are skipped
                // through currentScrollIndex.
                if (gropdata != null && gropdata.size() > 0) {
                    // 列表带有一个下拉刷新的头部
                    int dataIndex = firstVisibleItem - 1;
                    //排除第一个字相同的情况
                    if (dataIndex >= 0 && dataIndex < gropdata.size() && dataIndex != currentScrollIndex) {
                        indexTv.setText(gropdata.get(dataIndex).sortKey);
                        indexTv.setVisibility(View.VISIBLE);
                        currentScrollIndex = dataIndex;
                    }
                }
            }
        });

    }


    /**
     * 获取数据
     */
    public void getData() {
        // A new thread is started on every call. An exception from the query still ends the
        // refresh, and the old list stays on screen.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // Runs on the loader thread; a failure here lands in the catch below.
                    ArrayList<ChatRoomVo> chatListFinish = ICContext.getInstance().getMessageController().getChatListByType(ContactType.GROUP.getVal());//群聊数据
                    // initSortData must finish first, because reFreshData reads gropdata and
                    // indexItemList on the UI thread.
                    initSortData(chatListFinish);
                    reFreshData();
                } catch (Exception e) {
                    e.printStackTrace();
                    reFreshData();
                }

            }
        }.start();
    }


    /**
     * Does nothing once the fragment is detached and getActivity returns null; otherwise all view
     * work is posted to the UI thread.
     */
    public void reFreshData() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Ending the refresh before anything else stops the spinner even when a
                        // later step throws into the empty catch.
                        contactListview.onRefreshComplete();

                        // With no groups, the guide text is shown and the list stays empty.
                        if (gropdata.size() <= 0) {
                            hint.setText("在沟通模块中点击右上角，选择创建群，勾选你想要添加的好友，确定后就会出现在你的同事群里啦");
                            hint.setVisibility(View.VISIBLE);
                        } else {
                            hint.setVisibility(View.GONE);
                        }
                        // The index bar gets the new letter positions together with the new
                        // adapter below, so both match the same gropdata.
                        indexListView.setIndexItemList(indexItemList);

                        if (gropdata != null && gropdata.size() >= 0) {
                            // A new adapter is built over the list that initSortData swapped in,
                            // instead of changing the old one.
                            adapter = new GroupAdapter(activity, gropdata);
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
     * Example: a title starting with '3' gets "#". For any other first character, the key is the
     * first character of PinyinUtil.spellNoneTone(title), upper-cased. A null or empty title
     * throws inside the inner try and also gets "#". A null list throws to the outer catch, and
     * the previous data stays.
     */
    private void initSortData(List<ChatRoomVo> list) {
        try {
            for (int i = 0; i < list.size(); i++) {
                String catalog = "#";
                try {
                    char catalogChar = list.get(i).getTitle().charAt(0);
                    if (catalogChar >= '0' && catalogChar <= '9') {
                        catalog = "#";
                        list.get(i).sortKey = catalog;
                    } else {
                        PinyinUtil.spellNoneTone("English");
                        catalog = PinyinUtil.spellNoneTone(list.get(i).getTitle()).charAt(0) + "";
                        catalog = catalog.toUpperCase();// 提取首字母
                        list.get(i).sortKey = catalog;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    catalog = "#";
                    list.get(i).sortKey = catalog;
                }
            }

            // Sorting by sortKey makes rooms with the same letter adjacent, which the grouping
            // loop below relies on.
            if (list.size() > 0) {
                Collections.sort(list, new sortByAlpha());// 排序
            }

            List<IndexItem> newIndexItems = new ArrayList<>();
            String currentCatalog = "";

            // A new list is built on each load and swapped in at the end, so the list an adapter
            // already shows is never changed from this thread.
            List<ChatRoomVo> newData = new ArrayList<>();
            // Example: sorted keys A, A, B mark rooms 0 and 2 with showIndex and give IndexItems
            // (0, "A") and (2, "B").
            for (int i = 0; i < list.size(); i++) {
                String thisCatalog = list.get(i).sortKey.toUpperCase(Locale.getDefault());
                if (!thisCatalog.equalsIgnoreCase(currentCatalog)) {
                    list.get(i).showIndex = true;
                    newIndexItems.add(new IndexItem(i, thisCatalog));
                    currentCatalog = thisCatalog;
                }
                newData.add(list.get(i));
            }
            // Both fields are assigned only after the lists are complete, and if an earlier step
            // throws the old values stay.
            indexItemList = newIndexItems;
            gropdata = newData;
        } catch (Exception e) {
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 列表带有一个下拉刷新的头部
        position = position - 1;
        // After the shift, a tap on the first data row (position 1) maps to gropdata index 0.
        if (!isChoose) {
            // 单选
            ChatRoomVo chatRoom = null;
            if (contactType == ContactType.GROUP.getVal()) {
                chatRoom = gropdata.get(position);
            }
            // Skipped when no message controller is available or a chat started from here has not
            // returned yet.
            if (ICContext.getInstance().getMessageController() != null && !hasShowChatActivity) {
                hasShowChatActivity = true;
                Intent chatIntent = ICContext.getInstance().getMessageController().getChatIntent(activity);
                chatIntent.putExtra("isChatRoomExist", true);
                chatIntent.putExtra("chatId", chatRoom.getChatId());
                // Request 1112 is matched in onActivityResult to clear the flag and reload.
                startActivityForResult(chatIntent, 1112);
            }
        } else {
            // 独立多选
            ChatRoomVo chatRoom = gropdata.get(position);
            ((TransmitContactsActivity) activity).addItem(chatRoom.getChatId(), chatRoom.getSenderName(), ContactType.GROUP.getVal());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for the chat request, whatever its resultCode, reloads the list so changes
        // made in the chat show up.
        if (requestCode == 1112) {
            hasShowChatActivity = false;
            getData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is only unregistered while the fragment is still attached to its activity.
        if (getActivity() != null) {
            getActivity().unregisterReceiver(updateChatListReceiver);
            updateChatListReceiver = null;
        }
        // Fields are dropped so the destroyed fragment stops referring to views, data and the
        // activity.
        contactListview = null;
        adapter = null;
        indexTv = null;
        gropdata = null;
        activity = null;
        hint = null;
        updateChatListReceiver = null;
        indexListView = null;
        indexItemList = null;
    }

    /**
     * Orders rooms by their one-letter sortKey only, so rooms that share a letter have no further
     * order set here.
     */
    private class sortByAlpha implements Comparator<ChatRoomVo> {

        /**
         * Collator order for the English locale, not plain char order, decides where "#" falls
         * relative to the letters.
         */
        Comparator<Object> cpt = Collator
                .getInstance(java.util.Locale.ENGLISH);

        @Override
        public int compare(ChatRoomVo o1, ChatRoomVo o2) {


            return cpt.compare(o1.sortKey, o2.sortKey);
        }

    }

    /**
     * Reacts to both the update-list and close-chat actions registered in onCreate.
     */
    private class UpdateChatListReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(Constants.getUpdateChatlistReceiverAction(context), action) || TextUtils.equals(Constants.getCloseChatReceiverAction(context), action)) {
                //收到广播后延迟获取聊天列表
                if (isCurrentFragment) {
                    // Delays the reload by 100 ms and only runs while this fragment is current;
                    // the reload itself still starts its own thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getData();
                        }
                    }, 100);
                }
            }
        }
    }

    @Override
    public void setIsCurrentFragment(boolean isCurrentFragment) {
        // Becoming current triggers a load, and the same flag gates broadcast reloads in the
        // receiver.
        this.isCurrentFragment = isCurrentFragment;
        if (isCurrentFragment) {
            getData();
        }
    }
}
