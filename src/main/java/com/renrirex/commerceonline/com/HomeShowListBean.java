/*
 * Holds the parsed home function list as two lists, one for shown functions and one for hidden
 * ones. Both entry types carry an id, a name and a count of items to do; only shown entries also
 * carry an icon URL. The bean has no logic and keeps the lists in the order they were parsed.
 */
package com.renrirex.commerceonline.com;

import java.util.List;

/**
 * Gson bean of the home function list: the functions shown on the home page and the hidden ones.
 */
public class HomeShowListBean {

    /**
     * Functions displayed on the home page; this stays null when the JSON has no such key.
     */
    private List<ListFunctionListShowBean> listFunctionListShow;
    /**
     * Functions kept off the home page; this also stays null when its key is absent.
     */
    private List<ListFunctionListHideBean> listFunctionListHide;

    public List<ListFunctionListShowBean> getListFunctionListShow() {
        return listFunctionListShow;
    }

    public void setListFunctionListShow(List<ListFunctionListShowBean> listFunctionListShow) {
        this.listFunctionListShow = listFunctionListShow;
    }

    public List<ListFunctionListHideBean> getListFunctionListHide() {
        return listFunctionListHide;
    }

    public void setListFunctionListHide(List<ListFunctionListHideBean> listFunctionListHide) {
        this.listFunctionListHide = listFunctionListHide;
    }

    /**
     * An entry shown on the home page, with the icon URL used to draw it.
     */
    public static class ListFunctionListShowBean {
        private String functionId;
        private String functionName;
        private String iconUrl;
        /**
         * An int, so Gson leaves it at 0 when the JSON has no value for it.
         */
        private int toDoNum;

        public String getFunctionId() {
            return functionId;
        }

        public void setFunctionId(String functionId) {
            this.functionId = functionId;
        }

        public String getFunctionName() {
            return functionName;
        }

        public void setFunctionName(String functionName) {
            this.functionName = functionName;
        }

        public int getToDoNum() {
            return toDoNum;
        }

        public void setToDoNum(int toDoNum) {
            this.toDoNum = toDoNum;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }
    }

    /**
     * Like a shown entry but without an icon URL.
     */
    public static class ListFunctionListHideBean {
        private String functionId;
        private String functionName;
        /**
         * Also defaults to 0 when absent from the JSON.
         */
        private int toDoNum;

        public String getFunctionId() {
            return functionId;
        }

        public void setFunctionId(String functionId) {
            this.functionId = functionId;
        }

        public String getFunctionName() {
            return functionName;
        }

        public void setFunctionName(String functionName) {
            this.functionName = functionName;
        }

        public int getToDoNum() {
            return toDoNum;
        }

        public void setToDoNum(int toDoNum) {
            this.toDoNum = toDoNum;
        }
    }
}
