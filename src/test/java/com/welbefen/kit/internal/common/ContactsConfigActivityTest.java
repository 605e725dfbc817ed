/*
 * Checks the call reminder's contact download end to end. bob's profile on the kit's server gets a
 * mobile number and a department. alice then signs in and has the reminder switched on. Finally
 * ContactsConfigActivity downloads the address book into a database for her account, and the test
 * queries it by phone.
 */
package com.welbefen.kit.internal.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.welbefen.kit.AccountManager;
import com.welbefen.kit.AccountService;
import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.DatabaseManager;
import com.welbefen.kit.KitTestAccess;
import com.welbefen.kit.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The call reminder's settings download the company address book; the call reminder then finds a colleague in it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ContactsConfigActivityTest {

    private KitTestAccess kit;
    private Context app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        kit = new KitTestAccess(app);
    }

    @After
    public void tearDown() {
        // The DatabaseManager instance comes from getInstance, so it is closed before the kit
        // stops; otherwise a handle on this test's database would stay open.
        DatabaseManager.getInstance(app).close();
        kit.stop();
    }

    @Test
    public void downloadsTheAddressBook() throws Exception {
        String bob = kit.signIn("bob");
        // This mobile number and department are what the lookup at the end must find.
        kit.call("PUT", "/api/v1/users/current", bob, "mobile", "13812345678", "dept_name", "销售部");
        new AccountService().signIn("alice", new ApiCallback(app));
        KitTestAccess.await(() -> AccountManager.getInstance().getCurrentUser() != null);
        final int account = AccountManager.getInstance().getCurrentUser().getAccount_id();
        // The reminder is switched on for alice's account id before the screen is built; the same
        // id keys the data version and the database file checked below.
        CommonUtils.setCallRemindEnabled(app, true, account);

        ContactsConfigActivity activity = Robolectric.buildActivity(ContactsConfigActivity.class,
                new Intent(app, ContactsConfigActivity.class)).setup().get();
        final View download = activity.findViewById(R.id.call_remind_download);
        // The download row's container becomes visible asynchronously, so the test waits for it
        // before clicking.
        KitTestAccess.await(() -> activity.findViewById(R.id.call_remind_download_container).getVisibility() == View.VISIBLE);
        download.performClick();
        // A confirmation dialog may or may not appear; when it does, its positive button lets the
        // download go ahead.
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        if (warning != null && warning.isShowing()) {
            warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // A stored contacts data version marks the download as finished.
        KitTestAccess.await(() -> CommonUtils.getContactsDataVersion(app, account) != null);

        assertTrue(DatabaseManager.databaseFile(account).isFile());
        assertEquals(View.GONE, download.getVisibility());
        // 2345678 is the last seven digits of bob's mobile 13812345678; a lookup keyed on them
        // must return his department.
        assertEquals("销售部", DatabaseManager.getInstance(app)
                .queryCallRemindContact(CommonUtils.formatPhoneKey(2345678), null, null).getDept_name());
    }
}
