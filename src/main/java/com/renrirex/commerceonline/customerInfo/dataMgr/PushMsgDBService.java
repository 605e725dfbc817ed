/*
 * Stores PushMsg objects in a local table whose text columns come, by reflection, from PushMsg's
 * declared fields with any "$" removed. checkTable creates the table when it is missing, and drops
 * and recreates it when checkTblChg reports a difference from that column list. Inserts and
 * updates read each field through its getter. Reads build new PushMsg objects and fill them
 * through setters, using the same stripped names as column keys. TableFileds builds the column
 * list once, in a static block, so the schema, the insert maps and the query column lists all come
 * from one source: the entity's fields.
 */
package com.renrirex.commerceonline.customerInfo.dataMgr;

import android.util.Log;

import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.core.locationDb.ImpDBConstants;
import com.renrirex.commerceonline.core.locationDb.Location_DBHelper;
import com.renrirex.commerceonline.customerInfo.entity.PushMsg;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushMsgDBService {
    public static void createPushMsgTbl() {
        Map<String, String> tableInfoMap = new HashMap<String, String>();
        // Copies the name/type pairs into a map, so two fields that become the same name after "$"
        // is stripped end up as a single column.
        for (int i = 0; i < PushMsgConstants.TableFileds.TBL_PUSHMSG_FILEDS.length; i++)
            tableInfoMap.put(PushMsgConstants.TableFileds.TBL_PUSHMSG_FILEDS[i][0], PushMsgConstants.TableFileds.TBL_PUSHMSG_FILEDS[i][1]);
        // The table gets an autoincrement key plus one text column per entry in the map.
        Location_DBHelper.getDBHelper().creadTableAutoincrementKey(
                PushMsgConstants.TableName.TABLE_PUSHMSG, tableInfoMap);
    }

    /**
     * Creates the table without first checking whether it already exists; checkTable is the
     * variant that checks.
     */
    public static void creatTable() {
        createPushMsgTbl();
    }

    public static void checkTable() {
        if (!Location_DBHelper.getDBHelper().tabIsExist(
                PushMsgConstants.TableName.TABLE_PUSHMSG)) {
            createPushMsgTbl();
            return;
        }
        // Reached only when the table already exists; when a change is reported, the drop discards
        // every stored message before the table is rebuilt.
        if (Location_DBHelper.checkTblChg(
                PushMsgConstants.TableName.TABLE_PUSHMSG,
                PushMsgConstants.TableFileds.TBL_PUSHMSG_FILEDS)) {
            Location_DBHelper.getDBHelper().dropTable(
                    PushMsgConstants.TableName.TABLE_PUSHMSG);
            createPushMsgTbl();
        }

    }

    /**
     * Issues one insert per list element; a null list returns at once, and an empty list inserts
     * nothing.
     */
    public static void insterPushMsgTblInfo(List<PushMsg> pushMsgList) {
        if (pushMsgList == null)
            return;
        for (int i = 0; i < pushMsgList.size(); i++) {
            PushMsg m = pushMsgList.get(i);
            Map<String, String> dataMap = new HashMap<String, String>();
            Class<? extends PushMsg> tClass = m.getClass();
            // Fields are taken from the runtime class of each element, so only fields declared on
            // that class are mapped, not inherited ones.
            Field[] fields = tClass.getDeclaredFields();
            for (int j = 0; j < fields.length; j++) {
                Field f = fields[j];
                f.setAccessible(true); // 设置些属性是可以访问的
                String fieldName = f.getName();
                // Stripping "$" makes the key match both the column name built in TableFileds and
                // the name passed to the getter lookup, e.g. "a$b" becomes "ab".
                if (fieldName.contains("$"))
                    fieldName = fieldName.replace("$", "");
                // Every getter found this way must return a String or null; any other return type
                // fails this cast, and the exception is not caught here.
                String val = (String) Utils.invokeGetterMethod(m, fieldName);
                dataMap.put(fieldName, val);
            }
            Location_DBHelper.getDBHelper().inster(
                    PushMsgConstants.TableName.TABLE_PUSHMSG, dataMap);
        }

    }


    /**
     * The where text is passed through unchanged, and an empty result gives an empty list; on any
     * exception the rows built so far are returned, so the result is never null.
     */
    public static ArrayList<PushMsg> getPushMsgInfoList(String where) {// 返回List
        ArrayList<PushMsg> pushMsgList = new ArrayList<PushMsg>();
        List<Map<String, String>> pushMsgListMap = new ArrayList<Map<String, String>>();
        ArrayList<String> cornames = new ArrayList<String>();
        try {
            // This instance serves only to list the fields, and newInstance needs an accessible
            // no-argument constructor.
            PushMsg msg = PushMsg.class.newInstance();
            Field[] fields = msg.getClass().getDeclaredFields();// 获取所有属性值
            for (int j = 0; j < fields.length; j++) {
                Field f = fields[j];
                f.setAccessible(true); // 设置些属性是可以访问的
                String fieldName = f.getName().replace("$", "");
                // Field names are requested as columns with "$" stripped, as when inserting.
                cornames.add(fieldName);
            }
            // Columns are requested under the same stripped names used on insert, and the empty
            // last argument adds no ordering.
            pushMsgListMap = Location_DBHelper.getDBHelper().query(
                    PushMsgConstants.TableName.TABLE_PUSHMSG,cornames,
                    where, null, "");
            Map<String, String> dataMap;
            for (int i = 0; i < pushMsgListMap.size(); i++) {
                dataMap = pushMsgListMap.get(i);
                PushMsg m = new PushMsg();
                Field[] fields2 = m.getClass().getDeclaredFields();
                for (int j = 0; j < fields2.length; j++) {
                    Field f = fields2[j];
                    f.setAccessible(true); // 设置些属性是可以访问的
                    String fieldName = f.getName().replace("$", "");
                    String fieldKey = f.getName().replace("$", ""); // 提前变量名称
                    Log.i("fieldName", fieldName);
                    // Each field's setter is looked up with a single String parameter; a column
                    // missing from the row map passes null.
                    Utils.invokeSetterMethod(m, fieldName, dataMap
                            .get(fieldKey), new Class[]{String.class});
                }
                pushMsgList.add(m);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pushMsgList;
    }

    /**
     * Every field is written back, but a row is matched only when all six of workNumber, userNum,
     * msgType, sendTime, updateTime and msgBody equal msg's values, so in effect only the other
     * columns change.
     */
    public static void updatePushMsg(PushMsg msg) {
        Map<String, String> dataMap = new HashMap<String, String>();
        Class<? extends PushMsg> tClass = msg.getClass();
        Field[] fields = tClass.getDeclaredFields();
        for (int j = 0; j < fields.length; j++) {
            Field f = fields[j];
            String fieldKey = f.getName(); // 提前变量名称
            if (fieldKey.contains("$"))
                fieldKey = fieldKey.replace("$", "");
            String fieldVal = (String) Utils.invokeGetterMethod(msg, fieldKey);
            dataMap.put(fieldKey, fieldVal);
        }
        // escapeSql returns null for a null value, and string concatenation then turns it into the
        // text 'null', so a null key field matches only rows holding that text.
        Log.i("update PushMsg", Location_DBHelper.getDBHelper().update(
                PushMsgConstants.TableName.TABLE_PUSHMSG, dataMap, " where "
                        + "workNumber" + "=" + "'"+escapeSql(msg.getWorkNumber())+"'"
                        + " and " +"userNum" + "=" + "'"+escapeSql(msg.getUserNum())+"'"
                + " and " +"msgType" + "=" + "'"+escapeSql(msg.getMsgType())+"'"
                        + " and " +"sendTime"+"="+"'"+escapeSql(msg.getSendTime())+"'"
                        + " and " +"updateTime"+"="+"'"+escapeSql(msg.getUpdateTime())+"'"
                        + " and " +"msgBody"+"="+"'"+escapeSql(msg.getMsgBody())+"'"
        )+"");
    }
    /**
     * Writes only updateTime, and does so to every row sharing msg's workNumber and userNum,
     * whatever its msgType.
     */
    public static void updatePushMsgForLatestTime(PushMsg msg) {
            Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("updateTime",msg.getUpdateTime());
            Log.i("update PushMsg", Location_DBHelper.getDBHelper().update(
                    PushMsgConstants.TableName.TABLE_PUSHMSG, dataMap, " where "
                            + "workNumber" + "=" + "'"+escapeSql(msg.getWorkNumber())+"'"
                            + " and " +"userNum" + "=" + "'"+escapeSql(msg.getUserNum())+"'"
            )+"");
    }

    /**
     * Returns the updateTime of the newest row for this workNumber and userNum, or "" when no row
     * matches or the lookup throws.
     */
    public static String getStartTime(String workNumber,String userNum) {
        String startTime = "";
        String where = " where " + "workNumber" + "=" + "'"+escapeSql(workNumber)+"'"
                + " and " +"userNum" + "=" + "'"+escapeSql(userNum)+"'";
        List<Map<String, String>> pushMsgListMap = new ArrayList<Map<String, String>>();
        ArrayList<String> cornames = new ArrayList<String>();
        try {
            PushMsg msg = PushMsg.class.newInstance();
            Field[] fields = msg.getClass().getDeclaredFields();// 获取所有属性值
            for (int j = 0; j < fields.length; j++) {
                Field f = fields[j];
                f.setAccessible(true); // 设置些属性是可以访问的
                String fieldName = f.getName().replace("$", "");
                cornames.add(fieldName);
            }
            pushMsgListMap = Location_DBHelper.getDBHelper().query(
                    PushMsgConstants.TableName.TABLE_PUSHMSG,cornames,
                    where, null, "order by updateTime desc");
            Map<String, String> dataMap;
            // A whole PushMsg is filled from row 0 even though only its updateTime is read.
            if(pushMsgListMap.size()>0){
                dataMap = pushMsgListMap.get(0);
                PushMsg m = new PushMsg();
                Field[] fields2 = m.getClass().getDeclaredFields();
                for (int j = 0; j < fields2.length; j++) {
                    Field f = fields2[j];
                    f.setAccessible(true); // 设置些属性是可以访问的
                    String fieldName = f.getName().replace("$", "");
                    String fieldKey = f.getName().replace("$", ""); // 提前变量名称
                    Log.i("fieldName", fieldName);
                    Utils.invokeSetterMethod(m, fieldName, dataMap
                            .get(fieldKey), new Class[]{String.class});
                }
                startTime = m.getUpdateTime();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return startTime;
    }

    // 转义单引号,防止拼接的SQL条件被注入
    private static String escapeSql(String value) {
        // Doubles each single quote, e.g. O'Neil becomes O''Neil, so the value stays inside its
        // quoted SQL literal; null passes through unchanged.
        return value == null ? null : value.replace("'", "''");
    }

    public static class PushMsgConstants implements ImpDBConstants{
        public class TableName {
            /**
             * 推送消息表*/
            public static final String TABLE_PUSHMSG = "tbl_pushmsg";
        }

        public static class TableFileds {

            /**
             * 推送消息表
             */
            public static String[][] TBL_PUSHMSG_FILEDS;

            static {
                // Runs once, on first use of TableFileds, before any table method can read
                // TBL_PUSHMSG_FILEDS.
                PushMsg v = new PushMsg();
                // 映射的对象名
                Class<PushMsg> tClass = (Class<PushMsg>) v.getClass();
                // 获取对象的所有属性名
                Field[] fields = tClass.getDeclaredFields();
                // One row per declared field in getDeclaredFields order, which the JVM does not
                // fix; each row is {stripped name, "text"}.
                TBL_PUSHMSG_FILEDS = new String[fields.length][2];
                for (int i = 0; i < fields.length; i++) {
                    String fieldname = fields[i].getName();
                    if (fieldname.contains("$"))
                        fieldname = fieldname.replace("$", "");
                    TBL_PUSHMSG_FILEDS[i][0] = fieldname;
                    TBL_PUSHMSG_FILEDS[i][1] = "text";
                }

            }

        }

    }
}
