package com.seldarex.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.seldarex.common.CommonUtils;

import java.nio.charset.StandardCharsets;

import java.security.Provider;
import java.security.SecureRandom;
import java.security.SecureRandomSpi;
import java.security.Security;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The shared-settings values (clientshare) are stored encrypted and must read back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CryptUtilsTest {

    /** The device's "Crypto" SHA1PRNG that the SDK derives its AES keys with (absent on a plain JVM). */
    public static class CryptoSha1Prng extends SecureRandomSpi {
        private final SecureRandom random;

        public CryptoSha1Prng() throws Exception {
            random = SecureRandom.getInstance("SHA1PRNG", "SUN");
        }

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
        Provider crypto = new Provider("Crypto", "1.0", "SHA1PRNG as on the device") {
        };
        crypto.put("SecureRandom.SHA1PRNG", CryptoSha1Prng.class.getName());
        Security.addProvider(crypto);
    }

    @AfterClass
    public static void removeCryptoProvider() {
        Security.removeProvider("Crypto");
    }

    @Test
    public void base64ValuesWrittenBySdkReadBack() {
        String stored = CryptUtils.encryptBase64Str("session-42");
        assertEquals("session-42", CryptUtils.decryptBase64Str(stored));
        assertEquals("", CryptUtils.decryptBase64Str(""));
    }

    /** A user's data safe: text kept in an encrypted file (header, appended parts) reads back whole. */
    @Test
    public void textKeptInTheDataSafeReadsBack() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(CryptUtils.initCryptContext("alice", "secret", app));
        String path = CommonUtils.getRealUserCryptFilePath("notes/a.txt");
        assertTrue(CryptUtils.encryptStrToFile("客户拜访记录", path));
        assertTrue(CryptUtils.encryptStrToFile(" second part", path, true));

        assertFalse(new String(readAll(path), StandardCharsets.UTF_8).contains("second part"));
        assertEquals("客户拜访记录 second part", CryptUtils.decryptFile(path));
        assertEquals("客户拜访记录 second part".getBytes(StandardCharsets.UTF_8).length, CryptUtils.getFileSize(path));
    }

    private static byte[] readAll(String path) {
        try {
            return java.nio.file.Files.readAllBytes(new java.io.File(path).toPath());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
