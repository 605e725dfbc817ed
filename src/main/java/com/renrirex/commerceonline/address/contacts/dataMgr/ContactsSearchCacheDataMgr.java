/*
 * Keeps a per-user history of recently viewed contacts in the search-cache table, newest first by
 * updateTime. New entries are added only for unseen work numbers, and the list is trimmed to ten.
 */
package com.renrirex.commerceonline.address.contacts.dataMgr;

import com.renrirex.commerceonline.address.contacts.entity.Contacts;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.core.ExitApplication;

import java.util.List;

public class ContactsSearchCacheDataMgr {

	public List<Contacts> getAllSearchCacheList() {
		return ColleagueSearchCacheDBService.getcontactsInfoList(" where userId='"+Utils.getUserId(ExitApplication.context)+"' order by updateTime desc");
	}

	public void saveContactsSearchCache(Contacts data) {
		List<Contacts> list = ColleagueSearchCacheDBService.getcontactsInfoList(" where userId='"+Utils.getUserId(ExitApplication.context)+"' and worknumber='"+data.getWorknumber()+"'");
		// Only a new work number is added; an existing one keeps its place and timestamp.
		if(list.size()==0){
			List<Contacts> list2 = ColleagueSearchCacheDBService.getcontactsInfoList(" where userId='"+Utils.getUserId(ExitApplication.context)+"' order by updateTime desc");
			// At exactly ten rows the last one in descending order, the oldest, is removed before
			// inserting, so the count stays at ten.
			if(list2.size()==10){
				ColleagueSearchCacheDBService.deleteContacts(list2.get(list2.size()-1));
			}
			data.setUpdateTime(""+System.currentTimeMillis());
			ColleagueSearchCacheDBService.instercontactsTblInfo(data);
		}
	}
	
	public void updateContactsSearchCache(Contacts data) {
		List<Contacts> list = ColleagueSearchCacheDBService.getcontactsInfoList(" where userId='"+Utils.getUserId(ExitApplication.context)+"' and worknumber='"+data.getWorknumber()+"'");
		// get(0) throws if the work number is not cached, so call this only for saved entries; the
		// old timestamp is kept so the entry's position is unchanged.
		Contacts cached = list.get(0);
		data.setUpdateTime(cached.getUpdateTime());
		ColleagueSearchCacheDBService.deleteContacts(cached);
		ColleagueSearchCacheDBService.instercontactsTblInfo(data);
	}

	public void deleteContactsSearchCache(Contacts data) {
		ColleagueSearchCacheDBService.deleteContacts(data);
		
	}

	public void deleteAllSearchCacheByType() {
		ColleagueSearchCacheDBService.deleteAllContactsSearchCache();
		
	}

}
