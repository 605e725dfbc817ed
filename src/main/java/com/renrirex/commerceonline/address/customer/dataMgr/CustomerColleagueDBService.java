/*
 * Caches the contacts listed under a customer in its own local table, using the same reflection
 * scheme as the customer list cache: columns are the declared fields of Customer, all typed text.
 * The list insert first clears the rows of every parent id it contains, while the single insert
 * first calls deleteContacts. Readers rebuild one Customer per row, merge all matching rows into
 * one object, or return the newest updateTime for a work number and user number pair. checkTable
 * or creatTable must run before the other methods use the table.
 */
package com.renrirex.commerceonline.address.customer.dataMgr;

import android.database.DatabaseUtils;
import android.util.Log;

import com.renrirex.commerceonline.address.customer.bean.Customer;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.core.locationDb.ImpDBConstants;
import com.renrirex.commerceonline.core.locationDb.Location_DBHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * * 显示客户下联系人的数据库缓存Service
 * 
 * 
 */
public class CustomerColleagueDBService {

	public static class ContactsConstants implements ImpDBConstants {

		public class TableName {
			public final static String TABLE_CONTACTS = "tbl_org_customer_colleague";

		}

		/**
		 * Filled once at class initialization; each row pairs a column name with the type text.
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
					// The "$" is removed here and in both insert methods, so map keys line up with
					// the created columns.
					if (fieledName.contains("$")) {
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
		// A missing table is created; an existing one is dropped and recreated only when
		// checkTblChg reports a difference from the current field list.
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
	public static void insterContactsTblInfo(List<Customer> infoList) {
		// 联系人表
		if (infoList != null) {
			// 先删除同一父级下的旧记录
			for (int i = 0; i < infoList.size(); i++) {
				// All deletes run before any insert, so no new row is removed by a later pass;
				// parentIDs A, A, B give three deletes, A twice, followed by three inserts.
				Location_DBHelper.getDBHelper().delete(
						ContactsConstants.TableName.TABLE_CONTACTS,
						" where parentID="
								+ DatabaseUtils.sqlEscapeString(String.valueOf(infoList.get(i).getParentID())));
			}
			for (int k = 0; k < infoList.size(); k++) {
				Customer contacts = infoList.get(k);
				Map<String, String> map = new HashMap<String, String>();
				// 通过反射设置保存字段值
				Class<?> cls = contacts.getClass();
				Field[] fileds = cls.getDeclaredFields(); // 字段名称列表
				for (int i = 0; i < fileds.length; i++) {
					Field field = fileds[i];
					field.setAccessible(true);
					String fieledName = field.getName();
					if (fieledName.contains("$")) {
						fieledName = fieledName.replace("$", "");
					}
					// A null getter result is stored in the map as null, and the cast requires
					// each getter to return a String or null, otherwise a ClassCastException
					// leaves this method.
					map.put(fieledName,
							(String) Utils.invokeGetterMethod(contacts,
									fieledName));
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
	public static void insterContactsTbl(Customer contacts) {
		// deleteContacts runs before the null check, so its delete is issued even when the
		// argument is null.
		deleteContacts();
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
			String fieledName = field.getName();
			if (fieledName.contains("$")) {
				fieledName = fieledName.replace("$", "");
			}
			// Same rule as the list overload: getters must return a String or null because of the
			// cast.
			map.put(fieledName,
					(String) Utils.invokeGetterMethod(contacts,
							fieledName));
		}
		boolean result = Location_DBHelper.getDBHelper().inster(
				ContactsConstants.TableName.TABLE_CONTACTS, map);
		Log.v("存数据", "" + result);
	}

	/**
	 * 删除全部联系人
	 * 
	 * @return
	 */
	public static boolean deleteContacts() {

		boolean result = false;
		String busId = "";
		// Returns the boolean reported by the helper's delete; no where clause is built from any
		// customer here.
		result = Location_DBHelper.getDBHelper().delete(
				ContactsConstants.TableName.TABLE_CONTACTS,
				busId);

		return result;
	}

	/**
	 * 修改联系人
	 */
	public static void updateContacts(Customer contacts) {
	}

	/**
	 * Returns one Customer per matching row; the condition text is used verbatim, and an exception
	 * yields the rows collected so far.
	 */
	public static ArrayList<Customer> getContactslist(String queryCondiction) {

		ArrayList<Customer> reocrds = new ArrayList<Customer>();

		Customer contactsInfo = null;

		ArrayList<String> selColumns = new ArrayList<String>();

		try {
			Class<? extends Object> cls = Customer.class.newInstance()
					.getClass();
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
							selColumns, queryCondiction, null, "");
			Map<String, String> map;
			for (int i = 0; i < rst.size(); i++) {
				map = rst.get(i);
				contactsInfo = new Customer();
				Class<? extends Object> clsContactsInfo = contactsInfo
						.getClass();
				Field[] fileds_ = clsContactsInfo.getDeclaredFields();
				for (int k = 0; k < fileds_.length; k++) {
					Field field = fileds_[k];
					field.setAccessible(true);
					String fieledName = field.getName();
					Log.i("fieldName", fieledName);
					Utils.invokeSetterMethod(contactsInfo, fieledName,
							map.get(fieledName), new Class[] { String.class });
				}
				reocrds.add(contactsInfo);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return reocrds;
	}

	/**
	 * Every row is written into the same Customer, so with two matches the second row's values
	 * overwrite the first; with no match the freshly constructed Customer comes back unchanged.
	 */
	public static Customer getContactsInfo(String queryCondiction) {

		Customer contactsInfo = new Customer();

		ArrayList<String> selColumns = new ArrayList<String>();

		try {
			Class<? extends Object> cls = Customer.class.newInstance()
					.getClass();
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
							selColumns, queryCondiction, null, "");
			Map<String, String> map;
			for (int i = 0; i < rst.size(); i++) {
				map = rst.get(i);
				Class<? extends Object> clsContactsInfo = contactsInfo
						.getClass();
				Field[] fileds_ = clsContactsInfo.getDeclaredFields();
				for (int k = 0; k < fileds_.length; k++) {
					Field field = fileds_[k];
					field.setAccessible(true);
					String fieledName = field.getName();
					Log.i("fieldName", fieledName);
					// Setters receive map.get results, so a column absent from the row arrives as
					// null.
					Utils.invokeSetterMethod(contactsInfo, fieledName,
							map.get(fieledName), new Class[] { String.class });
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return contactsInfo;
	}

	public static void updateContactsForLatestTime(Customer contacts) {
		new HashMap<String, String>();
	}

	public static String getStartTime(String workNumber, String userNum) {
		String startTime = "";

		// Both values are quoted with sqlEscapeString; a null argument becomes the text null
		// through String.valueOf.
		String queryCondiction = " where workNumber="
				+ DatabaseUtils.sqlEscapeString(String.valueOf(workNumber))
				+ " and userNum="
				+ DatabaseUtils.sqlEscapeString(String.valueOf(userNum));
		ArrayList<String> selColumns = new ArrayList<String>();

		try {
			Class<? extends Object> cls = Customer.class.newInstance()
					.getClass();
			Field[] fileds = cls.getDeclaredFields(); // 字段名称列表

			for (int i = 0; i < fileds.length; i++) {
				// 构造查询字段名集合
				Field field = fileds[i];
				field.setAccessible(true);
				selColumns.add(field.getName());
			}

			// Sorted by updateTime descending so row 0 carries the latest stamp; since the column
			// is text, the order follows string comparison.
			ArrayList<Map<String, String>> rst = Location_DBHelper
					.getDBHelper().query(
							ContactsConstants.TableName.TABLE_CONTACTS,
							selColumns, queryCondiction, null,
							"order by updateTime desc");

			if (rst.size() > 0) {
				Map<String, String> m = rst.get(0);
				Customer contactsInfo = new Customer();
				Class<? extends Object> clsContactsInfo = contactsInfo
						.getClass();
				Field[] fileds_ = clsContactsInfo.getDeclaredFields();
				for (int k = 0; k < fileds_.length; k++) {
					Field field = fileds_[k];
					field.setAccessible(true);
					String fieledName = field.getName();
					Log.i("fieldName", fieledName);
					Utils.invokeSetterMethod(contactsInfo, fieledName,
							m.get(fieledName), new Class[] { String.class });
				}
				// Only the top row's updateTime is returned; when no row matches, startTime keeps
				// its initial value.
				startTime = m.get("updateTime");
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Any exception yields that same initial value instead of propagating.
			return "";
		}

		return startTime;
	}

}
