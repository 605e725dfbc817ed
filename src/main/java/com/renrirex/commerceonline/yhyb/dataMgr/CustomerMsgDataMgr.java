/*
 * Thin access layer over CustomerMsgDBService that reads the stored customer messages and seeds
 * the table with two fixed sample records.
 */
package com.renrirex.commerceonline.yhyb.dataMgr;

import android.content.Context;

import com.renrirex.commerceonline.yhyb.entity.CustomerMsgInfo;

import java.util.ArrayList;
import java.util.List;

public class CustomerMsgDataMgr {

	private Context context;
	private CustomerMsgDBService dbService;
	
	private CustomerMsgDataMgr(Context context) {
		
		this.context = context;
		this.dbService = CustomerMsgDBService.getInstance();
	}
	
	/**
	 * Builds a new manager on every call; only the underlying service instance is shared.
	 */
	public static CustomerMsgDataMgr getInstance(Context context) {
		
		return new CustomerMsgDataMgr(context);
	}
	
	public List<CustomerMsgInfo> getCustomerInfoList() {
		
		return CustomerMsgDBService.getCustomerMsgInfoInfoList("");
	}
	
	/**
	 * Each call inserts the same two records again, both with an empty URL and the same time
	 * string.
	 */
	public void insertCustomerInfoToTable() {
		
		List<CustomerMsgInfo> list = new ArrayList<CustomerMsgInfo>();
		CustomerMsgInfo info = new CustomerMsgInfo();
		info.setMsgTitle("蓝川邀请青石初步审核和验收");
		info.setMsgContent("蓝川邀请青石初步审核和验收,走访人：张三、李四等，地点：上海，蓝川加工中心");
		info.setMsgUrl("");
		info.setMsgTime("20150407");
		
		CustomerMsgInfo info1 = new CustomerMsgInfo();
		info1.setMsgTitle("2015年竞争对手价格");
		info1.setMsgContent("2015年武钢SPHD规格。。。。");
		info1.setMsgUrl("");
		info1.setMsgTime("20150407");
		
		list.add(info);
		list.add(info1);
		
		CustomerMsgDBService.insterCustomerMsgInfoTblInfo(list);
	}
}
