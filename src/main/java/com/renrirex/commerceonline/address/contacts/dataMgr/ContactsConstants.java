package com.renrirex.commerceonline.address.contacts.dataMgr;

import com.renrirex.commerceonline.core.locationDb.ImpDBConstants;

/**
 * 通讯录数据库信息相关常量
 */
public class ContactsConstants implements ImpDBConstants{
	public class BusinessTable{
		//通讯录个人常用联系人表
		public static final String TABLE_CONTACTS = "tbl_contacts";
	}
	
	public class TableId{
		//通讯录个人常用联系人表
		public static final int TBL_CONTACTS = 1;
	}
	
	/**
	 * Each entry is a column name and its column type, and all columns are text. SORTLETTER is the
	 * only column missing from the colleagues table.
	 */
	public static class TableFileds{
		
		/** 联系人表 */
		public static final String[][] TBL_CONTACTS_FILEDS = {
			{ "updateTime", "text" },		
			{ "NAME", "text" },
			{ "COMPANY", "text" },
			{ "POSITION", "text" },
			{ "DEPARTMENT", "text" },
			{ "CELLPHONE", "text" },
			{ "TELEPHONE", "text" },
			{ "EMAIL", "text" },
			{ "IMGPATH", "text" },
			{ "WORKNUMBER", "text" },
			{ "SORTLETTER", "text" },
			{ "ISCOLLECTION", "text" },
			{ "USERID", "text" },
			{ "PINYIN", "text" },
			{ "companyordept", "text" },
			{ "address", "text" }				
		};
	}
}
