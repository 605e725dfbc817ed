/*
 * Provides the single shared implementation of IMyContactsController, which hands out Intents for
 * the contacts screens: local contacts, search, member choosing, transmit, contact detail and add
 * colleague. Callers get the object through getInstance. Each Intent-returning method builds a new
 * explicit Intent from the given Context or Activity and the target activity class, adds no
 * extras, and leaves launching it to the caller. The only state the singleton keeps is its own
 * instance reference, so the builders can be called in any order.
 */
package com.velnevik.icolleague2.cmp.mycontacts.controller.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.velnevik.icolleague2.cmp.mycontacts.activity.AddColleagueActivity;
import com.velnevik.icolleague2.cmp.mycontacts.activity.ChoseMemberActivity;
import com.velnevik.icolleague2.cmp.mycontacts.activity.ContactsDetailActivity;
import com.velnevik.icolleague2.cmp.mycontacts.activity.LocalContactsActivity;
import com.velnevik.icolleague2.cmp.mycontacts.activity.SearchContactsActivity;
import com.velnevik.icolleague2.cmp.mycontacts.activity.TransmitContactsActivity;
import com.velnevik.icolleague2.cmp.mycontacts.bean.SearchBean;
import com.velnevik.icolleague2.utils.cmp.message.ChatRoomVo;
import com.velnevik.icolleague2.utils.cmp.mycontacts.IMyContactsController;

/**
 * 关于我的好友的界面接口
 */
public class ICMyContactsController implements IMyContactsController {
    /**
     * Created lazily on the first getInstance call and then reused for the rest of the process.
     */
    private static ICMyContactsController instance;

    /**
     * Private so that getInstance is the only way to get an instance.
     */
    private ICMyContactsController() {
    }

    /**
     * synchronized makes the null check and the creation one step, so two threads making the first
     * call together cannot create two instances.
     */
    public static synchronized ICMyContactsController getInstance() {
        if (instance == null) {
            instance = new ICMyContactsController();
        }
        return instance;
    }

    /**
     * 获取本地联系人页面Intent
     *
     * @param context
     * @return
     */
    @Override
    public Intent getLocalContactsIntent(Context context) {
        // A fresh Intent on every call; nothing is cached between calls, so extras a caller adds
        // do not leak into later Intents.
        return new Intent(context, LocalContactsActivity.class);
    }

    /**
     * 获取搜索页面Intent
     *
     * @param context
     * @return
     */
    @Override
    public Intent getSearchActivityIntent(Context context) {
        return new Intent(context, SearchContactsActivity.class);
    }

    /**
     * 获取选择联系人界面Intent
     *
     * @param activity
     * @return
     */
    @Override
    public Intent getChoiceContactsActivity(Activity activity) {
        // Unlike the Context-based builders this one takes an Activity, but the Intent is built
        // the same way, with no extras set.
        return new Intent(activity, ChoseMemberActivity.class);
    }

    @Override
    public Intent getTransmitActivity(Activity activity) {
        return new Intent(activity, TransmitContactsActivity.class);
    }

    /**
     * 打开联系人详情界面
     *
     * @param activity
     * @param contactId 联系人Id
     */
    @Override
    public void openContactDetailActivity(Activity activity, String contactId) {

    }

    /**
     * 打开部门详情界面
     *
     * @param intent
     */
    @Override
    public void openDepartmentActivity(Intent intent) {

    }

    @Override
    public Intent getContactActivity(Activity activity) {
        return new Intent(activity, ContactsDetailActivity.class);
    }

    @Override
    public Intent getAddFriendActivity(Activity activity) {
        return new Intent(activity, AddColleagueActivity.class);
    }

    private SearchBean convertDataByChatVo(ChatRoomVo chatVo, Boolean isFristSearchType) {
        SearchBean searchBean = new SearchBean();
        searchBean.userId = chatVo.getChatId();
        searchBean.cellphone = "";
        searchBean.userName = chatVo.getTitle();
        searchBean.deptName = "";
        searchBean.deptId = "";
        searchBean.searchType = 3;
        searchBean.isfrist = isFristSearchType;
        return searchBean;
    }


    @Override
    public void refreshContactNum() {
    }

    @Override
    public Intent getFriendVerifyIntent(Context context) {
        return null;
    }
}
