/*
 * Keeps a local cache of Customer records in the table tbl_list_company_customers. The table's
 * columns come from Customer's declared fields by reflection: each "$" is removed from a field
 * name, and every column has type text. checkTable or creatTable must run first so that the table
 * exists with the current column set before the insert, delete and query methods use it. Inserts
 * read each field through its getter and store its string form. Queries select the same column
 * names and pass each value through a String setter. Both delete methods limit their where clause
 * to the user id from Utils.getUserId.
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
public class CompanyCustomerListDBService {

	// 创建联系人表
	public static void createContactsTbl() {
		// Copies each name/type pair from TBL_CONTACTS_FILEDS into a map for the helper, e.g.
		// {"customerid","text"} becomes the entry customerid -> text.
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
		// A missing table is created and the method returns, so the change check below only runs
		// against a table that already exists.
		boolean isExists = Location_DBHelper.getDBHelper().tabIsExist(
				ContactsConstants.TableName.TABLE_CONTACTS);
		if (!isExists) {
			createContactsTbl();
			return;
		}
		// When checkTblChg reports a change against the current field list, the table is dropped
		// and rebuilt, which discards every cached row for all users.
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
		// A null list does nothing; each element becomes its own row, so a null element fails at
		// getClass before anything is inserted for it.
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				Customer search=list.get(i);
				Map<String, String> values = new HashMap<String, String>();
				// Every declared field, private ones included, maps to a column of the same name
				// once "$" is removed, matching how TBL_CONTACTS_FILEDS names the columns.
				Field[] fields = search.getClass().getDeclaredFields();
				for (int j = 0; j < fields.length; j++) {
					Field field = fields[j];
					field.setAccessible(true);
					String fieldName=field.getName()+"";
					if (fieldName.contains("$")) {
						fieldName =fieldName.replace("$", "");
					}
					// Non-string values are stored in their toString form, e.g. a Long 5 becomes
					// "5".
					Object fieldValue = Utils.invokeGetterMethod(search,fieldName);
					// A null getter result is stored as an SQL NULL, not as the text "null".
					values.put(fieldName, fieldValue == null ? null : fieldValue+"");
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
		// A null customer returns early without touching the database.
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
			values.put(fieldName, fieldValue == null ? null : fieldValue+"");
		}
		// The helper's success flag is only printed to standard output and is not returned to the
		// caller.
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
		// Any exception below is caught and printed, so the caller receives the rows built before
		// the failure, possibly an empty list, but never null.
		ArrayList<Customer> list = new ArrayList<Customer>();
		ArrayList<Map<String, String>> value = new ArrayList<Map<String, String>>();
		ArrayList<String> field = new ArrayList<String>();
		try {
			// Instantiating Customer needs an accessible no-argument constructor. The selected
			// columns are the field names without "$", the same names the table was created with.
			Field[] fields=((Customer)(Customer.class.newInstance())).getClass().getDeclaredFields();
			for (int j = 0; j < fields.length; j++) {
				Field field1 = fields[j];
				field1.setAccessible(true);
				String fieldName=field1.getName();
				if (fieldName.contains("$")) {
					fieldName =fieldName.replace("$", "");
				}
				field.add(fieldName);
			}

			// addWhere is passed through unchanged; the callers in this package build it with
			// values quoted by sqlEscapeString and may append an order by.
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
					// Logs every field name for every row returned.
					Log.i("fieldName", fieldName);
					// A column missing from the row arrives as null. Each setter must
					// take a single String.
					Utils.invokeSetterMethod(cusInfo,""+fieldName ,s.get(fieldName),new Class[]{String.class});
				}
				list.add(cusInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Groups the table name and the column definitions shared by all methods of the service.
	 */
	public static class ContactsConstants implements ImpDBConstants {
		public static class TableFileds{
			/**
			 * 用于存储联系人信息
			 */
			public static String[][] TBL_CONTACTS_FILEDS;
			static {
				// Runs once, when TableFileds is first used; each declared Customer field becomes
				// a {name, "text"} pair, e.g. customerid yields {"customerid","text"}.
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
			public static final String TABLE_CONTACTS = "tbl_list_company_customers";
		}
	}
}
