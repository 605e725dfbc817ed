/*
 * Keeps the app's local SQLite store through one SQLiteOpenHelper: it builds six tables
 * (operation, login and service logs, a more-service list, and two customer-info tables with the
 * same columns), and it drops and rebuilds them when the schema version changes. Typed insert
 * methods read the signed-in user from the "loginInfo" shared preferences or from Utils. They
 * stamp rows with the current time, the app code, the OS release and the device id, then return
 * the SQLite row id or -1. insertOperation also forwards its three module codes to the LogAPI
 * click tracker after a successful write. checkTbl, checkTblChg, getCreatTabSql and tabIsExist
 * read sqlite_master to learn whether a table exists and whether its stored CREATE text names
 * every expected column. Generic query, delete and update helpers build SQL text from
 * caller-supplied table names and clauses.
 */
package com.renrirex.commerceonline.core.locationDb;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.fendaria.common.ObjectStores;
import com.renrirex.commerceonline.com.BaseTools;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.customerInfo.entity.CustomerInfo;
import com.renrirex.commerceonline.navigation.entity.HomePageItem;
import com.renrirex.ipalt4m_log.EventType;
import com.renrirex.ipalt4m_log.LogAPI;
import com.velnevik.icolleague2.utils.log.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 *
 *数据库类
 *
 */
public class DBHelper extends SQLiteOpenHelper
{
    /**
     * File name handed to SQLiteOpenHelper and also passed to deleteDatabase by DropDatabase;
     * changing it makes the app open a new, empty file and leaves the old one on disk.
     */
    private static final String DATABASE_NAME = "baoxiaodi_db"; //数据库名称
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, which drops
     * every table and recreates it, so all local logs and cached customer rows are lost.
     */
    private static final int DATABASE_VERSION = 7; //数据库版本
    private static final String TABLE_SERVICE_NAME = "service_tbl";
    public static final String TABLE_NAME = "log_operation_tbl"; //operation log table
    public static final String TABLE_NAMES = "log_login_tbl"; //login log table
    public static final String TABLE_CUSTOMERINFO = "tbl_customerinfo"; //customer info table
    public static final String TABLE_CUSTOMERINFO_ = "tbl_customerinfo_"; //customer info table
    public static final String TABLE_MORESERVICE = "tbl_moreservice"; //moreservice table
    public static final String FIRSTMODULE = "first_module"; //firstModuleID
    public static final String SECONDMODULE = "second_module"; //secondModuleID
    public static final String THIRDMODULE = "third_module"; //thirdModuleID
    public static final String POSITIONID = "positionid"; //分公司id
    /**
     * MOBILE and MOBILE_ hold the same text, so either constant names the same column.
     */
    public static final String MOBILE = "mobile"; //手机
    public static final String MOBILE_ = "mobile"; //手机
    public static final String USERNAME = "username"; //用户名称
    public static final String SERVICENAME = "servicename"; //服务名称
    public static final String LOGINDATE = "logindate"; //登陆时间
    public static final String OPERATETIME = "operate_time"; //操作时间
    public static final String SERVICETIME = "service_time"; //服务读取时间
    public static final String SHOWFLAG = "showflag"; //显示标记

    public static final String SERVICECONTEXT = "service_context"; //service_context
    public static final String SERVICEINDEXOFREAD = "service_index_of_read"; //service_index_of_read
    public static final String USERID = "userid"; //用户id
    /**
     * USERID_ resolves to the same "userid" column as USERID.
     */
    public static final String USERID_ = "userid"; //用户id
    public static final String MOBOSVERSION = "mobosversion"; //手机版本号
    public static final String MOBEQUIPMENTID = "mobequipmentid"; //设备号
    public static final String MOBAPPID = "mob_app_id"; //appname
    public static final String MOBLOCALVERSION = "moblocalversion"; //本地版本号
    public static final String BSP_COMPANYCODE = "bsp_companycode"; //公司编码
    /**
     * ROW_NUM, ROW_ID, ROW_SCID, LOG_OPERATION_ID, LOG_LOGIN_ID and SERVICE_ID all resolve to
     * "_id", the integer autoincrement key each table is created with; the select methods sort on
     * it descending so that the newest rows come first.
     */
    public static final String ROW_NUM = "_id"; //第一列
    public static final String ROW_ID = "_id"; //第一列
    public static final String ROW_SCID = "_id"; //第一列
    /**
     * USER_ID and USERID are both "userid": createCustomerTbl declares the column through USER_ID,
     * while the insert methods write it through USERID.
     */
    public static final String USER_ID = "userid"; //userid
    public static final String LOG_OPERATION_ID = "_id"; //operation like field
    public static final String LOG_LOGIN_ID = "_id"; //login like field
    public static final String SERVICE_ID = "_id"; //service_id like field

    public static final String ISRECEIVEVISIT="isReceiveVisit";//接受拜访
    public static final String ISRECEIVEOBJECTION="isReceiveObjection";//接受异议
    public static final String ISADDATTENTION="isAddAttention";//无条件添加关注
    public static final String MBRAND="mBrand";//红酒品牌
    public static final String MSALESNETWORK="mSalesNetwork";//销售网络
    public static final String MINTRODUCE="mIntroduce";//公司介绍
    public static final String CHINESEUSERNAME="chineseUserName";//公司中文名称
    public static final String CHINESEUSERNAME_="chineseUserName";//公司中文名称
    public static final String CHINESEADDRESSRE="chineseAddressRe";//公司地址
    public static final String CHINESEADDRESSRE_="chineseAddressRe";//公司地址
    public static final String USERNUM="userNum";//公司用户号
    public static final String USERNUM_="userNum";//公司用户号
    public static final String CHINESEUSNMABBR="chineseUsnmAbbr";//用户中文简称
    public static final String CHINESEUSNMABBR_="chineseUsnmAbbr";//用户中文简称
    public static final String WITHLISTFLAG="withListFlag";//是否在上市公司中  1不在,0在
    public static final String MAINPRODUCTTEXT="mainProductText";//主营产品
    public static final String QUALITYSYSTEM="qualitySystem";//品质统制
    public static final String STRATAGEMMARK="stratagemMark";//公司战标语
    public static final String CORPDESC="corpDesc";//公司法定代表人
    public static final String CUSTOMERID="customerId";//外部客户号
    public static final String TABUSERNAME="tabUserName";//内部用户名称
    public static final String ORGCODENUM="orgCodeNum";//组织机构代码
    public static final String VIPUSERFLAG="vipuserFlag";//是否vip
    public static final String TABUSERNUM="tabUserNum";//内部用户号
    public static final String USERTYPE="userType";//用户类别 1:C类,2:K类,3:C/K类
    public static final String REGISTERCAPITAL="registerCapital";//注册资金
    public static final String DEVELOPPLAN="developPlan";//发展规划
    public static final String ENTERPRISECHARACTERNUM="enterpriseCharacterNum";//企业性质 1:国有,2:外资,3:合资,4:民营,5集体,6私营,17股份制,18其他
    public static final String TRADE="trade";//行业
    public static final String ENGLISHUSERNAME="englishUserName";//公司英文名称
    public static final String WEBSITE="website";//公司网址
    public static final String ENTERSCALE="enterScale";//企业规模
    public static final String STAFFID="staffId";//销售代理cc号
    public static final String SALENETWORK="saleNetwork";//销售网络
    public static final String DEALERSFLAG="dealersFlag";//是否经销商 0是1不是
    public static final String COUNTRYNAMEABBR="countryNameAbbr";//国家简称
    public static final String ENGLISHUSERSHORTNAME="englishUserShortName";//用户英文简称
    public static final String CUSTOMERTYPE="customerType";//员工信息单号
    public static final String STATUS="status";//删除状态
    public static final String MONEYCHANGESFOLLOWSTATUS="moneyChangesFollowStatus";//资金变化关注删除状态
    /**
     * checkTblChg matches this name case-sensitively against the stored CREATE text. That text was
     * built from this same constant, so changing only its letter case would make every check
     * report a change.
     */
    public static final String INVENTORYCHANGESFOLLOWSTATUS="InventoryChangesFollowStatus";//存货变化关注删除状态

    /**
     * Type labels are paired with column names in TABLE_CUSTOMERINFO_FILEDS; checkTblChg reads
     * only index 0 of each pair, so these labels have no effect on the check.
     */
    public static final String  FILED_TYPE_TEXT="text";
    public static final String  FILED_TYPE_REAL="real";
    public static final String FILED_TYPE_INTEGER="INTEGER";

    /**
     * Expected column list for tbl_customerinfo, as {name, type} pairs. checkTbl passes it to
     * checkTblChg; if any name is absent from the stored CREATE text, the table is dropped and
     * rebuilt empty. A name added here but not to createCustomerTbl would be reported absent on
     * every check.
     */
    public static final String[][] TABLE_CUSTOMERINFO_FILEDS = {
            {ROW_ID,FILED_TYPE_TEXT},
            {USERID,FILED_TYPE_TEXT},
            {ISRECEIVEVISIT,FILED_TYPE_TEXT},
            {ISRECEIVEOBJECTION,FILED_TYPE_TEXT},
            {ISADDATTENTION,FILED_TYPE_TEXT},
            {MBRAND,FILED_TYPE_TEXT},
            {MSALESNETWORK,FILED_TYPE_TEXT},
            {MINTRODUCE,FILED_TYPE_TEXT},
            {MOBILE,FILED_TYPE_TEXT},
            {CHINESEUSERNAME,FILED_TYPE_TEXT},
            {CHINESEADDRESSRE,FILED_TYPE_TEXT},
            {USERNUM,FILED_TYPE_TEXT},
            {CHINESEUSNMABBR,FILED_TYPE_TEXT},
            {WITHLISTFLAG,FILED_TYPE_TEXT},
            {MAINPRODUCTTEXT,FILED_TYPE_TEXT},
            {QUALITYSYSTEM,FILED_TYPE_TEXT},
            {STRATAGEMMARK,FILED_TYPE_TEXT},
            {CORPDESC,FILED_TYPE_TEXT},
            {CUSTOMERID,FILED_TYPE_TEXT},
            {TABUSERNAME,FILED_TYPE_TEXT},
            {ORGCODENUM,FILED_TYPE_TEXT},
            {VIPUSERFLAG,FILED_TYPE_TEXT},
            {TABUSERNUM,FILED_TYPE_TEXT},
            {USERTYPE,FILED_TYPE_TEXT},
            {REGISTERCAPITAL,FILED_TYPE_TEXT},
            {DEVELOPPLAN,FILED_TYPE_TEXT},
            {ENTERPRISECHARACTERNUM,FILED_TYPE_TEXT},
            {TRADE,FILED_TYPE_TEXT},
            {ENGLISHUSERNAME,FILED_TYPE_TEXT},
            {WEBSITE,FILED_TYPE_TEXT},
            {ENTERSCALE,FILED_TYPE_TEXT},
            {STAFFID,FILED_TYPE_TEXT},
            {SALENETWORK,FILED_TYPE_TEXT},
            {DEALERSFLAG,FILED_TYPE_TEXT},
            {COUNTRYNAMEABBR,FILED_TYPE_TEXT},
            {ENGLISHUSERSHORTNAME,FILED_TYPE_TEXT},
            {CUSTOMERTYPE,FILED_TYPE_TEXT},
            {MONEYCHANGESFOLLOWSTATUS,FILED_TYPE_TEXT},
            {INVENTORYCHANGESFOLLOWSTATUS,FILED_TYPE_TEXT},
            {STATUS,FILED_TYPE_TEXT}

    };

    //创建操作日志表  log_operation_tbl
    //用户名   BSP集团编码  applicationID   一级模块编码  二级模块编码    三级模块编码    操作日期    分公司ID    操作系统/版本    设备ID      本地APP版本
    private static final String CREATE_OPERATION_TABLE = "Create table " + TABLE_NAME + "(" +
            LOG_OPERATION_ID + " integer primary key autoincrement," +
            USERNAME + " text, " +
            BSP_COMPANYCODE + " text, " +
            MOBAPPID + " text, " +
            FIRSTMODULE + " text, " +
            SECONDMODULE + " text, " +
            THIRDMODULE + " text, " +
            OPERATETIME + " text, " +
            POSITIONID + " text, " +
            MOBOSVERSION + " text, " +
            MOBEQUIPMENTID + " text, " +
            MOBLOCALVERSION + " text );";
    //创建登录日志表  log_login_tbl
    //用户名   BSP集团编码 applicationID   登录日期  操作系统/版本  设备ID      本地APP版本
    private static final String CREATE_LOGIN_TABLE = "Create table " + TABLE_NAMES + "(" +
            LOG_LOGIN_ID + " integer primary key autoincrement," +
            USERNAME + " text, " +
            BSP_COMPANYCODE + " text, " +
            MOBAPPID + " text, " +
            LOGINDATE + " text, " +
            MOBOSVERSION + " text, " +
            MOBEQUIPMENTID + " text, " +
            MOBLOCALVERSION + " text );";
    //创建服务日志表  service_tbl
    //用户名   BSP集团编码 applicationID   服务内容  服务时间  服务读取index
    private static final String CREATE_SERVICE_TABLE = "Create table " + TABLE_SERVICE_NAME + "(" +
            SERVICE_ID + " integer primary key autoincrement," +
            USERNAME + " text, " +
            BSP_COMPANYCODE + " text, " +
            MOBAPPID + " text, " +
            SERVICECONTEXT + " text, " +
            SERVICETIME + " text, " +
            SERVICEINDEXOFREAD + " text );";

    //创建更多服务表  tbl_moreservice
    //服务名称   显示标记  用户id
    private static final String CREATE_MORESERVICE_TABLE = "Create table " + TABLE_MORESERVICE + "(" +
            LOG_LOGIN_ID + " integer primary key autoincrement," +
            SERVICENAME + " text, " +
            SHOWFLAG + " text, " +
            USERID + " text );";

    //定义Applicatoin CODE
    public final static String APPNAME = ConstantData.getAppName();

    /**
     * Held for the helper's lifetime so the insert methods can read the "loginInfo" preferences,
     * the telephony service and the app version name.
     */
    private Context context;
    public DBHelper(Context context)
    {
        // Nothing is opened here; onCreate or onUpgrade runs only when getWritableDatabase or
        // getReadableDatabase is first called.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    //创建表
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // Runs when the database file is new, and again from onUpgrade after the drops. The
        // statements are plain "Create table" without IF NOT EXISTS, so this throws if any of the
        // six tables is still present.
        db.execSQL(CREATE_OPERATION_TABLE);
        db.execSQL(CREATE_LOGIN_TABLE);
        db.execSQL(CREATE_SERVICE_TABLE);
        // Prints the statement to standard output, which on Android lands in logcat.
        System.out.println(CREATE_MORESERVICE_TABLE);
        db.execSQL(CREATE_MORESERVICE_TABLE);
        // Both customer tables share one column layout; createCustomerTbl_ builds the second copy
        // under the name with a trailing underscore.
        createCustomerTbl(db);
        createCustomerTbl_(db);
    }


    /**
     * Builds tbl_customerinfo with an autoincrement _id plus one text column per customer field.
     * checkTbl also calls it after a drop, so the db it gets must not already hold this table.
     */
    public void createCustomerTbl(SQLiteDatabase db){
        //创建客户信息表
        String CREATE_CUSTOMER = "Create table " + TABLE_CUSTOMERINFO+ "(" +
                ROW_ID + " integer primary key autoincrement," +
                USER_ID + " text, " +
                //注意此处的字段顺序应该与取数据解析字段顺序一致
                ISRECEIVEVISIT + " text, " +
                ISRECEIVEOBJECTION + " text, " +
                ISADDATTENTION + " text, " +
                MBRAND + " text, " +
                MSALESNETWORK + " text, " +
                MINTRODUCE + " text, " +
                MOBILE + " text, " +
                CHINESEUSERNAME + " text, " +
                CHINESEADDRESSRE + " text, " +
                USERNUM + " text, " +
                CHINESEUSNMABBR + " text, " +
                WITHLISTFLAG + " text, " +
                MAINPRODUCTTEXT + " text, " +
                QUALITYSYSTEM + " text, " +
                STRATAGEMMARK + " text, " +
                CORPDESC + " text, " +
                CUSTOMERID + " text, " +
                TABUSERNAME + " text, " +
                ORGCODENUM + " text, " +
                VIPUSERFLAG + " text, " +
                TABUSERNUM + " text, " +
                USERTYPE + " text, " +
                REGISTERCAPITAL + " text, " +
                DEVELOPPLAN + " text, " +
                ENTERPRISECHARACTERNUM + " text, " +
                TRADE + " text, " +
                ENGLISHUSERNAME + " text, " +
                WEBSITE + " text, " +
                ENTERSCALE + " text, " +
                STAFFID + " text, " +
                DEALERSFLAG + " text, " +
                COUNTRYNAMEABBR + " text, " +
                ENGLISHUSERSHORTNAME + " text, " +
                CUSTOMERTYPE + " text, " +
                MONEYCHANGESFOLLOWSTATUS + " text, " +
                INVENTORYCHANGESFOLLOWSTATUS + " text, " +
                STATUS + " text, " +
                SALENETWORK + " text);";

        // Echoes the full CREATE text to standard output before running it.
        System.out.println(CREATE_CUSTOMER);
        db.execSQL(CREATE_CUSTOMER);
    }

    /**
     * Same layout as createCustomerTbl, under tbl_customerinfo_, which insertCustomer_ writes to;
     * keep the two column lists in step.
     */
    public void createCustomerTbl_(SQLiteDatabase db){
        //创建客户信息表
        String CREATE_CUSTOMER_ = "Create table " + TABLE_CUSTOMERINFO_ + "(" +
                ROW_ID + " integer primary key autoincrement," +
                USER_ID + " text, " +
                //注意此处的字段顺序应该与取数据解析字段顺序一致
                ISRECEIVEVISIT + " text, " +
                ISRECEIVEOBJECTION + " text, " +
                ISADDATTENTION + " text, " +
                MBRAND + " text, " +
                MSALESNETWORK + " text, " +
                MINTRODUCE + " text, " +
                MOBILE + " text, " +
                CHINESEUSERNAME + " text, " +
                CHINESEADDRESSRE + " text, " +
                USERNUM + " text, " +
                CHINESEUSNMABBR + " text, " +
                WITHLISTFLAG + " text, " +
                MAINPRODUCTTEXT + " text, " +
                QUALITYSYSTEM + " text, " +
                STRATAGEMMARK + " text, " +
                CORPDESC + " text, " +
                CUSTOMERID + " text, " +
                TABUSERNAME + " text, " +
                ORGCODENUM + " text, " +
                VIPUSERFLAG + " text, " +
                TABUSERNUM + " text, " +
                USERTYPE + " text, " +
                REGISTERCAPITAL + " text, " +
                DEVELOPPLAN + " text, " +
                ENTERPRISECHARACTERNUM + " text, " +
                TRADE + " text, " +
                ENGLISHUSERNAME + " text, " +
                WEBSITE + " text, " +
                ENTERSCALE + " text, " +
                STAFFID + " text, " +
                DEALERSFLAG + " text, " +
                COUNTRYNAMEABBR + " text, " +
                ENGLISHUSERSHORTNAME + " text, " +
                CUSTOMERTYPE + " text, " +
                MONEYCHANGESFOLLOWSTATUS + " text, " +
                INVENTORYCHANGESFOLLOWSTATUS + " text, " +
                STATUS + " text, " +
                SALENETWORK + " text);";

        System.out.println(CREATE_CUSTOMER_);
        db.execSQL(CREATE_CUSTOMER_);
    }

    /**
     * Repairs tbl_customerinfo in place. When the table is absent it is created. When it is
     * present but its stored CREATE text lacks a listed column, it is dropped, with all its rows,
     * and recreated. The existence and schema lookups open the helper's own database, while the
     * drop and create run on the db argument.
     */
    public void checkTbl(SQLiteDatabase db){
        String TBL_NAME = TABLE_CUSTOMERINFO;
        if(tabIsExist(TBL_NAME)){
           // Example: if the stored text was created before InventoryChangesFollowStatus existed,
           // contains fails on that entry, checkTblChg returns true and the table is rebuilt
           // empty.
           if(checkTblChg(TBL_NAME,TABLE_CUSTOMERINFO_FILEDS)){
               String drop_tbl = " DROP TABLE IF EXISTS "+TBL_NAME;
               db.execSQL(drop_tbl);
               createCustomerTbl(db);
           }
        }else{
            // A missing table is simply created; no data is lost on this path.
            createCustomerTbl(db);
        }
    }

    //更新表
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // The three log tables are dropped on every call. SQLiteOpenHelper calls onUpgrade only
        // when the stored version is lower than DATABASE_VERSION, so the branch below also runs
        // and onCreate brings them back.
        db.execSQL(" DROP TABLE IF EXISTS " + TABLE_NAME );
        db.execSQL(" DROP TABLE IF EXISTS " + TABLE_NAMES );
        db.execSQL(" DROP TABLE IF EXISTS " + TABLE_SERVICE_NAME );

        if(oldVersion != newVersion){
            db.execSQL(" DROP TABLE IF EXISTS " + TABLE_MORESERVICE );
            db.execSQL(" DROP TABLE IF EXISTS " + TABLE_CUSTOMERINFO);
            db.execSQL(" DROP TABLE IF EXISTS " + TABLE_CUSTOMERINFO_);
            // Must come after every drop, because onCreate's CREATE statements fail on a table
            // that still exists.
            onCreate(db);
        }
    }

    /**
     * 插入数据
     * @param item
     * @return
     */
    public long insertMoreService(HomePageItem item)
    {
        // Each call appends a new row; nothing here stops the same service name from being stored
        // twice for one user.
        SQLiteDatabase db = getWritableDatabase();
        //登录用户id
        SharedPreferences sp = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        // The "username" preference goes into the userid column; when it was never saved, the row
        // gets an empty string.
        String username = sp.getString("username", "");
        ContentValues values = new ContentValues();
        values.put(USERID,username);
        values.put(SERVICENAME,item.getItemName());
        values.put(SHOWFLAG,item.getShowFlag());
        // insert returns the new _id, or -1 when SQLite rejects the row; the value is logged and
        // returned unchanged.
        long rowid = db.insert(TABLE_MORESERVICE, null, values);
        Log.v("insertMoreService",""+rowid);
        return rowid;
    }

    /**
     * 插入数据
     * @param ci
     * @return
     */
    public long insertCustomer(CustomerInfo ci)
    {
        // Maps a CustomerInfo onto tbl_customerinfo, tagging the row with the logged-in user from
        // preferences; insertCustomer_ performs the same mapping into tbl_customerinfo_.
        SQLiteDatabase db = getWritableDatabase();
        //登录用户id
        SharedPreferences sp = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        String username = sp.getString("username", "");
        ContentValues values = new ContentValues();
        values.put(USERID,username);
        // Every customer column is text, so the three booleans are stored as strings: true gives
        // "1", false gives "0".
        if(ci.isReceiveObjection()==true){
            values.put(ISRECEIVEOBJECTION,"1");
        }else{
            values.put(ISRECEIVEOBJECTION,"0");
        }
        if(ci.isReceiveVisit()==true){
            values.put(ISRECEIVEVISIT,"1");
        }else{
            values.put(ISRECEIVEVISIT,"0");
        }
        if(ci.isAddAttention()==true){
            values.put(ISADDATTENTION,"1");
        }else{
            values.put(ISADDATTENTION,"0");
        }
        // The remaining fields are copied as the getters return them; a null result is written as
        // SQL NULL.
        values.put(MBRAND,ci.getmBrand());
        values.put(MSALESNETWORK,ci.getmSalesNetwork());
        values.put(MINTRODUCE,ci.getmIntroduce());
        values.put(MOBILE,ci.getMobile());
        values.put(CHINESEUSERNAME,ci.getChineseUserName());
        values.put(CHINESEADDRESSRE,ci.getChineseAddressRe());
        values.put(USERNUM,ci.getUserNum());
        values.put(CHINESEUSNMABBR,ci.getChineseUsnmAbbr());
        values.put(WITHLISTFLAG,ci.getWithListFlag());
        values.put(MAINPRODUCTTEXT,ci.getMainProductText());
        values.put(QUALITYSYSTEM,ci.getQualitySystem());
        values.put(STRATAGEMMARK,ci.getStratagemMark());
        values.put(CORPDESC,ci.getCorpDesc());
        values.put(CUSTOMERID,ci.getCustomerId());
        values.put(TABUSERNAME,ci.getTabUserName());
        values.put(ORGCODENUM,ci.getOrgCodeNum());
        values.put(VIPUSERFLAG,ci.getVipuserFlag());
        values.put(TABUSERNUM,ci.getTabUserNum());
        values.put(USERTYPE,ci.getUserType());
        values.put(REGISTERCAPITAL,ci.getRegisterCapital());
        values.put(DEVELOPPLAN,ci.getDevelopPlan());
        values.put(ENTERPRISECHARACTERNUM,ci.getEnterpriseCharacterNum());
        values.put(TRADE,ci.getTrade());
        values.put(ENGLISHUSERNAME,ci.getEnglishUserName());
        values.put(WEBSITE,ci.getWebsite());
        values.put(ENTERSCALE,ci.getEnterScale());
        values.put(STAFFID,ci.getStaffId());
        values.put(SALENETWORK,ci.getSaleNetwork());
        values.put(DEALERSFLAG,ci.getDealersFlag());
        values.put(COUNTRYNAMEABBR,ci.getCountryNameAbbr());
        values.put(ENGLISHUSERSHORTNAME,ci.getEnglishUserShortName());
        values.put(MONEYCHANGESFOLLOWSTATUS,ci.getMoneyChangesFollowStatus());
        values.put(INVENTORYCHANGESFOLLOWSTATUS,ci.getInventoryChangesFollowStatus());
        values.put(STATUS,ci.getStatus());
        // The returned id is the new row's _id, or -1 on failure.
        long rowid = db.insert(TABLE_CUSTOMERINFO, null, values);
        Log.v("insertCustomer",""+rowid);
        return rowid;
    }


    /**
     * 插入数据
     * @param firstModule
     * @param secondModule
     * @param thirdModule
     * @return
     */
    public long insertOperation(String firstModule, String secondModule,String thirdModule)
    {
        //分公司代码
        String segNo = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE)
                .getString("segNo", "");
        //设备号
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // getDeviceId sits outside any try block, so an exception from it, such as a
        // SecurityException when phone-state permission is not granted, leaves the method before
        // anything is written.
        String deviceId = tm.getDeviceId();
        //日期
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The pattern yields text like yyyy-MM-dd HH:mm:ss in the device's default time zone, with
        // second precision; the string sorts in time order.
        String date = sDateFormat.format(new Date()).toString();
        String XH_reStr    = (String) ObjectStores.getInst().getObject("XH_reStr");
        String IEC_reStr   = (String) ObjectStores.getInst().getObject("IEC_reStr");
        String BGZX_reStr  = (String) ObjectStores.getInst().getObject("BGZX_reStr");


        //用户名   BSP集团编码  applicationID   一级模块编码  二级模块编码    三级模块编码    操作日期    分公司ID    操作系统/版本    设备ID

        String userName = Utils.getUserName(context);
        // The Utils user id fills the bsp_companycode column and also decides below whether the
        // row is written at all.
        String userId = Utils.getUserId(context);

        //保存操作日志
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(USERNAME, userName);
        values.put(BSP_COMPANYCODE, userId);
        values.put(MOBAPPID, APPNAME);
        values.put(FIRSTMODULE, firstModule);
        values.put(SECONDMODULE, secondModule);
        values.put(THIRDMODULE, thirdModule);
        values.put(OPERATETIME, date);
        values.put(POSITIONID, segNo);
        // Joins "Android" and the release string with no space, so release "9" is stored as
        // "Android9".
        values.put(MOBOSVERSION,"Android"+Build.VERSION.RELEASE);
        values.put(MOBEQUIPMENTID, deviceId);
        try {
            // getVersionName may throw; the catch stores an empty string so the row is still
            // written.
            values.put(MOBLOCALVERSION, BaseTools.getVersionName(context));
        } catch (Exception e) {
            e.printStackTrace();
            values.put(MOBLOCALVERSION, "");
        }
        /**
         * 验证保存
         */
        if(userId != null && !"".equals(userId)){
            long rowid = db.insert(TABLE_NAME, null, values);
            // Logs the new row id through LogUtil's large-message logger.
            LogUtil.showLargeLog("操作日志="+"log_operation_tbl="+rowid);

            //日志埋点
            iplatLog(firstModule, secondModule, thirdModule);

            // The tracker runs before the return, so its outcome does not change the returned row
            // id.
            return rowid;
        }else{
            return -1;
        }
    }

    //iplat
    public void iplatLog(String firstModule, String secondModule,String thirdModule){
        // Event payload: x_pri carries the tracker's current page id and x_pcn the first module
        // code.
        String pageID = LogAPI.sharedInstance().getPageID();
        JSONObject object = new JSONObject();
        try {
            object.put("x_pri", pageID);
            object.put("x_pcn", firstModule);
            // The second and third codes are joined with no separator, so "B" and "C" give "BC",
            // and a null part becomes the text "null".
            object.put("x_eti", secondModule + thirdModule);

            LogAPI.sharedInstance().track(EventType.RACK_CLICK, object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 插入数据
     * @param username
     * @param type 公司编码,为空时取当前用户id
     * @return
     */
    public long insertLogin(String username, String type)
    {
        // Only an empty string triggers the fallback to the current user id; a null type stays
        // null and is written as SQL NULL.
        String tempc = type;
        if("".equals(tempc)){
            tempc = Utils.getUserId(context);
        }
        //设备号
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // As in insertOperation, an exception from getDeviceId is not caught here.
        String deviceId = tm.getDeviceId();
        //日期
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Same timestamp format as the operation log, in the device's default time zone.
        String date = sDateFormat.format(new Date()).toString();
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        //用户名   BSP集团编码 applicationID   登录日期  操作系统/版本  设备ID      本地APP版本
        values.put(USERNAME, username);
        values.put(BSP_COMPANYCODE, tempc);
        values.put(MOBAPPID, APPNAME);
        values.put(LOGINDATE, date);
        values.put(MOBOSVERSION, "Android"+Build.VERSION.RELEASE);
        values.put(MOBEQUIPMENTID, deviceId);
        try {
            // A failure to read the version name falls back to an empty string so the login row is
            // still saved.
            values.put(MOBLOCALVERSION, BaseTools.getVersionName(context));
        } catch (Exception e) {
            e.printStackTrace();
            values.put(MOBLOCALVERSION, "");
        }
        // Unlike insertOperation, this writes whether or not a user id is known, and it does not
        // call the tracker.
        long rowid = db.insert(TABLE_NAMES, null, values);
        Log.v("insertLoginLog",""+rowid);
        return rowid;
    }

    /**
     * 插入数据
     * @param username
     * @param bsp_companycode
     * @param service_time
     * @param service_context
     * @param service_index_of_read
     * @return
     */
    public long insertService(String username, String bsp_companycode, String service_time,String service_context,String service_index_of_read)
    {
        //保存操作日志
        SQLiteDatabase db = getWritableDatabase();
        // Every value except the app code comes from the caller; service_time and
        // service_index_of_read are stored exactly as given, so their format is set by whoever
        // calls this.
        ContentValues values = new ContentValues();
        values.put(USERNAME,username);
        values.put(BSP_COMPANYCODE, bsp_companycode);
        values.put(MOBAPPID, APPNAME);
        values.put(SERVICECONTEXT, service_context);
        values.put(SERVICETIME, service_time);
        values.put(SERVICEINDEXOFREAD, service_index_of_read);
        return db.insert(TABLE_SERVICE_NAME, null, values);
    }







    /***
     * 查询操作日志
     * @return Cursor
     */
    public Cursor selectOperation()
    {
        SQLiteDatabase db = getReadableDatabase();
        // Returns every row, newest first. The caller owns the Cursor and has to close it; the
        // database is left open so the Cursor stays usable.
        return db.query(TABLE_NAME, null, null, null, null, null, " " + LOG_OPERATION_ID + " desc");
    }

    /***
     * 查询登录日志
     * @return Cursor
     */
    public Cursor selectLogin()
    {
        SQLiteDatabase db = getReadableDatabase();
        // Same pattern as selectOperation: all login rows, newest _id first, with the Cursor left
        // for the caller to close.
        return db.query(TABLE_NAMES, null, null, null, null, null, " " + LOG_LOGIN_ID + " desc");
    }

    /***
     * 查询服务日志
     * @return Cursor
     */
    public Cursor selectService()
    {
        SQLiteDatabase db = getReadableDatabase();
        // All service rows, newest _id first; the caller closes the Cursor.
        return db.query(TABLE_SERVICE_NAME, null, null, null, null, null, " " + SERVICE_ID + " desc");
    }


    /**
     * 清空操作日志表
     */
    public void DropOpeartionTable()
    {
        SQLiteDatabase db = getWritableDatabase();
        // DELETE without WHERE empties the table but keeps its schema. The AUTOINCREMENT counter
        // in sqlite_sequence is not reset, so new _id values continue from the old maximum.
        db.execSQL("DELETE FROM " + TABLE_NAME + ";");
    }

    /**
     * 删除数据库
     */
    public static void deleteDB(Context context,String DBname) {
        // Static, so any database can be removed by name without an instance; the boolean from
        // deleteDatabase is dropped, so callers are not told whether a file was removed.
        context.deleteDatabase(DBname);
    }


    /**
     * 清空登录日志表
     */
    public void DropLoginTable()
    {
        SQLiteDatabase db = getWritableDatabase();
        // Empties the login log; as with the operation log, _id numbering carries on from the
        // previous maximum.
        db.execSQL("DELETE FROM " + TABLE_NAMES + ";");
    }


    /**
     * 清空服务日志表
     */
    public void DropServiceTable()
    {
        SQLiteDatabase db = getWritableDatabase();
        // Empties the service log while keeping the table for later inserts.
        db.execSQL("DELETE FROM " + TABLE_SERVICE_NAME + ";");
    }

    /** 删库 */
    public void DropDatabase(Context context){
        try{
            // Removes this helper's file by its fixed name; any exception is logged at info level
            // and ignored.
            context.deleteDatabase(DATABASE_NAME);
        }catch(Exception e){
            Log.i("异常", e.toString());
        }
    }

    /**
     * 验证表结构是否缺少指定字段
     */

    public boolean checkTblChg(String tbl_name,String[][] chk_flied){
        // Returns true only when the table exists and its stored CREATE text lacks at least one
        // listed name; an absent table gives false. The match is a plain substring test, so a
        // listed name that appears inside a longer column name counts as present.
        boolean chg_flg = false;
        if(tabIsExist(tbl_name)){
            String bak_sql = getCreatTabSql(tbl_name);
            for (int i = 0; i<chk_flied.length;i++){
               // Stops at the first absent name, since one is enough to report a change.
               if(!bak_sql.contains(chk_flied[i][0])){
                   chg_flg = true;
                   break;
               }
            }
        }else{
            return chg_flg;
        }
        return chg_flg;
    }


    /**
     * Returns the CREATE TABLE text SQLite stored for the table, or an empty string when the name
     * is null, no such table exists or the query fails. The name is trimmed and bound as a
     * parameter rather than concatenated.
     */
    public String getCreatTabSql(String tableName){
        SQLiteDatabase db =getWritableDatabase();
        String sql = "";
        if(tableName == null){
            return sql;
        }
        try{
            Cursor cursor = db.rawQuery("select sql from sqlite_master where type ='table' and name = ? ",
                    new String[]{tableName.trim()});
            // sqlite_master has one row per table name, so the loop assigns sql at most once.
            while(cursor.moveToNext()){
               sql = cursor.getString(0);
            }
            cursor.close();
        }catch(Exception e){
            e.printStackTrace();
        }
        return sql;
    }

    /**
     * 判断表是否存在
     * @param tableName
     * @return
     */
    public boolean tabIsExist(String tableName){
        // count(*) always yields one row; the result turns true only when that count is above
        // zero. Any exception is swallowed and read as "absent", which makes checkTbl take its
        // create branch.
        SQLiteDatabase db = getReadableDatabase();
        boolean result = false;
        if(tableName == null){
            return false;
        }
        try{
            Cursor cursor = db.rawQuery("select count(*) as c from sqlite_master where type ='table' and name = ? ",
                    new String[]{tableName.trim()});
            if(cursor.moveToNext()){
                int count = cursor.getInt(0);
                if(count > 0){
                    result = true;
                }
            }
            cursor.close();
        }catch (Exception e){}

        return result;
    }

    /**
     * 查询对象列表
     * @param tableName		表名称
     * @param fields		查找的字段
     * @param where			where语句(包括where)
     * @param group			group by语句(暂不使用)
     * @param order			order 语句(包括order by)
     * @return
     */
    public ArrayList<Map<String, String>> query(String tableName , ArrayList<String> fields, String where, String group , String order) {
        // Builds SELECT text by concatenation. Fields are joined with ", ", or * is used when the
        // list is null or empty. where and order are each added after one space exactly as given,
        // so they must carry their own WHERE and ORDER BY keywords. Example: fields [a, b] and
        // where "where x=1" give "select a, b from t where x=1".
        ArrayList<Map<String, String>> list = new ArrayList<Map<String,String>>();
        StringBuffer sql = new StringBuffer();
        sql.append("select ");
        StringBuffer sb = new StringBuffer();
        if(fields != null && fields.size() > 0){
            for (int i = 0; i < fields.size(); i++) {
                sb.append(fields.get(i));
                if (i < fields.size() -1) {
                    sb.append(", ");
                }
            }
            sql.append(sb.toString());
        }
        else{
            sql.append(" * ");
        }
        sql.append(" from ");
        sql.append(tableName);
        if(where != null){
            sql.append(" ");
            sql.append(where);
        }
        if(order != null){
            sql.append(" ");
            sql.append(order);
        }
        Log.i("select_sql", sql.toString());

        Cursor cursor;
        int colNum ;
        try {
            SQLiteDatabase db = getReadableDatabase();
            cursor = db.rawQuery(sql.toString(), null);
            // Each row becomes a map from column name to text. getString turns numbers into text
            // and SQL NULL into null, and two result columns with the same name keep only the last
            // value.
            colNum = cursor.getColumnCount();
            while (cursor.moveToNext()) {
                Map<String, String> temp = new HashMap<String,String>() ;

                        for(int i=0;i<colNum;i++) {
                    temp.put(cursor.getColumnName(i), cursor.getString(i));
                }
                list.add(temp);
            }
            cursor.close();
        } catch (Exception e) {

            // On any failure, the rows gathered so far are returned and the error is only logged,
            // so an empty list can mean either no match or a failed query.
            Log.i(tableName, e.getMessage());
        }

        return list;
    }

    /**
     * 删除数据
     * @param tableName 表名称
     * @param where	where语句(包括where)
     * @return
     */
    public boolean delete(String tableName, String where){
        // Produces "delete  from <table> <where>", with where appended as given, including its
        // WHERE keyword. true only means execSQL raised no exception, not that any row matched.
        StringBuffer sql = new StringBuffer();
        sql.append("delete ");
        sql.append(" from ");
        sql.append(tableName);
        sql.append(" ");
        sql.append(where);

        try {
        	SQLiteDatabase  db = getWritableDatabase();


            Log.i("delete_sql", sql.toString());
            db.execSQL(sql.toString());
            return true;
        } catch (Exception e) {

            Log.i(tableName, e.getMessage());
            return false;
        }

    }

    /**
     * 列表删除
     * @param tableName
     * @param homePageItems
     * @param useid
     * @return
     */
    public boolean deleteList(String tableName, List<HomePageItem> homePageItems, String useid){

        // In one transaction, deletes the rows whose userNum equals each item's user number and
        // whose userid equals useid; both values are bound and only the table name is
        // concatenated. If any statement throws, setTransactionSuccessful is skipped,
        // endTransaction rolls back every delete from this call, and false is returned.
        try {
            SQLiteDatabase db = getWritableDatabase();
            db.beginTransaction();
            try {

            // An empty list commits a transaction that deletes nothing and still returns true.
            for (HomePageItem homePageItem: homePageItems){
                StringBuffer sql = new StringBuffer();

                sql.append("delete ");
                sql.append(" from ");
                sql.append(tableName);
                sql.append(" ");
                sql.append(" where " + DBHelper.USERNUM + "=?" + " and " + DBHelper.USERID + "=?");
                Log.i("delete_sql", sql.toString());
                db.execSQL(sql.toString(), new Object[]{homePageItem.getUserNum(), useid});
            }
            db.setTransactionSuccessful();
            } finally {
                // endTransaction in finally always closes the transaction, committing only when it
                // was marked successful.
                db.endTransaction();
            }
            return true;
        } catch (Exception e) {

            Log.i(tableName, e.getMessage());
            return false;
        }

    }

    /**
     * 更新
     * @param tableName
     * @param fieldValue
     * @param where
     * @return
     */
    public boolean update(String tableName, Map<String,String> fieldValue, String where){
        // Builds "update <table> set k1 = ?, k2 = ?" from the map. Key and value come from the
        // same entry, so the bound arguments line up with the placeholders whatever the HashMap
        // order.
        StringBuffer sql = new StringBuffer();
        sql.append("update ");
        sql.append(tableName);
        sql.append(" set ");
        StringBuffer sb = new StringBuffer();
        List<Object> args = new ArrayList<Object>();
        for (Map.Entry<String, String> entry: fieldValue.entrySet()) {
            sb.append(entry.getKey());
            sb.append(" = ?, ");
            args.add(entry.getValue());
        }
        String temp = sb.toString();
        // Cuts the trailing ", ": a map {a=1, b=2} gives "a = ?, b = ?, ", which is trimmed to "a
        // = ?, b = ?". An empty map leaves temp empty, and substring(0, -2) throws
        // StringIndexOutOfBoundsException before the try, so the exception reaches the caller.
        sql.append(temp.substring(0,temp.length()-2));
        if(where != null){
            // where is appended with no space before it, so it must start with its own space, as
            // in " where _id = ?".
            sql.append(where);
        }
        Log.i("update_sql", sql.toString());
        try {
        	SQLiteDatabase db = getWritableDatabase();

            // Map values are bound rather than concatenated; execSQL raising no exception returns
            // true even when no row matched.
            db.execSQL(sql.toString(), args.toArray());
            return true;
        } catch (Exception e) {

            Log.i(tableName, e.getMessage());
            return false;
        }

    }

    /**
     * Same mapping as insertCustomer, but into tbl_customerinfo_, and it also stores customerType
     * from getCustomerType.
     */
    public long insertCustomer_(CustomerInfo ci)
    {
        SQLiteDatabase db = getWritableDatabase();
        //登录用户id
        SharedPreferences sp = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        String username = sp.getString("username", "");
        ContentValues values = new ContentValues();
        values.put(USERID,username);
        if(ci.isReceiveObjection()==true){
            values.put(ISRECEIVEOBJECTION,"1");
        }else{
            values.put(ISRECEIVEOBJECTION,"0");
        }
        if(ci.isReceiveVisit()==true){
            values.put(ISRECEIVEVISIT,"1");
        }else{
            values.put(ISRECEIVEVISIT,"0");
        }
        if(ci.isAddAttention()==true){
            values.put(ISADDATTENTION,"1");
        }else{
            values.put(ISADDATTENTION,"0");
        }
        values.put(MBRAND,ci.getmBrand());
        values.put(MSALESNETWORK,ci.getmSalesNetwork());
        values.put(MINTRODUCE,ci.getmIntroduce());
        values.put(MOBILE,ci.getMobile());
        values.put(CHINESEUSERNAME,ci.getChineseUserName());
        values.put(CHINESEADDRESSRE,ci.getChineseAddressRe());
        values.put(USERNUM,ci.getUserNum());
        values.put(CHINESEUSNMABBR,ci.getChineseUsnmAbbr());
        values.put(WITHLISTFLAG,ci.getWithListFlag());
        values.put(MAINPRODUCTTEXT,ci.getMainProductText());
        values.put(QUALITYSYSTEM,ci.getQualitySystem());
        values.put(STRATAGEMMARK,ci.getStratagemMark());
        values.put(CORPDESC,ci.getCorpDesc());
        values.put(CUSTOMERID,ci.getCustomerId());
        values.put(TABUSERNAME,ci.getTabUserName());
        values.put(ORGCODENUM,ci.getOrgCodeNum());
        values.put(VIPUSERFLAG,ci.getVipuserFlag());
        values.put(TABUSERNUM,ci.getTabUserNum());
        values.put(USERTYPE,ci.getUserType());
        values.put(REGISTERCAPITAL,ci.getRegisterCapital());
        values.put(DEVELOPPLAN,ci.getDevelopPlan());
        values.put(ENTERPRISECHARACTERNUM,ci.getEnterpriseCharacterNum());
        values.put(TRADE,ci.getTrade());
        values.put(ENGLISHUSERNAME,ci.getEnglishUserName());
        values.put(WEBSITE,ci.getWebsite());
        values.put(ENTERSCALE,ci.getEnterScale());
        values.put(STAFFID,ci.getStaffId());
        values.put(SALENETWORK,ci.getSaleNetwork());
        values.put(DEALERSFLAG,ci.getDealersFlag());
        values.put(COUNTRYNAMEABBR,ci.getCountryNameAbbr());
        values.put(ENGLISHUSERSHORTNAME,ci.getEnglishUserShortName());
        values.put(CUSTOMERTYPE,ci.getCustomerType());
        values.put(MONEYCHANGESFOLLOWSTATUS,ci.getMoneyChangesFollowStatus());
        values.put(INVENTORYCHANGESFOLLOWSTATUS,ci.getInventoryChangesFollowStatus());
        values.put(STATUS,ci.getStatus());
        // Logged under the same "insertCustomer" tag as the first table, so log lines from the two
        // inserts look alike.
        long rowid = db.insert(TABLE_CUSTOMERINFO_, null, values);
        Log.v("insertCustomer",""+rowid);
        return rowid;
    }




}
