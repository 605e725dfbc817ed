/*
 * Holds the reply of a contract-complaint query as plain get/set fields: status and msg describe
 * the call, and data carries one header record plus a list of item records. Nothing is computed or
 * checked, so every field stays null until a deserializer or caller sets it. The items are the
 * part that is edited and sent back, each carrying its own complaintContent next to the order data
 * it refers to. All nested types are Serializable, so the whole tree can be serialized together
 * when the list implementation is serializable too.
 */
package com.renrirex.commerceonline.complain.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of queryComplaintMainByUuid: the contract complaint and its items; the items are posted back (saveContractInfo) with the edited complaintContent.
 */
public class ComplainHetongDetail implements Serializable {
    /**
     * status is a String, so any check against a success code must be a string comparison, not a
     * numeric one.
     */
    private String status;
    private String msg;
    /**
     * data stays null until set; a caller reading the header or the items must check it first.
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

    /**
     * Groups the single complaint header with its line items; nothing links the two except sitting
     * in the same object.
     */
    public static class DataBean implements Serializable {
        private ContractComplaintMainBean contractComplaintMain;
        /**
         * listItems may be null or empty, and getListItems returns the stored list itself, so
         * edits made through it change this object.
         */
        private List<ListItemsBean> listItems;

        public ContractComplaintMainBean getContractComplaintMain() {
            return contractComplaintMain;
        }

        public void setContractComplaintMain(ContractComplaintMainBean contractComplaintMain) {
            this.contractComplaintMain = contractComplaintMain;
        }

        public List<ListItemsBean> getListItems() {
            return listItems;
        }

        public void setListItems(List<ListItemsBean> listItems) {
            this.listItems = listItems;
        }

        /**
         * The complaint header; all its values are kept as text, and proposeTime is never parsed
         * here.
         */
        public static class ContractComplaintMainBean implements Serializable {
            /**
             * contractMainUuid names the header; each item carries its own separate uuid.
             */
            private String contractMainUuid;
            private String finUserName;
            private String finUserNum;
            private String contactName;
            private String contactInformation;
            private String proposeTime;

            public String getContractMainUuid() {
                return contractMainUuid;
            }

            public void setContractMainUuid(String contractMainUuid) {
                this.contractMainUuid = contractMainUuid;
            }

            public String getFinUserName() {
                return finUserName;
            }

            public void setFinUserName(String finUserName) {
                this.finUserName = finUserName;
            }

            public String getFinUserNum() {
                return finUserNum;
            }

            public void setFinUserNum(String finUserNum) {
                this.finUserNum = finUserNum;
            }

            public String getContactName() {
                return contactName;
            }

            public void setContactName(String contactName) {
                this.contactName = contactName;
            }

            public String getContactInformation() {
                return contactInformation;
            }

            public void setContactInformation(String contactInformation) {
                this.contactInformation = contactInformation;
            }

            public String getProposeTime() {
                return proposeTime;
            }

            public void setProposeTime(String proposeTime) {
                this.proposeTime = proposeTime;
            }
        }

        /**
         * One complaint item; orderWeight and deliveryDate are text, so any arithmetic or ordering
         * on them needs parsing first.
         */
        public static class ListItemsBean implements Serializable {
            private String uuid;
            private String orderNum;
            private String prodName;
            private String orderWeight;
            private String deliveryDate;
            /**
             * complaintContent belongs to a single item, so setting it on one item leaves the
             * others unchanged.
             */
            private String complaintContent;

            public String getUuid() {
                return uuid;
            }

            public void setUuid(String uuid) {
                this.uuid = uuid;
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

            public String getComplaintContent() {
                return complaintContent;
            }

            /**
             * This setter is how edited text gets into an item before the list is posted back.
             */
            public void setComplaintContent(String complaintContent) {
                this.complaintContent = complaintContent;
            }
        }
    }
}
