package server.ic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** The iColleague REST stand-in: SSO session, contacts, favourites, files, app list. */
public class IcServerTest {
    private String base;

    @Before
    public void up() throws Exception {
        IcServer.stop();
        base = "http://127.0.0.1:" + IcServer.start(0) + "/";
    }

    @After
    public void down() {
        IcServer.stop();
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

    private HttpURLConnection post(String path, String contentType, byte[] body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", contentType);
        OutputStream out = c.getOutputStream();
        out.write(body);
        out.close();
        return c;
    }

    private JsonObject form(String path, String form) throws Exception {
        HttpURLConnection c = post(path, "application/x-www-form-urlencoded", form.getBytes("UTF-8"));
        return JsonParser.parseString(read(c.getInputStream())).getAsJsonObject();
    }

    @Test
    public void ssoGivesASessionHeaderOnlyForTheRightPassword() throws Exception {
        HttpURLConnection c = post("icolleague-web/sso/login-v2", "application/x-www-form-urlencoded",
                "userCode=100001&password=pass1234".getBytes("UTF-8"));
        assertEquals(200, c.getResponseCode());
        assertNotNull(c.getHeaderField("auth_token"));
        HttpURLConnection bad = post("icolleague-web/sso/login-v2", "application/x-www-form-urlencoded",
                "userCode=100001&password=x".getBytes("UTF-8"));
        assertEquals(null, bad.getHeaderField("auth_token"));
    }

    @Test
    public void companyTreeDepartmentsSearchAndFavourites() throws Exception {
        JsonObject root = form("icolleague-web/syn/list", "deptId=示例贸易公司");
        assertTrue(root.get("success").getAsBoolean());
        JsonObject first = root.getAsJsonObject("data").getAsJsonArray("deptList").get(0).getAsJsonObject();
        assertEquals("华东销售部", first.get("deptName").getAsString());
        assertEquals(2, first.get("memberSize").getAsInt());
        JsonObject dept = form("icolleague-web/syn/list", "deptId=" + first.get("deptId").getAsString());
        assertEquals(2, dept.getAsJsonObject("data").getAsJsonArray("userList").size());

        JsonObject found = form("icolleague-web/syn/search", "keyword=李&userId=100001&pageSize=20");
        assertEquals("100002", found.getAsJsonArray("data").get(0).getAsJsonObject().get("userId").getAsString());

        form("icolleague-web/contacts/add", "userId=100001&deUserId=100003");
        JsonObject list = form("icolleague-web/contacts/list", "userId=100001");
        assertEquals(1, list.get("total").getAsInt());
        assertEquals("王强", list.getAsJsonArray("data").get(0).getAsJsonObject().get("userName").getAsString());
        assertEquals(1, form("icolleague-web/syn/userinfo-v2", "uid=100003&userId=100001")
                .getAsJsonObject("data").get("contactStatus").getAsInt());
        form("icolleague-web/contacts/cancel", "userId=100001&deUserId=100003");
        assertEquals(0, form("icolleague-web/contacts/list", "userId=100001").get("total").getAsInt());
    }

    @Test
    public void uploadedFileIsDownloadedByItsId() throws Exception {
        String boundary = "b0undary";
        String body = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"a.txt\"\r\n"
                + "Content-Type: text/plain\r\n\r\nhello file\r\n--" + boundary + "--\r\n";
        HttpURLConnection up = post("icolleague-web/file/upload-v1", "multipart/form-data; boundary=" + boundary, body.getBytes("UTF-8"));
        JsonObject reply = JsonParser.parseString(read(up.getInputStream())).getAsJsonObject();
        assertEquals("1000", reply.get("code").getAsString());
        String id = reply.getAsJsonObject("data").get("attachId").getAsString();
        HttpURLConnection down = (HttpURLConnection) new URL(base + "icolleague-web/file/download/" + id).openConnection();
        assertEquals("hello file", read(down.getInputStream()));
    }

    @Test
    public void appListAndFollowedApps() throws Exception {
        JsonObject all = form("api/xapp/getAppList.do", "username=100001&deviceType=android_phone");
        assertTrue(all.get("success").getAsBoolean());
        assertEquals(2, all.getAsJsonArray("categoryList").size());
        JsonObject followed = form("api/xapp/getAttentionList.do", "username=100001");
        assertEquals(1, followed.getAsJsonArray("categoryList").get(0).getAsJsonObject().getAsJsonArray("oneLevelAppList").size());
        form("api/xapp/attentionApp.do", "username=100001&moduleId=m3");
        followed = form("api/xapp/getAttentionList.do", "username=100001");
        assertEquals(2, followed.getAsJsonArray("categoryList").size());
    }

    @Test
    public void pushBindGivesAKnownUserAnImTokenUntilLogout() throws Exception {
        server.im.ImServer.start(0);
        try {
            assertEquals("1001", form("icolleague-web/sso/v1/login", "userCode=nobody&sign=s").get("code").getAsString());
            HttpURLConnection bind = post("icolleague-web/sso/v1/login", "application/x-www-form-urlencoded",
                    "userCode=100001&deviceId=d1&os=android&sign=s".getBytes("UTF-8"));
            assertEquals("1000", JsonParser.parseString(read(bind.getInputStream())).getAsJsonObject().get("code").getAsString());
            String token = bind.getHeaderField("access-token");
            assertEquals("100001", server.im.ImServer.store().userByToken(token));

            HttpURLConnection logout = (HttpURLConnection) new URL(base + "icolleague-web/sso/logout").openConnection();
            logout.setRequestMethod("POST");
            logout.setRequestProperty("access_token", token);
            assertEquals("1000", JsonParser.parseString(read(logout.getInputStream())).getAsJsonObject().get("code").getAsString());
            assertEquals(null, server.im.ImServer.store().userByToken(token));
        } finally {
            server.im.ImServer.stop();
        }
    }
}
