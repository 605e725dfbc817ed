/*
 * Stores app settings and user data in two private SharedPreferences files through one shared
 * instance, and also wipes app storage and builds a device identifier. Most entries use a key made
 * by passing a plain name through JQEncrypt.encrypt and then MD5Util.MD5. Most string values are
 * encoded with JQEncrypt only while AppManagerUtil.isICInitFileEncript returns true, so each
 * getter must derive its key and decode its value exactly as its setter does. Several getters move
 * a value found under an older plain key to its hashed key on first read. init must run before any
 * accessor: guarded accessors then return defaults, while the rest use the context directly.
 */
package com.velnevik.icolleague2.utils;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.velnevik.icolleague2.utils.initdata.ServerConfig;

import java.io.File;
import java.lang.reflect.Field;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * 封装SharedPreferences
 *
 */

public class CacheUtil {
    /**
     * The one shared instance, created on first use by getInstance and kept for the life of the
     * process.
     */
    private static CacheUtil instance;
    /**
     * Set only by init and read by every accessor. Many methods return a default when it is null,
     * but the ones without that check throw a NullPointerException if init has not run.
     */
    protected Context context;

    /**
     * Main preferences file. clearData empties it, and cleanSharedPreference deletes its XML file
     * along with every other preferences file except the unclear one.
     */
    public static final String ICOLLEAGUE2_CACHE_JQ = "iColleague2_cache.jq";
    /**
     * Preferences file that survives wipes: cleanSharedPreference keeps any file whose path ends
     * with this name plus ".xml". Device type, push token, the database value, the speaker and
     * first-use flags, and the *UnClear entries are kept here.
     */
    public static final String ICOLLEAGUE2_UNCLEAR_CACHE_JQ = "iColleague2_unclear_cache.jq";

    /**
     * Protected, so outside code gets the instance through getInstance. The constructor stores no
     * context, so init must be called before the instance is usable.
     */
    protected CacheUtil() {
        ;
    }

    /**
     * Synchronized so that two threads making the first call at the same moment cannot each create
     * a separate instance.
     */
    public static synchronized CacheUtil getInstance() {
        if (instance == null) {
            instance = new CacheUtil();
        }
        return instance;
    }

    /**
     * Replaces the context for all later calls on the shared instance, so the last caller of init
     * wins. Passing null puts the guarded accessors back into their no-op or default branch.
     */
    public void init(Context context) {
        this.context = context;
    }

    /**
     * The plain name becomes the stored key via JQEncrypt.encrypt and then MD5Util.MD5, so
     * getAppData or getValueByKey must be given the same plain name to find the value.
     */
    public void saveAppData(String key, String value) {
        if (context == null) {
            return;
        }
        key = MD5Util.MD5(JQEncrypt.encrypt(key));
        // If encryption throws, the trace is printed and the unencoded value is written.
        // getAppData later tries to decrypt it and returns the stored text unchanged if that
        // throws.
        if (AppManagerUtil.isICInitFileEncript(context)) {
            try {
                value = JQEncrypt.encrypt(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // commit writes to disk on the calling thread before returning, and its boolean result is
        // ignored.
        context.getSharedPreferences(ICOLLEAGUE2_CACHE_JQ, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    /**
     * Same key and value handling as saveAppData, but written to the unclear file so the value
     * outlives clearData and cleanSharedPreference. Read it back with getAppDataUnClear.
     */
    public void saveAppDataUnClear(String key, String value) {
        if (context == null) {
            return;
        }
        key = MD5Util.MD5(JQEncrypt.encrypt(key));
        if (AppManagerUtil.isICInitFileEncript(context)) {
            try {
                value = JQEncrypt.encrypt(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        context.getSharedPreferences(ICOLLEAGUE2_UNCLEAR_CACHE_JQ, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    /**
     * The value is stored exactly as given, never run through JQEncrypt, under MD5Util.MD5 of a
     * fixed name. getDataBaseUnClear drops the first 20 characters on read, so a caller must store
     * the wanted text behind a 20-character prefix.
     */
    public void saveDataBaseUnClear(String value) {
        if (context == null) {
            return;
        }
        String key = MD5Util.MD5("ic_database_key");
        context.getSharedPreferences(ICOLLEAGUE2_UNCLEAR_CACHE_JQ, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    /**
     * The key is the plain prefix joined to deviceId with no hashing, and the value is stored as
     * given. There is no context check, so init must have run.
     */
    public void setDeviceToken(String deviceId, String value) {
        context.getSharedPreferences(ICOLLEAGUE2_CACHE_JQ, Context.MODE_PRIVATE).edit()
                .putString("device_token_" + deviceId, value).commit();
    }

    /**
     * Returns "" for a deviceId that has never been stored. Throws if init has not run, because
     * the context is used without a check.
     */
    public String getDeviceToken(String deviceId) {
        return context.getSharedPreferences(ICOLLEAGUE2_CACHE_JQ, Context.MODE_PRIVATE)
                .getString("device_token_" + deviceId, "");
    }

    /**
     * Stored under the plain key "addUnid". The matching getter returns "" when nothing is stored
     * or when init has not run.
     */
    public void setNewCommon(String addUnid) {
        if (context == null) {
            return;
        }
        context.getSharedPreferences(ICOLLEAGUE2_CACHE_JQ, Context.MODE_PRIVATE).edit()
                .putString("addUnid", addUnid).commit();
    }

    public String getNewCommon() {
        if (context == null) {
            return "";
        }
        return context.getSharedPreferences(ICOLLEAGUE2_CACHE_JQ, Context.MODE_PRIVATE).getString("addUnid",
                "");
    }

    /**
     * Stored under the plain key "REMOVE_COMMON", separate from the "addUnid" entry used by
     * setNewCommon.
     */
    public void setRemoveCommon(String removeUnid) {
        if (context == null) {
            return;
        }
        context.getSharedPreferences(ICOLLEAGUE2_CACHE_JQ, Context.MODE_PRIVATE).edit()
                .putString("REMOVE_COMMON", removeUnid).commit();
    }

    public String getRemoveCommon() {
        if (context == null) {
            return "";
        }
        return context.getSharedPreferences(ICOLLEAGUE2_CACHE_JQ, Context.MODE_PRIVATE).getString("REMOVE_COMMON", "");
    }

    /**
     * The overload with an argument writes the flag and the one without arguments reads it,
     * defaulting to false. Neither checks the context.
     */
    public void hasNewCommon(boolean flag) {
        context.getSharedPreferences(ICOLLEAGUE2_CACHE_JQ, Context.MODE_PRIVATE).edit()
                .putBoolean("HAS_NEWCOMMON", flag).commit();
    }

    public boolean hasNewCommon() {
        return context.getSharedPreferences(ICOLLEAGUE2_CACHE_JQ, Context.MODE_PRIVATE).getBoolean("HAS_NEWCOMMON", false);
    }

    /**
     * The flag is written under one fixed key for every name passed, and getSkinColor reads that
     * same key with a default of false.
     */
    public void saveSkinColor(boolean isNight, String name) {
        context.getSharedPreferences(ICOLLEAGUE2_CACHE_JQ, Context.MODE_PRIVATE).edit()
                .putBoolean("mine_skin_" + "color", isNight).commit();
    }

    /**
     * 清除CacheUtil存储的DBName
     */
    public void clearDBName() {
        // Writes an empty string rather than removing the key, so the "DBName" entry stays present
        // with value "".
        if (context == null) {
            return;
        }
        context.getSharedPreferences(ICOLLEAGUE2_CACHE_JQ, Context.MODE_PRIVATE).edit()
                .putString("DBName", "").commit();
    }

    /**
     * One fixed key holds the pin state for every name. getPinState returns true until a value has
     * been saved.
     */
    public void savePinState(boolean isPin, String name) {
        context.getSharedPreferences(ICOLLEAGUE2_CACHE_JQ, Context.MODE_PRIVATE).edit()
                .putBoolean("mine_pin_state", isPin).commit();
    }

    public boolean getPinState(String name) {
        return context.getSharedPreferences(ICOLLEAGUE2_CACHE_JQ, Context.MODE_PRIVATE).getBoolean("mine_pin_state",
                true);
    }

    public boolean getSkinColor(String name) {
        return context.getSharedPreferences(ICOLLEAGUE2_CACHE_JQ, Context.MODE_PRIVATE).getBoolean("mine_skin_" +
                "color", false);
    }

    /**
     * The int is stored under a plain key. getAppMsgChatRoomMode returns 2 until a mode has been
     * set.
     */
    public void setAppMsgChatRoomMode(int mode) {
        context.getSharedPreferences(ICOLLEAGUE2_CACHE_JQ, Context.MODE_PRIVATE).edit().putInt("app_msg_chat_room_mode"
                , mode).commit();
    }

    public int getAppMsgChatRoomMode() {
        return context.getSharedPreferences(ICOLLEAGUE2_CACHE_JQ, Context.MODE_PRIVATE).getInt("app_msg_chat_room_mode"
                , 2);
    }

    /**
     * Returns the stored text minus its first 20 characters. For example, a stored
     * "ABCDEFGHIJKLMNOPQRST12345" gives "12345", and a stored value of exactly 20 characters gives
     * "".
     */
    public String getDataBaseUnClear() {
        if (context == null) {
            return "";
        }
        String key = MD5Util.MD5("ic_database_key");
        String result = context.getSharedPreferences(ICOLLEAGUE2_UNCLEAR_CACHE_JQ, Context.MODE_PRIVATE).getString(key, "");
        // A value shorter than 20 characters makes substring throw
        // StringIndexOutOfBoundsException, and so does the "" read when nothing is stored. The
        // catch then returns the fixed fallback string instead.
        try {
            result = result.substring(20);
        } catch (Exception e) {
            e.printStackTrace();
            result = "velnevik";
        }

        return result;
    }

    /**
     * Plain key, no hashing or encoding, and a silent no-op before init.
     */
    public void setIsCarch(String isCarch) {
        if (context == null) {
            return;
        }
        context.getSharedPreferences(ICOLLEAGUE2_CACHE_JQ, Context.MODE_PRIVATE).edit()
                .putString("ISCarch", isCarch).commit();
    }


    /**
     * 設置登陸時間
     *
     */
    public void setXmasLastLoginTime(long timeInMillis) {
        // Before init the call does nothing, with no default or error.
        if (context != null) {
            context.getSharedPreferences(ICOLLEAGUE2_CACHE_JQ, Context.MODE_PRIVATE).edit()
                    .putLong("xmas_last_login_time", timeInMillis).commit();
        }
    }

    /**
     * 通过键值获取对应的数据
     * @param key
     * @return
     */
    public String getAppData(String key) {
        // With no context the lookup is skipped and "" is returned, the same result as a missing
        // key.
        if (context== null) {
            return "";
        }
        // Must derive the key exactly as saveAppData and setValueByKey do, or the entry is not
        // found.
        String keyEn = MD5Util.MD5(JQEncrypt.encrypt(key));
        String value = context.getSharedPreferences(ICOLLEAGUE2_CACHE_JQ, Context.MODE_PRIVATE).getString(keyEn, "");
        // The flag must read the same when the value is saved and when it is read. If it is on now
        // but was off at save time, the decrypt attempt runs on plain text. If it is off now but
        // was on at save time, the encoded text is returned.
        if (AppManagerUtil.isICInitFileEncript(context)) {
            try {
                value = JQEncrypt.decrypt(value);
            } catch (Exception e) {
            }
        }
        return value;
    }

    /**
     * Reads the unclear file with the same key derivation and decoding as getAppData. It pairs
     * with saveAppDataUnClear, not saveAppData.
     */
    public String getAppDataUnClear(String key) {
        if (context == null) {
            return "";
        }
        String keyEn = MD5Util.MD5(JQEncrypt.encrypt(key));
        String value = context.getSharedPreferences(ICOLLEAGUE2_UNCLEAR_CACHE_JQ, Context.MODE_PRIVATE).getString(keyEn, "");
        if (AppManagerUtil.isICInitFileEncript(context)) {
            try {
                value = JQEncrypt.decrypt(value);
            } catch (Exception e) {
            }
        }
        return value;
    }

    /**
     * The name is encoded first, if the flag is on, and then stored under the hashed key for
     * "userName". getUserName decodes it and also picks up an older plain-key entry.
     */
    public void setUserName(String userName) {
        if (context == null) {
            return;
        }
        if (AppManagerUtil.isICInitFileEncript(context)) {
            try {
                userName = JQEncrypt.encrypt(userName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        SharedPreferences spf = context.getSharedPreferences(ICOLLEAGUE2_CACHE_JQ, Context.MODE_PRIVATE);
        String key = MD5Util.MD5(JQEncrypt.encrypt("userName"));
        spf.edit().putString(key, userName).commit();
    }

    public String getUserName() {
        if (context == null) {
            return "";
        }
        // The hashed key must match the one setUserName writes.
        String key = MD5Util.MD5(JQEncrypt.encrypt("userName"));
        SharedPreferences spf = context.getSharedPreferences(ICOLLEAGUE2_CACHE_JQ, Context.MODE_PRIVATE);
        String name = spf.getString(key, "");
        // Migration step. When the hashed entry is empty or absent, the value under the old plain
        // key "userName" is copied to the hashed key and the plain key is removed. If neither
        // exists, "" is written under the hashed key, so this branch and its two commits run again
        // on every later read until a non-empty name is saved.
        if (TextUtils.isEmpty(name)) {
            name = spf.getString("userName", "");
            spf.edit().putString(key, name).commit();
            spf.edit().remove("userName").commit();
        }
        // Decoding comes after migration, so a value moved from the plain key is passed to decrypt
        // too. If decrypt throws, the text is returned exactly as read.
        if (AppManagerUtil.isICInitFileEncript(context)) {
            try {
                name = JQEncrypt.decrypt(name);
            } catch (Exception e) {
            }
        }
        return name;
    }

    /**
     * The data is stored exactly as given, with no JQEncrypt encoding of the value, and
     * getPmdMd5Data returns it unchanged.
     */
    public void setPmdMd5Data(String data) {
        if (context == null) {
            return;
        }
        String key = MD5Util.MD5(JQEncrypt.encrypt("Md5Data"));
        context.getSharedPreferences(ICOLLEAGUE2_CACHE_JQ, Context.MODE_PRIVATE).edit()
                .putString(key, data).commit();
    }

    public String getPmdMd5Data() {
        if (context == null) {
            return "";
        }
        String key = MD5Util.MD5(JQEncrypt.encrypt("Md5Data"));
        return context.getSharedPreferences(ICOLLEAGUE2_CACHE_JQ, Context.MODE_PRIVATE).getString(key, "");
    }

    /**
     * Same scheme as setPmdMd5Data under a different hashed name. The value is not encoded, and ""
     * is returned when it is missing.
     */
    public void setWCBannerMd5Data(String data) {
        if (context == null) {
            return;
        }
        String key = MD5Util.MD5(JQEncrypt.encrypt("WCBannerMd5Data"));
        context.getSharedPreferences(ICOLLEAGUE2_CACHE_JQ, Context.MODE_PRIVATE).edit()
                .putString(key, data).commit();
    }

    public String getWCBannerMd5Data() {
        if (context == null) {
            return "";
        }
        String key = MD5Util.MD5(JQEncrypt.encrypt("WCBannerMd5Data"));
        return context.getSharedPreferences(ICOLLEAGUE2_CACHE_JQ, Context.MODE_PRIVATE).getString(key, "");
    }

    /**
     * Same write path as setUserName, using the name "ChineseName" for the key.
     */
    public void setChineseName(String chineseName) {
        if (context == null) {
            return;
        }
        if (AppManagerUtil.isICInitFileEncript(context)) {
            try {
                chineseName = JQEncrypt.encrypt(chineseName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String key = MD5Util.MD5(JQEncrypt.encrypt("ChineseName"));
        context.getSharedPreferences(ICOLLEAGUE2_CACHE_JQ, Context.MODE_PRIVATE).edit()
                .putString(key, chineseName).commit();
    }

    public String getChineseName() {
        if (context == null) {
            return "";
        }
        String key = MD5Util.MD5(JQEncrypt.encrypt("ChineseName"));
        SharedPreferences spf = context.getSharedPreferences(ICOLLEAGUE2_CACHE_JQ, Context.MODE_PRIVATE);
        String name = spf.getString(key, "");
        // Same migration as getUserName, but from the plain key "ChineseName". When both entries
        // are missing, "" is written under the hashed key.
        if (TextUtils.isEmpty(name)) {
            name = spf.getString("ChineseName", "");
            spf.edit().putString(key, name).commit();
            spf.edit().remove("ChineseName").commit();
        }
        if (AppManagerUtil.isICInitFileEncript(context)) {
            try {
                name = JQEncrypt.decrypt(name);
            } catch (Exception e) {
            }
        }
        return name;
    }

    /**
     * Synchronized on the shared instance, like getSession. A read, which may also write during
     * migration, and a write therefore never interleave through these two methods.
     */
    public synchronized void setSession(String session) {
        if (context == null) {
            return;
        }
        if (AppManagerUtil.isICInitFileEncript(context)) {
            try {
                session = JQEncrypt.encrypt(session);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String key = MD5Util.MD5(JQEncrypt.encrypt("Session"));
        context.getSharedPreferences(ICOLLEAGUE2_CACHE_JQ, Context.MODE_PRIVATE).edit()
                .putString(key, session).commit();
    }

    /**
     * When both the hashed entry and the old plain "Session" entry are missing, the result is ""
     * and "" is written back under the hashed key.
     */
    public synchronized String getSession() {
        if (context == null) {
            return "";
        }
        String key = MD5Util.MD5(JQEncrypt.encrypt("Session"));
        SharedPreferences spf = context.getSharedPreferences(ICOLLEAGUE2_CACHE_JQ, Context.MODE_PRIVATE);
        String session = spf.getString(key, "");
        if (TextUtils.isEmpty(session)) {
            session = spf.getString("Session", "");
            spf.edit().putString(key, session).commit();
            spf.edit().remove("Session").commit();
        }
        if (AppManagerUtil.isICInitFileEncript(context)) {
            try {
                session = JQEncrypt.decrypt(session);
            } catch (Exception e) {
            }
        }
        return session;
    }

    /**
     * The key is built from "Session" plus the given suffix. An empty suffix therefore produces
     * exactly the key used by setSession: "Session" + "" is "Session". Unlike setSession, this
     * method is not synchronized.
     */
    public void setSessionThird(String session, String value) {
        if (context == null) {
            return;
        }
        if (AppManagerUtil.isICInitFileEncript(context)) {
            try {
                value = JQEncrypt.encrypt(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String key = MD5Util.MD5(JQEncrypt.encrypt("Session" + session));
        context.getSharedPreferences(ICOLLEAGUE2_CACHE_JQ, Context.MODE_PRIVATE).edit()
                .putString(key, value).commit();
    }

    /**
     * Mirrors setSessionThird's key. The migration plain key is also "Session" plus the suffix, so
     * getSessionThird("") migrates the same plain entry that getSession does.
     */
    public String getSessionThird(String session) {
        if (context == null) {
            return "";
        }
        String key = MD5Util.MD5(JQEncrypt.encrypt("Session" + session));
        SharedPreferences spf = context.getSharedPreferences(ICOLLEAGUE2_CACHE_JQ, Context.MODE_PRIVATE);
        String value = spf.getString(key, "");
        if (TextUtils.isEmpty(value)) {
            value = spf.getString("Session" + session, "");
            spf.edit().putString(key, value).commit();
            spf.edit().remove("Session" + session).commit();
        }
        if (AppManagerUtil.isICInitFileEncript(context)) {
            try {
                value = JQEncrypt.decrypt(value);
            } catch (Exception e) {
            }
        }
        return value;
    }

    /**
     * getAppList, setAppList and the attention-list methods put the user id read back from here
     * into their keys. Changing it therefore points those methods at a different stored list.
     */
    public void setUserId(String userId) {
        if (context == null) {
            return;
        }
        if (AppManagerUtil.isICInitFileEncript(context)) {
            try {
                userId = JQEncrypt.encrypt(userId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String key = MD5Util.MD5(JQEncrypt.encrypt("userId"));
        context.getSharedPreferences(ICOLLEAGUE2_CACHE_JQ, Context.MODE_PRIVATE).edit()
                .putString(key, userId).commit();
    }

    public String getUserId() {
        if (context == null) {
            return "";
        }
        String key = MD5Util.MD5(JQEncrypt.encrypt("userId"));
        SharedPreferences spf = context.getSharedPreferences(ICOLLEAGUE2_CACHE_JQ, Context.MODE_PRIVATE);
        String value = spf.getString(key, "");
        // Same migration pattern as getUserName, using the plain key "userId".
        if (TextUtils.isEmpty(value)) {
            value = spf.getString("userId", "");
            spf.edit().putString(key, value).commit();
            spf.edit().remove("userId").commit();
        }
        if (AppManagerUtil.isICInitFileEncript(context)) {
            try {
                value = JQEncrypt.decrypt(value);
            } catch (Exception e) {
            }
        }
        return value;
    }

    /**
     * Same encode-then-store path as setUserName, using the name "cellPhone" for the key.
     */
    public void setCellPhone(String cellPhone) {
        if (context == null) {
            return;
        }
        if (AppManagerUtil.isICInitFileEncript(context)) {
            try {
                cellPhone = JQEncrypt.encrypt(cellPhone);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String key = MD5Util.MD5(JQEncrypt.encrypt("cellPhone"));
        context.getSharedPreferences(ICOLLEAGUE2_CACHE_JQ, Context.MODE_PRIVATE).edit()
                .putString(key, cellPhone).commit();
    }

    public String getCellPhone() {
        if (context == null) {
            return "";
        }
        String key = MD5Util.MD5(JQEncrypt.encrypt("cellPhone"));
        SharedPreferences spf = context.getSharedPreferences(ICOLLEAGUE2_CACHE_JQ, Context.MODE_PRIVATE);
        String value = spf.getString(key, "");
        // Same migration pattern as getUserName, using the plain key "cellPhone".
        if (TextUtils.isEmpty(value)) {
            value = spf.getString("cellPhone", "");
            spf.edit().putString(key, value).commit();
            spf.edit().remove("cellPhone").commit();
        }
        if (AppManagerUtil.isICInitFileEncript(context)) {
            try {
                value = JQEncrypt.decrypt(value);
            } catch (Exception e) {
            }
        }
        return value;
    }

    /**
     * Written to the unclear file, so it survives wipes. getRealDeviceID overwrites it with
     * "android_pad" or "android_phone" on every call.
     */
    public void setDeviceType(String deviceType) {
        if (context == null) {
            return;
        }
        if (AppManagerUtil.isICInitFileEncript(context)) {
            try {
                deviceType = JQEncrypt.encrypt(deviceType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String key = MD5Util.MD5(JQEncrypt.encrypt("DeviceType"));
        context.getSharedPreferences(ICOLLEAGUE2_UNCLEAR_CACHE_JQ, Context.MODE_PRIVATE).edit()
                .putString(key, deviceType).commit();
    }

    public String getDeviceType() {
        if (context == null) {
            return "";
        }
        String key = MD5Util.MD5(JQEncrypt.encrypt("DeviceType"));
        // The default "0" is used when nothing is stored. With the flag on, that default is also
        // passed to decrypt and is returned as-is if decrypt throws.
        String value = context.getSharedPreferences(ICOLLEAGUE2_UNCLEAR_CACHE_JQ, Context.MODE_PRIVATE).getString(key,
                "0");
        if (AppManagerUtil.isICInitFileEncript(context)) {
            try {
                value = JQEncrypt.decrypt(value);
            } catch (Exception e) {
            }
        }
        return value;
    }

    /**
     * Same encode-then-store path as the other user fields, under the hashed name "ic_user_type".
     */
    public void setUserType(String mUserType) {
        if (context == null) {
            return;
        }
        if (AppManagerUtil.isICInitFileEncript(context)) {
            try {
                mUserType = JQEncrypt.encrypt(mUserType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String key = MD5Util.MD5(JQEncrypt.encrypt("ic_user_type"));
        context.getSharedPreferences(ICOLLEAGUE2_CACHE_JQ, Context.MODE_PRIVATE).edit().putString(key, mUserType)
                .commit();
    }

    public String getUserType() {
        if (context == null) {
            return "";
        }
        String key = MD5Util.MD5(JQEncrypt.encrypt("ic_user_type"));
        // There is no plain-key migration here: a missing entry yields "" (then offered to decrypt
        // when the flag is on).
        String mUserType = context.getSharedPreferences(ICOLLEAGUE2_CACHE_JQ, Context.MODE_PRIVATE).getString(key, "");
        if (AppManagerUtil.isICInitFileEncript(context)) {
            try {
                mUserType = JQEncrypt.decrypt(mUserType);
            } catch (Exception e) {
            }
        }
        return mUserType;
    }

    /**
     * Same encode-then-store path as setUserId, using the name "deptId" for the key.
     */
    public void setDeptId(String deptId) {
        if (context == null) {
            return;
        }
        if (AppManagerUtil.isICInitFileEncript(context)) {
            try {
                deptId = JQEncrypt.encrypt(deptId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String key = MD5Util.MD5(JQEncrypt.encrypt("deptId"));
        context.getSharedPreferences(ICOLLEAGUE2_CACHE_JQ, Context.MODE_PRIVATE).edit()
                .putString(key, deptId).commit();
    }

    public String getDeptId() {
        if (context == null) {
            return "";
        }
        String key = MD5Util.MD5(JQEncrypt.encrypt("deptId"));
        SharedPreferences spf = context.getSharedPreferences(ICOLLEAGUE2_CACHE_JQ, Context.MODE_PRIVATE);
        String value = spf.getString(key, "");
        // Same migration pattern as getUserName, using the plain key "deptId".
        if (TextUtils.isEmpty(value)) {
            value = spf.getString("deptId", "");
            spf.edit().putString(key, value).commit();
            spf.edit().remove("deptId").commit();
        }
        if (AppManagerUtil.isICInitFileEncript(context)) {
            try {
                value = JQEncrypt.decrypt(value);
            } catch (Exception e) {
            }
        }
        return value;
    }
    /**
     * Stored under the hashed name "ic_app_fingerprint_data", with the value encoded when the flag
     * is on.
     */
    public void setFingerprintData(String mFingerprintData) {
        if (context == null) {
            return;
        }
        if (AppManagerUtil.isICInitFileEncript(context)) {
            try {
                mFingerprintData = JQEncrypt.encrypt(mFingerprintData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String key = MD5Util.MD5(JQEncrypt.encrypt("ic_app_fingerprint_data"));
        context.getSharedPreferences(ICOLLEAGUE2_CACHE_JQ, Context.MODE_PRIVATE).edit().putString(key, mFingerprintData)
                .commit();
    }

    public String getFingerprintData() {
        if (context == null) {
            // Returns "1234" both before init and when no value is stored. getFingerprintIV uses
            // the same default.
            return "1234";
        }
        String key = MD5Util.MD5(JQEncrypt.encrypt("ic_app_fingerprint_data"));
        String mFingerprintData = context.getSharedPreferences(ICOLLEAGUE2_CACHE_JQ, Context.MODE_PRIVATE).getString
                (key,
                "1234");
        if (AppManagerUtil.isICInitFileEncript(context)) {
            try {
                mFingerprintData = JQEncrypt.decrypt(mFingerprintData);
            } catch (Exception e) {
            }
        }
        return mFingerprintData;
    }

    public void setFingerprintIV(String mFingerprintIV) {
        if (context == null) {
            return;
        }
        if (AppManagerUtil.isICInitFileEncript(context)) {
            try {
                mFingerprintIV = JQEncrypt.encrypt(mFingerprintIV);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String key = MD5Util.MD5(JQEncrypt.encrypt("ic_app_fingerprint_IV"));
        context.getSharedPreferences(ICOLLEAGUE2_CACHE_JQ, Context.MODE_PRIVATE).edit().putString(key, mFingerprintIV)
                .commit();
    }

    /**
     * Mirrors getFingerprintData. The stored default "1234" is offered to decrypt when the flag is
     * on and is returned unchanged if that throws.
     */
    public String getFingerprintIV() {
        if (context == null) {
            return "1234";
        }
        String key = MD5Util.MD5(JQEncrypt.encrypt("ic_app_fingerprint_IV"));
        String mFingerprintIV = context.getSharedPreferences(ICOLLEAGUE2_CACHE_JQ, Context.MODE_PRIVATE).getString(key,
                "1234");
        if (AppManagerUtil.isICInitFileEncript(context)) {
            try {
                mFingerprintIV = JQEncrypt.decrypt(mFingerprintIV);
            } catch (Exception e) {
            }
        }
        return mFingerprintIV;
    }

    /**
     * Same encode-then-store path as the other string fields, under the hashed name
     * "ic_h5_from_action_code".
     */
    public void setICH5FromActionCode( String mICH5FromActionCode) {
        if (context == null) {
            return;
        }
        if(AppManagerUtil.isICInitFileEncript(context)){
            try{
                mICH5FromActionCode= JQEncrypt.encrypt(mICH5FromActionCode);
            } catch(Exception e){
                e.printStackTrace();
            }
        }
        String key = MD5Util.MD5(JQEncrypt.encrypt("ic_h5_from_action_code"));
        context.getSharedPreferences(ICOLLEAGUE2_CACHE_JQ, Context.MODE_PRIVATE).edit().putString(key, mICH5FromActionCode).commit();
    }

    /**
     * Returns "" when nothing is stored. An empty catch swallows decrypt failures, as in the other
     * getters.
     */
    public String getICH5FromActionCode(){
        if (context == null) {
            return "";
        }
        String key = MD5Util.MD5(JQEncrypt.encrypt("ic_h5_from_action_code"));
        String mICH5FromActionCode = context.getSharedPreferences(ICOLLEAGUE2_CACHE_JQ, Context.MODE_PRIVATE).getString (key,"");
        if(AppManagerUtil.isICInitFileEncript(context)){
            try{
                mICH5FromActionCode = JQEncrypt.decrypt(mICH5FromActionCode);
            } catch (Exception e) {}

        }
        return mICH5FromActionCode;
    }

    public String getAppList() {
        if (context == null) {
            return "";
        }
        // The key includes the current user id, read through getInstance().getUserId(), which is
        // this same object. Each user therefore has a separate list, and that read can itself
        // perform getUserId's migration writes.
        String key = MD5Util.MD5(JQEncrypt.encrypt("applist_" + CacheUtil.getInstance().getUserId()));
        String mAppList = context.getSharedPreferences(ICOLLEAGUE2_CACHE_JQ, Context.MODE_PRIVATE).getString(key, "");
        if (AppManagerUtil.isICInitFileEncript(context)) {
            try {
                mAppList = JQEncrypt.decrypt(mAppList);
            } catch (Exception e) {
            }
        }
        return mAppList;
    }

    /**
     * Encodes the list when the flag is on. Its key is built from the user id at the moment of the
     * call, so call setUserId first.
     */
    public void setAppList(String mAppList) {
        if (context == null) {
            return;
        }
        if (AppManagerUtil.isICInitFileEncript(context)) {
            try {
                mAppList = JQEncrypt.encrypt(mAppList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String key = MD5Util.MD5(JQEncrypt.encrypt("applist_" + CacheUtil.getInstance().getUserId()));
        context.getSharedPreferences(ICOLLEAGUE2_CACHE_JQ, Context.MODE_PRIVATE).edit().putString(key, mAppList)
                .commit();
    }

    /**
     * Keyed per user like setAppList, but the value is stored exactly as given without JQEncrypt
     * encoding. getAttentionAppList returns it unchanged.
     */
    public void setAttentionAppList(String mAttentionAppList) {
        if (context == null) {
            return;
        }
        String key = MD5Util.MD5(JQEncrypt.encrypt("attention_applist_" + CacheUtil.getInstance().getUserId()));
        context.getSharedPreferences(ICOLLEAGUE2_CACHE_JQ, Context.MODE_PRIVATE).edit()
                .putString(key, mAttentionAppList).commit();
    }

    public String getAttentionAppList() {
        if (context == null) {
            return "";
        }
        String key = MD5Util.MD5(JQEncrypt.encrypt("attention_applist_" + CacheUtil.getInstance().getUserId()));
        return context.getSharedPreferences(ICOLLEAGUE2_CACHE_JQ, Context.MODE_PRIVATE).getString(key, "");
    }

    public void setPwd(String pwd) {
        // Stores nothing unless ServerConfig.getInstance().isSavePwd() is true, so with that
        // setting off this call has no effect.
        if (ServerConfig.getInstance().isSavePwd()) {
            if (context == null) {
                return;
            }
            if (AppManagerUtil.isICInitFileEncript(context)) {
                try {
                    pwd = JQEncrypt.encrypt(pwd);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            String key = MD5Util.MD5(JQEncrypt.encrypt("password"));
            context.getSharedPreferences(ICOLLEAGUE2_CACHE_JQ, Context.MODE_PRIVATE).edit().putString(key, pwd)
                    .commit();

        }
    }

    public String getPwd() {
        try {
            // Returns "" whenever the password-saving setting is off, even if a value was stored
            // while it was on.
            if (ServerConfig.getInstance().isSavePwd()) {
                if (context == null) {
                    return "";
                }
                String key = MD5Util.MD5(JQEncrypt.encrypt("password"));
                SharedPreferences spf = context.getSharedPreferences(ICOLLEAGUE2_CACHE_JQ, Context.MODE_PRIVATE);
                String pwd = spf.getString(key, "");

                // Same migration as the other fields, using the old plain key "password". The
                // moved value is kept in pwd so it is decoded below.
                if (TextUtils.isEmpty(pwd)) {
                    String oldPwd = spf.getString("password", "");
                    spf.edit().putString(key, oldPwd).commit();
                    spf.edit().remove("password").commit();
                    pwd = oldPwd;
                }
                if (AppManagerUtil.isICInitFileEncript(context)) {
                    try {
                        pwd = JQEncrypt.decrypt(pwd);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                return pwd;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return "";
    }


    public String getToken() {

        // Before init this returns "", which isLogin reports as logged out.
        if (context == null) {
            return "";
        }
        String key = MD5Util.MD5(JQEncrypt.encrypt("token"));
        SharedPreferences spf = context.getSharedPreferences(ICOLLEAGUE2_CACHE_JQ, Context.MODE_PRIVATE);

        String token = spf.getString(key, "");
        // When the hashed entry is empty, the plain "token" entry is moved over. Because
        // clearToken writes "", this lookup and its commits also run after every logout.
        if (TextUtils.isEmpty(token)) {
            String oldToken = spf.getString("token", "");
            spf.edit().putString(key, oldToken).commit();
            spf.edit().remove("token").commit();
            token = oldToken;
        }
        if (AppManagerUtil.isICInitFileEncript(context)) {
            try {
                token = JQEncrypt.decrypt(token);
            } catch (Exception e) {
            }

        }
        return token;
    }

    /**
     * Encodes the token when the flag is on and stores it under the hashed name "token". getToken
     * and isLogin read it back.
     */
    public void setToken(String token) {
        if (context == null) {
            return;
        }
        if (AppManagerUtil.isICInitFileEncript(context)) {
            try {
                token = JQEncrypt.encrypt(token);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String key = MD5Util.MD5(JQEncrypt.encrypt("token"));
        context.getSharedPreferences(ICOLLEAGUE2_CACHE_JQ, Context.MODE_PRIVATE).edit().putString(key, token)
                .commit();
    }

    /**
     * 清除Token
     */
    public void clearToken() {
        // Writes "" under the hashed key rather than removing it, so isLogin becomes false unless
        // an old plain "token" entry still exists for getToken to migrate.
        if (context == null) {
            return;
        }
        SharedPreferences spf = context.getSharedPreferences(ICOLLEAGUE2_CACHE_JQ, Context.MODE_PRIVATE);
        String key = MD5Util.MD5(JQEncrypt.encrypt("token"));
        spf.edit().putString(key, "").commit();
    }

    /**
     * Kept in the unclear file, so the push token survives clearData and cleanSharedPreference.
     */
    public String getPushToken() {
        if (context == null) {
            return "";
        }
        String key = MD5Util.MD5(JQEncrypt.encrypt("ic_push_token"));
        String mPushToken = context.getSharedPreferences(ICOLLEAGUE2_UNCLEAR_CACHE_JQ, Context.MODE_PRIVATE).getString
                (key, "");
        if (AppManagerUtil.isICInitFileEncript(context)) {
            try {
                mPushToken = JQEncrypt.decrypt(mPushToken);
            } catch (Exception e) {
            }
        }
        return mPushToken;
    }

    /**
     * Written to the unclear file with the same key derivation the getter uses. The value is
     * encoded when the flag is on.
     */
    public void setPushToken(String mPushToken) {
        if (context == null) {
            return;
        }
        if (AppManagerUtil.isICInitFileEncript(context)) {
            try {
                mPushToken = JQEncrypt.encrypt(mPushToken);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String key = MD5Util.MD5(JQEncrypt.encrypt("ic_push_token"));
        context.getSharedPreferences(ICOLLEAGUE2_UNCLEAR_CACHE_JQ, Context.MODE_PRIVATE).edit()
                .putString(key, mPushToken).commit();
    }

    /**
     * Logged in means getToken returns non-empty text after migration and decoding. Each call can
     * therefore trigger getToken's commits.
     */
    public boolean isLogin() {
        return !TextUtils.isEmpty(getToken());
    }

    /**
     * Returns false before init and when the flag has never been set.
     */
    public boolean isNetWorkAvailable() {
        if (context == null) {
            return false;
        }
        String key = MD5Util.MD5(JQEncrypt.encrypt("is_network_available"));
        return context.getSharedPreferences(ICOLLEAGUE2_CACHE_JQ, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    /**
     * Stored as a boolean under a hashed key. Booleans are never run through JQEncrypt.
     */
    public void setNetWorkAvailable(boolean isNetWorkAvailable) {
        if (context == null) {
            return;
        }
        String key = MD5Util.MD5(JQEncrypt.encrypt("is_network_available"));
        context.getSharedPreferences(ICOLLEAGUE2_CACHE_JQ, Context.MODE_PRIVATE).edit()
                .putBoolean(key, isNetWorkAvailable).commit();
    }

    /**
     * There is no context check, so calling this or isCountDown before init throws a
     * NullPointerException. isCountDown defaults to false.
     */
    public void setCountDown(boolean isCountDown) {
        String key = MD5Util.MD5(JQEncrypt.encrypt("count_down"));
        context.getSharedPreferences(ICOLLEAGUE2_CACHE_JQ, Context.MODE_PRIVATE).edit()
                .putBoolean(key, isCountDown).commit();
    }

    public boolean isCountDown() {
        String key = MD5Util.MD5(JQEncrypt.encrypt("count_down"));
        return context.getSharedPreferences(ICOLLEAGUE2_CACHE_JQ, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    /**
     * Kept in the unclear file and defaults to true, so the setting survives wipes and is on until
     * it is turned off.
     */
    public boolean getSpeakerPhoneOn() {
        String key = MD5Util.MD5(JQEncrypt.encrypt("ic_speaker_phone_on"));
        return context.getSharedPreferences(ICOLLEAGUE2_UNCLEAR_CACHE_JQ, Context.MODE_PRIVATE).getBoolean(key, true);
    }

    public void setSpeakerPhoneOn(boolean speakerPhoneOn) {
        String key = MD5Util.MD5(JQEncrypt.encrypt("ic_speaker_phone_on"));
        context.getSharedPreferences(ICOLLEAGUE2_UNCLEAR_CACHE_JQ, Context.MODE_PRIVATE).edit()
                .putBoolean(key, speakerPhoneOn).commit();
    }

    /**
     * The value is stored without encoding under the hashed name "spx". getLasgSpx returns ""
     * until a value is set.
     */
    public void saveLastSpx(String spx) {
        String key = MD5Util.MD5(JQEncrypt.encrypt("spx"));
        context.getSharedPreferences(ICOLLEAGUE2_CACHE_JQ, Context.MODE_PRIVATE).edit().putString(key, spx).commit();
    }

    public String getLasgSpx() {
        String key = MD5Util.MD5(JQEncrypt.encrypt("spx"));
        return context.getSharedPreferences(ICOLLEAGUE2_CACHE_JQ, Context.MODE_PRIVATE).getString(key, "");
    }

    /**
     * Unlike most setters, encrypt is not wrapped in try/catch here. An exception from
     * JQEncrypt.encrypt reaches the caller, and nothing is written.
     */
    public void savePicName(String name) {
        SharedPreferences spf = context.getSharedPreferences(ICOLLEAGUE2_CACHE_JQ, Context.MODE_PRIVATE);
        if (AppManagerUtil.isICInitFileEncript(context)) {
            name = JQEncrypt.encrypt(name);
        }
        String key = MD5Util.MD5(JQEncrypt.encrypt("picName"));
        spf.edit().putString(key, name).commit();
    }

    public String getPicName() {
        String key = MD5Util.MD5(JQEncrypt.encrypt("picName"));
        String name = context.getSharedPreferences(ICOLLEAGUE2_CACHE_JQ, Context.MODE_PRIVATE).getString(key, "");
        if (AppManagerUtil.isICInitFileEncript(context)) {
            try {
                name = JQEncrypt.decrypt(name);
            } catch (Exception e) {
            }
        }
        return name;
    }

    /**
     * An encryption failure is swallowed without printing, and the unencoded name is stored
     * instead.
     */
    public void saveVideoFileName(String name) {
        SharedPreferences spf = context.getSharedPreferences(ICOLLEAGUE2_CACHE_JQ, Context.MODE_PRIVATE);
        if (AppManagerUtil.isICInitFileEncript(context)) {
            try {
                name = JQEncrypt.encrypt(name);
            } catch (Exception e) {
            }
        }
        String key = MD5Util.MD5(JQEncrypt.encrypt("video_file_name"));
        spf.edit().putString(key, name).commit();
    }

    /**
     * Returns "" when no name is stored, or the raw text when decrypt throws.
     */
    public String getVideoFileName() {
        String key = MD5Util.MD5(JQEncrypt.encrypt("video_file_name"));
        String name = context.getSharedPreferences(ICOLLEAGUE2_CACHE_JQ, Context.MODE_PRIVATE).getString(key, "");
        if (AppManagerUtil.isICInitFileEncript(context)) {
            try {
                name = JQEncrypt.decrypt(name);
            } catch (Exception e) {
            }
        }
        return name;
    }

    /**
     * Returns false before init and when the flag has never been set.
     */
    public boolean isVoiceTooShort() {
        if (context == null) {
            return false;
        }
        String key = MD5Util.MD5(JQEncrypt.encrypt("is_voice_too_short"));
        return context.getSharedPreferences(ICOLLEAGUE2_CACHE_JQ, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    public void setVoiceTooShort(boolean isVoiceTooShort) {
        if (context == null) {
            return;
        }
        String key = MD5Util.MD5(JQEncrypt.encrypt("is_voice_too_short"));
        context.getSharedPreferences(ICOLLEAGUE2_CACHE_JQ, Context.MODE_PRIVATE).edit().putBoolean(key, isVoiceTooShort)
                .commit();
    }

    /**
     * 设置字体大小
     *
     * @param name 名字，非明文
     * @param size 字体大小
     */
    public void setTextSize(String name, float size) {
        // The name is joined to "text_size_" as given before hashing, so each name gets its own
        // stored size.
        String key = MD5Util.MD5(JQEncrypt.encrypt("text_size_" + name));
        context.getSharedPreferences(ICOLLEAGUE2_CACHE_JQ, Context.MODE_PRIVATE).edit().putFloat(key, size).commit();
    }

    /**
     * 获取字体大小
     *
     * @param name 名字，非明文
     * @return 字体大小
     */
    public float getTextSize(String name) {
        String key = MD5Util.MD5(JQEncrypt.encrypt("text_size_" + name));
        // Returns 16 when no size has been saved for this name. Throws before init because the
        // context is not checked.
        return context.getSharedPreferences(ICOLLEAGUE2_CACHE_JQ, Context.MODE_PRIVATE).getFloat(key, 16f);
    }

    /**
     * 设置是否第一次使用（按版本号区分）
     *
     * @param isFirstUse true 是第一次进入APP false 不是第一次进入
     */
    public void setIsFirstUse(boolean isFirstUse) {
        // The key includes the version name from PackageUtils.getVersionName. After a version
        // change the lookup misses and getIsFirstUse returns true again until this is called. The
        // entry lives in the unclear file, so a data wipe keeps it.
        String key = MD5Util.MD5(JQEncrypt.encrypt("is_first_use_" + PackageUtils.getVersionName(context)));
        context.getSharedPreferences(ICOLLEAGUE2_UNCLEAR_CACHE_JQ, Context.MODE_PRIVATE).edit()
                .putBoolean(key, isFirstUse).commit();
    }


    /**
     * 获取是否第一次使用
     *
     * @return true 是第一次进入APP false 不是第一次进入
     */
    public boolean getIsFirstUse() {
        // Must build the same versioned key as setIsFirstUse. Returns true when no entry exists
        // for the current version.
        String key = MD5Util.MD5(JQEncrypt.encrypt("is_first_use_" + PackageUtils.getVersionName(context)));
        return context.getSharedPreferences(ICOLLEAGUE2_UNCLEAR_CACHE_JQ, Context.MODE_PRIVATE).getBoolean(key, true);
    }

    /**
     * Plain, unhashed key made from "mine_push_state_" plus the name. getPushState returns false
     * for a name never saved.
     */
    public void savePushState(String name, boolean isGetPush) {
        context.getSharedPreferences(ICOLLEAGUE2_CACHE_JQ, Context.MODE_PRIVATE).edit()
                .putBoolean("mine_push_state_" + name, isGetPush).commit();
    }

    public boolean getPushState(String name) {
        return context.getSharedPreferences(ICOLLEAGUE2_CACHE_JQ, Context.MODE_PRIVATE).getBoolean
                ("mine_push_state_" + name, false);
    }


    /**
     * The unread counters below use plain keys and default to 0. None of them checks the context.
     */
    public void setTopItemUnReadCount(int count) {
        context.getSharedPreferences(ICOLLEAGUE2_CACHE_JQ, Context.MODE_PRIVATE).edit()
                .putInt("TOP_ITEM_UNREAD_COUNT", count).commit();
    }

    public int getTopItemUnReadCount() {
        return context.getSharedPreferences(ICOLLEAGUE2_CACHE_JQ, Context.MODE_PRIVATE).getInt("TOP_ITEM_UNREAD_COUNT"
                , 0);
    }

    public void setTodoCount(int count) {
        context.getSharedPreferences(ICOLLEAGUE2_CACHE_JQ, Context.MODE_PRIVATE).edit().putInt("TODO_COUNT", count)
                .commit();
    }

    public int getTodoCount() {
        return context.getSharedPreferences(ICOLLEAGUE2_CACHE_JQ, Context.MODE_PRIVATE).getInt("TODO_COUNT", 0);
    }

    public void setMailUnread(int count) {
        context.getSharedPreferences(ICOLLEAGUE2_CACHE_JQ, Context.MODE_PRIVATE).edit().putInt("MAIL_UNREAD", count)
                .commit();
    }

    public int getMailUnread() {
        return context.getSharedPreferences(ICOLLEAGUE2_CACHE_JQ, Context.MODE_PRIVATE).getInt("MAIL_UNREAD", 0);
    }


    /**
     * The URL is stored in plain text under a plain key. getTodoUrl returns "" until it is set.
     */
    public void setTodoUrl(String todoUrl) {
        context.getSharedPreferences(ICOLLEAGUE2_CACHE_JQ, Context.MODE_PRIVATE).edit()
                .putString("TODO_URL", todoUrl).commit();
    }

    public String getTodoUrl() {
        return context.getSharedPreferences(ICOLLEAGUE2_CACHE_JQ, Context.MODE_PRIVATE).getString("TODO_URL", "");
    }

    // 是否开启声音提醒
    public void setSound(String isOpenSound) {
        // The value is stored as given under a hashed key, with no JQEncrypt encoding.
        String key = MD5Util.MD5(JQEncrypt.encrypt("isOpenSound"));
        context.getSharedPreferences(ICOLLEAGUE2_CACHE_JQ, Context.MODE_PRIVATE).edit().putString(key, isOpenSound)
                .commit();
    }

    public String getSound() {
        String key = MD5Util.MD5(JQEncrypt.encrypt("isOpenSound"));
        SharedPreferences spf = context.getSharedPreferences(ICOLLEAGUE2_CACHE_JQ, Context.MODE_PRIVATE);
        // Returns "1" when no entry exists. The move from the plain "isOpenSound" key runs only
        // when an empty string is stored under the hashed key, and it may leave "" in place.
        String value = spf.getString(key, "1");
        if (TextUtils.isEmpty(value)) {
            value = spf.getString("isOpenSound", "");
            spf.edit().putString(key, value).commit();
            spf.edit().remove("isOpenSound").commit();
        }
        return value;
    }

    // 是否开启振动提醒
    public void setVibration(String isOpenVibration) {
        String key = MD5Util.MD5(JQEncrypt.encrypt("isOpenVibration"));
        context.getSharedPreferences(ICOLLEAGUE2_CACHE_JQ, Context.MODE_PRIVATE).edit()
                .putString(key, isOpenVibration).commit();
    }

    public String getVibration() {
        String key = MD5Util.MD5(JQEncrypt.encrypt("isOpenVibration"));
        SharedPreferences spf = context.getSharedPreferences(ICOLLEAGUE2_CACHE_JQ, Context.MODE_PRIVATE);
        // Same rule as getSound: default "1", with a plain-key move only when "" is stored.
        String value = spf.getString(key, "1");
        if (TextUtils.isEmpty(value)) {
            value = spf.getString("isOpenVibration", "");
            spf.edit().putString(key, value).commit();
            spf.edit().remove("isOpenVibration").commit();
        }
        return value;
    }

    /**
     * Hashed key, boolean value, default false. There is no context check.
     */
    public boolean getAppMsgChatRoomRedDot() {
        String key = MD5Util.MD5(JQEncrypt.encrypt("app_msg_chat_room_red_dot"));
        return context.getSharedPreferences(ICOLLEAGUE2_CACHE_JQ, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    public void setAppMsgChatRoomRedDot(boolean isShow) {
        String key = MD5Util.MD5(JQEncrypt.encrypt("app_msg_chat_room_red_dot"));
        context.getSharedPreferences(ICOLLEAGUE2_CACHE_JQ, Context.MODE_PRIVATE).edit().putBoolean(key, isShow)
                .commit();
    }

    /**
     * 设置未读消息数
     *
     * @param isReadMessage
     */
    public void setMessageUnReadCount(String isReadMessage) {
        // The count is kept as a string. getMessageUnReadCount returns "" when nothing is stored
        // or before init.
        if (context == null) {
            return;
        }
        String key = MD5Util.MD5(JQEncrypt.encrypt("message_unread_count"));
        context.getSharedPreferences(ICOLLEAGUE2_CACHE_JQ, Context.MODE_PRIVATE).edit()
                .putString(key, isReadMessage).commit();
    }

    /**
     * 获取未读消息数
     * @return
     */
    public String getMessageUnReadCount() {
        if (context == null) {
            return "";
        }
        String key = MD5Util.MD5(JQEncrypt.encrypt("message_unread_count"));
        return context.getSharedPreferences(ICOLLEAGUE2_CACHE_JQ, Context.MODE_PRIVATE).getString(key, "");
    }

    /**
     * An encryption failure is printed and the unencoded path is stored. getCameraPhotoPath then
     * returns it as read if decrypt throws.
     */
    public void setCameraPhotoPath(String path) {
        SharedPreferences spf = context.getSharedPreferences(ICOLLEAGUE2_CACHE_JQ, Context.MODE_PRIVATE);
        if (AppManagerUtil.isICInitFileEncript(context)) {
            try {
                path = JQEncrypt.encrypt(path);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String key = MD5Util.MD5(JQEncrypt.encrypt("camera_photo_path"));
        spf.edit().putString(key, path).commit();
    }

    public String getCameraPhotoPath() {
        String key = MD5Util.MD5(JQEncrypt.encrypt("camera_photo_path"));
        String path = context.getSharedPreferences(ICOLLEAGUE2_CACHE_JQ, Context.MODE_PRIVATE).getString(key, "");
        if (AppManagerUtil.isICInitFileEncript(context)) {
            try {
                path = JQEncrypt.decrypt(path);
            } catch (Exception e) {
            }
        }
        return path;
    }

    /**
     * Writes the same entry saveAppData would for the same key. getAppData and getValueByKey can
     * therefore read each other's values.
     */
    public void setValueByKey(String key, String value) {
        if(context == null){
            return;
        }
        if(AppManagerUtil.isICInitFileEncript(context)) {
            try {
                value = JQEncrypt.encrypt(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        key =  MD5Util.MD5(JQEncrypt.encrypt(key));
        context.getSharedPreferences(ICOLLEAGUE2_CACHE_JQ, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    public String getValueByKey(String key){
        if(context == null){
            return "";
        }
        // Must derive the key exactly as setValueByKey and saveAppData do.
        key =  MD5Util.MD5(JQEncrypt.encrypt(key));
        String value =context.getSharedPreferences(ICOLLEAGUE2_CACHE_JQ, Context.MODE_PRIVATE).getString(key, "");
        if(AppManagerUtil.isICInitFileEncript(context)){
            try {
                value = JQEncrypt.decrypt(value);
            } catch (Exception e) {
            }
        }
        return value;
    }


    /**
     * One long per chat room id, under the hashed form of "last_delete_time_" plus the id.
     */
    public void setLastChatRoomOperateTime(String chatRoomUserId, long time){
        if (context == null) {
            return;
        }
        String key = MD5Util.MD5(JQEncrypt.encrypt("last_delete_time_"+chatRoomUserId));
        context.getSharedPreferences(ICOLLEAGUE2_CACHE_JQ, Context.MODE_PRIVATE).edit().putLong(key,time).commit();
    }

    public long getLastChatRoomOperateTime(String chatRoomUserId){
        if (context == null) {
            return 0;
        }
        String key = MD5Util.MD5(JQEncrypt.encrypt("last_delete_time_"+chatRoomUserId));
        SharedPreferences spf = context.getSharedPreferences(ICOLLEAGUE2_CACHE_JQ, Context.MODE_PRIVATE);
        long lastTime = spf.getLong(key, 0);
        // Zero means "not found" here, so a genuinely stored 0 also triggers the plain-key lookup.
        // That lookup writes 0 back under the hashed key when no plain entry exists.
        if(lastTime == 0){
            //为了防止防止出现明文的情况
            long value = spf.getLong("last_delete_time_"+chatRoomUserId, 0);
            spf.edit().putLong(key, value).commit();
            spf.edit().remove("last_delete_time_"+chatRoomUserId).commit();
            lastTime = value;
        }
        return lastTime;
    }

    /**
     * 设置最后一次启动APP的时间
     * @param time 时间戳（时间毫秒数）
     */
    public void setLastLaunchTime(long time){
        // Stores the launch time as a long under a hashed key. Before init the call does nothing.
        if (context == null) {
            return;
        }
        String key = MD5Util.MD5(JQEncrypt.encrypt("ic_last_launch_time"));
        context.getSharedPreferences(ICOLLEAGUE2_CACHE_JQ, Context.MODE_PRIVATE).edit().putLong(key,time).commit();
    }

    /**
     * 获取最后一次启动APP的时间
     * @return 时间戳（时间毫秒数）
     */
    public long getLastLaunchTime(){
        // Returns 0 before init and when no time has been saved, so callers cannot tell those
        // cases apart.
        if (context == null) {
            return 0;
        }
        String key = MD5Util.MD5(JQEncrypt.encrypt("ic_last_launch_time"));
        return context.getSharedPreferences(ICOLLEAGUE2_CACHE_JQ, Context.MODE_PRIVATE).getLong(key, 0);
    }

    public void clearData() {
        if (context == null) {
            return;
        }
        // Empties only the main file. Entries in the unclear file, such as the push token and the
        // device type, remain.
        context.getSharedPreferences(ICOLLEAGUE2_CACHE_JQ, Context.MODE_PRIVATE).edit().clear().commit();
    }

    /**
     * 清除APP所有数据
     *
     * @param context
     */
    public static void cleanApplicationData(Context context) {
        //1.SharePreference
        context.getSharedPreferences(ICOLLEAGUE2_CACHE_JQ, Context.MODE_PRIVATE).edit().clear().commit();
        //2.清除内部缓存文件
        cleanInternalCache(context);
        //3.清除外部缓存
        cleanExternalCache(context);
        //4.清除数据库
        cleanDatabases(context);
        //5.清除配置
        cleanSharedPreference(context);
        //6.清除files文件夹中的数据
        cleanFiles(context);
    }

    /**
     * 清除内部缓存
     * <p>
     * /data/data/pkg/cache
     *
     * @param context
     */
    public static void cleanInternalCache(Context context) {
        // Hands the app's internal cache directory to FileUtil.deleteFilesByDirectory.
        File file = context.getCacheDir();
        FileUtil.deleteFilesByDirectory(file);
    }

    /**
     * 清除外部缓存（仅在外部存储已挂载时）
     *
     * @param context
     */
    public static void cleanExternalCache(Context context) {
        // External cache is cleared only when the storage state equals MEDIA_MOUNTED. Otherwise it
        // is left untouched.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            FileUtil.deleteFilesByDirectory(context.getExternalCacheDir());
        }
    }

    /**
     * 清除files文件夹
     * /data/data/pkg/files
     * @param context
     */
    public static void cleanFiles(Context context) {
        // Hands the app's internal files directory to FileUtil.deleteFilesByDirectory.
        FileUtil.deleteFilesByDirectory(context.getFilesDir());
    }


    /**
     * 清除数据库文件
     * /data/data/pkg/databases
     * @param context
     */
    public static void cleanDatabases(Context context) {
        // The path is built from the fixed "/data/data/" root plus the package name, not from a
        // Context directory call.
        File file = new File("/data/data/"
                + context.getPackageName() + "/databases");
        if(file.exists() && file.isDirectory()) {
            File[] files = file.listFiles();
            //先删除文件
            for (File file1 : files) {
                // File.delete removes files and only empty subdirectories. Its result is ignored,
                // so a failed delete goes unnoticed.
                file1.delete();
            }
        }
    }

    /**
     * 清除SharedPreferences文件夹（保留不清除的缓存文件）
     * /data/data/pkg/shared_prefs/xxxx.xml
     *
     * @param context
     */
    public static void cleanSharedPreference(Context context) {
        // Uses the same fixed "/data/data/" root as cleanDatabases, this time for the shared_prefs
        // directory.
        File file = new File("/data/data/"
                + context.getPackageName() + "/shared_prefs");
        if(file.exists() && file.isDirectory()) {
            File[] files = file.listFiles();
            for (File file1 : files) {
                // The suffix match is the only guard keeping the unclear file. Every other
                // preferences XML, including the main cache file, is deleted from disk.
                if (!file1.getAbsolutePath().endsWith(ICOLLEAGUE2_UNCLEAR_CACHE_JQ + ".xml")) {
                    file1.delete();
                }
            }

        }

    }

    /**
     * 获取设备ID
     *
     * @param context
     * @return
     */
    public String getDeviceID(Context context) {

        // For a package named "com.example.app" the result is "#com.example.app#" followed by
        // StringUtil.getMD5Str of the raw id. Each call also rewrites the stored device type
        // through getRealDeviceID.
        return "#" + context.getPackageName() + "#" + StringUtil.getMD5Str(getRealDeviceID(context));
    }


    /**
     * 取到实际的设备id
     *
     * @param context
     * @return
     */
    public String getRealDeviceID(Context context) {
        String strDeviceID = "";
        // The device type is written before any permission check, so it is updated even when no
        // hardware id can be read.
        if (PackageUtils.isPad(context))
            setDeviceType("android_pad");
        else
            setDeviceType("android_phone");
        // Checks whether this package holds READ_PHONE_STATE. Without that permission the hardware
        // lookups below are skipped and strDeviceID stays "", which forces the fallback id.
        boolean flag = context.getPackageManager().checkPermission(Manifest.permission.READ_PHONE_STATE,
                context.getPackageName()) == PackageManager.PERMISSION_GRANTED;

        if (flag) {
            if (PackageUtils.isPad(context)) {
                try {
                    // 首先判断Build里有没有serial属性
                    Class<?> c = Class.forName("android.os.Build");
                    Field serial = c.getField("SERIAL");
                    strDeviceID = (String) serial.get(null);
                } catch (Exception e) {
                    strDeviceID = "";
                }
            } else {
                // Phones use TelephonyManager.getDeviceId. This runs only after the permission
                // check above succeeds.
                strDeviceID = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                        .getDeviceId();
            }
        }

        // The fallback id is used when the hardware id is blank or begins with six zeros.
        if (StringUtil.isBlank(strDeviceID) || strDeviceID.startsWith("000000")) {
            // Starts the numeric part with "35". Each following step appends the length modulo 10
            // of one Build field. For example, a BOARD of "msm8996" (7 characters) adds 7, and a
            // BRAND of "google" (6 characters) adds 6, so the string begins "3576".
            String m_szLongId = "35";

            m_szLongId = m_szLongId + Build.BOARD.length() % 10 + Build.BRAND.length() % 10;

            m_szLongId = m_szLongId + Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10;

            m_szLongId = m_szLongId + Build.DISPLAY.length() % 10 + Build.HOST.length() % 10;

            m_szLongId = m_szLongId + Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10;

            m_szLongId = m_szLongId + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10;

            m_szLongId = m_szLongId + Build.TAGS.length() % 10 + Build.TYPE.length() % 10;

            m_szLongId = m_szLongId + Build.USER.length() % 10; // 13 digits

            // Settings.Secure.ANDROID_ID is appended after the digit string.
            String m_szAndroidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

            String WLANMAC = CacheUtil.getWifiMacAddress(context);

            String m_szBTMAC = "";
            // On API 17 and lower the Bluetooth adapter comes from
            // BluetoothAdapter.getDefaultAdapter; later versions get it through the
            // BluetoothManager system service. A null adapter leaves the Bluetooth part as "".
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                BluetoothAdapter m_BluetoothAdapter = null; // Local Bluetooth
                // adapter
                m_BluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (m_BluetoothAdapter != null) {
                    m_szBTMAC = m_BluetoothAdapter.getAddress();
                }
            } else {
                BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context
                        .BLUETOOTH_SERVICE);
                BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
                if (bluetoothAdapter != null) {
                    m_szBTMAC = bluetoothAdapter.getAddress();
                }
            }
            // Java string concatenation turns any null part into the text "null". The result is
            // always a non-null string, even when the Android id or a MAC is missing.
            strDeviceID = m_szLongId + m_szAndroidID + WLANMAC + m_szBTMAC;
        }

        return strDeviceID;
    }

    /**
     * Below Android M the address comes from WifiInfo; from M onward it is read from the wlan0
     * interface by getMacAddr.
     */
    protected static String getWifiMacAddress(Context ctx) {
        if (ctx == null) {
            return "";
        }
        String result = "";
        // On older versions this asks the WifiManager for the current connection info and reads
        // its MAC address.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            WifiManager wifi = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            result = info.getMacAddress();
        } else {
            result = getMacAddr();
        }
        return result;
    }


    public static String getMacAddr() {
        try {
            // Walks every network interface and uses only the first one named "wlan0", matched
            // without regard to case.
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] macBytes = nif.getHardwareAddress();
                // If wlan0 exists but reports no hardware address, the result is "" rather than
                // the placeholder returned at the end.
                if (macBytes == null) {
                    return "";
                }

                StringBuilder mac = new StringBuilder();
                for (byte b : macBytes) {
                    // %02X formats a negative byte as its unsigned value, so -1 becomes "FF:". Six
                    // bytes produce "XX:XX:XX:XX:XX:XX:" before the trailing colon is removed.
                    mac.append(String.format("%02X:", b));
                }

                // Drops the final colon. The length check covers an empty address array, which
                // would otherwise fail on deleteCharAt(-1).
                if (mac.length() > 0) {
                    mac.deleteCharAt(mac.length() - 1);
                }
                return mac.toString();
            }
        } catch (Exception ex) {
        }
        // This placeholder is returned when no wlan0 interface exists, or when enumerating the
        // interfaces throws.
        return "02:00:00:00:00:00";
    }

}
