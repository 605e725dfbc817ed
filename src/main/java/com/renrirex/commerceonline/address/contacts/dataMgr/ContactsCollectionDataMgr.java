/*
 * A lazily created singleton that lists favourite contacts and stores a contact's image path
 * through ContactsDBService. getContactsCollectionList merges collected colleagues with collected
 * contacts by work number. saveImgPath writes IMGPATH through three separate update calls.
 */
package com.renrirex.commerceonline.address.contacts.dataMgr;

import android.database.DatabaseUtils;

import com.renrirex.commerceonline.address.contacts.entity.Contacts;
import com.renrirex.commerceonline.core.BaseActivity;
import com.renrirex.commerceonline.core.dataMgr.BaseViewDataMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 联系人收藏数据管理
 * 
 */
public class ContactsCollectionDataMgr extends BaseViewDataMgr {

	public static ContactsCollectionDataMgr self;

	private Contacts contacts;

	private ContactsCollectionDataMgr() {
		super();
	}

	public void setContacts(Contacts cont) {
		contacts = cont;
	}

	public static ContactsCollectionDataMgr getInstance() {
		// Created on the first call and shared by every later caller.
		if (self == null) {
			self = new ContactsCollectionDataMgr();
		}
		return self;
	}

	@Override
	public void reSetParentAct(BaseActivity parent) {
	}

	/**
	 * 根据工号来查询同事中是否存在 如果存在的话把同事显示出来，否则在查询联系人里看是否有工号存在。
	 * 
	 * @param userid
	 * @return 收藏的同事及联系人列表
	 */
	public List<Contacts> getContactsCollectionList(String userid) {
		List<Contacts> set = new ArrayList<Contacts>();

		// Both queries use the same where clause, so the escaped user id and the ISCOLLECTION='1'
		// filter apply to colleagues and contacts alike.
		String whereSql = " where USERID=" + sqlLiteral(userid) + " and ISCOLLECTION='1'";
		List<Contacts> clis = ContactsDBService.getColleaguesInfoList(whereSql);
		List<Contacts> constacts = ContactsDBService.getContactsInfoList(whereSql);

		for (int i = 0; i < clis.size(); i++) {
			set.add(clis.get(i));
		}

		// Colleagues always come first, and a contact is added only if no entry already in the
		// list has its work number, so colleague 1001 hides contact 1001. Because the check runs
		// against the growing list, it also drops repeated work numbers among the contacts
		// themselves.
		for (int i = 0; i < constacts.size(); i++) {
			boolean isTheSame = false;
			for (int j = 0; j < set.size(); j++) {
				if (set.get(j).getWorknumber().equals((constacts.get(i).getWorknumber()))) {
					isTheSame = true;
				}
			}
			if (!isTheSame) {
				set.add(constacts.get(i));
			}
		}

		return set;
	}

	/**
	 * 更新该条收藏记录的IMGPATH
	 * 
	 * @param: workNumber,imgPath,userId
	 */
	public boolean saveImgPath(String workNumber, String imgPath, String userId) {
		Map<String, String> map = new HashMap<String, String>();
    	map.put("IMGPATH", imgPath);
		String where = " where USERID=" + sqlLiteral(userId) + " and WORKNUMBER=" + sqlLiteral(workNumber);
		// All three updates run regardless of the earlier results, and the method returns true if
		// any of them returned true.
		boolean flagC = ContactsDBService.updateColleaguesInfo(map, where);
		boolean flagCCImgPath = ContactsDBService.updateContactsImgpathInfo(map, where);
		boolean flagCC = ContactsDBService.updateContactsInfo(map, where);
		if(flagC || flagCCImgPath || flagCC) {
			return true;
		} else {
			return false;
		}
	}

	private static String sqlLiteral(String value) {
		// String.valueOf turns a null argument into the quoted text 'null' rather than SQL NULL.
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}
}
