/*
 * Opens HttpsURLConnection objects for the push HTTP tasks. When the option config's SSL flag is
 * on, each connection gets a socket factory from SSLFactoryStore wrapped in TLSSocketFactory, plus
 * a hostname check against certificate subject CN entries. When the flag is off, the singleton's
 * constructor installs process-wide default socket factory and hostname verifier from the inner
 * classes. POST URLs are percent-encoded before the connection is opened.
 */
package com.velnevik.icolleague2.push.http;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.velnevik.icolleague2.push.util.JQPushSettingUtil;

import java.net.URL;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

public class HttpsConnectioFactory {

    public static final String TAG="HttpsFactory";

    /**
     * Created when the class loads, so initHttps reads the option config then; the config must
     * already be in place by the first use of this class.
     */
    public static HttpsConnectioFactory instance = new HttpsConnectioFactory();

    private HttpsConnectioFactory(){
        initHttps();
    }

    /**
     * The static setters change defaults for every HttpsURLConnection created later in the
     * process, not only this factory's. Any exception, including a missing config, is printed and
     * leaves the defaults untouched.
     */
    public void initHttps() {
        try {
            if(!JQPushSettingUtil.getInstance().getJqPushOptionConfig().isSSLVerify()) {
                HttpsX509TrustManager x509m = new HttpsX509TrustManager();
                HttpsHostnameVerifier hnv = new HttpsHostnameVerifier();
                SSLContext sslc = SSLContext.getInstance("TLS");
                sslc.init(null, new X509TrustManager[] { x509m }, new SecureRandom());

                if (sslc != null) {
                    HttpsURLConnection.setDefaultSSLSocketFactory(sslc.getSocketFactory());
                }
                HttpsURLConnection.setDefaultHostnameVerifier(hnv);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The null branch runs only if the public instance field has been set to null; a new instance
     * reruns initHttps.
     */
    public static HttpsConnectioFactory getInstance(){
        if(instance == null){
            instance = new HttpsConnectioFactory();
        }
        return instance;
    }

    public HttpsURLConnection createHttpsConnection(Context context, String urlstr,String method) throws Exception {


        if("POST".equals(method.toUpperCase())) {
            urlstr = Uri.encode(urlstr, "@#&=*+-_.,:!?()/~'%");
        }

        URL url = new URL(urlstr);
        // An http: URL yields a plain HttpURLConnection, so this cast throws ClassCastException to
        // the caller. GetRequestTask maps that to -2.
        HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();

        if(JQPushSettingUtil.getInstance().getJqPushOptionConfig().isSSLVerify()) {
            SSLSocketFactory sslSocketFactory = SSLFactoryStore.getInstance(context).getContext().getSocketFactory();
            urlConnection.setSSLSocketFactory(new TLSSocketFactory(sslSocketFactory));

            // Every certificate in the peer chain is scanned, not just the leaf. Each subject name
            // is split on commas into entries such as "CN=a.b.c". An entry passes if it contains
            // both the requested hostname and the peer host as substrings. A wildcard entry
            // "CN=*.b.c" passes when both names contain "b.c". Anything else, or an unverified
            // peer, returns false.
            urlConnection.setHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    try {
                        Log.i("HttpsConnectioFactory","----hostname:"+hostname);
                        String ip = session.getPeerHost();
                        X509Certificate[] certificates = (X509Certificate[]) session.getPeerCertificates();
                        int len = certificates.length;
                        for (int t = 0; t < len; t++) {
                            String str = certificates[t].getSubjectX500Principal().getName();
                            String[] split = str.split(",");
                            for (int i = 0; i < split.length; i++) {

                                Log.i("HttpsConnectioFactory","----str:"+split[i]+" ,"+ip);
                                if (split[i].startsWith("CN")) {
                                    if (split[i].contains(hostname)&&split[i].contains(ip)) {
                                        return true;
                                    }
                                    if(split[i].startsWith("CN=*.")){
                                        String virstr= split[i].replace("CN=*.","");
                                        if(hostname.contains(virstr)&&ip.contains(virstr)){
                                            return true;
                                        }

                                    }
                                }
                            }
                        }

                    } catch (SSLPeerUnverifiedException e) {
                        e.printStackTrace();
                    }

                    return false;
                }
            });
        }

        return urlConnection;
    }

    /**
     * Unlike createHttpsConnection, this installs the inner-class defaults on every call
     * regardless of the SSL flag and sets nothing on the connection itself.
     */
    public HttpsURLConnection createHttpsConnectionForWebView(Context context, String urlstr,String method) throws Exception {

        try {
            HttpsX509TrustManager x509m = new HttpsX509TrustManager();
            HttpsHostnameVerifier hnv = new HttpsHostnameVerifier();
            SSLContext sslc = SSLContext.getInstance("TLS");
            sslc.init(null, new X509TrustManager[] { x509m }, new SecureRandom());

            if (sslc != null) {
                HttpsURLConnection.setDefaultSSLSocketFactory(sslc.getSocketFactory());
            }
            HttpsURLConnection.setDefaultHostnameVerifier(hnv);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if("POST".equals(method.toUpperCase())) {
            urlstr = Uri.encode(urlstr, "@#&=*+-_.,:!?()/~'%");
        }

        URL url = new URL(urlstr);
        HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();

        return urlConnection;
    }

    public class HttpsX509TrustManager implements X509TrustManager {

        HttpsX509TrustManager() {}

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) {}

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) {}

        @Override
        public X509Certificate[] getAcceptedIssuers() {return null; }
    }

    public class HttpsHostnameVerifier implements HostnameVerifier {

        HttpsHostnameVerifier() {}

        @Override
        public boolean verify(String hostname, SSLSession session) {
            return true;
        }
    }
}
