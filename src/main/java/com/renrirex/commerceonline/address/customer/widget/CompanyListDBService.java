/*
 * Caches CustomerOrgan records for the current user in the table tbl_list_company. The columns are
 * built by reflection from CustomerOrgan's declared fields: "$" is removed from each name and
 * every column has type text. Call checkTable or creatTable before the other methods so the table
 * matches the current field set. Writing converts each getter result to a string, and reading
 * feeds each stored value back through a String setter. Deletes always filter on the user id from
 * Utils.getUserId, and the single-record delete also filters on companyid.
 */
package com.renrirex.commerceonline.address.customer.widget;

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
 * 数据库服务层
 *
 */
public class CompanyListDBService {

	// 创建联系人表
	public static void createContactsTbl() {
		// Builds the name -> type map that the helper needs to create the table, e.g.
		// {"companyid","text"} becomes companyid -> text.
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
		// Creates the table and stops if it does not exist yet, so the change check only runs
		// against an existing table.
		boolean isExists = Location_DBHelper.getDBHelper().tabIsExist(
				ContactsConstants.TableName.TABLE_CONTACTS);
		if (!isExists) {
			createContactsTbl();
			return;
		}
		// A change reported by checkTblChg makes the method drop and recreate the table, which
		// loses every cached company row for every user.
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
	public static void instercontactsTblInfo(List<CustomerOrgan> list) {
		// A null list is ignored; each element is inserted as a separate row, and a null element
		// fails at getClass.
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				CustomerOrgan search=list.get(i);
				Map<String, String> values = new HashMap<String, String>();
				// Column keys follow the declared field names with "$" removed, matching the names
				// used in TBL_CONTACTS_FILEDS when the table was created.
				Field[] fields = search.getClass().getDeclaredFields();
				for (int j = 0; j < fields.length; j++) {
					Field field = fields[j];
					field.setAccessible(true);
					String fieldName=field.getName()+"";
					if (fieldName.contains("$")) {
						fieldName =fieldName.replace("$", "");
					}
					// Values other than strings are stored as their toString text, e.g. an Integer
					// 12 becomes "12".
					Object fieldValue = Utils.invokeGetterMethod(search,fieldName);
					// A null getter result is written as SQL NULL, not as the text "null".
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
	public static void instercontactsTblInfo(CustomerOrgan search) {
		// A null argument returns early without any database call.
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
		// The helper's insert result is only printed to standard output and is not reported back
		// to the caller.
		boolean inster = Location_DBHelper.getDBHelper().inster(ContactsConstants.TableName.TABLE_CONTACTS,values);
		System.out.println("insert:"+inster);
	}


	/**
	 * 功能描述：删除搜索缓存
	 */
	public static void deleteContacts(CustomerOrgan info) {
		// 删除联系人表数据
		Location_DBHelper
				.getDBHelper()
				.delete(
						ContactsConstants.TableName.TABLE_CONTACTS,
						" where userId=" + DatabaseUtils.sqlEscapeString("" + Utils.getUserId( ExitApplication.context ))
								+ " and companyid=" + DatabaseUtils.sqlEscapeString("" + info.getCompanyid()));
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
	public static ArrayList<CustomerOrgan> getcontactsInfoList(
			String addWhere) {
		// All failures below are caught and printed, so the method returns the rows built before
		// the failure, possibly none, never null.
		ArrayList<CustomerOrgan> list = new ArrayList<CustomerOrgan>();
		ArrayList<Map<String, String>> value = new ArrayList<Map<String, String>>();
		ArrayList<String> field = new ArrayList<String>();
		try {
			// Requires CustomerOrgan to have an accessible no-argument constructor. The column
			// list uses the field names without "$", as the table does.
			Field[] fields=((CustomerOrgan)(CustomerOrgan.class.newInstance())).getClass().getDeclaredFields();
			for (int j = 0; j < fields.length; j++) {
				Field field1 = fields[j];
				field1.setAccessible(true);
				String fieldName=field1.getName();
				if (fieldName.contains("$")) {
					fieldName =fieldName.replace("$", "");
				}
				field.add(fieldName);
			}

			// addWhere goes to the helper unchanged; callers supply the user filter and ordering,
			// with values quoted by sqlEscapeString.
			value = Location_DBHelper.getDBHelper().query(
					ContactsConstants.TableName.TABLE_CONTACTS, field, addWhere, null,
					"");

			for (int i = 0; i < value.size(); i++) {
				Map<String, String> s = value.get(i);
				CustomerOrgan cusInfo = new CustomerOrgan();
				Field[] fieldss=cusInfo.getClass().getDeclaredFields();
				for (int j = 0; j < fieldss.length; j++) {
					Field field1 = fieldss[j];
					field1.setAccessible(true);
					String fieldName=field1.getName();
					// Logs each field name once per returned row.
					Log.i("fieldName", fieldName);
					// A column absent from the row reaches the setter as null. Setters must accept
					// one String.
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
	 * Holds the table name and the column definitions that every method of the service uses.
	 */
	public static class ContactsConstants implements ImpDBConstants {
		public static class TableFileds{
			/**
			 * 用于存储联系人信息
			 */
			public static String[][] TBL_CONTACTS_FILEDS;
			static {
				// Runs once, when TableFileds is first touched: each declared CustomerOrgan field
				// becomes a {name, "text"} pair, e.g. companyid gives {"companyid","text"}.
				Field[] fields=new CustomerOrgan().getClass().getDeclaredFields();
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
			public static final String TABLE_CONTACTS = "tbl_list_company";
		}
	}
}
