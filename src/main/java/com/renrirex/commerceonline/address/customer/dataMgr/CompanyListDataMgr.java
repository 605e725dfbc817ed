/*
 * Thin wrapper over CompanyListDBService for the current user's cached CustomerOrgan rows. It
 * lists them newest first, saves with a timestamp, replaces by company id, and deletes one row or
 * all of them.
 */
package com.renrirex.commerceonline.address.customer.dataMgr;

import com.renrirex.commerceonline.address.customer.bean.CustomerOrgan;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.core.ExitApplication;

import java.util.List;

public class CompanyListDataMgr {

	public List<CustomerOrgan> getAllSearchCacheList() {
		// Sorts by updateTime descending; the column is text, so values sort as strings.
		return CompanyListDBService.getcontactsInfoList(" where userId='"
				+ Utils.getUserId(ExitApplication.context)
				+ "' order by updateTime desc");
	}

	public void saveContactsSearchCache(CustomerOrgan customer) {
		// Sets updateTime to the current epoch milliseconds before inserting. No duplicate check
		// is made, so repeated saves add rows.
		customer.setUpdateTime(System.currentTimeMillis()+"");
		CompanyListDBService.instercontactsTblInfo(customer);
	}

	public void updateContactsSearchCache(CustomerOrgan customer) {
		// Removes all rows with this company id for the user, then inserts once. The timestamp is
		// not renewed on this path.
		CompanyListDBService.deleteContacts(customer);
		CompanyListDBService.instercontactsTblInfo(customer);
	}

	public void deleteContactsSearchCache(CustomerOrgan customer) {
		CompanyListDBService.deleteContacts(customer);
	}

	public void deleteAllSearchCacheByType() {
		CompanyListDBService.deleteAllContactsSearchCache();
	}

}
