/*
 * Gives per-user access to the customer table of CumtomerListDBService. Each method adds the
 * current user filter, the update stamp or the delete-then-insert order, then delegates.
 */
package com.renrirex.commerceonline.address.customer.widget;

import android.database.DatabaseUtils;

import com.renrirex.commerceonline.address.customer.bean.Customer;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.core.ExitApplication;

import java.util.List;

public class CustomerListDataMgr {
	/**
	 * 获取当前用户的所有缓存记录
	 */
	public List<Customer> getAllSearchCacheList() {
		return CumtomerListDBService.getcontactsInfoList(" where userId=" + DatabaseUtils.sqlEscapeString("" + Utils.getUserId(ExitApplication.context)) + " order by updateTime desc");
	}

	/**
	 * 保存搜索缓存记录
	 * 
	 * @param contacts
	 */
	public void saveContactsSearchCache(Customer contacts) {
		// Stamps the caller's object with the current time in milliseconds. The insert removes no
		// earlier row, so saving the same customer twice leaves two rows.
		contacts.setUpdateTime(System.currentTimeMillis() + "");
		CumtomerListDBService.instercontactsTblInfo(contacts);
	}

	/**
	 * 编辑搜索缓存记录
	 * 
	 * @param contacts
	 */
	public void updateContactsSearchCache(Customer contacts) {
		// Deleting by user and customer id first makes the insert replace the stored rows with
		// one; updateTime is not refreshed.
		CumtomerListDBService.deleteContacts(contacts);
		CumtomerListDBService.instercontactsTblInfo(contacts);
	}

	/**
	 * 删除搜索缓存
	 * 
	 * @param contacts
	 */
	public void deleteContactsSearchCache(Customer contacts) {
		CumtomerListDBService.deleteContacts(contacts);
	}

	/**
	 * 删除当前用户的所有缓存
	 */
	public void deleteAllSearchCacheByType() {
		CumtomerListDBService.deleteAllContactsSearchCache();
	}
}
