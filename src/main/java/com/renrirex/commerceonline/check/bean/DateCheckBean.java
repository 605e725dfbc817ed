/*
 * Holds a reply of status, message and a data object with a refresh flag and the month's check
 * entries. CalendarCard reads this bean back from the text kept under the HcCheck preference. It
 * marks each entry whose date and problem are set and whose trimmed problem is longer than one
 * character.
 */
package com.renrirex.commerceonline.check.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Spot checks of a month (queryHcdjMainInfo): per check day (yyyyMMdd) its problem text; refreshFlag "1" = price refresh on.
 */
public class DateCheckBean implements Serializable {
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
        /**
         * Held as text; the calendar card does not read it.
         */
        private String refreshFlag;
        private List<ListMainBean> listMain;

        public String getRefreshFlag() {
            return refreshFlag;
        }

        public void setRefreshFlag(String refreshFlag) {
            this.refreshFlag = refreshFlag;
        }

        public List<ListMainBean> getListMain() {
            return listMain;
        }

        public void setListMain(List<ListMainBean> listMain) {
            this.listMain = listMain;
        }

        public static class ListMainBean implements Serializable {
            /**
             * Trimmed and compared with CustomDate.toKey, so it must be zero-padded yyyyMMdd for
             * the day to be marked.
             */
            private String checkDate;
            /**
             * Needs more than one character after trimming to mark the day. For example, " a "
             * trims to "a", which has length 1, so that day is not marked.
             */
            private String checkProblem;

            public String getCheckDate() {
                return checkDate;
            }

            public void setCheckDate(String checkDate) {
                this.checkDate = checkDate;
            }

            public String getCheckProblem() {
                return checkProblem;
            }

            public void setCheckProblem(String checkProblem) {
                this.checkProblem = checkProblem;
            }
        }
    }
}
