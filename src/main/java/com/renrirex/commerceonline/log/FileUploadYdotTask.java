/*
 * In the background, DBDataToTxtUtil writes the operation data to a text file, ZipUtils zips it
 * beside that file, and doUploadFile posts the zip as multipart form data and returns the response
 * body. On the UI thread, onPostExecute reads the msg field of the JSON answer and deletes the
 * text file and a zip named for today's date. It drops the operation table only when msg equals
 * the expected success text. Any failure yields an empty result, which keeps the table.
 */
package com.renrirex.commerceonline.log;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.SysConfig;
import com.renrirex.commerceonline.core.locationDb.DBHelper;

import org.json.JSONObject;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Uploads the day's operation log (the operation table written to YDopt&lt;date&gt;.txt and
 * zipped) to the client-log service; empties the table when the service accepted it. The twin of
 * FileUploadLoginTask for the operation log.
 */
public class FileUploadYdotTask extends AsyncTask<Integer, Integer, String> {

    private final Context context;
    private final DBHelper dbHelper;
    /**
     * Set in doInBackground and read in onPostExecute to decide whether there are files to delete.
     */
    private File file_opt;

    public FileUploadYdotTask(Context context, DBHelper dbHelper) {
        this.context = context;
        this.dbHelper = dbHelper;
    }

    @Override
    protected String doInBackground(Integer... integers) {
        try {
            file_opt = new DBDataToTxtUtil().DataOpeartionToTxt(context);
            if (file_opt == null) {
                // No file means there is nothing to send; the empty result leaves the table
                // untouched.
                return "";
            }
            File zip = new ZipUtils().compress(file_opt);
            return doUploadFile(getUpLoadUrl(), zip);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        String msg = "";
        try {
            // length > 1 skips the empty result of a failure; a body that is not JSON or lacks msg
            // is caught and leaves msg empty.
            if (result != null && result.length() > 1) {
                msg = new JSONObject(result).getString("msg");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (file_opt != null) {
            file_opt.delete();
            // The zip path is rebuilt from DBDataToTxtUtil.fileName and today's date in yyyyMMdd
            // form.
            new File(DBDataToTxtUtil.fileName + "/YDopt"
                    + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".zip").delete();
        }
        // Only this exact message empties the table, so a rejected or failed upload keeps the rows
        // for a later attempt.
        if ("上传日志成功！".equals(msg)) {
            dbHelper.DropOpeartionTable();
        }
    }

    public String getUpLoadUrl() {
        return ConstantData.CLIENTLOG_URL + new SysConfig().setMethod().getMethodName();
    }

    private String doUploadFile(String actionUrl, File uploadFile) throws Exception {
        String boundary = "******";
        String end = "\r\n";
        HttpURLConnection conn = (HttpURLConnection) new URL(actionUrl).openConnection();
        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setUseCaches(false);
        conn.setRequestMethod("POST");
        conn.setConnectTimeout(30000);
        conn.setRequestProperty("Charset", "UTF-8");
        conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
        DataOutputStream ds = new DataOutputStream(conn.getOutputStream());
        ds.writeBytes("--" + boundary + end);
        ds.writeBytes("Content-Disposition: form-data; name=\"imgFile\"; filename=\"" + uploadFile.getName() + "\"" + end);
        ds.writeBytes(end);
        InputStream in = new FileInputStream(uploadFile);
        try {
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) != -1) {
                ds.write(buffer, 0, length);
            }
        } catch (Exception e) {
            // On a read failure the connection and output stream are closed before rethrowing; the
            // finally block still closes the file.
            conn.disconnect();
            ds.close();
            throw e;
        } finally {
            in.close();
        }
        // The closing boundary ends the single part, and the reply is read only after the request
        // body is complete.
        ds.writeBytes(end + "--" + boundary + "--" + end);
        ds.flush();
        ds.close();
        InputStream is = conn.getInputStream();
        StringBuilder sb = new StringBuilder();
        int ch;
        while ((ch = is.read()) != -1) {
            sb.append((char) ch);
        }
        is.close();
        Log.v("FileUploadYdotTask", sb.toString());
        // Each byte was appended as one char, so ISO-8859-1 turns the chars back into the exact
        // bytes, which are then decoded as UTF-8; the two bytes of a two-byte character become one
        // char again.
        return new String(sb.toString().getBytes("ISO-8859-1"), "UTF-8");
    }
}
