package com.velnevik.icolleague2.icworkingcircleservice.bean;

/**
 * Reply of the user's contact details (MineContactInfo); data.userCode is the user's code.
 */
public class MineBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String userCode;
        private String userName;

        public String getUserCode() {
            return userCode;
        }

        public String getUserName() {
            return userName;
        }
    }
}
