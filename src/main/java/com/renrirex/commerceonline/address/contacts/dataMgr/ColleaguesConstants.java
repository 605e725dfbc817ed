package com.renrirex.commerceonline.address.contacts.dataMgr;

import com.renrirex.commerceonline.core.locationDb.ImpDBConstants;

public class ColleaguesConstants implements ImpDBConstants{
	public class BusinessTable{
		//通讯录单位常用联系人表
		public static final String TABLE_COLLEAGUES = "tbl_colleagues";
	}
	
	public class TableId{
		//通讯录单位常用联系人表
		public static final int tbl_colleagues = 1;
	}
	
	/**
	 * Each entry is a column name and its column type, and all columns are text. These are the
	 * same columns as the contacts table, except SORTLETTER.
	 */
	public static class TableFileds{
		
		//联系人表
		public static final String[][] TBL_COLLEAGUES_FILEDS = {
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
			{ "ISCOLLECTION", "text" },
			{ "USERID", "text" },
			{ "PINYIN", "text" },
			{ "companyordept", "text" },
			{ "address", "text" }				
		};
	}
}
