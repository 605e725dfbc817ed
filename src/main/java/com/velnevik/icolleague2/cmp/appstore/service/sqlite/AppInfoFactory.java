/*
 * Converts app records between their in-memory forms and the SQLite layer. buildAddValues turns an
 * AppBean into ContentValues for a write. The two transform methods read one cursor row, by fixed
 * column positions, into an AppInfoVo. The class holds no state, and one shared instance is handed
 * out by getInstance.
 */
package com.velnevik.icolleague2.cmp.appstore.service.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.velnevik.icolleague2.cmp.appstore.service.bean.AppBean;
import com.velnevik.icolleague2.utils.cmp.appstore.AppInfoVo;

public class AppInfoFactory {

    private static AppInfoFactory instance;

    private AppInfoFactory(){

    }

    /**
     * Creates the shared instance on first use. The method is synchronized so that two threads
     * calling it at the same time still get one object.
     */
    public static synchronized AppInfoFactory getInstance() {
        if (instance == null) {
            instance = new AppInfoFactory();
        }
        return instance;
    }

    /**
     * 创建APP添加SQLite操作的ContentValues
     * @param bean
     * @return
     */
    public ContentValues buildAddValues(AppBean bean) {
        // Text fields that are null or empty are left out of the values rather than stored as
        // empty. On an insert, SQLite then fills those columns with their defaults. On an update,
        // the existing values stay as they were.
        ContentValues cValues = new ContentValues();
        if (!(TextUtils.isEmpty(bean.appCode))) {
            cValues.put("app_code", bean.appCode);
        }

        if (!(TextUtils.isEmpty(bean.name))) {
            cValues.put("app_name", bean.name);
        }

        if (!(TextUtils.isEmpty(bean.appTypeName))) {
            cValues.put("app_type_name", bean.appTypeName);
        }

        // version_code is always written as 1, whatever the bean holds. The bean's version string
        // goes separately into version_name.
        cValues.put("version_code", Integer.valueOf(1));

        if (!(TextUtils.isEmpty(bean.version))) {
            cValues.put("version_name", bean.version);
        }
        if (!(TextUtils.isEmpty(bean.installUrl))) {
            cValues.put("install_url", bean.installUrl);
        }
        if (!(TextUtils.isEmpty(bean.icoUrl))) {
            cValues.put("icon_url", bean.icoUrl);
        }
        // Size, type and the two flags are always written, even when they are zero or false, so
        // these columns are set on every call.
        cValues.put("size", Long.valueOf(bean.size));

        if (!(TextUtils.isEmpty(bean.publishTime))) {
            cValues.put("publish_time", bean.publishTime);
        }
        if (!(TextUtils.isEmpty(bean.moduleId))) {
            cValues.put("module_ID", bean.moduleId);
        }
        if (!(TextUtils.isEmpty(bean.moduleCode))) {
            cValues.put("module_code", bean.moduleCode);
        }
        if (!(TextUtils.isEmpty(bean.moduleIco))) {
            cValues.put("module_icon", bean.moduleIco);
        }
        if (!(TextUtils.isEmpty(bean.moduleName))) {
            cValues.put("module_NAME", bean.moduleName);
        }
        cValues.put("type", Integer.valueOf(bean.appType));
        // The boolean is stored as an integer, 1 for true and 0 for false. is_concerned is always
        // written as 1, so every app added through these values is marked as concerned.
        cValues.put("is_push", Integer.valueOf(bean.isReceiveMsg ? 1 : 0));
        cValues.put("is_concerned", Integer.valueOf(1));

        return cValues;
    }

    /**
     * 将AppInfoCursor转化为AppInfoVo对象
     * @param cursor
     * @return
     */
    public AppInfoVo transformAppInfoCursorToVo(Cursor cursor) {
        // The cursor must already be on a row, and its columns must come in the order this method
        // expects, positions 0 to 17. The query that builds the cursor has to keep the same column
        // order, or fields land in the wrong setters.
        AppInfoVo vo = new AppInfoVo();
        vo.setAppCode(cursor.getString(0));
        vo.setAppName(cursor.getString(1));
        vo.setAppTypeName(cursor.getString(2));
        vo.setVersionCode(cursor.getInt(3));
        vo.setVersionName(cursor.getString(4));
        vo.setInstallUrl(cursor.getString(5));
        vo.setIconUrl(cursor.getString(6));
        vo.setModuleId(cursor.getString(7));
        vo.setModuleCode(cursor.getString(8));
        vo.setModuleName(cursor.getString(9));
        vo.setModuleIco(cursor.getString(10));
        vo.setSize(cursor.getLong(11));
        vo.setPublishTime(cursor.getString(12));
        // The stored integer type is mapped to an enum constant. For example, a stored 3 gives
        // APP_OFF_LINE, and a stored 5 gives APP_INNER.
        int type = cursor.getInt(13);
        switch (type) {
            case 1:
                vo.setType(AppInfoVo.AppType.APP_APK);
                break;
            case 2:
                vo.setType(AppInfoVo.AppType.APP_ON_LINE);
                break;
            case 3:
                vo.setType(AppInfoVo.AppType.APP_OFF_LINE);
                break;
            case 4:
                vo.setType(AppInfoVo.AppType.APP_THIRT);
                break;
            case 5:
                vo.setType(AppInfoVo.AppType.APP_INNER);
                break;
            // Any value outside 1 to 5 skips setType, so the vo keeps whatever type it had when it
            // was constructed.
            default:
                break;
        }
        // A flag column counts as true only when it holds exactly 1. Any other value, such as 2,
        // reads as false.
        vo.setIsPushEnable(cursor.getInt(14) == 1 ? true : false);
        vo.setHasRedDot(cursor.getInt(15) == 1 ? true : false);
        // The latest message id is looked up by the column name message_id rather than by a fixed
        // position. This lets the query place that column anywhere.
        vo.setLatestMsgID(cursor.getString(cursor.getColumnIndex("message_id")));
        vo.setIsConcerned(cursor.getInt(17) == 1 ? true :false);
        return vo;
    }

    /**
     * 将AppInfoCursor转化为AppInfoVo对象
     * @param cursor
     * @return
     */
    public AppInfoVo transformAppInfoByTimeCursorToVo(Cursor cursor) {
        // Reads the same column layout as transformAppInfoCursorToVo. The one difference is that
        // the latest message id is taken from fixed position 16, so the query feeding this method
        // must put message_id there.
        AppInfoVo vo = new AppInfoVo();
        vo.setAppCode(cursor.getString(0));
        vo.setAppName(cursor.getString(1));
        vo.setAppTypeName(cursor.getString(2));
        vo.setVersionCode(cursor.getInt(3));
        vo.setVersionName(cursor.getString(4));
        vo.setInstallUrl(cursor.getString(5));
        vo.setIconUrl(cursor.getString(6));
        vo.setModuleId(cursor.getString(7));
        vo.setModuleCode(cursor.getString(8));
        vo.setModuleName(cursor.getString(9));
        vo.setModuleIco(cursor.getString(10));
        vo.setSize(cursor.getLong(11));
        vo.setPublishTime(cursor.getString(12));
        int type = cursor.getInt(13);
        switch (type) {
            case 1:
                vo.setType(AppInfoVo.AppType.APP_APK);
                break;
            case 2:
                vo.setType(AppInfoVo.AppType.APP_ON_LINE);
                break;
            case 3:
                vo.setType(AppInfoVo.AppType.APP_OFF_LINE);
                break;
            case 4:
                vo.setType(AppInfoVo.AppType.APP_THIRT);
                break;
            case 5:
                vo.setType(AppInfoVo.AppType.APP_INNER);
                break;
            default:
                break;
        }
        vo.setIsPushEnable(cursor.getInt(14) == 1 ? true : false);
        vo.setHasRedDot(cursor.getInt(15) == 1 ? true : false);
        vo.setLatestMsgID(cursor.getString(16));
        vo.setIsConcerned(cursor.getInt(17) == 1 ? true :false);
        return vo;
    }

}
