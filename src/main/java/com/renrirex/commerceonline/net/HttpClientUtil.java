/*
 * Performs blocking HTTP requests and returns the response body as one string. It uses Commons
 * HttpClient for JSON posts and plain gets, and Apache HttpComponents for multipart uploads. Each
 * method builds a new client per call and treats only 2xx statuses as success. Any other status,
 * or an exception it only prints, gives an empty string. The callback parameters are accepted but
 * never called here; HttpAsyncTask reports the result instead. Every response body is decoded as
 * UTF-8 through convertStreamToString.
 */
package com.renrirex.commerceonline.net;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Iterator;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.StringRequestEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class HttpClientUtil {

    /**
     * post请求 json串作为post请求参数
     */
    public String post(String url, String key, String json, HttpCallback callback) {
        // 创建HttpClient对象
        HttpClient httpClient = new HttpClient();
        PostMethod postMethod = new PostMethod(url);
        String result="";
        try {
            postMethod.setRequestEntity(new StringRequestEntity(json,"application/json","UTF-8"));
            // The key may be empty, as some ZhqService callers pass, which gives a pair with an
            // empty name.
            postMethod.setRequestBody(new NameValuePair[]{new NameValuePair(key, json)});
            // 执行postMethod,调用http接口
            int statusCode = httpClient.executeMethod(postMethod);
            // 读取内容
            if (statusCode >= HttpStatus.SC_OK && statusCode < HttpStatus.SC_MULTIPLE_CHOICES) {
                result = convertStreamToString(postMethod.getResponseBodyAsStream());
            }
        } catch (Exception e) {
            // The exception is printed and swallowed, so the caller gets the same empty string as
            // for a non-2xx status.
            e.printStackTrace();

        } finally {
            // Runs on every path; the body has already been fully read into a string above, before
            // the connection is released.
            postMethod.releaseConnection();
        }
        return result;
    }



    /**
     * get请求 不带参数
     */
    public String get(String url, HttpCallback callback) {
        String result = "";
        HttpClient client = new HttpClient();
        GetMethod getMethod = new GetMethod(url);
        // 设置字符集
        try {
            client.getParams().setContentCharset("UTF-8");
            // 执行方法
            int statusCode = client.executeMethod(getMethod);
            if (statusCode >= HttpStatus.SC_OK && statusCode < HttpStatus.SC_MULTIPLE_CHOICES) {
                result = convertStreamToString(getMethod.getResponseBodyAsStream());
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            getMethod.releaseConnection();
        }
        return result;
    }



    /**
     * form提交方式
     * @param url
     * @param param
     * @param file
     */
    public String form(String url, String param, File file,HttpCallback callback) {
        String result = "";
        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(url);
        MultipartEntity multipartEntity = new MultipartEntity();
        // This part is added before the try block, so an exception thrown here is not caught below
        // and reaches the caller.
        multipartEntity.addPart("uploadFile", new FileBody(file));
        try {
            // param must be a JSON object, otherwise the exception yields "". Each top-level key
            // becomes a UTF-8 text part, and getString turns non-string values into text, e.g.
            // {"a":1} gives part a = "1".
            JSONObject jsonObject = new JSONObject(param);
            for (Iterator iterator = jsonObject.keys(); iterator.hasNext(); ) {
                String key = (String) iterator.next();
                String value = jsonObject.getString(key);
                multipartEntity.addPart(key, new StringBody(value, Charset.forName("UTF-8")));
            }
            httpPost.setEntity(multipartEntity);
            HttpResponse response = httpClient.execute(httpPost);
            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode >= HttpStatus.SC_OK && statusCode < HttpStatus.SC_MULTIPLE_CHOICES) {
                result = convertStreamToString(response.getEntity().getContent());
            }
            System.out.println(result);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Shuts down the connection manager of this per-call client on every path.
            httpClient.getConnectionManager().shutdown();
        }
        return result;
    }



    /**
     * 转换流为String
     *
     * @param inputStream
     * @return
     */
    private String convertStreamToString(InputStream inputStream) {
        StringBuilder sb = new StringBuilder();
        try {
            // readLine drops line breaks, so lines are joined directly, e.g. a body "a\nb" comes
            // back as "ab".
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (Exception e) {
            // On a read failure the text read before it is still returned.
            e.printStackTrace();
        } finally {
            try {
                // The stream is closed here in every case, so callers must not read it afterwards.
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }
}
