/*
 * Caches the signed-in user's customer list in a local table whose columns mirror the declared
 * fields of Customer. The nested constants build the column list once by reflection, and
 * checkTable or creatTable must run before inserts or queries so the table exists. Inserts read
 * each field through its getter and store its text form. getcontactsInfoList rebuilds Customer
 * objects by passing each selected column to the matching String setter. Deletes are limited to
 * the user id that Utils.getUserId returns for the application context.
 */
package com.renrirex.commerceonline.address.customer.dataMgr;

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
 * * 显示客户列表的数据库缓存Service
 * 
 * 
 */
public class CumtomerListDBService {

	public static class ContactsConstants implements ImpDBConstants {

		public class TableName {
			public final static String TABLE_CONTACTS = "tbl_list_customers";

		}

		/**
		 * Filled once, when the class is first initialized; each row holds a column name and its
		 * SQL type.
		 */
		public static class TableFileds {
			public static String[][] TBL_CONTACTS_FILEDS;
			static {
				// 通过反射获取全部字段名
				Class<?> cls = new Customer().getClass();
				Field[] fileds = cls.getDeclaredFields();
				TBL_CONTACTS_FILEDS = new String[fileds.length][2];
				for (int i = 0; i < fileds.length; i++) {
					Field field = fileds[i];
					String fieledName = field.getName();
					// Column names lose every "$", so a field named a$b maps to column ab; the
					// insert methods apply the same rewrite so their keys match these columns.
					if (fieledName.contains("$")) {
						fieledName = fieledName.replace("$", "");
					}
					TBL_CONTACTS_FILEDS[i][0] = fieledName;
					// Every column is declared as text, whatever the field's Java type.
					TBL_CONTACTS_FILEDS[i][1] = "text";
				}
			}
		}

	}

	// 建联系人表
	public static void createContactsTbl() {
		// Keys are column names, so two fields that reduce to the same name after "$" removal
		// yield a single column.
		Map<String, String> map = new HashMap<String, String>();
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
		// A missing table is created; an existing one is passed to dropTable and rebuilt only when
		// checkTblChg reports that it differs from the current field list, so rows cached before
		// such a change do not carry over.
		if (!Location_DBHelper.getDBHelper().tabIsExist(
				ContactsConstants.TableName.TABLE_CONTACTS)) {
			createContactsTbl();
		}
		else {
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
	public static void instercontactsTblInfo(List<Customer> infoList) {
		// 联系人表
		if (infoList != null) {
			// A null list is skipped entirely; each element gets its own insert call and the
			// boolean result is not checked.
			for (int k = 0; k < infoList.size(); k++) {
				Customer contacts = infoList.get(k);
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
					// A null getter result is left out of the map, so its column stays empty.
					Object value = Utils.invokeGetterMethod(contacts, fieledName);
					if (value != null) {
						map.put(fieledName, "" + value);
					}
				}
				Location_DBHelper.getDBHelper().inster(ContactsConstants.TableName.TABLE_CONTACTS,
						map);
			}

		}
	}

	/**
	 * 添加联系人
	 * 
	 * @param contacts
	 */
	public static void instercontactsTblInfo(Customer contacts) {
		// A null customer returns before any map is built, so the table is not touched.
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
			Object value = Utils.invokeGetterMethod(contacts, fieledName);
			if (value != null) {
				map.put(fieledName, "" + value);
			}
		}
		boolean result = Location_DBHelper.getDBHelper().inster(
				ContactsConstants.TableName.TABLE_CONTACTS, map);
		System.out.println("insert:" + result);
	}

	/**
	 * 删除联系人
	 */
	public static void deleteContacts(Customer contacts) {
		// Matches only rows of the current user with the same customerid; sqlEscapeString wraps
		// each value in single quotes and doubles embedded quotes, and String.valueOf turns a null
		// id into the text null.
		Location_DBHelper.getDBHelper().delete(
				ContactsConstants.TableName.TABLE_CONTACTS,
				" where userId="
						+ DatabaseUtils.sqlEscapeString(String.valueOf(Utils.getUserId(ExitApplication.context)))
						+ " and customerid="
						+ DatabaseUtils.sqlEscapeString(String.valueOf(contacts.getCustomerid())));
	}

	public static void deleteAllContactsSearchCache() {
		// Removes every cached row of the current user and leaves rows stored for other user ids.
		Location_DBHelper.getDBHelper().delete(
				ContactsConstants.TableName.TABLE_CONTACTS,
				" where userId="
						+ DatabaseUtils.sqlEscapeString(String.valueOf(Utils.getUserId(ExitApplication.context))));
	}

	
	/**
	 * The condition text goes to the helper's query verbatim, so callers supply the whole where
	 * and order by clauses, as CustomerListDataMgr does.
	 */
	public static ArrayList<Customer> getcontactsInfoList(String queryCondiction) {

		ArrayList<Customer> reocrds = new ArrayList<Customer>();

		Customer contactsInfo = null;

		ArrayList<String> selColumns = new ArrayList<String>();

		try {
			// newInstance needs an accessible no-argument constructor; a failure here or anywhere
			// below lands in the catch block.
			Class<? extends Object> cls = Customer.class.newInstance().getClass();
			Field[] fileds = cls.getDeclaredFields(); // 字段名称列表

			for (int i = 0; i < fileds.length; i++) {
				// 构造查询字段名集合
				Field field = fileds[i];
				field.setAccessible(true);
				// Raw field names, without the "$" rewrite, are used as the selected columns.
				selColumns.add(field.getName());
			}

			ArrayList<Map<String, String>> rst = Location_DBHelper.getDBHelper().query(
					ContactsConstants.TableName.TABLE_CONTACTS, selColumns, queryCondiction, null,
					"");

			Map<String, String> map = null;
			for (int i = 0; i < rst.size(); i++) {
				map = rst.get(i);
				contactsInfo = new Customer();
				Class<? extends Object> clsContactsInfo = contactsInfo.getClass();
				Field[] fileds_ = clsContactsInfo.getDeclaredFields();
				for (int k = 0; k < fileds_.length; k++) {
					Field field = fileds_[k];
					field.setAccessible(true);
					String fieledName = field.getName();
					Log.i("fieldName", fieledName);
					// Each value reaches the String setter as is, so a column missing from the
					// row map arrives as null.
					Utils.invokeSetterMethod(contactsInfo, "" + fieledName, map.get(fieledName),
							new Class[] { String.class });
				}
				reocrds.add(contactsInfo);
			}

		}
		catch (Exception e) {
			// Any exception is printed and the list built so far is returned, so callers get an
			// empty or partial list rather than null.
			e.printStackTrace();
		}
		return reocrds;

	}
}
