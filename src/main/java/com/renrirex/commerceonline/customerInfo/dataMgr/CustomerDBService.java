/*
 * Reads and writes locally stored customer records for the logged-in account, scoping each query
 * by the username kept in the loginInfo preferences. Reads go through query or queryCustomerInfo,
 * which ask the shared DBHelper for all columns of one of two tables. The reader methods then turn
 * each returned row map into a CustomerInfo, mapping "1" strings to true flags and deriving the
 * order/final customer pair from customerType. Writes either pass a CustomerInfo to DBHelper or,
 * in insertCustomerList, build ContentValues and insert straight through the writable
 * SQLiteDatabase. Every where clause this class builds runs its quoted values through escape.
 */
package com.renrirex.commerceonline.customerInfo.dataMgr;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.renrirex.commerceonline.core.locationDb.DBHelper;
import com.renrirex.commerceonline.core.locationDb.DataBaseFactory;
import com.renrirex.commerceonline.customerInfo.entity.CustomerInfo;
import com.renrirex.commerceonline.navigation.entity.HomePageItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Normally reached through the lazily created instance from getInstance, but the constructor is
 * public, so separate instances can also exist.
 */
public class CustomerDBService {
	/**
	 * Used only to read the loginInfo preferences for the current username; the constructor passes
	 * its own argument to DataBaseFactory.
	 */
	private Context context;
	/**
	 * Shared helper from DataBaseFactory that runs every query, update, delete and insert in this
	 * class.
	 */
	protected DBHelper dbHelper;
	/**
	 * Cached instance returned by getInstance; set on the first call and kept afterwards.
	 */
	public static CustomerDBService self;
	private DataBaseFactory db;
	/**
	 * Default table for query, delete and the list readers; the flag updates and queryCustomerInfo
	 * use tbl_customerinfo_ instead.
	 */
	private String tblName = "tbl_customerinfo";
	
	public CustomerDBService(Context context){
		this.context=context;
		dbHelper=DataBaseFactory.getInstance(context);
	}
	
	/**
	 * Creates the instance on the first call with that call's context; later calls return the same
	 * object and ignore their own context argument.
	 */
	public static CustomerDBService getInstance(Context context){
		if(self==null)
		  self=new CustomerDBService(context);
		return self;
	}
	
	/**
	 * Selects all columns from tblName; the three strings are clause texts handed to DBHelper as
	 * given, and callers here write the leading where keyword into whereStatement themselves.
	 */
	public ArrayList<Map<String, String>> query(String whereStatement,
			String groupStatement, String orderStatement) {
		ArrayList<String> columns = new ArrayList<String>();
		columns.add("*");
		return dbHelper.query(tblName, columns, whereStatement, groupStatement, orderStatement);
		
	}
	
	/**
	 * Same as query but against tbl_customerinfo_, the table that update writes its flag changes
	 * to.
	 */
	public ArrayList<Map<String, String>> queryCustomerInfo(String whereStatement,
			String groupStatement, String orderStatement) {
		ArrayList<String> columns = new ArrayList<String>();
		columns.add("*");
		return dbHelper.query("tbl_customerinfo_", columns, whereStatement, groupStatement, orderStatement);
		
	}
	
	/**
	 * Returns null when no row matches the userNum for the current username. The object is created
	 * on the first row only, and every later row writes over the same fields, so with several
	 * matches the values of the last row win.
	 */
	public CustomerInfo getCustomerInfoFromDataBase(String usernum) {
		ArrayList<Map<String, String>> maps = this.query(" where userNum='" + escape(usernum) + "' and userid='" + escape(context.getSharedPreferences("loginInfo", Activity.MODE_PRIVATE).getString("username", "")) + "'", "", "");
		CustomerInfo info = null;
		for (int i = 0; i < maps.size(); i++) {
			if (i == 0) {
				info = new CustomerInfo();
			}
			Map<String, String> map = maps.get(i);
			// Flags are stored as strings; only "1" gives true, so a missing column or any other
			// value reads as false.
			if("1".equals(map.get("isReceiveVisit"))){
				info.setReceiveVisit(true);
			}else{
				info.setReceiveVisit(false);
			}
			if("1".equals(map.get("isReceiveObjection"))){
				info.setReceiveObjection(true);
			}else{
				info.setReceiveObjection(false);
			}
			if("1".equals(map.get("isAddAttention"))){
				info.setAddAttention(true);
			}else{
				info.setAddAttention(false);
			}
			info.setmBrand(map.get("mBrand"));
			info.setmSalesNetwork(map.get("mSalesNetwork"));
			info.setmIntroduce(map.get("mIntroduce"));
			info.setMobile(map.get("mobile"));
			info.setChineseUserName(map.get("chineseUserName"));
			info.setChineseAddressRe(map.get("chineseAddressRe"));
			info.setUserNum(map.get("userNum"));
			info.setChineseUsnmAbbr(map.get("chineseUsnmAbbr"));
			info.setWithListFlag(map.get("withListFlag"));
			info.setMainProductText(map.get("mainProductText"));
			info.setQualitySystem(map.get("qualitySystem"));
			info.setStratagemMark(map.get("stratagemMark"));
			info.setCorpDesc(map.get("corpDesc"));
			info.setCustomerID(map.get("customerId"));
			info.setTabUserName(map.get("tabUserName"));
			info.setOrgCodeNum(map.get("orgCodeNum"));
			info.setVipuserFlag(map.get("vipuserFlag"));
			info.setTabUserNum(map.get("tabUserNum"));
			info.setUserType(map.get("userType"));
			info.setRegisterCapital(map.get("registerCapital"));
			info.setDevelopPlan(map.get("developPlan"));
			info.setEnterpriseCharacterNum(map.get("enterpriseCharacterNum"));
			info.setTrade(map.get("trade"));
			info.setEnglishUserName(map.get("englishUserName"));
			info.setWebsite(map.get("website"));
			info.setEnterScale(map.get("enterScale"));
			info.setStaffId(map.get("staffId"));
			info.setSaleNetwork(map.get("saleNetwork"));
			info.setCustomerType(map.get("customerType"));
			info.setCountryNameAbbr(map.get("countryNameAbbr"));
			// A customerType equal to the Chinese order-customer label or to orderCustomer marks
			// an order customer (isOrderCustomer "1", isFinallyCustomer "0"); any other value,
			// null included, gives the reverse pair.
			if("订货用户".equals(info.getCustomerType()) || "orderCustomer".equals(info.getCustomerType())){
				info.setIsFinallyCustomer("0");
				info.setIsOrderCustomer("1");
			}
			else{
				info.setIsFinallyCustomer("1");
				info.setIsOrderCustomer("0");
			}
		}
		return info;
	}
	
	/**
	 * Same row-to-object mapping as getCustomerInfoFromDataBase, but matched by customerId in
	 * tbl_customerinfo_, the table update writes to, so flag changes made there show up here.
	 */
	public CustomerInfo getCustomerInfoFromDataBase_(String customerId) {
		ArrayList<Map<String, String>> maps = this.queryCustomerInfo(" where customerId='" + escape(customerId) + "' and userid='" + escape(context.getSharedPreferences("loginInfo", Activity.MODE_PRIVATE).getString("username", "")) + "'", "", "");
		CustomerInfo info = null;
		for (int i = 0; i < maps.size(); i++) {
			if (i == 0) {
				info = new CustomerInfo();
			}
			Map<String, String> map = maps.get(i);
			if("1".equals(map.get("isReceiveVisit"))){
				info.setReceiveVisit(true);
			}else{
				info.setReceiveVisit(false);
			}
			if("1".equals(map.get("isReceiveObjection"))){
				info.setReceiveObjection(true);
			}else{
				info.setReceiveObjection(false);
			}
			if("1".equals(map.get("isAddAttention"))){
				info.setAddAttention(true);
			}else{
				info.setAddAttention(false);
			}
			info.setmBrand(map.get("mBrand"));
			info.setmSalesNetwork(map.get("mSalesNetwork"));
			info.setmIntroduce(map.get("mIntroduce"));
			info.setMobile(map.get("mobile"));
			info.setChineseUserName(map.get("chineseUserName"));
			info.setChineseAddressRe(map.get("chineseAddressRe"));
			info.setUserNum(map.get("userNum"));
			info.setChineseUsnmAbbr(map.get("chineseUsnmAbbr"));
			info.setWithListFlag(map.get("withListFlag"));
			info.setMainProductText(map.get("mainProductText"));
			info.setQualitySystem(map.get("qualitySystem"));
			info.setStratagemMark(map.get("stratagemMark"));
			info.setCorpDesc(map.get("corpDesc"));
			info.setCustomerID(map.get("customerId"));
			info.setTabUserName(map.get("tabUserName"));
			info.setOrgCodeNum(map.get("orgCodeNum"));
			info.setVipuserFlag(map.get("vipuserFlag"));
			info.setTabUserNum(map.get("tabUserNum"));
			info.setUserType(map.get("userType"));
			info.setRegisterCapital(map.get("registerCapital"));
			info.setDevelopPlan(map.get("developPlan"));
			info.setEnterpriseCharacterNum(map.get("enterpriseCharacterNum"));
			info.setTrade(map.get("trade"));
			info.setEnglishUserName(map.get("englishUserName"));
			info.setWebsite(map.get("website"));
			info.setEnterScale(map.get("enterScale"));
			info.setStaffId(map.get("staffId"));
			info.setSaleNetwork(map.get("saleNetwork"));
			info.setCustomerType(map.get("customerType"));
			info.setCountryNameAbbr(map.get("countryNameAbbr"));
			if("订货用户".equals(info.getCustomerType()) || "orderCustomer".equals(info.getCustomerType())){
				info.setIsFinallyCustomer("0");
				info.setIsOrderCustomer("1");
			}
			else{
				info.setIsFinallyCustomer("1");
				info.setIsOrderCustomer("0");
			}
		}
		return info;
	}
	
	/**
	 * Runs the caller's clause text against tblName unchanged, so the caller must escape any
	 * values it quotes.
	 */
	public boolean delete(String whereStatement) {
		return dbHelper.delete(tblName, whereStatement);
	}
	
	/**
	 * whereStatement is a selector, not a clause: "0" writes isReceiveVisit, "1"
	 * isReceiveObjection and "2" isAddAttention, each as "1" or "0" from the matching getter, into
	 * the tbl_customerinfo_ row with this customerId and the current username. Example: "2" with
	 * isAddAttention false sets isAddAttention to '0' on that row. Any other selector returns
	 * false without touching the database.
	 */
	public boolean update(CustomerInfo customerInfo, String whereStatement) {
		SharedPreferences sp = context.getSharedPreferences("loginInfo",
				Activity.MODE_PRIVATE);
		String userid = sp.getString("username", "");
		Map<String, String> maps = new HashMap<String, String>();
		if("0".equals(whereStatement)){
			if(customerInfo.isReceiveVisit()){
				maps.put("isReceiveVisit", "1");
			}else{
				maps.put("isReceiveVisit", "0");
			}
			return dbHelper.update(
					"tbl_customerinfo_",
					maps,
					" where customerId='"
							+ escape(customerInfo.getCustomerId()) + "' and userid='"+escape(userid)+"'");
		}else if("1".equals(whereStatement)){
			if(customerInfo.isReceiveObjection()){
				maps.put("isReceiveObjection", "1");
			}else{
				maps.put("isReceiveObjection", "0");
			}
			return dbHelper.update(
					"tbl_customerinfo_",
					maps,
					" where customerId='"
							+ escape(customerInfo.getCustomerId()) + "' and userid='"+escape(userid)+"'");
		}else if ("2".equals(whereStatement)){
			if(customerInfo.isAddAttention()){
				maps.put("isAddAttention", "1");
			}else{
				maps.put("isAddAttention", "0");
			}
			return dbHelper.update(
					"tbl_customerinfo_",
					maps,
					" where customerId='"
							+ escape(customerInfo.getCustomerId()) + "' and userid='"+escape(userid)+"'");
		}
		return false;
	}
	
	/**
	 * Delegates to DBHelper.insertCustomer and returns its result unchanged.
	 */
	public long insertCustomer(CustomerInfo info){
		return dbHelper.insertCustomer(info);
	}
	
	/**
	 * Builds a new CustomerInfo for each row of the current username whose trade matches and whose
	 * isAddAttention is "1", using the same mapping as the single-record readers; returns an empty
	 * list when none match.
	 */
	public List<CustomerInfo> getCustomerList(String trade){
		List<CustomerInfo> list = new ArrayList<CustomerInfo>();
		ArrayList<Map<String, String>> maps = query(" where userid='" + escape(context.getSharedPreferences("loginInfo", Activity.MODE_PRIVATE).getString("username", "")) + "' and trade='"+ escape(trade) +"' and isAddAttention='1'", "", "");
		for(int i=0;i<maps.size();i++){
			CustomerInfo info = new CustomerInfo();
			Map<String, String> map = maps.get(i);
			if("1".equals(map.get("isReceiveVisit"))){
				info.setReceiveVisit(true);
			}else{
				info.setReceiveVisit(false);
			}
			if("1".equals(map.get("isReceiveObjection"))){
				info.setReceiveObjection(true);
			}else{
				info.setReceiveObjection(false);
			}
			if("1".equals(map.get("isAddAttention"))){
				info.setAddAttention(true);
			}else{
				info.setAddAttention(false);
			}
			info.setmBrand(map.get("mBrand"));
			info.setmSalesNetwork(map.get("mSalesNetwork"));
			info.setmIntroduce(map.get("mIntroduce"));
			info.setMobile(map.get("mobile"));
			info.setChineseUserName(map.get("chineseUserName"));
			info.setChineseAddressRe(map.get("chineseAddressRe"));
			info.setUserNum(map.get("userNum"));
			info.setChineseUsnmAbbr(map.get("chineseUsnmAbbr"));
			info.setWithListFlag(map.get("withListFlag"));
			info.setMainProductText(map.get("mainProductText"));
			info.setQualitySystem(map.get("qualitySystem"));
			info.setStratagemMark(map.get("stratagemMark"));
			info.setCorpDesc(map.get("corpDesc"));
			info.setCustomerID(map.get("customerId"));
			info.setTabUserName(map.get("tabUserName"));
			info.setOrgCodeNum(map.get("orgCodeNum"));
			info.setVipuserFlag(map.get("vipuserFlag"));
			info.setTabUserNum(map.get("tabUserNum"));
			info.setUserType(map.get("userType"));
			info.setRegisterCapital(map.get("registerCapital"));
			info.setDevelopPlan(map.get("developPlan"));
			info.setEnterpriseCharacterNum(map.get("enterpriseCharacterNum"));
			info.setTrade(map.get("trade"));
			info.setEnglishUserName(map.get("englishUserName"));
			info.setWebsite(map.get("website"));
			info.setEnterScale(map.get("enterScale"));
			info.setStaffId(map.get("staffId"));
			info.setSaleNetwork(map.get("saleNetwork"));
			info.setCustomerType(map.get("customerType"));
			info.setCountryNameAbbr(map.get("countryNameAbbr"));
			if("订货用户".equals(info.getCustomerType()) || "orderCustomer".equals(info.getCustomerType())){
				info.setIsFinallyCustomer("0");
				info.setIsOrderCustomer("1");
			}
			else{
				info.setIsFinallyCustomer("1");
				info.setIsOrderCustomer("0");
			}
			list.add(info);
		}
		return list;
	}
	
	public List<String> getTrades(){
		List<String> list = new ArrayList<String>();
		// Only followed records of the current username count; the group by clause sits at the end
		// of the where text while groupStatement stays empty.
		ArrayList<Map<String, String>> maps = query(" where userid='" + escape(context.getSharedPreferences("loginInfo", Activity.MODE_PRIVATE).getString("username", "")) + "' and isAddAttention='1' group by trade", "", "");
		for(int i=0;i<maps.size();i++){
			list.add(maps.get(i).get("trade"));
		}
		return list;
	}
	
	/**
	 * Reconciles the given items with local records looked up by userNum. If the local record
	 * exists and is followed, it is deleted. If no local record exists and the item is followed, a
	 * row is inserted. Every other item is left alone. Always returns 1, and an empty list does
	 * nothing.
	 */
	public int insertCustomerList(List<HomePageItem> list){
		// Inserts go through this writable handle directly rather than through
		// DBHelper.insertCustomer.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		SharedPreferences sp = context.getSharedPreferences("loginInfo",
				Activity.MODE_PRIVATE);
		String userid = sp.getString("username", "");
		for(int i=0;i<list.size();i++){
			// The item's userNum is passed as the userNum key of this lookup.
			CustomerInfo info = getCustomerInfoFromDataBase(list.get(i).getUserNum());
			if(info!=null){
				if(info.isAddAttention()){
					// This delete is keyed by customerId and the current userid.
					delete(" where customerId='" + escape(info.getCustomerId()) + "' and userid='" + escape(userid) + "'");
				}
			}else{
				if(list.get(i).isAddAttention()){
					ContentValues values=new ContentValues();
					values.put("userid", userid);
					if(list.get(i).isReceiveObjection()){
						values.put("isReceiveObjection", "1");
					}
					else{
						values.put("isReceiveObjection", "0");
					}
					if(list.get(i).isReceiveVisit()){
						values.put("isReceiveVisit", "1");
					}else{
						values.put("isReceiveVisit", "0");
					}
					// Reached only for followed items, so isAddAttention is always stored as "1"
					// here.
					if(list.get(i).isAddAttention()){
						values.put("isAddAttention", "1");
					}
					else{
						values.put("isAddAttention", "0");
					}
					values.put("mBrand", list.get(i).getmBrand());
					values.put("mSalesNetwork", list.get(i).getmSalesNetwork());
					values.put("mIntroduce", list.get(i).getmIntroduce());
					values.put("mobile", list.get(i).getMobile());
					values.put("chineseUserName", list.get(i).getChineseUserName());
					values.put("chineseAddressRe", list.get(i).getChineseAddressRe());
					values.put("userNum", list.get(i).getUserNum());
					values.put("chineseUsnmAbbr", list.get(i).getChineseUsnmAbbr());
					values.put("withListFlag", list.get(i).getWithListFlag());
					values.put("mainProductText", list.get(i).getMainProductText());
					values.put("qualitySystem", list.get(i).getQualitySystem());
					values.put("stratagemMark", list.get(i).getStratagemMark());
					values.put("corpDesc", list.get(i).getCorpDesc());
					values.put("customerId", list.get(i).getCustomerId());
					values.put("tabUserName", list.get(i).getTabUserName());
					values.put("orgCodeNum", list.get(i).getOrgCodeNum());
					values.put("vipuserFlag", list.get(i).getVipuserFlag());
					values.put("tabUserNum", list.get(i).getTabUserNum());
					values.put("userType", list.get(i).getUserType());
					values.put("registerCapital", list.get(i).getRegisterCapital());
					values.put("developPlan", list.get(i).getDevelopPlan());
					values.put("enterpriseCharacterNum", list.get(i).getEnterpriseCharacterNum());
					values.put("trade", list.get(i).getTrade());
					values.put("englishUserName", list.get(i).getEnglishUserName());
					values.put("website", list.get(i).getWebsite());
					values.put("enterScale", list.get(i).getEnterScale());
					values.put("staffId", list.get(i).getStaffId());
					values.put("saleNetwork", list.get(i).getSaleNetwork());
					// dealersFlag and englishUserShortName are written here, but the readers in
					// this class do not map them back.
					values.put("dealersFlag", list.get(i).getDealersFlag());
					values.put("countryNameAbbr", list.get(i).getCountryNameAbbr());
					values.put("englishUserShortName", list.get(i).getEnglishUserShortName());
					// SQLiteDatabase.insert returns the new row id or -1 on error; the value is
					// only logged, so a failed insert neither stops the loop nor changes the
					// return value.
					long num = db.insert("tbl_customerinfo", null, values);
					Log.v("insertCustomer", num+"");
				}
			}
		}
		return 1;
	}
	
	/**
	 * Passes only followed entries to DBHelper.insertCustomer, ignores each result and returns 1
	 * in every case.
	 */
	public int insertCustomerList_(List<CustomerInfo> list){
		for(CustomerInfo info:list){
			if(info.isAddAttention()){
				dbHelper.insertCustomer(info);
			}
		}
		return 1;
	}
	
	/**
	 * Delegates to DBHelper.insertCustomer_ and returns its result unchanged.
	 */
	public long insertCustomer_(CustomerInfo info){
		return dbHelper.insertCustomer_(info);
	}
	
	// Doubles single quotes so a value can sit inside a quoted SQL literal; null stays null
	private static String escape(String value){
		return value == null ? null : value.replace("'", "''");
	}
}
