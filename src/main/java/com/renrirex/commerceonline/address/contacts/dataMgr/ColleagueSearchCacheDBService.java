/*
 * Keeps a local cache table of colleague search results whose columns mirror the Contacts class.
 * TableFileds derives the column list by reflection over the fields Contacts declares, with every
 * column typed text, and createContactsTbl builds the table from that list. checkTable creates the
 * table if it is missing. If checkTblChg reports a different structure, checkTable reads every row
 * through ContactsSearchCacheDataMgr, drops and recreates the table, and reinserts the rows. Rows
 * are written and read by matching each field name to its getter or setter through Utils, and
 * deletes build where clauses from escaped literals.
 */
package com.renrirex.commerceonline.address.contacts.dataMgr;

import android.database.DatabaseUtils;
import android.util.Log;

import com.renrirex.commerceonline.address.contacts.entity.Contacts;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.core.ExitApplication;
import com.renrirex.commerceonline.core.locationDb.ImpDBConstants;
import com.renrirex.commerceonline.core.locationDb.Location_DBHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 同事本地查询缓存数据库操作服务类
 *
 */
public class ColleagueSearchCacheDBService {
	
	
	
	/**
	 * 1.创建本地数据库表
	 */
	public static void createContactsTbl(){
		
		// A HashMap holds the column names and types, so a duplicate name keeps only its last
		// type, and column order is not preserved.
		Map<String, String> fields = new HashMap<String,String>();
		 for (int i = 0; i < ContactsConstants.TableFileds.TBL_CONTACTS_FILEDS.length; i ++) {
	            fields.put(ContactsConstants.TableFileds.TBL_CONTACTS_FILEDS[i][0],
	            		ContactsConstants.TableFileds.TBL_CONTACTS_FILEDS[i][1]);
	        }
		 Location_DBHelper.getDBHelper().creadTableAutoincrementKey(ContactsConstants.TableName.TABLE_CONTACTS, fields);
	 
	}

	/**
	 *2.创建表
	 */
	public static void creatTable(){
		createContactsTbl();
	}
	
	public static class ContactsConstants implements ImpDBConstants {

		/**数据库表名*/
		public class TableName{
			/**同事查询缓存表*/
			public static final String TABLE_CONTACTS = "tbl_contacts_searchCache";
		}
		
		  /**表字段，由Contacts的字段生成*/
		public static class TableFileds {
		    public static String[][] TBL_CONTACTS_FILEDS;
		    static {
		    	// Runs once, when TableFileds is first loaded. Adding or removing a field in
		    	// Contacts therefore changes the column list, which checkTable then sees as a
		    	// structure change.
		    	Contacts contacts_OA = new Contacts();
		    	Field[] fields = contacts_OA.getClass().getDeclaredFields();
		    	TBL_CONTACTS_FILEDS = new String[fields.length][2];
		    	for(int i = 0; i < fields.length; i++) {
		    		Field f = fields[i];
		    		
		    		String fieldName = f.getName();
		    		// Every "$" is removed so the name can be used as a column name; "a$b" becomes
		    		// "ab".
		    		if (fieldName.contains("$")) {
		    			fieldName = fieldName.replace("$", "");
					}
		    		TBL_CONTACTS_FILEDS[i][0] = fieldName;
		    		TBL_CONTACTS_FILEDS[i][1] = "text";
		    	}
		    }
		
		}
	}
	
	/**
	 * 3.校验表结构，表不存在时创建，结构变化时迁移原有数据
	 */
	public static void checkTable(){
		boolean tbbExit = Location_DBHelper.getDBHelper().tabIsExist(ContactsConstants.TableName.TABLE_CONTACTS);
		if(!tbbExit){
			createContactsTbl();
		}else{
            // 检查db 表结构是否发生变化
            String[][] fileds = ContactsConstants.TableFileds.TBL_CONTACTS_FILEDS;
            // The migration below runs only when checkTblChg finds that the live table differs
            // from fileds.
            boolean isChg = Location_DBHelper.checkTblChg(ContactsConstants.TableName.TABLE_CONTACTS,fileds);

            if (isChg) {
                // 迁移原有数据
            	ContactsSearchCacheDataMgr contactsSearchCacheDataMgr = new ContactsSearchCacheDataMgr();
                // Rows are read before the drop because dropTable discards them. Reinsertion
                // writes only the fields Contacts still declares, so values in removed columns are
                // lost.
                List<Contacts> tasks = contactsSearchCacheDataMgr.getAllSearchCacheList();

                // 更新表结构
                Location_DBHelper.getDBHelper().dropTable(ContactsConstants.TableName.TABLE_CONTACTS);
                createContactsTbl();
  
                //插入原有表数据
                instercontactsTblInfo(tasks);
            }
		}
	
	}
	
	
	/**
	 * 添加Contacts信息到表
	 * @param contactsList
	 */
	 public static void  instercontactsTblInfo(List<Contacts> contactsList){
	    
	        Location_DBHelper.getDBHelper();
			// The whole batch runs in one transaction on the shared lct_Database, so all inserts
			// commit together.
			Location_DBHelper.lct_Database.beginTransaction();
			
			if (contactsList != null&& contactsList.size() >0) {
				for(int i=0;i<contactsList.size();i++){
					Contacts contacts = contactsList.get(i);
					Map<String, String> map = new HashMap<String, String>();
					Field[] fields =  contacts.getClass().getDeclaredFields();
					for(int j = 0; j < fields.length; j++) {
						Field f = fields[j];
						f.setAccessible(true);
						// Synthetic fields are skipped here, unlike in the single-record overload
						// below.
						if(f.isSynthetic())
							continue;
						String clo = f.getName();
						// Each value comes from the getter matched by field name and is cast to
						// String, so every Contacts field is expected to read as text.
						map.put(clo, (String) Utils.invokeGetterMethod(contacts, clo));
					}
					Location_DBHelper.getDBHelper().inster(ContactsConstants.TableName.TABLE_CONTACTS, map);
				}
			}
			
			Location_DBHelper.getDBHelper();
			// Marking success before endTransaction commits the inserts; without it,
			// endTransaction rolls every insert back.
			Location_DBHelper.lct_Database.setTransactionSuccessful();
			Location_DBHelper.getDBHelper();
			Location_DBHelper.lct_Database.endTransaction();
	    
	}
	
	public static void instercontactsTblInfo(Contacts contacts){
		if (contacts != null) {
			Map<String, String> map = new HashMap<String, String>();
			Field[] fields =  contacts.getClass().getDeclaredFields();
			for(int j = 0; j < fields.length; j++) {
				Field f = fields[j];
				f.setAccessible(true);
				String clo = f.getName();
				map.put(clo, (String) Utils.invokeGetterMethod(contacts, clo));
			}
			// The insert result is only printed; nothing is returned to the caller.
			boolean flog = Location_DBHelper.getDBHelper().inster(ContactsConstants.TableName.TABLE_CONTACTS, map);
			System.out.println("insert:" + flog);
		}
	}
	
	/**
	 * 删除某一条联系人记录
	 * @param contacts
	 */
	public static void deleteContacts(Contacts contacts){
	        // Values pass through sqlLiteral, so a quote inside a value is escaped rather than
	        // ending the string: O'Neil becomes 'O''Neil'.
	        String where=" where userId="+sqlLiteral(contacts.getUserId())+" and worknumber="+sqlLiteral(contacts.getWorknumber());
	        Location_DBHelper.getDBHelper().delete(ContactsConstants.TableName.TABLE_CONTACTS, where);
		
	}
	
	
	/**
	 * 删除所有联系人数据
	 */
	public static void deleteAllContactsSearchCache(){
		//获取当前登录用户ID
		String userId = Utils.getUserId(ExitApplication.context);
        // Removes only the rows of the logged-in user, not the whole table.
        String where=" where userId="+sqlLiteral(userId);
        Location_DBHelper.getDBHelper().delete(ContactsConstants.TableName.TABLE_CONTACTS, where);
		
	}
	
	private static String sqlLiteral(Object value) {
		// String.valueOf turns null into the text "null", so a null value is matched against the
		// literal 'null' rather than SQL NULL.
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}
	
	/**
	 * 根据参数查询符合条件的联系人，放入联系人列表
	 * @param whereSql
	 * @return
	 */
	public static ArrayList<Contacts>  getcontactsInfoList(String whereSql) {

		ArrayList<Contacts> contactsList = new ArrayList<Contacts>();
		ArrayList<Map<String, String>> results = new ArrayList<Map<String, String>>();
		ArrayList<String> clomnList = new ArrayList<String>();
		try {
			Field[] contactsField = Contacts.class.newInstance().getClass().getDeclaredFields();
			for(int i = 0; i < contactsField.length; i++) {
				Field f = contactsField[i];
				f.setAccessible(true);
				String clo = f.getName();
				clomnList.add(clo);
			}
			// whereSql is inserted as given, so callers must escape any values in it, as
			// deleteContacts does with sqlLiteral.
			results = Location_DBHelper.getDBHelper().query(ContactsConstants.TableName.TABLE_CONTACTS,clomnList,whereSql,null,"");

			for(int i = 0; i < results.size(); i++) {
				Map<String,String> map  =  results.get(i);
				Contacts contacts = new Contacts();
				Field[] fields =  contacts.getClass().getDeclaredFields();
				for(int j = 0; j < fields.length; j++) {
					Field f = fields[j];
					f.setAccessible(true);
					String clo = f.getName();
					Log.i("fieldName", clo);
					Class<?> cc[] = {String.class};
					// Each column value goes through the setter matched by field name with a
					// String parameter, and a column missing from the row passes null.
					Utils.invokeSetterMethod(contacts, clo, map.get(clo),cc);
				}
				contactsList.add(contacts);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return contactsList;
		
	}
	
}
