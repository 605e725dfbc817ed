/*
 * Stores and reads rows of the attachtbl table through the shared helper inherited from
 * BaseDBUtil. Each method opens the database with getSQLiteDatabase (0 for writable, 1 for
 * readable) and calls closeDatabase in a finally block, so each open is matched by one close.
 * AttachFactory converts rows on the way in and on the way out, and MediaStoreFactory converts
 * them for the file-list views. The two list queries return a FileManagerListVo with one group and
 * all rows under key 0.
 */
package com.velnevik.icolleague2.cmp.message.service.sqlite3;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velnevik.icolleague2.cmp.message.service.entity.AttachEntity;
import com.velnevik.icolleague2.cmp.message.service.util.TimeUtil;
import com.velnevik.icolleague2.cmp.message.service.vo.AttachUiVo;
import com.velnevik.icolleague2.cmp.message.service.vo.FileListGroupUiVo;
import com.velnevik.icolleague2.cmp.message.service.vo.FileListItemUiVo;
import com.velnevik.icolleague2.cmp.message.service.vo.FileManagerListVo;

import java.util.ArrayList;
import java.util.HashMap;

public class AttachDBUtil extends BaseDBUtil {

    private AttachDBUtil() {
    }

    /**
     * Lazily builds the singleton in the static attachInstance slot and calls init so the shared
     * helper exists; after BaseDBUtil.reset clears that slot, the next call builds a fresh
     * instance.
     */
    public static synchronized AttachDBUtil getInstance() {
        if (null == attachInstance) {
            attachInstance = new AttachDBUtil();
            attachInstance.init();
        }
        return attachInstance;
    }

    public long addAttach(AttachEntity attachEntity) {
        // The values are built before the database is opened, so an exception here reaches the
        // caller without changing the open count.
        ContentValues contentValues = AttachFactory.getInstance().buildContentValues(attachEntity);
        // Stays -1 when an exception is caught; SQLiteDatabase.insert also returns -1 on a failed
        // insert, otherwise the new row id.
        long result = -1;
        try {
            SQLiteDatabase sqLiteDatabase = getSQLiteDatabase(0);
            result = sqLiteDatabase.insert("attachtbl", null, contentValues);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
        return result;
    }

    /**
     * Writes the fileName argument into the attach_id column of every row whose attach_id equals
     * fileId, so those rows are rekeyed; returns the number updated, or -1 if an exception was
     * caught.
     */
    public int updateAttach(String fileId, String fileName) {
        int rows = -1;
        try {
            SQLiteDatabase sqLiteDatabase = getSQLiteDatabase(0);
            ContentValues values = new ContentValues();
            values.put("attach_id", fileName);
            String where = " attach_id = ? ";
            rows = sqLiteDatabase.update("attachtbl", values, where, new String[]{fileId});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
        return rows;
    }

    public AttachUiVo queryAttachById(String attachId) {
        // Starts as an empty AttachUiVo, so with no match or a caught exception the caller gets
        // this empty object rather than null.
        AttachUiVo uiVo = new AttachUiVo();
        Cursor cursor = null;
        try {
            SQLiteDatabase sqLiteDatabase = getSQLiteDatabase(1);
            String where = " attach_id = ? ";
            cursor = sqLiteDatabase.query("attachtbl", null, where, new String[]{attachId}, null, null, null);
            if (null != cursor && cursor.getCount() > 0) {
                // Each matching row overwrites uiVo, so when several rows share the id the last
                // one the cursor yields wins.
                while (cursor.moveToNext()) {
                    uiVo = AttachFactory.getInstance().bulidAttachUiVo(cursor);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != cursor) {
                    cursor.close();
                }
                closeDatabase();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return uiVo;
    }

    public FileManagerListVo queryAttachByTime() {
        ArrayList<FileListGroupUiVo> groupList = new ArrayList<FileListGroupUiVo>();
        // A single group labelled 全部 is used; its contents are placed at key 0 of the map below.
        groupList.add(new FileListGroupUiVo(FileListGroupUiVo.TimeType.TODAY, "全部"));

        ArrayList<FileListItemUiVo> itemList = new ArrayList<FileListItemUiVo>();
        HashMap<Integer, ArrayList<FileListItemUiVo>> hashMap = new HashMap<Integer, ArrayList<FileListItemUiVo>>();

        Cursor cursor = null;
        try {
            SQLiteDatabase sqLiteDatabase = getSQLiteDatabase(1);
            cursor = sqLiteDatabase.query("attachtbl", null, null, null, null, null, " add_time DESC ");
            if (null != cursor && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    FileListItemUiVo itemUiVo = MediaStoreFactory.getInstance().attachToFileListItemUiVo(cursor);
                    // Long.parseLong throws if a row's date is not numeric; the catch then skips
                    // the put below, so the result keeps its group but has an empty map, as it
                    // also does for an empty table.
                    TimeUtil.compareTime(Long.parseLong(itemUiVo.getDate()), 1);
                    itemList.add(itemUiVo);
                }
                // 所有记录放在同一组
                hashMap.put(0, itemList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != cursor) {
                    cursor.close();
                }
                closeDatabase();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new FileManagerListVo(groupList, hashMap);
    }

    public FileManagerListVo queryPicAttachByTime() {
        ArrayList<FileListGroupUiVo> groupList = new ArrayList<FileListGroupUiVo>();
        groupList.add(new FileListGroupUiVo(FileListGroupUiVo.TimeType.TODAY, "全部"));

        ArrayList<FileListItemUiVo> itemList = new ArrayList<FileListItemUiVo>();
        HashMap<Integer, ArrayList<FileListItemUiVo>> hashMap = new HashMap<Integer, ArrayList<FileListItemUiVo>>();

        Cursor cursor = null;
        try {
            SQLiteDatabase sqLiteDatabase = getSQLiteDatabase(1);
            String where = " mime_type = ? ";
            // Only rows whose mime_type is 2, the code that AttachFactory.getMimeType reads back
            // as IMAGE, newest first by add_time.
            cursor = sqLiteDatabase.query("attachtbl", null, where, new String[]{"2"}, null, null, " add_time DESC ");
            if (null != cursor && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    FileListItemUiVo itemUiVo = MediaStoreFactory.getInstance().attachToFileListItemUiVo(cursor);

                    TimeUtil.compareTime(Long.parseLong(itemUiVo.getDate()), 1);
                    itemList.add(itemUiVo);
                }
                // 所有记录放在同一组
                hashMap.put(0, itemList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != cursor) {
                    cursor.close();
                }
                closeDatabase();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new FileManagerListVo(groupList, hashMap);
    }
}
