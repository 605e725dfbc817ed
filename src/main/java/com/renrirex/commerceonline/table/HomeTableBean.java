/*
 * Reply wrapper whose list is named object rather than data, so code reading this reply uses
 * getObject. Each ObjectBean extends BasePinyinComparatorEntity and adds the company code, name
 * and two type strings as plain fields without logic.
 */
package com.renrirex.commerceonline.table;

import com.renrirex.commerceonline.address.contacts.entity.BasePinyinComparatorEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Customers of the one-customer-one-table list (yhybCustomers4AppWithAuth); sortLetters is the first letter of the name for the side bar.
 */
public class HomeTableBean implements Serializable {
    private String status;
    private String msg;
    /**
     * Null until set; entries are used in the order given unless a caller sorts them.
     */
    private List<ObjectBean> object;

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

    public List<ObjectBean> getObject() {
        return object;
    }

    public void setObject(List<ObjectBean> object) {
        this.object = object;
    }

    /**
     * Inherits from BasePinyinComparatorEntity; the fields declared here are only stored and
     * returned.
     */
    public static class ObjectBean extends BasePinyinComparatorEntity implements Serializable {
        private String companyCode;
        private String companyName;
        /**
         * factoryType and segType are kept as text and never interpreted here.
         */
        private String factoryType;
        private String segType;

        public String getCompanyCode() {
            return companyCode;
        }

        public void setCompanyCode(String companyCode) {
            this.companyCode = companyCode;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getFactoryType() {
            return factoryType;
        }

        public void setFactoryType(String factoryType) {
            this.factoryType = factoryType;
        }

        public String getsegType() {
            return segType;
        }

        public void setSegType(String segType) {
            this.segType = segType;
        }


    }
}
