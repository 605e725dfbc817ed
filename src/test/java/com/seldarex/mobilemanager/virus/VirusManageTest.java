/*
 * Drives VirusManage and VirusManageControlUtil against packages installed on Robolectric's
 * package manager and rows inserted into Tbl_VirusBaseInfo, each row keyed by the MD5 of the
 * package's signature. The recording VirusHandler collects the final safe and virus lists, counts
 * timeouts and flags the end or stop of a scan. Scans finish after the start call returns, so the
 * tests poll while idling the main looper. The cases cover sorting known apps by type, an unknown
 * app whose server check times out, stopping a scan, and pausing and continuing one.
 */
package com.seldarex.mobilemanager.virus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;

import com.seldarex.common.util.DBHelper;
import com.seldarex.common.util.MD5FileUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The virus check of installed apps against the signature feature codes kept in the SDK database. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VirusManageTest {

    /**
     * Package names from afterScanHandler; done turns true only there, which ends the polling
     * loops.
     */
    private final List<String> safe = new ArrayList<String>();
    private final List<String> virus = new ArrayList<String>();
    /**
     * Counts timeoutHandler calls; the first test expects exactly one, for the unknown app.
     */
    private int timeouts;
    private boolean done;
    private boolean stopped;

    private final VirusHandler handler = new VirusHandler() {
        public void timeoutHandler(Context context) {
            timeouts++;
        }

        public void networkInterruptionHandler(Context context) {
        }

        public void beforeScanHandler(List<PackageInfo> installedSoftware, Context context) {
        }

        public void scanningHandler(int maxCount, int count, PackageInfo safeSoftware, PackageInfo virusSoftware,
                Context context) {
        }

        public void afterScanHandler(List<PackageInfo> safeSoftware, List<PackageInfo> virusSoftware,
                Context context) {
            for (PackageInfo p : safeSoftware) {
                safe.add(p.packageName);
            }
            for (PackageInfo p : virusSoftware) {
                virus.add(p.packageName);
            }
            done = true;
        }

        public void pauseScanHandler(List<PackageInfo> s, List<PackageInfo> v, Context context) {
        }

        public void continueScanHandler(Context context) {
        }

        public void stopScanHandler(List<PackageInfo> s, List<PackageInfo> v, Context context) {
            // True when both lists are handed over, even empty ones.
            stopped = s != null && v != null;
        }

        public void processVirusSoftwareHandler(List<PackageInfo> s, List<PackageInfo> v, Context context) {
        }

        public void afterUpdateRepositoryHandler(Context context) {
        }
    };

    /**
     * Installs pkg with one signature given in hex and returns the MD5 of that signature's char
     * string, the feature code a matching row must hold.
     */
    private static String install(String pkg, String signature) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.signatures = new Signature[] {new Signature(signature)};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        return MD5FileUtil.getMD5String(info.signatures[0].toCharsString());
    }

    /**
     * Inserts a known-app row; uidVirusID is derived from the package, and type is the string
     * stored as iVirusType.
     */
    private static void known(DBHelper db, String pkg, String featureCode, String type) {
        ContentValues row = new ContentValues();
        row.put("strAppPackage", pkg);
        row.put("uidVirusID", pkg + "-id");
        row.put("iVirusType", type);
        row.put("strFeatureCode", featureCode);
        db.insert("Tbl_VirusBaseInfo", null, row);
    }

    @Test
    public void installedAppsAreSortedBySignatureAndUnknownOnesAskTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo self = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        // The test app's own package gets a signature and a type 0 row too, so com.example.unknown
        // is the only package with no row.
        self.signatures = new Signature[] {new Signature("0a0b")};
        shadowOf(app.getPackageManager()).installPackage(self);
        DBHelper db = new DBHelper(app);
        // install replaces the package info with one holding signature 0a0b and returns its code
        // for the row.
        known(db, app.getPackageName(), install(app.getPackageName(), "0a0b"), "0");
        known(db, "com.example.good", install("com.example.good", "01020304"), "0");
        // Type 1 marks the package as a virus, type 0 as safe.
        known(db, "com.example.bad", install("com.example.bad", "0badc0de"), "1");
        // No row exists for this package, so its signature has to be checked with the server.
        install("com.example.unknown", "0c0ffee0");

        // The handler is registered before the scan starts.
        VirusManageControlUtil.initVirusManage(app, handler);
        VirusManageControlUtil.scanInstalledSoftware();
        // Waits up to 500 rounds of 20 ms, about 10 seconds, idling the main looper each round so
        // callbacks queued there run.
        for (int i = 0; i < 500 && !done; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(done);
        assertTrue(safe.contains("com.example.good"));
        assertEquals(1, virus.size());
        assertEquals("com.example.bad", virus.get(0));
        // the management server can't be reached: the unknown app is kept as type -1 and reported
        assertEquals(1, timeouts);
        // The column is aliased to lowercase, and the alias is the key in each row map.
        List<Map<String, String>> rows = db.select(
                "SELECT iVirusType \"ivirustype\" FROM Tbl_VirusBaseInfo WHERE strAppPackage = ?",
                new String[] {"com.example.unknown"});
        // After the timeout the unknown app's row exists with type -1.
        assertEquals("-1", rows.get(0).get("ivirustype"));
        db.close();
    }

    @Test
    public void stoppingAScanHandsOnTheListsFoundSoFar() {
        // No scan is running, yet stopping still reports both lists.
        VirusManageControlUtil.initVirusManage(RuntimeEnvironment.getApplication(), handler);
        VirusManageControlUtil.stopScanInstalledSoftware();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(stopped);
    }

    @Test
    public void scanPausedAndContinuedReportsTheAppsFoundBeforeThePause() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo self = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        self.signatures = new Signature[] {new Signature("0a0b")};
        shadowOf(app.getPackageManager()).installPackage(self);
        DBHelper db = new DBHelper(app);
        known(db, app.getPackageName(), install(app.getPackageName(), "0a0b"), "0");
        // Thirty more known safe apps make the scan long enough to pause midway. Each hex
        // signature differs, e.g. i = 0 gives 00001000 and i = 29 gives 0000101d, so every feature
        // code is distinct.
        for (int i = 0; i < 30; i++) {
            known(db, "com.example.app" + i, install("com.example.app" + i, String.format("%08x", 0x1000 + i)), "0");
        }
        // The helper's connection is closed before scanning.
        db.close();

        VirusManage manage = new VirusManage(app, handler);
        manage.scanInstalledSoftware();
        // Waits up to 1000 rounds of 5 ms until at least three packages are scanned, so the pause
        // lands mid-scan.
        for (int i = 0; i < 1000 && manage.scannedPackages.size() < 3; i++) {
            Thread.sleep(5);
        }
        manage.pauseScan();
        // Idling delivers anything the pause posted to the main looper before the scan resumes.
        shadowOf(Looper.getMainLooper()).idle();
        manage.continueScan();
        for (int i = 0; i < 500 && !done; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(done);
        // All 31 apps, the 30 listed plus the test app itself, end up safe: none is lost or
        // doubled across the pause.
        assertEquals(31, safe.size());
    }
}
