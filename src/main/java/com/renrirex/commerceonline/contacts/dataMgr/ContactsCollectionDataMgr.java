/*
 * Reads and updates one user's favourite contacts in the colleagues and personal contacts stores
 * through ContactsDBService. Each WHERE clause is built as a string, and every value is passed
 * through escape first. A single lazily created instance is shared through getInstance.
 */
package com.renrirex.commerceonline.contacts.dataMgr;

import com.renrirex.commerceonline.contacts.entity.Contacts;
import com.renrirex.commerceonline.core.BaseActivity;
import com.renrirex.commerceonline.core.dataMgr.BaseViewDataMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactsCollectionDataMgr extends BaseViewDataMgr {

	/**
	 * The constructor is private, so getInstance is the only way to obtain this shared instance.
	 */
	public static ContactsCollectionDataMgr self = null;
	private Contacts contacts;
	public void setContacts(Contacts contacts) {
		this.contacts = contacts;
	}
	private ContactsCollectionDataMgr() {
		
	}

	public static ContactsCollectionDataMgr getInstance() {
		if (null == self) {
			self = new ContactsCollectionDataMgr();
		}
		return self;
	}
	
	@Override
	public void reSetParentAct(BaseActivity parentAct) {
			
	}

	/**
	 * 转义SQL字符串字面量中的单引号
	 */
	private static String escape(String value) {
		// Doubling each single quote keeps a value such as O'Neil inside its quoted SQL literal as
		// O''Neil, and null passes through unchanged.
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * 获取收藏列表
	 * @param userId
	 * @return
	 */
	public List<Contacts> getContactsCollectionList(String userId){
		List<Contacts> colleaguesList = ContactsDBService.getColleaguesInfoList(" where USERID='" + escape(userId) + "' and ISCOLLECTION='1'");
		List<Contacts> contactsList = ContactsDBService.getContactsInfoList(" where USERID='" + escape(userId) + "' and ISCOLLECTION='1'");
		// Colleague favourites are added first, so when both stores hold the same work number, the
		// colleague record is kept.
		List<Contacts> list = new ArrayList<Contacts>();
		for (int i = 0; i < colleaguesList.size(); i++) {
			list.add(colleaguesList.get(i));
		}
		// A personal favourite is added only when no entry already in the list has an equal work
		// number. For example, colleagues 1001 and 1002 plus personal 1002 and 1003 give 1001,
		// 1002 and 1003. Work numbers of entries in the list must not be null.
		for (int i = 0; i < contactsList.size(); i++) {
			boolean result = false;
			for (int j = 0; j < list.size(); j++) {
				if (list.get(j).getWorknumber().equals(contactsList.get(i).getWorknumber())) {
					result = true;
				}
			}
			if (!result) {
				list.add(contactsList.get(i));
			}
		}
		return list;
	}
	
	/**
	 * 保存用户自主选择的头像到通讯录中的list中
	 * @param worknumber
	 * @param imgPath
	 * @param userId
	 * @return
	 */
	public boolean saveImgPath(String worknumber, String imgPath, String userId){
		Map<String, String> updateFileds = new HashMap<String, String>();
		updateFileds.put("IMGPATH", imgPath);
		// The same IMGPATH value is written through three update calls, each matching the user's
		// row with this work number, so the chosen photo is stored whichever store holds the
		// contact.
		boolean result1 = ContactsDBService.updateColleaguesInfo(updateFileds, " where USERID='" + escape(userId) + "' and WORKNUMBER='" + escape(worknumber) + "'");
		boolean result2 = ContactsDBService.updateContactsImgpathInfo(updateFileds, " where USERID='" + escape(userId) + "' and WORKNUMBER='" + escape(worknumber) + "'");
		boolean result3 = ContactsDBService.updateContactsInfo(updateFileds, " where USERID='" + escape(userId) + "' and WORKNUMBER='" + escape(worknumber) + "'");
		// True when any one of the three updates reports success, false only when all three report
		// failure.
		return result1 || result2 || result3;
	}
		
}
