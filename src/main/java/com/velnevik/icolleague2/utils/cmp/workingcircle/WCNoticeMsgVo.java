/*
 * Serializable record for one working-circle notice; its fields are public and read or written
 * directly, with read and verify held as ints.
 */
package com.velnevik.icolleague2.utils.cmp.workingcircle;

import java.io.Serializable;

public class WCNoticeMsgVo implements Serializable {
    public int createBy;
    public int read;
    public int id;
    public int verify;
    public String title;
    public String content;
    public String type;
    public String messageId;
    //当前缓存id
    public long msgId;
    //当前缓存消息时间
    public long date;
    public String chatId;
    //当前工作圈id
    public int wcId;
    //当前工作圈名称
    public String wcName;

    public int noticeCount;
}
