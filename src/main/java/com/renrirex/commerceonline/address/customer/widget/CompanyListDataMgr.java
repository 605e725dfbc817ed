/*
 * Wraps CompanyListDBService for the current user, building the user-scoped query and stamping
 * updateTime before each save.
 */
package com.renrirex.commerceonline.address.customer.widget;

import android.database.DatabaseUtils;

import com.renrirex.commerceonline.address.customer.bean.CustomerOrgan;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.core.ExitApplication;

import java.util.List;

public class CompanyListDataMgr {
	/**
	 * 功能描述：查询缓存
	 */
	public  List<CustomerOrgan> getAllSearchCacheList() {
		// Returns only this user's rows with the largest updateTime text first, so the most
		// recently saved companies lead the list.
		return CompanyListDBService.getcontactsInfoList(" where userId=" + DatabaseUtils.sqlEscapeString("" + Utils.getUserId( ExitApplication.context )) + " order by updateTime desc");
	}

	/**
	 * 功能描述：添加头部搜素
	 * @param search
	 */
	public void saveContactsSearchCache(CustomerOrgan search){

		// Each save adds a fresh row stamped with the current milliseconds; saving the same
		// company again leaves the earlier row in place too.
		search.setUpdateTime(System.currentTimeMillis()+"");
		CompanyListDBService.instercontactsTblInfo(search);
	}


	/**
	 * 功能描述：修改缓存
	 * @param search
	 */
	public void updateContactsSearchCache(CustomerOrgan search){
		// Removing the rows with this user and companyid before inserting replaces them;
		// updateTime is left unchanged, so the entry's position in the list stays the same.
		CompanyListDBService.deleteContacts(search);
		CompanyListDBService.instercontactsTblInfo(search);
	}


	/**
	 * 功能描述：删除头部缓存
	 * @param search
	 */
	public void deleteContactsSearchCache(CustomerOrgan search){
		CompanyListDBService.deleteContacts(search);
	}


	/**
	 * 功能描述：删除当前用户的全部缓存
	 */
	public void deleteAllSearchCacheByType(){
		CompanyListDBService.deleteAllContactsSearchCache();
	}

}
