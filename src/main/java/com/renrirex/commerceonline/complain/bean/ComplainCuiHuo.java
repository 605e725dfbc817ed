/*
 * Plain holder for a list of contract items. Each item carries its order details as strings plus a
 * select flag, which the item adapter shows as a check mark and flips on tap.
 */
package com.renrirex.commerceonline.complain.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Contract items of queryContractListByMainUuid offered for expediting; select marks the rows to send.
 */
public class ComplainCuiHuo implements Serializable {
    private String status;
    private String msg;
    /**
     * This list can go straight to an adapter's setList. The adapters keep it by reference, so
     * selection changes land on these same beans.
     */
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
        private String contractNum;
        private String orderNum;
        private String prodName;
        /**
         * Weight and date are kept as text and shown unchanged; no parsing happens here.
         */
        private String orderWeight;
        private String deliveryDate;
        private String finUserName;
        /**
         * Starts false. It is not transient, so a serialized copy keeps the current choice.
         */
        private boolean select;

        public String getContractNum() {
            return contractNum;
        }

        public void setContractNum(String contractNum) {
            this.contractNum = contractNum;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }

        public String getProdName() {
            return prodName;
        }

        public void setProdName(String prodName) {
            this.prodName = prodName;
        }

        public String getOrderWeight() {
            return orderWeight;
        }

        public void setOrderWeight(String orderWeight) {
            this.orderWeight = orderWeight;
        }

        public String getDeliveryDate() {
            return deliveryDate;
        }

        public void setDeliveryDate(String deliveryDate) {
            this.deliveryDate = deliveryDate;
        }

        public String getFinUserName() {
            return finUserName;
        }

        public void setFinUserName(String finUserName) {
            this.finUserName = finUserName;
        }

        /**
         * Read when a row is bound, to set its check mark.
         */
        public boolean isSelect() {
            return select;
        }

        /**
         * Changing this alone does not redraw a row; the adapter also sets the CheckedTextView
         * itself.
         */
        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
