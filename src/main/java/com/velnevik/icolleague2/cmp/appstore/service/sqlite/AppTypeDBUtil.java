/*
 * Stores app categories in the apptype table and reads their names back. Each category is upserted
 * by name: a query checks whether the name exists, then the row is updated or inserted. Every
 * method gets the database from AppTypeManager's openDatabase and hands it back through
 * closeDatabase. Only the single-item add notifies the observers of appinfotbl after a successful
 * write.
 */
package com.velnevik.icolleague2.cmp.appstore.service.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.velnevik.icolleague2.cmp.appstore.service.bean.AllAppListBean;

import java.util.ArrayList;
import java.util.List;

public class AppTypeDBUtil {

    private static AppTypeDBUtil instance;

    public static synchronized AppTypeDBUtil getInstance() {
        if (instance == null) {
            instance = new AppTypeDBUtil();
        }
        return instance;
    }

    /**
     * Clears the static reference, so the next getInstance call builds a new object. References
     * already held elsewhere keep working.
     */
    public void destory() {
        if (instance != null) {
            instance = null;
        }
    }


    /**
     * 批量插入操作， 如果记录存在 更新； 不存在 就插入
     * @param infos
     */
    public synchronized long addAppTypeInfos(List<AllAppListBean.CategoryListEntity> infos) {
        // Stays -1 if the list is null or every write fails. Otherwise it holds the result of the
        // last item only: the number of rows updated, or the new row id.
        long re = -1;

        if (null != infos) {
            try {
                SQLiteDatabase db = AppTypeManager.getInstance().openDatabase();
                AllAppListBean.CategoryListEntity bean = null;
                Cursor c = null;
                // Each category is written on its own, with its own try block. A failure on one
                // item is printed and the loop goes on to the next.
                for(int i = 0; i < infos.size();i++) {

                    bean = infos.get(i);
                    ContentValues cValues = new ContentValues();
                    if (!(TextUtils.isEmpty(bean.name))) {
                        cValues.put("name", bean.name);
                    }

                    if (!(TextUtils.isEmpty(bean.icoUrl))) {
                        cValues.put("icon_url", bean.icoUrl);
                    }

                    if (!(TextUtils.isEmpty(bean.remark))) {
                        cValues.put("remark", bean.remark);
                    }

                    try {
                        // The existence check matches on name alone, so name acts as the key. A
                        // second entry with the same name updates the first one instead of adding
                        // a row.
                        c = db.query("apptype",null,"name = ? ",new String[]{bean.name},null,null,null);
                        if (c != null && c.getCount() > 0) {
                            re  = db.update("apptype", cValues, "name=?", new String[]{bean.name});
                        } else {
                            re = db.insert("apptype", null, cValues);
                        }
                        if (null != c) {
                            c.close();
                        }
                    } catch(Exception e){
                        e.printStackTrace();
                    }
                }

                if (null != c) {
                    c.close();
                }
                if (null != db) {
                    AppTypeManager.getInstance().closeDatabase();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return re;
    }

    /**
     * Upserts a single category the same way as the batch method. The database is released in
     * finally, so it is closed even when the write throws.
     */
    public synchronized long addAppTypeInfo(AllAppListBean.CategoryListEntity bean) {
        long re = -1;

        ContentValues cValues = new ContentValues();
        if (!(TextUtils.isEmpty(bean.name))) {
            cValues.put("name", bean.name);
        }

        if (!(TextUtils.isEmpty(bean.icoUrl))) {
            cValues.put("icon_url", bean.icoUrl);
        }

        if (!(TextUtils.isEmpty(bean.remark))) {
            cValues.put("remark", bean.remark);
        }

        SQLiteDatabase db = null;
        try {
            db = AppTypeManager.getInstance().openDatabase();
            Cursor c = db.query("apptype",null,"name = ? ",new String[]{bean.name},null,null,null);
            if (c != null && c.getCount() > 0) {
                re  = db.update("apptype", cValues, "name=?", new String[]{bean.name});
            } else {
                re = db.insert("apptype", null, cValues);
            }
            if (null != c) {
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != db) {
                AppTypeManager.getInstance().closeDatabase();
            }
        }

        // Observers are told of a change only when the update touched at least one row or the
        // insert returned a positive row id.
        if (re > 0) {
            AppStoreDBObserver.getInstance().notifyObserver("appinfotbl");
        }
        return re;
    }

    /**
     * 查询所有App名称
     * @return
     */
    public List queryAllAppsName(){
        // Returns an empty list if the query fails. Otherwise it returns the names in the order
        // the cursor gives them.
        List re = new ArrayList<String>();
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            db = AppTypeManager.getInstance().openDatabase();
            c = db.query("apptype",new String[]{"name"},null,null, null, null,null,null);
            while (c.moveToNext()) {
                re.add(c.getString(0));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != c) {
                c.close();
            }
            if (null != db) {
                AppTypeManager.getInstance().closeDatabase();
            }
        }
        return re;
    }

}
