/*
 * Looks up one contact by work number and sets the collection mark or image path in the local
 * tables, always for the user id fixed when the single shared instance was first made. getInstance
 * creates that instance once; reads combine the colleagues and contacts tables, and writes go to
 * the colleagues, contacts and image-path tables together.
 */
package com.renrirex.commerceonline.contacts.dataMgr;

import com.renrirex.commerceonline.contacts.entity.Contacts;
import com.renrirex.commerceonline.core.BaseActivity;
import com.renrirex.commerceonline.core.dataMgr.BaseViewDataMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description 同事、宝钢名录等共同的数据接口，负责与本地数据库通讯
 */
public class ContactsDetailDataMgr extends BaseViewDataMgr{

	/**
	 * Held by getInstance; once set, later calls return it even when they pass a different userId.
	 */
	public static ContactsDetailDataMgr self;
	private String userId;
	/**
	 * Holds the last lookup's result from getContacts, or the value given to setContacts.
	 */
	private Contacts contacts;
	
	private ContactsDetailDataMgr(String userId){
		this.userId = userId;
	}

	public Contacts getContacts(String worknumber) {
		List<Contacts> list = new ArrayList<Contacts>();
		List<Contacts> list2 = new ArrayList<Contacts>();
		list = ContactsDBService.getColleaguesInfoList(" where WORKNUMBER='"+worknumber+"' and USERID='"+userId+"'");
		list2 = ContactsDBService.getContactsInfoList(" where WORKNUMBER='"+worknumber+"' and USERID='"+userId+"'");
		
		// Reset first so that a miss in both tables returns null rather than the previous result.
		contacts = null;
		if(list.size() != 0){
			contacts = list.get(0);
		}
		// A contacts-table row overrides a colleagues-table row with the same work number.
		if(list2.size() != 0){
			contacts = list2.get(0);
		}
		
		return contacts;
	}

	public void setContacts(Contacts contacts) {
		this.contacts = contacts;
	}

	public static ContactsDetailDataMgr getInstance(String userId){
		if(self == null){
			self = new ContactsDetailDataMgr(userId);
		}
		return self;
	}
	
	@Override
	public void reSetParentAct(BaseActivity parentAct) {
	}
	
	
	//取消收藏此人
	public boolean cancelCollection(String worknumber){
		Map<String, String> updateFileds = new HashMap<String, String>();
		// "0" clears the mark in all three tables, and doCollection writes "1" the same way; the
		// result is true if any table reported success.
		updateFileds.put("ISCOLLECTION", "0");
		boolean result1 = ContactsDBService.updateColleaguesInfo(updateFileds, " where WORKNUMBER='"+worknumber+"' and USERID='"+userId+"'");
		boolean result2 = ContactsDBService.updateContactsInfo(updateFileds, " where WORKNUMBER='"+worknumber+"' and USERID='"+userId+"'");
		boolean result3 = ContactsDBService.updateContactsImgpathInfo(updateFileds, " where WORKNUMBER='"+worknumber+"' and USERID='"+userId+"'");
		return result1||result2||result3;
	}
	
	/**
	 * 收藏此人
	 * @param worknumber
	 * @return
	 */
	public boolean doCollection(String worknumber){
		Map<String, String> updateFileds = new HashMap<String, String>();
		updateFileds.put("ISCOLLECTION", "1");
		boolean result1 = ContactsDBService.updateColleaguesInfo(updateFileds, " where WORKNUMBER='"+worknumber+"' and USERID='"+userId+"'");
		boolean result2 = ContactsDBService.updateContactsInfo(updateFileds, " where WORKNUMBER='"+worknumber+"' and USERID='"+userId+"'");
		boolean result3 = ContactsDBService.updateContactsImgpathInfo(updateFileds, " where WORKNUMBER='"+worknumber+"' and USERID='"+userId+"'");
		return result1||result2||result3;
	}

	/**
	 * The same three-table write as the service's saveImgPath, limited to this manager's user.
	 */
	public boolean saveImgPath(String worknumber, String imgpath){
		Map<String, String> updateFileds = new HashMap<String, String>();
		updateFileds.put("IMGPATH", imgpath);
		boolean result = ContactsDBService.updateColleaguesInfo(updateFileds, " where USERID='"+userId+"' and WORKNUMBER='"+worknumber+"'");
		boolean result2 = ContactsDBService.updateContactsImgpathInfo(updateFileds, " where USERID='"+userId+"' and WORKNUMBER='"+worknumber+"'");
		boolean result3 = ContactsDBService.updateContactsInfo(updateFileds, " where USERID='"+userId+"' and WORKNUMBER='"+worknumber+"'");
		return result||result2||result3;
	}
}
