/*
 * Reply wrapper with status, msg and a list of DataBean customers. Each DataBean extends
 * BasePinyinComparatorEntity and adds the customer id, name and type as plain fields.
 */
package com.renrirex.commerceonline.table;

import com.renrirex.commerceonline.address.contacts.entity.BasePinyinComparatorEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Customers of the supply chain (queryCustomerList); sortLetters is the first letter of the name for the side bar.
 */
public class SupplyBean implements Serializable {
    private String status;
    private String msg;
    /**
     * Null until set; an empty reply leaves it null rather than an empty list.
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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Same base class as the customer list on the table screen, so both customer lists can be
     * handled by code written against that base.
     */
    public static class DataBean extends BasePinyinComparatorEntity implements Serializable {
        private String customerId;
        private String customerName;
        /**
         * Kept as text; no method checks or maps the type.
         */
        private String customerType;

        public String getCustomerId() {
            return customerId;
        }

        public void setCustomerId(String customerId) {
            this.customerId = customerId;
        }

        public String getCustomerName() {
            return customerName;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        public String getCustomerType() {
            return customerType;
        }

        public void setCustomerType(String customerType) {
            this.customerType = customerType;
        }


    }
}
