package com.renrirex.commerceonline.address.contacts.dataMgr;

import com.renrirex.commerceonline.core.locationDb.ImpDBConstants;

/**
 * @description 组织机构信息表字段说明
 */
public class OrganizationConstants implements ImpDBConstants{
	
	public class BusinessTable{
		public static final String TABLE_ORGANIZATION = "tbl_organization";
	}
	
	public class TableId{
		public static final int tbl_organization = 1;
	}
	
	public static class TableFileds{
		public static final String[][] TBL_ORGANIZATION_FILEDS = {
			{"updateTime",	"text"},
			{"orgType",	"text"},				
			{"selfId",	"text"},	
			{"parentID",	"text"},			
			{"seq",	"text"},				
			{"fullName",	"text"},
			{"shortName",	"text"},	
			{"fLevel",	"text"},
			{"personCount",	"text"},
			{"page",	"text"},};
	}

}
