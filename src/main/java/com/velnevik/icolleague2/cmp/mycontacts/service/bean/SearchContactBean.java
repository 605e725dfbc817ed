/*
 * Holds the parsed search reply: a success flag, a message and a flat list of matching people,
 * each with id, code, department, contact details, position and activeStatus.
 */
package com.velnevik.icolleague2.cmp.mycontacts.service.bean;

import java.util.List;

/**
 * Reply of the company-wide contact search.
 */
public class SearchContactBean {
    public boolean success;
    public String message;
    public List<DataEntity> data;

    public static class DataEntity {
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
