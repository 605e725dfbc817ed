/*
 * Stores Customer objects in a local table whose columns mirror Customer's declared fields, each
 * typed text. The static initializer of TableFileds builds the column table once, and checkTable
 * or creatTable uses it to make the table. The insert methods read each field through its getter
 * into a column-to-value map. getcontactsInfoList turns rows back into objects through the
 * setters. Deletes are limited to the userId of the current application context.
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

public class CumtomerListDBService {

	/**
	 * Copies each [name, type] pair of the field table into the column map passed to the DB
	 * helper.
	 */
	public static void createContactsTbl() {
		Map<String, String> tblColumns = new HashMap<String, String>();
		for (int i = 0; i < ContactsConstants.TableFileds.TBL_CONTACTS_FILEDS.length; i++) {
			tblColumns.put(ContactsConstants.TableFileds.TBL_CONTACTS_FILEDS[i][0], ContactsConstants.TableFileds.TBL_CONTACTS_FILEDS[i][1]);
		}
		Location_DBHelper.getDBHelper().creadTableAutoincrementKey(ContactsConstants.TableName.TABLE_CONTACTS, tblColumns);
	}

	public static void creatTable() {
		createContactsTbl();
	}

	/**
	 * Creates the table when it is absent. When checkTblChg returns true for it against the field
	 * table, the table is dropped and rebuilt, so its earlier rows are lost.
	 */
	public static void checkTable() {
		if (!Location_DBHelper.getDBHelper().tabIsExist(ContactsConstants.TableName.TABLE_CONTACTS)) {
			createContactsTbl();
		} else {
			if (Location_DBHelper.checkTblChg(ContactsConstants.TableName.TABLE_CONTACTS, ContactsConstants.TableFileds.TBL_CONTACTS_FILEDS)) {
				Location_DBHelper.getDBHelper().dropTable(ContactsConstants.TableName.TABLE_CONTACTS);
				createContactsTbl();
			}
		}
	}

	/**
	 * Inserts one row per element; a null list does nothing, while a null element throws at
	 * getClass(). Keys are field names with '$' removed, and values go through concatenation, so a
	 * getter returning 42 stores "42".
	 */
	public static void instercontactsTblInfo(List<Customer> contactsList) {

		if (contactsList != null) {
			for (int j = 0; j < contactsList.size(); j++) {
				Customer contacts = contactsList.get(j);
				Map<String, String> map = new HashMap<String, String>();
				// 获取对象对应类中的所有属性域
				Field[] fields = contacts.getClass().getDeclaredFields();
				for (int i = 0, len = fields.length; i < len; i++) {
					Field varField = fields[i];
					// 获取属性的名字
					varField.setAccessible(true);
					String varName = "" + varField.getName();
					if (varName.contains("$"))
						varName = varName.replace("$", "");
					// A null getter result is passed on as null rather than as the text "null".
					Object getterVal = Utils.invokeGetterMethod(contacts, varName);
					String fieldVal = getterVal == null ? null : "" + getterVal;
					map.put(varName, fieldVal);

				}
				Location_DBHelper.getDBHelper().inster(ContactsConstants.TableName.TABLE_CONTACTS, map);
			}

		}
	}

	/**
	 * Single-row insert: a null customer is ignored, and the helper's result is only printed.
	 */
	public static void instercontactsTblInfo(Customer contacts) {

		if (contacts == null) {
			return;
		}
		Map<String, String> map = new HashMap<String, String>();
		// 获取对象对应类中的所有属性域
		Field[] fields = contacts.getClass().getDeclaredFields();
		for (int i = 0, len = fields.length; i < len; i++) {
			Field field = fields[i];

			field.setAccessible(true);
			String fieldName = "" + field.getName(); // 属性的名字
			if (fieldName.contains("$"))
				fieldName = fieldName.replace("$", "");
			Object getterVal = Utils.invokeGetterMethod(contacts, fieldName);
			String fieldVal = getterVal == null ? null : "" + getterVal;

			map.put(fieldName, fieldVal);
		}
		boolean inster = Location_DBHelper.getDBHelper().inster(ContactsConstants.TableName.TABLE_CONTACTS, map);

		System.out.println("insert:" + inster);
	}

	/**
	 * Deletes the current user's rows for this customer id. sqlEscapeString quotes the value and
	 * doubles any inner quotes, so ab'c becomes 'ab''c'; a null id turns into the text "null"
	 * through concatenation.
	 */
	public static void deleteContacts(Customer contacts) {
		Location_DBHelper.getDBHelper().delete(ContactsConstants.TableName.TABLE_CONTACTS, " where " + "userId=" + DatabaseUtils.sqlEscapeString("" + Utils.getUserId(ExitApplication.context)) + " " + "and customerid=" + DatabaseUtils.sqlEscapeString("" + contacts.getCustomerid()));
	}

	public static void deleteAllContactsSearchCache() {
		Location_DBHelper.getDBHelper().delete(ContactsConstants.TableName.TABLE_CONTACTS, " where " + "userId=" + DatabaseUtils.sqlEscapeString("" + Utils.getUserId(ExitApplication.context)));
	}

	/**
	 * Runs a query with subSql appended and rebuilds one Customer per row, passing each column
	 * value as a String to the setter of the field with the same name. An exception reaching this
	 * method is printed and the customers built so far are returned, so a failure gives a short or
	 * empty list instead of an error.
	 */
	public static ArrayList<Customer> getcontactsInfoList(String subSql) {

		ArrayList<Customer> newsList = new ArrayList<Customer>();
		ArrayList<Map<String, String>> queryList = new ArrayList<Map<String, String>>();
		ArrayList<String> listType = new ArrayList<String>();
		try {
			// Only read for its field names; newInstance needs an accessible no-argument
			// constructor.
			Customer f = Customer.class.newInstance();
			// 获取f对象对应类中的所有属性域
			Field[] fields = f.getClass().getDeclaredFields();
			for (int i = 0, len = fields.length; i < len; i++) {
				// 对于每个属性，获取属性名
				Field varField = fields[i];
				varField.setAccessible(true);
				String fieldName = varField.getName();
				listType.add(fieldName);
			}

			queryList = Location_DBHelper.getDBHelper().query(ContactsConstants.TableName.TABLE_CONTACTS, listType, subSql, null, "");

			for (int j = 0; j < queryList.size(); j++) {
				Map<String, String> tempMap = queryList.get(j);

				// 将Map重新转化到Bean
				Customer trans = new Customer();
				Field[] tempFields = trans.getClass().getDeclaredFields();

				for (int k = 0, len = tempFields.length; k < len; k++) {

					Field varField = tempFields[k];
					varField.setAccessible(true);
					String fieldName = varField.getName();
					// Logs once per field per row, so 20 rows over 10 fields write 200 lines.
					Log.i("fieldName", fieldName);
					Class[] argsClass = new Class[1];
					argsClass[0] = String.class;
					// A column absent from the row map reaches the setter as null.
					Utils.invokeSetterMethod(trans, "" + fieldName, tempMap.get(fieldName), argsClass);
				}
				newsList.add(trans);
			}

		} catch (Exception e) {

			e.printStackTrace();
		}

		return newsList;

	}

	public static class ContactsConstants implements ImpDBConstants {
		public static class TableFileds {

			/**
			 * Set once when the class initialises: one [name, "text"] pair per declared Customer
			 * field, with '$' removed, so every column is text whatever the field's Java type.
			 */
			public static String[][] TBL_CONTACTS_FILEDS;
			static {
				Customer activity = new Customer();
				// 获取对象对应类中的所有属性域
				Field[] fields = activity.getClass().getDeclaredFields();
				String[][] defineStr = new String[fields.length][2];
				for (int i = 0, len = fields.length; i < len; i++) {
					// 对于每个属性，获取属性名
					Field varField = fields[i];
					String varName = varField.getName();
					if (varName.contains("$"))
						varName = varName.replace("$", "");
					defineStr[i][0] = varName;
					defineStr[i][1] = "text";
				}
				TBL_CONTACTS_FILEDS = defineStr;
			}
		}

		public class TableName {
			public static final String TABLE_CONTACTS = "tbl_list_customers";
		}
	}

}
