/*
 * Maps module data to and from the module table: one method builds ContentValues from a
 * ModuleBean, and the other reads a cursor row by column position into a ModuleVo. The lazily
 * created singleton holds no state.
 */
package com.velnevik.icolleague2.cmp.appstore.service.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import com.velnevik.icolleague2.cmp.appstore.service.bean.ModuleBean;
import com.velnevik.icolleague2.utils.cmp.appstore.ModuleVo;

/**
 * AppModule数据库工厂
 */
public class ModuleFactory {

    private static ModuleFactory mInstance;

    private ModuleFactory() {

    }

    public static synchronized ModuleFactory getInstance() {
        if (null == mInstance) {
            mInstance = new ModuleFactory();
        }
        return mInstance;
    }

    /**
     * 构造AppModuleBean的Values
     *
     * @param moduleBean
     * @return
     */
    public ContentValues buildInsertValues(ModuleBean moduleBean, String appCode) {
        ContentValues values = new ContentValues();
        values.put(ModuleTableConfig.COLUMN_MODULE_ID, moduleBean.id);
        values.put(ModuleTableConfig.COLUMN_MODULE_CODE, moduleBean.code);
        values.put(ModuleTableConfig.COLUMN_MODULE_NAME, moduleBean.name);
        values.put(ModuleTableConfig.COLUMN_MODULE_ICON, moduleBean.ico);
        values.put(ModuleTableConfig.COLUMN_APP_CODE, appCode);
        values.put(ModuleTableConfig.COLUMN_MODULE_ISRECEIVEMSG, moduleBean.isReceiveMsg);
        values.put(ModuleTableConfig.COLUMN_MODULE_STATUS, moduleBean.status);
        values.put(ModuleTableConfig.COLUMN_APP_INSTALLURL, moduleBean.installUrl);
        values.put(ModuleTableConfig.COLUMN_MODUL_DEFULTATTION, moduleBean.isDefaultAttion);
        return values;
    }

    /**
     * Indices 0 to 10 follow the column order of SQL_CREATE. The cursor must select all columns in
     * table order, as queryAppModule does; any other projection would put values into the wrong
     * fields.
     */
    public ModuleVo transformModuleCursorToVo(Cursor cursor) {
        ModuleVo moduleVo = new ModuleVo();
        moduleVo.setId(cursor.getString(0));
        moduleVo.setCode(cursor.getString(1));
        moduleVo.setName(cursor.getString(2));
        moduleVo.setIconUrl(cursor.getString(3));
        moduleVo.setStatus(cursor.getString(4));
        moduleVo.setIsReceiveMsg(cursor.getString(5));
        moduleVo.setAppCode(cursor.getString(6));
        moduleVo.setInstallUrl(cursor.getString(7));
        moduleVo.setIsDefaultAttion(cursor.getString(8));
        moduleVo.setType(cursor.getString(9));
        moduleVo.setVersion(cursor.getString(10));

        return moduleVo;
    }
}
