/*
 * Keeps the local tbl_gesturepwd table, which maps a user id (USERID) to a gesture password
 * (GESTUREPWD) through the shared Location_DBHelper. checkTable creates the table when it is
 * absent and rebuilds it when its columns differ from GesturePwdConstants, so it needs to run
 * before the read and write methods. Lookups and writes build WHERE clauses by joining strings,
 * with user ids passed through escapeSql. updateGesturePwdInfo also copies the password into the
 * Utils store, and getGesturePwd falls back to that store when its query fails.
 */
package com.renrirex.commerceonline.gesturepwd.dataMgr;

import android.util.Log;

import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.core.ExitApplication;
import com.renrirex.commerceonline.core.locationDb.Location_DBHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 *
 * 手势密码表处理业务
 */
public class GesturePwdDBService {
    
    // 创建手势密码表头
    public static void creategesturepwdTbl() {
        // Each row of TBL_GESTUREPWD_FILEDS gives entry 0 as key and entry 1 as value; a repeated
        // key keeps only the later row's value, because HashMap.put replaces it.
        Map<String, String> gesturepwdFild = new HashMap<String, String>();
        for (int i = 0; i < GesturePwdConstants.TableFileds.TBL_GESTUREPWD_FILEDS.length; i++) {
            gesturepwdFild.put(GesturePwdConstants.TableFileds.TBL_GESTUREPWD_FILEDS[i][0],
                    GesturePwdConstants.TableFileds.TBL_GESTUREPWD_FILEDS[i][1]);
        }
        Location_DBHelper.getDBHelper().creadTableAutoincrementKey("tbl_gesturepwd",
                gesturepwdFild);
    }
    
    // 创建手势密码表
    public static void creatTable() {
        creategesturepwdTbl();
    }
    
    /**
     * 检查手势密码表，不存在或结构变化时重建
     */
    public static void checkTable() {
        if (!Location_DBHelper.getDBHelper().tabIsExist(
                "tbl_gesturepwd")) {
            creategesturepwdTbl();
        } else {
            // Reached only when the table exists; a column difference drops the table, so every
            // stored gesture password is lost before the empty table is recreated.
            boolean diff = Location_DBHelper
                    .checkTblChg("tbl_gesturepwd",
                            GesturePwdConstants.TableFileds.TBL_GESTUREPWD_FILEDS);
            if (diff) {
                Location_DBHelper.getDBHelper().dropTable(
                        "tbl_gesturepwd");
                creategesturepwdTbl();
            }
        }
    }
    
    // 转义SQL字符串中的单引号
    private static String escapeSql(String value) {
        // Doubling single quotes keeps a value inside its quoted SQL literal, so O'Neil becomes
        // O''Neil; null passes through, and string concatenation then writes the text null into
        // the condition.
        return value == null ? null : value.replace("'", "''");
    }
    
    /**
     * 插入手势密码
     * 
     * @param flag 手势密码对应的用户名（工号）
     * @param password 加密过的手势密码
     */
    public static void instergesturepwdTblInfo(String flag, String password) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("USERID", flag);
        params.put("GESTUREPWD", password);
        Log.v("保存手势密码", flag);
        Location_DBHelper.getDBHelper().inster(
                "tbl_gesturepwd", params);
    }
    
    /**
     * 按条件删除该表记录
     * 
     * @param strWhere 删除条件
     */
    public static boolean deletegesturepwdCheckInInfo(String strWhere) {
        // strWhere reaches the helper unchanged, so callers supply the whole clause with its
        // leading where, as deleteGesturePwd builds it.
        if (Location_DBHelper.getDBHelper().delete(
                "tbl_gesturepwd", strWhere)) {
            return true;
        }
        return false;
    }
    
    /**
     * 根据用户名删除手势密码
     * 
     * @param flag 用户名（工号）
     */
    public static boolean deleteGesturePwd(String flag) {
        String strWhere = " where USERID='"
                + escapeSql(flag) + "'";
        if (Location_DBHelper.getDBHelper().delete(
                "tbl_gesturepwd", strWhere)) {
            return true;
        }
        return false;
    }
    
    /**
     * 从数据库中获取加密的手势密码
     * 
     * @param userid 手势密码对应的用户名（工号）
     * @return 手势密码
     */
    public static String getGesturePwd(String userid) {
        String strWhere = " where USERID='"
                + escapeSql(userid) + "'";
        String[] strNeedFild = {
                "USERID",
                "GESTUREPWD"};
        ArrayList<String> strNeedFildList = new ArrayList<String>();
        for (int i = 0; i < strNeedFild.length; i++) {
            strNeedFildList.add(strNeedFild[i]);
        }
        ArrayList<Map<String, String>> resultList = Location_DBHelper
                .getDBHelper().query("tbl_gesturepwd",
                        strNeedFildList, strWhere, null, "");
        try {
            // When one user has several rows, as repeated inserts can leave, the first row
            // returned wins; no row gives an empty string rather than null.
            if (resultList.size() > 0) {
                return resultList.get(0).get("GESTUREPWD");
            } else {
                return "";
            }
        } catch (Exception e) {
            // A failed query, including a null result list whose size call throws, falls back to
            // the password that updateGesturePwdInfo copied through Utils.
            e.printStackTrace();
            return Utils.getGesturePwd(ExitApplication.context);
        }
        
    }
    
    /**
     * 查询该消息是否已存在
     * 
     * @param appr 资源id
     * @param appType 获取消息数据表名
     * @param localUrl 查询条件
     */
    public static boolean isExitRecode(String appr, String appType, String localUrl) {
        // All three arguments must be non-null and non-empty, or false is returned without a
        // query; appType is used as the table name, and localUrl is appended as a raw condition
        // after the escaped APPID match.
        if (appr != null
                && !"".equals(appr)
                && appType != null
                && !"".equals(appType)
                && localUrl != null
                && !"".equals(localUrl)) {
            ArrayList<Map<String, String>> resultList = new ArrayList<Map<String, String>>();
            String strWhere = " where APPID='" + escapeSql(appr)
                    + "'" + " and " + localUrl;
            resultList = Location_DBHelper.getDBHelper().query(appType, null, strWhere, null,
                    null);
            if (resultList.size() != 0) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * 更新手势密码
     * 
     * @param flag 用户名（工号）
     * @param password 加密过的手势密码
     */
    public static boolean updateGesturePwdInfo(String flag, String password) {
        // The local copy is written before the database is touched, so it changes even when the
        // update below returns false.
        Utils.saveGesturePwd(ExitApplication.context, password);//保存到本地
        ArrayList<Map<String, String>> result = new ArrayList<Map<String, String>>();
        String sql = " where USERID='" + escapeSql(flag) + "'";
        result = Location_DBHelper.getDBHelper().query(
                "tbl_gesturepwd", null, sql, null, null);
        // No row for this user means an insert; instergesturepwdTblInfo returns nothing, so true
        // is reported without any insert result.
        if (result.size() == 0) {
            instergesturepwdTblInfo(flag, password);
            return true;
        } else {
            // An existing row gets only its password column replaced, matched by user id.
            Map<String, String> params = new HashMap<String, String>();
            params.put("gesturepwd", password);
            String strWhere = " where userid='" + escapeSql(flag)
                    + "'";
            if (Location_DBHelper.getDBHelper().update(
                    "tbl_gesturepwd", params, strWhere)) {
                return true;
            }
        }
        return false;
    }
}
