/*
 * Tests the recent-mail-recipients store under Robolectric, running with ExitApplication as the
 * application. Each test takes the store's shared instance in setUp and destroys it in tearDown.
 * One test starts a local CommerceServer on port 8080 and opens RecentContactsActivity for a
 * sender. It then polls until the server holds the recipient and the device store is empty. The
 * other tests check newest-first order per sender, that a repeated recipient keeps a single row,
 * and that a search matches by address.
 */
package com.android.ex.chips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.renrirex.commerceonline.core.ExitApplication;
import com.velnevik.email.activity.RecentContactsActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.commerce.CommerceServer;

/** Recent mail recipients kept for the mail pickers (the store the application opens at start). */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExitApplication.class)
public class ICEmailDbUtilTest {

    /**
     * The instance is obtained from getInstance in setUp and destroyed after every test.
     */
    private ICEmailDbUtil db;

    @Before
    public void setUp() {
        db = ICEmailDbUtil.getInstance();
    }

    @After
    public void tearDown() {
        // the next test's application opens the store again
        db.destroy();
    }

    private static LocalContactBean contact(String mail, String name) {
        LocalContactBean vo = new LocalContactBean();
        vo.receiveMail = mail;
        vo.receiveName = name;
        return vo;
    }

    /**
     * The recent-recipients picker opened for a mail account hands the recipients kept on the device to the
     * platform's mail service, then empties the local store.
     */
    @Test
    public void pickerForAnAccountHandsItsRecentRecipientsToThePlatform() throws Exception {
        // Stopping first means a server left running by an earlier run does not keep port 8080
        // busy when start is called.
        CommerceServer.stop();
        CommerceServer.start(8080);
        try {
            Application app = RuntimeEnvironment.getApplication();
            // The final assertion expects this username, "100001", as the saved record's
            // workNumber.
            app.getSharedPreferences("loginInfo", 0).edit().putString("username", "100001").commit();
            db.addRecentMail(contact("li@mail.local", "Li Lei"), "me@mail.local");

            Robolectric.buildActivity(RecentContactsActivity.class,
                    new Intent(app, RecentContactsActivity.class).putExtra("sender", "me@mail.local")).setup();
            // The hand-over finishes outside the test thread. So for up to 10 s the loop idles the
            // main looper and polls until the server holds the record and the store (null meaning
            // all senders) is empty. If time runs out, the assertions below report which part
            // failed.
            long end = System.currentTimeMillis() + 10000;
            List<JsonObject> saved;
            do {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
                saved = CommerceServer.store().find("mailContacts",
                        x -> "li@mail.local".equals(x.get("email").getAsString()));
            } while ((saved.isEmpty() || !db.getLocalContactList(null).isEmpty()) && System.currentTimeMillis() < end);
            assertEquals(1, saved.size());
            assertEquals("Li Lei", saved.get(0).get("name").getAsString());
            assertEquals("100001", saved.get(0).get("workNumber").getAsString());
            // getLocalContactList(null) lists the rows of every sender, so this checks the whole
            // store is emptied.
            assertTrue(db.getLocalContactList(null).isEmpty());
        } finally {
            CommerceServer.stop();
        }
    }

    @Test
    public void recentRecipientsComeBackNewestFirstPerSender() throws Exception {
        db.addRecentMail(contact("li@mail.local", "Li Lei"), "me@mail.local");
        // Keeps the adds at least 5 ms apart, so each later add is clearly newer than the one
        // before.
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

        // deleteLocalContactList clears the rows of all senders, not just one.
        db.deleteLocalContactList();
        assertTrue(db.getLocalContactList(null).isEmpty());
    }

    @Test
    public void recipientWithoutNameIsFoundByItsAddress() {
        db.addRecentEmails(Arrays.asList(contact("wang@mail.local", null)), "me@mail.local");
        Cursor cursor = db.getRecentContactsCursor("me@mail.local", "WANG");
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        // With no name stored, the converted bean takes the address as its receiveName.
        assertEquals("wang@mail.local", db.transformLocalContactCursorToVo(cursor).receiveName);
        cursor.close();
        cursor = db.getRecentContactsCursor("someone@mail.local", "wang");
        assertEquals(0, cursor.getCount());
        cursor.close();
    }
}
