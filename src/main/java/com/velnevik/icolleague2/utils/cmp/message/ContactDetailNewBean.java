/*
 * Serializable response envelope: a success flag, a total count and one DataEntity of contact
 * details.
 */
package com.velnevik.icolleague2.utils.cmp.message;

import java.io.Serializable;

public class ContactDetailNewBean implements Serializable {
    public boolean success;
    public int total;
    public DataEntity data;

    /**
     * Contact profile fields, with statuses kept as raw ints rather than enums.
     */
    public static class DataEntity implements Serializable {
        public String userId;
        public String userCode;
        public String userName;
        public String sex;
        public String cellphone;
        public String email;
        public String innerNo;
        public String birthday;
        public String msn;
        public String qq;
        public String familyPhone;
        public String familyAddress;
        public String officeAddress;
        public String home_address;
        public String teamNo;
        public String deptId;
        public String deptName;
        public String jobNo;
        public String fax;
        public String joyNo;
        public String pinYin;
        public String fdOrder;
        public int userStatus;
        public int friendStatus;
        public int contactStatus;
        public String fixNo;
        /**
         * Kept as a long, the same type as lastAction in ChatMemberVo.
         */
        public long lastAction;
        /**
         * Raw int; ActiveStatus uses 0 for OUT and 1 for NORMAL.
         */
        public int activeStatus;
        public String sortKey;
    }
}
