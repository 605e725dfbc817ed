/*
 * Plain holder for a complaint detail reply. It has top-level status and msg, the complaint and
 * pack fields held directly in data, and two nested lists for per-pack images and customer images.
 * All values are strings or lists that stay null until set, and the getters return the stored
 * objects themselves, so a change through a returned list changes the bean.
 */
package com.renrirex.commerceonline.complain.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of multipleProblems (complaint detail): the complaint, its packs (listItem) and the images the customer sent (listUserImg, shown when showUserInfo is "1").
 */
public class ComplainDetailBean implements Serializable {
    private String status;
    private String msg;
    /**
     * Null until set. Every detail read goes through getData(), so check it first.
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
     * Static and Serializable, so it can stand alone and be serialized with the outer bean.
     */
    public static class DataBean implements Serializable {
        private String complaintUuid;
        /**
         * The type code and name are held separately, and nothing here keeps them consistent.
         */
        private String complaintTypeCode;
        private String complaintTypeName;
        private String complaintContent;
        private String proposeCompanyName;
        private String contactName;
        /**
         * Kept as free text; no format is checked here.
         */
        private String contactInformation;
        private String baseName;
        private String constituentName;
        private String orderNum;
        /**
         * packId, packUuid, img1 and img2 also appear on each ListItemBean. The two sets are
         * separate fields and are not kept in sync.
         */
        private String packId;
        private String packNum;
        private String packUuid;
        private String img1;
        private String img2;
        /**
         * Flag values are strings, so compare them with equals rather than ==.
         */
        private String sameOperationFlag;
        private String showUserInfo;
        /**
         * Null until set, so check it before iterating.
         */
        private List<ListItemBean> listItem;
        private List<ListUserImgBean> listUserImg;

        public String getComplaintUuid() {
            return complaintUuid;
        }

        public void setComplaintUuid(String complaintUuid) {
            this.complaintUuid = complaintUuid;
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

        public String getComplaintContent() {
            return complaintContent;
        }

        public void setComplaintContent(String complaintContent) {
            this.complaintContent = complaintContent;
        }

        public String getProposeCompanyName() {
            return proposeCompanyName;
        }

        public void setProposeCompanyName(String proposeCompanyName) {
            this.proposeCompanyName = proposeCompanyName;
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

        public String getBaseName() {
            return baseName;
        }

        public void setBaseName(String baseName) {
            this.baseName = baseName;
        }

        public String getConstituentName() {
            return constituentName;
        }

        public void setConstituentName(String constituentName) {
            this.constituentName = constituentName;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }

        /**
         * Returns the top-level pack id, not one from listItem.
         */
        public String getPackId() {
            return packId;
        }

        public void setPackId(String packId) {
            this.packId = packId;
        }

        public String getPackNum() {
            return packNum;
        }

        public void setPackNum(String packNum) {
            this.packNum = packNum;
        }

        public String getPackUuid() {
            return packUuid;
        }

        /**
         * Overwrites only the top-level pack uuid; the list entries keep their own.
         */
        public void setPackUuid(String packUuid) {
            this.packUuid = packUuid;
        }

        public String getImg1() {
            return img1;
        }

        public void setImg1(String img1) {
            this.img1 = img1;
        }

        public String getImg2() {
            return img2;
        }

        public void setImg2(String img2) {
            this.img2 = img2;
        }

        /**
         * Returned as stored; an absent flag is null, not an empty string.
         */
        public String getSameOperationFlag() {
            return sameOperationFlag;
        }

        public void setSameOperationFlag(String sameOperationFlag) {
            this.sameOperationFlag = sameOperationFlag;
        }

        /**
         * Returned as stored and null when unset, so put the literal on the left of equals to keep
         * the comparison null-safe.
         */
        public String getShowUserInfo() {
            return showUserInfo;
        }

        public void setShowUserInfo(String showUserInfo) {
            this.showUserInfo = showUserInfo;
        }

        /**
         * Returns the stored list itself, so adding or removing through it changes this bean.
         */
        public List<ListItemBean> getListItem() {
            return listItem;
        }

        public void setListItem(List<ListItemBean> listItem) {
            this.listItem = listItem;
        }

        /**
         * Same rule as getListItem: this returns the stored list, not a copy.
         */
        public List<ListUserImgBean> getListUserImg() {
            return listUserImg;
        }

        public void setListUserImg(List<ListUserImgBean> listUserImg) {
            this.listUserImg = listUserImg;
        }

        /**
         * One pack entry of listItem; it is static and Serializable for the same reasons as
         * DataBean.
         */
        public static class ListItemBean implements Serializable {
            private String packId;
            private String packUuid;
            /**
             * The image values are stored as given; no URL check is done here.
             */
            private String img1;
            private String img2;

            public String getPackId() {
                return packId;
            }

            public void setPackId(String packId) {
                this.packId = packId;
            }

            public String getPackUuid() {
                return packUuid;
            }

            /**
             * Sets only this entry's uuid; the top-level packUuid in DataBean is left untouched.
             */
            public void setPackUuid(String packUuid) {
                this.packUuid = packUuid;
            }

            public String getImg1() {
                return img1;
            }

            public void setImg1(String img1) {
                this.img1 = img1;
            }

            public String getImg2() {
                return img2;
            }

            public void setImg2(String img2) {
                this.img2 = img2;
            }
        }

        /**
         * Wraps one image string per entry, so listUserImg holds these objects rather than plain
         * strings.
         */
        public static class ListUserImgBean implements Serializable {
            private String imageUrl;

            public String getImageUrl() {
                return imageUrl;
            }

            /**
             * Stored as given; a null leaves this entry without a URL.
             */
            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }
        }
    }
}
