/*
 * Holds a reply of status, message and a list of code/text pairs, each kept exactly as set by
 * plain getters and setters with no checks or defaults. The outer bean and its entries are both
 * Serializable, so the whole reply can be passed as one object.
 */
package com.renrirex.commerceonline.businessconfirmation.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Value set of queryValueSet: the codes (val) and their Chinese texts.
 */
public class ChangeBean implements Serializable {
    private String status;
    private String msg;
    /**
     * Null until setData is called, so callers must check it before iterating.
     */
    private List<DataEntity> data;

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

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public static class DataEntity implements Serializable {
        private String val;
        private String valDescCn;

        public String getVal() {
            return val;
        }

        public void setVal(String val) {
            this.val = val;
        }

        public String getValDescCn() {
            return valDescCn;
        }

        public void setValDescCn(String valDescCn) {
            this.valDescCn = valDescCn;
        }
    }
}
