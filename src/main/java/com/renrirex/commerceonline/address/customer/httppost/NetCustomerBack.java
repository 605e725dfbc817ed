package com.renrirex.commerceonline.address.customer.httppost;

import com.renrirex.commerceonline.com.AppErr;
import com.renrirex.commerceonline.address.customer.bean.Customer;

import java.util.List;

/**
 * Result of a customer-list request of HttpsPostBean: the parsed customers and the "filter" value
 * of the answer.
 */
public interface NetCustomerBack {
	void onSucess(List<Customer> list, String json);

	void onFail(AppErr err, String msg);
}
