/*
 * Keeps three local tables, for contacts, colleagues and per-user image and collection flags, in
 * step with lists of Contacts objects, through the shared Location_DBHelper singleton. Table
 * set-up builds each column map from a constants array of name/type pairs. It then creates a
 * missing table, or drops and rebuilds one whose columns no longer match. Inserts turn each
 * Contacts into a column-to-string map, add a pinyin spelling of the name and a one-letter sort
 * key, and write the whole batch inside one transaction on the helper's static lct_Database. Reads
 * map query rows back into Contacts or plain strings, and WHERE fragments built here quote their
 * values through sqlLiteral.
 */
package com.renrirex.commerceonline.address.contacts.dataMgr;

import android.database.DatabaseUtils;
import android.util.Log;

import com.renrirex.commerceonline.address.contacts.entity.Contacts;
import com.renrirex.commerceonline.address.contacts.widget.CharacterParser;
import com.renrirex.commerceonline.core.locationDb.Location_DBHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every member is static, so callers use the class without an instance, and all database state
 * lives in Location_DBHelper.
 */
public class ContactsDBService {
    
    /**
     * String.valueOf turns a null argument into the text "null", so null is written as the quoted
     * literal 'null', not SQL NULL. sqlEscapeString wraps the text in single quotes and doubles
     * inner quotes, so O'Neil becomes 'O''Neil'.
     */
    private static String sqlLiteral(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }
    
    /**
     * Each row of the constants array gives a column name at [0] and its type at [1]. A repeated
     * name keeps only its last type, because HashMap overwrites, and the map carries no column
     * order.
     */
    public static void createContactsTbl(){
        Map<String,String> tmpMap = new HashMap<String,String>();
        for(int i=0;i<ContactsConstants.TableFileds.TBL_CONTACTS_FILEDS.length;i++){
            tmpMap.put(ContactsConstants.TableFileds.TBL_CONTACTS_FILEDS[i][0], ContactsConstants.TableFileds.TBL_CONTACTS_FILEDS[i][1]);
        }
        Location_DBHelper.getDBHelper().creadTableAutoincrementKey("tbl_contacts", tmpMap);
    }
    
    /**
     * Same pattern as createContactsTbl, fed from the colleagues constants array.
     */
    public static void createColleaguesTbl(){
        Map<String,String> tmpMap = new HashMap<String,String>();
        for(int i=0;i<ColleaguesConstants.TableFileds.TBL_COLLEAGUES_FILEDS.length;i++){
            tmpMap.put(ColleaguesConstants.TableFileds.TBL_COLLEAGUES_FILEDS[i][0], ColleaguesConstants.TableFileds.TBL_COLLEAGUES_FILEDS[i][1]);
        }
        Location_DBHelper.getDBHelper().creadTableAutoincrementKey("tbl_colleagues", tmpMap);
    }
    
    /**
     * Same pattern as createContactsTbl, fed from the image-path constants array.
     */
    public static void createContactsImgpathTbl(){
        Map<String,String> tmpMap = new HashMap<String,String>();
        for(int i=0;i<ContactsImgpathConstants.TableFileds.TBL_CONTACTS_IMGPATH_FILEDS.length;i++){
            tmpMap.put(ContactsImgpathConstants.TableFileds.TBL_CONTACTS_IMGPATH_FILEDS[i][0], ContactsImgpathConstants.TableFileds.TBL_CONTACTS_IMGPATH_FILEDS[i][1]);
        }
        Location_DBHelper.getDBHelper().creadTableAutoincrementKey("tbl_contacts_imgpath", tmpMap);
    }
            
    /**
     * Calls the three creators in turn with no existence check; checkTable is the variant that
     * leaves tables that already match their constants alone.
     */
    public static void creatTable(){
        createContactsTbl();
        createColleaguesTbl();
        createContactsImgpathTbl();
    }
    /**
     * Each check is independent of the others, so the order affects only which table is created or
     * rebuilt first.
     */
    public static void checkTable(){
        checkColleaguesTable();
    	checkContactsTable();
        checkContactsImgpathTable();
    }
    
    /**
     * There are three outcomes: a missing table is created; an existing table that checkTblChg
     * reports as changed is dropped and recreated empty, so its rows are lost; a matching table is
     * left untouched.
     */
    public static void checkContactsTable(){
        if(!(Location_DBHelper.getDBHelper().tabIsExist("tbl_contacts"))){
            createContactsTbl();
        }else{
            if(Location_DBHelper.checkTblChg("tbl_contacts", ContactsConstants.TableFileds.TBL_CONTACTS_FILEDS)){
                Location_DBHelper.getDBHelper().dropTable("tbl_contacts");
                createContactsTbl();
            }
        }
    }
    
    /**
     * Same create-or-rebuild rule as checkContactsTable, applied to tbl_colleagues.
     */
    public static void checkColleaguesTable(){
        if(!(Location_DBHelper.getDBHelper().tabIsExist("tbl_colleagues"))){
            createColleaguesTbl();
        }else{
            if(Location_DBHelper.checkTblChg("tbl_colleagues", ColleaguesConstants.TableFileds.TBL_COLLEAGUES_FILEDS)){
                Location_DBHelper.getDBHelper().dropTable("tbl_colleagues");
                createColleaguesTbl();
            }
        }
    }
    /**
     * Same create-or-rebuild rule as checkContactsTable, applied to tbl_contacts_imgpath.
     */
    public static void checkContactsImgpathTable(){
        if(!(Location_DBHelper.getDBHelper().tabIsExist("tbl_contacts_imgpath"))){
            createContactsImgpathTbl();
        }else{
            if(Location_DBHelper.checkTblChg("tbl_contacts_imgpath", ContactsImgpathConstants.TableFileds.TBL_CONTACTS_IMGPATH_FILEDS)){
                Location_DBHelper.getDBHelper().dropTable("tbl_contacts_imgpath");
                createContactsImgpathTbl();
            }
        }
    }

    /**
     * Consumes the caller's list: each pass reads the head and then removes it, so rows are
     * inserted in list order and the list is empty afterwards. The method is synchronized, so two
     * callers cannot interleave their batches through this method. All rows go into one
     * transaction that is committed once after the loop.
     */
    public synchronized static void insterContactsTblInfo(List<Contacts> SourceDateList) {
    	CharacterParser characterParser = CharacterParser.getInstance();

        Location_DBHelper.getDBHelper();
        Location_DBHelper.lct_Database.beginTransaction();
    	while (SourceDateList.size()>0) {
    		Contacts sortModel = SourceDateList.get(0);
    		// "#" is the sort letter for a contact with a null or empty name; in that case PINYIN
    		// keeps whatever value the model already held.
    		String sortString="#";
    		if (sortModel.getName()!=null&&!"".equals(sortModel.getName())) {
    			// 汉字转换成拼音
    			String pinyin = characterParser.getSelling(sortModel.getName());
    			sortModel.setPinyin(pinyin);
    			// The sort letter is the first pinyin character in upper case, so a pinyin of
    			// "zhangsan" gives "Z".
    			sortString = pinyin.substring(0, 1).toUpperCase();
    		}
    		Map<String,String> tmpMap = new HashMap<String,String>();
            tmpMap.put("NAME", sortModel.getName());
            tmpMap.put("COMPANY", sortModel.getCompany());
            tmpMap.put("POSITION", sortModel.getPosition());
            tmpMap.put("DEPARTMENT", sortModel.getDepartment());
            tmpMap.put("CELLPHONE", sortModel.getCellphone());
            tmpMap.put("TELEPHONE", sortModel.getTelephone());
            tmpMap.put("EMAIL", sortModel.getEmail());
            tmpMap.put("IMGPATH", sortModel.getPath());
            tmpMap.put("WORKNUMBER", sortModel.getWorknumber());
            // SORTLETTER is written only by the contacts inserts; the colleagues table gets no
            // sort letter.
            tmpMap.put("SORTLETTER", sortString);
            tmpMap.put("USERID", sortModel.getUserId());
            tmpMap.put("PINYIN", sortModel.getPinyin());
            tmpMap.put("address", sortModel.getAddress());
            tmpMap.put("companyordept", sortModel.getCompanyordept());
            // The flag is stored as the string "1" or "0", and the readers below treat only "1" as
            // true.
            if(sortModel.isCollection()==true){
            	tmpMap.put("ISCOLLECTION", "1");
            }else{
            	tmpMap.put("ISCOLLECTION", "0");
            }
            Location_DBHelper.getDBHelper().inster("tbl_contacts", tmpMap);
            // Removing the head only after the insert is what moves the loop forward; without it
            // the while loop would never end.
            SourceDateList.remove(0);
    	}
    	 Location_DBHelper.getDBHelper();
    	 // The transaction is marked successful only after every row has been inserted, so
    	 // endTransaction commits the whole batch together.
    	 Location_DBHelper.lct_Database.setTransactionSuccessful();
    	 Location_DBHelper.getDBHelper();
    	 Location_DBHelper.lct_Database.endTransaction();
    	
    }
    
	/**
	 * Calls delete on tbl_colleagues with an empty condition and then inserts the list, all in one
	 * transaction, so the delete and the inserts commit together. Unlike the contacts insert, the
	 * list is read by index and not emptied, although each model with a name gets its pinyin set.
	 */
	public static void insterColleaguesTblInfo(List<Contacts> list) {
			Location_DBHelper.getDBHelper();
			Location_DBHelper.lct_Database.beginTransaction();
			Location_DBHelper.getDBHelper().delete("tbl_colleagues", "");
		    CharacterParser characterParser = CharacterParser.getInstance();
		    for(int i=0;i<list.size();i++){	
		    	Contacts sortModel = list.get(i);
	    		// When the name is null or empty, PINYIN carries the model's existing value, and
	    		// no sort letter is stored for colleagues.
	    		if (sortModel.getName()!=null&&!"".equals(sortModel.getName())) {
	    			// 汉字转换成拼音
	    			String pinyin = characterParser.getSelling(sortModel.getName());
	    			sortModel.setPinyin(pinyin);
	    			pinyin.substring(0, 1).toUpperCase();
	    		}
	    		Map<String,String> tmpMap = new HashMap<String,String>();
	            tmpMap.put("NAME", sortModel.getName());
	            tmpMap.put("COMPANY", sortModel.getCompany());
	            tmpMap.put("POSITION", sortModel.getPosition());
	            tmpMap.put("DEPARTMENT", sortModel.getDepartment());
	            tmpMap.put("CELLPHONE", sortModel.getCellphone());
	            tmpMap.put("TELEPHONE", sortModel.getTelephone());
	            tmpMap.put("EMAIL", sortModel.getEmail());
	            tmpMap.put("IMGPATH", sortModel.getPath());
	            tmpMap.put("WORKNUMBER", sortModel.getWorknumber());
	            tmpMap.put("USERID", sortModel.getUserId());
	            tmpMap.put("PINYIN", sortModel.getPinyin());
	            tmpMap.put("companyordept", sortModel.getCompanyordept());
	            tmpMap.put("address", sortModel.getAddress());
	            //是否收藏
	            if(sortModel.isCollection()==true){
	            	tmpMap.put("ISCOLLECTION", "1");
	            }else{
	            	tmpMap.put("ISCOLLECTION", "0");
	            }
	            Location_DBHelper.getDBHelper().inster("tbl_colleagues", tmpMap);            
		    }    
		    Location_DBHelper.getDBHelper();
		    Location_DBHelper.lct_Database.setTransactionSuccessful();
		    Location_DBHelper.getDBHelper();
		    Location_DBHelper.lct_Database.endTransaction();
	}
	/**
	 * Seeds image-path rows for one user. It gathers that user's work numbers from tbl_contacts,
	 * and only when no tbl_contacts_imgpath row exists yet for the user, inserts one row per work
	 * number with IMGPATH "0" and ISCOLLECTION "0". A user with three contacts gets three rows on
	 * the first call, and later calls add nothing.
	 */
	public static void insterContactsImgpathTblInfo(String userid) {
			Location_DBHelper.getDBHelper();
			Location_DBHelper.lct_Database.beginTransaction();
			// The helper takes a full clause including the leading "where" keyword, which is why
			// every condition in this class is built that way.
			List<String> workNumberList = getContactsWorkNumberList(" where USERID="+sqlLiteral(userid));
			// The whole seeding is skipped as soon as any one image-path row exists for the user,
			// so contacts added later get no row here.
			if(!checkContactsImgpathByCondition(" where USERID="+sqlLiteral(userid))){
				for(int i = 0;i<workNumberList.size();i++){
					String tmpString = workNumberList.get(i);
		    		Map<String,String> tmpMap = new HashMap<String,String>();
		            tmpMap.put("IMGPATH", "0");
		            tmpMap.put("WORKNUMBER", tmpString);
		            tmpMap.put("ISCOLLECTION", "0");
		            tmpMap.put("USERID", userid);
		            Location_DBHelper.getDBHelper().inster("tbl_contacts_imgpath", tmpMap);            
			    }    
			 }   
		    Location_DBHelper.getDBHelper();
		    Location_DBHelper.lct_Database.setTransactionSuccessful();
		    Location_DBHelper.getDBHelper();
		    Location_DBHelper.lct_Database.endTransaction();
	}
	
	/**
	 * The condition is passed through unchanged, so callers supply a full clause such as " where
	 * ...", and the result is the helper's delete outcome.
	 */
	public static boolean deleteContactsCheckInInfo(String condition) {
		boolean res = false;
		if (Location_DBHelper.getDBHelper().delete("tbl_contacts", condition)) {
			res = true;
		}
		return res;
	}
	
	/**
	 * Same pass-through as deleteContactsCheckInInfo, against tbl_colleagues.
	 */
	public static boolean deleteColleaguesCheckInInfo(String condition) {
		boolean res = false;
		if (Location_DBHelper.getDBHelper().delete("tbl_colleagues", condition)) {
			res = true;
		}
		return res;
	}
	
	/**
	 * With appid "a1", userid "u9" and SEG_NO "s", the clause becomes " where APPID ='a1' and
	 * USERID='u9' and SEG_NO='s'", and all three tests must match for a row to be deleted.
	 */
	public static boolean deleteContactsInfoById(String appid, String userid, String SEG_NO) {
        boolean res = false;
        String cnd = " where APPID =" + sqlLiteral(appid)
                + " and USERID=" + sqlLiteral(userid)
                + " and SEG_NO=" + sqlLiteral(SEG_NO);
        if (deleteContactsCheckInInfo(cnd))
            res = true;
        return res;
    }
	
	/**
	 * Requests fourteen named columns, with the where clause passed through as given, and builds
	 * one Contacts per returned row. SORTLETTER is not read back.
	 */
	public static ArrayList<Contacts> getContactsInfoList(String where) {
        ArrayList<Contacts> ctsInfoList = new ArrayList<Contacts>();
        ArrayList<String> field = new ArrayList<String>();
        field.add("NAME");
        field.add("COMPANY");
        field.add("POSITION");
        field.add("DEPARTMENT");
        field.add("CELLPHONE");
        field.add("TELEPHONE");
        field.add("EMAIL");
        field.add("IMGPATH");
        field.add("WORKNUMBER");
        field.add("ISCOLLECTION");
        field.add("USERID");
        field.add("PINYIN");
        field.add("companyordept");
        field.add("address");

        ArrayList<Map<String, String>> res = Location_DBHelper.getDBHelper().query(
                "tbl_contacts", field, where, null, "");

        try {
            for (int i = 0; i < res.size(); i++) {
                Map<String, String> resMap = res.get(i);
                Contacts ctsInfo = new Contacts();
                ctsInfo.setName(resMap.get("NAME"));
                ctsInfo.setCompany(resMap.get("COMPANY"));
                ctsInfo.setPosition(resMap.get("POSITION"));
                ctsInfo.setDepartment(resMap.get("DEPARTMENT"));
                ctsInfo.setCellphone(resMap.get("CELLPHONE"));
                ctsInfo.setTelephone(resMap.get("TELEPHONE"));
                ctsInfo.setEmail(resMap.get("EMAIL"));
                ctsInfo.setPath(resMap.get("IMGPATH"));
                ctsInfo.setWorknumber(resMap.get("WORKNUMBER"));
                ctsInfo.setUserId(resMap.get("USERID"));
                ctsInfo.setPinyin(resMap.get("PINYIN"));
                ctsInfo.setCompanyordept(resMap.get("companyordept"));
                ctsInfo.setAddress(resMap.get("address"));
                // Only the exact string "1" sets the collection flag; "0", null or any other value
                // leaves it false.
                if("1".equals(resMap.get("ISCOLLECTION"))){
                	ctsInfo.setCollection(true);
                }else{
                	ctsInfo.setCollection(false);
                }
                ctsInfoList.add(ctsInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ctsInfoList;
    }
	/**
	 * Returns the WORKNUMBER values in query order, keeping duplicates and nulls as they came, for
	 * the image-path seeding above.
	 */
	public static ArrayList<String> getContactsWorkNumberList(String where) {
        ArrayList<String> ctsInfoList = new ArrayList<String>();
        ArrayList<String> field = new ArrayList<String>();
        field.add("WORKNUMBER");
        ArrayList<Map<String, String>> res = Location_DBHelper.getDBHelper().query(
                "tbl_contacts", field, where, null, "");

        try {
            for (int i = 0; i < res.size(); i++) {
                Map<String, String> resMap = res.get(i);
                ctsInfoList.add(resMap.get("WORKNUMBER"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ctsInfoList;
    }
	
	/**
	 * Mirrors getContactsInfoList column for column, but reads tbl_colleagues.
	 */
	public static ArrayList<Contacts> getColleaguesInfoList(String where) {
        ArrayList<Contacts> ctsInfoList = new ArrayList<Contacts>();
        ArrayList<String> field = new ArrayList<String>();
        field.add("NAME");
        field.add("COMPANY");
        field.add("POSITION");
        field.add("DEPARTMENT");
        field.add("CELLPHONE");
        field.add("TELEPHONE");
        field.add("EMAIL");
        field.add("IMGPATH");
        field.add("WORKNUMBER");
        field.add("ISCOLLECTION");
        field.add("USERID");
        field.add("PINYIN");
        field.add("companyordept");
        field.add("address");

        ArrayList<Map<String, String>> res = Location_DBHelper.getDBHelper().query(
                "tbl_colleagues", field, where, null, "");

        try {
            for (int i = 0; i < res.size(); i++) {
                Map<String, String> resMap = res.get(i);
                Contacts ctsInfo = new Contacts();
                ctsInfo.setName(resMap.get("NAME"));
                ctsInfo.setCompany(resMap.get("COMPANY"));
                ctsInfo.setPosition(resMap.get("POSITION"));
                ctsInfo.setDepartment(resMap.get("DEPARTMENT"));
                ctsInfo.setCellphone(resMap.get("CELLPHONE"));
                ctsInfo.setTelephone(resMap.get("TELEPHONE"));
                ctsInfo.setEmail(resMap.get("EMAIL"));
                ctsInfo.setPath(resMap.get("IMGPATH"));
                ctsInfo.setWorknumber(resMap.get("WORKNUMBER"));
                ctsInfo.setPinyin(resMap.get("PINYIN"));
                ctsInfo.setUserId(resMap.get("USERID"));
                ctsInfo.setCompanyordept(resMap.get("companyordept"));
                ctsInfo.setAddress(resMap.get("address"));
                if("1".equals(resMap.get("ISCOLLECTION"))){
                	ctsInfo.setCollection(true);
                }else{
                	ctsInfo.setCollection(false);
                }
                ctsInfoList.add(ctsInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ctsInfoList;
    }
	/**
	 * Returns partial Contacts that have only the path, work number, user id and collection flag
	 * set; every other field stays at its default.
	 */
	public static ArrayList<Contacts> getContactsImgpathList(String where) {
        ArrayList<Contacts> ctsInfoList = new ArrayList<Contacts>();
        ArrayList<String> field = new ArrayList<String>();
        field.add("IMGPATH");
        field.add("WORKNUMBER");
        field.add("ISCOLLECTION");
        field.add("USERID");

        ArrayList<Map<String, String>> res = Location_DBHelper.getDBHelper().query(
                "tbl_contacts_imgpath", field, where, null, "");

        try {
            for (int i = 0; i < res.size(); i++) {
                Map<String, String> resMap = res.get(i);
                Contacts ctsInfo = new Contacts();
                ctsInfo.setPath(resMap.get("IMGPATH"));
                ctsInfo.setWorknumber(resMap.get("WORKNUMBER"));
                ctsInfo.setUserId(resMap.get("USERID"));
                if("1".equals(resMap.get("ISCOLLECTION"))){
                	ctsInfo.setCollection(true);
                }else{
                	ctsInfo.setCollection(false);
                }
                ctsInfoList.add(ctsInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ctsInfoList;
    }
	
	/**
	 * A null map returns false without touching the database; otherwise the helper's update result
	 * is returned unchanged.
	 */
	public static boolean updateContactsInfo(Map<String,String> contacts,String condition){
    	if(contacts==null){
    		return false;
    	}
    	return Location_DBHelper.getDBHelper().update("tbl_contacts", contacts, condition);
    }
	/**
	 * Same null guard and pass-through as updateContactsInfo, for tbl_colleagues.
	 */
	public static boolean updateColleaguesInfo(Map<String,String> contacts,String condition){
    	if(contacts==null){
    		return false;
    	}
    	return Location_DBHelper.getDBHelper().update("tbl_colleagues", contacts, condition);
    }
	/**
	 * Same null guard and pass-through as updateContactsInfo, for tbl_contacts_imgpath.
	 */
	public static boolean updateContactsImgpathInfo(Map<String,String> contacts,String condition){
    	if(contacts==null){
    		return false;
    	}
    	return Location_DBHelper.getDBHelper().update("tbl_contacts_imgpath", contacts, condition);
    }
	
	/**
	 * A count(*) query yields one row, whose value comes back as a string keyed by the literal
	 * text "count(*)". The total is logged at verbose level. "0" gives false and any positive
	 * number gives true.
	 */
	public static boolean isRecordExitInContacts(String where){
		 boolean ret = false;
        ArrayList<String> field = new ArrayList<String>();
        field.add("count(*)");


        ArrayList<Map<String, String>> recordMapList = Location_DBHelper.getDBHelper().query("tbl_contacts", field, where, null, "");
        Map recordMap = (Map)(recordMapList.get(0));
        Log.v("总数据量", (String)recordMap.get("count(*)"));
        if(((String)recordMap.get("count(*)")).equals("0")){
            return false;
        }else if(Integer.valueOf((String)recordMap.get("count(*)"))>0){
                return true;
        }
        return ret;
    }
	
	/**
	 * Checks for a returned row before reading it; any count other than "0" gives true, and an
	 * empty result gives false.
	 */
	public static boolean isRecordExitInColleagues(String where){
		 boolean ret = false;
		 ArrayList<String> field = new ArrayList<String>();
		 field.add("count(*)");  
		 ArrayList<Map<String, String>> recordMapList = Location_DBHelper.getDBHelper().query("tbl_colleagues", field, where, null, "");
		 if(recordMapList.size()>0){
			 Map recordMap = (Map)(recordMapList.get(0));
			 if(recordMap.get("count(*)").equals("0")){
	            	return false;
	            }else{
	            	return true;
	            }
		 }
		 return ret;
	}
	
	/**
	 * Selects every column and treats any returned row as a match, so the cost grows with the
	 * number of matching rows.
	 */
	public static boolean checkContactsByCondition(String condition){
		boolean result = false;
		ArrayList<String> field = new ArrayList<String>();
		field.add("*");
		ArrayList<Map<String, String>> recordMapList = Location_DBHelper.getDBHelper().query("tbl_contacts", field, condition, null, "");
		if(recordMapList.size()>0){
			result = true;
		}
		return result;
	}
	
	
	/**
	 * Same row-presence test as checkContactsByCondition, on tbl_colleagues.
	 */
	public static boolean checkColleaguesByCondition(String condition){
		boolean result = false;
		ArrayList<String> field = new ArrayList<String>();
		field.add("*");
		ArrayList<Map<String, String>> recordMapList = Location_DBHelper.getDBHelper().query("tbl_colleagues", field, condition, null, "");
		if(recordMapList.size()>0){
			result = true;
		}
		return result;
	}
	
	/**
	 * Fetches only WORKNUMBER, because the caller needs just to know whether any row matched.
	 */
	public static boolean checkContactsImgpathByCondition(String condition){
		boolean result = false;
		ArrayList<String> field = new ArrayList<String>();
		field.add("WORKNUMBER");
		ArrayList<Map<String, String>> recordMapList = Location_DBHelper.getDBHelper().query("tbl_contacts_imgpath", field, condition, null, "");
		if(recordMapList.size()>0){
			result = true;
		}
		return result;
	}
	/**
	 * Copies saved flags from the image-path table back into contacts. Each of the user's
	 * image-path rows that is collected, or has a path other than "0", updates the contact with
	 * the same user id and work number. A row with ISCOLLECTION '0' and IMGPATH '/a.png' still
	 * gives that contact ISCOLLECTION "1" and IMGPATH '/a.png'. The updates run one by one,
	 * outside any transaction.
	 */
	public static void copyContactsImgPathInformation(String userid){
		List<Contacts> tmpContactsList  = getContactsImgpathList("where (ISCOLLECTION='1'"+
																						" or IMGPATH !='0') and USERID="+sqlLiteral(userid));
		for(int i=0;i<tmpContactsList.size();i++){
			Map<String,String> value = new HashMap<String,String>();
			value.put("ISCOLLECTION", "1");
			value.put("IMGPATH", tmpContactsList.get(i).getPath());
			updateContactsInfo(value, " where userid="+sqlLiteral(userid)+" and worknumber=" + sqlLiteral(tmpContactsList.get(i).getWorknumber()));
		}
	}
	
	/**
	 * Upserts organisation contacts and consumes the list head-first, like insterContactsTblInfo,
	 * inside one transaction. The update map omits IMGPATH, USERID and ISCOLLECTION, so a contact
	 * that already exists keeps its image path and collection flag. A new contact is inserted with
	 * all columns.
	 */
	public static void insterContactsTblInfo_organization(List<Contacts> myOrgList) {
	    	CharacterParser characterParser = CharacterParser.getInstance();
	        Location_DBHelper.getDBHelper();
	        Location_DBHelper.lct_Database.beginTransaction();
	        
	    	while (myOrgList.size()>0) {
	    		Contacts sortModel = myOrgList.get(0);
	    		String sortString="#";
	    		if (sortModel.getName()!=null&&!"".equals(sortModel.getName())) {
	    			// 汉字转换成拼音
	    			String pinyin = characterParser.getSelling(sortModel.getName());
	    			sortModel.setPinyin(pinyin);
	    			sortString = pinyin.substring(0, 1).toUpperCase();
	    		}
	            Map<String,String> tmpMap = new HashMap<String,String>();
	            tmpMap.put("NAME", sortModel.getName());
	            tmpMap.put("COMPANY", sortModel.getCompany());
	            tmpMap.put("POSITION", sortModel.getPosition());
	            tmpMap.put("DEPARTMENT", sortModel.getDepartment());
	            tmpMap.put("CELLPHONE", sortModel.getCellphone());
	            tmpMap.put("TELEPHONE", sortModel.getTelephone());
	            tmpMap.put("EMAIL", sortModel.getEmail());
	            tmpMap.put("WORKNUMBER", sortModel.getWorknumber());
	            tmpMap.put("SORTLETTER", sortString);
	            tmpMap.put("PINYIN", sortModel.getPinyin());
	            tmpMap.put("companyordept", sortModel.getCompanyordept());
	            tmpMap.put("address", sortModel.getAddress());

	            // A row is matched by work number and user id together; a null in either becomes
	            // the literal 'null' through sqlLiteral.
	            String where = " where WORKNUMBER="+sqlLiteral(sortModel.getWorknumber())+" "+" and USERID="+sqlLiteral(sortModel.getUserId());
	            // The update succeeds whether or not a row matched, so the row count decides.
	            boolean isExist = updateContactsInfo(tmpMap,where) && isRecordExitInContacts(where);
	            if(!isExist){
	            	 // The same map is refilled, so the earlier keys are overwritten with equal
	            	 // values, and the columns left out of the update are added before the insert.
	            	 tmpMap.put("NAME", sortModel.getName());
	 	            tmpMap.put("COMPANY", sortModel.getCompany());
	 	            tmpMap.put("POSITION", sortModel.getPosition());
	 	            tmpMap.put("DEPARTMENT", sortModel.getDepartment());
	 	            tmpMap.put("CELLPHONE", sortModel.getCellphone());
	 	            tmpMap.put("TELEPHONE", sortModel.getTelephone());
	 	            tmpMap.put("EMAIL", sortModel.getEmail());
	 	            tmpMap.put("IMGPATH", sortModel.getPath());
	 	            tmpMap.put("WORKNUMBER", sortModel.getWorknumber());
	 	            tmpMap.put("SORTLETTER", sortString);
	 	            tmpMap.put("USERID", sortModel.getUserId());
	 	            tmpMap.put("PINYIN", sortModel.getPinyin());
	 	            tmpMap.put("companyordept", sortModel.getCompanyordept());
	 	            tmpMap.put("address", sortModel.getAddress());

	 	            if(sortModel.isCollection()==true){
	 	            	tmpMap.put("ISCOLLECTION", "1");
	 	            }else{
	 	            	tmpMap.put("ISCOLLECTION", "0");
	 	            }
	            	Location_DBHelper.getDBHelper().inster("tbl_contacts", tmpMap);
	            }
	            // Removing the head moves the loop forward, as in insterContactsTblInfo.
	            myOrgList.remove(0);
	    	}
	    	 Location_DBHelper.getDBHelper();
	    	 Location_DBHelper.lct_Database.setTransactionSuccessful();
	    	 Location_DBHelper.getDBHelper();
	    	 Location_DBHelper.lct_Database.endTransaction();
	    	
	    }
}
