/*
 * Serializable group entry with its id, name and member list; groupCheck starts false, so a new
 * entry begins unchecked.
 */
package com.android.ex.chips;

import java.io.Serializable;
import java.util.List;

public class GroupContactItemBean implements Serializable {
    public Boolean groupCheck = false;
    public String status;
    public String msg;
    public String groupId;
    public String groupName;
    public String workNumber;
    public String englishFirstName;
    public List<GroupContactItemTwoBean> dataList;
}
