/*
 * Holds a response whose data is a list of entries, unlike the single payload objects of
 * ComplainBean and ComplainContractBean. Each entry gives a status, a uuid, two user fields, a
 * proposer name and a time, all as strings. Nothing is parsed or checked, and every field is null
 * until set.
 */
package com.renrirex.commerceonline.complain.bean;

import java.util.List;

public class ComplainHetongBean {

    private String status;
    private String msg;
    /**
     * List payload; an empty list and null both mean no entries, but only null makes a direct loop
     * over getData() throw NullPointerException.
     */
    private List<DataBean> data;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Status kept as text; no set of allowed values is enforced here.
         */
        private String contractComplaintStatus;
        private String contractMainUuid;
        private String finUserName;
        private String finUserNum;
        private String proposeName;
        private String proposeTime;

        public String getContractComplaintStatus() {
            return contractComplaintStatus;
        }

        public void setContractComplaintStatus(String contractComplaintStatus) {
            this.contractComplaintStatus = contractComplaintStatus;
        }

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

        public String getProposeName() {
            return proposeName;
        }

        public void setProposeName(String proposeName) {
            this.proposeName = proposeName;
        }

        public String getProposeTime() {
            return proposeTime;
        }

        public void setProposeTime(String proposeTime) {
            this.proposeTime = proposeTime;
        }
    }
}
