/*
 * Contract for the XiaoYu meeting integration: SDK and parameter setup from a Context, an Intent
 * for inviting members, a notice dialog for a meeting number, calling a meeting by id without
 * login, creating a meeting from a name, a subject and a mutePhoneCall flag, and a check that the
 * service is configured.
 */
package com.velnevik.icolleague2.utils.cmp.xiaoyu;

import android.content.Context;
import android.content.Intent;

public interface ICXiaoYuController {
    /**
     * 获取小鱼邀请成员界面Intent
     * @return
     */
    public Intent getXiaoYuInviteMmembersIntent(Context context);

    public void initXiaoYuSDK(Context context);

    public void initXiaoYuParams(Context context);

    public void onShowMeetingNoticeDialog(final Context context, final String meetingNo);

    public void onCallMeetingByNoLogin(final Context context, final String meetingId);

    /**
     * 根据传入的参数创建会议
     * @param context
     * @param meetingName
     * @param meetingSubject
     */
    public void onCreateMeeting(Context context, String meetingName, String meetingSubject, boolean mutePhoneCall);

    /**
     * 是否已配置小鱼服务
     * @return
     */
    boolean hasConfigXiaoYuService();
}
