/*
 * Turns the row a Cursor currently points at into a FileListItemUiVo, from media store columns or
 * from attachtbl columns, through one shared instance. Neither method moves the cursor, so the
 * caller positions it and loops over rows. The factory holds no state, so sharing it carries
 * nothing from one row to the next.
 */
package com.velnevik.icolleague2.cmp.message.service.sqlite3;

import android.database.Cursor;

import com.velnevik.icolleague2.cmp.message.service.vo.FileListItemUiVo;

/**
 * Builds file picker items from the media store's file rows (_data, title, _size,
 * date_modified) and from attachtbl rows.
 */
public class MediaStoreFactory {

    private static MediaStoreFactory instance;

    private MediaStoreFactory() {
    }

    /**
     * Synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized MediaStoreFactory getInstance() {
        if (instance == null) {
            instance = new MediaStoreFactory();
        }
        return instance;
    }

    public FileListItemUiVo buildFileListItemUiVo(Cursor cursor) {
        // getColumnIndexOrThrow throws IllegalArgumentException when the query did not select the
        // column, so the projection must include all four.
        String path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
        String name = cursor.getString(cursor.getColumnIndexOrThrow("title"));
        String size = cursor.getString(cursor.getColumnIndexOrThrow("_size"));
        long date = cursor.getLong(cursor.getColumnIndexOrThrow("date_modified"));
        // The long becomes the item's date text unchanged, e.g. 1234 becomes "1234"; getEditTime
        // parses it back.
        FileListItemUiVo item = new FileListItemUiVo(name, size, String.valueOf(date));
        item.setFilePath(path);
        return item;
    }

    public FileListItemUiVo attachToFileListItemUiVo(Cursor cursor) {
        String name = cursor.getString(cursor.getColumnIndexOrThrow("file_name"));
        // file_size is read as a number and then turned into text, whereas _size above is read as
        // text directly.
        String size = String.valueOf(cursor.getLong(cursor.getColumnIndexOrThrow("file_size")));
        long addTime = cursor.getLong(cursor.getColumnIndexOrThrow("add_time"));
        FileListItemUiVo item = new FileListItemUiVo(name, size, String.valueOf(addTime));
        item.setFilePath(cursor.getString(cursor.getColumnIndexOrThrow("file_path")));
        return item;
    }
}
