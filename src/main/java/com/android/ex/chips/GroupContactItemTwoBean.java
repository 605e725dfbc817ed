/*
 * Serializable group member record with its ids, name, email, source and the id of the group it
 * belongs to.
 */
package com.android.ex.chips;

import java.io.Serializable;

public class GroupContactItemTwoBean implements Serializable {
    public String status;
    public String id;
    public String userId;
    public String name;
    public String email;
    public String source;
    public String groupId;
    public String englishFirstName;
}
