/*
 * Hosts a two-tab screen whose child fragments share one content container: a web-based user map
 * and a service page. onCreateView first shows only the service page with the tab bar hidden, then
 * asks the portal whether the user may see the map. Only an answer whose mapAuth is the string "1"
 * reveals the tab bar and switches to the map. The startup path and the tab clicks wired by the
 * view binding both go through setTabSelection. It restyles the two tab labels and, in one
 * transaction, hides every created child and then adds or shows the chosen one. Children are
 * created lazily and kept for reuse, so switching tabs does not recreate them.
 */
package com.renrirex.commerceonline.table;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.bean.AuthorityMapBean;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.core.locationDb.DBHelper;
import com.renrirex.commerceonline.core.locationDb.DataBaseFactory;
import com.google.gson.Gson;
import com.velnevik.icolleague2.utils.log.LogUtil;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 技术服务tab
 */
public class TecServiceFragment extends Fragment {

    public View inflate;
    TextView tv_one, tv_two;
    /**
     * Parser shared with the permission callback, which maps the response into AuthorityMapBean.
     */
    Gson gson = new Gson();
    LinearLayout bottomLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        inflate = inflater.inflate(R.layout.fragment_tec_service, null);
        // Binding fills tv_one, tv_two and bottomLayout, so it must run before
        // showOnlyServiceFragment, which touches the bottom bar and the tab labels.
        ButterKnife.bind(this, inflate);
        dbHelper = DataBaseFactory.getInstance(getActivity());

        // The child manager must be set before showOnlyServiceFragment, because setTabSelection
        // begins its transaction on it.
        manager = getChildFragmentManager();
        showOnlyServiceFragment();

        //读取用户地图和技术服务的权限 ,1-有  0-没有
        readAuthFromNet();
        return inflate;
    }

    /**
     * Click handler for the first tab, wired by the view binding; it records a usage row with
     * three fixed labels through dbHelper and then switches to the map.
     */
    void selectOne() {
        //用户地图
        dbHelper.insertOperation("汽车板", "技术服务", "用户地图");
        setTabSelection(FRAGMENT_ONE);
    }

    /**
     * Click handler for the second tab; it records its own usage row and then switches to the
     * service page.
     */
    void selectTwo() {
        //技术服务
        dbHelper.insertOperation("汽车板", "技术服务", "技术服务");
        setTabSelection(FRAGMENT_TWO);
    }


    /**
     * Tab indexes: 0 is the user map and 1 the service page; showOnlyServiceFragment and
     * showBothFragment pass these same values as literals.
     */
    private static final int FRAGMENT_ONE = 0;
    private static final int FRAGMENT_TWO = 1;


    protected DBHelper dbHelper;
    private FragmentManager manager;
    private UserMapFragment mapfragment;
    private ServiceFragment serviceFragment;

    /**
     * The selected label gets the full-border drawable and one colour, and the other label gets
     * the empty-border drawable and the second colour; any other index leaves both labels
     * unchanged.
     */
    private void updateTabUI(int index) {
        switch (index) {
            case FRAGMENT_ONE:
                tv_one.setTextColor(getResources().getColor(R.color.lock_text_color_huise));
                tv_one.setBackgroundResource(R.drawable.border_left_full);
                tv_two.setTextColor(getResources().getColor(R.color.lock_text_color_qcbyhq));
                tv_two.setBackgroundResource(R.drawable.border_right_null);
                break;
            case FRAGMENT_TWO:
                tv_one.setTextColor(getResources().getColor(R.color.lock_text_color_qcbyhq));
                tv_one.setBackgroundResource(R.drawable.border_left_null);
                tv_two.setTextColor(getResources().getColor(R.color.lock_text_color_huise));
                tv_two.setBackgroundResource(R.drawable.border_right_full);
                break;

        }
    }

    /**
     * Sends an uncached GET for the map permission. The result can only widen the view, so a
     * network error, a parse failure or any value other than "1" leaves the screen service-only.
     */
    private void readAuthFromNet() {
        try {
            String url = "";
            // IS_TEST chooses the test or production host, and the path and query are the same for
            // both. The log line cuts the URL before "&access_token=", which every URL built here
            // contains, so indexOf does not return -1.
            if (ConstantData.IS_TEST)
                url = getString(com.renrirex.baoxiaodi.R.string.portal_host_test) + "/portal/serviceMap/getYhybMapAuth?staffId=" + Utils.getUserId(getActivity()) + "&access_token=" + Utils.getLoginToken();
            else
                url = getString(com.renrirex.baoxiaodi.R.string.portal_host) + "/portal/serviceMap/getYhybMapAuth?staffId=" + Utils.getUserId(getActivity()) + "&access_token=" + Utils.getLoginToken();

            // 日志中不输出token
            LogUtil.showLargeLog("=======readAuthFromNet=" + url.substring(0, url.indexOf("&access_token=")));
            RequestParams params = new RequestParams(url);
            // A max cache age of 0 makes each call go to the server instead of reusing a stored
            // permission.
            params.setCacheMaxAge(0);
            x.http().get(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String o) {
                    LogUtil.showLargeLog("=========readAuthFromNet onSuccess =" + o);

                    try {
                        // Parsing into a JSONObject first rejects text that is not a JSON object
                        // before Gson maps it; both kinds of failure land in the catch below.
                        JSONObject jsonObject = new JSONObject(o);

                        AuthorityMapBean authorityMapBean = gson.fromJson(jsonObject.toString(), AuthorityMapBean.class);

                        // Each level is null-checked because any part of the response may be
                        // absent; comparing with equals("1") means that "0", null or any other
                        // value keeps the current view.
                        if (authorityMapBean != null && authorityMapBean.getObject() != null && authorityMapBean.getObject().getMapAuth() != null
                                && authorityMapBean.getObject().getMapAuth().equals("1")) {
                            //显示两个Fragment
                            showBothFragment();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                @Override
                public void onError(Throwable throwable, boolean b) {
                    LogUtil.showLargeLog("=========readAuthFromNet onFailure");
                }

                @Override
                public void onCancelled(CancelledException e) {

                }

                @Override
                public void onFinished() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 只显示 技术服务
     */
    private void showOnlyServiceFragment() {

        // Hiding the tab bar leaves no way to reach the map until the permission answer arrives.
        bottomLayout.setVisibility(View.GONE);
        setTabSelection(1);
    }

    /**
     * 显示 用户地图和技术服务
     */
    private void showBothFragment() {
        bottomLayout.setVisibility(View.VISIBLE);
        setTabSelection(0);

    }


    /**
     * Example: at startup this creates and adds the service page. A later permission of "1" hides
     * that page and adds the map. Tapping the second tab then hides both and shows the kept
     * service page again.
     */
    private void setTabSelection(int index) {
        //更新tab
        updateTabUI(index);
        //更新fragment
        // 开启一个Fragment事务
        FragmentTransaction transaction = manager.beginTransaction();
        // 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
        hideFragments(transaction);
        switch (index) {
            case FRAGMENT_ONE:
                if (mapfragment == null) {
                    // 如果mapfragment为空，则创建一个并添加到界面上
                    mapfragment = new UserMapFragment();
                    // Both children go into the same container id, so only the hide step keeps
                    // them from overlapping.
                    transaction.add(zwh.com.lib.R.id.content, mapfragment);
                } else {
                    // 如果mapfragment不为空，则直接将它显示出来
                    transaction.show(mapfragment);
                }
                break;
            case FRAGMENT_TWO:
                if (serviceFragment == null) {
                    // 如果serviceFragment为空，则创建一个并添加到界面上
                    serviceFragment = new ServiceFragment();
                    transaction.add(zwh.com.lib.R.id.content, serviceFragment);
                } else {
                    // 如果serviceFragment不为空，则直接将它显示出来
                    transaction.show(serviceFragment);
                }
                break;
            default:
                break;
        }
        // commit schedules the transaction on the fragment manager instead of running it at once.
        transaction.commit();
    }

    /**
     * 将所有的Fragment都置为隐藏状态。
     *
     * @param transaction 用于对Fragment执行操作的事务
     */
    private void hideFragments(FragmentTransaction transaction) {
        // The null checks are needed because a child exists only after its tab has been selected
        // once.
        if (mapfragment != null) {
            transaction.hide(mapfragment);
        }
        if (serviceFragment != null) {
            transaction.hide(serviceFragment);
        }
    }

}
