/*
 * Lists app messages by time, either for one app or, when no "app_code" argument is given, with a
 * null code passed to the adapter. Like the per-app list, it observes "messagetbl" from onCreate
 * to onDestroy and reloads through a Handler. Tapping a message marks it read locally, reports the
 * read to the server, and opens the message's app. The app opens in the EMM browser when EMM is
 * enabled. Otherwise the app's type picks the way: a local package, a system keyword, a light app,
 * or WebActivity. Swiping deletes a single message. On destroy, the red dot of the shown app, or
 * the global flag, is cleared.
 */
package com.velnevik.icolleague2.cmp.appstore.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.velnevik.icolleague2.base.BaseFragment;
import com.velnevik.icolleague2.browser.activity.WebActivity;
import com.velnevik.icolleague2.browserplugin.util.EMMBrowserUtil;
import com.velnevik.icolleague2.cmp.appstore.R;
import com.velnevik.icolleague2.cmp.appstore.adapter.MsgListTimeAdapter;
import com.velnevik.icolleague2.cmp.appstore.service.IAppStoreDBObserver;
import com.velnevik.icolleague2.cmp.appstore.service.core.AppStoreNetWork;
import com.velnevik.icolleague2.cmp.appstore.service.request.ReadMessageRequest;
import com.velnevik.icolleague2.cmp.appstore.service.sqlite.AppInfoDBUtil;
import com.velnevik.icolleague2.cmp.appstore.service.sqlite.AppMsgDBUtil;
import com.velnevik.icolleague2.cmp.appstore.service.sqlite.AppStoreDBObserver;
import com.velnevik.icolleague2.cmp.appstore.util.AppStoreUtil;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.DisplayUtil;
import com.velnevik.icolleague2.utils.cmp.appstore.AppInfoVo;
import com.velnevik.icolleague2.utils.cmp.appstore.AppMsgVo;
import com.velnevik.icolleague2.utils.context.ICContext;
import com.velnevik.icolleague2.utils.initdata.EMMConfigItem;
import com.velnevik.icolleague2.utils.initdata.InitConfig;

/**
 * 按照时间展示的消息列表
 * 
 *
 */
public class MsgListByTimeFragment extends BaseFragment implements IAppStoreDBObserver {

    private SwipeMenuListView mListView;
    private MsgListTimeAdapter mAdapter;
    /**
     * Read from the "app_code" argument and passed to every loadData call. It stays null when the
     * fragment has no arguments or no such key, and onDestroy takes its other branch in that case.
     */
    private String mAppCode;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Created in onCreate. It posts adapter reloads to the Looper of the thread that ran onCreate.
     */
    private Handler mHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null){
            mAppCode = getArguments().getString("app_code");
        }

        // 监听通知
        AppStoreDBObserver.getInstance().addObserver(this, "messagetbl");

        mHandler = new Handler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        mSwipeRefreshLayout = (SwipeRefreshLayout) inflater.inflate(R.layout.fragment_msg_list, null);
        mListView = (SwipeMenuListView) mSwipeRefreshLayout.findViewById(R.id.swipe_menu_listview);
        return mSwipeRefreshLayout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initView();
        // initView needs the views from onCreateView, and initListenr reads mAdapter, which
        // initData sets.
        initData();
        initListenr();
    }

    private void initView(){
    	 // 禁用下拉刷新
        mSwipeRefreshLayout.setEnabled(false);

        // One red delete item per row, 90 dp converted to pixels, so the item index in the menu
        // callback is always that item.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(DisplayUtil.dip2px(getActivity(), 90));

                deleteItem.setIcon(R.drawable.ic_swipe_delete);
                menu.addMenuItem(deleteItem);
            }
        };

        mListView.setMenuCreator(creator);
    }

    private void initData(){
        // A new adapter is made on each call. The previous one is not reused.
        mAdapter = new MsgListTimeAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        mAdapter.loadData(mAppCode);
    }

    private void initListenr(){
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                AppMsgVo appMsgVo = mAdapter.getItem(position);
                // The app record is looked up by the message's app code. All the later open paths
                // take their name, code, type and install URL from it.
                AppInfoVo appInfoVo = AppInfoDBUtil.getInstance().queryAppInfo(appMsgVo.getAppCode());
                // 更新已读状态
                AppMsgDBUtil.getInstance().updateAppMsgReadStatus(appMsgVo.getMessageId(), true);

                // 发送已读消息到服务端
                ReadMessageRequest readMessageRequest = new ReadMessageRequest(appMsgVo.getMessageId());
                AppStoreNetWork.getInstance().sendRequest(readMessageRequest);

                EMMConfigItem emmConfigItem = InitConfig.getInstance().emmConfig;
                // 当emm控制打开，在emmAppStore打开，不设在内嵌浏览器打开。否则内嵌浏览器打开
                if (emmConfigItem != null && !"0".equals(emmConfigItem.open)) {
                    String url;
                    // With a detail id, the EMM URL is the install URL plus "#/detail/" and that
                    // id. For example, install URL "base" with detail id "42" gives
                    // "base#/detail/42".
                    if (TextUtils.isEmpty(appMsgVo.getDetailId()))
                        url = appInfoVo.getInstallUrl();
                    else
                        url = appInfoVo.getInstallUrl() + "#/detail/" + appMsgVo.getDetailId();
                    ICContext.getInstance().getEMMICAppStoreController()
                            .openEMMBrowserActivity(getActivity(), url, appInfoVo.getAppName(), appInfoVo.getAppCode());
                } else {
                    // With no app type, nothing is opened. Note that the message was already
                    // marked read above.
                    if (appInfoVo.getType() == null) {
                        return;
                    }
                    switch (appInfoVo.getType().getValue()) {
                        case 1:// 本地应用
                            // The app code is used as the package name. If the package has no
                            // launch intent, for example because it is not installed, the failure
                            // is caught and a toast asks the user to install the app.
                            try {
                                PackageManager packageManager = getActivity().getPackageManager();
                                Intent launchIntent = packageManager.getLaunchIntentForPackage(appInfoVo.getAppCode());
                                getActivity().startActivity(launchIntent);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(getActivity(), "请先下载安装此应用", Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case 5:// 系统
                            // For system apps, the install URL is passed on as a keyword and not
                            // opened as an address.
                            AppStoreUtil.startActivityIntentByKeyword(getActivity(), appInfoVo.getInstallUrl());
                            break;
                        case 4:// 轻应用
                            EMMBrowserUtil.openOnlineLightApp(getActivity(), appInfoVo.getAppCode(), appInfoVo.getAppName(),
                                    appInfoVo.getInstallUrl());
                            break;
                        // Every type value other than 1, 4 and 5 lands here. Unlike the EMM path,
                        // the URL is built by the message itself from the app's install URL.
                        default:// 在线应用
                            Intent intent = new Intent(getActivity(), WebActivity.class);
                            intent.putExtra("OA_NAME", appInfoVo.getAppName());
                            intent.putExtra("OA_URL", appMsgVo.buildTargetUrl(appInfoVo.getInstallUrl()));
                            startActivity(intent);
                    }
                }

            }
        });

        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Only the one message's row is deleted. The list refreshes through onChange and
                // is not edited here.
                AppMsgDBUtil.getInstance().deleteAppMsg(mAdapter.getItem(position).getMessageId());
            }
        });
    }

    @Override
    public void onChange() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Reloads with the same app code, so the list keeps its one-app or all-apps scope.
                mAdapter.loadData(mAppCode);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A set app code clears only that app's red dot in the app table. Without one, the global
        // chat-room red dot flag is cleared.
        AppStoreDBObserver.getInstance().removeObserver(this, "messagetbl");
        if (mAppCode != null)
            AppInfoDBUtil.getInstance().updateAppRedDotStatus(mAppCode, false);
        else
            CacheUtil.getInstance().setAppMsgChatRoomRedDot(false);
    }
}
