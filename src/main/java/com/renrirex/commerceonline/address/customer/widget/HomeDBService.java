/*
 * Stores Contacts objects in the tbl_contacts_home_cc table, one text column per declared Contacts
 * field. TableFileds builds the column table once at class initialisation, and checkTable or
 * creatTable makes the table from it. The insert methods map each field's getter value to its
 * column, and getcontactsInfoList rebuilds Contacts through the setters. Deletes are limited to
 * the current user's userId, and a single contact is matched by its worknumber.
 */
package com.renrirex.commerceonline.address.customer.widget;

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

public class HomeDBService {

	/**
	 * Copies each [name, type] pair of the field table into the column map for the DB helper.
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
	 * Builds the table when it is absent. When checkTblChg returns true for it, the table is
	 * dropped and recreated empty, losing earlier rows.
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
	 * Makes one insert per element; a null list is skipped, but a null element throws at
	 * getClass(). A non-String getter result fails the cast with a ClassCastException that leaves
	 * this method, and rows already inserted stay.
	 */
	public static void instercontactsTblInfo(List<Contacts> contactsList) {

		if (contactsList != null) {
			for (int j = 0; j < contactsList.size(); j++) {
				Contacts contacts = contactsList.get(j);
				Map<String, String> map = new HashMap<String, String>();
				// 获取对象对应类中的所有属性域
				Field[] fields = contacts.getClass().getDeclaredFields();
				for (int i = 0, len = fields.length; i < len; i++) {
					Field varField = fields[i];
					// 获取属性的名字
					varField.setAccessible(true);
					String varName = varField.getName();
					if (varName.contains("$"))
						varName = varName.replace("$", "");
					// The getter result is cast to String, so every getter must return a String or
					// null. As in the single-row insert, null stays null here.
					String fieldVal = (String) Utils.invokeGetterMethod(contacts, varName);
					map.put(varName, fieldVal);

				}
				Location_DBHelper.getDBHelper().inster(ContactsConstants.TableName.TABLE_CONTACTS, map);
			}

		}
	}

	/**
	 * Single-row variant that ignores a null contact. A null getter value stays null.
	 */
	public static void instercontactsTblInfo(Contacts contacts) {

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
			// Concatenation turns a non-String value into text, so 42 is stored as "42".
			Object getterVal = Utils.invokeGetterMethod(contacts, fieldName);
			String fieldVal = getterVal == null ? null : "" + getterVal;

			map.put(fieldName, fieldVal);
		}
		// The helper's result is only printed, not returned.
		boolean inster = Location_DBHelper.getDBHelper().inster(ContactsConstants.TableName.TABLE_CONTACTS, map);

		System.out.println("insert:" + inster);
	}

	/**
	 * The customerid column is compared with the contact's worknumber. sqlEscapeString quotes the
	 * value and doubles any inner quotes, so ab'c becomes 'ab''c'; a null worknumber becomes the
	 * text "null".
	 */
	public static void deleteContacts(Contacts contacts) {
		Location_DBHelper.getDBHelper().delete(ContactsConstants.TableName.TABLE_CONTACTS, " where " + "userId=" + DatabaseUtils.sqlEscapeString("" + Utils.getUserId(ExitApplication.context)) + " " + "and customerid=" + DatabaseUtils.sqlEscapeString("" + contacts.getWorknumber()));
	}

	/**
	 * Removes every row of the current user.
	 */
	public static void deleteAllContactsSearchCache() {
		Location_DBHelper.getDBHelper().delete(ContactsConstants.TableName.TABLE_CONTACTS, " where " + "userId=" + DatabaseUtils.sqlEscapeString("" + Utils.getUserId(ExitApplication.context)));
	}

	/**
	 * Queries with subSql appended and builds one Contacts per row, handing each column value as a
	 * String to the setter of the field with the same name. An exception reaching here is printed
	 * and the contacts built so far are returned, so a failure yields a short or empty list.
	 */
	public static ArrayList<Contacts> getcontactsInfoList(String subSql) {

		ArrayList<Contacts> newsList = new ArrayList<Contacts>();
		ArrayList<Map<String, String>> queryList = new ArrayList<Map<String, String>>();
		ArrayList<String> listType = new ArrayList<String>();
		try {
			// Only read for its field names; newInstance needs an accessible no-argument
			// constructor.
			Contacts f = Contacts.class.newInstance();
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
				Contacts trans = new Contacts();
				Field[] tempFields = trans.getClass().getDeclaredFields();

				for (int k = 0, len = tempFields.length; k < len; k++) {

					Field varField = tempFields[k];
					varField.setAccessible(true);
					String fieldName = varField.getName();
					// Writes one log line per field per row, so 20 rows over 10 fields write 200
					// lines.
					Log.i("fieldName", fieldName);
					Class[] argsClass = new Class[1];
					argsClass[0] = String.class;
					Utils.invokeSetterMethod(trans, fieldName, tempMap.get(fieldName), argsClass);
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
			 * Filled once at class initialisation with a [name, "text"] pair per declared Contacts
			 * field, with '$' removed.
			 */
			public static String[][] TBL_CONTACTS_FILEDS;
			static {
				Contacts activity = new Contacts();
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
			public static final String TABLE_CONTACTS = "tbl_contacts_home_cc";
		}
	}

}
