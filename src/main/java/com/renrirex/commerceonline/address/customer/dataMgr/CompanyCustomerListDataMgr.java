/*
 * Thin layer over CompanyCustomerListDBService for the current user's cached Customer rows. It
 * reads them newest first, saves with a fresh timestamp, replaces by customer id, and deletes one
 * row or all of them.
 */
package com.renrirex.commerceonline.address.customer.dataMgr;

import com.renrirex.commerceonline.address.customer.bean.Customer;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.core.ExitApplication;

import java.util.List;

public class CompanyCustomerListDataMgr {

	public List<Customer> getAllSearchCacheList() {
		// Orders by updateTime descending. The column holds text, so the values compare as
		// strings.
		return CompanyCustomerListDBService.getcontactsInfoList(" where userId='"
				+ Utils.getUserId(ExitApplication.context)
				+ "' order by updateTime desc");
	}

	public void saveContactsSearchCache(Customer customer) {
		// Stamps the current epoch milliseconds as a string, then inserts. No existing row is
		// removed, so saving the same customer twice leaves two rows.
		customer.setUpdateTime(System.currentTimeMillis()+"");
		CompanyCustomerListDBService.instercontactsTblInfo(customer);
	}

	public void updateContactsSearchCache(Customer customer) {
		// Deleting and then inserting replaces every row with this customer id. updateTime is not
		// refreshed here, so the row keeps whatever value the object already carries.
		CompanyCustomerListDBService.deleteContacts(customer);
		CompanyCustomerListDBService.instercontactsTblInfo(customer);
	}

	public void deleteContactsSearchCache(Customer customer) {
		CompanyCustomerListDBService.deleteContacts(customer);
	}

	public void deleteAllSearchCacheByType() {
		CompanyCustomerListDBService.deleteAllContactsSearchCache();
	}

}
