/*
 * Maps a department-list reply: code and msg describe the call, and data is an ArrayList of
 * departments. Unlike the other replies, the outer result field is named code, not status. Each
 * department has a code, a name, a department code and a select flag, which starts false unless
 * set and is changed through setSelect to record a choice.
 */
package com.renrirex.commerceonline.complain.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Departments of queryOrganizationalStruct that a report can be sent to; select marks the chosen ones.
 */
public class SendPeopleBean implements Serializable {
    private String code;
    private String msg;
    /**
     * data is declared as ArrayList rather than List, so setData accepts only that type.
     */
    private ArrayList<DataBean> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ArrayList<DataBean> getData() {
        return data;
    }

    public void setData(ArrayList<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private String code;
        private String dep;
        private String depCode;
        /**
         * A primitive boolean, so select defaults to false and can never be null, unlike the
         * String fields.
         */
        private boolean select;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getDep() {
            return dep;
        }

        public void setDep(String dep) {
            this.dep = dep;
        }

        public String getDepCode() {
            return depCode;
        }

        public void setDepCode(String depCode) {
            this.depCode = depCode;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
