/*
 * Exercises CryptUtils and ApplicationUtils under Robolectric, with a JCA provider named "Crypto"
 * registered once before the class and removed after it. That provider's SHA1PRNG delegates to the
 * JDK's SUN implementation. The first tests round-trip Base64 strings and data-safe files through
 * encryption and decryption, including appends by string and by stream, and a plain file that
 * reads back as null. The last test fakes the management app as an installed package, a running
 * process and its "clientshare" preferences holding encrypted values. It then checks the return
 * codes of ApplicationUtils.initCryptContext as those preferences change.
 */
package com.seldarex.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.seldarex.common.CommonUtils;
import com.seldarex.common.thirdpart.ApplicationUtils;
import com.seldarex.common.thirdpart.IStateService;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import java.security.Provider;
import java.security.SecureRandom;
import java.security.SecureRandomSpi;
import java.security.Security;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The SDK's encrypted values and data safe, and its start on the management app's stored (encrypted) login. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CryptUtilsTest {

    /**
     * Created once for the whole class and deleted after the last test, so files made in it need
     * distinct names: newFile throws if the name already exists.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    /** The device's "Crypto" SHA1PRNG that the SDK derives its AES keys with (absent on a plain JVM). */
    public static class CryptoSha1Prng extends SecureRandomSpi {
        /**
         * Each instance wraps its own SUN SHA1PRNG; seeded before its first output, that generator
         * gives the same bytes for the same seed.
         */
        private final SecureRandom random;

        public CryptoSha1Prng() throws Exception {
            // The JCA builds this class by reflection through its public no-arg constructor;
            // naming the SUN provider keeps the lookup from depending on where "Crypto" sits in
            // the provider order.
            random = SecureRandom.getInstance("SHA1PRNG", "SUN");
        }

        /**
         * This and the two methods below forward straight to the wrapped generator.
         */
        @Override
        protected void engineSetSeed(byte[] seed) {
            random.setSeed(seed);
        }

        @Override
        protected void engineNextBytes(byte[] bytes) {
            random.nextBytes(bytes);
        }

        @Override
        protected byte[] engineGenerateSeed(int numBytes) {
            return random.generateSeed(numBytes);
        }
    }

    @BeforeClass
    public static void addCryptoProvider() {
        // Provider's constructors are protected, hence the empty anonymous subclass.
        Provider crypto = new Provider("Crypto", "1.0", "SHA1PRNG as on the device") {
        };
        // Maps the service type and algorithm to the class name, which the JCA loads on demand;
        // the class must therefore stay public and static.
        crypto.put("SecureRandom.SHA1PRNG", CryptoSha1Prng.class.getName());
        // addProvider appends at the lowest preference, so only lookups that name "Crypto" are
        // sure to reach it; it returns -1 and changes nothing if a provider of that name is
        // already installed.
        Security.addProvider(crypto);
    }

    @AfterClass
    public static void removeCryptoProvider() {
        // Removing the provider keeps it from leaking into other test classes run in the same JVM.
        Security.removeProvider("Crypto");
    }

    @Test
    public void base64ValuesWrittenBySdkReadBack() {
        String stored = CryptUtils.encryptBase64Str("session-42");
        assertEquals("session-42", CryptUtils.decryptBase64Str(stored));
        // An empty stored value decrypts to an empty string rather than null or an exception.
        assertEquals("", CryptUtils.decryptBase64Str(""));
    }

    /** A user's data safe: text kept in an encrypted file (header, appended parts) reads back whole. */
    @Test
    public void textKeptInTheDataSafeReadsBack() {
        Application app = RuntimeEnvironment.getApplication();
        // The crypt context is set up before the path is resolved and before any file call.
        assertTrue(CryptUtils.initCryptContext("alice", "secret", app));
        String path = CommonUtils.getRealUserCryptFilePath("notes/a.txt");
        assertTrue(CryptUtils.encryptStrToFile("客户拜访记录", path));
        // The third argument true appends to the existing file instead of replacing it.
        assertTrue(CryptUtils.encryptStrToFile(" second part", path, true));

        // The raw bytes must not hold the appended text, so the appended part is encrypted too.
        assertFalse(new String(readAll(path), StandardCharsets.UTF_8).contains("second part"));
        assertEquals("客户拜访记录 second part", CryptUtils.decryptFile(path));
        // The size reported is that of the decrypted UTF-8 text: six CJK characters at three bytes
        // each make 18, plus 12 for " second part", 30 in all.
        assertEquals("客户拜访记录 second part".getBytes(StandardCharsets.UTF_8).length, CryptUtils.getFileSize(path));
    }

    /** A stream kept in the data safe, then a further stream and text appended, reads back whole. */
    @Test
    public void streamAppendedToTheDataSafeReadsBack() {
        assertTrue(CryptUtils.initCryptContext("alice", "secret", RuntimeEnvironment.getApplication()));
        String path = CommonUtils.getRealUserCryptFilePath("notes/b.txt");
        // false starts the file afresh; the next call appends to it.
        assertTrue(CryptUtils.encryptStreamToFile(new java.io.ByteArrayInputStream("客户拜访记录".getBytes(StandardCharsets.UTF_8)), path, false));
        assertTrue(CryptUtils.encryptStreamToFile(new java.io.ByteArrayInputStream(" second part".getBytes(StandardCharsets.UTF_8)), path, true));
        // A string append after stream writes must join the same file.
        assertTrue(CryptUtils.encryptStrToFile(" third", path, true));
        assertEquals("客户拜访记录 second part third", CryptUtils.decryptFile(path));
    }

    /** A plain file is not a data-safe file: reading it through the safe gives null. */
    @Test
    public void plainFileReadsAsNull() throws Exception {
        java.io.File plain = tmp.newFile("plain.txt");
        java.nio.file.Files.write(plain.toPath(), "客户拜访记录".getBytes(StandardCharsets.UTF_8));
        // A file written raw, without the data-safe format, gives null instead of throwing.
        assertEquals(null, CryptUtils.decryptFile(plain.getPath()));
    }

    /**
     * A client app starts the SDK on the management app's login: its stored user and session let it in; a
     * blacklisted device or a management app without session does not.
     */
    @Test
    public void sdkStartFollowsTheManagementAppsLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo mdm = new PackageInfo();
        mdm.packageName = ApplicationUtils.MDMPACKNAME;
        mdm.applicationInfo = new ApplicationInfo();
        mdm.applicationInfo.packageName = mdm.packageName;
        // The management app's data directory is a fresh folder under the class rule.
        mdm.applicationInfo.dataDir = tmp.newFolder().getPath();
        shadowOf(app.getPackageManager()).installPackage(mdm);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = ApplicationUtils.MDMPACKNAME;
        // The management app is reported as a running process.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(process));
        // The preferences are reached through the management app's package context, as a client
        // app would read them.
        SharedPreferences shared = app.createPackageContext(ApplicationUtils.MDMPACKNAME, 0)
                .getSharedPreferences("clientshare", 0);
        // Every value is stored Base64-encrypted, and commit writes synchronously so the next call
        // sees it.
        shared.edit().putString("strusername", CryptUtils.encryptBase64Str("alice"))
                .putString("strpassword", CryptUtils.encryptBase64Str("secret"))
                .putString("stridentity", CryptUtils.encryptBase64Str("identity-1"))
                .putString("sessionid", CryptUtils.encryptBase64Str("session-42")).commit();
        // A state service whose failure callback does nothing, so a failed check only shows in the
        // return code.
        IStateService noCheck = new IStateService() {
            public void checkUserFailed(Context context) {
            }
        };

        // With user, password, identity and session present the start returns 1 and the session id
        // reads back decrypted.
        assertEquals(1, ApplicationUtils.initCryptContext(noCheck, app));
        assertEquals("session-42", ApplicationUtils.getSessionID());

        shared.edit().putString("blackdevice", CryptUtils.encryptBase64Str("true")).commit();
        // blackdevice set to an encrypted "true" turns the result into -2.
        assertEquals(-2, ApplicationUtils.initCryptContext(noCheck, app));

        shared.edit().remove("sessionid").commit();
        // The blacklist flag is still set, yet the expected result is -4: the missing session is
        // reported ahead of the blacklist.
        assertEquals(-4, ApplicationUtils.initCryptContext(noCheck, app));
    }

    /**
     * Wraps IOException in AssertionError so tests can read a file without a throws clause.
     */
    private static byte[] readAll(String path) {
        try {
            return java.nio.file.Files.readAllBytes(new java.io.File(path).toPath());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
