package com.velnevik.icolleague2.cmp.mycontacts.service.bean;

import java.util.ArrayList;

/**
 * Reply of the company contact tree service: one department level with its sub-departments and
 * its members. The client adds the level's title, member total, the combined list (departments
 * first) and the state of its row in the trail of opened levels (showArrow, expand).
 */
public class ContactsListNewBean {
    public boolean success;
    public String message;
    public String title;
    public int total;
    public boolean showArrow;
    public boolean expand;
    public ContactEntity data;

    public static class ContactEntity {
        public ArrayList<DeptListEntity> deptList;
        public ArrayList<UserListEntity> userList;
        public ArrayList<ContactList> contactList;

        /**
         * An entry of a level: a department or a member.
         */
        public interface ContactList {
        }

        public static class DeptListEntity implements ContactList {
            public String deptId;
            public String deptName;
            public int memberSize;
        }

        public static class UserListEntity implements ContactList {
            public String userId;
            public String userName;
            public String userCode;
            public String deptId;
            public String deptName;
            public String cellphone;
            public String email;
            public String position;
            public int activeStatus;
        }
    }
}
