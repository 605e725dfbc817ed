package com.velnevik.icolleague2.icworkingcircle;

import android.app.Application;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velnevik.icolleague2.icworkingcircle.controller.impl.ICWorkingCircleController;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.context.ICContext;
import com.velnevik.icolleague2.utils.initdata.ServerConfig;
import com.velnevik.icolleague2.utils.log.LogConfig;
import com.velnevik.icolleague2.utils.log.LogSwitch;
import com.velnevik.icolleague2.utils.log.LogUtil;
import com.velnevik.icolleague2.utils.net.GetSsoRequst;
import com.velnevik.icolleague2.utils.net.NetWork;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import server.ic.IcServer;
import server.ic.WorkCircleApi;

/**
 * What the app's start and login do for the working circle, against the iColleague stand-in
 * (IcServer, started here on a free port): settings pointing at it, caches, log, image loader, the
 * circle module registered, and user 100001 (张伟) signed on. Other users act straight on the server.
 */
public final class WcTestSupport {

    private static int port;
    private static boolean picassoSet;

    private WcTestSupport() {
    }

    public static void start() throws Exception {
        IcServer.stop();
        WorkCircleApi.clear();
        port = IcServer.start(0);
        Application app = RuntimeEnvironment.getApplication();
        ICContext.getInstance().setAndroidContext(app).setIMWCollerController(ICWorkingCircleController.getInstance());
        CacheUtil.getInstance().init(app);
        LogUtil.getInstance().init(new LogConfig().setContext(app).setLogSwitch(LogSwitch.CLOSE)
                .setLogPath(app.getCacheDir() + "/log/"));
        ServerConfig.getInstance().netType = "http";
        ServerConfig.getInstance().imServer = "127.0.0.1";
        ServerConfig.getInstance().httpPort = String.valueOf(port);
        // server.xml without <ic-pwd-unsave-to-file>1</...>: the password is kept (the sign-on sends it)
        ServerConfig.getInstance().setSavePwd(true);
        if (!com.nostra13.universalimageloader.core.ImageLoader.getInstance().isInited()) {
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(
                    com.nostra13.universalimageloader.core.ImageLoaderConfiguration.createDefault(app));
        }
        if (!picassoSet) {
            // as the app's start: Picasso downloads over HttpURLConnection (the OkHttp 1 copy of
            // Cordova lacks what Picasso's OkHttp downloader calls)
            try {
                com.squareup.picasso.Picasso.setSingletonInstance(new com.squareup.picasso.Picasso.Builder(app)
                        .downloader(new com.squareup.picasso.UrlConnectionDownloader(app)).build());
            } catch (IllegalStateException alreadySet) {
                // made by an earlier test of this run
            }
            picassoSet = true;
        }
        // the app's login: user, password, then the sign-on whose auth_token the requests carry
        CacheUtil.getInstance().setUserName("100001");
        CacheUtil.getInstance().setUserId("100001");
        CacheUtil.getInstance().setChineseName("张伟");
        CacheUtil.getInstance().setPwd("pass1234");
        CacheUtil.getInstance().setSession("");
        NetWork.getInstance().sendSSORequest(new GetSsoRequst(), null);
        if (!eventually(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !android.text.TextUtils.isEmpty(CacheUtil.getInstance().getSession());
            }
        })) {
            throw new AssertionError("no sign-on");
        }
    }

    public static void stop() {
        IcServer.stop();
        WorkCircleApi.clear();
    }

    /** An api-workcicle call (name without "-v1") made by the user (100001 pass1234, 100002 secret88, 100003 leader01). */
    public static JsonObject call(String user, String name, String json) throws Exception {
        String password = "100001".equals(user) ? "pass1234" : "100002".equals(user) ? "secret88" : "leader01";
        HttpURLConnection sso = post("icolleague-web/sso/auth", "application/x-www-form-urlencoded",
                "userCode=" + user + "&password=" + password, null);
        read(sso.getInputStream());
        String token = sso.getHeaderField("auth_token");
        HttpURLConnection c = post("api-workcicle/" + name + "-v1", "application/json; charset=utf-8", json, token);
        return JsonParser.parseString(read(c.getInputStream())).getAsJsonObject();
    }

    /** Makes a circle of user 100001 with the other users as members; returns its id. */
    public static int circle(String name, int permissionType, String... members) throws Exception {
        int id = call("100001", "createWc", "{\"wcName\":\"" + name + "\",\"permissionType\":" + permissionType + "}")
                .get("id").getAsInt();
        StringBuilder data = new StringBuilder();
        for (String m : members) {
            data.append(data.length() == 0 ? "" : ",").append("{\"memberId\":").append(m).append("}");
        }
        call("100001", "addWcmember", "{\"wcId\":" + id + ",\"type\":1,\"data\":[" + data + "]}");
        return id;
    }

    /** The user posts a message (msgDetail JSON) into the circle; returns its id. */
    public static long post(String user, int wcId, String type, String title, String content) throws Exception {
        return call(user, "sendMsg", "{\"msgDetail\":{\"wcId\":" + wcId + ",\"type\":\"" + type + "\",\"title\":\"" + title
                + "\",\"content\":" + content + "}}").get("id").getAsLong();
    }

    /** A file uploaded to the stand-in as the app's uploads do (multipart); returns its file id. */
    public static String upload(String name, byte[] content) throws Exception {
        String boundary = "wc-test-boundary";
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"filename\"; filename=\"" + name
                + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
        body.write(content);
        body.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/icolleague-web/file/upload-v1").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        OutputStream out = c.getOutputStream();
        out.write(body.toByteArray());
        out.close();
        return JsonParser.parseString(read(c.getInputStream())).getAsJsonObject().getAsJsonObject("data").get("attachId").getAsString();
    }

    /** The message as the user gets it from the server (null when the server has none for the user). */
    public static JsonObject detail(String user, long msgId) throws Exception {
        JsonObject o = call(user, "queryDetail", "{\"msgId\":" + msgId + "}");
        return o.has("data") ? o.getAsJsonObject("data") : null;
    }

    private static HttpURLConnection post(String path, String type, String body, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + ServerConfig.getInstance().httpPort + "/" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", type);
        if (token != null) {
            c.setRequestProperty("auth_token", token);
        }
        OutputStream out = c.getOutputStream();
        out.write(body.getBytes("UTF-8"));
        out.close();
        return c;
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            b.write(buf, 0, n);
        }
        return b.toString("UTF-8");
    }

    /** Waits up to 15 s, running the main looper (its clock too: screens post delayed work), until the check holds. */
    public static boolean eventually(Callable<Boolean> check) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            if (Boolean.TRUE.equals(check.call())) {
                return true;
            }
            try {
                ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            } catch (IllegalStateException staleFrame) {
                // a progress dialog shown and dismissed between two frames leaves the paused
                // looper a traversal whose sync barrier is gone; the next turn goes on
            }
            Thread.sleep(20);
        }
        return Boolean.TRUE.equals(check.call());
    }
}
