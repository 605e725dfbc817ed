package com.renrirex.commerceonline;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the phone's URL stack under Robolectric (a Robolectric plug-in, named in META-INF/services): Android's
 * HttpURLConnection percent-encodes what a URL may not carry raw (non-ASCII text as UTF-8, spaces, quotes, braces)
 * before the request goes out; the JVM's sends such a URL as it is, and a server refuses the request (HTTP 400).
 * Installed once a test JVM: http and https URLs are encoded so, then opened by the JVM's own handlers.
 */
public class PhoneUrls implements TestEnvironmentLifecyclePlugin {

    private static boolean installed;

    @Override
    public synchronized void onSetupApplicationState() {
        if (installed) {
            return;
        }
        installed = true;
        try {
            // URLs made before the factory keep the JVM's handlers; new ones of the same protocol inherit them
            final URL http = new URL("http://127.0.0.1/");
            final URL https = new URL("https://127.0.0.1/");
            URL.setURLStreamHandlerFactory(protocol -> "http".equals(protocol) || "https".equals(protocol) ? new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL u) throws IOException {
                    return new URL("http".equals(protocol) ? http : https, encoded(u.toString())).openConnection();
                }

                @Override
                protected URLConnection openConnection(URL u, Proxy p) throws IOException {
                    return new URL("http".equals(protocol) ? http : https, encoded(u.toString())).openConnection(p);
                }

                @Override
                protected int getDefaultPort() {
                    return "http".equals(protocol) ? 80 : 443;
                }
            } : null);
        } catch (MalformedURLException e) {
            throw new IllegalStateException(e);
        } catch (Error e) {
            // "factory already defined": a test sandbox before this one (its own copy of this class) installed it
        }
    }

    static String encoded(String url) {
        StringBuilder sb = new StringBuilder(url.length());
        for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
            int c = b & 0xff;
            if (c <= 0x20 || c >= 0x7f || "\"<>{}|\\^`".indexOf(c) >= 0) {
                sb.append('%').append(Character.toUpperCase(Character.forDigit(c >> 4, 16)))
                        .append(Character.toUpperCase(Character.forDigit(c & 0xf, 16)));
            } else {
                sb.append((char) c);
            }
        }
        return sb.toString();
    }
}
