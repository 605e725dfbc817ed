/*
 * Keeps a per-user search history of related companies by delegating to the static table methods
 * of RelevanceCompanyService. Reads filter on the current user id and list the newest entries
 * first.
 */
package com.renrirex.commerceonline.address.customer.dataMgr;

import android.database.DatabaseUtils;

import com.renrirex.commerceonline.address.customer.bean.CustomerOrgan;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.core.ExitApplication;

import java.util.List;

/**
 * 关联公司搜索缓存
 */
public class RelevanceCompanyDataMgr {

	public RelevanceCompanyDataMgr() {

	}

	


	// 全部删除缓存数据
	public void deleteAllSearchCacheByType() {
		RelevanceCompanyService.deleteAllContactsSearchCache();
	}

	/**
	 * 查询搜索历史
	 */
	public List<CustomerOrgan> getAllSearchCacheList() {

		// The user id is quoted through sqlEscapeString before it is joined into the clause, and
		// the `updateTime` column orders the rows newest first.
		List<CustomerOrgan> list = RelevanceCompanyService.getcontactsInfoList(" where userId="
				+ DatabaseUtils.sqlEscapeString("" + Utils.getUserId(ExitApplication.context))
				+ " order by updateTime desc");
		return list;
	}


	public void saveContactsSearchCache(CustomerOrgan t) {
		// The timestamp is stored as a millisecond string, for example "1700000000000", so that
		// the history query can order on it.
		t.setUpdateTime(System.currentTimeMillis() + "");
		RelevanceCompanyService.instercontactsTblInfo(t);
	}

	/**
	 * This removes the user's row with a matching id and then inserts the item again, keeping the
	 * `updateTime` that the item already holds.
	 */
	public void updateContactsSearchCache(CustomerOrgan t) {
		RelevanceCompanyService.deleteContacts(t);
		RelevanceCompanyService.instercontactsTblInfo(t);
	}

	public void deleteContactsSearchCache(CustomerOrgan t) {
		RelevanceCompanyService.deleteContacts(t);
	}

	

}
