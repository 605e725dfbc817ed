/*
 * The same login-log pipeline, run as a background task: FileToZip turns the login records into a
 * text file and compresses it, doInBackground uploads the dated zip as a multipart POST, and
 * getInfo parses the JSON reply on the UI thread. The upload target switches on
 * ConstantData.IS_TEST between a fixed test address and ConstantData.PLATFORM_URL, and the part's
 * filename carries the user id as a prefix. getInfo deletes the text file on any non-empty reply,
 * drops the login table only on the exact success message, and then removes the zip through
 * deleteFile.
 */
package com.renrirex.commerceonline.log;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.SysConfig;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.core.locationDb.DBHelper;
import com.velnevik.icolleague2.utils.log.LogUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 登录日志写入文件，压缩后上传服务器
 */
public class FileUploadLoginTaskThread extends AsyncTask<Integer, Integer, String> {
    private Context context;
    /**
     * Used only in getInfo, to drop the login table after a confirmed upload.
     */
    private DBHelper dbHelper;

    public FileUploadLoginTaskThread(Context context, DBHelper dbHelper) {
        this.context = context;
        this.dbHelper = dbHelper;
    }

    public String fileName;
    public String fileData;
    private static final int CacheSize = 1024;
    /**
     * Holds the last upload reply; it starts empty and doUploadFile returns an empty string on
     * failure, so getInfo never receives null from the upload.
     */
    private String result = "";//上传返回结果
    /**
     * Set in FileToZip on the background thread and read in getInfo on the UI thread; AsyncTask
     * runs those two steps in that order.
     */
    private File file_login;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Integer... integers) {
        // Compression errors are only printed, so the upload still runs, and it returns an empty
        // string if the zip cannot be opened.
        FileToZip();
        try {
            result = doUploadFile(getUpLoadUrl(), getUpLoadFileString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public String fileDatas;
    public String fileNames;

    private String postData() throws Exception {
        String date = new SimpleDateFormat("yyyyMMdd").format(new Date()).toString();
        String filePath = "/mnt/sdcard/commerceOL/YDlogin"+date+".txt";
        // Fills fileNames and fileDatas, which the form parameters below read, so this call must
        // come first.
        FileUpload2("YDlogin"+date+".txt",filePath);

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("fileName", fileNames));
        params.add(new BasicNameValuePair("fileData", fileDatas));

        Log.v("fileName", fileNames);
        Log.v("fileData", "登录日志数据：" + fileDatas);
        // A form post to a fixed clientlog address with SysConfig's method name appended; doPost
        // returns null on a non-200 status.
        result = doPost(params, "http://m3.tradeportal.example/clientlog/log/"
                + new SysConfig().setMethod().getMethodName());
        return result;
    }

    @Override
    protected void onPostExecute(String s) {
        getInfo(s);
    }

    private void FileToZip() {
        // DataLoginToTxt writes the login records and returns the text file that is then
        // compressed.
        file_login = new DBDataToTxtUtil().DataLoginToTxt(context);
        ZipUtils zipUtil = new ZipUtils();
        try {
            zipUtil.compress(file_login);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 得到服务器返回操作记录上传情况
     *
     * @param result
     */
    private void getInfo(String result) {
        String msg = "";
        try {
            // Only an empty reply skips cleanup and keeps all data for a later run. A
            // one-character reply goes on to parsing, fails there and leaves msg empty.
            if (result.length() < 1) {
                return;
            }
            JSONObject jsonObject = new JSONObject(result);
            // A reply without msg leaves msg empty, so the table is kept while both files are
            // still deleted below.
            msg = jsonObject.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        String dateString = formatter.format(currentTime).toString();
        // Removes the text file whenever a non-empty reply arrived, even a rejection; the rows
        // stay in the table.
        file_login.delete();

        // Only this exact message counts as success and clears the login table.
        if (msg.equals("上传日志成功！")) {
            dbHelper.DropLoginTable();
            Log.i("msg", "删除登录日志表记录成功");

        }
        deleteFile();
    }

    /**
     * 删除文件
     */
    public void deleteFile() {
        // Rebuilds today's zip path, which matches the uploaded file only if the date has not
        // changed since doInBackground.
        File file = new File(getUpLoadFileString());
        if (file.exists()) {
            boolean deleteFile = file.delete();
            if (deleteFile) {
                LogUtil.showLargeLog(getUpLoadFileString() + "登录日志删除成功");
            } else {
                LogUtil.showLargeLog(getUpLoadFileString() + "登录日志删除失败");
            }
        }
    }

    /**
     * 读取文件 上传以二进制流方式 方法二
     *
     * @param fileNames
     * @param filePath
     */
    private void FileUpload2(String fileNames, String filePath) {
        // Stores the name and the hex text of the file's bytes; a missing file or a null from
        // getByte ends in the caught exception.
        File f = new File(filePath);
        String Filename = fileNames;
        this.fileNames = Filename;
        try {
            byte[] input_file = getByte(f);
            Log.v("LoginString", new String(input_file));
            fileDatas = byte2HexStr(input_file);
            System.out.println("登陆日志fileData==>" + fileDatas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回byte型数组
     *
     * @param f
     * @return
     * @throws Exception
     */
    public static byte[] getByte(File f) throws Exception {
        // Returns null for a null file or when the stream ends before f.length() bytes are read;
        // otherwise it returns an array of exactly the file's size.
        byte[] b = null;
        if (null != f) {
            InputStream is = new FileInputStream(f);
            int offset = 0;// 已读取的字节数
            int byteread;
            int size = (int) f.length();
            if (size > Integer.MAX_VALUE) {
                System.out.println("this file is max ");
                return null;
            }
            b = new byte[size];
            // read may return fewer bytes than requested, so the loop runs until the array is full
            // or end of file.
            while (offset < size) {
                byteread = is.read(b, offset, size - offset);
                if (byteread < 0) {
                    break;
                }
                offset += byteread;
            }
            if (offset < b.length) {
                System.out.println("file length is error");
                return null;
            }
            is.close();
        }
        return b;
    }

    /**
     * byte转换为16进制的str字符串
     *
     * @return
     */
    public static String byte2HexStr(byte[] b) {
        String stmp = "";
        StringBuilder sb = new StringBuilder("");
        for (int n = 0; n < b.length; n++) {
            // Masking with 0xFF gives 0..255, and single digits get a leading zero, so each byte
            // gives two characters; the bytes 10 and -1 become 0aff.
            stmp = Integer.toHexString(b[n] & 0xFF);
            sb.append((stmp.length() == 1) ? "0" + stmp : stmp);
        }
        String result = sb.toString();
        Log.v("login", result);
        return new String(result.getBytes());
    }

    /**
     * 通过http post方式提交参数，返回请求结果
     *
     * @param params
     * @param url
     * @return
     * @throws Exception
     */
    public static String doPost(List<NameValuePair> params, String url)
            throws Exception {
        // Sends params as a UTF-8 form with 30-second connect and socket timeouts, returns the
        // body only for status 200 and null otherwise, and lets network errors propagate.
        HttpPost request = new HttpPost(url);
        request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
        DefaultHttpClient defaultClient = new DefaultHttpClient();
        defaultClient.getParams().setParameter("http.connection.timeout",
                30000);// 设置连接超时和 Socket 超时
        defaultClient.getParams().setParameter("http.socket.timeout", 30000);
        HttpResponse response = defaultClient.execute(request);
        String result = null;
        if (response.getStatusLine().getStatusCode() == 200) {
            HttpEntity entity = response.getEntity();
            result = EntityUtils.toString(entity);
            Log.i("HttpPost", "HttpPost方式请求成功，返回数据如下：");
            Log.i("result", result);
        } else {
            Log.i("HttpPost", "HttpPost方式请求失败");
        }
        return result;
    }

    /**
     * 获取上传方法的URL用于上传
     *
     * @param
     * @return
     */
    public String getUpLoadUrl() {
        // When IS_TEST is set it uses the fixed test upload action; otherwise it appends the same
        // action path to PLATFORM_URL.
        return ConstantData.IS_TEST ? "http://m.tradeportal-cn.example/idr/httpPostInterFace/fileUpload.action"
                : ConstantData.PLATFORM_URL + "/idr/httpPostInterFace/fileUpload.action";
    }

    /**
     * 得到文件名用于上传
     *
     * @param
     * @return
     */
    public String getUpLoadFileString() {
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        String dateString = formatter.format(currentTime).toString();
        // The directory from DBDataToTxtUtil.fileName, then YDlogin, today's stamp and .zip.
        return DBDataToTxtUtil.fileName + "/YDlogin"
                + dateString + ".zip";
    }

    /**
     * 上传文件
     *
     * @param actionUrl
     * @param uploadFile
     * @return
     */
    private String doUploadFile(String actionUrl, String uploadFile) {
        // Returns the response body with a newline after each line, or an empty string when any
        // step throws.
        String result = "";
        String boundary = "******";// 用于构建请求body间的分界符
        String end = "\r\n";
        String twoHyphens = "--";
        DataOutputStream ds = null;
        HttpURLConnection httpUrlConnection = null;
        try {
            URL url = new URL(actionUrl);
            // Chunked streaming mode, set next, sends the body in 128 KB chunks without a known
            // length.
            httpUrlConnection = (HttpURLConnection) url
                    .openConnection();
            // 启用分块传输
            httpUrlConnection.setChunkedStreamingMode(128 * 1024);
            // 允许输入
            httpUrlConnection.setDoInput(true);
            // 允许输出
            httpUrlConnection.setDoOutput(true);
            // 不使用缓存
            httpUrlConnection.setUseCaches(false);
            // 使用POST方法
            httpUrlConnection.setRequestMethod("POST");
            httpUrlConnection.setRequestProperty("Connection", "Keep-Alive");
            httpUrlConnection.setRequestProperty("Charset", "UTF-8");
            httpUrlConnection.setRequestProperty("Content-Type",
                    "multipart/form-data;boundary=" + boundary);
            httpUrlConnection.setConnectTimeout(30000);// 30秒
            // Opening the output stream starts the request, so every setting above must come
            // before it.
            ds = new DataOutputStream(httpUrlConnection.getOutputStream());

            // The part is named imgFile, and its filename is the user id, an underscore and the
            // zip's last path segment; for example, user 42 gives 42_YDlogin followed by the date
            // stamp and .zip.
            ds.writeBytes(twoHyphens + boundary + end);
            // 文件名前加上用户ID
            ds.writeBytes("Content-Disposition: form-data; name=\"imgFile\"; filename=\""
                    + Utils.getUserId(context) + "_" + uploadFile.substring(uploadFile.lastIndexOf("/") + 1) + "\"" + end);
            ds.writeBytes(end);
            // 取得文件的FileInputStream
            FileInputStream fStream = new FileInputStream(uploadFile);
            // The inner finally closes the file even if writing to the connection fails partway
            // through.
            try {
                // 每次写入8192字节
                int bufferSize = 8192;
                byte[] buffer = new byte[bufferSize];
                int length = 0;
                // 从文件读取数据至缓冲区
                while ((length = fStream.read(buffer)) != -1) {
                    // 将资料写入DataOutputStream中
                    Log.v("LoginCount", "" + length);
                    ds.write(buffer, 0, length);
                }
            } finally {
                fStream.close();
            }
            ds.writeBytes(end);
            // The closing boundary adds a trailing double hyphen to mark the end of the multipart
            // body.
            ds.writeBytes(twoHyphens + boundary + twoHyphens + end);

            ds.flush();
            // 取得Response內容
            InputStream isMessage = httpUrlConnection.getInputStream();
            BufferedReader streamReader = new BufferedReader(
                    new InputStreamReader(isMessage, "utf-8"));
            StringBuilder responseStrBuilder = new StringBuilder();
            String inputStr;
            while ((inputStr = streamReader.readLine()) != null) {
                responseStrBuilder.append(inputStr + "\n");
            }
            result = responseStrBuilder.toString();
            Log.v("optreturn", result);
            isMessage.close();

        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        } finally {
            // Runs on every path; a failure while closing ds is only printed, so the result
            // already chosen is still returned.
            if (httpUrlConnection != null) {
                httpUrlConnection.disconnect();
            }
            if (ds != null) {
                try {
                    ds.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
}
