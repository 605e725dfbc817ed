/*
 * Keeps a keyword cache of SearchCache objects in a local table whose text columns are the
 * entity's declared field names, built in a static block. The table is created, checked and
 * rebuilt the same way as other reflective tables: created when missing, and dropped and recreated
 * when checkTblChg reports a change. Rows are added one object or a whole list at a time, each
 * field read through its getter. Rows are removed by content and type, or by type alone. Reading
 * returns only the distinct content values that match a caller-supplied where clause.
 */
package com.renrirex.commerceonline.customerInfo.dataMgr;

import android.util.Log;

import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.core.locationDb.ImpDBConstants;
import com.renrirex.commerceonline.core.locationDb.Location_DBHelper;
import com.renrirex.commerceonline.customerInfo.entity.SearchCache;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 客户查询缓存:关键字
 *
 */
public class SearchCacheDBService {
    public static void createSearchCacheTbl() {
        Map<String, String> tableInfoMap = new HashMap<String, String>();
        for (int i = 0; i < SearchCacheConstants.TableFileds.TBL_SEARCHCACHE_FILEDS.length; i++)
            tableInfoMap.put(SearchCacheConstants.TableFileds.TBL_SEARCHCACHE_FILEDS[i][0], SearchCacheConstants.TableFileds.TBL_SEARCHCACHE_FILEDS[i][1]);
        // Besides the autoincrement key, every column is typed text.
        Location_DBHelper.getDBHelper().creadTableAutoincrementKey(
                SearchCacheConstants.TableName.TABLE_SEARCHCACHE, tableInfoMap);
    }

    public static void creatTable() {
        createSearchCacheTbl();
    }

    public static void checkTable() {
        if (!Location_DBHelper.getDBHelper().tabIsExist(
                SearchCacheConstants.TableName.TABLE_SEARCHCACHE)) {
            createSearchCacheTbl();
            return;
        }
        // Rebuilding after a detected schema change drops all cached keywords.
        if (Location_DBHelper.checkTblChg(
                SearchCacheConstants.TableName.TABLE_SEARCHCACHE,
                SearchCacheConstants.TableFileds.TBL_SEARCHCACHE_FILEDS)) {
            Location_DBHelper.getDBHelper().dropTable(
                    SearchCacheConstants.TableName.TABLE_SEARCHCACHE);
            createSearchCacheTbl();
        }

    }

    /**
     * Calls insert once per element; a null list returns and an empty list inserts nothing.
     */
    public static void insterSearchCacheTblInfo(List<SearchCache> SearchCacheList) {
        if (SearchCacheList == null)
            return;
        for (int i = 0; i < SearchCacheList.size(); i++) {
            SearchCache m = SearchCacheList.get(i);
            Map<String, String> dataMap = new HashMap<String, String>();
            Class<? extends SearchCache> tClass = m.getClass();
            Field[] fields = tClass.getDeclaredFields();
            for (int j = 0; j < fields.length; j++) {
                Field f = fields[j];
                f.setAccessible(true); // 设置些属性是可以访问的
                String fieldName = f.getName();
                if (fieldName.contains("$"))
                    fieldName = fieldName.replace("$", "");
                // Each getter must return a String or null, otherwise this cast throws and the
                // exception propagates.
                String val = (String) Utils.invokeGetterMethod(m, fieldName);
                dataMap.put(fieldName, val);
            }
            Location_DBHelper.getDBHelper().inster(
                    SearchCacheConstants.TableName.TABLE_SEARCHCACHE, dataMap);
        }

    }

    /**
     * Single-object form of the list insert, with the same field-to-column mapping; a null object
     * is ignored.
     */
    public static void insterSearchCacheTblInfo(SearchCache m) {
        if (m == null)
            return;
        Map<String, String> dataMap = new HashMap<String, String>();
        Class<? extends SearchCache> tClass = m.getClass();
        Field[] fields = tClass.getDeclaredFields();
        for (int j = 0; j < fields.length; j++) {
            Field f = fields[j];
            f.setAccessible(true); // 设置些属性是可以访问的
            String fieldName = f.getName();
            if (fieldName.contains("$"))
                fieldName = fieldName.replace("$", "");
            String val = (String) Utils.invokeGetterMethod(m, fieldName);
            dataMap.put(fieldName, val);
        }
        Location_DBHelper.getDBHelper().inster(
                SearchCacheConstants.TableName.TABLE_SEARCHCACHE, dataMap);

    }

    /**
     * Removes every row whose content and type both match, so duplicate keywords of that type all
     * go at once.
     */
    public static void deleteSearchCache(String content,String type) {
        Location_DBHelper.getDBHelper().delete(
                SearchCacheConstants.TableName.TABLE_SEARCHCACHE,
                " where " + "content" + "=" + "'"+escapeSql(content)+"'"+" and "
                        + "type" + "=" + "'"+escapeSql(type)+"'");

    }
    /**
     * Clears every row of the given type, whatever its content.
     */
    public static void deleteSearchCache(String type) {
        Location_DBHelper.getDBHelper().delete(
                SearchCacheConstants.TableName.TABLE_SEARCHCACHE,
                " where " + "type" + "=" + "'"+escapeSql(type)+"'");

    }

    // 转义单引号,防止拼接的SQL条件被注入
    private static String escapeSql(String value) {
        // Doubles single quotes, so a value like a'b is written as a''b inside the literal; null
        // is returned as null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Only the content column is queried, so each returned SearchCache carries at most a content
     * value; the result list is never null, and on an exception it holds whatever was built before
     * the failure.
     */
    public static ArrayList<SearchCache> getSearchCacheInfoList(String where) {// 返回List
        ArrayList<SearchCache> dList = new ArrayList<SearchCache>();
        List<Map<String, String>> DListMap = new ArrayList<Map<String, String>>();
        ArrayList<String> cornames = new ArrayList<String>();
        try {
            SearchCache d = SearchCache.class.newInstance();
            Field[] fields = d.getClass().getDeclaredFields();// 获取所有属性值
            for (int j = 0; j < fields.length; j++) {
                Field f = fields[j];
                f.setAccessible(true); // 设置些属性是可以访问的
                String fieldName = f.getName();
                // Prefixing "distinct" collapses rows that differ only in other columns, e.g. the
                // same keyword stored under two types comes back once.
                if("content".equals(fieldName)) {
                    cornames.add("distinct " + fieldName);
                }
            }
            // The where clause is inserted as given, so callers supply any quoting themselves.
            DListMap = Location_DBHelper.getDBHelper().query(
                    SearchCacheConstants.TableName.TABLE_SEARCHCACHE,cornames,
                    where, null, "");
            Map<String, String> dataMap;
            for (int i = 0; i < DListMap.size(); i++) {
                dataMap = DListMap.get(i);
                SearchCache m = new SearchCache();
                Field[] fields2 = m.getClass().getDeclaredFields();
                for (int j = 0; j < fields2.length; j++) {
                    Field f = fields2[j];
                    f.setAccessible(true); // 设置些属性是可以访问的
                    // Unlike the insert path, names here keep any "$", so they match columns only
                    // for fields without one.
                    String fieldName = f.getName();
                    String fieldKey = f.getName(); // 提前变量名称
                    Log.i("fieldName", fieldName);
                    // Every field's setter is called, so fields with no key in the row map, which
                    // is every field except possibly content, are set to null.
                    Utils.invokeSetterMethod(m, fieldName, dataMap
                            .get(fieldKey), new Class[]{String.class});
                }
                dList.add(m);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dList;
    }
    public static class SearchCacheConstants implements ImpDBConstants{
        public class TableName {
            /**
             * 查询缓存表*/
            public static final String TABLE_SEARCHCACHE = "tbl_searchcache";

        }

        public static class TableFileds {

            /**
             * 查询缓存表
             */
            public static String[][] TBL_SEARCHCACHE_FILEDS;

            static {
                // Runs once, on first use of TableFileds, and fixes the column list for the life
                // of the process.
                SearchCache v = new SearchCache();
                // 映射的对象名
                Class<SearchCache> tClass = (Class<SearchCache>) v.getClass();
                // 获取对象的所有属性名
                Field[] fields = tClass.getDeclaredFields();
                // One {name, "text"} row per declared field, in getDeclaredFields order.
                TBL_SEARCHCACHE_FILEDS = new String[fields.length][2];
                for (int i = 0; i < fields.length; i++) {
                    String fieldname = fields[i].getName();
                    if(fieldname.contains("$"))
                        fieldname = fieldname.replace("$", "");
                    TBL_SEARCHCACHE_FILEDS[i][0] = fieldname;
                    TBL_SEARCHCACHE_FILEDS[i][1] = "text";
                }

            }

        }
    }

}
