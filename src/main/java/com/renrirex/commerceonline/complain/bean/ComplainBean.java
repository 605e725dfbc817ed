/*
 * Holds one complaint-list response as plain data: a status and msg pair plus a data object that
 * splits complaint records into two lists, listDoing and listNew. Nothing here parses, validates
 * or computes anything, so every value, including times and order numbers, stays a String exactly
 * as it was set. The two list element types carry the same sixteen fields but are separate
 * classes, so a record cannot move from one list to the other without being copied field by field.
 * Getters and setters follow JavaBeans naming, so property-based tools see property names equal to
 * the field names.
 */
package com.renrirex.commerceonline.complain.bean;

import java.util.List;

/**
 * Response envelope whose fields all start null; a chained read such as getData().getListDoing()
 * throws NullPointerException unless each level has been set, so callers check data before going
 * deeper.
 */
public class ComplainBean {

    /**
     * Status is stored as text and never compared inside this class, so deciding whether a
     * response succeeded is left entirely to the caller.
     */
    private String status;
    /**
     * Message text returned next to the status; stored and returned unchanged, null included.
     */
    private String msg;
    /**
     * Single payload object rather than a list; it stays null until setData runs.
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
     * Payload with two independent lists; either may be null or empty, neither is derived from the
     * other, and a complaint may appear in both since nothing here checks for duplicates.
     */
    public static class DataBean {
        /**
         * The getter returns this same list reference, not a copy, so adding or removing items
         * through the returned list changes the bean itself.
         */
        private List<ListDoingBean> listDoing;
        /**
         * Typed with ListNewBean, so a List<ListDoingBean> cannot be passed to setListNew even
         * though the element fields match one for one.
         */
        private List<ListNewBean> listNew;

        public List<ListDoingBean> getListDoing() {
            return listDoing;
        }

        /**
         * Keeps the caller's reference without copying or a null check, so later changes to the
         * caller's list show through getListDoing.
         */
        public void setListDoing(List<ListDoingBean> listDoing) {
            this.listDoing = listDoing;
        }

        public List<ListNewBean> getListNew() {
            return listNew;
        }

        /**
         * Same contract as setListDoing: the reference is stored as is and null is accepted.
         */
        public void setListNew(List<ListNewBean> listNew) {
            this.listNew = listNew;
        }

        /**
         * One record of listDoing; each field is a String that starts null and changes only
         * through its setter, with no cross-field checks.
         */
        public static class ListDoingBean {
            /**
             * proposerName :
             * uuid :
             * complaintId :
             * complaintStatus :
             * proposeCompanyCode :
             * proposeCompanyName :
             * complaintTypeCode :
             * complaintTypeName :
             * proposeTime :
             * orderNum :
             * complaintProblem :
             * complaintBrief :
             * proposerId :
             * complainFrom :
             * sendMail :
             * mailUuid :
             */

            private String proposerName;
            /**
             * uuid and complaintId are two separate identifier strings; this class neither links
             * them nor checks uniqueness, so two records may carry the same values.
             */
            private String uuid;
            private String complaintId;
            private String complaintStatus;
            private String proposeCompanyCode;
            private String proposeCompanyName;
            private String complaintTypeCode;
            private String complaintTypeName;
            /**
             * Time kept as text with no enforced format; sorting or comparing records by time
             * needs parsing by the caller, and plain string order matches time order only when
             * every value uses one fixed-width layout.
             */
            private String proposeTime;
            /**
             * Held as a String, so leading zeros survive and no numeric range or overflow applies.
             */
            private String orderNum;
            private String complaintProblem;
            private String complaintBrief;
            private String proposerId;
            private String complainFrom;
            /**
             * sendMail is a String rather than a boolean, so whatever flag text arrives is stored
             * verbatim and this class gives it no meaning.
             */
            private String sendMail;
            private String mailUuid;

            public String getProposerName() {
                return proposerName;
            }

            public void setProposerName(String proposerName) {
                this.proposerName = proposerName;
            }

            public String getSendMail() {
                return sendMail;
            }

            public void setSendMail(String sendMail) {
                this.sendMail = sendMail;
            }

            public String getUuid() {
                return uuid;
            }

            public void setUuid(String uuid) {
                this.uuid = uuid;
            }

            public String getComplaintId() {
                return complaintId;
            }

            public void setComplaintId(String complaintId) {
                this.complaintId = complaintId;
            }

            public String getComplaintStatus() {
                return complaintStatus;
            }

            public void setComplaintStatus(String complaintStatus) {
                this.complaintStatus = complaintStatus;
            }

            public String getProposeCompanyCode() {
                return proposeCompanyCode;
            }

            public void setProposeCompanyCode(String proposeCompanyCode) {
                this.proposeCompanyCode = proposeCompanyCode;
            }

            public String getProposeCompanyName() {
                return proposeCompanyName;
            }

            public void setProposeCompanyName(String proposeCompanyName) {
                this.proposeCompanyName = proposeCompanyName;
            }

            public String getComplaintTypeCode() {
                return complaintTypeCode;
            }

            public void setComplaintTypeCode(String complaintTypeCode) {
                this.complaintTypeCode = complaintTypeCode;
            }

            public String getComplaintTypeName() {
                return complaintTypeName;
            }

            public void setComplaintTypeName(String complaintTypeName) {
                this.complaintTypeName = complaintTypeName;
            }

            public String getProposeTime() {
                return proposeTime;
            }

            public void setProposeTime(String proposeTime) {
                this.proposeTime = proposeTime;
            }

            public String getOrderNum() {
                return orderNum;
            }

            public void setOrderNum(String orderNum) {
                this.orderNum = orderNum;
            }

            public String getComplaintProblem() {
                return complaintProblem;
            }

            public void setComplaintProblem(String complaintProblem) {
                this.complaintProblem = complaintProblem;
            }

            public String getComplaintBrief() {
                return complaintBrief;
            }

            public void setComplaintBrief(String complaintBrief) {
                this.complaintBrief = complaintBrief;
            }

            public String getProposerId() {
                return proposerId;
            }

            public void setProposerId(String proposerId) {
                this.proposerId = proposerId;
            }

            public String getComplainFrom() {
                return complainFrom;
            }

            public void setComplainFrom(String complainFrom) {
                this.complainFrom = complainFrom;
            }

            public String getMailUuid() {
                return mailUuid;
            }

            public void setMailUuid(String mailUuid) {
                this.mailUuid = mailUuid;
            }
        }

        /**
         * One record of listNew; field for field identical to ListDoingBean, so a field change
         * meant for both lists has to be made in both classes.
         */
        public static class ListNewBean {
            /**
             * proposerName :
             * uuid :
             * complaintId :
             * complaintStatus :
             * proposeCompanyCode :
             * proposeCompanyName :
             * complaintTypeCode :
             * complaintTypeName :
             * proposeTime :
             * orderNum :
             * complaintProblem :
             * complaintBrief :
             * proposerId :
             * complainFrom :
             * sendMail :
             * mailUuid :
             */

            private String proposerName;
            /**
             * As in ListDoingBean, the identifier strings are stored independently with no
             * uniqueness or consistency check.
             */
            private String uuid;
            private String complaintId;
            private String complaintStatus;
            private String proposeCompanyCode;
            private String proposeCompanyName;
            private String complaintTypeCode;
            private String complaintTypeName;
            private String proposeTime;
            private String orderNum;
            private String complaintProblem;
            private String complaintBrief;
            private String proposerId;
            private String complainFrom;
            private String sendMail;
            /**
             * Last of sixteen fields; like the rest it is null until set and returned unchanged by
             * its getter.
             */
            private String mailUuid;

            public String getProposerName() {
                return proposerName;
            }

            public void setProposerName(String proposerName) {
                this.proposerName = proposerName;
            }

            public String getSendMail() {
                return sendMail;
            }

            public void setSendMail(String sendMail) {
                this.sendMail = sendMail;
            }

            public String getUuid() {
                return uuid;
            }

            public void setUuid(String uuid) {
                this.uuid = uuid;
            }

            public String getComplaintId() {
                return complaintId;
            }

            public void setComplaintId(String complaintId) {
                this.complaintId = complaintId;
            }

            public String getComplaintStatus() {
                return complaintStatus;
            }

            public void setComplaintStatus(String complaintStatus) {
                this.complaintStatus = complaintStatus;
            }

            public String getProposeCompanyCode() {
                return proposeCompanyCode;
            }

            public void setProposeCompanyCode(String proposeCompanyCode) {
                this.proposeCompanyCode = proposeCompanyCode;
            }

            public String getProposeCompanyName() {
                return proposeCompanyName;
            }

            public void setProposeCompanyName(String proposeCompanyName) {
                this.proposeCompanyName = proposeCompanyName;
            }

            public String getComplaintTypeCode() {
                return complaintTypeCode;
            }

            public void setComplaintTypeCode(String complaintTypeCode) {
                this.complaintTypeCode = complaintTypeCode;
            }

            public String getComplaintTypeName() {
                return complaintTypeName;
            }

            public void setComplaintTypeName(String complaintTypeName) {
                this.complaintTypeName = complaintTypeName;
            }

            public String getProposeTime() {
                return proposeTime;
            }

            public void setProposeTime(String proposeTime) {
                this.proposeTime = proposeTime;
            }

            public String getOrderNum() {
                return orderNum;
            }

            public void setOrderNum(String orderNum) {
                this.orderNum = orderNum;
            }

            public String getComplaintProblem() {
                return complaintProblem;
            }

            public void setComplaintProblem(String complaintProblem) {
                this.complaintProblem = complaintProblem;
            }

            public String getComplaintBrief() {
                return complaintBrief;
            }

            public void setComplaintBrief(String complaintBrief) {
                this.complaintBrief = complaintBrief;
            }

            public String getProposerId() {
                return proposerId;
            }

            public void setProposerId(String proposerId) {
                this.proposerId = proposerId;
            }

            public String getComplainFrom() {
                return complainFrom;
            }

            public void setComplainFrom(String complainFrom) {
                this.complainFrom = complainFrom;
            }

            public String getMailUuid() {
                return mailUuid;
            }

            public void setMailUuid(String mailUuid) {
                this.mailUuid = mailUuid;
            }
        }
    }
}
