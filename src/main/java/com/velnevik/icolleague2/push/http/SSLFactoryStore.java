/*
 * Builds one TLS SSLContext whose trust managers know only the X.509 certificates found as .cer
 * files at the root of the app's assets. It hands the context out through a lazily created
 * singleton guarded by a synchronized getInstance. The first getInstance call builds the store and
 * later calls return the same object. clear drops the instance, so the next getInstance re-reads
 * the assets and builds a new context.
 */
package com.velnevik.icolleague2.push.http;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class SSLFactoryStore {
    private static SSLFactoryStore mInstance = null;
    private SSLContext sslContext = null;

    private SSLFactoryStore(Context context) throws CertificateException, KeyStoreException, IOException, NoSuchAlgorithmException, KeyManagementException {
        CertificateFactory cerFactory = CertificateFactory.getInstance("X.509");
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        keyStore.load(null, null);

        // Aliases are "1", "2", ... in listing order. index is incremented only after a
        // certificate parses, so two readable .cer files get aliases "1" and "2".
        int index = 0;
        String[] filenames = context.getApplicationContext().getAssets().list("");
        for (String fileName : filenames) {
            if (fileName.endsWith(".cer")) {
                InputStream streamCer = null;
                try {
                    streamCer = context.getApplicationContext().getAssets().open(fileName);
                    Certificate cerCa = cerFactory.generateCertificate(new BufferedInputStream(streamCer));
                    keyStore.setCertificateEntry(String.valueOf(++index), cerCa);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (streamCer != null) {
                        streamCer.close();
                    }
                }
            }
        }

        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory
                .getDefaultAlgorithm());
        trustManagerFactory.init(keyStore);
        sslContext = SSLContext.getInstance("TLS");
        // Key managers are passed as null, and the trust managers come only from the keyStore
        // filled from the asset certificates above.
        sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
    }

    public synchronized static SSLFactoryStore getInstance(Context context) throws CertificateException, IOException,
            KeyStoreException, NoSuchAlgorithmException, KeyManagementException {
        if (mInstance == null) {
            mInstance = new SSLFactoryStore(context);
        }
        return mInstance;
    }

    public SSLContext getContext() {
        return sslContext;
    }

    public void clear() {
        mInstance = null;
    }
}
