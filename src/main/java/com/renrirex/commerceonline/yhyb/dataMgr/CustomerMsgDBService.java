/*
 * Keeps CustomerMsgInfo records in a local table whose columns come, by reflection, from the
 * entity's declared fields, all typed text. Inserting reads each field through its getter into a
 * column-to-value map, with one helper insert per record. Querying requests the same columns and
 * writes each returned value back through a String setter. Column name, map key and accessor name
 * are all the field name with '$' removed, so those three places must stay in step.
 */
package com.renrirex.commerceonline.yhyb.dataMgr;

import android.util.Log;

import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.core.locationDb.BaseDBService;
import com.renrirex.commerceonline.core.locationDb.ImpDBConstants;
import com.renrirex.commerceonline.core.locationDb.Location_DBHelper;
import com.renrirex.commerceonline.yhyb.entity.CustomerMsgInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomerMsgDBService extends BaseDBService {

	/**
	 * Created on the first getInstance call and then returned to every later caller.
	 */
	public static CustomerMsgDBService self = null;
	
	private CustomerMsgDBService() {
		
	}
	
	public static CustomerMsgDBService getInstance() {
		
		if (self == null) {
			
			self = new CustomerMsgDBService();
		}
		
		return self;
	}
	
	@Override
	public void createTable() {
		
		createTable(CustomerMsgConstants.TableFields.TBL_CUSTOMERMSG_FIELDS, CustomerMsgConstants.Table.TABLE_CUSTOMERMSG);
	}

	@Override
	public void checkTable() {
		
		checkTable(CustomerMsgConstants.TableFields.TBL_CUSTOMERMSG_FIELDS, CustomerMsgConstants.Table.TABLE_CUSTOMERMSG);
	}
	
	public static class CustomerMsgConstants implements ImpDBConstants {
		
		public static class Table {
			
			public static final String TABLE_CUSTOMERMSG = "table_customermsg";
		}
		
		public static class TableFields {
			
			public static String[][] TBL_CUSTOMERMSG_FIELDS;
			
			// One text column per declared field of CustomerMsgInfo
			static {
				
				// Example: a field named a$b becomes the column ab with type text; the insert and
				// query methods strip '$' the same way so their keys match these columns.
				Field[] fields = new CustomerMsgInfo().getClass().getDeclaredFields();
				TBL_CUSTOMERMSG_FIELDS = new String[fields.length][2];
				
				for (int i = 0; i < fields.length; i++) {
					
					String name = fields[i].getName();
					
					if (name.contains("$")) {
						
						name = name.replace("$", "");
					}
					
					TBL_CUSTOMERMSG_FIELDS[i][0] = name;
					TBL_CUSTOMERMSG_FIELDS[i][1] = "text";
				}
			}
		}
	}
	
	/**
	 * A null list is ignored and each record becomes its own insert call. Every field value is
	 * read through its getter and cast to String, so the entity's getters must return String or
	 * null.
	 */
	public static void insterCustomerMsgInfoTblInfo(List<CustomerMsgInfo> list) {
		
		if (list != null) {
			
			for (int i = 0; i < list.size(); i++) {
				
				CustomerMsgInfo info = list.get(i);
				Map<String, String> valueMap = new HashMap<String, String>();
				
				Field[] fields = info.getClass().getDeclaredFields();
				
				for (int k = 0; k < fields.length; k++) {
					
					Field f = fields[k];
					f.setAccessible(true);
					String name = f.getName();
					
					if (name.contains("$")) {
						
						name = name.replace("$", "");
					}
					
					String content = (String) Utils.invokeGetterMethod(info, name);
					
					valueMap.put(name, content);
				}
				
				Location_DBHelper.getDBHelper().inster(CustomerMsgConstants.Table.TABLE_CUSTOMERMSG, valueMap);
			}
		}
	}
	
	public static ArrayList<CustomerMsgInfo> getCustomerMsgInfoInfoList(String selName){
		
		ArrayList<CustomerMsgInfo> list = new ArrayList<CustomerMsgInfo>();
		ArrayList<String> colums = new ArrayList<String>();
		
		try {
			
			// newInstance needs an accessible no-argument constructor. Any failure here or in the
			// loops below is caught and printed, and the rows built so far are returned.
			CustomerMsgInfo info = CustomerMsgInfo.class.newInstance();
			Field[] fields = info.getClass().getDeclaredFields();
			
			for (int i = 0; i < fields.length; i++) {
				
				Field f = fields[i];
				f.setAccessible(true);
				colums.add(f.getName().replace("$", ""));
			}
			
			ArrayList<Map<String, String>> result = Location_DBHelper.getDBHelper().query(CustomerMsgConstants.Table.TABLE_CUSTOMERMSG, colums, selName, null, "");
			
			for (int j = 0; j < result.size(); j++) {
				
				Map<String, String> vlueArgs = result.get(j);				
				CustomerMsgInfo rInfo = new CustomerMsgInfo();
				
				Field[] rfields = rInfo.getClass().getDeclaredFields();
				
				for (int m = 0; m < rfields.length; m++) {
					
					Field rf = rfields[m];
					rf.setAccessible(true);
					
					String fieldName = rf.getName().replace("$", "");
					Log.i("fieldName", fieldName);
					
					// A column missing from the row map yields null, and that null is passed to
					// the setter as the field's value.
					Utils.invokeSetterMethod(rInfo, fieldName, vlueArgs.get(fieldName), new Class[] { String.class });
				}
				
				list.add(rInfo);
			}
			
		} catch (Exception e) {

			e.printStackTrace();
		}
		
		return list;
	}
}
