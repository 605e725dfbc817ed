/*
 * Gives the current user's view of the cached Customer table by delegating to
 * CompanyCustomerListDBService. Reads build a where clause scoped to that user, and saves stamp
 * updateTime first.
 */
package com.renrirex.commerceonline.address.customer.widget;

import android.database.DatabaseUtils;

import com.renrirex.commerceonline.address.customer.bean.Customer;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.core.ExitApplication;

import java.util.List;

public class CompanyCustomerListDataMgr {
	/**
	 * 功能描述：查询缓存
	 */
	public  List<Customer> getAllSearchCacheList() {
		// Returns only the current user's rows, newest updateTime first; updateTime is stored as
		// text, so rows are ordered by string comparison.
		return CompanyCustomerListDBService.getcontactsInfoList(" where userId=" + DatabaseUtils.sqlEscapeString("" + Utils.getUserId( ExitApplication.context )) + " order by updateTime desc");
	}

	/**
	 * 功能描述：添加头部搜素
	 * @param search
	 */
	public void saveContactsSearchCache(Customer search){

		// Every save inserts a new row stamped with the current time; saving the same customer
		// twice gives two rows, and both are returned by getAllSearchCacheList.
		search.setUpdateTime(System.currentTimeMillis()+"");
		CompanyCustomerListDBService.instercontactsTblInfo(search);
	}


	/**
	 * 功能描述：修改缓存
	 * @param search
	 */
	public void updateContactsSearchCache(Customer search){
		// The delete runs before the insert, so the old rows with this user and customerid are
		// replaced. updateTime is not refreshed, so the entry keeps its old place in the ordered
		// list.
		CompanyCustomerListDBService.deleteContacts(search);
		CompanyCustomerListDBService.instercontactsTblInfo(search);
	}


	/**
	 * 功能描述：删除头部缓存
	 * @param search
	 */
	public void deleteContactsSearchCache(Customer search){
		CompanyCustomerListDBService.deleteContacts(search);
	}


	/**
	 * 功能描述：删除当前用户的全部缓存
	 */
	public void deleteAllSearchCacheByType(){
		CompanyCustomerListDBService.deleteAllContactsSearchCache();
	}

}
