package com.velnevik.icolleague2.utils.cmp.email;

import android.content.Context;

import java.util.List;

/**
 * @Description: 邮箱对外接口
 **/

public interface ICEmailController {

    /**
     * 获取邮件箱未读数目
     */
    public void getMessageCount(final Context context, final ICEmailUnReadNumCallback icCallBack);

    /**
     * 判断邮箱是否已绑定
     */
    public boolean hasBindEmail(Context context);

    /**
     * 清除邮箱 帐号
     */
    public void clearEmailAccount(Context context);

    /**
     * 退出时清除清除邮箱 帐号
     */
    public void clearAllEmailAccount(Context context);

    /**
     * 发送邮件
     */
    public void sendEmail(final Context context,
                          final String title,
                          final String content,
                          final String[] to,
                          final String[] CC,
                          final String[] BCC,
                          final List<String> attachmentUrls);
}
