/*
 * Lazily created singleton that reads and writes the public account table of ICContactsDbHelper.
 * insertPublicAccounts replaces all rows in one transaction, and addPublicAccount adds one.
 * getPublicAccounts reads the rows back newest first through transformPublicAccountCursorToVo,
 * whose column indexes follow the table's create order. Two update methods each write one value to
 * every row.
 */
package com.velnevik.icolleague2.cmp.mycontacts.service.sqilte;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.velnevik.bean.PublicAccountBean;
import com.velnevik.icolleague2.utils.context.ICContext;

import java.util.ArrayList;
import java.util.List;

public class ICContactsDbUtil {
    private ICContactsDbHelper mICContactsDbHelper;

    private static ICContactsDbUtil mInstance;

    private ICContactsDbUtil() {
        super();
    }

    /**
     * Synchronized, so concurrent first calls create just one instance and one helper. The second
     * check runs on every call and calls init while the helper is null. The helper's database is
     * named after the user id cached when init first ran.
     */
    public synchronized static ICContactsDbUtil getInstance() {
        if (mInstance == null) {
            mInstance = new ICContactsDbUtil();
        }
        if (mInstance.getmICWCDbHelper() == null) {
            mInstance.init();
        }
        return mInstance;
    }

    private ICContactsDbHelper getmICWCDbHelper() {
        return mICContactsDbHelper;
    }

    private void init() {
        mICContactsDbHelper = new ICContactsDbHelper(ICContext.getInstance().getAndroidContext());
    }

    /**
     * Replaces the whole table. Existing rows are deleted first, even when list is null or empty,
     * in which case the table is left empty. The delete and the inserts are one transaction, so a
     * failed insert keeps the old rows. The method always returns -1.
     */
    public long insertPublicAccounts(List<PublicAccountBean> list) {
        try {
            SQLiteDatabase db = mICContactsDbHelper.getWritableDatabase();
            db.beginTransaction();
            try {
                db.execSQL("delete from " + "contacts_public_account");
                if(list!=null && list.size() > 0){
                    try {
                        // The statement is compiled once and re-bound for each row, so each bean's
                        // six fields fill the six placeholders in order.
                        SQLiteStatement stat = db.compileStatement("insert into " + "contacts_public_account" + " ( public_account_id , name,pic , orderType,classId , isAllowInteract) values(?,?,?,?,?,?)");
                        db.beginTransaction();
                        try {
                            for (int i = 0; i < list.size(); i++) {
                                PublicAccountBean vo = list.get(i);
                                // bindString throws IllegalArgumentException on a null value. That
                                // is not an SQLException, so it skips the inner catch, passes both
                                // finally blocks, which end the transactions without success, and
                                // reaches the outer catch, leaving the old rows in place.
                                stat.bindString(1, vo.id);
                                stat.bindString(2, vo.name);
                                stat.bindString(3, vo.pic);
                                stat.bindString(4, vo.orderType);
                                stat.bindString(5, vo.classId);
                                stat.bindString(6, vo.isAllowInteract);
                                stat.executeInsert();
                            }
                            db.setTransactionSuccessful();
                        } finally {
                            // Ends the transaction also when a bind or insert throws. Ended without
                            // success, it rolls back the enclosing one too, the delete with it.
                            db.endTransaction();
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 添加公众号
     */
    public long addPublicAccount(PublicAccountBean vo) {
        // A null vo throws in buildAddPublicAccountValues before any database is opened.
        ContentValues values = buildAddPublicAccountValues(vo);
        SQLiteDatabase db = null;
        try {
            db = mICContactsDbHelper.getWritableDatabase();
            // insert returns the new row id, or -1 if an error occurred.
            return db.insert("contacts_public_account", null, values);
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * 获取公众号列表
     */
    public List<PublicAccountBean> getPublicAccounts() {
        // Rows come back in descending _id order: after insertPublicAccounts with [A, B, C], the
        // rows get rising ids, so this returns [C, B, A]. Any exception is printed, and the rows
        // read so far are returned, possibly none.
        List<PublicAccountBean> mResList = new ArrayList<PublicAccountBean>();
        try {
            SQLiteDatabase db = mICContactsDbHelper.getReadableDatabase();
            Cursor cursor = db.query("contacts_public_account",null, null,null, null,null, "_id desc");
            while (cursor.moveToNext()) {
                PublicAccountBean vo = transformPublicAccountCursorToVo(cursor);
                mResList.add(vo);
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mResList;
    }

    /**
     * Maps each bean field to its column by name; ContentValues accepts null, so a null field is
     * stored as SQL NULL.
     */
    public ContentValues buildAddPublicAccountValues(PublicAccountBean vo) {
        ContentValues values = new ContentValues();
        values.put("public_account_id", vo.id);
        values.put("name", vo.name);
        values.put("pic", vo.pic);
        values.put("orderType", vo.orderType);
        values.put("classId", vo.classId);
        values.put("isAllowInteract", vo.isAllowInteract);
        return values;
    }

    /**
     * 更新公众号已读标记
     */
    public long updatePublicAccountStatus() {
        ContentValues values = new ContentValues();
        values.put("read", 1);
        long i = 0;
        try {
            SQLiteDatabase db = mICContactsDbHelper.getWritableDatabase();
            // With a null where clause and null args, update touches every row. The count it
            // returns, or 0 if an exception is printed, is what the method returns.
            i = db.update("contacts_public_account", values, null,
                    null);
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }

    /**
     * 更新公众号验证标记
     */
    public long updatePublicAccount() {
        ContentValues values = new ContentValues();
        values.put("verify", 1);
        long i = 0;
        try {
            SQLiteDatabase db = mICContactsDbHelper.getWritableDatabase();
            // Same pattern as updatePublicAccountStatus: every row is updated with verify set to
            // 1, and 0 is returned when an exception is caught.
            i = db.update("contacts_public_account", values, null,
                    null);
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }

    public PublicAccountBean transformPublicAccountCursorToVo(Cursor cursor) {
        PublicAccountBean vo = new PublicAccountBean();
        // getPublicAccounts queries with a null projection, so all columns come back in table
        // order. Index 0 is _id, so indexes 1 to 6 read public_account_id, name, pic, orderType,
        // classId and isAllowInteract.
        vo.id = cursor.getString(1);
        vo.name = cursor.getString(2);
        vo.pic = cursor.getString(3);
        vo.orderType = cursor.getString(4);
        vo.classId = cursor.getString(5);
        vo.isAllowInteract = cursor.getString(6);
        return vo;
    }
}
