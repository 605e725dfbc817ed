/*
 * Links VirusManage to the local virus table and to the server. Local rows pair a signature
 * feature code with a package and hold type -1 until classified. Server requests are basic
 * messages sent through MsgSender, carrying a request name and the feature data.
 */
package com.seldarex.mobilemanager.virus;

import android.content.Context;

import com.seldarex.common.util.StringUtil;
import com.seldarex.mobilemanager.security.MsgSender;
import com.seldarex.smartice.SIMsgBasic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class VirusService {

    private VirusDao virusDao;

    protected VirusService(Context context) {
        this.virusDao = new VirusDao(context);
    }

    @SuppressWarnings("unchecked")
    protected static List<Map<String, String>> queryRemoteVirus(String featureCode) {
        List<Map<String, String>> virusList = new ArrayList<Map<String, String>>();
        SIMsgBasic sIMsgBasic = new SIMsgBasic();
        sIMsgBasic.str_name = "queryRemoteVirusSoftware";
        sIMsgBasic.str1 = featureCode;
        sIMsgBasic = MsgSender.sendBasicInfo(sIMsgBasic);
        if (null != sIMsgBasic && null != sIMsgBasic.ms) {
            virusList.add(sIMsgBasic.ms);
        }
        return virusList;
    }

    /**
     * Updates every row carrying this feature code, whatever its package; the where clause and
     * argument are written into the caller's map.
     */
    private void updateVirusType(Map<String, String> cols) {
        if (!StringUtils.isBlank(cols.get("strfeaturecode")) && !StringUtils.isBlank(cols.get("ivirustype"))
                ) {

            cols.put("whereClause", " strFeatureCode = ? ");
            cols.put("whereArgs", cols.get("strfeaturecode"));

            virusDao.updateVirus(cols);

        }
    }

    /**
     * On a miss, inserts the request map with a new UID and type -1, adding those keys to it, then
     * reads the row back so the result includes the UID.
     */
    protected final List<Map<String, String>> queryOrInsertVirus(Map<String, String> queryRequestCol) {
        List<Map<String, String>> list = virusDao.queryByFeatureAndPackage(queryRequestCol.get("strfeaturecode"),
                queryRequestCol.get("strapppackage"));
        if (null == list || list.isEmpty()) {
            queryRequestCol.put("uidvirusid", StringUtil.createUID());
            queryRequestCol.put("ivirustype", "-1");

            virusDao.insertVirus(queryRequestCol);
            list = virusDao.queryByFeatureAndPackage(queryRequestCol.get("strfeaturecode"),
                    queryRequestCol.get("strapppackage"));
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    protected final boolean syncRemoteFeatures() {
        List<String> remoteList = new ArrayList<String>();
        for (Map<String, String> map : virusDao.queryAllVirus()) {
            remoteList.add(map.get("strfeaturecode"));
        }
        SIMsgBasic sIMsgBasic = new SIMsgBasic();
        sIMsgBasic.str_name = "queryRemoteVirusFeatureCode";
        sIMsgBasic.vs = remoteList;
        sIMsgBasic = MsgSender.sendBasicInfo(sIMsgBasic);
        if (null != sIMsgBasic && null != sIMsgBasic.ms) {
            // One map is reused; each updateVirusType call overwrites the where entries from the
            // current feature code.
            Map<String, String> cols = new HashMap<String, String>();
            for (String key : (Set<String>) (Set) sIMsgBasic.ms.keySet()) {
                cols.put("strfeaturecode", key);
                cols.put("ivirustype", (String) sIMsgBasic.ms.get(key));
                updateVirusType(cols);
            }
            // 服务器未返回的特征码视为安全
            remoteList.removeAll(sIMsgBasic.ms.keySet());
            for (String uid : remoteList) {
                cols.put("strfeaturecode", uid);
                cols.put("ivirustype", "0");
                updateVirusType(cols);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Updates the rows matching the UID, skipped when the UID or type is blank.
     */
    protected final void updateByUid(Map<String, String> cols) {
        if (!StringUtils.isBlank(cols.get("uidvirusid")) && !StringUtils.isBlank(cols.get("ivirustype"))) {

            cols.put("whereClause", " uidVirusID = ? ");
            cols.put("whereArgs", cols.get("uidvirusid"));

            virusDao.updateVirus(cols);
        }
    }

    protected final boolean hasLocalRecords() {
        return virusDao.countVirus() > 0;
    }

}
