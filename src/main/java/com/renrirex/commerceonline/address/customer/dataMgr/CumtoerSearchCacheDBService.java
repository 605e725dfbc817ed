/*
 * Caches Customer search results in the tbl_contacts_searchCache_customers SQLite table via
 * Location_DBHelper. Reflection turns each declared Customer field into a text column named after
 * the field with "$" removed. The TableFileds static block derives that schema once.
 * createContactsTbl and checkTable apply it, the insert methods read field values through getters,
 * and getcontactsInfoList writes row values back through String setters. Deletes are limited to
 * the current user's rows by the userId column; reads are limited by the caller's where text.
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

public class CumtoerSearchCacheDBService {

	/**
	 * 客戶记录
	 * @Function: CumtoerSearchCacheDBService.createContactsTbl
	 */
    public static  void createContactsTbl() {
        //创建表
        Map<String, String> maps = new HashMap<String, String>();
        // The column type is always "text". Names that become equal after "$" removal share one
        // map entry and therefore one column.
        for (int i = 0; i < ContactsConstants.TableFileds.TBL_CONTACTS_FILEDS.length; i++) {
            maps.put(ContactsConstants.TableFileds.TBL_CONTACTS_FILEDS[i][0], ContactsConstants.TableFileds.TBL_CONTACTS_FILEDS[i][1]);
        }
        Location_DBHelper.getDBHelper().creadTableAutoincrementKey(ContactsConstants.TableName.TABLE_CONTACTS, maps);
    }

	public static void creatTable()
	{
		createContactsTbl();
	}
    /**
     * 检查tbl_contacts_searchCache_customers表的存在性,如果不存在则创建
	 * @Function: CumtoerSearchCacheDBService.checkTable
	 */
    public static void checkTable() {
        // A missing table is created. An existing one that checkTblChg says differs is dropped and
        // recreated, discarding the cached searches. Otherwise the table stays as it is.
        if (!Location_DBHelper.getDBHelper().tabIsExist(ContactsConstants.TableName.TABLE_CONTACTS)) {
            createContactsTbl();
        }else{
        	//如果存在，检查表字段内容是否一致
			if(Location_DBHelper.checkTblChg(ContactsConstants.TableName.TABLE_CONTACTS, ContactsConstants.TableFileds.TBL_CONTACTS_FILEDS))
			{
				Location_DBHelper.getDBHelper().dropTable(ContactsConstants.TableName.TABLE_CONTACTS);
				createContactsTbl();
			}
        }
    }

    /**
     * 插入tbl_contacts_searchCache_customers表的联系人信息 list
     * @param customerList 客户列表数据
     */
    public static void instercontactsTblInfo(List<Customer> customerList) {
        Customer customer;
        // A null list does nothing. Each customer is a separate insert, so earlier rows persist if
        // a later one fails.
        if (customerList != null) {

            for (int i = 0; i < customerList.size(); i++) {
                customer = customerList.get(i);

                Map<String, String> maps = new HashMap<String, String>();
                Class c = customer.getClass();
                //设置为true才能获取内部私有属性
                Field[] fieldArray = c.getDeclaredFields();
                for (int j = 0; j < fieldArray.length; j++) {
                    Field field = fieldArray[j];
                    field.setAccessible(true);

                    /**********将内部类的属性 名命名为数据库表中的字段名类似Customer$CustomerContacter*********/
                    String nameTemp = field.getName() + "";
                    if (nameTemp.contains("$")) {
                        nameTemp = nameTemp.replace("$", "");
                    }
                    // Unlike the single-object insert, the getter result is cast straight to
                    // String rather than converted by concatenation; a null result stays null.
                    maps.put(nameTemp, (String) Utils.invokeGetterMethod(customer, nameTemp));
                }
                Location_DBHelper.getDBHelper().inster(ContactsConstants.TableName.TABLE_CONTACTS, maps);
            }
        }

    }

    /**
     * 插入tbl_contacts_searchCache_customers表的联系人信息
     */
    public static void instercontactsTblInfo(Customer customer) {

        // A null customer is ignored.
        if (customer == null) {
            return;
        }

        Map<String, String> maps = new HashMap<String, String>();
        Class c = customer.getClass();
        //设置为true才能获取内部私有属性
        Field[] fieldArray = c.getDeclaredFields();
        for (int j = 0; j < fieldArray.length; j++) {
            Field field = fieldArray[j];
            field.setAccessible(true);
            /**********将内部类的属性 名命名为数据库表中的字段名类似Customer$CustomerContacter*********/
            String nameTemp = field.getName() + "";
            if (nameTemp.contains("$")) {
                nameTemp = nameTemp.replace("$", "");
            }
            // The single-object insert appends "" to a non-null getter result; a null result stays
            // null.
            Object value = Utils.invokeGetterMethod(customer, nameTemp);
            maps.put(nameTemp, value == null ? null : value + "");
        }
        boolean result = Location_DBHelper.getDBHelper().inster(ContactsConstants.TableName.TABLE_CONTACTS, maps);
        // The result is only printed to standard output.
        System.out.println("insert:" + result);

    }

    /**
     * 删除 联系人信息
     */
    public static void deleteContacts(Customer customer) {

        // The customer id is quoted by DatabaseUtils.sqlEscapeString, which doubles inner quotes,
        // so 42 becomes '42' and null becomes 'null'. The user id is inserted as-is between
        // quotes. Every matching row for the current user is deleted.
        String wherejql = " where userId='" + Utils.getUserId(ExitApplication.context) + "' and customerid="
                + DatabaseUtils.sqlEscapeString(String.valueOf(customer.getCustomerid()));
        //删除联系人信息
        Location_DBHelper.getDBHelper().delete(ContactsConstants.TableName.TABLE_CONTACTS, wherejql);
    }

	public static void deleteAllContactsSearchCache()
	{
		 // Deletes the current user's whole search cache and leaves other users' rows.
		 String wherejql = " where userId='" + Utils.getUserId(ExitApplication.context) + "'";
	        //删除联系人信息
	        Location_DBHelper.getDBHelper().delete(ContactsConstants.TableName.TABLE_CONTACTS, wherejql);
	}

    /**
     * 把tbl_contacts_searchCache_customers的联系人信息转成Customer类型的list数组返回。
     *
     * @return 客户列表
     */
    public static ArrayList<Customer> getcontactsInfoList(String whereSql) {

        ArrayList<Customer> cuList = new ArrayList<Customer>();

        ArrayList<Map<String, String>> contactsList = new ArrayList<Map<String, String>>();

        ArrayList<String> fieldList = new ArrayList<String>();
        try {
            // The instance is used only to get the class; exceptions here or in the query reach
            // the catch.
            Customer cu = Customer.class.newInstance();
            Class c = cu.getClass();
            //设置为true才能获取内部私有属性
            Field[] fieldArray = c.getDeclaredFields();
            for (int j = 0; j < fieldArray.length; j++) {
                Field field = fieldArray[j];
                field.setAccessible(true);
                // The columns asked for are the raw field names, with no "$" removal.
                fieldList.add(field.getName());
            }
            //获取数据库数据
            contactsList = Location_DBHelper.getDBHelper().query(ContactsConstants.TableName.TABLE_CONTACTS, fieldList, whereSql, null, "");


            for (int i = 0; i < contactsList.size(); i++) {

                Map<String, String> maps = contactsList.get(i);

                Customer customer = new Customer();

                //设置为true才能获取内部私有属性
                Field[] fieldArray1 = customer.getClass().getDeclaredFields();
                for (int j = 0; j < fieldArray1.length; j++) {
                    Field field = fieldArray1[j];
                    field.setAccessible(true);
                    String name = field.getName();
                    Log.i("fieldName", name);
                    Class[] parameterTypes = {String.class};
                    // Each field is set with a one-String setter. A column absent from the row map
                    // yields null.
                    Utils.invokeSetterMethod(customer, name, maps.get(name), parameterTypes);
                }
                cuList.add(customer);
            }
        } catch (Exception e) {
            // The exception is printed and swallowed. The returned list holds the customers
            // converted before it happened, possibly none.
            e.printStackTrace();
        }

        return cuList;
    }


    public static class ContactsConstants implements ImpDBConstants {

        public static class TableFileds {
            /**
             * One {name, "text"} row per declared Customer field, including static fields. The
             * field is not final, so reassigning it would alter the schema used by create and
             * check.
             */
            public static String[][] TBL_CONTACTS_FILEDS;

            static {
                Customer customer = new Customer();
                Field[] fields = customer.getClass().getDeclaredFields();
                // Sized by the field count so row i always describes field i.
                String[][] filedList = new String[fields.length][2];
                for (int i = 0; i < fields.length; i++) {
                    Field field = fields[i];
                    String nameTemp = field.getName();
                    if (nameTemp.contains("$")) {
                        nameTemp = nameTemp.replace("$", "");
                    }
                    filedList[i][0] = nameTemp;
                    filedList[i][1] = "text";
                }
                TBL_CONTACTS_FILEDS = filedList;
            }
        }

        public class TableName {
            /**
             * Every operation in this class uses this table name.
             */
            public static final String TABLE_CONTACTS = "tbl_contacts_searchCache_customers";

        }

    }

}
