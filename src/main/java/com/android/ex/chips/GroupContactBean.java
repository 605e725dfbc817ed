/*
 * Serializable response envelope holding a status, a message and a list of group entries.
 */
package com.android.ex.chips;

import java.io.Serializable;
import java.util.List;

public class GroupContactBean implements Serializable {
    public String status;
    public String msg;
    public List<GroupContactItemBean> data;
}
