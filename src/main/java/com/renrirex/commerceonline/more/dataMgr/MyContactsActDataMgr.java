/*
 * Checks whether the stored contacts package matches the server's current version, downloads a new
 * one when it does not, and reports each outcome to MyContactsAct through ContractHandler.
 * queryDataPackageInfo runs on a new thread and stores the download URL and version from the web
 * service in fields. It compares that version with the zip name in the contacts directory, posts
 * NEED_TO_DOWNLOAD, NO_NEED_DOWNLOAD or OBTAINDATAFAIL, then REFRESHCOMPLETE. downLoadFileZip
 * reads those two fields, so a query must have succeeded first; it streams into a temp file and
 * renames it to the version's zip name. The public isDownLoad flag is shared with the download
 * thread so callers can stop the copy loop.
 */
package com.renrirex.commerceonline.more.dataMgr;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.renrirex.commerceonline.address.FileManage;
import com.renrirex.commerceonline.com.BaseTools;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.com.WebServiceRequest;
import com.renrirex.commerceonline.more.activity.MyContactsAct;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyContactsActDataMgr {

    private static final String TAG = "MyContactsActDataMg";
    /**
     * Message codes posted to ContractHandler; only some of them are sent by this class.
     */
    public static final int OBTAINDATAFAIL = 1;
    public static final int QUERYCOLLEAGUES = 2;
    public static final int QUERYDATAPACKAGEINFO = 3;
    public static final int DOWNLOADFAIL = 4;
    public static final int DOWNLOADSUCESS = 5;
    public static final int UNFILE_SUCCESS = 6;
    public static final int UNFILE_FAIL = 7;
    public static final int NOSDCARD = 8;
    public static final int PWDISOK = 9;
    public static final int PWDISFAIL = 10;
    public static final int NONEEDUPDATE = 11;
    public static final int REFRESHCOMPLETE = 12;
    public static final int NO_NEED_DOWNLOAD = 13;
    public static final int NEED_TO_DOWNLOAD = 14;

    private String userId;
    private String handSmartDownloadURL;
    private String handSmartPackageVersion;
    MyContactsAct myContactsAct;
    ContractHandler handler;

    /**
     * Cleared from outside to stop a running download; the download thread sets it back to true
     * when it starts.
     */
    public boolean isDownLoad = true;

    public MyContactsActDataMgr(MyContactsAct myContactsAct) {
        super();
        this.myContactsAct = myContactsAct;
        this.userId = Utils.getUserId(myContactsAct);
        // A Handler built with no arguments binds to the Looper of the constructing thread, so the
        // manager must be built on the UI thread for the activity callbacks to run there.
        handler = new ContractHandler();

    }

    public boolean checkZipFileIsExit() {
        String contactsFileDir = FileManage.getContactsFileDir();
        File contactsFile = new File(contactsFileDir);
        // listFiles returns null when the directory is missing, so any entry, zip or not, counts
        // as present.
        File[] zipFiles = contactsFile.listFiles();
        if (zipFiles != null && zipFiles.length > 0) {
            return true;
        }
        return false;
    }

    public boolean clearDownLoadZipFile() {
        boolean isCorrect = false;
        String contactsFileDir = FileManage.getContactsFileDir();
        File contactsFile = new File(contactsFileDir);
        if (contactsFile.exists()) {
            FileManage.deleteDir(contactsFile);
            // Success is judged by the directory being gone afterwards; a directory that did not
            // exist yields false.
            boolean isDelete = !contactsFile.exists();
            if (isDelete) {
                isCorrect = true;
                Log.v(TAG, "清除宝钢名录成功");
            }
        }
        return isCorrect;
    }

    // 查询数据包信息
    public void queryDataPackageInfo() {
        new Thread(new QueryDataPackageInfoRunnable()).start();
    }

    // 下载数据包
    public void downLoadFileZip(ProgressDialog progressDialog) {
        new Thread(new DownLoadDataPackageInfoRunnable(progressDialog)).start();
    }

    public class QueryDataPackageInfoRunnable implements Runnable {

        public void run() {

            List<String[]> paramsArray = new ArrayList<String[]>();
            // 返回值:{"handSmartDownloadURL":"","handSmartPackageVersion":""}
            String params = "{'data':{'strJson':{'userId':'" + userId + "'}}}";
            String[] param1 = {"data", params};
            paramsArray.add(param1);
            WebServiceRequest rq = new WebServiceRequest();
            // The reply is parsed as JSON; a missing key makes getString throw, which is reported
            // as OBTAINDATAFAIL.
            // the contacts package service of the settings (txl_queryDataPackageInfo_url)
            String rst = (String) rq.CallWebService("queryDataPackageInfo", "http://service.example", paramsArray,
                    ConstantData.TXL_QUERYDATAPACKAGEINFO_URL);
            try {
                JSONObject jsonObj = new JSONObject(rst);
                handSmartDownloadURL = jsonObj.getString("handSmartDownloadURL");
                handSmartPackageVersion = jsonObj.getString("handSmartPackageVersion");

                //判断是否需要更新，取得
                String filePath = FileManage.getContactsFileDir();
                String fileName = "";
                File file = new File(filePath);
                if (!file.exists()) {//如果不存在该文件夹
                    handler.obtainMessage(NEED_TO_DOWNLOAD).sendToTarget();
                } else {
                    File[] zipFiles = file.listFiles();
                    for (File zipFile : zipFiles) {
                        String zipFilePathName = zipFile.getAbsolutePath();
                        if (zipFilePathName.contains(".zip")) {
                            // Keeps the base name of the last entry whose path contains .zip, e.g.
                            // .../v3.zip gives v3; with no zip, fileName stays empty and cannot
                            // match a non-empty version.
                            fileName = zipFilePathName.substring(zipFilePathName.lastIndexOf("/") + 1, zipFilePathName.lastIndexOf(".zip"));
                        }
                    }
                    if (!fileName.equals(handSmartPackageVersion)) {
                        //需要更新
                        handler.obtainMessage(NEED_TO_DOWNLOAD).sendToTarget();
                    } else {
                        //不需要更新
                        handler.obtainMessage(NO_NEED_DOWNLOAD).sendToTarget();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                handler.obtainMessage(OBTAINDATAFAIL).sendToTarget();
            }
            // Sent after the try, whether it finished normally or through the JSONException catch.
            handler.obtainMessage(REFRESHCOMPLETE).sendToTarget();
        }
    }

    public class DownLoadDataPackageInfoRunnable implements Runnable {
        private ProgressDialog progressDialog;

        public DownLoadDataPackageInfoRunnable(ProgressDialog progressDialog) {
            super();
            this.progressDialog = progressDialog;
        }

        public void run() {
            // Reset so a stop requested during an earlier download does not end this one at once.
            isDownLoad = true;
            if (BaseTools.hasSdCard()) {

                try {
                    File zipTarget = new File(FileManage.getContactsFileDir() + handSmartPackageVersion + ".zip");
                    // The version string from the server becomes part of the file name, so its
                    // canonical path must stay inside the contacts directory; a value such as ../x
                    // is rejected and, through the catch, reported as DOWNLOADFAIL.
                    if (!isInsideDir(new File(FileManage.getContactsFileDir()), zipTarget)) {
                        throw new IOException("Invalid package version: " + handSmartPackageVersion);
                    }
                    // Data lands in a temp file first so an interrupted transfer does not replace
                    // the current zip.
                    String pathLogin = FileManage.getContactsFileDir() + "cach" + ".temp";

                    //利用URLConnection下载
                    URL url = new URL(handSmartDownloadURL);
                    URLConnection conn = url.openConnection();
                    // This is -1 when the server sends no length, and that value then becomes the
                    // progress bar maximum.
                    int contentLength = conn.getContentLength();//Content-Length的长度
                    System.out.println("文件长度" + conn.getContentLength());
                    File file = new File(pathLogin);
                    if (!file.exists()) {
                        FileManage.createDipPath(pathLogin);
                    } else {
                        // A leftover temp file from an earlier attempt is removed before the new
                        // one is created.
                        file.delete();
                        FileManage.createDipPath(pathLogin);
                    }

                    InputStream is = conn.getInputStream();
                    OutputStream os = null;
                    try {
                        byte[] bs = new byte[1024];// 每次读取的数据字节大小
                        int len;
                        int count = 0;
                        progressDialog.setMax(contentLength);
                        progressDialog.setProgress(0);
                        //输出结果
                        os = new FileOutputStream(pathLogin);
                        // The read happens before the flag test, so a stop discards the chunk just
                        // read and leaves len not equal to -1.
                        while ((len = is.read(bs)) != -1 && isDownLoad) {//循环读取返回的数据
                            count += len;
                            progressDialog.setProgress(count);
                            os.write(bs, 0, len);
                        }
                        // Turns a stop through isDownLoad into a failure, so it is reported as
                        // DOWNLOADFAIL and no rename happens.
                        if (len != -1) {
                            throw new IOException("Download stopped before the end of the stream");
                        }
                    } finally {
                        if (os != null) {
                            os.close();//关闭流
                        }
                        is.close();//关闭连接
                    }

                    file = new File(pathLogin);
                    // The finished temp file takes the version's zip name, which the next query
                    // compares against handSmartPackageVersion.
                    file.renameTo(zipTarget);
                    handler.obtainMessage(DOWNLOADSUCESS).sendToTarget();


                } catch (Exception e) {
                    e.printStackTrace();
                    handler.obtainMessage(DOWNLOADFAIL).sendToTarget();
                }

            } else {
                handler.obtainMessage(NOSDCARD).sendToTarget();
            }
        }
    }

    /**
     * Adds a trailing separator before the prefix test, so a sibling such as /data/contactsX/a.zip
     * does not pass for base /data/contacts.
     */
    private static boolean isInsideDir(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return target.getCanonicalPath().startsWith(basePath);
    }

    /**
     * Maps each message code to one MyContactsAct callback; codes without a case, such as
     * REFRESHCOMPLETE, fall to default and do nothing here.
     */
    public class ContractHandler extends Handler {
        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {
                case OBTAINDATAFAIL://查询数据包信息失败
                    myContactsAct.obtainDataFail();
                    break;
                case NO_NEED_DOWNLOAD:
                    myContactsAct.noNeedDownLoad();

                    break;
                case NEED_TO_DOWNLOAD:
                    myContactsAct.downLoadZipFile();
                    break;
                case DOWNLOADFAIL://下载数据包失败
                    myContactsAct.downLoadFail();
                    break;
                case DOWNLOADSUCESS://下载数据包成功
                    myContactsAct.downLoadSucess();
                    break;
                case NOSDCARD:
                    myContactsAct.noSdCard();
                    break;
                case UNFILE_SUCCESS:

                    break;
                case UNFILE_FAIL:

                    break;
                default:
                    break;
            }


        }
    }


}
