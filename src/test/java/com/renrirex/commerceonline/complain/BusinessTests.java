package com.renrirex.commerceonline.complain;

import android.content.Context;
import android.os.Looper;

import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.core.ExitApplication;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import server.commerce.CommerceServer;
import server.commerce.Store;

import static org.robolectric.Shadows.shadowOf;

/**
 * Set-up of the business screens' tests: the shared commerce server in-process on the port of the
 * app's settings (sysconfig_zhq, 127.0.0.1:8080), the settings loaded and user 100001 (unit 00101)
 * logged in with a token of that server.
 */
public final class BusinessTests {

    public static final String USER = "100001";

    private BusinessTests() {
    }

    /** Starts the server with its seed data and logs USER in; returns the server's data. */
    public static Store start() throws Exception {
        CommerceServer.stop();
        CommerceServer.start(8080);
        Context app = RuntimeEnvironment.getApplication();
        ExitApplication.context = app;
        ConstantData.loadSysConfig(app);
        app.getSharedPreferences("loginInfo", Context.MODE_PRIVATE).edit()
                .putString("username", USER).putString("segNo", "00101")
                .putString("logintoken", CommerceServer.store().newToken(USER)).commit();
        return CommerceServer.store();
    }

    public static void stop() {
        CommerceServer.stop();
    }

    /** Runs the main looper until the condition holds (or 10 s pass); true when it holds. */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return true;
            }
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return Boolean.TRUE.equals(condition.call());
    }

    /** Runs the main looper for the given time, letting pending replies arrive. */
    public static void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The web page at the URL, as a web view of the app gets it. */
    public static String page(String url) throws Exception {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /** What the page's links hand to the app's web bridge (AndroidInterface.webResult), in order. */
    public static java.util.List<String> bridgeCalls(String page) {
        java.util.List<String> calls = new java.util.ArrayList<>();
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("data-r=\"([^\"]*)\"").matcher(page);
        while (m.find()) {
            calls.add(m.group(1).replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&"));
        }
        return calls;
    }

    /** Types the code into the scanner screen and confirms it, as a user without a camera does. */
    public static void enterCode(android.app.Activity scanner, String code) {
        android.view.ViewGroup root = (android.view.ViewGroup) scanner.findViewById(android.R.id.content);
        android.view.ViewGroup form = (android.view.ViewGroup) root.getChildAt(0);
        for (int i = 0; i < form.getChildCount(); i++) {
            android.view.View v = form.getChildAt(i);
            if (v instanceof android.widget.EditText) {
                ((android.widget.EditText) v).setText(code);
            }
        }
        for (int i = 0; i < form.getChildCount(); i++) {
            android.view.View v = form.getChildAt(i);
            if (v instanceof android.widget.Button && "确定".contentEquals(((android.widget.Button) v).getText())) {
                v.performClick();
            }
        }
    }
}
