/*
 * Serializable record of one recent recipient, stored per sender by ICEmailDbUtil; groupCheck,
 * label, sortKey and showIndex are not columns of that table.
 */
package com.android.ex.chips;

import java.io.Serializable;

public class LocalContactBean implements Serializable {

    public long id;
    public String sender;
    public String receiveMail;
    public String receiveName;
    public String photoPath;
    public String pinyin;
    public long createTime;
    public long dataId;
    public long nameSouce;
    public long contactid;
    public long photoid;
    public boolean groupCheck;
    public int type;
    public String label;
    public String sortKey;
    public boolean showIndex;
}
