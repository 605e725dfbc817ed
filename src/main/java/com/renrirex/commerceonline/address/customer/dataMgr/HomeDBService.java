/*
 * Caches home-screen contacts as Contacts objects in a local table whose text columns come from
 * the declared fields of Contacts by reflection. It follows the customer caches: checkTable or
 * creatTable prepares the table, inserts read each field through its getter, and
 * getcontactsInfoList writes row values back through String setters. Deletes are limited to the
 * current user id, and the single delete matches the customerid column against the contact's work
 * number.
 */
package com.renrirex.commerceonline.address.customer.dataMgr;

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
 * * 显示主页下联系人的数据库缓存Service
 * 
 * 
 */
public class HomeDBService {

	public static class ContactsConstants implements ImpDBConstants {

		public class TableName {
			public final static String TABLE_CONTACTS = "tbl_contacts_home_cc";

		}

		/**
		 * Filled once at class initialization, one text column per declared field of Contacts.
		 */
		public static class TableFileds {
			public static String[][] TBL_CONTACTS_FILEDS;
			static {
				// 通过反射获取全部字段名
				Class<?> cls = new Contacts().getClass();
				Field[] fileds = cls.getDeclaredFields();
				TBL_CONTACTS_FILEDS = new String[fileds.length][2];
				for(int i = 0;i<fileds.length;i++){
					Field field = fileds[i];
					String fieledName = field.getName();
					// A field named a$b becomes column ab; the insert methods strip "$" the same
					// way.
					if(fieledName.contains("$")){
						fieledName = fieledName.replace("$", "");
					}
					TBL_CONTACTS_FILEDS[i][0] = fieledName;
					TBL_CONTACTS_FILEDS[i][1] = "text";
				}
			}
		}

	}

	// 建联系人表
	public static void createContactsTbl() {
		Map<String, String> map = new HashMap<String, String>();
		// Keyed by column name, so names that coincide after "$" removal leave only one column.
		for (int i = 0; i < ContactsConstants.TableFileds.TBL_CONTACTS_FILEDS.length; i++) {
			map.put(ContactsConstants.TableFileds.TBL_CONTACTS_FILEDS[i][0],
					ContactsConstants.TableFileds.TBL_CONTACTS_FILEDS[i][1]);
		}
		Location_DBHelper.getDBHelper().creadTableAutoincrementKey(
				ContactsConstants.TableName.TABLE_CONTACTS, map);
	}

	// 创建各种表
	public static void creatTable() {
		createContactsTbl();
	}

	// 检查表
	public static void checkTable() {
		// Creates the table when absent; an existing table is dropped and recreated only when
		// checkTblChg reports a change in the field list.
		if (!Location_DBHelper.getDBHelper().tabIsExist(
				ContactsConstants.TableName.TABLE_CONTACTS)) {
			createContactsTbl();
		} else {
			if (Location_DBHelper.checkTblChg(
					ContactsConstants.TableName.TABLE_CONTACTS,
					ContactsConstants.TableFileds.TBL_CONTACTS_FILEDS)) {
				Location_DBHelper.getDBHelper().dropTable(
						ContactsConstants.TableName.TABLE_CONTACTS);
				createContactsTbl();
			}
		}
	}

	/**
	 * 添加联系人
	 * 
	 * @param infoList
	 */
	public static void instercontactsTblInfo(List<Contacts> infoList) {
		// 联系人表
		if (infoList != null) {
			// A null list is skipped; each element is inserted with no delete beforehand.
			for (int k = 0; k < infoList.size(); k++) {
				Contacts contacts = infoList.get(k);
				Map<String, String> map = new HashMap<String, String>();
				// 通过反射设置保存字段值
				Class<?> cls = contacts.getClass();
				Field[] fileds = cls.getDeclaredFields(); // 字段名称列表
				for(int i = 0;i<fileds.length;i++){
					Field field = fileds[i];
					field.setAccessible(true);
					String fieledName = field.getName();
					if(fieledName.contains("$")){
						fieledName = fieledName.replace("$", "");
					}
					// The cast requires every getter to return a String or null, and null values
					// are kept in the map.
					map.put(fieledName,(String)Utils.invokeGetterMethod(contacts, fieledName));
				}
				Location_DBHelper.getDBHelper().inster(
						ContactsConstants.TableName.TABLE_CONTACTS, map);
			}

		}
	}

	/**
	 * 添加联系人
	 * 
	 * @param contacts
	 */
	public static void instercontactsTblInfo(Contacts contacts) {
		// A null argument returns before anything is written.
		if (contacts == null) {
			return;
		}
		Map<String, String> map = new HashMap<String, String>();
		// 通过反射设置保存字段值
		Class<?> cls = contacts.getClass();
		Field[] fileds = cls.getDeclaredFields(); // 字段名称列表
		for (int i = 0; i < fileds.length; i++) {
			Field field = fileds[i];
			field.setAccessible(true);
			String fieledName = "" + field.getName();
			if (fieledName.contains("$")) {
				fieledName = fieledName.replace("$", "");
			}
			// String concatenation turns a null getter result into the text null and other types
			// into their toString form, so every column gets a value here.
			map.put(fieledName,
					"" + Utils.invokeGetterMethod(contacts, fieledName));
		}
		boolean result = Location_DBHelper.getDBHelper().inster(ContactsConstants.TableName.TABLE_CONTACTS,
				map);
		System.out.println("insert:"+result);
	}

	/**
	 * 删除联系人
	 */
	public static void deleteContacts(Contacts contacts) {
		// The customerid column is compared with the contact's work number; both values are quoted
		// by sqlEscapeString.
		Location_DBHelper.getDBHelper().delete(
				ContactsConstants.TableName.TABLE_CONTACTS,
				" where userId="
						+ DatabaseUtils.sqlEscapeString(String.valueOf(Utils.getUserId(ExitApplication.context)))
						+ " and customerid="
						+ DatabaseUtils.sqlEscapeString(String.valueOf(contacts.getWorknumber())));
	}

	/**
	 * Clears every row of the current user only.
	 */
	public static void deleteAllContactsSearchCache() {
		Location_DBHelper.getDBHelper().delete(
				ContactsConstants.TableName.TABLE_CONTACTS,
				" where userId="
						+ DatabaseUtils.sqlEscapeString(String.valueOf(Utils.getUserId(ExitApplication.context))));
	}

	/**
	 * 根据条件查询联系人
	 * @param queryCondiction 查询条件
	 * @return
	 */
	public static ArrayList<Contacts> getcontactsInfoList(String queryCondiction) {
		// Callers pass the full where and order by text; HomeDataMgr adds the user filter and the
		// updateTime ordering.
		ArrayList<Contacts> reocrds = new ArrayList<Contacts>();
		
		Contacts contactsInfo = null;

		ArrayList<String> selColumns = new ArrayList<String>();
		
		try {
			// Needs an accessible no-argument constructor; any failure falls into the catch block.
			Class<? extends Object> cls = Contacts.class.newInstance().getClass();
			Field[] fileds = cls.getDeclaredFields(); // 字段名称列表
			
			for (int i = 0; i < fileds.length; i++) {
				// 构造查询字段名集合
				Field field = fileds[i];
				field.setAccessible(true);
				selColumns.add(field.getName());
			}

			ArrayList<Map<String, String>> rst = Location_DBHelper
					.getDBHelper().query(
							ContactsConstants.TableName.TABLE_CONTACTS,
							selColumns,
							queryCondiction,
							null,
							"");
			Map<String, String> map;
			for (int i = 0; i < rst.size(); i++) {
				map = rst.get(i);
				contactsInfo = new Contacts();
				Class<? extends Object> clsContactsInfo = contactsInfo.getClass();
				Field[] fileds_ = clsContactsInfo.getDeclaredFields();
				for(int k = 0;k<fileds_.length;k++){
					Field field = fileds_[k];
					field.setAccessible(true);
					String fieledName = field.getName();
					Log.i("fieldName", fieledName);
					// A column missing from the row map reaches the setter as null.
					Utils.invokeSetterMethod(contactsInfo, fieledName,map.get(fieledName), new Class[] { String.class });
				}
				reocrds.add(contactsInfo);
			}
			
		} catch (Exception e) {
			// Exceptions are printed and the rows gathered so far are returned, never null.
			e.printStackTrace();
		}
		return reocrds;

	}
}
