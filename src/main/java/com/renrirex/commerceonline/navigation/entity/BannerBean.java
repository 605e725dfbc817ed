/*
 * Holds a numeric result and a list of nested entries, each entry carrying an integer id and
 * string fields for images, a link, a date, a title and several flags. There is only plain getting
 * and setting with no checks or conversion, so every field keeps its Java default (0 or null)
 * until a setter runs.
 */
package com.renrirex.commerceonline.navigation.entity;

import java.util.List;

public class BannerBean {

    /**
     * Only stored and returned; no code here reads or interprets its value.
     */
    private int result;
    /**
     * Null, not an empty list, until setListAll is called, so iterating an unset bean fails.
     */
    private List<ListAllEntity> listAll;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public List<ListAllEntity> getListAll() {
        return listAll;
    }

    public void setListAll(List<ListAllEntity> listAll) {
        this.listAll = listAll;
    }

    /**
     * Static nested, so entries can be created on their own without an enclosing BannerBean
     * instance.
     */
    public static class ListAllEntity {

        private String activityUrl;
        /**
         * Kept as a plain string, so no date parsing or format check happens here.
         */
        private String dateTime;
        private int id;
        private String imageDaUrl;
        private String imageUrl;
        private String otherPic;
        private String segNo;
        private String systemType;
        private String titleName;
        /**
         * A string like the other flags; nothing here limits which values it may hold.
         */
        private String turnFlag;

        public String getOtherPic() {
            return otherPic;
        }

        public void setOtherPic(String otherPic) {
            this.otherPic = otherPic;
        }

        public String getTurnFlag() {
            return turnFlag;
        }

        public void setTurnFlag(String turnFlag) {
            this.turnFlag = turnFlag;
        }

        public String getActivityUrl() {
            return activityUrl;
        }

        public void setActivityUrl(String activityUrl) {
            this.activityUrl = activityUrl;
        }

        public String getDateTime() {
            return dateTime;
        }

        public void setDateTime(String dateTime) {
            this.dateTime = dateTime;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getImageDaUrl() {
            return imageDaUrl;
        }

        public void setImageDaUrl(String imageDaUrl) {
            this.imageDaUrl = imageDaUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getSegNo() {
            return segNo;
        }

        public void setSegNo(String segNo) {
            this.segNo = segNo;
        }

        public String getSystemType() {
            return systemType;
        }

        public void setSystemType(String systemType) {
            this.systemType = systemType;
        }

        public String getTitleName() {
            return titleName;
        }

        public void setTitleName(String titleName) {
            this.titleName = titleName;
        }
    }
}
