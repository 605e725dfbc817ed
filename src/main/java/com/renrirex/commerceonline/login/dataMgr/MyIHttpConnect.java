/*
 * Performs one HTTP exchange per instance on HttpURLConnection, in two calls: sendData opens the
 * connection and writes the request, then receiveData reads the response and closes it. Callers
 * set timeouts, headers, form fields or upload files first. sendData picks the body from raw
 * bytes, then multipart files plus fields, then url-encoded fields, or else sends a GET. Static
 * state is shared by every instance: a cookie string captured from a successful response and sent
 * on every later request, a proxy host and port, and the Activity used to inspect the network.
 */
package com.renrirex.commerceonline.login.dataMgr;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.util.Log;

import com.fendaria.common.KeyValue;
import com.fendaria.network.UploadFileVO;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import org.apache.http.client.ClientProtocolException;

public class MyIHttpConnect {


    /**
     * Cookie header value shared across instances; empty or null means no Cookie header is sent
     * and the next 200 response may fill it. resetSession sets it to null, which receiveData
     * treats like empty.
     */
    private static String session = "";

    /**
     * A non-blank host makes sendData route through an HTTP proxy at this host and port; null or
     * blank connects directly.
     */
    private static String proxyHost = null;
    private static int proxyPort = 0;
    /**
     * When null, getCurrentAPNType returns -1 and sendData skips the connectivity checks and proxy
     * selection entirely.
     */
    public static Activity mainActivity;

    /**
     * Stays -1 until receiveData reaches getResponseCode, and keeps the previous value when
     * receiveData returns early.
     */
    private int httpResponseCode = -1;
    /**
     * Open between sendData and receiveData; receiveData, disConnect and a failed sendData set it
     * back to null.
     */
    private HttpURLConnection connection;
    /**
     * Milliseconds, so both default to 20 seconds; sendData applies them, so setters must be
     * called before it.
     */
    private int connectTimeout = 20000;
    private int readTimeout = 20000;

    static {
        // Turns off HTTP keep-alive for the whole process once the class loads, so each request
        // opens its own socket.
        System.setProperty("http.keepAlive", "false");

    }
    /**
     * Fixed at construction from the clock, e.g. "----1700000000000"; the same string goes into
     * the Content-Type header and between every part, so the two always match.
     */
    private String boundary = "----" + System.currentTimeMillis();
    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }
    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }
    /**
     * Consulted only when sendData gets no raw bytes; a non-empty map selects multipart, with
     * map_normal sent as extra text parts.
     */
    private Map<String, UploadFileVO> map_file;
    private Map<String, String> map_normal;
    private static String ENCODING = "UTF-8";


    private ArrayList<KeyValue> reqHeadPropertys = new ArrayList<KeyValue>();

    public void setFormData(Map<String, String> formData) {
        this.map_normal = formData;
    }

    public void setUploadFileData(Map<String, UploadFileVO> uploadData) {
        map_file = uploadData;
    }
    /**
     * Drops pairs with a null or empty key or value. Duplicates are kept, and sendData applies
     * them in insertion order with setRequestProperty, so a later pair replaces an earlier one
     * with the same key. A pair can also replace the default Charset, Accept-Encoding or Cookie
     * headers.
     */
    public void pushHeadPropertys(KeyValue kv) {
        if (kv.getKey() != null && !kv.getKey().equals("") && kv.getValue() != null && !kv.getValue().equals("")) {
            reqHeadPropertys.add(kv);
        }
    }

    /**
     * A second call does nothing because the field is cleared.
     */
    public void disConnect() {
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
    }

    /**
     * A non-null host also stops sendData from detecting the network, since that detection runs
     * only while proxyHost is null.
     */
    public static void setProxy(String proxy, int port){
        proxyHost = proxy;
        proxyPort = port;
    }

    /**
     * Gives the active network's ConnectivityManager type constant, or -1 when there is no
     * Activity, no service or no available network.
     */
    public static int getCurrentAPNType() {
        int inetType = -1;
        if (mainActivity == null) {
            return -1;
        }
        ConnectivityManager cm = (ConnectivityManager) mainActivity
                .getSystemService(Context.CONNECTIVITY_SERVICE);// 获取网络的连接情况
        if (cm != null) {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable()) {
                inetType = networkInfo.getType();
            }
        }
        return inetType;
    }

    /**
     * 向后台连接发送数据
     *
     * @param data
     *            要发送的数据
     * @return 是否成功
     */
    public boolean sendData(byte[] data, String urlPath) {
        try {
            // Detection runs only with an Activity and no stored proxy. A host stored here stays
            // in the static field, so later calls skip this block until setProxy changes it.
            if (mainActivity != null && proxyHost == null) {
                ConnectivityManager cm = (ConnectivityManager) mainActivity
                        .getSystemService(Context.CONNECTIVITY_SERVICE);// 获取网络的连接情况
                // No request is attempted when connectivity cannot be checked or no network is
                // available.
                if (cm == null) {
                    return false;
                }
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                if (networkInfo == null || !networkInfo.isAvailable()) {
                    return false;
                }
                // Off Wi-Fi, the system default proxy from android.net.Proxy is adopted; when that
                // yields no host, the checks below decide.
                if (networkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
                    proxyHost = Proxy.getDefaultHost();
                    proxyPort = Proxy.getDefaultPort();
                }
                // With still no host and the network's extra info equal, ignoring case, to one of
                // these three names, a fixed host on port 80 is used.
                if ((null == proxyHost || proxyHost.length() <= 0)
                        && ("cmwap".equalsIgnoreCase(networkInfo
                        .getExtraInfo())
                        || "3gwap".equalsIgnoreCase(networkInfo
                        .getExtraInfo()) || "uniwap"
                        .equalsIgnoreCase(networkInfo.getExtraInfo()))) {
                    proxyHost = "10.0.0.172";
                    proxyPort = 80;
                }

                // For these three other names the proxy is cleared, overriding any default picked
                // above, so the request goes direct.
                if ("cmnet".equalsIgnoreCase(networkInfo.getExtraInfo())
                        || "3gnet".equalsIgnoreCase(networkInfo.getExtraInfo())
                        || "uninet".equalsIgnoreCase(networkInfo.getExtraInfo())) {
                    proxyHost = null;
                    proxyPort = 0;
                }
            }
            try {
                URL url = new URL(urlPath);
                // A host of only spaces counts as none because it is trimmed before the length
                // check.
                if(proxyHost != null && proxyHost.trim().length() > 0){
                    connection = (HttpURLConnection)url.openConnection(new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress(proxyHost,proxyPort)));
                }else{
                    connection = (HttpURLConnection) url.openConnection();
                }
                connection.setConnectTimeout(connectTimeout);
                connection.setReadTimeout(readTimeout);
                connection.setUseCaches(false);
                connection.setDoOutput(true);
                connection.setDoInput(true);

                connection.setRequestProperty("Charset", ENCODING);
                // Advertising gzip and deflate is why receiveData checks the Content-Encoding and
                // unwraps compressed bodies.
                connection.setRequestProperty("Accept-Encoding", "gzip, deflate");

                if (session != null && !session.equals("")) {
                    connection.setRequestProperty("Cookie", session);
                }

                //设置头信息
                if(reqHeadPropertys.size() > 0) {
                    int size = reqHeadPropertys.size();
                    for (int i = 0; i < size; i++) {
                        KeyValue kv = reqHeadPropertys.get(i);
                        connection.setRequestProperty(kv.getKey(),kv.getValue());
                    }
                }
                // All headers and the method are set before connect(), since request properties
                // cannot change once connected. Raw bytes get no Content-Type here; a caller
                // needing one adds it through pushHeadPropertys.
                if (data != null) {
                    connection.setRequestMethod("POST");
                    connection.connect();
                    connection.getOutputStream().write(data);
                    connection.getOutputStream().flush();
                    connection.getOutputStream().close();
                } else if(map_file != null && map_file.size() > 0){
                    connection.setRequestProperty(
                            "Content-Type",
                            "multipart/form-data; boundary="
                                    + boundary);
                    connection.setRequestMethod("POST");
                    connection.connect();
                    // postByMultipart closes the output stream itself, as does
                    // postByFormUrlencoded.
                    postByMultipart(connection.getOutputStream(), map_normal, map_file);
                } else if(map_normal != null && map_normal.size() > 0) {
                    connection.setRequestProperty("Content-Type",
                            "application/x-www-form-urlencoded");
                    connection.setRequestMethod("POST");
                    connection.connect();

                    postByFormUrlencoded(connection.getOutputStream(), map_normal);
                } else {
                    connection.setRequestMethod("GET");
                    connection.connect();
                }
                // true only means the request was written; status and body come from a later
                // receiveData call.
                return true;
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // On an I/O failure the connection is dropped and cleared, so a following receiveData
            // returns null.
            if (connection != null) {
                connection.disconnect();
            }
            connection = null;
            return false;

        } catch (Exception e) {
            // Any other exception, including one from the connectivity checks, also yields false.
            return false;
        }
    }

    public static void resetSession() {
        session = null;
    }

    public static String getSession() {
        return session;
    }

    public int httpResponseCode(){
        return httpResponseCode;
    }

    /**
     * 接收后台数据
     *
     * @return 后台数据
     */
    public byte[] receiveData() {
        // Needs a prior successful sendData; with no connection it returns null at once and leaves
        // httpResponseCode unchanged.
        try {
            if(connection == null){
                return null;
            }
            httpResponseCode = connection.getResponseCode();
            // Only a 200 response yields a body; any other status is logged and gives null.
            if (httpResponseCode == HttpURLConnection.HTTP_OK) {

                // Cookies are captured only while no session is held, so later responses never
                // replace it. Each header value ends with ';' before joining. Example: ["a=1",
                // "b=2; Path=/"] gives "a=1;b=2; Path=/;".
                if (session == null || session.equals("")) {
                    // 保存当前服务器标记session客户端
                    Map<String, List<String>> map = connection.getHeaderFields();
                    String cookieVal = "";
                    List<String> cookieValList = map.get("Set-Cookie");
                    if (cookieValList != null) {
                        Iterator<String> it = cookieValList.iterator();
                        while (it.hasNext()) {
                            String cookieStr = it.next();
                            if (cookieStr.endsWith(";")) {
                                cookieVal = cookieVal + cookieStr;
                            } else {
                                cookieVal = cookieVal + cookieStr + ";";
                            }
                        }
                    }
                    if (!cookieVal.equals("")){
                        session = cookieVal;
                    }
                    cookieVal = "";
                    // The lower-case key is read separately and appended, so if the map holds both
                    // spellings their values are concatenated into one session string.
                    cookieValList = map.get("set-cookie");
                    if (cookieValList != null) {
                        Iterator<String> it = cookieValList.iterator();
                        while (it.hasNext()) {
                            String cookieStr = it.next();
                            if (cookieStr.endsWith(";")) {
                                cookieVal = cookieVal + cookieStr;
                            } else {
                                cookieVal = cookieVal + cookieStr + ";";
                            }
                        }
                    }
                    if (!cookieVal.equals("")){
                        // session may be null here after resetSession when the first block found
                        // nothing, so null is treated as empty.
                        session = (session == null ? "" : session) + cookieVal;
                    }
                }

                InputStream inputStream = connection.getInputStream();
                // 读取数据
                String contentType = connection.getContentEncoding();
                BufferedInputStream bufferedInputStream;
                // Only an exact "gzip" or "deflate" is decompressed; any other encoding is passed through raw.
                if(contentType != null && contentType.equals("gzip")){
                    bufferedInputStream = new BufferedInputStream(new GZIPInputStream(inputStream), 8192);
                }else if(contentType != null && contentType.equals("deflate")){
                    bufferedInputStream = new BufferedInputStream(new InflaterInputStream(inputStream), 8192);
                }else{
                    bufferedInputStream = new BufferedInputStream(inputStream, 8192);
                }

                // The whole body is gathered in memory in reads of up to 8192 bytes, and
                // toByteArray gives the array that is returned.
                ByteArrayOutputStream outputBuffer = new ByteArrayOutputStream();

                int read = 0;
                byte[] buffer = new byte[8192];
                try {
                    while ((read = bufferedInputStream.read(buffer)) != -1) {
                        outputBuffer.write(buffer, 0, read);
                    }
                    buffer = outputBuffer.toByteArray();
                } catch (OutOfMemoryError e) {
                    // Running out of memory while buffering closes the stream and connection and
                    // returns null instead of propagating the error.
                    e.printStackTrace();
                    bufferedInputStream.close();
                    connection.disconnect();
                    connection = null;
                    return null;
                }
                outputBuffer.close();
                bufferedInputStream.close();
                if (inputStream != null) {
                    inputStream.close();
                }
                // The connection is closed and cleared after a successful read, so each sendData
                // pairs with one receiveData.
                connection.disconnect();
                connection = null;
                return buffer;
            }else{
                Log.i("NetSender>receiveData>ResponseCode：", "" + httpResponseCode);
            }
        } catch (IOException e) {

            // Any I/O failure, including a bad compressed stream, is logged and gives null.
            Log.i("NetSender>receiveData> IOException:", "message:" + e.getMessage());
        }
        return null;
    }





    //post请求编码
    private void postByFormUrlencoded(OutputStream outputStream, Map<String, String> params) throws IOException {
        // Joins pairs as "&key=value" with URL-encoded values, then drops the leading '&'.
        // Example: {a:"x y"} gives "&a=x+y" and then "a=x+y". sendData calls this only with a
        // non-empty map, so substring(1) always has an '&' to remove.
        StringBuffer sb = new StringBuffer();

        for (String key : params.keySet()) {
            sb.append("&").append(key).append("=").append(URLEncoder.encode(params.get(key).toString(), ENCODING));
        }
        String param_str = sb.toString();
        param_str = param_str.substring(1);
        byte[] data = param_str.getBytes();
        outputStream.write(data, 0, data.length);
        outputStream.flush();
        // Closing the stream ends the request body before receiveData asks for the response.
        outputStream.close();

    }

    //上传请求编码
    private void postByMultipart(OutputStream outputStream, Map<String, String> params, Map<String, UploadFileVO> files) throws UnsupportedEncodingException, IOException {

        //1.处理表单数据

        if(params != null && params.size() > 0) {
            // Each text field becomes its own part: a boundary line, a Content-Disposition header,
            // a blank line, then the value.
            StringBuilder sb = new StringBuilder();
            for (String key : params.keySet()) {
                sb.append("--").append(boundary).append("\r\n"); // --\r\n数据输入的起始标记
                sb.append("Content-Disposition: form-data; name=\"").append(key).append("\"\r\n\r\n"); // 数据内容只有两行,内容之间有两行\r\n隔开
                sb.append(params.get(key)).append("\r\n");
            }
            byte[] data = sb.toString().getBytes(ENCODING);
            outputStream.write(data);
            outputStream.flush();
        }

        //2.处理文件数据
        byte[] temp = new byte[1024];
        // files is never null here because sendData reaches this only with a non-empty map_file.
        for (String key : files.keySet()) {
            UploadFileVO file = files.get(key);
            StringBuilder sb2 = new StringBuilder();
            sb2.append("--").append(boundary).append("\r\n");//数据输入的起始标记;
            sb2.append("Content-Disposition: form-data; name=\"").append(key).append("\"; filename=\"").append(file.getFileName()).append("\"\r\n");
            sb2.append("Content-Type: ").append(file.getContentType()).append("\r\n\r\n");

            byte[] data2 = sb2.toString().getBytes(ENCODING);
            outputStream.write(data2);
            InputStream inputStream = file.getInputStream();
            // A file with no stream still gets a part header, followed by an empty body.
            if (inputStream != null) {
                try {
                    int len = 0;
                    while ((len = inputStream.read(temp)) != -1) {
                        outputStream.write(temp, 0, len);
                    }
                } finally {
                    // Each file's stream is closed even if writing it fails.
                    inputStream.close();
                }
            }
            // CRLF ends the part's content before the next boundary line.
            outputStream.write("\r\n".getBytes(ENCODING));
            outputStream.flush();
        }
        //3.结束符
        byte[] data3 = ("--" + boundary + "--\r\n").getBytes(ENCODING); //数据输入的终止标记
        // The boundary followed by "--" marks the end of the multipart body; the stream is then
        // closed.
        outputStream.write(data3);
        outputStream.flush();

        outputStream.close();
    }
}
