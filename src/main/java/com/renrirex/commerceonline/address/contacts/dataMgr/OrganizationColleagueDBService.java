/*
 * Stores organization colleague contacts in the local table tbl_org_colleague, whose columns are
 * all text and come by reflection from the declared fields of Contacts. checkTable should run
 * before inserts or queries so that the table exists with the current column set. Writes read each
 * field through its getter, and queries fill a new Contacts through its setters, matching column
 * names to field names. Filters are raw SQL fragments beginning with " where "; values built here
 * pass through quoteLiteral first.
 */
package com.renrirex.commerceonline.address.contacts.dataMgr;

import android.util.Log;

import com.renrirex.commerceonline.address.contacts.entity.Contacts;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.core.locationDb.ImpDBConstants;
import com.renrirex.commerceonline.core.locationDb.Location_DBHelper;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrganizationColleagueDBService {

	public static class ContactsConstants implements ImpDBConstants{
		public class TableName {

			public static final String TABLE_CONTACTS = "tbl_org_colleague";

		}

		public static class TableFileds {
			public static String[][] TBL_CONTACTS_FILEDS = null;
			static {
				// Builds one [name, "text"] pair per declared Contacts field, once, when the class
				// loads; a "$" in a field name is dropped, so a field "a$b" becomes column "ab".
				String[][] fileds = new String[ new Contacts().getClass().getDeclaredFields().length][2];
				Field[] field=  new Contacts().getClass().getDeclaredFields();
				for (int i = 0; i < field.length; i++) {
					String name = field[i].getName();
					if (name.contains("$")) {
						name = name.replace("$", "");
					}
					fileds[i][0] = name;
					fileds[i][1] = "text";	
				}
				TBL_CONTACTS_FILEDS = fileds;
			}
			
		}
	}

	public static void createContactsTbl(){
		// The pairs go into a HashMap, so the column order handed to the helper does not follow
		// field order.
		Map<String, String> columns = new HashMap<String, String>();
		for (int i = 0; i < ContactsConstants.TableFileds.TBL_CONTACTS_FILEDS.length; i++) {
			columns.put(ContactsConstants.TableFileds.TBL_CONTACTS_FILEDS[i][0],
					ContactsConstants.TableFileds.TBL_CONTACTS_FILEDS[i][1]);
		}
		Location_DBHelper.getDBHelper().creadTableAutoincrementKey(ContactsConstants.TableName.TABLE_CONTACTS, columns);
	}
	
	public static void creatTable(){
		createContactsTbl();
	}
	
	public static void checkTable(){
		if (!Location_DBHelper.getDBHelper().tabIsExist(ContactsConstants.TableName.TABLE_CONTACTS)) {
			//表不存在 则新建表
			createContactsTbl();
		} else {
			// When checkTblChg reports a changed column set, the table is dropped and rebuilt, so
			// rows stored under the old layout are lost.
			if(Location_DBHelper.checkTblChg(ContactsConstants.TableName.TABLE_CONTACTS, ContactsConstants.TableFileds.TBL_CONTACTS_FILEDS)){
				//如果表存在, 检查表结构 判断列是否改变
				Location_DBHelper.getDBHelper().dropTable(ContactsConstants.TableName.TABLE_CONTACTS);
				createContactsTbl();
			}
		}
	}
	
	public static void insterContactsTblInfo(List<Contacts> contacts){
		if (contacts!=null && contacts.size() >0) {
			// The page flag of the last item decides the cleanup: when it is "1", every stored row
			// with the first item's parentID is deleted before the batch is inserted, so the batch
			// replaces that parent's rows; this relies on the whole batch sharing one parentID.
			if("1".equals(contacts.get(contacts.size() - 1).getPage())){
				//如果最后一条，则执行孤行数据的过滤
				Location_DBHelper.getDBHelper().delete(ContactsConstants.TableName.TABLE_CONTACTS, " where parentID='" + quoteLiteral(contacts.get(0).getParentID()) + "'");
			}
		}
		
		if (contacts!=null) {
			for(int i=0; i<contacts.size(); i++){
				Contacts c = contacts.get(i);
				Map<String, String> contentValues = new HashMap<String, String>();
				Field[] field=  c.getClass().getDeclaredFields();
				for (int j = 0; j < field.length; j++) {
					field[j].setAccessible(true);
					String name = field[j].getName();
					if (name.contains("$")) {
						name = name.replace("$", "");
					}
					
					// Each value comes from the matching getter and is cast to String, so every
					// getter of Contacts has to return a String or null.
					contentValues.put(name, (String) Utils.invokeGetterMethod(c, name));
					
				}
				Location_DBHelper.getDBHelper().inster(ContactsConstants.TableName.TABLE_CONTACTS,contentValues);
			}
		}
	}
	
	public static void insterContactsTbl(Contacts contacts){
		// The whole table is emptied first, so after a successful insert it holds only this one
		// contact; a null argument still clears it.
		deleteContacts();
		if (contacts!=null) {
			Map<String, String> contentValues = new HashMap<String, String>();
			Field[] field=  contacts.getClass().getDeclaredFields();
			for (int j = 0; j < field.length; j++) {
				field[j].setAccessible(true);
				String name = field[j].getName();
				if (name.contains("$")) {
					name = name.replace("$", "");
				}
				
				contentValues.put(name, (String) Utils.invokeGetterMethod(contacts, name));
				
			}
			boolean insertSucess = Location_DBHelper.getDBHelper().inster(ContactsConstants.TableName.TABLE_CONTACTS, contentValues);
			Log.v("存数据",""+insertSucess);
		}
	}
	
	//查到记录时返回null，否则返回空串
	public static String getStartTime(String userId, String agentId){
				
		//查询条件
		String where = " where workNumber"+"='"+quoteLiteral(userId)+"' and userNum='"+quoteLiteral(agentId)+"'" ;
    	List<Contacts> listCon=new ArrayList<Contacts>();
        ArrayList<String> columes =new ArrayList<String>();
        try {
        	 Field[] field=  Contacts.class.newInstance().getClass().getDeclaredFields();
             for (int i = 0; i < field.length; i++) {
            	     field[i].setAccessible(true);//此语句是为了防止该成员变量为private
                     String fieldName = field[i].getName();
                     columes.add(fieldName);
             }	
           // Sorting by updateTime descending puts the newest matching record first.
           String otc = "order by updateTime desc" ;
           List<Map<String, String>>  listMap =    Location_DBHelper.getDBHelper().query(ContactsConstants.TableName.TABLE_CONTACTS,columes, where ,null,otc);
           if (listMap.size() > 0) {//获取数据时，若有多条数据，则取第一条
        		Map<String, String> map  =	listMap.get(0);
        		Contacts con = new Contacts();
            	Field[] fieldNew=  con.getClass().getDeclaredFields();
                for (int j = 0; j < fieldNew.length; j++) {
                       fieldNew[j].setAccessible(true);
                       String fieldName = fieldNew[j].getName();
                        Log.i("fieldName", fieldName);
                       Class<?>[] parameterTypes ={String.class};
                        Utils.invokeSetterMethod(con, fieldName, map.get(fieldName),parameterTypes);
                     }
                return null;
			}
        	
		} catch (Exception e) {
			// A reflection or query failure is reported the same way as no match, by returning an
			// empty string.
			e.printStackTrace();
			
			return "";
		}
		return "";

	}


	//按条件查询联系人列表
	public static ArrayList<Contacts> getContactslist(String where){
		// The where argument goes to the helper verbatim, so the caller supplies the " where "
		// prefix and escapes its own values.
		ArrayList<Contacts> listCon = new ArrayList<Contacts>();
		ArrayList<Map<String, String>> listMap = new ArrayList<Map<String,String>>();
		ArrayList<String> columes =new ArrayList<String>();
		try {
			Field[] field = Contacts.class.newInstance().getClass()
					.getDeclaredFields();
			for (int i = 0; i < field.length; i++) {
				field[i].setAccessible(true);  //此语句是为了防止该成员变量为private
				String fieldName = field[i].getName();
				columes.add(fieldName);
			}

			listMap =  Location_DBHelper.getDBHelper().query(ContactsConstants.TableName.TABLE_CONTACTS,columes, where,null,"");
			for(int i=0  ; i<listMap.size() ; i++){
				Map<String, String> map  = listMap.get(i);
				Contacts con = new Contacts();
				Field[] fieldNew =con.getClass().getDeclaredFields();
				for (int j = 0; j < fieldNew.length; j++) {
					fieldNew[j].setAccessible(true);
					String fieldName = fieldNew[j].getName();
					Log.i("fieldName", fieldName);
					Class<?>[] parameterTypes ={String.class};
					Utils.invokeSetterMethod(con, fieldName, map.get(fieldName),parameterTypes); 	
				}
				listCon.add(con);
			}
			return listCon;
		} catch (Exception e) {
			e.printStackTrace();
			// On any exception, the rows converted so far are returned, so a failure partway
			// through yields a partial list rather than an error.
			return listCon;
		}
		
	}
	
	//查询一条数据
	public static Contacts getContactsInfo(String where){
		// One Contacts is reused for every returned row, so when several rows match, its fields
		// end up holding the last row's values; with no match, it stays freshly constructed.
		Contacts con = new Contacts();
		ArrayList<String> columes =new ArrayList<String>();
		try {
			Field[] field=  Contacts.class.newInstance().getClass().getDeclaredFields();
			for (int i = 0; i < field.length; i++) {
				field[i].setAccessible(true);//此语句是为了防止该成员变量为private
				String fieldName = field[i].getName();
				columes.add(fieldName);
			}	

			ArrayList<Map<String, String>>  listMap =  Location_DBHelper.getDBHelper().query(ContactsConstants.TableName.TABLE_CONTACTS,columes, where,null,"");
			for(int i=0  ; i<listMap.size() ; i++){
				Map<String, String> map  = listMap.get(i);
				Field[] fieldNew=  con.getClass().getDeclaredFields();
				for (int j = 0; j < fieldNew.length; j++) {
					fieldNew[j].setAccessible(true);
					String fieldName = fieldNew[j].getName();
					Log.i("fieldName", fieldName);
					Class<?>[] parameterTypes ={String.class};
					Utils.invokeSetterMethod(con, fieldName, map.get(fieldName),parameterTypes); 
				}
			}
			return con;
		} catch (Exception e) {
			e.printStackTrace();
			return con;
		}
	}
	
	public static void updateContacts(Contacts contacts){
		
	}
	
	public static void updateContactsForLatestTime(Contacts contacts){
		Map<String ,String> contentValuesMap = new HashMap<String, String>();

	}
	
	public static boolean deleteContacts(){
		boolean contentValus = false ;
		// An empty condition leaves the delete unrestricted, removing every row; the helper's
		// success flag is returned.
		contentValus =  Location_DBHelper.getDBHelper().delete(ContactsConstants.TableName.TABLE_CONTACTS,"");
		
		return contentValus ;
		
	}

	/**
	 * Doubles each single quote so the value stays one SQL string literal; String.valueOf turns
	 * null into the text "null", so a null id matches the literal 'null'.
	 */
	private static String quoteLiteral(String value) {
		return String.valueOf(value).replace("'", "''");
	}


}
