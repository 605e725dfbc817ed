/*
 * Wraps HomeDBService for the signed-in user's home contacts: reads filter by user id and sort by
 * updateTime descending, saves stamp the current time in milliseconds before inserting, updates
 * delete by work number and insert again, and clearing removes only this user's rows.
 */
package com.renrirex.commerceonline.address.customer.dataMgr;

import android.database.DatabaseUtils;

import com.renrirex.commerceonline.address.contacts.entity.Contacts;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.core.ExitApplication;

import java.util.List;

public class HomeDataMgr {

	public List<Contacts> getAllSearchCacheList() {
		List<Contacts> list = HomeDBService.getcontactsInfoList(" where userId="
				+ DatabaseUtils.sqlEscapeString(String.valueOf(Utils.getUserId(ExitApplication.context)))
				+ " order by updateTime desc");

		return list;
	}

	public void saveContactsSearchCache(Contacts contacts) {
		// 保存到数据库
		contacts.setUpdateTime(System.currentTimeMillis() + "");
		HomeDBService.instercontactsTblInfo(contacts);
	}

	public void updateContactsSearchCache(Contacts contacts) {
		// 数据库
		HomeDBService.deleteContacts(contacts);
		// Inserted after the delete so the new row survives; updateTime is not restamped, so the
		// row keeps its former place in the order.
		HomeDBService.instercontactsTblInfo(contacts);

	}

	public void deleteContactsSearchCache(Contacts contacts) {
		// 数据库
		HomeDBService.deleteContacts(contacts);
	}

	/**
	 * 删除全部搜索缓存
	 */
	public void deleteAllSearchCacheByType() {
		// 数据库 搜索类型
		HomeDBService.deleteAllContactsSearchCache();
	}

}
