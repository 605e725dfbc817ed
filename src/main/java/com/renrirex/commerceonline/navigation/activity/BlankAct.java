/*
 * Shows the user's own (我的) screen: a navigation bar whose title comes from the launching intent
 * and whose left button opens MineInfoActivity with the latest loaded contact data. The activity
 * registers as a NetWork observer for MineContactInfo in onCreate, sends that request on every
 * onResume and unregisters in onDestroy. A successful reply is parsed on the UI thread into
 * ContactDetailNewBean and stored in data. It is then used to cache the user's Chinese name and
 * evict the cached head image; a failure only closes the progress dialog. Baidu StatService page
 * timing is paired across onResume and onPause.
 */
package com.renrirex.commerceonline.navigation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;
import com.google.gson.Gson;
import com.velnevik.icolleague2.cmp.mine.activity.MineInfoActivity;
import com.velnevik.icolleague2.cmp.mine.service.request.MineContactInfo;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.DialogUtil;
import com.velnevik.icolleague2.utils.cmp.message.ContactDetailNewBean;
import com.velnevik.icolleague2.utils.net.NetWork;
import com.velnevik.icolleague2.utils.net.NetWorkCallback;
import com.velnevik.icolleague2.utils.net.NetWorkObserver;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import okhttp3.Request;
import okhttp3.Response;

/*
 * 我的  页面
 */
public class BlankAct extends BaseNaviBarActivity implements NetWorkCallback {
    // 〖UI　STUFF〗===========================================
    //navi_bar_left_btn 设置 我的 圆头像
    private TextView navi_bar_left_btn;




    // 点击头像进入个人信息页
    View.OnClickListener ocl = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(BlankAct.this, MineInfoActivity.class);
            // data is null until a MineContactInfo reply has succeeded, and is passed as it
            // stands.
            intent.putExtra("USER_INFO", data);
            startActivityForResult(intent, 123);

        }
    };


    // 〖LIVE DATA〗===========================================

    private String tabName;
    /**
     * Written only inside the UI-thread runnable in success, so click handlers on the UI thread
     * see a consistent value.
     */
    private ContactDetailNewBean.DataEntity data;



    @Override
    protected boolean setWindowOrientation() {
        return false;
    }

    @Override
    protected void getParentParas() {
        Intent intent = getIntent();
        // tabName serves as the bar title, the StatService page name and the operation log key; it
        // is null if the extra is missing.
        tabName = intent.getStringExtra("tabName");
    }

    @Override
    protected void initViewDataMgr() {

    }

    // Override ROOT_VIEW Leve UI function ==========================================

    @Override
    protected void findViews() {
        TextView tv_download_cancel_title = (TextView) this.findViewById(R.id.tv_navi_bar_title);
        this.findViewById(R.id.navi_bar_right_btn).setVisibility(View.GONE);
        this.navi_bar_left_btn = (TextView) this
                .findViewById(R.id.navi_bar_left_btn);
        navi_bar_left_btn.setVisibility(View.VISIBLE);
        tv_download_cancel_title.setText(tabName);
        navi_bar_left_btn.setBackgroundResource(R.drawable.bg_customer_btn);
        navi_bar_left_btn.setOnClickListener(ocl);

    }
    @Override
    protected int getLayoutId() {
        return R.layout.blank_activity;
    }
    @Override
    public boolean onlyLeftNaviButton() {
        return true;
    }

    @Override
    public String getWinTitle() {

        return null;
    }

    @Override
    public void setLeftButton(TextView textView) {
        // Unlike ocl, this opens MineInfoActivity at once when called, not on a click.
        textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_customer_btn));

        Intent intent = new Intent(BlankAct.this, MineInfoActivity.class);
        intent.putExtra("USER_INFO", data);
        startActivityForResult(intent, 123);
    }

    @Override
    public void setRightButton(TextView textView) {
    }

    @Override
    public boolean onlyTitle() {
        return false;
    }

    @Override
    protected void setViews() {

    }

    @Override
    protected void getShowData() {

    }

    @Override
    protected void setViewsShow() {

    }

    // Override System function ==========================================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and removed in onDestroy, so callbacks can arrive for the whole life of
        // the activity, including while it is paused.
        NetWorkObserver.getInstance().addObserver(this, MineContactInfo.class);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Resending on every resume refreshes the data after returning from MineInfoActivity or
        // another screen.
        String userId = CacheUtil.getInstance().getUserId();
        //接口1
        MineContactInfo mineInfo = new MineContactInfo(userId);
        NetWork.getInstance().sendRequest(mineInfo);

        // Must be matched by onPageEnd with the same tabName in onPause.
        StatService.onPageStart(this, tabName);
    }

    @Override
    protected void onDestroy() {
        NetWorkObserver.getInstance().removeObserver(this, MineContactInfo.class);
        super.onDestroy();
    }

    // etc function==========================================

    @Override
    protected void saveLog() {
        dbHelper.insertOperation(tabName, "", "");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, tabName);
    }

    @Override
    public void success(String json, Response response, Object... params) {
        try {
            Request original = response.request();
            // Replies with no request or an empty body are ignored without a message.
            if (original == null || TextUtils.isEmpty(json)) return;

            // Only replies whose request tag prints as MineContactInfo are handled; other requests
            // reaching this observer are skipped.
            if (TextUtils.equals(original.tag().toString(), "MineContactInfo")) {
                // Parsing and assignment run on the UI thread, so data changes on the same thread
                // that reads it in click handlers.
                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Gson gson = new Gson();
                            ContactDetailNewBean bean = gson.fromJson(json, ContactDetailNewBean.class);
                            if (bean != null && bean.success) {
                                data = bean.data;
                                initUserInfoData(data);
                            } else {
                                // A parsed reply with success false shows a toast; a parse
                                // exception below is only logged.
                                DialogUtil.showToast(BlankAct.this, "请求失败");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fail(int status, String error, Object... params) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // No message is shown on failure, and the screen keeps the previous data.
                DialogUtil.getInstance().cancelProgressDialog();
            }
        });

    }
    /**
     * Evicts the user's head image URL from both ImageLoader caches so the next display fetches it
     * again, and stores the user name in CacheUtil.
     */
    private void initUserInfoData(ContactDetailNewBean.DataEntity data) {
        //移除缓存
        String imageUriForClear = ConfigUtil.getInst().getDownloadContactHeadUrl(data.userId);
        CacheUtil.getInstance().setChineseName(data.userName);
        DiskCacheUtils.removeFromCache(imageUriForClear, ImageLoader.getInstance().getDiskCache());
        MemoryCacheUtils.removeFromCache(imageUriForClear, ImageLoader.getInstance().getMemoryCache());
    }
}
