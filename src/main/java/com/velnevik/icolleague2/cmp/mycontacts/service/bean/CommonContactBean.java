/*
 * Plain data holder for a contact list result: a success flag, a message, a total count and a list
 * of contact entries. Each entry carries identity, department, contact numbers, status values and
 * fields for sorting and index display.
 */
package com.velnevik.icolleague2.cmp.mycontacts.service.bean;

import java.util.List;

public class CommonContactBean {

    /**
     * success : true
     * message : 操作成功
     * total : 0
     */

    public boolean success;
    public String message;
    /**
     * Kept apart from data; nothing here ties total to the size of data.
     */
    public int total;
    public List<CommonContactEntity> data;

    public static class CommonContactEntity{
        /**
         * activeStatus : 1
         * friendStatus : 1
         * sex : M
         * userName : 测试001
         */

        public int activeStatus;
        public String cellphone;
        public String deptId;
        public String deptName;
        public String email;
        public String fixNo;
        public int friendStatus;
        public String position;
        public String sex;
        public String userId;
        public String userName;
        public long lastAction;

        public int userStatus;
        public String userCode;
        public String pinYin;
        public String sortKey;
        public boolean showIndex;


    }
}
