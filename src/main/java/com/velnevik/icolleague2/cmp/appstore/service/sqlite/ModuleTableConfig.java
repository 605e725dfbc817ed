/*
 * Names the module table and its columns and builds its create statement, which ModuleDBUtil,
 * ModuleFactory and ORMOpenHelper all use.
 */
package com.velnevik.icolleague2.cmp.appstore.service.sqlite;

/**
 * 应用模块表描述
 *
 */
public class ModuleTableConfig {

    public static final String TABLE_NAME = "moduletbl";

    //応用モデルID
    public static final String COLUMN_MODULE_ID = "module_ID";
    //応用モデルコード
    public static final String COLUMN_MODULE_CODE = "module_code";
    //応用モデル名称
    public static final String COLUMN_MODULE_NAME = "module_NAME";
    //応用モデルアイコンURL
    public static final String COLUMN_MODULE_ICON = "module_icon";
    //応用モデルのアクセス権
    public static final String COLUMN_MODULE_STATUS = "module_status";
    //応用モデルは子権限
    public static final String COLUMN_MODULE_ISRECEIVEMSG = "isReceiveMsg";
    /**
     * App code stored on each module row.
     */
    public static final String COLUMN_APP_CODE = "app_code";
    //APPインストールアドレス
    public static final String COLUMN_APP_INSTALLURL = "app_installUrl";
    //応用モデルの既定の関心
    public final static String COLUMN_MODUL_DEFULTATTION = "app_DefaultAttion";
    /**
     * Filled from ModuleBean.appType as text.
     */
    public static final String COLUMN_APP_TYPE = "app_type";
    /**
     * Filled from ModuleBean.version as text.
     */
    public static final String COLUMN_APP_VERSION = "app_version";

    /**
     * Every column is text, with module_ID as the primary key. This column order fixes the cursor
     * indices in ModuleFactory. "if not exists" makes repeated runs harmless.
     */
    public static final String SQL_CREATE = " create table if not exists " + TABLE_NAME + " ( "
            + COLUMN_MODULE_ID + " text primary key,"
            + COLUMN_MODULE_CODE + " text ,"
            + COLUMN_MODULE_NAME + " text ,"
            + COLUMN_MODULE_ICON + " text ,"
            + COLUMN_MODULE_STATUS + " text ,"
            + COLUMN_MODULE_ISRECEIVEMSG + " text ,"
            + COLUMN_APP_CODE + " text ,"
            + COLUMN_APP_INSTALLURL + " text ,"
            + COLUMN_MODUL_DEFULTATTION + " text ,"
            + COLUMN_APP_TYPE + " text ,"
            + COLUMN_APP_VERSION + " text "
            + " ) ";

}
