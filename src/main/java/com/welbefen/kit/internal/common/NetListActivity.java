/*
 * Shows external networks of one type at a time, chosen through a tab switcher, and keeps each
 * type's fetched list in memory. onCreate binds the views and loads the default type; a tab click
 * changes currentType and loads again. loadList shows a non-empty cached list directly; otherwise
 * it asks NetworkService and stores the answer only if the same tab is still selected when it
 * arrives. refreshAdapter then rebuilds the list view's adapter from the cache entry for the
 * current type.
 */
package com.welbefen.kit.internal.common;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.NetworkListAdapter;
import com.welbefen.kit.NetworkService;
import com.welbefen.kit.R;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.bean.ExternalNetworkPO;
import com.welbefen.kit.internal.common.util.NetworkListType;
import com.welbefen.kit.internal.common.view.TabSwitcher;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 外部网络列表页面
 */
public class NetListActivity extends BaseActivity {

    /**
     * The request callback reads this again, so it can change while a request is still in flight.
     */
    private NetworkListType currentType  = NetworkListType.NETWORK_OURS;  //默认选中的网络类型
    /**
     * An entry that is missing or empty counts as not cached, so that type is requested again on
     * every visit.
     */
    HashMap<NetworkListType, ArrayList<ExternalNetworkPO>> listCache;     //缓存数据，key是标签项，val是外部网络列表数据
    NetworkService networkManager;                //获取外部网络列表的API类
    private NetworkListAdapter listAdapter;          //外部网络列表的适配器
    private ImageButton titleLeftButton;    //左上角的返回按钮
    private TextView titleName;      //标题
    private ListView list;            //外部网络列表
    private TabSwitcher tabSwitcher;         //网络类型切换视图
    private ProgressBar firstloading;        //列表网络请求时，展示一个旋转进度条

    TabSwitcher.OnItemClickListener tabClickListener = new TabSwitcher.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // The tab position indexes the enum in declaration order, so the tabs must be laid out
            // in NetworkListType order; a position past the last constant throws
            // ArrayIndexOutOfBoundsException.
            NetworkListType newstate = NetworkListType.values()[position];
            currentType = newstate;
            loadList();
        }
    };

    public NetListActivity() {
        listCache = new HashMap<NetworkListType, ArrayList<ExternalNetworkPO>>();
    }

    public void loadList() { //加载外部网络列表，无缓存时发起网络请求
        firstloading.setVisibility(View.VISIBLE);
        ArrayList<ExternalNetworkPO> listdata = listCache.get(currentType);
        if (listdata != null && listdata.size() > 0) {
            refreshAdapter();
            firstloading.setVisibility(View.GONE);
        } else {
            // Captured so the callback can compare the type it asked for with the tab selected
            // when the answer comes back.
            final NetworkListType requestType = currentType;
            networkManager.loadNetworks(requestType, new ApiCallback(this) {
                @Override
                public void failure(MXError mxError) {
                    firstloading.setVisibility(View.GONE);
                    // Shows whatever is cached for the tab selected at the time of the failure.
                    refreshAdapter();
                    super.failure(mxError);
                }

                @Override
                public void success(Object response) {
                    firstloading.setVisibility(View.GONE);
                    //请求完成时，状态已经改变，则忽略结果
                    if (requestType == currentType) {

                        ArrayList<ExternalNetworkPO> networkList = (ArrayList<ExternalNetworkPO>) response;
                        // currentType equals requestType here, so the list is stored under the
                        // type it was requested for.
                        listCache.put(currentType, networkList);
                        refreshAdapter();
                    }
                }
            });
        }
    }

    public void refreshAdapter() {
        // A new adapter is built on every call instead of notifying the old one.
        listAdapter = new NetworkListAdapter(this, listCache.get(currentType));
        list.setAdapter(listAdapter);
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mx_netlist);
        networkManager = new NetworkService();
        titleLeftButton = (ImageButton) findViewById(R.id.title_left_button);
        titleName = (TextView) findViewById(R.id.title_name);
        titleLeftButton.setVisibility(View.VISIBLE);

        titleLeftButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        titleName.setText(R.string.mx_net_list);

        tabSwitcher = (TabSwitcher) findViewById(R.id.net_list_switcher);
        tabSwitcher.setOnItemClickLisener(tabClickListener);

        list = (ListView) findViewById(R.id.list);
        firstloading = (ProgressBar) findViewById(R.id.firstloading);
        // Must come after the view lookups, since loadList uses firstloading and list.
        loadList();
    }
}
