package com.renrirex.commerceonline.address.contacts.dataMgr;

import com.renrirex.commerceonline.core.locationDb.ImpDBConstants;

public class ContactsImgpathConstants implements ImpDBConstants{
public class ContactsTable{
	public static final String TABLE_CONTACTS_IMGPATH = "tbl_contacts_imgpath";
}

public class TableId{
	public static final int TBL_CONTACTS_IMGPATH = 1;
}

public static class TableFileds{
	public static final String[][] TBL_CONTACTS_IMGPATH_FILEDS = {
	{"updateTime",		"text"},			
	{"IMGPATH",			"text"},				
	{"WORKNUMBER",		"text"},		
	{"ISCOLLECTION",		"text"},					
	{"USERID",			"text"}};
}
}
