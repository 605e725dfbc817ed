/*
 * Gson-shaped login reply. The top level only wraps data, which holds the status, token, home-page
 * switch, message and device checks. DeviceBingBean is a separate nested class referenced from
 * DataBean, not declared inside it. Unlike the authority beans, none of these classes is
 * Serializable.
 */
package com.renrirex.commerceonline.bean;

/**
 * Gson bean of the commerce login answer: status "1" = success, token, home-page switch,
 * message and the device binding checks (each a JSON text with a status).
 */
public class LoginBean {

    /**
     * A reply without data leaves this null, so check getData before reading any field.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * All values are Strings, including status and homeShow, so compare them as text.
         */
        private String status;
        private String token;
        private String homeShow;
        private String msg;
        private DeviceBingBean deviceBing;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getHomeShow() {
            return homeShow;
        }

        public void setHomeShow(String homeShow) {
            this.homeShow = homeShow;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public DeviceBingBean getDeviceBing() {
            return deviceBing;
        }

        public void setDeviceBing(DeviceBingBean deviceBing) {
            this.deviceBing = deviceBing;
        }
    }

    public static class DeviceBingBean {
        /**
         * No parsing happens here; callers decode each text themselves.
         */
        private String checkDeviceIsBing;
        private String checkBingDeviceupperLimit;

        public String getCheckDeviceIsBing() {
            return checkDeviceIsBing;
        }

        public void setCheckDeviceIsBing(String checkDeviceIsBing) {
            this.checkDeviceIsBing = checkDeviceIsBing;
        }

        public String getCheckBingDeviceupperLimit() {
            return checkBingDeviceupperLimit;
        }

        public void setCheckBingDeviceupperLimit(String checkBingDeviceupperLimit) {
            this.checkBingDeviceupperLimit = checkBingDeviceupperLimit;
        }
    }
}
