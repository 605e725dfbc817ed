/*
 * Runs two Android services under Robolectric against a local CommerceServer on port 8080 and
 * checks what they leave in the local database and in the server's store. setUp restarts the
 * server, loads the system config, checks the database and saves user "100001" before each test,
 * and tearDown stops the server so the port is free again. The services answer on worker threads
 * and on timers, so the tests poll with waitFor before they assert.
 */
package com.renrirex.commerceonline.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.contacts.dataMgr.OrganizationDBService;
import com.renrirex.commerceonline.core.locationDb.DBHelper;
import com.renrirex.commerceonline.core.locationDb.DataBaseFactory;
import com.renrirex.commerceonline.dbService.DBService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import server.commerce.CommerceServer;

/** The background services: the contacts sync fills the organisation table, the log service uploads the login log. */
@RunWith(RobolectricTestRunner.class)
public class ShellServicesTest {

    private Context app;

    @Before
    public void setUp() throws Exception {
        // Stopping first clears any server still running on the port before it is started again.
        CommerceServer.stop();
        CommerceServer.start(8080);
        app = RuntimeEnvironment.getApplication();
        ConstantData.loadSysConfig(app);
        DBService.checkTmsDB(app);
        Utils.saveUserId(app, "100001");
    }

    @After
    public void tearDown() {
        CommerceServer.stop();
    }

    /**
     * Builds a connected Wi-Fi NetworkInfo; it serves both as the connectivity manager's active
     * network and as the extra of the connectivity broadcast.
     */
    private static NetworkInfo wifi() {
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                true, NetworkInfo.State.CONNECTED);
    }

    /**
     * Polls up to 300 rounds of 50 ms real sleep plus 100 ms of main looper time, about 15 s in
     * all, and returns without failing on timeout, so the caller's own assertion reports it.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            Thread.sleep(50); // timers, tasks and answers run on other threads
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void contactsServiceDownloadsTheOrganisationPackageOnWifi() throws Exception {
        // The active network is set to Wi-Fi before the service starts, so the download case is
        // the one taken.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi());

        Robolectric.buildService(ContactsService.class).create().startCommand(0, 1);
        // Waits until the organisation table has a record; the assertion below repeats the check
        // so that a timeout fails the test there.
        waitFor(() -> OrganizationDBService.isRecordExitInOrganization(""));

        assertTrue("organisation units stored", OrganizationDBService.isRecordExitInOrganization(""));
    }

    @Test
    public void logServiceUploadsTheLoginLogOnTheMinuteTickWhenConnected() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED); // log files go to the card
        DBHelper db = DataBaseFactory.getInstance(app);
        db.insertLogin("张伟", "100001");
        app.getSharedPreferences("BXDLog", Context.MODE_PRIVATE).edit().putBoolean("isactive", false).commit();
        Robolectric.buildService(SendLogService.class).create().startCommand(0, 1);

        // A time tick sent before any connectivity broadcast, to check that ticks alone send
        // nothing.
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK)); // not connected yet: nothing sent
        Intent connected = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        connected.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, wifi());
        app.sendBroadcast(connected);
        shadowOf(Looper.getMainLooper()).idle();
        // After the connect broadcast has been handled, the store must still hold no upload, so
        // only a tick that arrives once connected triggers one.
        assertEquals(0, CommerceServer.store().find("logUploads", r -> true).size());
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        // Completion is detected by the login table emptying, because uploaded rows are dropped.
        waitFor(() -> db.selectLogin().getCount() == 0);

        List<JsonObject> uploads = CommerceServer.store().find("logUploads", r -> true);
        // Exactly one upload for the single login row inserted above, and its JSON must contain
        // "YDlogin".
        assertEquals(1, uploads.size());
        assertTrue(uploads.get(0).toString(), uploads.get(0).toString().contains("YDlogin"));
        assertEquals("uploaded rows dropped", 0, db.selectLogin().getCount());
    }
}
