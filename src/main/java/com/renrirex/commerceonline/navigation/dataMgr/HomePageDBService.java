/*
 * Stores the current user's home-page service visibility flags (tbl_moreservice) and followed
 * customer records (tbl_customerinfo) in a local SQLite database. Every per-user read and write
 * takes the "username" string from the "loginInfo" shared preferences, quotes it with quote(), and
 * joins it into a " where ..." clause that DBHelper runs. Query results come back as lists of
 * column-to-string maps. Readers copy them into HomePageItem objects, turning "1"/"0" text columns
 * into booleans, and writers turn booleans back into "1"/"0" through ContentValues. The three
 * customer-list builders clear and refill one shared dataList field, so a list returned by one
 * call changes on the next.
 */
package com.renrirex.commerceonline.navigation.dataMgr;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.core.ExitApplication;
import com.renrirex.commerceonline.core.locationDb.DBHelper;
import com.renrirex.commerceonline.core.locationDb.DataBaseFactory;
import com.renrirex.commerceonline.customerInfo.activity.CustomerProgramaAct;
import com.renrirex.commerceonline.customerInfo.activity.HotMajorCustomerActivity;
import com.renrirex.commerceonline.customerInfo.activity.VipElectricActivity;
import com.renrirex.commerceonline.customerInfo.entity.CustomerInfo;
import com.renrirex.commerceonline.navigation.entity.HomePageItem;
import com.renrirex.commerceonline.table.OneToOneAc;
import com.renrirex.commerceonline.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页服务项与客户信息的本地数据库增删改查
 *
 */
public class HomePageDBService {
    /**
     * Table used by query(), update(), delete() and, through DBHelper, by the show-flag rows;
     * customer methods name tbl_customerinfo directly instead.
     */
    private String tblName = "tbl_moreservice";
    private DataBaseFactory db;
    /**
     * Every query, update, delete and writable-database request in this class goes through this
     * helper, which the constructor obtains from DataBaseFactory.
     */
    protected DBHelper dbHelper;

    /**
     * Used for reading the "loginInfo" preferences on each call and as the package context when
     * building Intents in the list builders.
     */
    private Context context;
    /**
     * Cached instance for getInstance(); once set, it keeps the Context from the first caller for
     * as long as the class stays loaded.
     */
    public static HomePageDBService self = null;

    /**
     * Shared result buffer for the three customer-list builders; each clears it first and returns
     * this same object, so callers holding an earlier result see it replaced.
     */
    List<HomePageItem> dataList = new ArrayList<HomePageItem>();

    /**
     * The constructor only stores the context and fetches the helper; it opens no database and
     * reads no preferences, so user scoping happens per call.
     */
    public HomePageDBService(Context c) {
        context = c;
        dbHelper = DataBaseFactory.getInstance(context);
    }

    /**
     * Lazily creates the single instance on first call; any Context passed on later calls is
     * ignored because self is already set.
     */
    public static HomePageDBService getInstance(Context context) {
        if (self == null) {
            self = new HomePageDBService(context);
        }
        return self;
    }

    /**
     * String.valueOf turns null into the text "null" before escaping, and sqlEscapeString wraps
     * the value in single quotes and doubles inner quotes. For example, O'Neil becomes 'O''Neil',
     * and a null argument becomes 'null', which only matches rows whose column holds that literal
     * text.
     */
    private static String quote(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * 查询
     *
     * @param selection
     * @return
     */
    public ArrayList<Map<String, String>> query(String selection,
                                                String groupby, String orderby) {
        // "*" asks DBHelper for all columns. Callers in this class pass selection as full clause
        // text beginning with " where", and orderby beginning with " order by", or an empty string
        // for none.
        ArrayList<String> columns = new ArrayList<String>();
        columns.add("*");
        return dbHelper.query(tblName,
                columns, selection, groupby, orderby);
    }

    public ArrayList<Map<String, String>> queryCustomer(String selection,
                                                        String groupby, String orderby) {
        // Same as query() but against tbl_customerinfo; the selection format is the same " where
        // ..." text.
        ArrayList<String> columns = new ArrayList<String>();
        columns.add("*");
        return dbHelper.query(
                "tbl_customerinfo", columns, selection, groupby, orderby);
    }

    /**
     * Delegates the whole insert to DBHelper; the returned long is whatever
     * DBHelper.insertMoreService reports.
     */
    public long insertMoreService(HomePageItem item) {
        return dbHelper.insertMoreService(item);
    }

    /**
     * 从本地数据库获取可见性的数据项
     *
     * @return
     */
    public List<HomePageItem> getHomePageItems() {
        // Builds one HomePageItem per row of the current user, copying only servicename and
        // showflag. Rows are not filtered by showflag here, so items with flag "0" are included
        // too, and the list is empty when the user has no rows.
        List<HomePageItem> result = new ArrayList<HomePageItem>();
        SharedPreferences cache = context.getSharedPreferences("loginInfo",
                Context.MODE_PRIVATE);
        // When no user has logged in, the default "" yields the clause userid='', so only rows
        // stored with an empty userid match.
        String userId = cache.getString("username", "");
        // No order by is given, so items come back in whatever order the database returns them.
        ArrayList<Map<String, String>> lt = query(" where userid=" + quote(userId),
                "", "");
        for (int i = 0; i < lt.size(); i++) {
            HomePageItem item = new HomePageItem();
            Map<String, String> pair = lt.get(i);
            item.setItemName(pair.get("servicename"));
            item.setShowFlag(pair.get("showflag"));
            result.add(item);
        }
        return result;
    }

    /**
     * Looks up one service for the current user by name. When several rows match, only the first
     * returned is used; when none match, the method returns null rather than a default flag.
     */
    public String getShowFlag(String name) {
        SharedPreferences cache = context.getSharedPreferences("loginInfo",
                Context.MODE_PRIVATE);
        String userId = cache.getString("username", "");
        ArrayList<Map<String, String>> lt = query(" where userid=" + quote(userId)
                + " and " + "servicename=" + quote(name), "", "");
        // An empty result means the service has no stored row for this user, which callers receive
        // as null.
        if (lt.size() > 0) {
            Map<String, String> pair = lt.get(0);
            return pair.get("showflag");
        } else {
            return null;
        }
    }

    /**
     * Updates showflag only for the five service names tested below; each branch builds the same
     * one-column update scoped to that name and the current user.
     */
    public boolean update(String name, String flag) {
        SharedPreferences cache = context.getSharedPreferences("loginInfo",
                Context.MODE_PRIVATE);
        String userId = cache.getString("username", "");
        // Inside every branch the flag is normalised: exactly "1" stores "1", and anything else,
        // including null or "true", stores "0".
        if ("关于宝钢".equals(name)) {
            Map<String, String> params = new HashMap<String, String>();
            if ("1".equals(flag)) {
                params.put("showflag", "1");
            } else {
                params.put("showflag", "0");
            }
            // Returns whatever DBHelper.update reports for this where clause.
            return dbHelper.update(tblName, params, " where servicename="
                    + quote(name) + " and userid=" + quote(userId));
        }
        if ("常见问题".equals(name)) {
            Map<String, String> params = new HashMap<String, String>();
            if ("1".equals(flag)) {
                params.put("showflag", "1");
            } else {
                params.put("showflag", "0");
            }
            return dbHelper.update(tblName, params, " where servicename="
                    + quote(name) + " and userid=" + quote(userId));
        }
        if ("快速开户".equals(name)) {
            Map<String, String> params = new HashMap<String, String>();
            if ("1".equals(flag)) {
                params.put("showflag", "1");
            } else {
                params.put("showflag", "0");
            }
            return dbHelper.update(tblName, params, " where servicename="
                    + quote(name) + " and userid=" + quote(userId));
        }
        if ("防伪验证".equals(name)) {
            Map<String, String> params = new HashMap<String, String>();
            if ("1".equals(flag)) {
                params.put("showflag", "1");
            } else {
                params.put("showflag", "0");
            }
            return dbHelper.update(tblName, params, " where servicename="
                    + quote(name) + " and userid=" + quote(userId));
        }
        if ("价格查询".equals(name)) {
            Map<String, String> params = new HashMap<String, String>();
            if ("1".equals(flag)) {
                params.put("showflag", "1");
            } else {
                params.put("showflag", "0");
            }
            return dbHelper.update(tblName, params, " where servicename="
                    + quote(name) + " and userid=" + quote(userId));
        }
        // Any name outside the five handled above, including null, reaches here and returns false
        // without touching the database.
        return false;
    }

    /**
     * 查询是否有客户信息
     *
     * @return
     */
    public boolean isSimpleCustomerInfoExist() {
        // Returns true when at least one tbl_customerinfo row exists for the current user,
        // regardless of its attention or customer-type columns.
        ArrayList<String> columns = new ArrayList<String>();
        columns.add("*");
        SharedPreferences cache = context.getSharedPreferences("loginInfo",
                Context.MODE_PRIVATE);
        String userId = cache.getString("username", "");
        List<Map<String, String>> list = dbHelper.query("tbl_customerinfo",
                columns, " where userid=" + quote(userId), "", "");
        if (list.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 删除当前用户的客户信息
     */
    public void deleteTable_SimpleCustomerInfo() {
        // Removes every customer row stored under the current user's id; other users' rows are
        // untouched because of the userid condition.
        SharedPreferences cache = context.getSharedPreferences("loginInfo",
                Context.MODE_PRIVATE);
        String userId = cache.getString("username", "");
        // The username is escaped through quote(), so a quote character in it cannot end the
        // string literal early.
        dbHelper.delete("tbl_customerinfo", " where userid=" + quote(userId));
    }

    /**
     * 判断关注的客户是否存在
     *
     * @param simpleCustomerInfo
     * @return
     */
    public boolean isExit(HomePageItem simpleCustomerInfo) {
        // Checks for a row matching both the item's customerId and the current user. A null
        // customerId is quoted as 'null' and so only matches that literal text. The isAddAttention
        // column is not checked here.
        SharedPreferences cache = context.getSharedPreferences("loginInfo",
                Context.MODE_PRIVATE);
        String userId = cache.getString("username", "");
        // 查询当前账号所关注的关注中的一些参数
        List<Map<String, String>> list = queryCustomer(
                " where customerId=" + quote(simpleCustomerInfo.getCustomerId())
                        + " and userid=" + quote(userId), "", "");
        // One or more matching rows counts as existing; duplicates are not distinguished.
        if (list.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取已经引入的客户关注的信息，方便界面加载时获取参数
     *
     * @param userNum
     * @return
     */
    public HomePageItem getCustomerInfoFromDataBase(String userNum) {
        // Only rows with isAddAttention='1' are read, so records saved with "0" by insertCustomer
        // are invisible here. rows saved by insertCustomerList always match because it forces that
        // column to "1".
        HomePageItem item = null;
        SharedPreferences cache = context.getSharedPreferences("loginInfo",
                Context.MODE_PRIVATE);
        // Scoping by userid means two logged-in accounts can each hold their own copy of the same
        // userNum.
        String userId = cache.getString("username", "");
        // 查询数据库，当前登录用户所关注的关注中的一些参数
        List<Map<String, String>> attentionList = queryCustomer(
                " where userNum=" + quote(userNum) + " and userid=" + quote(userId)
                        + " and isAddAttention='1'", "", "");
        // 遍历数据
        for (int i = 0; i < attentionList.size(); i++) {
            // The item is created only on the first row, so when nothing matches the method
            // returns null instead of an empty item.
            if (i == 0) {
                item = new HomePageItem();
            }
            // With several matching rows the same item is overwritten on each pass, and every
            // field is set each time, so the last row returned wins.
            Map<String, String> pair = attentionList.get(i);
            // Boolean columns are stored as text; only exactly "1" maps to true, and any other
            // value or a missing column maps to false.
            if ("1".equals(pair.get("isReceiveVisit"))) {
                item.setReceiveVisit(true);
            } else {
                item.setReceiveVisit(false);
            }
            if ("1".equals(pair.get("isReceiveObjection"))) {
                item.setReceiveObjection(true);
            } else {
                item.setReceiveObjection(false);
            }
            if ("1".equals(pair.get("isAddAttention"))) {
                item.setAddAttention(true);
            } else {
                item.setAddAttention(false);
            }
            item.setmBrand(pair.get("mBrand"));
            item.setmSalesNetwork(pair.get("mSalesNetwork"));
            item.setmIntroduce(pair.get("mIntroduce"));
            item.setMobile(pair.get("mobile"));
            item.setChineseUserName(pair.get("chineseUserName"));
            item.setChineseAddressRe(pair.get("chineseAddressRe"));
            item.setUserNum(pair.get("userNum"));
            item.setChineseUsnmAbbr(pair.get("chineseUsnmAbbr"));
            item.setWithListFlag(pair.get("withListFlag"));
            item.setMainProductText(pair.get("mainProductText"));
            item.setQualitySystem(pair.get("qualitySystem"));
            item.setStratagemMark(pair.get("stratagemMark"));
            item.setCorpDesc(pair.get("corpDesc"));
            item.setCustomerId(pair.get("customerId"));
            item.setTabUserName(pair.get("tabUserName"));
            item.setOrgCodeNum(pair.get("orgCodeNum"));
            item.setVipuserFlag(pair.get("vipuserFlag"));
            item.setTabUserNum(pair.get("tabUserNum"));
            item.setUserType(pair.get("userType"));
            item.setRegisterCapital(pair.get("registerCapital"));
            item.setDevelopPlan(pair.get("developPlan"));
            item.setEnterpriseCharacterNum(pair.get("enterpriseCharacterNum"));
            item.setTrade(pair.get("trade"));
            item.setEnglishUserName(pair.get("englishUserName"));
            item.setWebsite(pair.get("website"));
            item.setEnterScale(pair.get("enterScale"));
            item.setStaffId(pair.get("staffId"));
            item.setSaleNetwork(pair.get("saleNetwork"));
            item.setCustomerType(pair.get("customerType"));
            item.setCountryNameAbbr(pair.get("countryNameAbbr"));
            item.setMoneyChangesFollowStatus(pair.get("moneyChangesFollowStatus"));
            item.setInventoryChangesFollowStatus(pair.get("InventoryChangesFollowStatus"));
            item.setStatus(pair.get("status"));
            // Customer type decides the two derived flags. If it equals the Chinese literal or
            // "orderCustomer", then isOrderCustomer="1" and isFinallyCustomer="0". Any other
            // value, including null, gives the reverse.
            if ("订货用户".equals(item.getCustomerType()) || "orderCustomer".equals(item.getCustomerType())) {
                item.setIsFinallyCustomer("0");
                item.setIsOrderCustomer("1");
            } else {
                item.setIsFinallyCustomer("1");
                item.setIsOrderCustomer("0");
            }
        }

        // Null means no followed record for this userNum under the current user.
        return item;
    }

    /**
     * 插入客户关注数据库中的一条数据
     *
     * @param item
     * @return
     */
    public long insertCustomer(CustomerInfo item) {
        // Writes one CustomerInfo as a new tbl_customerinfo row stamped with the current user's
        // id. Nothing checks for an existing row, so calling it twice for the same customer stores
        // two rows. Use isExit() first to avoid this.
        long result = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // A transaction wraps the single insert; the commit happens only when
        // setTransactionSuccessful is reached before endTransaction.
        db.beginTransaction();

        SharedPreferences cache = context.getSharedPreferences("loginInfo",
                Context.MODE_PRIVATE);
        // Read fresh on each insert so the row is tagged with whichever account is logged in at
        // the time of the call.
        String userId = cache.getString("username", "");

        ContentValues values = new ContentValues();
        values.put("userid", userId);
        // Booleans are written as the strings "1"/"0", matching the "1".equals checks the readers
        // in this class use.
        if (item.isReceiveObjection()) {
            values.put("isReceiveObjection", "1");
        } else {
            values.put("isReceiveObjection", "0");
        }
        if (item.isReceiveVisit()) {
            values.put("isReceiveVisit", "1");
        } else {
            values.put("isReceiveVisit", "0");
        }
        if (item.isAddAttention()) {
            values.put("isAddAttention", "1");
        } else {
            values.put("isAddAttention", "0");
        }
        values.put("mBrand", item.getmBrand());
        values.put("mSalesNetwork", item.getmSalesNetwork());
        values.put("mIntroduce", item.getmIntroduce());
        values.put("mobile", item.getMobile());
        values.put("chineseUserName", item.getChineseUserName());
        values.put("chineseAddressRe", item.getChineseAddressRe());
        values.put("userNum", item.getUserNum());
        values.put("chineseUsnmAbbr", item.getChineseUsnmAbbr());
        values.put("withListFlag", item.getWithListFlag());
        values.put("mainProductText", item.getMainProductText());
        values.put("qualitySystem", item.getQualitySystem());
        values.put("stratagemMark", item.getStratagemMark());
        values.put("corpDesc", item.getCorpDesc());
        values.put("customerId", item.getCustomerId());
        values.put("tabUserName", item.getTabUserName());
        values.put("orgCodeNum", item.getOrgCodeNum());
        values.put("vipuserFlag", item.getVipuserFlag());
        values.put("tabUserNum", item.getTabUserNum());
        values.put("userType", item.getUserType());
        values.put("registerCapital", item.getRegisterCapital());
        values.put("developPlan", item.getDevelopPlan());
        values.put("enterpriseCharacterNum", item.getEnterpriseCharacterNum());
        values.put("trade", item.getTrade());
        values.put("englishUserName", item.getEnglishUserName());
        values.put("website", item.getWebsite());
        values.put("enterScale", item.getEnterScale());
        values.put("staffId", item.getStaffId());
        values.put("saleNetwork", item.getSaleNetwork());
        values.put("dealersFlag", item.getDealersFlag());
        values.put("countryNameAbbr", item.getCountryNameAbbr());
        values.put("englishUserShortName", item.getEnglishUserShortName());
        values.put("customerType", item.getCustomerType());
        values.put("moneyChangesFollowStatus", item.getMoneyChangesFollowStatus());
        values.put("InventoryChangesFollowStatus", item.getInventoryChangesFollowStatus());
        values.put("status", item.getStatus());
        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails, instead of
        // throwing.
        result = db.insert("tbl_customerinfo", null, values);
        // Marking success before endTransaction commits the row; without it endTransaction would
        // roll the insert back.
        db.setTransactionSuccessful();
        db.endTransaction();
        Log.v("insertCustomer", "" + result);

        // Callers can test for -1 to detect a failed insert.
        return result;
    }

    /**
     * 插入多条记录到客户信息表中 for 关注中
     *
     * @param selectListFromNet
     */
    public void insertCustomer(List<HomePageItem> selectListFromNet) {
        // Inserts every item in one transaction, so the rows become visible together at commit. An
        // empty list commits an empty transaction. Per-row results are only logged and no value is
        // returned.
        long result = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();

        SharedPreferences cache = context.getSharedPreferences("loginInfo",
                Context.MODE_PRIVATE);
        String userId = cache.getString("username", "");

        // Each item gets its own ContentValues, so columns from one row never carry over into the
        // next.
        for (HomePageItem item : selectListFromNet) {
            ContentValues values = new ContentValues();
            values.put("userid", userId);
            if (item.isReceiveObjection()) {
                values.put("isReceiveObjection", "1");
            } else {
                values.put("isReceiveObjection", "0");
            }
            if (item.isReceiveVisit()) {
                values.put("isReceiveVisit", "1");
            } else {
                values.put("isReceiveVisit", "0");
            }
            if (item.isAddAttention()) {
                values.put("isAddAttention", "1");
            } else {
                values.put("isAddAttention", "0");
            }
            values.put("mBrand", item.getmBrand());
            values.put("mSalesNetwork", item.getmSalesNetwork());
            values.put("mIntroduce", item.getmIntroduce());
            values.put("mobile", item.getMobile());
            values.put("chineseUserName", item.getChineseUserName());
            values.put("chineseAddressRe", item.getChineseAddressRe());
            values.put("userNum", item.getUserNum());
            values.put("chineseUsnmAbbr", item.getChineseUsnmAbbr());
            values.put("withListFlag", item.getWithListFlag());
            values.put("mainProductText", item.getMainProductText());
            values.put("qualitySystem", item.getQualitySystem());
            values.put("stratagemMark", item.getStratagemMark());
            values.put("corpDesc", item.getCorpDesc());
            values.put("customerId", item.getCustomerId());
            values.put("tabUserName", item.getTabUserName());
            values.put("orgCodeNum", item.getOrgCodeNum());
            values.put("vipuserFlag", item.getVipuserFlag());
            values.put("tabUserNum", item.getTabUserNum());
            values.put("userType", item.getUserType());
            values.put("registerCapital", item.getRegisterCapital());
            values.put("developPlan", item.getDevelopPlan());
            values.put("enterpriseCharacterNum",
                    item.getEnterpriseCharacterNum());
            values.put("trade", item.getTrade());
            values.put("englishUserName", item.getEnglishUserName());
            values.put("website", item.getWebsite());
            values.put("enterScale", item.getEnterScale());
            values.put("staffId", item.getStaffId());
            values.put("saleNetwork", item.getSaleNetwork());
            values.put("dealersFlag", item.getDealersFlag());
            values.put("countryNameAbbr", item.getCountryNameAbbr());
            values.put("englishUserShortName", item.getEnglishUserShortName());
            values.put("customerType", item.getCustomerType());
            values.put("moneyChangesFollowStatus", item.getMoneyChangesFollowStatus());
            values.put("InventoryChangesFollowStatus",
                    item.getInventoryChangesFollowStatus());
            values.put("status", item.getStatus());
            // A failed row yields -1 here without stopping the loop, so the remaining rows are
            // still inserted and committed.
            result = db.insert("tbl_customerinfo", null, values);
            Log.v("insertCustomer", "" + result);

        }
        // Runs once after the loop; one commit for all rows is cheaper than a transaction per
        // insert.
        db.setTransactionSuccessful();
        db.endTransaction();
    }


    /**
     * Lists the current user's customers of one customerType, ordered by userNum ascending, as
     * HomePageItems that open CustomerProgramaAct. The returned list is the shared dataList, so a
     * later call to any list builder replaces its contents.
     */
    public List<HomePageItem> getLocalCustomerInfoList(String type) {
        // Clearing first keeps rows from a previous call, possibly for another type or user, out
        // of this result.
        dataList.clear();
        SharedPreferences cache = context.getSharedPreferences("loginInfo",
                Context.MODE_PRIVATE);
        String userId = cache.getString("username", "");

        ArrayList<String> columns = new ArrayList<String>();

        columns.add("*");
        // The type is quoted like the user id, so a null type matches only rows whose customerType
        // holds the text 'null'.
        List<Map<String, String>> ls = dbHelper.query("tbl_customerinfo",
                columns, " where userid=" + quote(userId) + " and customerType=" + quote(type), "",
                " order by userNum" + " asc");
        System.out.println("客户信息本地条数" + ls.size());
        for (int i = 0; i < ls.size(); i++) {
            Map<String, String> map = ls.get(i);
            HomePageItem customerInfo = new HomePageItem();
            // Every customer row gets an empty fixOrder and the same target activity. Only the
            // data fields differ between rows.
            customerInfo.setFixOrder("");
            customerInfo.setItemName(map.get("chineseUserName"));
            customerInfo.setIntent(new Intent(context,
                    CustomerProgramaAct.class));
            customerInfo.setMobile(map.get("mobile"));
            customerInfo.setChineseAddressRe(map.get("chineseAddressRe"));
            customerInfo.setUserNum(map.get("userNum"));
            customerInfo.setChineseUserName(map.get("chineseUserName"));
            // This sets customerId from userNum, but the later setCustomerId call overwrites it
            // with the customerId column, so the final value is that column's.
            customerInfo.setCustomerId(map.get("userNum"));
            customerInfo.setChineseUsnmAbbr(map.get("chineseUsnmAbbr"));
            // Plain string concatenation turns a missing value into the text "null": userNum "A01"
            // with no abbreviation gives "A01null".
            customerInfo.setIntroduce(map.get("userNum")
                    + map.get("chineseUsnmAbbr"));
            // The sort key is "0" followed by the Chinese name, e.g. a name N gives "0N"; a
            // missing name gives "0null".
            customerInfo.setSortLetters("" + 0 + map.get("chineseUserName"));
            if ("1".equals(map.get("isReceiveVisit"))) {
                customerInfo.setReceiveVisit(true);
            } else {
                customerInfo.setReceiveVisit(false);
            }
            if ("1".equals(map.get("isReceiveObjection"))) {
                customerInfo.setReceiveObjection(true);
            } else {
                customerInfo.setReceiveObjection(false);
            }
            if ("1".equals(map.get("isAddAttention"))) {
                customerInfo.setAddAttention(true);
            } else {
                customerInfo.setAddAttention(false);
            }

            customerInfo.setmBrand(map.get("mBrand"));
            customerInfo.setmSalesNetwork(map.get("mSalesNetwork"));
            customerInfo.setmIntroduce(map.get("mIntroduce"));
            customerInfo.setMobile(map.get("mobile"));
            customerInfo.setChineseUserName(map.get("chineseUserName"));
            customerInfo.setChineseAddressRe(map.get("chineseAddressRe"));
            customerInfo.setUserNum(map.get("userNum"));
            customerInfo.setChineseUsnmAbbr(map.get("chineseUsnmAbbr"));
            customerInfo.setWithListFlag(map.get("withListFlag"));
            customerInfo.setMainProductText(map.get("mainProductText"));
            customerInfo.setQualitySystem(map.get("qualitySystem"));
            customerInfo.setStratagemMark(map.get("stratagemMark"));
            customerInfo.setCorpDesc(map.get("corpDesc"));
            // Final customerId assignment; the earlier one from userNum no longer applies after
            // this line.
            customerInfo.setCustomerId(map.get("customerId"));
            customerInfo.setTabUserName(map.get("tabUserName"));
            customerInfo.setOrgCodeNum(map.get("orgCodeNum"));
            customerInfo.setVipuserFlag(map.get("vipuserFlag"));
            customerInfo.setTabUserNum(map.get("tabUserNum"));
            customerInfo.setUserType(map.get("userType"));
            customerInfo.setRegisterCapital(map.get("registerCapital"));
            customerInfo.setDevelopPlan(map.get("developPlan"));
            customerInfo.setEnterpriseCharacterNum(map
                    .get("enterpriseCharacterNum"));
            customerInfo.setTrade(map.get("trade"));
            customerInfo.setEnglishUserName(map.get("englishUserName"));
            customerInfo.setWebsite(map.get("website"));
            customerInfo.setEnterScale(map.get("enterScale"));
            customerInfo.setStaffId(map.get("staffId"));
            customerInfo.setSaleNetwork(map.get("saleNetwork"));
            customerInfo.setCustomerType(map.get("customerType"));
            customerInfo.setCountryNameAbbr(map.get("countryNameAbbr"));
            customerInfo.setMoneyChangesFollowStatus(map.get("moneyChangesFollowStatus"));
            customerInfo.setInventoryChangesFollowStatus(map.get("InventoryChangesFollowStatus"));
            customerInfo.setStatus(map.get("status"));
            // Only an exact match on the Chinese customer-type literal gets the alternate head
            // photo; every other type, including null, gets the default customer icon.
            if ("订货用户".equals(customerInfo.getCustomerType())) {
                customerInfo.setImgId(R.drawable.khgz_dhyh_headphoto);
            } else {
                customerInfo.setImgId(R.drawable.customer);
            }
            // Rows are appended in the query's userNum order, so the list keeps that order.
            dataList.add(customerInfo);
        }
        // Returns the shared field itself, not a copy.
        return dataList;
    }

    /**
     * Builds the full customer list for the current user, with up to two fixed shortcut entries
     * ahead of the stored customer rows. Each shortcut depends on permission flags read from
     * ExitApplication.context. Like the typed variant, it clears and returns the shared dataList.
     */
    public List<HomePageItem> getLocalCustomerInfoList() {
        dataList.clear();
        SharedPreferences cache = context.getSharedPreferences("loginInfo",
                Context.MODE_PRIVATE);
        String userId = cache.getString("username", "");

        ArrayList<String> columns = new ArrayList<String>();

        columns.add("*");
        // Unlike the typed variant there is no customerType filter; every stored customer of the
        // user is listed.
        List<Map<String, String>> ls = dbHelper.query("tbl_customerinfo",
                columns, " where userid=" + quote(userId), "",
                " order by userNum" + " asc");
        System.out.println("客户信息本地条数" + ls.size());
        // The first shortcut needs both this right and the jdhy_permission preference.
        boolean vip = Utils.getVipElectrickRight(ExitApplication.context);
        PreferencesUtil.getBooleanPreferences(ExitApplication.context, "jdb_permission", true);
        // Defaults to true, so when the preference was never saved the second shortcut depends
        // only on getModelSYXTB.
        boolean yhyb=PreferencesUtil.getBooleanPreferences(ExitApplication.context, "yhyb_permission", true);
        // Defaults to false, so the first shortcut stays hidden until this preference is
        // explicitly saved as true.
        boolean jdhy = PreferencesUtil.getBooleanPreferences(ExitApplication.context, "jdhy_permission", false);

        // When present, this entry is always at index 0, ahead of the second shortcut and all
        // customer rows.
        if (vip && jdhy) {
            HomePageItem customerInfo = new HomePageItem();
            customerInfo.setItemName("家电行业集团客户");
            customerInfo.setIntroduce("查看家电大客户订货量、销售收入等");
            customerInfo.setImgId(R.drawable.customer);
            customerInfo.setIntent(new Intent(context, VipElectricActivity.class));
            dataList.add(customerInfo);

        }
        // The test is !"".equals(...), so any non-empty result, and also a null one, counts as
        // having the model.
        if (!"".equals(Utils.getModelSYXTB(context)) && yhyb) {
            String url = ConstantData.WEBURL_DYNAMIC;
            Utils.getToken();
            Utils.getUserId(context);
            Utils.getSeg_no(context);
            HomePageItem customerInfo = new HomePageItem();
            customerInfo.setItemName("汽车板一户一表");
            customerInfo.setIntroduce("查看汽车大客户订货量、市场份额");
            customerInfo.setImgId(R.drawable.customer);
            customerInfo.setIntent(new Intent(context, OneToOneAc.class));
            dataList.add(customerInfo);

        }
        // Customer rows follow the shortcuts, so their indexes start at 0, 1 or 2 depending on how
        // many shortcuts were added.
        for (int i = 0; i < ls.size(); i++) {
            Map<String, String> map = ls.get(i);
            HomePageItem customerInfo = new HomePageItem();
            customerInfo.setFixOrder("");
            customerInfo.setItemName(map.get("chineseUserName"));
            customerInfo.setIntent(new Intent(context,
                    CustomerProgramaAct.class));
            customerInfo.setMobile(map.get("mobile"));
            customerInfo.setChineseAddressRe(map.get("chineseAddressRe"));
            customerInfo.setUserNum(map.get("userNum"));
            customerInfo.setChineseUserName(map.get("chineseUserName"));
            customerInfo.setCustomerId(map.get("userNum"));
            customerInfo.setChineseUsnmAbbr(map.get("chineseUsnmAbbr"));
            customerInfo.setIntroduce(map.get("userNum")
                    + map.get("chineseUsnmAbbr"));
            // Same sort key format as the typed variant: "0" plus the Chinese name.
            customerInfo.setSortLetters("" + 0 + map.get("chineseUserName"));
            if ("1".equals(map.get("isReceiveVisit"))) {
                customerInfo.setReceiveVisit(true);
            } else {
                customerInfo.setReceiveVisit(false);
            }
            if ("1".equals(map.get("isReceiveObjection"))) {
                customerInfo.setReceiveObjection(true);
            } else {
                customerInfo.setReceiveObjection(false);
            }
            if ("1".equals(map.get("isAddAttention"))) {
                customerInfo.setAddAttention(true);
            } else {
                customerInfo.setAddAttention(false);
            }

            customerInfo.setmBrand(map.get("mBrand"));
            customerInfo.setmSalesNetwork(map.get("mSalesNetwork"));
            customerInfo.setmIntroduce(map.get("mIntroduce"));
            customerInfo.setMobile(map.get("mobile"));
            customerInfo.setChineseUserName(map.get("chineseUserName"));
            customerInfo.setChineseAddressRe(map.get("chineseAddressRe"));
            customerInfo.setUserNum(map.get("userNum"));
            customerInfo.setChineseUsnmAbbr(map.get("chineseUsnmAbbr"));
            customerInfo.setWithListFlag(map.get("withListFlag"));
            customerInfo.setMainProductText(map.get("mainProductText"));
            customerInfo.setQualitySystem(map.get("qualitySystem"));
            customerInfo.setStratagemMark(map.get("stratagemMark"));
            customerInfo.setCorpDesc(map.get("corpDesc"));
            customerInfo.setCustomerId(map.get("customerId"));
            customerInfo.setTabUserName(map.get("tabUserName"));
            customerInfo.setOrgCodeNum(map.get("orgCodeNum"));
            customerInfo.setVipuserFlag(map.get("vipuserFlag"));
            customerInfo.setTabUserNum(map.get("tabUserNum"));
            customerInfo.setUserType(map.get("userType"));
            customerInfo.setRegisterCapital(map.get("registerCapital"));
            customerInfo.setDevelopPlan(map.get("developPlan"));
            customerInfo.setEnterpriseCharacterNum(map
                    .get("enterpriseCharacterNum"));
            customerInfo.setTrade(map.get("trade"));
            customerInfo.setEnglishUserName(map.get("englishUserName"));
            customerInfo.setWebsite(map.get("website"));
            customerInfo.setEnterScale(map.get("enterScale"));
            customerInfo.setStaffId(map.get("staffId"));
            customerInfo.setSaleNetwork(map.get("saleNetwork"));
            customerInfo.setCustomerType(map.get("customerType"));
            customerInfo.setCountryNameAbbr(map.get("countryNameAbbr"));
            customerInfo.setMoneyChangesFollowStatus(map.get("moneyChangesFollowStatus"));
            customerInfo.setInventoryChangesFollowStatus(map.get("InventoryChangesFollowStatus"));
            customerInfo.setStatus(map.get("status"));
            if ("订货用户".equals(customerInfo.getCustomerType())) {
                customerInfo.setImgId(R.drawable.khgz_dhyh_headphoto);
            } else {
                customerInfo.setImgId(R.drawable.customer);
            }
            dataList.add(customerInfo);
        }
        // The shortcut entries carry only name, introduce, image and intent; fields such as
        // userNum and customerType stay at HomePageItem defaults.
        return dataList;
    }

    /**
     * Same as the no-argument builder, except the first shortcut is decided by the isHot argument
     * alone and opens HotMajorCustomerActivity instead of VipElectricActivity.
     */
    public List<HomePageItem> getHotLocalCustomerInfoList(boolean isHot) {
        // Shares dataList with the other builders, so its result replaces theirs and theirs
        // replaces it.
        dataList.clear();
        SharedPreferences cache = context.getSharedPreferences("loginInfo",
                Context.MODE_PRIVATE);
        String userId = cache.getString("username", "");

        ArrayList<String> columns = new ArrayList<String>();

        columns.add("*");
        List<Map<String, String>> ls = dbHelper.query("tbl_customerinfo",
                columns, " where userid=" + quote(userId), "",
                " order by userNum" + " asc");
        System.out.println("客户信息本地条数" + ls.size());
        // Only yhyb affects the result here; the VIP right and jdhy_permission do not decide any
        // entry in this variant.
        Utils.getVipElectrickRight(ExitApplication.context);
        PreferencesUtil.getBooleanPreferences(ExitApplication.context, "jdb_permission", true);
        // Defaults to true when unsaved, as in the no-argument builder.
        boolean yhyb=PreferencesUtil.getBooleanPreferences(ExitApplication.context, "yhyb_permission", true);
        PreferencesUtil.getBooleanPreferences(ExitApplication.context, "jdhy_permission", false);
        // With isHot true this entry is at index 0 and the customer rows shift down by one.
        if (isHot)
        {
            HomePageItem customerInfo = new HomePageItem();
            customerInfo.setItemName("热板重点用户跟踪");
            customerInfo.setIntroduce("查看热板重点用户进销存、协议完成情况、QCDDS等");
            customerInfo.setImgId(R.drawable.customer);
            customerInfo.setIntent(new Intent(context, HotMajorCustomerActivity.class));
            dataList.add(customerInfo);
        }
        // Same model and permission test as the no-argument builder; a null getModelSYXTB result
        // also passes.
        if (!"".equals(Utils.getModelSYXTB(context)) && yhyb) {
            String url = ConstantData.WEBURL_DYNAMIC;
            Utils.getToken();
            Utils.getUserId(context);
            Utils.getSeg_no(context);
            HomePageItem customerInfo = new HomePageItem();
            customerInfo.setItemName("汽车板一户一表");
            customerInfo.setIntroduce("查看汽车大客户订货量、市场份额");
            customerInfo.setImgId(R.drawable.customer);
            customerInfo.setIntent(new Intent(context, OneToOneAc.class));
            dataList.add(customerInfo);

        }
        // Customer rows are built exactly as in the other two builders, including the customerId
        // overwrite and the image choice by customer type.
        for (int i = 0; i < ls.size(); i++) {
            Map<String, String> map = ls.get(i);
            HomePageItem customerInfo = new HomePageItem();
            customerInfo.setFixOrder("");
            customerInfo.setItemName(map.get("chineseUserName"));
            customerInfo.setIntent(new Intent(context,
                    CustomerProgramaAct.class));
            customerInfo.setMobile(map.get("mobile"));
            customerInfo.setChineseAddressRe(map.get("chineseAddressRe"));
            customerInfo.setUserNum(map.get("userNum"));
            customerInfo.setChineseUserName(map.get("chineseUserName"));
            customerInfo.setCustomerId(map.get("userNum"));
            customerInfo.setChineseUsnmAbbr(map.get("chineseUsnmAbbr"));
            customerInfo.setIntroduce(map.get("userNum")
                    + map.get("chineseUsnmAbbr"));
            customerInfo.setSortLetters("" + 0 + map.get("chineseUserName"));
            if ("1".equals(map.get("isReceiveVisit"))) {
                customerInfo.setReceiveVisit(true);
            } else {
                customerInfo.setReceiveVisit(false);
            }
            if ("1".equals(map.get("isReceiveObjection"))) {
                customerInfo.setReceiveObjection(true);
            } else {
                customerInfo.setReceiveObjection(false);
            }
            if ("1".equals(map.get("isAddAttention"))) {
                customerInfo.setAddAttention(true);
            } else {
                customerInfo.setAddAttention(false);
            }

            customerInfo.setmBrand(map.get("mBrand"));
            customerInfo.setmSalesNetwork(map.get("mSalesNetwork"));
            customerInfo.setmIntroduce(map.get("mIntroduce"));
            customerInfo.setMobile(map.get("mobile"));
            customerInfo.setChineseUserName(map.get("chineseUserName"));
            customerInfo.setChineseAddressRe(map.get("chineseAddressRe"));
            customerInfo.setUserNum(map.get("userNum"));
            customerInfo.setChineseUsnmAbbr(map.get("chineseUsnmAbbr"));
            customerInfo.setWithListFlag(map.get("withListFlag"));
            customerInfo.setMainProductText(map.get("mainProductText"));
            customerInfo.setQualitySystem(map.get("qualitySystem"));
            customerInfo.setStratagemMark(map.get("stratagemMark"));
            customerInfo.setCorpDesc(map.get("corpDesc"));
            customerInfo.setCustomerId(map.get("customerId"));
            customerInfo.setTabUserName(map.get("tabUserName"));
            customerInfo.setOrgCodeNum(map.get("orgCodeNum"));
            customerInfo.setVipuserFlag(map.get("vipuserFlag"));
            customerInfo.setTabUserNum(map.get("tabUserNum"));
            customerInfo.setUserType(map.get("userType"));
            customerInfo.setRegisterCapital(map.get("registerCapital"));
            customerInfo.setDevelopPlan(map.get("developPlan"));
            customerInfo.setEnterpriseCharacterNum(map
                    .get("enterpriseCharacterNum"));
            customerInfo.setTrade(map.get("trade"));
            customerInfo.setEnglishUserName(map.get("englishUserName"));
            customerInfo.setWebsite(map.get("website"));
            customerInfo.setEnterScale(map.get("enterScale"));
            customerInfo.setStaffId(map.get("staffId"));
            customerInfo.setSaleNetwork(map.get("saleNetwork"));
            customerInfo.setCustomerType(map.get("customerType"));
            customerInfo.setCountryNameAbbr(map.get("countryNameAbbr"));
            customerInfo.setMoneyChangesFollowStatus(map.get("moneyChangesFollowStatus"));
            customerInfo.setInventoryChangesFollowStatus(map.get("InventoryChangesFollowStatus"));
            customerInfo.setStatus(map.get("status"));
            if ("订货用户".equals(customerInfo.getCustomerType())) {
                customerInfo.setImgId(R.drawable.khgz_dhyh_headphoto);
            } else {
                customerInfo.setImgId(R.drawable.customer);
            }
            dataList.add(customerInfo);
        }
        // Returns the shared field, now holding the shortcuts followed by all of the user's
        // customers.
        return dataList;
    }


    /**
     * 删除
     *
     * @param whereClause
     * @return
     */
    public boolean delete(String whereClause) {
        // whereClause is passed unchanged, so it must be complete " where ..." text and is not
        // scoped to the current user unless the caller adds that.
        return dbHelper.delete(tblName, whereClause);
    }

    /**
     * 删除客户信息数据库
     *
     * @param whereClause
     * @return
     */
    public boolean deleteTblCustomerInfo(String whereClause) {
        // Same as delete() but on tbl_customerinfo; rows of every user are eligible unless the
        // clause limits userid.
        return dbHelper.delete("tbl_customerinfo", whereClause);
    }


    /**
     * 插入多条记录到客户信息表中
     *
     * @param selectListFromNet
     * @return
     */
    public int insertCustomerList(List<HomePageItem> selectListFromNet) {
        // Inserts each item as its own statement with no surrounding transaction, so rows inserted
        // before a failure stay stored.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        SharedPreferences cache = context.getSharedPreferences("loginInfo",
                Context.MODE_PRIVATE);
        String userId = cache.getString("username", "");
        // Indexing with get(i) reads the list in order; each row is stamped with the same user id
        // read once before the loop.
        for (int i = 0; i < selectListFromNet.size(); i++) {
            long result = 0;
            HomePageItem item = selectListFromNet.get(i);
            ContentValues values = new ContentValues();
            values.put("userid", userId);
            if (item.isReceiveObjection()) {
                values.put("isReceiveObjection", "1");
            } else {
                values.put("isReceiveObjection", "0");
            }
            if (item.isReceiveVisit()) {
                values.put("isReceiveVisit", "1");
            } else {
                values.put("isReceiveVisit", "0");
            }
            // The attention flag is forced to "1" whatever the item holds, so every row stored
            // here is picked up by getCustomerInfoFromDataBase.
            values.put("isAddAttention", "1");
            values.put("mBrand", item.getmBrand());
            values.put("mSalesNetwork", item.getmSalesNetwork());
            values.put("mIntroduce", item.getmIntroduce());
            values.put("mobile", item.getMobile());
            values.put("chineseUserName", item.getChineseUserName());
            values.put("chineseAddressRe", item.getChineseAddressRe());
            values.put("userNum", item.getUserNum());
            values.put("chineseUsnmAbbr", item.getChineseUsnmAbbr());
            values.put("withListFlag", item.getWithListFlag());
            values.put("mainProductText", item.getMainProductText());
            values.put("qualitySystem", item.getQualitySystem());
            values.put("stratagemMark", item.getStratagemMark());
            values.put("corpDesc", item.getCorpDesc());
            values.put("customerId", item.getCustomerId());
            values.put("tabUserName", item.getTabUserName());
            values.put("orgCodeNum", item.getOrgCodeNum());
            values.put("vipuserFlag", item.getVipuserFlag());
            values.put("tabUserNum", item.getTabUserNum());
            values.put("userType", item.getUserType());
            values.put("registerCapital", item.getRegisterCapital());
            values.put("developPlan", item.getDevelopPlan());
            values.put("enterpriseCharacterNum",
                    item.getEnterpriseCharacterNum());
            values.put("trade", item.getTrade());
            values.put("englishUserName", item.getEnglishUserName());
            values.put("website", item.getWebsite());
            values.put("enterScale", item.getEnterScale());
            values.put("staffId", item.getStaffId());
            values.put("saleNetwork", item.getSaleNetwork());
            values.put("dealersFlag", item.getDealersFlag());
            values.put("countryNameAbbr", item.getCountryNameAbbr());
            values.put("englishUserShortName", item.getEnglishUserShortName());
            values.put("customerType", item.getCustomerType());
            values.put("moneyChangesFollowStatus", item.getMoneyChangesFollowStatus());
            values.put("InventoryChangesFollowStatus",
                    item.getInventoryChangesFollowStatus());
            values.put("status", item.getStatus());
            // A failed row returns -1, which is only logged; the loop continues with the next
            // item.
            result = db.insert("tbl_customerinfo", null, values);
            Log.v("insertCustomer", "" + result);

        }
        // Always returns 1, whether the list was empty or any insert failed, so callers cannot
        // learn the outcome from it.
        return 1;
    }

    /**
     * 删除客户信息
     *
     * @param simpleCustomerInfo
     * @param whereClause
     */
    public void deleteCustomer(CustomerInfo simpleCustomerInfo,
                               String whereClause) {
        // The rows removed are chosen by whereClause alone, in the same " where ..."-prefixed form
        // as the other DBHelper calls here.
        dbHelper.delete("tbl_customerinfo", whereClause);

    }

    public void deleteList(List<HomePageItem> list, String condition) {
        // Passes the table, list and condition straight to DBHelper.deleteList, which decides how
        // each item maps to rows to remove.
        dbHelper.deleteList("tbl_customerinfo", list, condition);
    }

}
