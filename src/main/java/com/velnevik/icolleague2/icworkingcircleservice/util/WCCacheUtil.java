/*
 * Stores the working-circle choice (numeric id and display name) and a flag telling the main
 * screen to reload, all in the private SharedPreferences file "iColleague2_cache.jq", reached
 * through the application Android context from ICContext. It also turns the cached user id string
 * into an int. Getters fall back to fixed defaults when nothing is stored. Setters use commit,
 * which writes synchronously, so a get made right after a set reads the new value.
 */
package com.velnevik.icolleague2.icworkingcircleservice.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.context.ICContext;

/**
 * 缓存用户Id和要访问的WCId
 */

public class WCCacheUtil {
    /**
     * Created lazily on the first getInstance call; the method is synchronized so that concurrent
     * first calls still produce one shared instance.
     */
    private static WCCacheUtil instance;
    protected  WCCacheUtil(){}
    public static   synchronized  WCCacheUtil getInstance() {
        if (instance == null) {
            instance = new WCCacheUtil();
        }
        return instance;
    }

    public int getWcUserId(){
        // Stays 0 when the cached id is missing or not an integer (e.g. "abc" or null), because
        // the parse exception is caught and only logged.
        int uid = 0;
        try {
           String userIdStr= CacheUtil.getInstance().getUserId();
           uid =  Integer.parseInt(userIdStr);
        }catch (Exception e){
            e.printStackTrace();
        }
        return uid;
    }

    public void setWCid(int wcId){
        SharedPreferences sp = ICContext.getInstance().getAndroidContext().getSharedPreferences("iColleague2_cache.jq", Context.MODE_PRIVATE);
        // commit returns whether the write succeeded; that result is discarded here.
        sp.edit().putInt("wc_Id", wcId).commit();
    }

    public void setWCName(String name) {
        SharedPreferences sp = ICContext.getInstance().getAndroidContext().getSharedPreferences("iColleague2_cache.jq", Context.MODE_PRIVATE);
        sp.edit().putString("wc_name", name).commit();
    }

    public int getWCId(){
        SharedPreferences sp = ICContext.getInstance().getAndroidContext().getSharedPreferences("iColleague2_cache.jq", Context.MODE_PRIVATE);
        // A result of -1 means no circle id has been stored yet.
        int wcId = sp.getInt("wc_Id", -1);
        return  wcId;
    }
    public String getWCName(){
        SharedPreferences sp = ICContext.getInstance().getAndroidContext().getSharedPreferences("iColleague2_cache.jq", Context.MODE_PRIVATE);
        // Without a stored name the literal "所有" is returned, so callers always get a non-null
        // label when no value was ever saved.
        String wcName = sp.getString("wc_name", "所有");
        return  wcName;
    }

    /**
     * 工作圈主界面数据是否需要刷新
     */
    public void setNeedRefreshData(boolean need){
        // The file name and keys must match those used by the getter below; a mismatch makes the
        // getter fall back to its default.
        SharedPreferences sp = ICContext.getInstance().getAndroidContext().getSharedPreferences("iColleague2_cache.jq", Context.MODE_PRIVATE);
        sp.edit().putBoolean("wc_main_data_need_refresh", need).commit();
    }
    /**
     * 获取工作圈主界面数据是否需要刷新
     */
    public boolean getNeedRefreshData(){
        SharedPreferences sp = ICContext.getInstance().getAndroidContext().getSharedPreferences("iColleague2_cache.jq", Context.MODE_PRIVATE);
        // A false default means the main screen does not reload until a caller explicitly sets the
        // flag.
        return sp.getBoolean("wc_main_data_need_refresh", false);
    }
}
