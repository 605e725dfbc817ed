/*
 * Lists app messages grouped by app, with swipe-to-delete. The fragment registers as an observer
 * of "messagetbl" in onCreate and unregisters in onDestroy. Each change it is told about posts a
 * reload of the adapter through a Handler created on the thread that ran onCreate. The view is
 * inflated in onCreateView, and the menu, adapter and listeners are set up in onActivityCreated in
 * that order. Tapping a row opens AppMsgListActivity for that app's code and name. Swiping deletes
 * all of that app's messages from the database.
 */
package com.velnevik.icolleague2.cmp.appstore.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.velnevik.icolleague2.base.BaseFragment;
import com.velnevik.icolleague2.cmp.appstore.R;
import com.velnevik.icolleague2.cmp.appstore.activity.AppMsgListActivity;
import com.velnevik.icolleague2.cmp.appstore.adapter.MsgListAppAdapter;
import com.velnevik.icolleague2.cmp.appstore.service.IAppStoreDBObserver;
import com.velnevik.icolleague2.cmp.appstore.service.sqlite.AppMsgDBUtil;
import com.velnevik.icolleague2.cmp.appstore.service.sqlite.AppStoreDBObserver;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.DisplayUtil;

/**
 * 主页面 - 按应用分组展示的消息列表
 *
 */
public class MsgListByAppFragment extends BaseFragment implements IAppStoreDBObserver {

    private SwipeMenuListView mListView;
    private MsgListAppAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Created in onCreate, so it posts to the Looper of the thread that ran onCreate. onChange
     * uses it to reload the adapter on that thread, whatever thread calls onChange.
     */
    private Handler mHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before any view exists. onChange then reaches mAdapter, which
        // initData creates later in onActivityCreated.
        AppStoreDBObserver.getInstance().addObserver(this, "messagetbl");
        mHandler = new Handler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The swipe-refresh container itself is the fragment's root view. The list is looked up
        // inside it.
        mSwipeRefreshLayout = (SwipeRefreshLayout) inflater.inflate(R.layout.fragment_msg_list, null);
        mListView = (SwipeMenuListView) mSwipeRefreshLayout.findViewById(R.id.swipe_menu_listview);
        return mSwipeRefreshLayout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The order matters: initView needs the views from onCreateView, and initListenr reads
        // mAdapter, which initData sets.
        initView();
        initData();
        initListenr();
    }

    private void initView(){
    	// 禁用下拉刷新
        mSwipeRefreshLayout.setEnabled(false);

        // Each row gets exactly one menu item, a red delete button 90 dp wide converted to pixels.
        // That is why the menu click handler ignores the item index.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                deleteItem.setWidth(DisplayUtil.dip2px(getActivity(), 90));

                deleteItem.setIcon(R.drawable.ic_swipe_delete);
                menu.addMenuItem(deleteItem);
            }
        };
        mListView.setMenuCreator(creator);
    }

    @Override
    public boolean getUserVisibleHint() {
        return super.getUserVisibleHint();
    }

    private void initData(){
        // The adapter is kept across view re-creation. When the view is rebuilt, only its data is
        // reloaded and it is attached to the new list.
        if (mAdapter == null)
            mAdapter = new MsgListAppAdapter(getActivity());
        mAdapter.loadData();
        mListView.setAdapter(mAdapter);
    }

    private void initListenr(){
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent = new Intent(getActivity(), AppMsgListActivity.class);
                // The "app_code" key is the same one MsgListByTimeFragment reads from its
                // arguments.
                intent.putExtra("app_code", mAdapter.getItem(position).getAppCode());
                intent.putExtra("app_name", mAdapter.getItem(position).getAppName());
                startActivity(intent);
            }
        });

        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Only the database rows are deleted here. The adapter is not changed directly.
                // The list refreshes when the observer calls onChange.
                AppMsgDBUtil.getInstance().deleteAppAllMsg(mAdapter.getItem(position).getAppCode());
            }
        });
    }

    @Override
    public void onChange() {
        // Posted rather than run directly, so loadData runs on the Handler's thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mAdapter.loadData();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters with the same table name used in onCreate. Leaving the screen then also
        // clears the home page's light-app message badge flag.
        AppStoreDBObserver.getInstance().removeObserver(this, "messagetbl");
        //清除主页轻应用消息角标
        CacheUtil.getInstance().setAppMsgChatRoomRedDot(false);
    }

}
