/*
 * Lets the user choose which home-screen functions are shown. A JSON HomeShowListBean arrives in
 * the "list" extra, any entry named "更多" is dropped from both of its lists, and its shown and
 * hidden function lists fill two grids. Tapping an item in one grid moves it to the other list,
 * converting it to the other bean type by a Gson round trip and resetting both adapters. The "完成"
 * button posts the whole bean back as JSON; on success a preference flag is set, and the screen
 * closes whether or not the save worked.
 */
package com.renrirex.commerceonline.businessconfirmation.act;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.HomeShowListBean;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;
import com.renrirex.commerceonline.utils.PreferencesUtil;
import com.renrirex.commerceonline.widget.MyGridView;
import com.renrirex.commerceonline.ywsp.BusinessindexAddNewAdapter;
import com.renrirex.commerceonline.ywsp.BusinessindexReduceNewAdapter;
import com.google.gson.Gson;
import com.velnevik.icolleague2.utils.log.LogUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class BusinessIndexChangeAc extends BaseNaviBarActivity {
    /**
     * Parsed from the intent extra in findViews and changed in place by add and reduce, so it
     * holds the current split that saveNetIndex sends.
     */
    HomeShowListBean showListBean;
    String myData = "";
    Gson gson = new Gson();
    BusinessindexReduceNewAdapter adapter;
    BusinessindexAddNewAdapter secondAdapter;
    /**
     * These hold the last item converted by add or reduce; only the list entries matter
     * afterwards.
     */
    HomeShowListBean.ListFunctionListHideBean hideBean;
    HomeShowListBean.ListFunctionListShowBean showBean;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_business_change;
    }

    @Override
    protected void getParentParas() {

    }

    @Override
    protected void initViewDataMgr() {

    }

    @BindView(R.id.gv_approve)
    MyGridView gv_approve;
    @BindView(R.id.gv_approve_more)
    MyGridView gv_approve_more;

    @Override
    protected void findViews() {
        ButterKnife.bind(this);

        myData = getIntent().getStringExtra("list");

        showListBean = gson.fromJson(myData, HomeShowListBean.class);
        LogUtil.showLargeLog(myData);
        adapter = new BusinessindexReduceNewAdapter(context);
        secondAdapter = new BusinessindexAddNewAdapter(context);
        // gv_approve lists the shown functions and gv_approve_more the hidden ones.
        gv_approve.setAdapter(secondAdapter);
        gv_approve_more.setAdapter(adapter);

        // remove(i--) steps back after a removal so the item that slides into slot i is also
        // checked. For [A, 更多, 更多, B], both 更多 entries are removed in turn at index 1 and B is
        // kept.
        for (int i = 0; i < showListBean.getListFunctionListShow().size(); i++) {
            if (((HomeShowListBean.ListFunctionListShowBean) showListBean.getListFunctionListShow().get(i))
                    .getFunctionName().equals("更多")) {
                showListBean.getListFunctionListShow().remove(i--);
            }
        }

        for (int i = 0; i < showListBean.getListFunctionListHide().size(); i++) {
            if (((HomeShowListBean.ListFunctionListHideBean) showListBean.getListFunctionListHide().get(i))
                    .getFunctionName().equals("更多")) {
                showListBean.getListFunctionListHide().remove(i--);
            }
        }

        // Both adapters get the bean's own list objects, and both are set again after every move.
        adapter.setList(showListBean.getListFunctionListHide());
        secondAdapter.setList(showListBean.getListFunctionListShow());
    }

    @OnItemClick({R.id.gv_approve})
    void add(int position) {
        // Tapping a shown function moves it to the hidden list. The bean is serialized and parsed
        // as the hidden type, so its fields carry over by matching JSON names.
        hideBean = gson.fromJson(gson.toJson(showListBean.getListFunctionListShow().get(position)),
                HomeShowListBean.ListFunctionListHideBean.class);

        LogUtil.showLargeLog("at now hide bean=" + gson.toJson(hideBean));
        // The item is converted before removal because position indexes the shown list as it was
        // when tapped; the new hidden item goes to the end.
        showListBean.getListFunctionListShow().remove(position);
        showListBean.getListFunctionListHide().add(hideBean);
        secondAdapter.setList(showListBean.getListFunctionListShow());
        adapter.setList(showListBean.getListFunctionListHide());
    }

    @OnItemClick({R.id.gv_approve_more})
    void reduce(int position) {
        // The reverse of add: a hidden function becomes a shown one, appended after the existing
        // shown items.
        showBean = gson.fromJson(gson.toJson(showListBean.getListFunctionListHide().get(position)),
                HomeShowListBean.ListFunctionListShowBean.class);
        LogUtil.showLargeLog("at now show bean=" + gson.toJson(showBean));
        showListBean.getListFunctionListHide().remove(position);
        showListBean.getListFunctionListShow().add(showBean);

        secondAdapter.setList(showListBean.getListFunctionListShow());
        adapter.setList(showListBean.getListFunctionListHide());
    }

    @Override
    protected void getShowData() {

    }

    @Override
    protected void setViews() {

    }

    @Override
    protected void setViewsShow() {

    }

    @Override
    protected void saveLog() {

    }

    @Override
    public boolean onlyLeftNaviButton() {
        return false;
    }

    @Override
    public void setLeftButton(TextView viewLeftButton) {
        viewLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void setRightButton(TextView viewRightButton) {
        // View.setBackground exists only from API 16, so older devices keep the default button
        // background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            viewRightButton.setBackground(null);
        }
        viewRightButton.setTextColor(Color.WHITE);
        viewRightButton.setText("完成");
        viewRightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                saveNetIndex();
            }
        });
    }

    /**
     * The token and staff id go in the query string, and the full show/hide split goes in the
     * jsonData form field.
     */
    private void saveNetIndex() {
        String url = ConstantData.WEBURL_DYNAMIC
                + "/baosteelOnlineMobile/homePage/homePage!saveHomePageNewInfo.action?token="
                + Utils.getToken() + "&staffId=" + Utils.getUserId(context)
                + "&type=1";
        AsyncHttpClient mClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("jsonData", gson.toJson(showListBean));
        LogUtil.showLargeLog("showListBean=" + gson.toJson(showListBean));
        mClient.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                LogUtil.showLargeLog("网络首页列表存储=" + new String(responseBody));
                // The response body is logged but not inspected; any success status sets the
                // saveIndex2 preference to "1" before closing.
                PreferencesUtil.setPreferences(context, "saveIndex2", "1");
                finish();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                error.printStackTrace();
                // On failure the preference is left unchanged, and the screen still closes,
                // dropping the unsaved choices.
                toast("保存失败");
                finish();
            }
        });
    }

    @Override
    public boolean onlyTitle() {
        return false;
    }

    @Override
    public String getWinTitle() {
        return "业务审批设置";
    }

    @Override
    protected boolean setWindowOrientation() {
        return false;
    }
}
