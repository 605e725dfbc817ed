/*
 * Stores Customer records for the current user in the table tbl_contacts_searchCache_customers.
 * The table's text columns are derived by reflection from Customer's declared fields, and
 * checkTable rebuilds the table when those fields change. Inserts call each field's getter to fill
 * the row, and queries call the matching String setter for each column. Both delete methods filter
 * by the user id from Utils.getUserId, and single-record deletes also filter by customerid. Run
 * checkTable or creatTable before the other calls so the table exists.
 */
package com.renrirex.commerceonline.address.customer.widget;

import android.database.DatabaseUtils;
import android.util.Log;

import com.renrirex.commerceonline.address.customer.bean.Customer;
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
 * 数据库服务层
 *
 */
public class CumtoerSearchCacheDBService {

	// 创建联系人表
	public static void createContactsTbl() {
		// Turns the {name, type} pairs into the map the helper uses for table creation, e.g.
		// customerid -> text.
		Map<String, String> fileds = new HashMap<String, String>();
		for (int i = 0; i < ContactsConstants.TableFileds.TBL_CONTACTS_FILEDS.length; i++) {
			fileds.put(
					ContactsConstants.TableFileds.TBL_CONTACTS_FILEDS[i][0],
					ContactsConstants.TableFileds.TBL_CONTACTS_FILEDS[i][1]);
		}
		Location_DBHelper.getDBHelper().creadTableAutoincrementKey(
				ContactsConstants.TableName.TABLE_CONTACTS, fileds);
	}

	// 创建table
	public static void creatTable() {
		createContactsTbl();
	}
	
	// 检查并且创建 table
	public static void checkTable() {
		// A table that does not exist yet is created and the method returns; the change check
		// applies only to an existing table.
		boolean isExists = Location_DBHelper.getDBHelper().tabIsExist(
				ContactsConstants.TableName.TABLE_CONTACTS);
		if (!isExists) {
			createContactsTbl();
			return;
		}
		// A reported column change drops and recreates the table, deleting every cached row for
		// all users.
		boolean chg = Location_DBHelper.checkTblChg(ContactsConstants.TableName.TABLE_CONTACTS,
				ContactsConstants.TableFileds.TBL_CONTACTS_FILEDS);
		if (chg) {
			Location_DBHelper.getDBHelper().dropTable(
					ContactsConstants.TableName.TABLE_CONTACTS);
			createContactsTbl();
		}
	}
	
	// 将业务数据存储到table


	/**
	 * 本地缓存
	 * @param list
	 */
	public static void instercontactsTblInfo(List<Customer> list) {
		// A null list is skipped; each element becomes one insert, and a null element fails at
		// getClass.
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				Customer search=list.get(i);
				Map<String, String> values = new HashMap<String, String>();
				Field[] fields = search.getClass().getDeclaredFields();
				for (int j = 0; j < fields.length; j++) {
					Field field = fields[j];
					field.setAccessible(true);
					String fieldName=field.getName()+"";
					if (fieldName.contains("$")) {
						fieldName =fieldName.replace("$", "");
					}
					Object fieldValue = Utils.invokeGetterMethod(search,fieldName);
					// The getter result is cast directly to String, so in this list version every
					// getter must return a String or null, or a ClassCastException ends the loop.
					values.put(fieldName, (String) fieldValue);
				}
				Location_DBHelper.getDBHelper().inster(ContactsConstants.TableName.TABLE_CONTACTS,values);
			}
		}
	}

	/**
	 * 本地缓存
	 * @param search
	 */
	public static void instercontactsTblInfo(Customer search) {
		// Returns without touching the database when the customer is null.
		if (search == null) {
			return;
		}
		Map<String, String> values = new HashMap<String, String>();
		Field[] fields = search.getClass().getDeclaredFields();
		for (int j = 0; j < fields.length; j++) {
			Field field = fields[j];
			field.setAccessible(true);
			String fieldName=field.getName()+"";
			if (fieldName.contains("$")) {
				fieldName =fieldName.replace("$", "");
			}
			Object fieldValue = Utils.invokeGetterMethod(search,fieldName);
			// As in the list version, null is stored as null rather than the text "null".
			values.put(fieldName, fieldValue == null ? null : fieldValue+"");
		}
		// The insert result is only printed to standard output and is not returned to the caller.
		boolean inster = Location_DBHelper.getDBHelper().inster(ContactsConstants.TableName.TABLE_CONTACTS,values);
		System.out.println("insert:"+inster);
	}


	/**
	 * 功能描述：删除搜索缓存
	 */
	public static void deleteContacts(Customer info) {
		// 删除联系人表数据
		Location_DBHelper
				.getDBHelper()
				.delete(
						ContactsConstants.TableName.TABLE_CONTACTS,
						" where userId=" + DatabaseUtils.sqlEscapeString("" + Utils.getUserId( ExitApplication.context ))
								+ " and customerid=" + DatabaseUtils.sqlEscapeString("" + info.getCustomerid()));
	}

	/**
	 * 功能描述：删除用户所有的联系人
	 */
	public static void deleteAllContactsSearchCache() {
		// 删除联系人表数据
		Location_DBHelper.getDBHelper().delete(
				ContactsConstants.TableName.TABLE_CONTACTS,
				" where userId=" + DatabaseUtils.sqlEscapeString("" + Utils.getUserId( ExitApplication.context )));
	}

	/**
	 * 按条件查询本地缓存
	 */
	public static ArrayList<Customer> getcontactsInfoList(
			String addWhere) {
		// Exceptions are caught and printed, so the caller gets the rows built before the failure,
		// or an empty list, but never null.
		ArrayList<Customer> list = new ArrayList<Customer>();
		ArrayList<Map<String, String>> value = new ArrayList<Map<String, String>>();
		ArrayList<String> field = new ArrayList<String>();
		try {
			// Needs a no-argument Customer constructor. Here the selected column names are the raw
			// field names, without removing "$".
			Field[] fields=((Customer)(Customer.class.newInstance())).getClass().getDeclaredFields();
			for (int j = 0; j < fields.length; j++) {
				Field field1 = fields[j];
				field1.setAccessible(true);
				String fieldName=field1.getName();
				field.add(fieldName);
			}

			// addWhere is passed through unchanged, so the caller supplies the where clause and
			// any ordering.
			value = Location_DBHelper.getDBHelper().query(
					ContactsConstants.TableName.TABLE_CONTACTS, field, addWhere, null,
					"");

			for (int i = 0; i < value.size(); i++) {
				Map<String, String> s = value.get(i);
				Customer cusInfo = new Customer();
				Field[] fieldss=cusInfo.getClass().getDeclaredFields();
				for (int j = 0; j < fieldss.length; j++) {
					Field field1 = fieldss[j];
					field1.setAccessible(true);
					String fieldName=field1.getName();
					// Logs every field name for each row returned.
					Log.i("fieldName", fieldName);
					// A column missing from the row map arrives at the setter as null, and every
					// setter must accept a single String.
					Utils.invokeSetterMethod(cusInfo,fieldName ,s.get(fieldName),new Class[]{String.class});
				}
				list.add(cusInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Holds the table name and the column list shared by all methods of the service.
	 */
	public static class ContactsConstants implements ImpDBConstants {
		public static class TableFileds{
			/**
			 * 用于存储联系人信息
			 */
			public static String[][] TBL_CONTACTS_FILEDS;
			static {
				// Runs once, when TableFileds is first loaded, turning each declared Customer
				// field into a {name, "text"} pair with "$" removed, e.g. customerid gives
				// {"customerid","text"}.
				Field[] fields=new Customer().getClass().getDeclaredFields();
				TBL_CONTACTS_FILEDS = new String[fields.length][2];
				for (int j = 0; j < fields.length; j++) {
					Field field = fields[j];
					String fieldName = field.getName();
					if (fieldName.contains("$")) {
						fieldName =fieldName.replace("$", "");
					}
					TBL_CONTACTS_FILEDS[j][0] = fieldName;
					TBL_CONTACTS_FILEDS[j][1] = "text";
				}
			}
		}

		/**
		 * 表名
		 */	
		public class TableName {
			/**
			 * 用于存储联系人信息表名
			 */
			public static final String TABLE_CONTACTS = "tbl_contacts_searchCache_customers";
		}
	}
}
