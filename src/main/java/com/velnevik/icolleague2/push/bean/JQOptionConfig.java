/*
 * Plain holder for the notification launch layout ID and the consultation-message observer, both
 * set by direct field assignment.
 */
package com.velnevik.icolleague2.push.bean;

import com.velnevik.icolleague2.push.JQPushObserver;

public class JQOptionConfig {

    /** 点击通知栏时，APP的启动页面layoutID,默认为空，打开主界面 **/
    public String launchLayoutID;
    /** 咨询消息监听者 */
    public JQPushObserver jqPushObserver;

}
