package com.android.ex.chips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Recent mail recipients kept for the mail pickers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ICEmailDbUtilTest {

    private ICEmailDbUtil db;

    @Before
    public void setUp() {
        ICEmailDbUtil.getInstance().destroy();
        db = ICEmailDbUtil.getInstance();
        db.initContext(RuntimeEnvironment.getApplication());
    }

    private static LocalContactBean contact(String mail, String name) {
        LocalContactBean vo = new LocalContactBean();
        vo.receiveMail = mail;
        vo.receiveName = name;
        return vo;
    }

    @Test
    public void recentRecipientsComeBackNewestFirstPerSender() throws Exception {
        db.addRecentMail(contact("li@mail.local", "Li Lei"), "me@mail.local");
        Thread.sleep(5);
        db.addRecentMail(contact("han@mail.local", "Han Mei"), "me@mail.local");
        db.addRecentMail(contact("other@mail.local", "Other"), "someone@mail.local");
        Thread.sleep(5);
        // sending to Li again moves him to the top without a second row
        db.addRecentMail(contact("li@mail.local", "Li Lei"), "me@mail.local");

        List<LocalContactBean> list = db.getLocalContactList("me@mail.local");
        assertEquals(2, list.size());
        assertEquals("li@mail.local", list.get(0).receiveMail);
        assertEquals("han@mail.local", list.get(1).receiveMail);
        assertEquals(3, db.getLocalContactList(null).size());

        db.deleteLocalContactList();
        assertTrue(db.getLocalContactList(null).isEmpty());
    }

    @Test
    public void recipientWithoutNameIsFoundByItsAddress() {
        db.addRecentEmails(Arrays.asList(contact("wang@mail.local", null)), "me@mail.local");
        Cursor cursor = db.getRecentContactsCursor("me@mail.local", "WANG");
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("wang@mail.local", db.transformWCNoticeMsgCursorToVo(cursor).receiveName);
        cursor.close();
        cursor = db.getRecentContactsCursor("someone@mail.local", "wang");
        assertEquals(0, cursor.getCount());
        cursor.close();
    }
}
