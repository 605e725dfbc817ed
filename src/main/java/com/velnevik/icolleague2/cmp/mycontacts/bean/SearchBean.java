package com.velnevik.icolleague2.cmp.mycontacts.bean;

import java.io.Serializable;

/**
 * A row of the contact search: a person (searchType COMMON_USE or DEPARTMENT) or a chat (GROUP or
 * DISCUSS, with the chat id in userId); isfrist marks the first row of its section.
 */
public class SearchBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public String userId;
    public String userName;
    public String userCode;
    public String deptId;
    public String deptName;
    public String cellphone;
    public String email;
    public int activeStatus;
    public int searchType;
    public Boolean isfrist;
}
