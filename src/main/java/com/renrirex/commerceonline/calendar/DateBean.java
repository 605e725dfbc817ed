/*
 * Carries a status, message and a list of day entries, each pairing a day string with its status
 * string, and nothing here parses or checks either value. The outer bean and its entries are
 * Serializable, so the list can travel as one object.
 */
package com.renrirex.commerceonline.calendar;

import java.io.Serializable;
import java.util.List;

/**
 * Marked days of the EVI calendar (getCalendarStatusList): day and its status.
 */
public class DateBean implements Serializable {
    private String status;
    private String msg;
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * Kept as the raw string received; its format is not checked here.
         */
        private String date;
        private String dateStatus;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getDateStatus() {
            return dateStatus;
        }

        public void setDateStatus(String dateStatus) {
            this.dateStatus = dateStatus;
        }
    }
}
