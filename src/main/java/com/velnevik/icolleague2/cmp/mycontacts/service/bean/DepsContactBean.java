/*
 * Holds the parsed department members reply: a success flag and a message, then one department's
 * id and name with its members. Each member carries contact details, position, activeStatus, and
 * the fields pinYin, sortKey and showIndex.
 */
package com.velnevik.icolleague2.cmp.mycontacts.service.bean;

import java.util.List;

/**
 * Reply of the department members service.
 */
public class DepsContactBean {
    public boolean success;
    public String message;
    public DataEntity data;

    public static class DataEntity {
        public String deptId;
        public String deptName;
        public List<UserListEntity> userList;

        public static class UserListEntity {
            public String userId;
            public String userName;
            public String userCode;
            public String deptId;
            public String deptName;
            public String cellphone;
            public String email;
            public String position;
            public int activeStatus;
            public String pinYin;
            public String sortKey;
            public boolean showIndex;
        }
    }
}
