/*
 * Reply wrapper holding status and msg beside a nested DataBean with two integer counts. Both
 * classes are Serializable, so the whole reply can be put into a Bundle or Intent extra.
 */
package com.renrirex.commerceonline.supplychain.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Counts of the inventory warnings (getWarnningCount) shown as badges.
 */
public class BadgeBean implements Serializable {
    private String status;
    private String msg;
    /**
     * Null until set; callers must check it before reading the counts.
     */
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
         * Both counts are int, so a reply that omits one leaves it at 0, the same as a real zero.
         */
        private int lowStockWarnsCount;
        private int warningListCount;

        public int getLowStockWarnsCount() {
            return lowStockWarnsCount;
        }

        public void setLowStockWarnsCount(int lowStockWarnsCount) {
            this.lowStockWarnsCount = lowStockWarnsCount;
        }

        public int getWarningListCount() {
            return warningListCount;
        }

        public void setWarningListCount(int warningListCount) {
            this.warningListCount = warningListCount;
        }
    }
}
