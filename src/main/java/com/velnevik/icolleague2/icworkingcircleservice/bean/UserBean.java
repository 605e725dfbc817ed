package com.velnevik.icolleague2.icworkingcircleservice.bean;

import java.io.Serializable;

/**
 * A user named in a message (@ or an activity answer).
 */
public class UserBean implements Serializable {
    public int auserId;
    public String auserName;
    public int userId;
    public String userName;
}
