/*
 * Contract for the contacts module. Most methods build an Intent for a contacts screen (search,
 * contact list, choice, transmit, add friend, friend verify, local contacts) and leave starting it
 * to the caller. The rest open the detail or department screens directly or refresh the contact
 * count.
 */
package com.velnevik.icolleague2.utils.cmp.mycontacts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 我的联系人模块操作抽象类
 */
public interface IMyContactsController {

    void openContactDetailActivity(Activity context, String userid);

    void openDepartmentActivity(Intent intent);

    Intent getSearchActivityIntent(Context context);

    Intent getContactActivity(Activity context);

    void refreshContactNum();

    Intent getChoiceContactsActivity(Activity context);

    /**
     * 获取转发联系人的Intent
     *
     * @param context
     * @return
     */
    Intent getTransmitActivity(Activity context);

    Intent getAddFriendActivity(Activity context);

    Intent getFriendVerifyIntent(Context context);

    Intent getLocalContactsIntent(Context context);
}
