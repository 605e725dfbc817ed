/*
 * Declares personal-info actions: logout, loading and updating user info, sending an update
 * request, closing its dialog, and opening collection and settings screens.
 */
package com.velnevik.icolleague2.utils.cmp.mine;

import android.content.Context;

/**
 * 个人信息的操作抽象类
 */
public interface IMineController {

    void logout();

    void getUserInfo();

    void updateMineInfo();

    void openMyCollectionActivity(Context content);

    void openMineSetActivity();

    void sendUpdateRequest();

    void cancelUpdateDialog();
}
