/*
 * Gives per-user access to the HomeDBService table of Contacts. Reads filter by the current user
 * with the newest updateTime first, saves stamp the time, and edits delete before inserting.
 */
package com.renrirex.commerceonline.address.customer.widget;

import android.database.DatabaseUtils;

import com.renrirex.commerceonline.address.contacts.entity.Contacts;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.core.ExitApplication;

import java.util.List;

public class HomeDataMgr {

	/**
	 * 获取当前用户的所有缓存记录
	 */
	public List<Contacts> getAllSearchCacheList() {
		return HomeDBService.getcontactsInfoList(" where userId=" + DatabaseUtils.sqlEscapeString("" + Utils.getUserId(ExitApplication.context)) + " order by updateTime desc");
	}

	/**
	 * 保存搜索缓存记录
	 * 
	 * @param contacts
	 */
	public void saveContactsSearchCache(Contacts contacts) {
		// Sets updateTime on the caller's object. No earlier row is removed, so saving one contact
		// twice keeps two rows.
		contacts.setUpdateTime(System.currentTimeMillis() + "");
		HomeDBService.instercontactsTblInfo(contacts);
	}

	/**
	 * 编辑搜索缓存记录
	 * 
	 * @param contacts
	 */
	public void updateContactsSearchCache(Contacts contacts) {
		// Delete then insert replaces the stored rows for this user and worknumber; updateTime is
		// not refreshed.
		HomeDBService.deleteContacts(contacts);
		HomeDBService.instercontactsTblInfo(contacts);
	}

	/**
	 * 删除搜索缓存
	 * 
	 * @param contacts
	 */
	public void deleteContactsSearchCache(Contacts contacts) {
		HomeDBService.deleteContacts(contacts);
	}

	/**
	 * 删除当前用户的所有缓存
	 */
	public void deleteAllSearchCacheByType() {
		HomeDBService.deleteAllContactsSearchCache();
	}

}
