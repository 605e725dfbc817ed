/*
 * Static helpers over the local table tbl_customcontent, reached through the Location_DBHelper
 * singleton. The table's columns come from TBL_CUSTOMCONTENT_FILEDS, and checkTable creates the
 * table when it is missing or drops and recreates it when that definition no longer matches.
 * Inserts and queries map the four fields USERID, CUSTOMERID, CUSTOMID and TIME between
 * CustomContent objects and column maps. Delete, update and query pass the caller's where and
 * order text straight to the helper.
 */
package com.renrirex.commerceonline.customerInfo.dataMgr;

import com.renrirex.commerceonline.core.locationDb.Location_DBHelper;
import com.renrirex.commerceonline.customerInfo.entity.CustomContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomContentDBService {
    /**
     * 创建 tbl_customcontent 表
     */
    public static void createCustomContentTbl(){

        Map<String, String> insertMap = new HashMap<String, String>();
        // Each row of the definition array is a pair of column name and column type. Because the
        // map is keyed by name, a duplicate name keeps the last type given.
        for(int i=0; i<CustomContentConstants.TableFileds.TBL_CUSTOMCONTENT_FILEDS.length; i++){
            insertMap.put(CustomContentConstants.TableFileds.TBL_CUSTOMCONTENT_FILEDS[i][0],
                    CustomContentConstants.TableFileds.TBL_CUSTOMCONTENT_FILEDS[i][1]);
        }
        Location_DBHelper.getDBHelper().creadTableAutoincrementKey("tbl_customcontent", insertMap);
    }

    public static void creatTable(){
        createCustomContentTbl();
    }

    /**
     * 检查 tbl_customcontent 表，不存在或结构有变化时重建
     */
    public static void checkTable(){
        boolean isExist = Location_DBHelper.getDBHelper().tabIsExist("tbl_customcontent");
        if(!isExist){
            createCustomContentTbl();
        }else{
            boolean isChg = Location_DBHelper.checkTblChg("tbl_customcontent",
                    CustomContentConstants.TableFileds.TBL_CUSTOMCONTENT_FILEDS);
            // Recreating the table after a change discards every row already stored in it.
            if(isChg){
                Location_DBHelper.getDBHelper().dropTable("tbl_customcontent");
                createCustomContentTbl();
            }
        }
    }

    public static void insterCustomContentTblInfo(List<CustomContent> visitInfoList){
        CustomContent visitInfo = null;
        // Makes one helper insert per element, in list order, so an empty list writes nothing.
        for(int i=0; i<visitInfoList.size(); i++){
            visitInfo = visitInfoList.get(i);
            Map<String, String> itemMap = new HashMap<String, String>();
            itemMap.put("USERID", visitInfo.getUserId());
            itemMap.put("CUSTOMERID", visitInfo.getCustomerId());
            itemMap.put("CUSTOMID", visitInfo.getCustomId());
            itemMap.put("TIME", visitInfo.getTime());
            Location_DBHelper.getDBHelper().inster("tbl_customcontent",itemMap);
        }
    }

    public static void insterCustomContentTblInfo(CustomContent visitInfo){
            Map<String, String> itemMap = new HashMap<String, String>();
            itemMap.put("USERID", visitInfo.getUserId());
            itemMap.put("CUSTOMERID", visitInfo.getCustomerId());
            itemMap.put("CUSTOMID", visitInfo.getCustomId());
            itemMap.put("TIME", visitInfo.getTime());
            Location_DBHelper.getDBHelper().inster("tbl_customcontent",itemMap);
    }

    public static boolean deleteCustomContentCheckInInfo(String where){
        boolean isSucess = Location_DBHelper.getDBHelper().delete("tbl_customcontent", where);
        if(isSucess){
            return true;
        }else{
            return false;
        }
    }

    public static ArrayList<CustomContent> getCustomContentInfoList(String where,String orderby){
        List<CustomContent> records = new ArrayList<CustomContent>();
        ArrayList<Map<String, String>> list = new ArrayList<Map<String,String>>();
        ArrayList<String> columns = new ArrayList<String>();
        columns.add("USERID");
        columns.add("CUSTOMID");
        columns.add("CUSTOMERID");
        columns.add("TIME");
        list = Location_DBHelper.getDBHelper().query("tbl_customcontent", columns, where, null, orderby);
        // Rows are read only in the four listed columns. If mapping a row throws, the trace is
        // printed and the records built so far are still returned.
        try{
            Map<String, String> itemMap = null;
            for(int i=0; i<list.size(); i++){
                itemMap = list.get(i);
                CustomContent record = new CustomContent();
                record.setCustomerId(itemMap.get("CUSTOMERID"));
                record.setCustomId(itemMap.get("CUSTOMID"));
                record.setTime(itemMap.get("TIME"));
                record.setUserId(itemMap.get("USERID"));
                records.add(record);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        // The cast holds because records was created as an ArrayList.
        return (ArrayList<CustomContent>)records;
    }

    public static boolean isExitRecode(String appid, String tabName, String where){
        // Any null or empty argument answers false without querying.
        if(appid == null || "".equals(appid) || tabName==null || "".equals(tabName) || where==null || "".equals(where)) return false;
        ArrayList<Map<String, String>> list = new ArrayList<Map<String,String>>();
        // 转义单引号，防止SQL注入
        where = " where APPID='"+appid.replace("'", "''")+"' and " + where;
        list = Location_DBHelper.getDBHelper().query(tabName, null, where, null, null);
        // Columns are null here, so only whether any row came back decides the answer.
        if(list.size() != 0) return true;
        else return false;
    }

    public static boolean updateCustomContentInfo(Map<String, String> upMap, String where){
        // A null map returns false without reaching the helper; otherwise the helper's result is
        // returned.
        if(upMap == null) return false;
        return Location_DBHelper.getDBHelper().update("tbl_customcontent", upMap, where);
    }
}
