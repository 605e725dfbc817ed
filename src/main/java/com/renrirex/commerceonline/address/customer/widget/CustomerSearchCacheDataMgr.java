/*
 * Offers the same per-user operations as CustomerListDataMgr, but every call goes to
 * CumtoerSearchCacheDBService. Reads pass the current user filter with the newest updateTime
 * first, saves stamp the time, and edits delete before inserting.
 */
package com.renrirex.commerceonline.address.customer.widget;

import android.database.DatabaseUtils;

import com.renrirex.commerceonline.address.customer.bean.Customer;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.core.ExitApplication;

import java.util.List;

public class CustomerSearchCacheDataMgr {
	/**
	 * 获取当前用户的所有搜索缓存记录
	 */
	public List<Customer> getAllSearchCacheList() {
		return CumtoerSearchCacheDBService.getcontactsInfoList(" where userId=" + DatabaseUtils.sqlEscapeString("" + Utils.getUserId(ExitApplication.context)) + " order by updateTime desc");
	}

	/**
	 * 保存搜索缓存记录
	 * 
	 * @param contacts
	 */
	public void saveContactsSearchCache(Customer contacts) {
		// The stamp lands on the caller's object, so the caller sees the new updateTime too.
		contacts.setUpdateTime(System.currentTimeMillis() + "");
		CumtoerSearchCacheDBService.instercontactsTblInfo(contacts);
	}

	/**
	 * 编辑搜索缓存记录
	 * 
	 * @param contacts
	 */
	public void updateContactsSearchCache(Customer contacts) {
		// Deletes and then inserts the same object; updateTime keeps whatever value it already
		// holds.
		CumtoerSearchCacheDBService.deleteContacts(contacts);
		CumtoerSearchCacheDBService.instercontactsTblInfo(contacts);
	}

	/**
	 * 删除搜索缓存
	 * 
	 * @param contacts
	 */
	public void deleteContactsSearchCache(Customer contacts) {
		CumtoerSearchCacheDBService.deleteContacts(contacts);
	}

	/**
	 * 删除当前用户的所有搜索缓存
	 */
	public void deleteAllSearchCacheByType() {
		CumtoerSearchCacheDBService.deleteAllContactsSearchCache();
	}
}
