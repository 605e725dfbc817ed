/*
 * Exposes the personal module through one lazily created shared instance. It opens the collection
 * screen and sends profile and version-check requests through the shared NetWork client. Version
 * update work goes to ICUpdateUtil. getUserInfo parses the profile reply with Gson; on success it
 * caches the user's name and rebuilds a watermark image from two theme colours.
 */
package com.velnevik.icolleague2.cmp.mine.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.velnevik.icolleague2.cmp.mine.R;
import com.velnevik.icolleague2.cmp.mine.activity.MineCollectionActivity;
import com.velnevik.icolleague2.cmp.mine.service.request.CheckUpdateRequst;
import com.velnevik.icolleague2.cmp.mine.service.request.MineContactInfo;
import com.velnevik.icolleague2.cmp.mine.util.ICUpdateUtil;
import com.velnevik.icolleague2.utils.BitmapUtil;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.cmp.message.ContactDetailNewBean;
import com.velnevik.icolleague2.utils.cmp.mine.IMineController;
import com.velnevik.icolleague2.utils.context.ICContext;
import com.velnevik.icolleague2.utils.net.NetWork;
import com.velnevik.icolleague2.utils.net.NetWorkCallback;

import okhttp3.Response;

/*
 个人模块对外暴露的接口.
 */
public class ICMineController implements IMineController {

    /**
     * The single shared instance, created by the first getInstance call.
     */
    private static ICMineController controller;

    private ICMineController() {

    }

    /**
     * synchronized so that two threads calling at the same time cannot both see null and build
     * separate instances.
     */
    public static synchronized ICMineController getInstance() {
        if (controller == null) {
            controller = new ICMineController();
        }
        return controller;
    }

    @Override
    public void openMineSetActivity() {

    }

    @Override
    public void openMyCollectionActivity(Context context) {
        // A null context falls back to the application context held by ICContext.
        if (context == null) {
            context = ICContext.getInstance().getAndroidContext();
        }
        Intent collectionIntent = new Intent(context, MineCollectionActivity.class);
        // Starting an activity from a non-Activity context, such as the application context,
        // requires FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            collectionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(collectionIntent);
    }

    /**
     * Uses the one-argument sendRequest, so neither reply is handled in this method.
     */
    @Override
    public void updateMineInfo() {
        //请求个人信息
        NetWork.getInstance().sendRequest(new MineContactInfo(CacheUtil.getInstance().getUserId()));
        //请求检查是否更新版本
        NetWork.getInstance().sendRequest(new CheckUpdateRequst(ICContext.getInstance().getAndroidContext()));
    }


    @Override
    public void getUserInfo() {

        // Fetches the profile for the cached user id; the callback below parses the reply.
        NetWork.getInstance().sendRequest(new MineContactInfo(CacheUtil.getInstance().getUserId()), new NetWorkCallback() {
            @Override
            public void success(String result, Response response, Object... obj) {

                ContactDetailNewBean bean;
                try {
                    bean = new Gson().fromJson(result, ContactDetailNewBean.class);
                    // Only a non-null bean with its success flag set changes the cache. A reply
                    // Gson cannot parse, or a null data field, throws and is caught below, so the
                    // cache keeps its old value.
                    if (bean != null && bean.success) {
                        CacheUtil.getInstance().setChineseName(bean.data.userName);
                        // Runs after the name is cached and passes the background and dialog_gray
                        // colours from the module resources.
                        BitmapUtil.saveWaterMarkImage(ICContext.getInstance().getAndroidContext(), ICContext.getInstance().getAndroidContext().getResources().getColor(R.color.background), ICContext.getInstance().getAndroidContext().getResources().getColor(R.color.dialog_gray));
                    }
                } catch (Exception e) {

                }
            }

            // Failures are ignored, so the cached name keeps its previous value.
            @Override
            public void fail(int statusCode, String errorResponse, Object... object) {

            }
        });
    }

    /**
     * 发送版本更新的请求
     */
    @Override
    public void sendUpdateRequest() {
        // Delegates to ICUpdateUtil, whose reply handling may show the update dialog.
        ICUpdateUtil.sendUpdateRequest();
    }

    @Override
    public void cancelUpdateDialog() {
        // Dismisses and forgets the update dialog if ICUpdateUtil holds one.
        ICUpdateUtil.cancelDialog();
    }


    @Override
    public void logout() {

    }
}
