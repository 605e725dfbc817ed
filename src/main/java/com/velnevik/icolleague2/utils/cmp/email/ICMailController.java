/*
 * Declares mail screen entry points: open the list or main view, log in with stored or given
 * credentials reporting through ICLoginCallback, and handle session timeout.
 */
package com.velnevik.icolleague2.utils.cmp.email;

import android.app.Activity;
import android.content.Context;

import com.velnevik.icolleague2.utils.cmp.ICLoginCallback;

/**
 * @Description: 邮箱接口类
 **/

public interface ICMailController {
    /**
     * 开启邮件界面
     */
    public void openMailListActivity(final Context activity);

    public void loginEmail(Context context);

    public void loginEmail(Context context, String account, String password, ICLoginCallback mLoginCallback);

    public void openEmailMain(Context context);

    /**
     * 超时登录
     */
    public void sessionTimeOut(Activity activity);
}
