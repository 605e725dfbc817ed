/*
 * Stores and reads the app-store catalogue of categories, modules and apps in SQLite through an
 * open helper that is built from the Android context and the user id current at creation. A lazily
 * created singleton holds that helper, and its database methods are synchronized on the instance,
 * so calls run one at a time. insertAppStoreInfos wipes the three catalogue tables and refills
 * each in its own transaction. The two update methods flip one module flag by module id, and
 * queryAppModule turns one module row into a ModuleVo through ModuleFactory. Only status changes
 * that touch a row notify AppStoreDBObserver.
 */
package com.velnevik.icolleague2.cmp.appstore.service.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.velnevik.icolleague2.cmp.appstore.service.bean.AllAppListBean;
import com.velnevik.icolleague2.cmp.appstore.service.bean.AppBean;
import com.velnevik.icolleague2.cmp.appstore.service.bean.ModuleBean;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.cmp.appstore.ModuleVo;
import com.velnevik.icolleague2.utils.context.ICContext;

import java.util.List;

/**
 * AppModuleDB Util
 *
 */
public class ModuleDBUtil {

    /**
     * Set once by init and not changed afterwards, so the helper stays bound to the user id that
     * was current when the instance was built.
     */
    private Context mContext;
    private AppStoreDBOpenHelper mDbHelper;
    /**
     * Cleared by destory; the next getInstance then builds a new instance and reads the current
     * user id again.
     */
    private static ModuleDBUtil mInstance;

    private ModuleDBUtil() {

    }

    /**
     * Runs under the class lock, so a second caller waits until init has finished rather than
     * getting an instance that has no helper.
     */
    public static synchronized ModuleDBUtil getInstance() {
        if (null == mInstance) {
            mInstance = new ModuleDBUtil();
            mInstance.init();
        }
        return mInstance;
    }

    private void init() {
        mContext = ICContext.getInstance()
                .getAndroidContext();
        // The user id is read only here, so a change of user is not seen until destory has been
        // called and getInstance runs again.
        mDbHelper = new AppStoreDBOpenHelper(mContext, CacheUtil.getInstance().getUserId());
    }

    /**
     * Only drops the static reference; callers that still hold the old instance keep using its
     * helper.
     */
    public void destory() {
        if (null != mInstance) {
            mInstance = null;
        }
    }

    /**
     * 批量加入APPModule
     *
     * @param moduleBeans
     * @return
     */
    public synchronized long insertAppStoreInfos(List<AllAppListBean.CategoryListEntity> allTypes, List<ModuleBean> moduleBeans, List<AppBean> appBeans) {

        // The outer catch takes whatever the inner blocks do not, such as a failure to open the
        // database or a non-SQL exception from a bind. The method then returns 0 on every path.
        try {

            SQLiteDatabase sqLiteDatabase = mDbHelper.getWritableDatabase();
            //清空数据
            sqLiteDatabase.execSQL("delete from " + ModuleTableConfig.TABLE_NAME);
            // The three deletes run before any transaction and are not rolled back, so a table
            // whose insert batch fails is left empty, not restored to its old rows.
            sqLiteDatabase.execSQL("delete from appinfotbl");
            sqLiteDatabase.execSQL("delete from apptype");


            //Save AppType
            if (allTypes != null && allTypes.size() > 0) {
                // Each table gets its own transaction. A failure rolls back only that batch,
                // because endTransaction runs without setTransactionSuccessful, and the later
                // batches still run.
                try {
                    String sql = "insert into apptype ( name , icon_url,remark) values(?,?,?)";
                    // The statement is compiled once and rebound for every row; each bind replaces
                    // the value from the row before.
                    SQLiteStatement stat = sqLiteDatabase.compileStatement(sql);
                    sqLiteDatabase.beginTransaction();
                    for (int i = 0; i < allTypes.size(); i++) {
                        AllAppListBean.CategoryListEntity bean = allTypes.get(i);
                        // Nulls become empty strings because SQLiteStatement.bindString rejects a
                        // null value.
                        stat.bindString(1, bean.name == null ? "" : bean.name);
                        stat.bindString(2, bean.icoUrl == null ? "" : bean.icoUrl);
                        stat.bindString(3, bean.remark == null ? "" : bean.remark);
                        // name is the primary key, so a duplicate category name throws
                        // SQLiteConstraintException, which is a SQLException, and discards the
                        // whole category batch.
                        stat.executeInsert();
                    }
                    sqLiteDatabase.setTransactionSuccessful();
                } catch (SQLException e) {
                    e.printStackTrace();
                } finally {
                    // The check is needed because compileStatement can throw before
                    // beginTransaction has run, and ending a transaction that was never begun
                    // would throw.
                    if (sqLiteDatabase.inTransaction()) {
                        sqLiteDatabase.endTransaction();
                    }
                }
            }


            //Save Module
            if (moduleBeans != null && moduleBeans.size() > 0) {
                try {
                    // Placeholders follow this column list, not the table's column order: for
                    // example, 5 is isReceiveMsg and 6 is status, while SQL_CREATE puts status
                    // first.
                    String sql = "insert into " + ModuleTableConfig.TABLE_NAME + " ( "
                            + ModuleTableConfig.COLUMN_MODULE_ID + " , "
                            + ModuleTableConfig.COLUMN_MODULE_CODE + ","
                            + ModuleTableConfig.COLUMN_MODULE_NAME + " , "
                            + ModuleTableConfig.COLUMN_MODULE_ICON + ","
                            + ModuleTableConfig.COLUMN_MODULE_ISRECEIVEMSG + " , "
                            + ModuleTableConfig.COLUMN_MODULE_STATUS + ","
                            + ModuleTableConfig.COLUMN_APP_CODE + " , "
                            + ModuleTableConfig.COLUMN_APP_INSTALLURL + ","
                            + ModuleTableConfig.COLUMN_MODUL_DEFULTATTION + " , "
                            + ModuleTableConfig.COLUMN_APP_TYPE + ","
                            + ModuleTableConfig.COLUMN_APP_VERSION
                            + ") values(?,?,?,?,?,?,?,?,?,?,?)";
                    SQLiteStatement stat = sqLiteDatabase.compileStatement(sql);
                    sqLiteDatabase.beginTransaction();
                    for (int i = 0; i < moduleBeans.size(); i++) {

                        ModuleBean bean = moduleBeans.get(i);
                        // module_ID is the primary key, so two beans with the same id, or two null
                        // ids both bound as "", abort the module batch.
                        stat.bindString(1, bean.id == null ? "" : bean.id);
                        stat.bindString(2, bean.code == null ? "" : bean.code);
                        stat.bindString(3, bean.name == null ? "" : bean.name);
                        stat.bindString(4, bean.ico == null ? "" : bean.ico);
                        stat.bindString(5, bean.isReceiveMsg == null ? "" : bean.isReceiveMsg);
                        stat.bindString(6, bean.status == null ? "" : bean.status);
                        stat.bindString(7, bean.appCode == null ? "" : bean.appCode);
                        stat.bindString(8, bean.installUrl == null ? "" : bean.installUrl);
                        stat.bindString(9, bean.isDefaultAttion == null ? "" : bean.isDefaultAttion);
                        // Type and version are turned into text by concatenating them with an
                        // empty string.
                        stat.bindString(10, bean.appType + "");
                        stat.bindString(11, bean.version + "");


                        stat.executeInsert();
                    }
                    sqLiteDatabase.setTransactionSuccessful();
                } catch (SQLException e) {
                    e.printStackTrace();
                } finally {
                    if (sqLiteDatabase.inTransaction()) {
                        sqLiteDatabase.endTransaction();
                    }
                }
            }


            //Save AppBean
            if (appBeans != null && appBeans.size() > 0) {
                try {
                    // There are 16 placeholders. has_red_dot and latest_msg are not listed, so new
                    // rows leave them NULL.
                    String sql = "insert into appinfotbl ( app_code , app_name , app_type_name , version_code , version_name , install_url,icon_url , size,publish_time , module_ID,module_code , module_icon,module_NAME , type,is_push , is_concerned) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                    SQLiteStatement stat = sqLiteDatabase.compileStatement(sql);
                    sqLiteDatabase.beginTransaction();
                    for (int i = 0; i < appBeans.size(); i++) {

                        AppBean appBean = appBeans.get(i);
                        stat.bindString(1, appBean.appCode == null ? "" : appBean.appCode);
                        stat.bindString(2, appBean.name == null ? "" : appBean.name);
                        stat.bindString(3, appBean.appTypeName == null ? "" : appBean.appTypeName);
                        // version_code is written as 1 for every app, and the bean's version goes
                        // into version_name.
                        stat.bindString(4, 1 + "");
                        stat.bindString(5, appBean.version == null ? "" : appBean.version);
                        stat.bindString(6, appBean.installUrl == null ? "" : appBean.installUrl);
                        stat.bindString(7, appBean.icoUrl == null ? "" : appBean.icoUrl);
                        stat.bindLong(8, appBean.size);
                        stat.bindString(9, appBean.publishTime == null ? "" : appBean.publishTime);
                        stat.bindString(10, appBean.moduleId == null ? "" : appBean.moduleId);
                        stat.bindString(11, appBean.moduleCode == null ? "" : appBean.moduleCode);
                        stat.bindString(12, appBean.moduleIco == null ? "" : appBean.moduleIco);
                        stat.bindString(13, appBean.moduleName == null ? "" : appBean.moduleName);
                        stat.bindLong(14, appBean.appType);
                        // The boolean is stored as 1 or 0 in is_push.
                        stat.bindLong(15, appBean.isReceiveMsg ? 1 : 0);
                        // is_concerned is inserted as 1. The concern triggers fire only on UPDATE,
                        // so this insert does not change message visibility.
                        stat.bindLong(16, 1);
                        // The primary key is (app_code, type), so a repeated pair aborts the app
                        // batch.
                        stat.executeInsert();
                    }
                    sqLiteDatabase.setTransactionSuccessful();
                } catch (SQLException e) {
                    e.printStackTrace();
                } finally {
                    if (sqLiteDatabase.inTransaction()) {
                        sqLiteDatabase.endTransaction();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * 模块权限开关(屏蔽或授权)
     *
     * @param moduleId
     * @param isActive
     * @return
     */
    public synchronized long updateModuleStauts(String moduleId, boolean isActive) {
        ContentValues values = new ContentValues();
        // module_status has text affinity, so the integer 1 or 0 is stored as the text "1" or "0".
        values.put(ModuleTableConfig.COLUMN_MODULE_STATUS, isActive ? 1 : 0);

        SQLiteDatabase db = null;
        // Stays -1 when no row has the id or when an exception occurs, so callers can tell a
        // missing module apart from a row count.
        long updateCount = -1;
        try {
            db = mDbHelper.getWritableDatabase();
            String where = ModuleTableConfig.COLUMN_MODULE_ID + "=?";
            String[] args = new String[]{moduleId};

            // Existence check first: the update runs only when a row matches, so a missing id
            // returns -1 and sends no notification.
            Cursor cursor = db.query(ModuleTableConfig.TABLE_NAME, null, where, args, null, null, null);
            if (null != cursor && 0 < cursor.getCount()) {
                updateCount = db.update(ModuleTableConfig.TABLE_NAME, values, where, args);
            }
            if (null != cursor) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != db) {
                // The database is closed after every call, and the next call reopens it through
                // the helper.
                db.close();
            }
        }
        // Observers hear of the change only when at least one row was updated.
        if (updateCount > 0) {
            AppStoreDBObserver.getInstance().notifyObserver(ModuleTableConfig.TABLE_NAME);
        }
        return updateCount;
    }


    /**
     * 模块子权限开关(屏蔽或授权)
     *
     * @param moduleId     模块ID
     * @param isReceiveMsg 是否接收消息
     * @return
     */
    public synchronized long updateModuleIsReceiveMsg(String moduleId, boolean isReceiveMsg) {
        ContentValues values = new ContentValues();
        values.put(ModuleTableConfig.COLUMN_MODULE_ISRECEIVEMSG, isReceiveMsg ? 1 : 0);

        SQLiteDatabase db = null;
        // Unlike updateModuleStauts, there is no existence check and no observer call. A missing
        // id returns 0, and -1 means an exception.
        long count = -1;
        try {
            db = mDbHelper.getWritableDatabase();
            count = db.update(ModuleTableConfig.TABLE_NAME, values,
                    ModuleTableConfig.COLUMN_MODULE_ID + "=?", new String[]{moduleId});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != db) {
                db.close();
            }
        }
        return count;
    }


    /**
     * 获取单个APPModuleVo
     *
     * @param moduleCode 模块code
     * @return
     */

    public synchronized ModuleVo queryAppModule(String moduleCode) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        ModuleVo moduleVo = null;
        try {
            // No projection is given, so the cursor columns arrive in table order, which
            // transformModuleCursorToVo depends on.
            db = mDbHelper.getReadableDatabase();
            String[] columns = null;
            String where = ModuleTableConfig.COLUMN_MODULE_CODE + "=?";
            String[] args = new String[]{moduleCode};
            String orderBy = null;
            String limit = null;
            String groupBy = null;
            String having = null;
            cursor = db.query(ModuleTableConfig.TABLE_NAME, columns,
                    where, args, groupBy, having, orderBy,
                    limit);
            // module_code is not unique, so with several matches the last row read wins. With no
            // match the method returns null.
            while (cursor.moveToNext()) {
                moduleVo = ModuleFactory.getInstance().transformModuleCursorToVo(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
            if (null != db) {
                db.close();
            }
        }
        return moduleVo;
    }
}
