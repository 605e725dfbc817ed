package server.commerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/** The server's rules, through its HTTP / SOAP / iPlat4M interfaces (SOAP through the ksoap2 stand-in). */
public class CommerceServerTest {
    private static String base;

    @BeforeClass
    public static void up() throws Exception {
        CommerceServer.stop();
        base = "http://127.0.0.1:" + CommerceServer.start(0);
    }

    @AfterClass
    public static void down() {
        CommerceServer.stop();
    }

    private static String post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = c.getOutputStream();
        out.write(form.getBytes("UTF-8"));
        out.close();
        InputStream in = c.getInputStream();
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            b.write(buf, 0, n);
        }
        return b.toString("UTF-8");
    }

    private static JsonObject postJson(String path, String form) throws Exception {
        return JsonParser.parseString(post(path, form)).getAsJsonObject();
    }

    private static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8");
    }

    private static JsonObject soap(String method, String data) throws Exception {
        SoapObject rpc = new SoapObject("http://push.example", method);
        rpc.addProperty("data", data);
        SoapSerializationEnvelope env = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        env.dotNet = true;
        env.setAddAdornments(false);
        env.bodyOut = rpc;
        new HttpTransportSE(base + "/services/Services?wsdl").call("http://push.example" + method, env);
        return JsonParser.parseString(env.getResponse().toString()).getAsJsonObject();
    }

    private static JsonObject login(String user, String pwd) throws Exception {
        String json = "{'data':{'workNumber':'" + user + "','password':'" + pwd + "','passwordType':'','deviceId':'dev-1'}}";
        String reply = post("/OperatingPlatform/httpPostInterFace/login.action", "json=" + enc(json));
        return JsonParser.parseString(URLDecoder.decode(reply, "UTF-8")).getAsJsonObject().getAsJsonObject("data");
    }

    @Test
    public void loginChecksThePasswordAndItsTokenGivesTheUserInfoUntilLogout() throws Exception {
        assertEquals("3", login("100002", "wrong").get("status").getAsString());
        JsonObject ok = login("100002", "secret88");
        assertEquals("1", ok.get("status").getAsString());
        String info = post("/OperatingPlatform/httpPostInterFace/getUserInfo.action",
                "json=" + enc("{'data':{'token':'" + ok.get("token").getAsString() + "','systemType':'GTX'}}"));
        JsonObject user = JsonParser.parseString(URLDecoder.decode(info, "UTF-8")).getAsJsonObject()
                .getAsJsonObject("data").getAsJsonObject("userInfo");
        assertEquals("李娜", user.get("name").getAsString());
        assertFalse(user.has("password"));
        soap("exit", "{\"workNumber\":\"100002\",\"systemType\":\"GTX\",\"deviceId\":\"dev-1\"}");
        String after = post("/OperatingPlatform/httpPostInterFace/getUserInfo.action",
                "json=" + enc("{'data':{'token':'" + ok.get("token").getAsString() + "','systemType':'GTX'}}"));
        assertEquals("0", JsonParser.parseString(URLDecoder.decode(after, "UTF-8")).getAsJsonObject().getAsJsonObject("data")
                .get("status").getAsString());
    }

    @Test
    public void phoneBindingNeedsTheSentCodeAndIsKept() throws Exception {
        String code = soap("sendVerificationCode", "{'data':{'mobile':'13800000001'}}").getAsJsonObject("data").get("verificationCode").getAsString();
        String bind = "{'workNumber':'100001','deviceId':'phone-A','deviceType':'2','brand':'b','os':'Android 9','modelNumber':'m','verificationCode':'%s'}";
        String wrong = code.equals("000000") ? "111111" : "000000";
        assertEquals("0", soap("bingUserDeviceInfo", String.format(bind, wrong)).get("status").getAsString());
        assertEquals("1", soap("bingUserDeviceInfo", String.format(bind, code)).get("status").getAsString());
        assertEquals("1", soap("checkIsBingDevice", "{'worknumber':'100001','deviceId':'phone-A'}").get("status").getAsString());
        JsonArray devices = soap("getAllUserBingDeviceInfo", "{'workNumber':'100001'}").getAsJsonArray("data");
        assertEquals("phone-A", devices.get(0).getAsJsonObject().get("deviceId").getAsString());
    }

    @Test
    public void aSavedComplaintIsListedShownAndOnlyItsProposerDeletesIt() throws Exception {
        String bom = "/baosteelOnlineMobile/demandComplaint/demandComplaintInterface!";
        JsonObject saved = postJson(bom + "saveComplaintMain.action?token=t&staffId=100002&segNo=00101&staffName=x&mobile=1",
                "jsonData=" + enc("{\"proposeCompanyName\":\"东方汽车制造有限公司\",\"packId\":\"P20260001\",\"complaintTypeCode\":\"01\","
                        + "\"complaintTypeName\":\"表面缺陷\",\"baseName\":\"一号基地\",\"proposerId\":\"100002\"}"));
        assertEquals("200", saved.get("status").getAsString());
        String uuid = saved.getAsJsonObject("data").get("complaintUuid").getAsString();
        JsonObject list = postJson(bom + "queryComplaintMainList.action?token=t&segNo=00101&staffId=100002&tabFlag=0&page=1", "");
        assertTrue(list.getAsJsonObject("data").getAsJsonArray("listNew").toString().contains(uuid));
        assertTrue(postJson(bom + "queryComplaintMainList.action?token=t&segNo=00101&staffId=100001&tabFlag=2&page=1", "")
                .getAsJsonArray("data").toString().contains(uuid));
        assertFalse(postJson(bom + "queryComplaintMainList.action?token=t&segNo=00101&staffId=100001&tabFlag=0&page=1", "")
                .toString().contains(uuid));
        JsonObject info = postJson(bom + "queryComplaintMainInfo.action?token=t&complaintUuid=" + uuid, "").getAsJsonObject("data");
        assertEquals("P20260001", info.get("packNum").getAsString());
        assertEquals("HT2026001", info.get("orderNum").getAsString());
        assertEquals("500", postJson(bom + "deleteComplaintInfo.action", "token=t&staffId=100001&complaintUuid=" + uuid).get("status").getAsString());
        assertEquals("200", postJson(bom + "deleteComplaintInfo.action", "token=t&staffId=100002&complaintUuid=" + uuid).get("status").getAsString());
    }

    @Test
    public void anUploadedPictureIsServedAndJoinsThePackThatNamesIt() throws Exception {
        String bom = "/baosteelOnlineMobile/demandComplaint/demandComplaintInterface!";
        HttpURLConnection c = (HttpURLConnection) new URL(base + bom + "savePicToFastdfs.action?token=t&type=file").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=XyZ");
        OutputStream out = c.getOutputStream();
        out.write(("--XyZ\r\nContent-Disposition: form-data; name=\"file\"; filename=\"a.jpg\"\r\n"
                + "Content-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
        out.write(new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2, 3});
        out.write("\r\n--XyZ--\r\n".getBytes("UTF-8"));
        out.close();
        String url = JsonParser.parseString(new String(c.getInputStream().readAllBytes(), "UTF-8")).getAsJsonObject()
                .getAsJsonObject("data").get("imgUrl").getAsString();
        assertEquals(5, new URL(url).openStream().readAllBytes().length);
        String uuid = postJson(bom + "saveComplaintMain.action?token=t&staffId=100001&segNo=00101", "jsonData="
                + enc("{\"packId\":\"P20260003\",\"complaintTypeCode\":\"01\"}")).getAsJsonObject("data").get("complaintUuid").getAsString();
        String pack = postJson(bom + "queryComplaintMainInfo.action?token=t&complaintUuid=" + uuid, "").getAsJsonObject("data")
                .get("packUuid").getAsString();
        postJson(bom + "savePackInfo.action?token=t&complaintUuid=" + uuid + "&packUuid=" + pack,
                "jsonData=" + enc("{\"steelStrip\":{\"upperSurfaceImg\":\"" + url + "\"}}"));
        assertEquals(url, postJson(bom + "queryComplaintMainInfo.action?token=t&complaintUuid=" + uuid, "").getAsJsonObject("data")
                .get("img1").getAsString());
    }

    @Test
    public void aBookedDayIsShownBookedAndCannotBeBookedTwice() throws Exception {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 2);
        String day = new SimpleDateFormat("yyyyMMdd").format(c.getTime());
        String car = "/baosteelOnlineMobile/carReservation/carReservationInterface!";
        String booking = "{\"carUuid\":\"CAR001\",\"orderPersonId\":\"100001\",\"userName\":\"张伟\",\"useDateBegin\":\"" + day
                + "\",\"useDateEnd\":\"" + day + "\",\"application\":\"客户拜访\"}";
        assertEquals("200", postJson(car + "insertCarReservation.action?token=t", "jsonData=" + enc(booking)).get("status").getAsString());
        assertEquals("500", postJson(car + "insertCarReservation.action?token=t", "jsonData=" + enc(booking)).get("status").getAsString());
        JsonArray days = postJson(car + "queryCarReservationByMonth.action?token=t&staffId=100001&yearMonth=" + day.substring(0, 6)
                + "&carUuid=CAR001", "").getAsJsonObject("data").getAsJsonArray("listDateMaps");
        JsonObject d = days.get(Integer.parseInt(day.substring(6)) - 1).getAsJsonObject();
        assertEquals(day, d.get("date").getAsString());
        assertEquals("1", d.getAsJsonObject("dateInfoMap").get("type").getAsString());
    }

    @Test
    public void oneSignInPerDayAndTheMonthListsIt() throws Exception {
        String sign = "{'workNo':'100002','getDataTime':'2026-12-03','signType':'0','address':'上海','applyType':'zhq'}";
        assertEquals("1", soap("insertSignInfo", sign).get("result").getAsString());
        assertEquals("2", soap("insertSignInfo", sign).get("result").getAsString());
        JsonArray month = soap("findSignInfoByMonth", "{'month':'2026-12','workNo':'100002','applyType':'zhq'}").getAsJsonArray("list");
        assertEquals(1, month.size());
    }

    @Test
    public void aSavedCardCustomerIsListedUnderItsCompany() throws Exception {
        String me = "worknumber=100002&workNumber=100002&token=t&systemType=GTX";
        String saved = post("/idr/scancustomer/saveCustomer", me + "&customerid=&name=" + enc("赵敏") + "&companyname=x&mobile=139");
        assertTrue(URLDecoder.decode(saved, "UTF-8").contains("\"status\":\"1\""));
        JsonObject all = JsonParser.parseString(URLDecoder.decode(post("/idr/scancustomer/loadAllCustomer", me + "&word="), "UTF-8")).getAsJsonObject();
        assertEquals("赵敏", all.getAsJsonArray("data").get(0).getAsJsonObject().get("name").getAsString());
        JsonObject groups = JsonParser.parseString(URLDecoder.decode(post("/idr/scancustomer/searchCustomerByCompany", me), "UTF-8")).getAsJsonObject();
        assertEquals(1, groups.getAsJsonArray("data").get(0).getAsJsonObject().get("customernum").getAsInt());
    }

    @Test
    public void aFollowedCustomerIsCountedAndListed() throws Exception {
        String me = "{'data':{'workNumber':'100002','systemType':'GTX_android'}}";
        assertEquals("0", soap("queryCustomerBindCount", me).getAsJsonObject("data").get("count").getAsString());
        assertEquals("1", soap("setCustomerFollow", "{'data':{'workNumber':'100002','systemType':'GTX','customerList':[{'userNum':'K10003'}]}}")
                .get("status").getAsString());
        assertEquals("1", soap("queryCustomerBindCount", me).getAsJsonObject("data").get("count").getAsString());
        assertEquals("海湾贸易有限公司", soap("queryBindCustomer", me).getAsJsonArray("data").get(0).getAsJsonObject()
                .get("chineseUserName").getAsString());
    }

    @Test
    public void theColleaguePackageOpensWithItsKeyAndListsTheUsers() throws Exception {
        String key = soap("getPackageKey", "{'data':{'systemType':'ZSMJYGB_ios'}}").getAsJsonObject("data").get("password").getAsString();
        String url = soap("queryDataPackageInfo", "{'data':{'strJson':{'userId':'100001'}}}").get("handSmartDownloadURL").getAsString();
        java.util.zip.ZipInputStream zip = new java.util.zip.ZipInputStream(new URL(url).openStream());
        assertNotNull(zip.getNextEntry());
        javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("DES/ECB/PKCS5Padding");
        c.init(javax.crypto.Cipher.DECRYPT_MODE, javax.crypto.SecretKeyFactory.getInstance("DES")
                .generateSecret(new javax.crypto.spec.DESKeySpec(key.getBytes("UTF-8"))));
        String text = new String(c.doFinal(zip.readAllBytes()), "UTF-8");
        assertTrue(text.contains("\"worknumber\":\"100002\""));
    }

    @Test
    public void mailGroupsKeepTheirMembersPerUser() throws Exception {
        String msg = "{\"workNumber\":\"100001\",\"groupName\":\"质量组\"}";
        String people = "[{\"name\":\"陈晓\",\"email\":\"chen@auto.example\"}]";
        post("/OperatingPlatform/mail/createGroupMailbox", "groupMsg=" + enc(msg) + "&json=" + enc(people));
        JsonObject mine = JsonParser.parseString(URLDecoder.decode(post("/OperatingPlatform/mail/searchGroupMailbox",
                "word=&workNumber=100001"), "UTF-8")).getAsJsonObject();
        JsonObject group = mine.getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("质量组", group.get("groupName").getAsString());
        assertEquals("chen@auto.example", group.getAsJsonArray("dataList").get(0).getAsJsonObject().get("email").getAsString());
        JsonObject others = JsonParser.parseString(URLDecoder.decode(post("/OperatingPlatform/mail/searchGroupMailbox",
                "word=&workNumber=100002"), "UTF-8")).getAsJsonObject();
        assertEquals(0, others.getAsJsonArray("data").size());
    }

    @Test
    public void platformTokenCheckAcceptsOnlyIssuedTokens() throws Exception {
        String token = login("100001", "pass1234").get("token").getAsString();
        String call = "{\"attr\":{\"projectName\":\"platmbs\",\"serviceName\":\"MA0000\",\"methodName\":\"verficationToken\","
                + "\"userid\":\"100001\",\"userTokenId\":\"%s\"},\"data\":{}}";
        assertEquals(1, postJson("/iPlatMBS/AgentService", "parameter_postdata=" + enc(String.format(call, token))).get("status").getAsInt());
        assertEquals(-1, postJson("/iPlatMBS/AgentService", "parameter_postdata=" + enc(String.format(call, "forged"))).get("status").getAsInt());
    }

    @Test
    public void homeCountsCountPendingApprovalsUntilTheApproverDecides() throws Exception {
        JsonObject red = postJson("/renrirex_mobile/redPointTipMunbers.do?token=t&workNumber=100001", "");
        assertEquals(1, red.get("PPCount").getAsInt());
        assertEquals(2, red.get("ALLCount").getAsInt());
        assertNotNull(red.get("TSSPCount"));
        String uuid = CommerceServer.store().find("approvals", a -> "PP".equals(a.get("functionId").getAsString())
                && "0".equals(a.get("approveStatus").getAsString())).get(0).get("uuid").getAsString();
        assertTrue(post("/renrirex_mobile/approveOpera.do?staffId=100002&uuid=" + uuid + "&result=1", "").contains("无法审批"));
        post("/renrirex_mobile/approveOpera.do?staffId=100001&uuid=" + uuid + "&result=1", "");
        assertEquals(0, postJson("/renrirex_mobile/redPointTipMunbers.do?token=t&workNumber=100001", "").get("PPCount").getAsInt());
    }

    @Test
    public void ownProfileSaveKeepsTheNumbersAndServesThePhoto() throws Exception {
        // As the address book's own-profile screen posts it (its screen has no layout views to drive yet).
        byte[] photo = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        String form = "photopath=" + enc(java.util.Base64.getMimeEncoder().encodeToString(photo)) + "&worknumber=100003&workNumber=100003"
                + "&token=t&mobile=13800000003&telephone=" + enc("021-66668888") + "&email=&companyaddr=" + enc("示例路9号");
        JsonObject reply = JsonParser.parseString(URLDecoder.decode(post("/idr/colleagues/updColleaguesAddrBook.action", form), "UTF-8"))
                .getAsJsonObject();
        assertEquals("1", reply.get("result").getAsString());
        InputStream in = new URL(reply.get("picinfo").getAsString()).openStream();
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int n; (n = in.read()) >= 0; ) {
            b.write(n);
        }
        assertEquals(java.util.Arrays.toString(photo), java.util.Arrays.toString(b.toByteArray()));
        JsonObject detail = JsonParser.parseString(URLDecoder.decode(post("/idr/colleagues/getDetailAddressBook.action",
                "workNumber=100003&token=t"), "UTF-8")).getAsJsonObject();
        assertEquals("021-66668888", detail.get("telephone").getAsString());
        assertEquals("示例路9号", detail.get("address").getAsString());
        assertEquals(reply.get("picinfo").getAsString(), detail.get("path").getAsString());
    }

    @Test
    public void supplyChainCustomersAreSearchedByName() throws Exception {
        String path = "/baosteelOnlineMobile/supplyChain/supplyChain!queryCustomerList.action?token=t&staffId=100001&customerName=";
        assertEquals(3, postJson(path, "").getAsJsonArray("data").size());
        JsonArray hit = postJson(path + enc("南岭"), "").getAsJsonArray("data");
        assertEquals(1, hit.size());
        assertEquals("K10002", hit.get(0).getAsJsonObject().get("customerId").getAsString());
    }
}
