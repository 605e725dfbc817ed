/*
 * Keeps the local tbl_organization table through the shared Location_DBHelper, with every method
 * static. Setup builds the column map from TBL_ORGANIZATION_FILEDS. checkOrganizationTable creates
 * the table when it is absent and rebuilds it when checkTblChg reports a change.
 * insterOrganizationTblInfo clears the table and inserts a whole list in one transaction, and
 * getorganizationInfoList maps rows back to Organization objects. The other methods pass condition
 * strings built by callers straight to the helper.
 */
package com.renrirex.commerceonline.contacts.dataMgr;

import android.util.Log;

import com.renrirex.commerceonline.contacts.entity.Organization;
import com.renrirex.commerceonline.core.locationDb.Location_DBHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrganizationDBService {

	/**
	 * create table of organization
	 */
	public static void createOrganizationTbl() {
		// Each row of the constants array is a pair: index 0 is the column name and index 1 its
		// type. If a name repeats, only its last type is kept, because HashMap overwrites.
		Map<String, String> fileds = new HashMap<String, String>();
		for (int i = 0; i < OrganizationConstants.TableFileds.TBL_ORGANIZATION_FILEDS.length; i++) {
			fileds.put(OrganizationConstants.TableFileds.TBL_ORGANIZATION_FILEDS[i][0],
					OrganizationConstants.TableFileds.TBL_ORGANIZATION_FILEDS[i][1]);
		}

		Location_DBHelper.getDBHelper()
				.creadTableAutoincrementKey(
						"tbl_organization", fileds);
	}

	/**
	 * create table
	 */
	public static void creatTable() {
		createOrganizationTbl();
	}

	public static void checkTable() {
		checkOrganizationTable();
	}

	/**
	 * 检查组织机构
	 */
	public static void checkOrganizationTable() {
		//效验组织机构表
		boolean isExist = Location_DBHelper.getDBHelper().tabIsExist("tbl_organization");
		//不存在
		if (!isExist) {
			createOrganizationTbl();
		} else {
			//存在并判断表字段是否与商定一致
			if (Location_DBHelper.checkTblChg("tbl_organization",
					OrganizationConstants.TableFileds.TBL_ORGANIZATION_FILEDS)) {
				//不一致删除
				Location_DBHelper.getDBHelper().dropTable("tbl_organization");
				// Dropping throws away every stored organization row, and the rebuilt table stays
				// empty until insterOrganizationTblInfo runs again.
				createOrganizationTbl();
			}
		}
	}

	/**
	 * replace all records of tbl_organization with the given organization info
	 * @param organizationInfoList
	 */
	public static void insterOrganizationTblInfo(List<Organization> organizationInfoList) {
		// getDBHelper() makes sure the shared database is ready
		Location_DBHelper.getDBHelper();
		// The clear and the inserts share one transaction. setTransactionSuccessful is reached
		// only after the last insert, and endTransaction in the finally block always runs, so in
		// the usual SQLite pattern a failure part way through does not commit a half-filled table.
		Location_DBHelper.lct_Database.beginTransaction();
		try {
		// This runs before any insert, so the new rows are not removed together with the old ones.
		deleteOrganizationCheckInInfo("");
		for (int i = 0; i < organizationInfoList.size(); i++) {
			Organization organizationInfo = organizationInfoList.get(i);

			Map<String, String> fileds = new HashMap<String, String>();
			fileds.put("orgType",
					organizationInfo.getOrgType());
			// The entity's mId is stored in the selfId column, and getorganizationInfoList maps it
			// back the same way.
			fileds.put("selfId",
					organizationInfo.getmId());
			fileds.put("parentID",
					organizationInfo.getParentID());
			fileds.put("seq",
					organizationInfo.getSeq());
			fileds.put("fullName",
					organizationInfo.getFullName());
			fileds.put("shortName",
					organizationInfo.getShortName());
			fileds.put("fLevel",
					organizationInfo.getfLevel());
		
			Location_DBHelper.getDBHelper().inster(
					"tbl_organization", fileds);
		}
		Location_DBHelper.getDBHelper();
		Location_DBHelper.lct_Database.setTransactionSuccessful();
		} finally {
		Location_DBHelper.getDBHelper();
		Location_DBHelper.lct_Database.endTransaction();
		}
	}

	/**   
	 * delete organizationinfo from tbl_organization
	 * @param  whereStr
	 * @return
	 */
	public static boolean deleteOrganizationCheckInInfo(String whereStr) {
		// whereStr reaches the helper unchanged, so callers must build and escape it themselves.
		return Location_DBHelper.getDBHelper().delete("tbl_organization", whereStr);
	}

	/**
	 * get organizationinfo  from  tbl_organization request for query condition
	 * @param whereStr
	 * @return
	 */
	public static ArrayList<Organization> getorganizationInfoList(
			String whereStr) {
		ArrayList<Organization> organizationInfoList = new ArrayList<Organization>();
		ArrayList<String> fileds = null;
		String orderBy = "";

		fileds = new ArrayList<String>();
		fileds.add("orgType");
		fileds.add("selfId");
		fileds.add("parentID");
		fileds.add("seq");
		fileds.add("fullName");
		fileds.add("shortName");
		fileds.add("fLevel");


		// Selects the seven columns that the loop below reads, and each record is keyed by column
		// name. Callers in this code pass conditions that begin with " where".
		ArrayList<Map<String, String>> records = Location_DBHelper.getDBHelper().query(
				"tbl_organization", fileds, whereStr, null,
				orderBy);
		try {
			for (int i = 0; i < records.size(); i++) {
				Map<String, String> record = records.get(i);
				Organization organizationInfo = new Organization();
				// A column missing from a record gives null from Map.get, which leaves that field
				// null. Any exception stops the loop, and the rows mapped so far are returned.
				organizationInfo.setfLevel(record.get("fLevel"));
				organizationInfo.setOrgType(record.get("orgType"));
				organizationInfo.setmId(record.get("selfId"));
				organizationInfo.setParentID((record.get("parentID")));
				organizationInfo.setSeq(record.get("seq"));
				organizationInfo.setFullName(record.get("fullName"));
				organizationInfo.setShortName(record.get("shortName"));
				organizationInfoList.add(organizationInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return organizationInfoList;

	}

	/**
	 * update organizationinfo for tbl_organization
	 * @param whereStr
	 * @return
	 */	
	public static boolean updateorganizationInfo(
			Map<String, String> updateFileds, String whereStr) {
		// A null map returns false without touching the database.
		if (updateFileds == null) {
			return false;
		}
		return Location_DBHelper.getDBHelper().update("tbl_organization",
				updateFileds, whereStr);
	}

	/**
	 * check whether tbl_organization has records matching the condition, logging the count
	 * @param fildstr
	 * @return
	 */
	public static boolean isRecordExitInOrganization(String fildstr) {
		// count(*) yields one row, so records.get(0) holds the count as a string, and any value
		// other than "0" means a match.
		ArrayList<String> fields = new ArrayList<String>();
		fields.add("count(*)");
		ArrayList<Map<String, String>> records = Location_DBHelper.getDBHelper().query("tbl_organization", fields,
				fildstr, null, "");
		Map<String, String> record = records.get(0);
		Log.v("组织机构表总数据量", record.get("count(*)"));
		if (!record.get("count(*)").equals("0")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * check whether tbl_organization has records matching the condition
	 * @param fildstr
	 * @return
	 */
	public static boolean isRecordExitInorganization(String fildstr) {
		// This is the same count check without the log line, and the two method names differ only
		// in the case of one letter o.
		ArrayList<String> fields = new ArrayList<String>();
		fields.add("count(*)");
		ArrayList<Map<String, String>> records = Location_DBHelper.getDBHelper().query("tbl_organization", fields,
				fildstr, null, "");
		Map<String, String> record = records.get(0);
		if (!record.get("count(*)").equals("0")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * check table for any record matching the condition
	 * @param fildstr
	 * @return
	 */
	public static boolean checkorganizationByCondition(String fildstr) {
		ArrayList<String> fields = new ArrayList<String>();
		// Selects whole rows instead of a count, so every matching row is loaded just to test
		// whether the result is non-empty.
		fields.add("*");
		ArrayList<Map<String, String>> records = Location_DBHelper.getDBHelper().query("tbl_organization", fields,
				fildstr, null, "");
		if (records.size() > 0) {
			return true;
		} else {
			return false;
		}
	}

}
