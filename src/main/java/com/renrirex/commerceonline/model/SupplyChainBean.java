/*
 * Holds a parsed customer list as one data list of DataBean entries, each with three string fields
 * that plain getters and setters read and write.
 */
package com.renrirex.commerceonline.model;

import java.util.List;

/**
 * Gson bean of the supply-chain customers ("supply" preference): the customers to choose from.
 */
public class SupplyChainBean {

    /**
     * Stays null until it is set or filled by parsing, so callers of getData must allow for a
     * missing list.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One customer entry. All three values are kept as strings, so the id and the type are
     * compared as text, not as numbers.
     */
    public static class DataBean {
        private String customerId;
        private String customerName;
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
