/*
 * Keeps organization units in the local table tbl_organization, with the same create-or-rebuild
 * check as the colleague table and an explicit column-by-column mapping between Organization and
 * the row. A batch insert runs inside one transaction on the helper's lct_Database and can first
 * clear a parent's existing units and its rows in tbl_contacts. Readers take a raw " where " SQL
 * fragment and offer list, update, count and existence queries over the same table.
 */
package com.renrirex.commerceonline.address.contacts.dataMgr;

import android.util.Log;

import com.renrirex.commerceonline.address.contacts.entity.Organization;
import com.renrirex.commerceonline.core.locationDb.Location_DBHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrganizationDBService {

	/**
	 * 创建组织机构信息表
	 */
	public static void createOrganizationTbl() {
		// Column names and types come from the pairs in
		// OrganizationConstants.TableFileds.TBL_ORGANIZATION_FILEDS.
		Map<String, String> columns = new HashMap<String, String>();
		for (int i = 0; i < OrganizationConstants.TableFileds.TBL_ORGANIZATION_FILEDS.length; i++) {
			columns.put(OrganizationConstants.TableFileds.TBL_ORGANIZATION_FILEDS[i][0],
					OrganizationConstants.TableFileds.TBL_ORGANIZATION_FILEDS[i][1]);
		}
		Location_DBHelper.getDBHelper().creadTableAutoincrementKey("tbl_organization", columns);
	}

	/**
	 *<b>description:</b>创建组织机构信息表<br>
	 */
	public static void creatTable(){
		//创建所有表
		createOrganizationTbl();
	}
	
	
	public static void checkTable() {
        checkOrganizationTable();

	}
	/**
	 *<b>description:</b>检测组织机构信息表<br>
	 */
	public static void checkOrganizationTable(){
		if (!Location_DBHelper.getDBHelper().tabIsExist("tbl_organization")) {
			//表不存在 则新建表
			createOrganizationTbl();
		} else {
			// A changed column set causes a drop and recreate, which discards the stored units.
			if(Location_DBHelper.checkTblChg("tbl_organization", OrganizationConstants.TableFileds.TBL_ORGANIZATION_FILEDS)){
				//如果表存在, 检查表结构 判断列是否改变
				Location_DBHelper.getDBHelper().dropTable("tbl_organization");
				createOrganizationTbl();
			}
		}
	}
	
	public static void insterOrganizationTblInfo(List<Organization> organization){
		// The cleanup deletes and all inserts share this transaction, which is marked successful
		// only after the loop, so they commit together.
		Location_DBHelper.getDBHelper().lct_Database.beginTransaction();

		if (organization!=null && organization.size() >0) {
			// When the last item's page is "1", units and tbl_contacts rows under the first item's
			// parentID are deleted before insertion, so the batch replaces that parent's stored
			// children.
			if("1".equals(organization.get(organization.size() - 1).getPage())){
				//如果最后一条，则执行孤行数据的过滤
				//1、在机构表中，过滤掉数据
				deleteOrganizationCheckInInfo(" where parentID='" + quoteLiteral(organization.get(0).getParentID()) + "'");
				//2、在联系人表中，过滤掉数据
				Location_DBHelper.getDBHelper().delete("tbl_contacts", " where parentID='" + quoteLiteral(organization.get(0).getParentID()) + "'");

			}
		}
		

		
		for(int i=0; organization!=null && i<organization.size(); i++){
			Organization orga = organization.get(i);
            Map<String, String> contentValues = new HashMap<String, String>();

			contentValues.put("orgType", orga.getOrgType());
 
			// The entity's mId is stored under selfId; getorganizationInfoList maps selfId back
			// through setmId, so the two mappings must change together.
			contentValues.put("selfId",orga.getmId());
			contentValues.put("parentID",orga.getParentID());
			contentValues.put("seq", orga.getSeq());
			contentValues.put("fullName",orga.getFullName());
			contentValues.put("shortName",orga.getShortName());
			contentValues.put("fLevel",orga.getfLevel());
			contentValues.put("personCount",orga.getPersonCount());
			contentValues.put("page",orga.getPage());
			Location_DBHelper.getDBHelper().inster("tbl_organization",contentValues);
		}
        Location_DBHelper.getDBHelper().lct_Database.setTransactionSuccessful();
		Location_DBHelper.getDBHelper().lct_Database.endTransaction();

	}
	
 
	
	/**
	 * The where fragment is passed through verbatim, and the helper's delete result is returned
	 * unchanged.
	 */
	public static boolean deleteOrganizationCheckInInfo(String where){
		boolean flag = false ;
        if (Location_DBHelper.getDBHelper().delete("tbl_organization", where)) {
			flag = true ;
		}
		return flag ;
	}

	//按条件查询组织机构列表
	public static ArrayList<Organization> getorganizationInfoList(String where){
		
		ArrayList<Organization> listCon = new ArrayList<Organization>();
        ArrayList<String> columnsname =new ArrayList<String>();
        columnsname.add("orgType");
        columnsname.add("selfId");
        columnsname.add("parentID");
        columnsname.add("seq");
        columnsname.add("fullName");
        columnsname.add("shortName");
        columnsname.add("fLevel");
        columnsname.add("personCount");
        columnsname.add("page");
			
		// The query runs outside the try, so a failure there reaches the caller, while a
		// conversion error returns the units built so far.
		ArrayList<Map<String, String>> listMap =  Location_DBHelper.getDBHelper().query("tbl_organization",columnsname, where,null,"");
		try {
			for(int i=0  ; i<listMap.size() ; i++){
				Map<String, String> map  = listMap.get(i);
				Organization con = new Organization();
				
				con.setfLevel(map.get("fLevel"));
				con.setOrgType(map.get("orgType"));
				con.setmId(map.get("selfId"));
				con.setParentID(map.get("parentID"));
				con.setSeq(map.get("seq"));
				con.setFullName(map.get("fullName"));
				con.setShortName(map.get("shortName"));
				con.setPersonCount(map.get("personCount"));
				con.setPage(map.get("page"));

				listCon.add(con);
			}
			return listCon;
		} catch (Exception e) {
			e.printStackTrace();
			return listCon;
		}
	}
	
	
	public static boolean updateorganizationInfo(Map<String, String> contentValuesMap,String where){
		
		// A null map returns false without touching the database.
		if (contentValuesMap == null){
		
		return false;		
		}
		return Location_DBHelper.getDBHelper().update("tbl_organization",contentValuesMap,where);
		
	}


	public static boolean isRecordExitInOrganization(String condition){
		ArrayList<String> colums =  new ArrayList<String>();
		colums.add("count(*)");
		String key = "count(*)";
		List<Map<String, String>>  list;
		list= Location_DBHelper.getDBHelper().query("tbl_organization", colums, condition, null,"");
		// A count(*) query yields one row whose value under the key "count(*)" is the count as
		// text; only "0" gives false, so "3", for example, gives true.
		String count = list.get(0).get(key);
		Log.v("组织机构表总数据量",count);
		if (list.get(0).get(key).equals("0")) {
			return false ;
		}
		return true ;
	}

	/**
	 * Uses the same count test as isRecordExitInOrganization, without logging the count.
	 */
	public static boolean isRecordExitInorganization(String condition){
		ArrayList<String> colums =  new ArrayList<String>();
		colums.add("count(*)");
		String key = "count(*)";
		List<Map<String, String>>  list = Location_DBHelper.getDBHelper().query("tbl_organization", colums, condition, null,"");

		if (list.get(0).get(key).equals("0")) {
			return false ;
		}
		return true ;

	}
	
	/**
	 * Fetches every column of the matching rows and returns true when at least one comes back.
	 */
	public static boolean checkorganizationByCondition(String condition) {
		ArrayList<String> colums =  new ArrayList<String>();
		colums.add("*");
		if (Location_DBHelper.getDBHelper().query("tbl_organization", colums, condition, null, "").size() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Doubles single quotes, so "A'B" becomes "A''B"; null becomes the text "null".
	 */
	private static String quoteLiteral(String value) {
		return String.valueOf(value).replace("'", "''");
	}

}
