/*
 * Maps CustomerOrgan objects to rows of a local SQLite table through reflection, so the table has
 * one text column for each declared field. checkTable must run before any insert or query; it
 * creates the table, or drops and rebuilds it when the column set has changed. Inserts read each
 * field through its getter and store the value as a string. Queries set each field through a
 * setter that takes a String. Row filters are scoped to the current user id from the application
 * context.
 */
package com.renrirex.commerceonline.address.customer.dataMgr;

import android.database.DatabaseUtils;
import android.util.Log;

import com.renrirex.commerceonline.address.customer.bean.CustomerOrgan;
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
 * Static table helpers for the related-company cache, keyed by the current user's id.
 */
public class 

RelevanceCompanyService {

	/**
	 * Column layout for the cache table, derived from CustomerOrgan's declared fields when the
	 * class loads.
	 */
	public static class ContactsConstants implements ImpDBConstants {

		public class TableName {
			public final static String TABLE_CONTACTS = "tbl_relevance_company_customerorgan";
		}

		public  static class TableFileds {

			// 每个 CustomerOrgan 字段一列，类型均为 text
			public static String[][] TBL_CONTACTS_FILEDS = ((new String[new CustomerOrgan()
					.getClass().getDeclaredFields().length][2]));

			static {
				Field fields[] = new CustomerOrgan().getClass()
						.getDeclaredFields();
				for (int i = 0; i < fields.length; i++) {
					String fileName = fields[i].getName();
					// A field name with "$" in it gets that character stripped, so the column name
					// matches the names the insert methods build.
					if(fileName.contains("$")){
			        	String cte = fileName.replace("$","");
			        	fileName = cte;
			        }
					TBL_CONTACTS_FILEDS[i][0] = fileName;
					TBL_CONTACTS_FILEDS[i][1] = "text";
				}
			}
		}
	}

	/**
	 * 创建本地关联公司缓存数据表
	 */
	public static void createContactsTbl() {
		Map<String, String> fileds = new HashMap<String, String>();
		for (int i = 0; i < ContactsConstants.TableFileds.TBL_CONTACTS_FILEDS.length; i++) {
			fileds.put(
					ContactsConstants.TableFileds.TBL_CONTACTS_FILEDS[i][0],
					ContactsConstants.TableFileds.TBL_CONTACTS_FILEDS[i][1]);
		}
		// The helper adds an autoincrement key column on top of the field columns in the map.
		Location_DBHelper.getDBHelper().creadTableAutoincrementKey(
				ContactsConstants.TableName.TABLE_CONTACTS, fileds);
	}

	/**
	 * 创建关联公司缓存数据表
	 */
	public static void creatTable() {
		createContactsTbl();
	}

	/**
	 * 检查本地关联公司缓存数据表
	 */
	public static void checkTable() {

		if (!Location_DBHelper.getDBHelper().tabIsExist(
				ContactsConstants.TableName.TABLE_CONTACTS)) {
			createContactsTbl();
		} else {
			/**
			 * 检查表字段是否有变化 如果有变化 删除并重建表
			 */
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
	 * 批量添加数据
	 * 
	 * @param t
	 */
	public static void instercontactsTblInfo(List<CustomerOrgan> t) {

		// A null list inserts nothing. Each element becomes one row, and each value is the getter
		// result concatenated to "", while a null result stays null.
		if (t != null) {
			for (int i = 0; i < t.size(); i++) {
				CustomerOrgan s = t.get(i);
				Map<String, String> fileds = new HashMap<String, String>();

				// Each object is reflected separately, so every element gets a fresh column map.
				Field fields[] = s.getClass().getDeclaredFields();
				for (int f = 0; f < fields.length; f++) {
					fields[f].setAccessible(true);
					String fileName = fields[f].getName();
					if(fileName.contains("$")){
			        	String cte = fileName.replace("$","");
			        	fileName = cte;
			        }
					// The getter is looked up by the stripped field name. For example, a field
					// holding the Long 12 is stored as "12".
					Object value = Utils.invokeGetterMethod(s, fileName);
					fileds.put(fileName, value == null ? null : "" + value);
				}

				Location_DBHelper.getDBHelper().inster(
						ContactsConstants.TableName.TABLE_CONTACTS, fileds);
			}
		}
	}

	/**
	 * 数据库添加单条数据
	 * 
	 * @param s
	 */
	public static void instercontactsTblInfo(CustomerOrgan s) {

		if (s == null) {
			return;
		}
		Map<String, String> fileds = new HashMap<String, String>();

		// This builds the same name-to-string column map as the list insert, but for a single
		// object.
		Field fields[] = s.getClass().getDeclaredFields();

		for (int f = 0; f < fields.length; f++) {
			fields[f].setAccessible(true);
			String fileName = fields[f].getName();
			
			if(fileName.contains("$")){
	        	String cte = fileName.replace("$","");
	        	fileName = cte;
	        }
			Object value = Utils.invokeGetterMethod(s, fileName);
			fileds.put(fileName, value == null ? null : "" + value);
		}

		boolean isSucess = Location_DBHelper.getDBHelper().inster(
				ContactsConstants.TableName.TABLE_CONTACTS, fileds);
		// Logs whether the helper reported a successful insert.
		System.out.println("insert:"+isSucess);
	}

	// 删除
	public static void deleteContacts(CustomerOrgan t) {
		// Removes the current user's rows whose `customerid` column equals the item's
		// `getCompanyid()` value, with both values quoted.
		Location_DBHelper.getDBHelper().delete(
				ContactsConstants.TableName.TABLE_CONTACTS,
				" where userId=" + DatabaseUtils.sqlEscapeString("" + Utils.getUserId(ExitApplication.context))
					+ " and customerid="
					+ DatabaseUtils.sqlEscapeString("" + t.getCompanyid()));
	}

	// 删除当前用户的所有搜索记录
	public static void deleteAllContactsSearchCache() {
		Location_DBHelper.getDBHelper().delete(
				ContactsConstants.TableName.TABLE_CONTACTS,
				" where userId=" + DatabaseUtils.sqlEscapeString("" + Utils.getUserId(ExitApplication.context)));
	}


	/**
	 * `Where` is appended to the query as raw SQL, so callers must quote any values inside it, as
	 * the data manager does with sqlEscapeString.
	 */
	public static ArrayList<CustomerOrgan> getcontactsInfoList(String Where) {

		final ArrayList<CustomerOrgan> datas = new ArrayList<CustomerOrgan>();
		ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();
		ArrayList<String> fileds = new ArrayList<String>();

		// `datas` is filled row by row. If any reflection or query step throws, the catch returns
		// the rows built so far, which may be an empty list.
		try {
			Object s = CustomerOrgan.class.newInstance();	
			Field fields[] = s.getClass().getDeclaredFields();
			for (int i = 0; i < fields.length; i++) {
				fields[i].setAccessible(true);
				// The requested columns are the raw declared field names.
				fileds.add(fields[i].getName());
			}
			list = Location_DBHelper.getDBHelper().query(
					ContactsConstants.TableName.TABLE_CONTACTS, fileds, Where,
					null, "");

			for (int i = 0; i < list.size(); i++) {

				Map<String, String> ele = (Map<String, String>) list.get(i);
				CustomerOrgan contacts = new CustomerOrgan();
				
				
				Field fields11[] = contacts.getClass().getDeclaredFields();

				for (int f = 0; f < fields11.length; f++) {
					fields11[f].setAccessible(true);
					String fileName = fields11[f].getName();
					Log.i("fieldName", fileName);
					Class[] args = new Class[1];
					args[0] = String.class;
					// A key missing from the row map passes null to the setter.
					Utils.invokeSetterMethod(contacts, fileName + "", ele.get(fileName), args);
				}

				datas.add(contacts);

			}
			return datas;
		} catch (Exception e) {
			e.printStackTrace();
			return datas;
		}

	}

}
