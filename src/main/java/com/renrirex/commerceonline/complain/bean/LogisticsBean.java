/*
 * Maps a shipment-tracking reply in two levels: status and msg describe the call, and data holds
 * the waybill number, a message, a state and a list of tracking steps. The outer msg and the inner
 * message are separate fields, so a check on the tracking result must read data.getMessage(). Each
 * step carries time, ftime and context text. Values are only stored, and the steps keep the order
 * they were filled in.
 */
package com.renrirex.commerceonline.complain.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Tracking of a sample shipment: waybill number nu, message "ok" when found, and the steps.
 */
public class LogisticsBean implements Serializable {
    private String status;
    private String msg;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private String nu;
        private String message;
        /**
         * state is plain text and is not interpreted anywhere in this class.
         */
        private String state;
        /**
         * This inner data shares its name with the outer data field, so the steps are reached as
         * getData().getData().
         */
        private List<ItemBean> data;

        public String getNu() {
            return nu;
        }

        public void setNu(String nu) {
            this.nu = nu;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public List<ItemBean> getData() {
            return data;
        }

        public void setData(List<ItemBean> data) {
            this.data = data;
        }

        /**
         * One tracking step; time and ftime are both text, and neither is parsed here.
         */
        public static class ItemBean implements Serializable {
            private String time;
            private String ftime;
            private String context;

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getFtime() {
                return ftime;
            }

            public void setFtime(String ftime) {
                this.ftime = ftime;
            }

            public String getContext() {
                return context;
            }

            public void setContext(String context) {
                this.context = context;
            }
        }
    }
}
