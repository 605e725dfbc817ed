/*
 * Looks up one contact by work number across four local tables and sets its collection flag or
 * image path for a fixed user id. The last contact resolved or set is kept in a static field
 * shared by every instance; getInstance builds a new object on each call, and the stored contact
 * still carries over.
 */
package com.renrirex.commerceonline.address.contacts.dataMgr;

import com.renrirex.commerceonline.address.contacts.entity.Contacts;
import com.renrirex.commerceonline.core.BaseActivity;
import com.renrirex.commerceonline.core.dataMgr.BaseViewDataMgr;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactsDetailDataMgr extends BaseViewDataMgr {

	private String userId;// 当前登录用户userId
	/**
	 * Static, so every instance, and the static setContacts, share this value.
	 */
	private  static Contacts contacts;


	private ContactsDetailDataMgr(String id) {
		this.userId = id;
	}

	/**
	 * Later sources override earlier ones: the organization list, then the search cache, then the
	 * colleagues table, with the contacts table highest; e.g. a work number found in both the
	 * organization list and the contacts table returns the contacts-table row; with no match the
	 * previous static value is returned, possibly null.
	 */
	public Contacts getContacts(String workNo) {
		List<Contacts> list1 = ContactsDBService.getColleaguesInfoList(" where WORKNUMBER='"+workNo+"' and USERID='" + userId + "'");
		List<Contacts> list2 = ContactsDBService.getContactsInfoList(" where WORKNUMBER='"+workNo+"' and USERID='" + userId + "'");
		// These two lookups are not filtered by userId.
		List<Contacts> list3 = OrganizationColleagueDBService.getContactslist(" where worknumber='"+workNo+"'");
		List<Contacts> list4 = ColleagueSearchCacheDBService.getcontactsInfoList(" where worknumber='"+workNo+"'");
		if(list3.size()!=0){
			contacts=list3.get(0);
		}
		if(list4.size()!=0){
			contacts=list4.get(0);
		}
		if(list1.size()!=0){
			contacts = list1.get(0);
		}
		if(list2.size()!=0){
			contacts=list2.get(0);
		}
		return contacts;
	}
	
	public static void setContacts(Contacts contact){
		contacts=contact;
	}
	
	public Contacts getContacts(){
		return contacts;
	}
	
	public static ContactsDetailDataMgr getInstance(String id) {
		// A new object on every call, not a shared instance.
		return new ContactsDetailDataMgr(id);
	}

	public boolean cancelCollection(String workNo) {
		boolean colleaguesUpdated = false;
		boolean contactsUpdated = false;
		boolean imgpathUpdated = false;
		Map<String,String> map = new HashMap<String, String>();
		// "0" clears the flag and doCollection writes "1"; the result is true if any of the three
		// table updates reports success.
		map.put("ISCOLLECTION", "0");
		colleaguesUpdated = ContactsDBService.updateColleaguesInfo(map, " where WORKNUMBER='"+workNo+"' and USERID='" + userId + "'");
		contactsUpdated = ContactsDBService.updateContactsInfo(map, " where WORKNUMBER='"+workNo+"' and USERID='" + userId + "'");
		imgpathUpdated = ContactsDBService.updateContactsImgpathInfo(map, " where WORKNUMBER='"+workNo+"' and USERID='" + userId + "'");
		return colleaguesUpdated||contactsUpdated||imgpathUpdated;
	}
	
	public boolean doCollection(String workNo) {
		boolean colleaguesUpdated = false;
		boolean contactsUpdated = false;
		boolean imgpathUpdated = false;
		Map<String,String> map = new HashMap<String, String>();
		map.put("ISCOLLECTION", "1");
		colleaguesUpdated = ContactsDBService.updateColleaguesInfo(map, " where WORKNUMBER='"+workNo+"' and USERID='" + userId + "'");
		contactsUpdated = ContactsDBService.updateContactsInfo(map, " where WORKNUMBER='"+workNo+"' and USERID='" + userId + "'");
		imgpathUpdated = ContactsDBService.updateContactsImgpathInfo(map, " where WORKNUMBER='"+workNo+"' and USERID='"+ userId + "'");
		return colleaguesUpdated||contactsUpdated||imgpathUpdated;
	}
	
	public boolean saveImgPath(String workNo ,String imgPath) {
		boolean colleaguesUpdated = false;
		boolean imgpathUpdated = false;
		boolean contactsUpdated = false;
		Map<String,String> map = new HashMap<String, String>();
		map.put("IMGPATH", imgPath);
		colleaguesUpdated = ContactsDBService.updateColleaguesInfo(map, " where USERID='"+userId+"' and WORKNUMBER='"+workNo+"'");
		imgpathUpdated = ContactsDBService.updateContactsImgpathInfo(map, " where USERID='"+userId+"' and WORKNUMBER='"+workNo+"'");
		contactsUpdated = ContactsDBService.updateContactsInfo(map, " where USERID='"+userId+"' and WORKNUMBER='"+workNo+"'");
		return colleaguesUpdated||imgpathUpdated||contactsUpdated;
	}


	@Override
	public void reSetParentAct(BaseActivity act) {
		
	}
}
