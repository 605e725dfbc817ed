/*
 * Shows the public accounts the current user follows in a list inside a pull-to-refresh scroll
 * view. Each load queries the message controller for public chats of the current user on a new
 * thread. It sorts them by order number and then by numeric creator id, and posts them to the UI
 * thread. There the shared catalogueData list is refilled and given to a new adapter. A visible
 * "more" entry opens OfficeAccountUnAttentionActivity. That screen and the chat screen both use
 * request code 1111, so returning from either reloads the list. Reloads also run on pull-down,
 * when the fragment becomes current, and on the two chat broadcasts while current.
 */
package com.velnevik.icolleague2.cmp.mycontacts.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.velnevik.icolleague2.cmp.mycontacts.R;
import com.velnevik.icolleague2.cmp.mycontacts.activity.OfficeAccountUnAttentionActivity;
import com.velnevik.icolleague2.cmp.mycontacts.activity.TransmitContactsActivity;
import com.velnevik.icolleague2.cmp.mycontacts.adapter.GroupAdapter;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.Constants;
import com.velnevik.icolleague2.utils.PinyinUtil;
import com.velnevik.icolleague2.utils.cmp.message.ChatRoomVo;
import com.velnevik.icolleague2.utils.context.ICContext;
import com.velnevik.icolleague2.view.CustomListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class OfficeAccountFragment extends BaseContactFragment implements AdapterView.OnItemClickListener {
    private CustomListView contactListview;
    private PullToRefreshScrollView mScrollView;
    /**
     * Set when a chat is started and cleared in onActivityResult for 1111, so further taps start
     * no second chat until one returns.
     */
    private boolean hasShowChatActivity;//判断聊天界面是否显示过
    private GroupAdapter adapter;
    /**
     * Kept as one list object across loads and refilled on the UI thread; list positions index it
     * directly because this list has no header row.
     */
    private List<ChatRoomVo> catalogueData;
    private Context activity;
    private UpdateChatListReceiver updateChatListReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateChatListReceiver = new UpdateChatListReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constants.getCloseChatReceiverAction(getActivity()));
        intentFilter.addAction(Constants.getUpdateChatlistReceiverAction(getActivity()));
        // Registered on the host activity and unregistered in onDestroy.
        getActivity().registerReceiver(updateChatListReceiver, intentFilter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        View v = inflater.inflate(R.layout.fragment_public_account, container, false);
        findViews(v);
        View contacts_public_more = v.findViewById(R.id.contacts_public_more);
        // The "more" entry is made visible here; its click handler is set in findViews.
        contacts_public_more.setVisibility(View.VISIBLE);
        return v;
    }

    private void findViews(View v) {
        // Read from the arguments passed when the fragment is created; it switches taps between
        // opening a chat and adding a selection.
        isChoose = getArguments().getBoolean("IS_CHOOSE", false);
        contactListview = (CustomListView) v.findViewById(R.id.contact_listview);
        View contacts_public_more = v.findViewById(R.id.contacts_public_more);
        contacts_public_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), OfficeAccountUnAttentionActivity.class);
                // Shares request code 1111 with the chat screen, so returning from this screen
                // also reloads the followed list.
                startActivityForResult(intent, 1111);
            }
        });
        contactListview.setOnItemClickListener(this);
        mScrollView = (PullToRefreshScrollView) v.findViewById(R.id.scroll_view);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull-down reloads; reFreshData ends the refresh.
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });
    }

    /**
     * 获取数据
     */
    public void getData() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Filters by the PUBLIC type and the cached user id; the result is sorted here on
                // the loader thread, before it reaches the UI.
                List<ChatRoomVo> queryListByChatTypeLikeManager = ICContext.getInstance().getMessageController().queryListByChatTypeLikeManager(ContactType.PUBLIC.getVal(), CacheUtil.getInstance().getUserId());
                if (queryListByChatTypeLikeManager.size() > 0) {
                    Collections.sort(queryListByChatTypeLikeManager, new sortByAlpha());// 排序
                }
                reFreshData(queryListByChatTypeLikeManager);
            }
        }.start();
    }


    /**
     * Ignored once the fragment is detached. A null or empty result leaves catalogueData empty but
     * still ends the refresh and sets an adapter.
     */
    public void reFreshData(final List<ChatRoomVo> datas) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The existing list is cleared and refilled rather than replaced, so the
                        // same object is given to the new adapter.
                        if (catalogueData == null) {
                            catalogueData = new ArrayList<ChatRoomVo>();
                        } else {
                            catalogueData.clear();
                        }
                        if (datas != null && datas.size() > 0) {
                            catalogueData.addAll(datas);
                        }
                        // Runs after the data is in place; an exception before this line lands in
                        // the empty catch and leaves the spinner running.
                        mScrollView.onRefreshComplete();
                        adapter = new GroupAdapter(activity, catalogueData);
                        contactListview.setAdapter(adapter);
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    private void initSortData() {
        try {
            for (int i = 0; i < catalogueData.size(); i++) {
                String catalog = "#";
                char catalogChar = catalogueData.get(i).getTitle().charAt(0);
                if (catalogChar >= '0' && catalogChar <= '9') {
                    catalog = "#";
                    catalogueData.get(i).sortKey = catalog;
                } else {
                    PinyinUtil.spellNoneTone("English");
                    catalog = PinyinUtil.spellNoneTone(catalogueData.get(i).getTitle()).charAt(0) + "";
                    catalog = catalog.toUpperCase();// 提取首字母
                    catalogueData.get(i).sortKey = catalog;
                }
            }

            Collections.sort(catalogueData, new sortByAlpha());// 排序

            String currentCatalog = "";

            for (int i = 0; i < catalogueData.size(); i++) {
                String thisCatalog = catalogueData.get(i).sortKey.toUpperCase(Locale.getDefault());
                if (!thisCatalog.equalsIgnoreCase(currentCatalog)) {
                    catalogueData.get(i).showIndex = true;
                    currentCatalog = thisCatalog;
                }
            }
        } catch (Exception e) {

        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The guard keeps taps on an empty or cleared list from reaching get.
        if (catalogueData != null && catalogueData.size() > 0) {
            ChatRoomVo chatRoom = catalogueData.get(position);
            if (!isChoose) {
                if (ICContext.getInstance().getMessageController() != null && !hasShowChatActivity) {
                    hasShowChatActivity = true;
                    Intent chatIntent = ICContext.getInstance().getMessageController().getChatIntent(activity);
                    chatIntent.putExtra("isChatRoomExist", true);
                    chatIntent.putExtra("chatId", chatRoom.getChatId());
                    // Request 1111 is matched in onActivityResult to reset the flag and reload.
                    startActivityForResult(chatIntent, 1111);
                }
            } else {
                ((TransmitContactsActivity) activity).addItem(chatRoom.getChatId(), chatRoom.getSenderName(), ContactType.GROUP.getVal());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either screen returning under 1111 clears the flag and reloads, whatever resultCode it
        // gives.
        if (requestCode == 1111) {
            hasShowChatActivity = false;
            getData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering only happens while the fragment is still attached to an activity.
        if (getActivity() != null) {
            getActivity().unregisterReceiver(updateChatListReceiver);
            updateChatListReceiver = null;
        }
        contactListview = null;
        adapter = null;
        catalogueData = null;
        activity = null;
        updateChatListReceiver = null;
    }

    private class sortByAlpha implements Comparator<ChatRoomVo> {

        /**
         * Only the signs of the results matter. Example: order numbers 5 and 3 give 2, so o1 goes
         * after o2. With equal order numbers, creator ids "10" and "7" give 1. A non-numeric id
         * throws, and the two rooms compare as equal.
         */
        @Override
        public int compare(ChatRoomVo o1, ChatRoomVo o2) {
            int resule = 0;
            int difference = o1.getOrderNumber() - o2.getOrderNumber();
            if (difference != 0) {
                resule = difference > 0 ? 2 : -1;
            } else {
                try {
                    int difference2 = Integer.parseInt(o1.getCreaterId())
                            - Integer.parseInt(o2.getCreaterId());
                    if (difference2 != 0) {
                        resule = difference2 > 0 ? 1 : -2;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            return resule;
        }

    }

    private class UpdateChatListReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Unlike the group list, the reload here starts at once with no delay, and only while
            // this fragment is current.
            if (TextUtils.equals(Constants.getUpdateChatlistReceiverAction(context), action) || TextUtils.equals(Constants.getCloseChatReceiverAction(context), action)) {
                //收到广播后获取聊天列表
                if (isCurrentFragment) {
                    getData();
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
