/*
 * Keeps process-wide contact data in static fields. One current Customer is set, read and cleared
 * through static methods. A company list is built on first request with six fixed entries, each
 * tagged with the current user id and "0". getInstance makes a new object on every call, but all
 * instances share the same static list.
 */
package com.renrirex.commerceonline.address.contacts.dataMgr;

import com.renrirex.commerceonline.address.contacts.entity.CompanyInfo;
import com.renrirex.commerceonline.address.customer.bean.Customer;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.core.ExitApplication;

import java.util.ArrayList;
import java.util.List;

public class CustomerDataMgr {

	int max;

	private static Customer customer;

	private CustomerDataMgr() {
		
	}

	public static CustomerDataMgr getInstance() {
		return new CustomerDataMgr();
	}
	
	public static void setCustomer(Customer c) {
		customer = c;
	}
	
	public static Customer getCustomer() {
		return customer;
	}
	
	public static void clearData() {
		customer = null;
	}

	private String baseInfoArr[] = { "名片", "姓名", "职务", "公司", "手机", "座机",
			"邮箱", "公司地址", "出生日期", "性别", "介绍人", "备注", "网址", "爱好", "传真", "微信", "QQ",
			"MSN", "角色关系", "亲密程度"
	};

	/**
	 * Created lazily by getCompanyInfoList and shared by every instance; it stays null until that
	 * first call.
	 */
	private static List<CompanyInfo> dataList ;
	
	public List<CompanyInfo> getCompanyInfoList() {
		if (null == dataList) {
			dataList = new ArrayList<CompanyInfo>();
			dataList.add(new CompanyInfo("1", "上海大众汽车贸易有限公司", Utils.getUserId(ExitApplication.context),"0"));
			dataList.add(new CompanyInfo("2", "上海不锈钢股份有限公司", Utils.getUserId(ExitApplication.context),"0"));
			dataList.add(new CompanyInfo("3", "宝钢股份有限公司", Utils.getUserId(ExitApplication.context),"0"));
			dataList.add(new CompanyInfo("4", "梅山钢铁有限公司", Utils.getUserId(ExitApplication.context),"0"));
			dataList.add(new CompanyInfo("5", "沈阳宝钢股份有限公司", Utils.getUserId(ExitApplication.context),"0"));
			dataList.add(new CompanyInfo("6", "长春一汽有限公司", Utils.getUserId(ExitApplication.context),"0"));
		}
		return dataList;
	}
	
	/**
	 * getCompanyInfoList must have run first, since only it creates dataList.
	 */
	public void addCompanyInfo(CompanyInfo ci) {
		dataList.add(ci);
	}

}
