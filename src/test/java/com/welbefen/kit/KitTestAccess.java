package com.welbefen.kit;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;

import server.kit.KitServer;

/** Starts the kit's replacement server for a test and points the kit at it; talks to it as another user. */
public final class KitTestAccess {

    public final KitServer server;
    public final String host;
    private final Context context;

    public KitTestAccess(Context context) throws Exception {
        this.context = context;
        server = new KitServer(0);
        server.start();
        host = "http://127.0.0.1:" + server.getPort();
        MXKit.create(context, new MXKitConfiguration.Builder(context).hostOptions(host, host).build());
        AccountManager.getInstance().clear();
        ConversationStore.reset();
        context.getSharedPreferences("mx_kit", Context.MODE_PRIVATE).edit().clear().commit();
    }

    /** Signs the user in through the kit itself and loads the kit's groups until it knows the group. */
    public void signInToKit(String login, final int groupId) throws Exception {
        new AccountService().signIn(login, new ApiCallback(context));
        await(() -> AccountManager.getInstance().getCurrentUser() != null);
        new GroupService().loadAllGroups(new ApiCallback(context));
        await(() -> AccountManager.getInstance().getGroupMap().containsKey(String.valueOf(groupId)));
    }

    /** As the app's new process: the kit's in-memory account and caches are gone, its preferences (the kept session) stay. */
    public static void newProcess() throws Exception {
        java.lang.reflect.Field instance = AccountManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    public void stop() {
        server.stop();
        ConversationStore.reset();
    }

    /** Runs the main looper until the condition holds (the kit's requests answer on other threads). */
    public static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not reached");
    }

    /** A request to the server as the holder of the token (null: none); the parsed answer. */
    public Object call(String method, String path, String token, String... nameValues) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i + 1 < nameValues.length; i += 2) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(nameValues[i]).append('=').append(URLEncoder.encode(nameValues[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(host + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) {
            c.setRequestProperty("Authorization", "Bearer " + token);
        }
        if (form.length() > 0) {
            c.setDoOutput(true);
            OutputStream out = c.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
        }
        InputStream in = c.getResponseCode() >= 400 ? c.getErrorStream() : c.getInputStream();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return JSON.parse(bos.toString("UTF-8"));
    }

    /** A multipart POST with one file (field "file") and form fields, as the holder of the token; the parsed answer. */
    public Object upload(String path, String token, String fileName, byte[] data, String... nameValues) throws Exception {
        String boundary = "----kittest" + System.nanoTime();
        HttpURLConnection c = (HttpURLConnection) new URL(host + path).openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("Authorization", "Bearer " + token);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        c.setDoOutput(true);
        OutputStream out = c.getOutputStream();
        for (int i = 0; i + 1 < nameValues.length; i += 2) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + nameValues[i] + "\"\r\n\r\n"
                    + nameValues[i + 1] + "\r\n").getBytes("UTF-8"));
        }
        out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + fileName
                + "\"\r\n\r\n").getBytes("UTF-8"));
        out.write(data);
        out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
        out.close();
        InputStream in = c.getInputStream();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return JSON.parse(bos.toString("UTF-8"));
    }

    /** Signs a user in on the server; its token. */
    public String signIn(String login) throws Exception {
        return ((JSONObject) call("POST", "/api/v1/sessions", null, "login_name", login)).getString("access_token");
    }

    public int userId(String token) throws Exception {
        return ((JSONObject) call("GET", "/api/v1/users/current", token)).getIntValue("id");
    }
}
