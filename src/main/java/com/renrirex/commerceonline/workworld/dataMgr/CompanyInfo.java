/*
 * Serializable holder for a customer's id and full name, both strings, with plain getters and
 * setters and no checks.
 */
package com.renrirex.commerceonline.workworld.dataMgr;

import java.io.Serializable;
import java.util.List;

/**
 * A customer found by the customer search: number and full name.
 */
public class CompanyInfo implements Serializable {
    /**
     * A string id, so any leading zeros are kept.
     */
    private String customerId;
    private String customerFullName;

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerFullName() {
        return customerFullName;
    }

    public void setCustomerFullName(String customerFullName) {
        this.customerFullName = customerFullName;
    }
}
