/*
 * Wraps CumtomerListDBService for the signed-in user's customer cache: reads come back newest
 * first, saves stamp updateTime before inserting, and updates delete the matching row and then
 * insert the customer again.
 */
package com.renrirex.commerceonline.address.customer.dataMgr;

import android.database.DatabaseUtils;

import com.renrirex.commerceonline.address.customer.bean.Customer;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.core.ExitApplication;

import java.util.List;

public class CustomerListDataMgr {

	public List<Customer> getAllSearchCacheList() {
		// updateTime is stored as text, so the sort compares strings; millisecond stamps of equal
		// length sort the same as their numbers.
		List<Customer> list = CumtomerListDBService.getcontactsInfoList(" where userId="
				+ DatabaseUtils.sqlEscapeString(String.valueOf(Utils.getUserId(ExitApplication.context)))
				+ " order by updateTime desc");

		return list;
	}

	public void saveContactsSearchCache(Customer contacts) {
		// 保存到数据库
		contacts.setUpdateTime(System.currentTimeMillis() + "");
		CumtomerListDBService.instercontactsTblInfo(contacts);
	}

	public void updateContactsSearchCache(Customer contacts) {
		// 数据库
		CumtomerListDBService.deleteContacts(contacts);
		// Runs after the delete, which matches on the same customerid; updateTime is not
		// restamped, so the row keeps its earlier place in the order.
		CumtomerListDBService.instercontactsTblInfo(contacts);

	}

	public void deleteContactsSearchCache(Customer contacts) {
		// 数据库
		CumtomerListDBService.deleteContacts(contacts);
	}

	/**
	 * 删除全部搜索缓存
	 */
	public void deleteAllSearchCacheByType() {
		// 数据库 搜索类型
		CumtomerListDBService.deleteAllContactsSearchCache();
	}

}
