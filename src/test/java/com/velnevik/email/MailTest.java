/*
 * Robolectric tests of the mail features. They cover handing a report to a mail app through a
 * chooser, clearing the bound account, and the recent, group and local contact pickers. Tests that
 * need the platform call platformUser to start a local commerce server, point
 * ConstantData.PLATFORM_URL at it and seed its store; stopServer stops it after every test.
 * Robolectric only records activities started for a result, so each test builds the next activity
 * from the recorded intent and hands its result back with receiveResult. Background loads are
 * awaited with waitFor, which keeps idling the main looper until a check holds or ten seconds
 * pass.
 */
package com.velnevik.email;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.core.ExitApplication;
import com.velnevik.email.activity.RecentContactsActivity;
import com.velnevik.email.controller.ICEmailControllerImpl;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.context.ICContext;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MailTest {

    /**
     * A report mailed through the app's mail entry opens the mail app with subject, text, the real recipients
     * (empty ones left out) and the report file attached.
     */
    @Test
    public void reportIsHandedToMailApp() {
        Application app = RuntimeEnvironment.getApplication();
        // The recipient array holds an empty string next to a real address, to show that empty
        // entries are dropped from the mail.
        ICEmailControllerImpl.getInstance().sendEmail(app, "表面缺陷报告", "见附件",
                new String[]{"", "qa@corp.example"}, null, null, new ArrayList<String>(Arrays.asList("/sdcard/bxd_pdf/r.pdf")));
        // The controller starts a chooser; the ACTION_SEND intent it wraps is read from
        // EXTRA_INTENT.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertNotNull(chooser);
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("表面缺陷报告", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("见附件", mail.getStringExtra(Intent.EXTRA_TEXT));
        // Only the non-empty address survives.
        assertArrayEquals(new String[]{"qa@corp.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(Uri.parse("file:///sdcard/bxd_pdf/r.pdf"), mail.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /**
     * Logging out clears the bound mail accounts.
     */
    @Test
    public void logoutClearsBoundAccount() {
        Application app = RuntimeEnvironment.getApplication();
        // Writes a non-empty account id under the preference file and key the controller reads, so
        // hasBindEmail starts out true.
        app.getSharedPreferences("velnevik.mail.accountid", 0).edit().putString("accountId", "3&&").commit();
        assertTrue(ICEmailControllerImpl.getInstance().hasBindEmail(app));
        ICEmailControllerImpl.getInstance().clearAllEmailAccount(app);
        assertFalse(ICEmailControllerImpl.getInstance().hasBindEmail(app));
    }

    /**
     * The recent-recipients picker loads the user's recent addresses from the platform's mail service.
     */
    @Test
    public void recentRecipientsAreLoaded() throws Exception {
        // The order matters: the server has to be running before its store is seeded, and the row
        // has to exist before the activity is built and loads.
        platformUser();
        insertRecentContact();
        RecentContactsActivity activity = Robolectric.buildActivity(RecentContactsActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listview);
        // A lambda works here because waitFor takes a Callable<Boolean>; the other tests pass
        // anonymous classes of the same type.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals(3, list.getAdapter().getCount()); // the saved one, then the colleagues' mailboxes
    }
    /**
     * A mail group: on the group picker the user adds a group, names it and picks its people from the
     * recipients picker; the group is saved on the platform's mail service, listed, and picking it hands
     * back its people as recipients.
     */
    @Test
    public void groupMadeFromChosenPeopleGivesItsRecipients() throws Exception {
        platformUser();
        insertRecentContact();

        org.robolectric.android.controller.ActivityController<com.velnevik.email.activity.GroupContactsActivity> groups =
                Robolectric.buildActivity(com.velnevik.email.activity.GroupContactsActivity.class).setup();
        // Starts AddGroupContactsActivity for a result. The test takes the recorded intent and
        // builds that activity itself.
        groups.get().findViewById(R.id.group_contact_add).performClick();
        Intent addIntent = shadowOf(groups.get()).getNextStartedActivityForResult().intent;
        final com.velnevik.email.activity.AddGroupContactsActivity add =
                Robolectric.buildActivity(com.velnevik.email.activity.AddGroupContactsActivity.class, addIntent).setup().get();
        ((android.widget.EditText) add.findViewById(R.id.group_contact_add_getname)).setText("质量组");
        // Opens the people chooser for a result; both the intent and its request are kept in
        // choose for the hand-back below.
        add.findViewById(R.id.group_contact_add_penple_btn).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult choose = shadowOf(add).getNextStartedActivityForResult();

        com.velnevik.email.activity.ChoseContactsActivity chooser =
                Robolectric.buildActivity(com.velnevik.email.activity.ChoseContactsActivity.class, choose.intent).setup().get();
        final ListView people = (ListView) chooser.findViewById(R.id.listview);
        // Three rows, the same list the recent-recipients test sees.
        waitFor(new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                return people.getAdapter() != null && people.getAdapter().getCount() == 3;
            }
        });
        // A fresh view of row 0 is clicked, which picks the seeded 王强.
        people.getAdapter().getView(0, null, people).performClick();
        // The header button confirms the choice and sets the chooser's result intent.
        chooser.findViewById(R.id.header_bar_tv_more).performClick();
        // Delivers the chooser's result to the add screen as if the platform had returned it.
        shadowOf(add).receiveResult(choose.intent, android.app.Activity.RESULT_OK, shadowOf(chooser).getResultIntent());

        // Saves the group. The screen finishes once saving is done, so the test waits for that
        // before going on.
        add.findViewById(R.id.header_bar_tv_more).performClick();
        waitFor(new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                return add.isFinishing();
            }
        });
        // The add screen's result reaches the group list with no data, which makes the list load
        // again.
        shadowOf(groups.get()).receiveResult(addIntent, android.app.Activity.RESULT_OK, null);
        final ListView list = (ListView) groups.get().findViewById(R.id.fragment_emailgroup_swipe_listview);
        waitFor(new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 1;
            }
        });
        // Picks group row 0; performItemClick is given no view.
        list.performItemClick(null, 0, 0);
        groups.get().findViewById(R.id.header_bar_tv_more).performClick();
        // The people come back as a serialised list under the NAME_LIST extra.
        ArrayList<com.android.ex.chips.LocalContactBean> picked = (ArrayList<com.android.ex.chips.LocalContactBean>)
                shadowOf(groups.get()).getResultIntent().getSerializableExtra("NAME_LIST");
        // One person, because only row 0 was picked in the chooser.
        assertEquals(1, picked.size());
        assertEquals("王强", picked.get(0).receiveName);
        assertEquals("wq@corp.example", picked.get(0).receiveMail);
    }

    /**
     * Editing a mail group: its people are shown on the group detail, one is removed there (from the
     * platform too), and the group saved again keeps only the others.
     */
    @Test
    public void groupEditedWithoutOnePerson() throws Exception {
        platformUser();
        // The group and its two members are seeded straight into the store, owned by user 100001,
        // the user platformUser signs in.
        server.commerce.Store store = server.commerce.CommerceServer.store();
        store.insert("mailGroups", server.commerce.Json.obj("groupId", "g1", "groupName", "质量组", "workNumber", "100001", "status", "1"));
        store.insert("mailGroupMembers", server.commerce.Json.obj("id", "m1", "groupId", "g1", "userId", "100001",
                "name", "王强", "email", "wq@corp.example", "status", "1"));
        store.insert("mailGroupMembers", server.commerce.Json.obj("id", "m2", "groupId", "g1", "userId", "100001",
                "name", "李娜", "email", "ln@corp.example", "status", "1"));

        com.velnevik.email.activity.GroupContactsActivity groups =
                Robolectric.buildActivity(com.velnevik.email.activity.GroupContactsActivity.class).setup().get();
        final ListView list = (ListView) groups.findViewById(R.id.fragment_emailgroup_swipe_listview);
        waitFor(new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 1;
            }
        });
        // The second swipe-menu button of the first row opens the group for editing, started for a
        // result.
        menuButton(list, 1).performClick();
        final com.velnevik.email.activity.AddGroupContactsActivity edit = Robolectric.buildActivity(
                com.velnevik.email.activity.AddGroupContactsActivity.class,
                shadowOf(groups).getNextStartedActivityForResult().intent).setup().get();
        // In edit mode the people button opens GroupDetailActivity rather than the chooser.
        edit.findViewById(R.id.group_contact_add_penple_btn).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult detailIntent = shadowOf(edit).getNextStartedActivityForResult();
        com.velnevik.email.activity.GroupDetailActivity detail =
                Robolectric.buildActivity(com.velnevik.email.activity.GroupDetailActivity.class, detailIntent.intent).setup().get();
        final ListView people = (ListView) detail.findViewById(R.id.fragment_emailgroup_swipe_listview);
        // Checked without waiting: both seeded members are listed as soon as the screen is set up.
        assertEquals(2, people.getAdapter().getCount());
        // The first menu button of the first row removes 王强. The wait covers the removal request
        // to the platform.
        menuButton(people, 0).performClick();
        waitFor(new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                return people.getAdapter().getCount() == 1;
            }
        });
        // Confirms the detail screen and hands its result back to the edit screen, which then
        // saves.
        detail.findViewById(R.id.header_bar_tv_more).performClick();
        shadowOf(edit).receiveResult(detailIntent.intent, android.app.Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        edit.findViewById(R.id.header_bar_tv_more).performClick();
        waitFor(new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                return edit.isFinishing();
            }
        });
        // Reads the server's store directly, keeping only member rows of group g1.
        java.util.List<com.google.gson.JsonObject> kept = store.find("mailGroupMembers",
                m -> "g1".equals(m.get("groupId").getAsString()));
        assertEquals(1, kept.size());
        assertEquals("李娜", kept.get(0).get("name").getAsString());
    }

    /** The phone's contacts with a mail address (ContactsContract's email rows). */
    public static class PhoneContacts extends android.content.ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            android.database.MatrixCursor rows = new android.database.MatrixCursor(projection);
            rows.addRow(new Object[]{1L, "王强", "wq@corp.example"});
            rows.addRow(new Object[]{2L, "李娜", "ln@corp.example"});
            // A contact with an empty address, which the picker must leave out; that is why the
            // list below expects two rows.
            rows.addRow(new Object[]{3L, "赵敏", ""});
            return rows;
        }
    }

    /**
     * The local-contacts picker lists the phone's contacts that have a mail address, by pinyin; a search
     * narrows them and the picked one comes back as a recipient.
     */
    @Test
    public void localContactPickedAsRecipient() throws Exception {
        // Registers the provider under the contacts authority, so the activity's contact queries
        // reach it.
        Robolectric.setupContentProvider(PhoneContacts.class, android.provider.ContactsContract.AUTHORITY);
        com.velnevik.email.activity.LocalContactsActivity activity =
                Robolectric.buildActivity(com.velnevik.email.activity.LocalContactsActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listview);
        waitFor(new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 2;
            }
        });
        // Sorted by pinyin: 李娜 (li) comes before 王强 (wang).
        assertEquals("李娜", ((com.android.ex.chips.LocalContactBean) list.getAdapter().getItem(0)).receiveName);
        ((android.widget.EditText) activity.findViewById(R.id.search_et)).setText("wang");
        // Runs the filter the text change queued; "wang" matches only 王强's pinyin.
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.getAdapter().getCount());
        // The row's checkbox is what marks the contact as picked, not the row itself.
        list.getAdapter().getView(0, null, list).findViewById(R.id.contact_cb).performClick();
        activity.findViewById(R.id.header_bar_tv_more).performClick();
        ArrayList<com.android.ex.chips.LocalContactBean> picked = (ArrayList<com.android.ex.chips.LocalContactBean>)
                shadowOf(activity).getResultIntent().getSerializableExtra("NAME_LIST");
        assertEquals(1, picked.size());
        assertEquals("wq@corp.example", picked.get(0).receiveMail);
    }

    /** The button at index of the swipe menu of the list's first row. */
    /** The commerce server started, the platform pointed at it and user 100001 signed in (stopped after each test). */
    private static void platformUser() throws Exception {
        // Port 0 lets the server pick a free port, and start returns it.
        Application app = RuntimeEnvironment.getApplication();
        int port = server.commerce.CommerceServer.start(0);
        ExitApplication.context = app;
        ConstantData.PLATFORM_URL = "http://127.0.0.1:" + port;
        ICContext.getInstance().setAndroidContext(app);
        CacheUtil.getInstance().init(app);
        // The signed-in user 100001 matches the workNumber and userId that the tests put on every
        // seeded row.
        app.getSharedPreferences("loginInfo", 0).edit().putString("username", "100001").commit();
    }

    /** One of the user's recent mail recipients on the platform's mail service. */
    private static void insertRecentContact() {
        // workNumber links the contact to the signed-in user 100001.
        com.google.gson.JsonObject contact = new com.google.gson.JsonObject();
        contact.addProperty("workNumber", "100001");
        contact.addProperty("id", "5");
        contact.addProperty("name", "王强");
        contact.addProperty("email", "wq@corp.example");
        server.commerce.CommerceServer.store().insert("mailContacts", contact);
    }

    @After
    public void stopServer() {
        // Runs after every test, including those that never called platformUser.
        server.commerce.CommerceServer.stop();
    }

    /**
     * Always uses row 0: a fresh view of it is built with getView, its second child is taken as
     * the swipe-menu container, and index picks the button inside it.
     */
    private static android.view.View menuButton(ListView list, int index) {
        android.view.ViewGroup row = (android.view.ViewGroup) list.getAdapter().getView(0, null, list);
        return ((android.view.ViewGroup) row.getChildAt(1)).getChildAt(index);
    }

    private static void waitFor(java.util.concurrent.Callable<Boolean> check) throws Exception {
        // Deadline is now plus 10000 ms.
        long end = System.currentTimeMillis() + 10000;
        // Each round runs the main-looper tasks already queued, then sleeps 20 ms so background
        // threads can finish.
        while (!check.call() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // The check runs once more after the loop; if it still fails after the deadline, the test
        // fails here.
        assertTrue(check.call());
    }

    /** A search on the recent-recipients picker finds a recipient by name, whatever the case typed. */
    @Test
    public void recentRecipientFoundByNameInAnyCase() throws Exception {
        platformUser();
        com.google.gson.JsonObject contact = new com.google.gson.JsonObject();
        contact.addProperty("workNumber", "100001");
        contact.addProperty("id", "6");
        // A Latin name, so the search below exercises case folding: "anna" must match "Anna Lee".
        contact.addProperty("name", "Anna Lee");
        contact.addProperty("email", "al@corp.example");
        server.commerce.CommerceServer.store().insert("mailContacts", contact);
        RecentContactsActivity activity = Robolectric.buildActivity(RecentContactsActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listview);
        waitFor(new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() > 0;
            }
        });
        ((android.widget.EditText) activity.findViewById(R.id.search_et)).setText("anna");
        // Runs the queued filter; the list shrinks from the full load to the single match.
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("al@corp.example", ((com.android.ex.chips.LocalContactBean) list.getAdapter().getItem(0)).receiveMail);
    }
}
