/*
 * Converts app messages between AppMsgVo objects and SQLite rows. buildAddValues builds the
 * ContentValues for an insert or update. transformAppMsgCursorToVo reads one cursor row back into
 * a vo by fixed column positions. A single stateless instance is shared through getInstance.
 */
package com.velnevik.icolleague2.cmp.appstore.service.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.velnevik.icolleague2.utils.cmp.appstore.AppMsgVo;

public class AppMsgFactory {

    private static AppMsgFactory instance;

    private AppMsgFactory(){

    }

    public static synchronized AppMsgFactory getInstance() {
        if (instance == null) {
            instance = new AppMsgFactory();
        }
        return instance;
    }

    /**
     * 创建APP消息添加SQLite操作的ContentValues
     * @param bean
     * @return
     */
    public ContentValues buildAddValues(AppMsgVo bean) {
        // Null or empty text fields are omitted rather than written as empty strings. On an
        // update, those columns keep their current values.
        ContentValues cValues = new ContentValues();
        if (!(TextUtils.isEmpty(bean.getMessageId()))) {
            cValues.put("message_id", bean.getMessageId());
        }

        if (!(TextUtils.isEmpty(bean.getTitle()))) {
            cValues.put("message_title", bean.getTitle());
        }

        if (!(TextUtils.isEmpty(bean.getBody()))) {
            cValues.put("message_content", bean.getBody());
        }

        if (!(TextUtils.isEmpty(bean.getAppCode()))) {
            cValues.put("app_code", bean.getAppCode());
        }

        if (!(TextUtils.isEmpty(bean.getAppName()))) {
            cValues.put("app_name", bean.getAppName());
        }

        if (!(TextUtils.isEmpty(bean.getModuleCode()))) {
            cValues.put("module_code", bean.getModuleCode());
        }

        if (!(TextUtils.isEmpty(bean.getModuleName()))) {
            cValues.put("module_name", bean.getModuleName());
        }

        if (!(TextUtils.isEmpty(bean.getDetailId()))) {
            cValues.put("detail_id", bean.getDetailId());
        }
        // The badge count and send time are always written, including zero.
        cValues.put("notice_count", Integer.valueOf(bean.getBadge()));
        cValues.put("send_time", Long.valueOf(bean.getSendTime()));
        // is_read and is_visible are written as opposites. A read message gives is_read 1 and
        // is_visible 0. An unread one gives is_read 0 and is_visible 1.
        cValues.put("is_read", Integer.valueOf(bean.isRead() ? 1 : 0));
        cValues.put("is_visible", Integer.valueOf(bean.isRead() ? 0 : 1));

        return cValues;
    }

    public AppMsgVo transformAppMsgCursorToVo(Cursor cursor) {
        // The cursor must be on a row whose columns follow this fixed order. Position 8 is
        // visibility and 9 is the read flag, and each flag counts as true only when it equals 1.
        AppMsgVo vo = new AppMsgVo();
        vo.setMessageId(cursor.getString(0));
        vo.setTitle(cursor.getString(1));
        vo.setBody(cursor.getString(2));
        vo.setAppCode(cursor.getString(3));
        vo.setAppName(cursor.getString(4));
        vo.setModuleCode(cursor.getString(5));
        vo.setModuleName(cursor.getString(6));
        vo.setBadge(cursor.getInt(7));
        vo.setIsVisible(cursor.getInt(8) == 1 ? true : false);
        vo.setIsRead(cursor.getInt(9) == 1 ? true :false);
        vo.setSendTime(cursor.getLong(10));
        vo.setDetailId(cursor.getString(11));
        return vo;
    }
}
