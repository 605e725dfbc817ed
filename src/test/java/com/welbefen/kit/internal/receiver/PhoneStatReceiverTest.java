/*
 * Checks the incoming-call reminder. After alice signs in, the test writes her account's contacts
 * database by hand with one colleague and turns call reminders on for that account. It then
 * broadcasts a phone-state change with that colleague's number while the telephony manager reports
 * ringing. It waits until the window manager holds a view that shows the colleague's name, and
 * below it the department with the title.
 */
package com.welbefen.kit.internal.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.util.List;

/** A ringing call from a colleague's number in the downloaded address book shows who calls. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PhoneStatReceiverTest {

    private KitTestAccess kit;
    private Context app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        kit = new KitTestAccess(app);
    }

    @After
    public void tearDown() {
        DatabaseManager.getInstance(app).close();
        kit.stop();
    }

    @Test
    public void ringingColleagueIsShown() throws Exception {
        new AccountService().signIn("alice", new ApiCallback(app));
        KitTestAccess.await(() -> AccountManager.getInstance().getCurrentUser() != null);
        int account = AccountManager.getInstance().getCurrentUser().getAccount_id();
        // The contacts database file is located per account id.
        File f = DatabaseManager.databaseFile(account);
        f.getParentFile().mkdirs();
        // Any earlier file is removed first, since the CREATE TABLE below has no IF NOT EXISTS and
        // would fail on an existing table.
        f.delete();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(f, null);
        // Only the columns the reminder reads are created: name, title, department, phone and its
        // lookup key.
        db.execSQL("CREATE TABLE contacts (name TEXT, title TEXT, dept_name TEXT, phone TEXT, phone_key TEXT)");
        // The key is built from 2345678, the last seven digits of 13812345678; the test expects
        // the dashed incoming number 138-1234-5678 to find this row.
        db.execSQL("INSERT INTO contacts VALUES (?, ?, ?, ?, ?)",
                new Object[]{"bob", "经理", "销售部", "13812345678", CommonUtils.formatPhoneKey(2345678)});
        db.close();
        // Reminders are switched on for this account only; without this the broadcast shows
        // nothing.
        CommonUtils.setCallRemindEnabled(app, true, account);

        // The broadcast below carries no EXTRA_STATE, so ringing is known only through the call
        // state set here.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING);
        Intent ring = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        ring.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "138-1234-5678");
        app.sendBroadcast(ring);

        final ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        // The window is added after the broadcast is handled, so the test polls the shadow's view
        // list.
        KitTestAccess.await(() -> !windows.getViews().isEmpty());
        List<View> shown = windows.getViews();
        // The newest view added is taken as the reminder window.
        View window = shown.get(shown.size() - 1);
        assertEquals("bob", ((TextView) window.findViewById(R.id.phone_name)).getText().toString());
        // The description is the department followed by the title in parentheses.
        assertEquals("销售部(经理)", ((TextView) window.findViewById(R.id.phone_description)).getText().toString());
    }
}
