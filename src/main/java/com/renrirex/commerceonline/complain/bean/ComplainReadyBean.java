/*
 * Holds a response envelope with a status, a message and a list of complaint records, each of
 * which may carry the factories involved and a list of factory replies. Nothing here computes or
 * checks, and every accessor just reads or replaces one field. Data comes in through the setters
 * or a property-based mapper and goes out through the getters. The lists are handed over by
 * reference in both directions, so whoever holds a list returned by a getter can change the bean's
 * contents. All record fields are Strings except the two lists, and the reply entries add one
 * boolean selection flag that starts false.
 */
package com.renrirex.commerceonline.complain.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 待处理页面返回的json数据bean
 */
public class ComplainReadyBean {

    /**
     * The envelope fields match those of the material bean; status and message are unchecked text.
     */
    private String status;
    private String msg;
    /**
     * Null until set; an empty list and a missing list are different states here, and callers
     * iterating it must check for null first.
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

    /**
     * Returns the stored list itself, not a copy; adding or removing entries through it changes
     * this bean.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One complaint row: 35 String fields plus two lists, all null until set.
     */
    public static class DataBean {

        /**
         * complaintId, uuid, complaintUuid and mailUuid are separate fields; nothing here links
         * them or fills one from another.
         */
        private String complaintId;
        private String mailUuid;
        private String confirmDate;
        private String complaintBrief;
        private String confirmName;
        private String sendMail;
        /**
         * Flags such as factoryFlag, noSampleFlag, updateFlag and sendFlag are text, not booleans,
         * so callers compare string values rather than test truth.
         */
        private String factoryFlag;
        private String complainFrom;
        private String orderNum;
        private String complaintProblem;
        private String complaintTitle;
        private String proposerName;
        private String proposeCompanyCode;
        private String complaintTypeCode;
        private String noSampleFlag;
        private String proposeCompanyName;
        private String complaintTypeName;
        private String sampleNum;
        /**
         * Times and dates are kept as text with no parsing, so their format is whatever the
         * supplier sent.
         */
        private String proposeTime;
        private String uuid;
        private String proposerId;
        private String complaintStatus;
        private String updateFlag;
        private String constituentName;
        private String sendFlag;
        private String complaintUuid;
        private String sampleType;
        private String sampleStatus;
        private String sameOperationFlag;
        private String sendTime;
        private String receiveStatus;
        private String receiveTime;
        private String showSampleType;
        /**
         * showReplyBtn is also text; any decision to show a control based on it happens outside
         * this class.
         */
        private String showReplyBtn;
        private String replyContent;

        /**
         * Declared as ArrayList rather than List, so the setter only accepts an ArrayList and
         * cannot take other List implementations directly.
         */
        private ArrayList<String> listFactorys;
        /**
         * Reply entries use the nested bean below; this list may be null or empty independently of
         * listFactorys.
         */
        private List<ListFactoryRepliesBean> listFactoryReplies;


        public String getReplyContent() {
            return replyContent;
        }

        public void setReplyContent(String replyContent) {
            this.replyContent = replyContent;
        }

        public String getShowReplyBtn() {
            return showReplyBtn;
        }

        public void setShowReplyBtn(String showReplyBtn) {
            this.showReplyBtn = showReplyBtn;
        }

        public String getConstituentName() {
            return constituentName;
        }

        public void setConstituentName(String constituentName) {
            this.constituentName = constituentName;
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

        public String getProposerName() {
            return proposerName;
        }

        public void setProposerName(String proposerName) {
            this.proposerName = proposerName;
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

        public String getSendMail() {
            return sendMail;
        }

        public void setSendMail(String sendMail) {
            this.sendMail = sendMail;
        }

        public String getConfirmDate() {
            return confirmDate;
        }

        public void setConfirmDate(String confirmDate) {
            this.confirmDate = confirmDate;
        }

        public String getConfirmName() {
            return confirmName;
        }

        public void setConfirmName(String confirmName) {
            this.confirmName = confirmName;
        }

        public String getSameOperationFlag() {
            return sameOperationFlag;
        }

        public void setSameOperationFlag(String sameOperationFlag) {
            this.sameOperationFlag = sameOperationFlag;
        }

        public String getUpdateFlag() {
            return updateFlag;
        }

        public void setUpdateFlag(String updateFlag) {
            this.updateFlag = updateFlag;
        }

        public String getSendFlag() {
            return sendFlag;
        }

        public void setSendFlag(String sendFlag) {
            this.sendFlag = sendFlag;
        }

        public String getFactoryFlag() {
            return factoryFlag;
        }

        public void setFactoryFlag(String factoryFlag) {
            this.factoryFlag = factoryFlag;
        }

        public String getComplaintTitle() {
            return complaintTitle;
        }

        public void setComplaintTitle(String complaintTitle) {
            this.complaintTitle = complaintTitle;
        }

        public String getNoSampleFlag() {
            return noSampleFlag;
        }

        public void setNoSampleFlag(String noSampleFlag) {
            this.noSampleFlag = noSampleFlag;
        }

        public String getComplaintUuid() {
            return complaintUuid;
        }

        public void setComplaintUuid(String complaintUuid) {
            this.complaintUuid = complaintUuid;
        }

        public String getSampleType() {
            return sampleType;
        }

        public void setSampleType(String sampleType) {
            this.sampleType = sampleType;
        }

        /**
         * sampleNum is a count stored as text; it must be parsed before use as a number and may be
         * null.
         */
        public String getSampleNum() {
            return sampleNum;
        }

        public void setSampleNum(String sampleNum) {
            this.sampleNum = sampleNum;
        }

        public String getSampleStatus() {
            return sampleStatus;
        }

        public void setSampleStatus(String sampleStatus) {
            this.sampleStatus = sampleStatus;
        }

        public String getShowSampleType() {
            return showSampleType;
        }

        public void setShowSampleType(String showSampleType) {
            this.showSampleType = showSampleType;
        }

        public String getReceiveStatus() {
            return receiveStatus;
        }

        public void setReceiveStatus(String receiveStatus) {
            this.receiveStatus = receiveStatus;
        }

        public String getSendTime() {
            return sendTime;
        }

        public void setSendTime(String sendTime) {
            this.sendTime = sendTime;
        }

        public String getReceiveTime() {
            return receiveTime;
        }

        public void setReceiveTime(String receiveTime) {
            this.receiveTime = receiveTime;
        }

        /**
         * Hands out the stored ArrayList itself; changes through it are visible in this bean.
         */
        public ArrayList<String> getListFactorys() {
            return listFactorys;
        }

        public void setListFactorys(ArrayList<String> listFactorys) {
            this.listFactorys = listFactorys;
        }

        /**
         * Like getListFactorys, returns the live list rather than a copy.
         */
        public List<ListFactoryRepliesBean> getListFactoryReplies() {
            return listFactoryReplies;
        }


        /**
         * Replaces the reference without copying the list, so later changes by the caller still
         * show here.
         */
        public void setListFactoryReplies(List<ListFactoryRepliesBean> listFactoryReplies) {
            this.listFactoryReplies = listFactoryReplies;
        }

        /**
         * One reply entry: creation time, owning complaint uuid, two URLs, a file name and a
         * selection flag.
         */
        public static class ListFactoryRepliesBean {
            private String createTime;
            /**
             * complaintUuid here is a plain text copy of an id; nothing links it back to the
             * enclosing row's field.
             */
            private String complaintUuid;
            /**
             * The only primitive field in these beans, so it defaults to false instead of null;
             * the accessors isSelect and setSelect give it the JavaBeans property name select,
             * while the field itself is named isSelect.
             */
            private boolean isSelect;

            /**
             * URLs and the file name are stored as given; no checking or building of addresses
             * happens here.
             */
            private String checkUrl;
            private String downloadUrl;
            private String fileName;

            /**
             * Creation time is text, so ordering entries by it compares characters, not instants.
             */
            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public boolean isSelect() {
                return isSelect;
            }

            /**
             * Writes the field isSelect; the parameter name select differs from the field, so no
             * this qualifier is needed.
             */
            public void setSelect(boolean select) {
                isSelect = select;
            }

            public String getComplaintUuid() {
                return complaintUuid;
            }

            public void setComplaintUuid(String complaintUuid) {
                this.complaintUuid = complaintUuid;
            }

            public String getCheckUrl() {
                return checkUrl;
            }

            public void setCheckUrl(String checkUrl) {
                this.checkUrl = checkUrl;
            }

            public String getDownloadUrl() {
                return downloadUrl;
            }

            public void setDownloadUrl(String downloadUrl) {
                this.downloadUrl = downloadUrl;
            }

            public String getFileName() {
                return fileName;
            }

            public void setFileName(String fileName) {
                this.fileName = fileName;
            }
        }
    }
}
