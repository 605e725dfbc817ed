/*
 * Opens the local database BAO_COMONLINE_DB at startup. If the file is new it creates each feature
 * table; if the file already exists it checks each table. It keeps integer data versions for
 * contacts, branch contacts and reports in SharedPreferences, each under the key "versions" in its
 * own preferences file so the values never collide. It also closes and deletes the database, and
 * creates, updates and deletes tbl_demo rows through Location_DBHelper.getDBHelper().
 */
package com.renrirex.commerceonline.dbService;

import android.content.Context;
import android.content.SharedPreferences;

import com.renrirex.commerceonline.address.contacts.dataMgr.ColleagueSearchCacheDBService;
import com.renrirex.commerceonline.address.contacts.dataMgr.ContactsDBService;
import com.renrirex.commerceonline.address.contacts.dataMgr.OrganizationColleagueDBService;
import com.renrirex.commerceonline.address.contacts.dataMgr.OrganizationDBService;
import com.renrirex.commerceonline.address.customer.dataMgr.RelevanceCompanyService;
import com.renrirex.commerceonline.core.locationDb.Location_DBHelper;
import com.renrirex.commerceonline.customerInfo.dataMgr.CustomContentDBService;
import com.renrirex.commerceonline.customerInfo.dataMgr.PushMsgDBService;
import com.renrirex.commerceonline.customerInfo.dataMgr.SearchCacheDBService;
import com.renrirex.commerceonline.gesturepwd.dataMgr.GesturePwdDBService;
import com.renrirex.commerceonline.yhyb.dataMgr.CustomerMsgDBService;
import com.velnevik.icolleague2.utils.log.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class DBService extends Constants{
	private final static String LOG_TAG = "DBService";

	/**
	 * 功  能: 检查本地数据库，如果不存在数据库文件则创建, 如果存在只打开数据库
	 * 参  数: context上下文对象
	 * 返回值: void
	 */
	public static void checkTmsDB(Context context) {

		LogUtil.showLargeLog("检查本地数据库是否创建");
		// Existence must be tested before openDatabase, so that the create-or-check choice
		// reflects the state from before this call.
		if (!Location_DBHelper.exist(context, "BAO_COMONLINE_DB")) {
			// 检查数据库是否存在，不存在则新建
			LogUtil.showLargeLog("初始化本地数据库BAO_COMONLINE_DB");

			// Both branches open the database before touching tables, so creation and checks run
			// against an open database.
			Location_DBHelper.openDatabase(context, "BAO_COMONLINE_DB");
			initTmsDB(context);
		} else {
			// 检查数据库中的表是否存在
			LogUtil.showLargeLog("本地数据库已建立，打开数据库BAO_COMONLINE_DB");

			Location_DBHelper.openDatabase(context, "BAO_COMONLINE_DB");
			checkTables(context);
		}
		DBService.getTXLVersion(context);//通讯录版本号
		DBService.getTXLSegCompanyVersion(context);// 分部通讯录版本号
		// getInt returns 0 when nothing is saved, so the first run stores 1 and later runs keep
		// whatever version was stored.
		if(DBService.getReportVersion(context)==0){
			DBService.saveReportVersion(context, 1);// 报表版本号
		}
	}

	/**
	 * 功  能:获得通讯录分部数据版本
	 *
	 * @param context 上下文
	 */
	public static int getTXLSegCompanyVersion(Context context){
		SharedPreferences pref = context.getSharedPreferences("communication_SegCompany",Context.MODE_PRIVATE);
		// Returns 0 when no branch-contacts version has been saved yet.
		return pref.getInt("versions", 0);
	}

	/**
	 * 功  能:保存通讯录分部数据版本
	 *
	 * @param context 上下文
	 * @param versions 版本
	 */
	public static void saveTXLSegCompanyVersion(Context context,int versions){
		SharedPreferences pref = context.getSharedPreferences("communication_SegCompany",Context.MODE_PRIVATE);
		// commit writes synchronously, so the new version is stored before this method returns.
		pref.edit().putInt("versions", versions).commit();
	}
	/**
	 * 功  能:获得通讯录数据版本
	 *
	 * @param context 上下文
	 */
	public static int getTXLVersion(Context context){
		SharedPreferences pref = context.getSharedPreferences("communication",Context.MODE_PRIVATE);
		return pref.getInt("versions", 0);
	}

	/**
	 * 功  能:保存通讯录数据版本
	 *
	 * @param context 上下文
	 * @param versions 版本
	 */
	public static void saveTXLVersion(Context context,int versions){
		SharedPreferences pref = context.getSharedPreferences("communication",Context.MODE_PRIVATE);
		pref.edit().putInt("versions", versions).commit();
	}

	/**
	 * 功  能:获得报表数据版本
	 *
	 * @param context 上下文
	 */
	public static int getReportVersion(Context context){
		SharedPreferences pref = context.getSharedPreferences("report",Context.MODE_PRIVATE);
		return pref.getInt("versions", 0);
	}

	/**
	 * 功  能:保存报表数据版本
	 *
	 * @param context 上下文
	 * @param versions 版本
	 */
	public static void saveReportVersion(Context context,int versions){
		SharedPreferences pref = context.getSharedPreferences("report",Context.MODE_PRIVATE);
		pref.edit().putInt("versions", versions).commit();
	}


	public static void closeDB() {
		Location_DBHelper.getDBHelper().closeDB();
	}

	public static void clearDB(){
	}

	/**
	 * 功  能: 删除本地数据库
	 * 参  数: context上下文对象
	 * 返回值: void
	 */
	public static void deleteTmsDB(Context context) {
		Location_DBHelper.deleteDB(context, "BAO_COMONLINE_DB");
	}

	/**
	 * 功  能:  初始化本地数据库
	 * 参  数: context上下文对象
	 * 返回值: void
	 */
	public static void initTmsDB(Context context) {
		//创建表
		ContactsDBService.creatTable();//通讯录
		CustomContentDBService.creatTable();
		GesturePwdDBService.creatTable();
		OrganizationDBService.creatTable();//部门
		PushMsgDBService.creatTable();//推送消息
		// The customer message table is reached through getInstance(), unlike the other table
		// services, which are called statically.
		CustomerMsgDBService.getInstance().createTable(); // 客户业务消息表
		SearchCacheDBService.creatTable();
		ColleagueSearchCacheDBService.creatTable();
		OrganizationColleagueDBService.creatTable();

		// Relevance-company tables use checkTable even on a fresh database, the same call as in
		// checkTables.
		RelevanceCompanyService.checkTable();
	}

	//检测所有表
	public static void checkTables(Context context) {

		ContactsDBService.checkTable();//通讯录
		CustomContentDBService.checkTable();//关注客户
		GesturePwdDBService.checkTable();
		OrganizationDBService.checkTable();//部门
		PushMsgDBService.checkTable();//推送消息
		CustomerMsgDBService.getInstance().checkTable();//彩讯流管控
		SearchCacheDBService.checkTable();
		ColleagueSearchCacheDBService.checkTable();
		OrganizationColleagueDBService.checkTable();

		RelevanceCompanyService.checkTable();
	}

	private static void creatDemoTbl() {
		Map<String, String> Filed_Map = new HashMap<>();
		// Each row gives its first element as the map key and its second as the value; a repeated
		// key keeps the later row's value.
		for (int i = 0; i < TableFileds.TBL_DEMO_FILEDS.length; i++) {
			Filed_Map.put(TableFileds.TBL_DEMO_FILEDS[i][0],
					TableFileds.TBL_DEMO_FILEDS[i][1]);
		}
		Location_DBHelper.getDBHelper().creadTableAutoincrementKey(
				"tbl_demo", Filed_Map);
	}

	/**
	 * 删除tbl_demo数据
	 */
	public static void deleteDemoCheckInInfo(String where) {
		// The clause is passed as-is, so it must include its own leading where, as
		// deletCheckInInfo builds it.
		Location_DBHelper.getDBHelper()
				.delete("tbl_demo", where);
	}

	/**
	 * 按filed_1删除tbl_demo数据
	 */
	public static void deletCheckInInfo(String _no) {
		// Single quotes are doubled, and a null number becomes the text "null", so it matches only
		// a literal null string.
		deleteDemoCheckInInfo(" where filed_1 ='"
				+ String.valueOf(_no).replace("'", "''") + "'");
	}

	/**
	 * 修改tbl_demo数据
	 */
	public static void updateDemoInfo(Map<String, String> map, String where) {

		// Each map entry is written to tbl_demo for the rows chosen by the where clause, which
		// again carries its own where keyword.
		Location_DBHelper.getDBHelper().update("tbl_demo", map,
				where);
	}

}
