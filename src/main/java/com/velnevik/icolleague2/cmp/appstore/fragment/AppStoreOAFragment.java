/*
 * Shows the apps of the "OA" category as icon grids inside a swipeable pager with a dot indicator.
 * The screen is built in onCreateView, which also sends a POST request for the full app list. The
 * request runs on a worker thread. Its callbacks switch to the UI thread, keep only the categories
 * named "OA", and turn the result into one page of at most 16 apps, or two pages when there are
 * more. A success flag makes the fragment ask again when it is shown after a failed or skipped
 * request. Tapping an icon opens that app's install URL in WebActivity.
 */
package com.velnevik.icolleague2.cmp.appstore.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.velnevik.icolleague2.base.BaseFragment;
import com.velnevik.icolleague2.base.BaseMainFragmentActivity;
import com.velnevik.icolleague2.browser.activity.WebActivity;
import com.velnevik.icolleague2.cmp.appstore.R;
import com.velnevik.icolleague2.cmp.appstore.adapter.OAGridAdpater;
import com.velnevik.icolleague2.cmp.appstore.adapter.OAPagerAdapter;
import com.velnevik.icolleague2.cmp.appstore.service.bean.AllAppListBean;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.DeviceUtils;
import com.velnevik.icolleague2.utils.DialogUtil;
import com.velnevik.icolleague2.utils.HttpPost;
import com.velnevik.icolleague2.utils.NetWorkUtil;
import com.velnevik.icolleague2.utils.TaskResult;
import com.velnevik.icolleague2.view.indicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * OA 应用Fragment
 * 1、分页 and pageindicot
 */
public class AppStoreOAFragment extends BaseFragment {

    /**
     * Set in onCreate by casting the host activity. It serves as the Context for network checks,
     * toasts, dialogs and inflation, and as the target of runOnUiThread.
     */
    private BaseMainFragmentActivity activity;
    /**
     * Collects every grid adapter that makeOAGridView creates. Nothing here clears it, so each
     * successful load adds one or two more entries.
     */
    private ArrayList<OAGridAdpater> mAdapterList = new ArrayList<>();
    /**
     * Holds the adapter of the first page only. A second page's adapter never replaces it.
     */
    private OAGridAdpater mGridAdapter;
    private LinearLayout mRoot;
    private ViewPager    mViewPager;
    private OAPagerAdapter mOAAdapter;
    private CirclePageIndicator mPagerIndicator;
    /**
     * Becomes true only after a response passes the success check. onHiddenChanged reads it to
     * decide whether to ask again.
     */
    private boolean mIsRequestSuc;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (BaseMainFragmentActivity) getActivity();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewRoot = inflater.inflate(R.layout.fragment_oa_appstore, container, false);
        initView(viewRoot);
        // 请求
        sendRequest();
        return viewRoot;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Requests again only when the fragment becomes visible and no earlier request has
            // succeeded. An offline attempt or a rejected response therefore gets retried the next
            // time the tab is shown.
            if (!mIsRequestSuc) {
                sendRequest();
            }
        }
    }

    private void initView(View viewRoot) {
        mRoot = (LinearLayout) viewRoot.findViewById(R.id.oa_root);
        mViewPager= (ViewPager) viewRoot.findViewById(R.id.oa_viewpager);
        mPagerIndicator = (CirclePageIndicator) viewRoot.findViewById(R.id.oa_pager_indicator);

        // Indicator sizes are given in dp and scaled by the display density. For example, at
        // density 2.0 the dot radius is 6 px and the gap is 30 px.
        final float density = getResources().getDisplayMetrics().density;
        mPagerIndicator.setBackgroundColor(getResources().getColor(R.color.gw_index_gridview));
        mPagerIndicator.setRadius(3.0f * density);
        mPagerIndicator.setPageColor(0xFFE5DCD8);
        mPagerIndicator.setFillColor(0xFFB6A9A3);
        mPagerIndicator.setStrokeWidth(0.0f * density);
        mPagerIndicator.setmGap(15.0f*density);
    }

    private void sendRequest() {
        // When there is no connection, no request or progress dialog is started. Only a toast is
        // shown.
        if (NetWorkUtil.isNetworkConnected(activity)) {
            // A LinkedHashMap keeps the parameters in the order they are put: username,
            // deviceType, deviceId.
            LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
            map.put("username", CacheUtil.getInstance().getUserId());
            map.put("deviceType", "android_phone");
            map.put("deviceId", DeviceUtils.getIMEI());
            final String url = ConfigUtil.getInst().getApplist();
            final HttpPost httpPost = new HttpPost(map, url, HttpPost.RequestType.APPSTORE);
            httpPost.setTaskResult(new TaskResult() {
                @Override
                public void taskResult(final String response, final int responseCode,
                                       final String responseMessage) {
                    // The callback is invoked from the HttpPost running on the worker thread
                    // started below, so view updates are posted to the UI thread first.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A response counts as success only if the body is non-null, the code
                            // is 200 and the message is exactly "OK". Anything else just closes
                            // the dialog, with no toast, and leaves mIsRequestSuc false.
                            if (response != null && responseCode == 200
                                    && "OK".equals(responseMessage)) {
                                Gson gson = new Gson();
                                AllAppListBean mAllAppListBean = gson.fromJson(response, AllAppListBean.class);
                                ArrayList<AllAppListBean.CategoryListEntity.OneLevelAppListEntity> oaList = getAllOABean(mAllAppListBean);
                                // initData returns without changing the pager when the OA list is
                                // empty. The flag below is still set, so an empty result is not
                                // requested again.
                                initData(oaList);
                                mIsRequestSuc = true;
                            }
                            // Runs in both the success and the rejected case, so the spinner is
                            // never left open by this callback.
                            DialogUtil.getInstance().cancelProgressDialog();
                        }
                    });
                }

                @Override
                public void taskResultFail(final Exception e) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtil.getInstance().cancelProgressDialog();
                            // Failures show the exception's message directly. The flag stays
                            // false, so the next time the fragment is shown it tries again.
                            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
            // The request thread is started before the dialog is shown and its cancel listener is
            // set.
            new Thread(httpPost).start();
            //缓转动画
            DialogUtil.getInstance().showProgressDialog(activity);
            DialogUtil.getInstance().setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cancelling the progress dialog swaps the result callback for null, so the
                    // handlers above are no longer the ones registered on this request.
                    httpPost.setTaskResult(null);
                }
            });
        } else {
            Toast.makeText(activity, "网络不可用", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Merges the app lists of every category whose name is exactly "OA" (case-sensitive), in
     * category order. A null bean, or a null or empty category list, gives an empty list and not
     * null.
     */
    private ArrayList<AllAppListBean.CategoryListEntity.OneLevelAppListEntity> getAllOABean(AllAppListBean mAllAppListBean) {
        ArrayList<AllAppListBean.CategoryListEntity.OneLevelAppListEntity> mGWData = new ArrayList<>();
        if (mAllAppListBean != null) {
            if (mAllAppListBean.categoryList != null && !mAllAppListBean.categoryList.isEmpty()) {
                for (AllAppListBean.CategoryListEntity mCategoryListEntity : mAllAppListBean.categoryList) {
                    String name = mCategoryListEntity.name;
                    if (TextUtils.equals("OA", name)) {
                        mGWData.addAll(mCategoryListEntity.oneLevelAppList);
                    }
                }
            }
        }
        return mGWData;
    }

    private void initData(ArrayList<AllAppListBean.CategoryListEntity.OneLevelAppListEntity> oaList) {
        // 空数据不展示
        if (oaList == null || oaList.isEmpty()) {
            return;
        }
        ArrayList<GridView> mGridViews = new ArrayList<>();
        // 一页显示
        if (oaList.size()> 0 && oaList.size()<= 16) {
            GridView gridView = makeOAGridView(oaList, true);
            mGridViews.add(gridView);
        } else {
            //超过16个时分两页显示，其余全部放在第二页
            ArrayList<AllAppListBean.CategoryListEntity.OneLevelAppListEntity> mFirstOaBeanList = new ArrayList<>();
            // The subList views are copied into new lists, so each page's adapter and click
            // handler keep their own list.
            mFirstOaBeanList.addAll(oaList.subList(0, 16));
            ArrayList<AllAppListBean.CategoryListEntity.OneLevelAppListEntity> mTwooaBeanList = new ArrayList<>();
            mTwooaBeanList.addAll(oaList.subList(16, oaList.size()));

            GridView girdView1 = makeOAGridView(mFirstOaBeanList, true);
            mGridViews.add(girdView1);
            GridView girdView2 = makeOAGridView(mTwooaBeanList, false);
            mGridViews.add(girdView2);
        }

        OAPagerAdapter oaAdapter = new OAPagerAdapter(mGridViews);
        mOAAdapter = oaAdapter;
        mViewPager.setAdapter(oaAdapter);
        mPagerIndicator.setViewPager(mViewPager);
    }

    /**
     * Builds one page. It inflates the grid layout, attaches an adapter that knows whether this is
     * the first page, and wires clicks to that page's list. mRoot is passed only to supply layout
     * parameters. The inflated view is not attached to it.
     */
    private GridView makeOAGridView(final ArrayList<AllAppListBean.CategoryListEntity.OneLevelAppListEntity> oaList, boolean isFirstPage) {

        //适配器
        LinearLayout layout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.item_oa_gridview, mRoot, false);
        GridView mGridView = (GridView) layout.findViewById(R.id.oa_gridview);
        OAGridAdpater oa = new OAGridAdpater(activity);
        oa.setDataList(oaList);
        oa.setIsFirstPage(isFirstPage);

        mGridView.setAdapter(oa);
        // Only the first page's adapter is kept in mGridAdapter. Every adapter, first page or not,
        // goes into mAdapterList.
        if (isFirstPage) {
            mGridAdapter = oa;
        }
        mAdapterList.add(oa);
        //点击事件
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is relative to this page's own list. Position 0 on the second page
                // is therefore the 17th OA app overall.
                final AllAppListBean.CategoryListEntity.OneLevelAppListEntity mOneLevelAppListEntity = oaList.get(position);
                Intent mIntent = new Intent(activity, WebActivity.class);
                mIntent.putExtra("OA_NAME", mOneLevelAppListEntity.appName);
                mIntent.putExtra("OA_URL", mOneLevelAppListEntity.installUrl);
                startActivity(mIntent);
            }
        });

         // The GridView is detached from its wrapper layout. Android does not let a view that
         // already has a parent be added to another one, such as the pager.
         layout.removeView(mGridView);

         return  mGridView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }



}
