/*
 * Downloads an update APK on a background thread while a non-cancellable dialog shows the
 * progress. The APK is installed only if its package name and signatures match the running app.
 * execute takes three strings in order: the URL, the target directory and the file name. The back
 * key opens a confirm prompt; confirming sets isCancel, which the download loop checks, and then
 * either exits the app (forced update) or cancels the task. A null result means failure or
 * cancellation, and nothing is installed.
 */
package com.velnevik.icolleague2.cmp.mine.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velnevik.icolleague2.cmp.mine.R;
import com.velnevik.icolleague2.utils.ConfigUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

/*
 下载APK更新文件.
 */
public class DownLoadApkTask extends AsyncTask<String, Integer, File> {
    /**
     * Used for the dialogs, the package checks and the install intent; it may or may not be an
     * Activity.
     */
    private Context mCtx;
    private ProgressBar mProgressBar;//进度条
    private TextView mTextView;//进度展示结果
    private AlertDialog mAlertDialog;//进度对话框
    /**
     * Set by the cancel prompt on the UI thread. doInBackground polls it before the request and
     * after each chunk is written.
     */
    private boolean isCancel;//是否取消了网络下载,默认是false,没有取消

    /**
     * forceUpdate is captured by the key listener and decides what confirming the cancel prompt
     * does.
     */
    public DownLoadApkTask(Context context, final boolean forceUpdate) {
        mCtx = context;
        /*----------------- 以下是AlertDialog的设置 ---------------------------*/
        View view = LayoutInflater.from(mCtx).inflate(R.layout.dialog_download_, null);
        mProgressBar = (ProgressBar) view.findViewById(R.id.download_progressbar);
        mTextView = (TextView) view.findViewById(R.id.download_progressbar_result);
        mAlertDialog = new AlertDialog.Builder(mCtx).create();
        //如果mCtx不是activity的实例,说明这个activity可能已经被结束了,那么应该在桌面上显示对话框
        if (!(mCtx instanceof Activity)) {
            int sysAlertId;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                sysAlertId = WindowManager.LayoutParams.TYPE_TOAST;
            } else {
                sysAlertId = WindowManager.LayoutParams.TYPE_PHONE;
            }
            // The window type must be set before the dialog is shown, which happens further down.
            mAlertDialog.getWindow().setType(sysAlertId);
        }
        // Neither the back key nor an outside touch can close the dialog; only dismiss calls in
        // this class do.
        mAlertDialog.setCancelable(false);
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {//拦截返回按键
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                //当返回按键被点击时,询问是否取消网络下载
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    showCancelDownloadAlert(forceUpdate);
                }
                // Returning true consumes every key, including the down event of BACK, so the
                // default back handling never closes the dialog.
                return true;
            }
        });
        mAlertDialog.show();
        // Called after show, so this layout replaces the content AlertDialog installs when it is
        // first shown.
        mAlertDialog.getWindow().setContentView(view);
    }

    @Override
    protected void onPreExecute() {
        // The dialog is already showing from the constructor; showing it again just keeps it
        // visible.
        mAlertDialog.show();
    }

    @Override
    protected File doInBackground(String... params) {
        // params must hold at least three strings, or this throws ArrayIndexOutOfBoundsException
        // on the worker thread.
        String strUrl = params[0];//下载路径
        String dirPath = params[1];//下载后存放的目录
        String fileName = params[2];//下载后存放的文件名
        //先创建目录
        File dirFile = new File(dirPath);
        if (!dirFile.exists()) {
            // mkdir creates only the last directory level. If a parent is missing, opening the
            // output file below throws, and the method returns null.
            dirFile.mkdir();
        }
        // An existing file with this name is overwritten by the FileOutputStream below.
        File downLoadFile = new File(dirPath + "/" + fileName);

        HttpURLConnection conn = null;
        BufferedInputStream bis = null;
        FileOutputStream fos = null;

        try {
            URL url = new URL(strUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            //发送完成请求，下面开始获取返回数据
            if (isCancel) {
                // Checked before getResponseCode sends the request, so a cancel made while
                // connecting skips the download.
                return null;
            }
            // Any status other than 200 writes nothing, and the method still returns downLoadFile;
            // onPostExecute acts only if that file exists.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                //请求超时
                if (conn.getResponseCode() == HttpURLConnection.HTTP_CLIENT_TIMEOUT) {
                    Toast.makeText(mCtx, "连接超时", Toast.LENGTH_SHORT).show();
                    mAlertDialog.dismiss();
                }
            } else {
                //请求成功
                bis = new BufferedInputStream(conn.getInputStream());
                fos = new FileOutputStream(downLoadFile);
                int readCount;
                int sumCount = 0;//此时已经读取下载文件到本地的字节总数
                int conLenght = conn.getContentLength();//需要下载的文件的总字节数
                byte[] buffer = new byte[8 * 1024];
                while ((readCount = bis.read(buffer)) != -1) {
                    sumCount += readCount;
                    // Example: 409600 of 819200 bytes read gives 50.0, which is published as 50.
                    float progress = ((float) sumCount / conLenght) * 100;
                    // publishProgress passes the value to onProgressUpdate, which runs on the UI
                    // thread.
                    publishProgress((int) progress);
                    fos.write(buffer, 0, readCount);
                    // Checked after each chunk is written, so cancelling leaves a partial file on
                    // disk and returns null.
                    if (isCancel) {
                        return null;
                    }
                }
                fos.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure returns null, so onPostExecute installs nothing.
            return null;
        } finally {
            // Runs on every path, including the early null returns for cancellation.
            if (conn != null) {
                conn.disconnect();
            }
            try {
                if (bis != null) {
                    bis.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return downLoadFile;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        mProgressBar.setProgress(values[0]);
        mTextView.setText("下载进度:" + values[0] + "%");
    }

    @Override
    protected void onPostExecute(File file) {
        mAlertDialog.dismiss();
        // A null result means failure or cancellation. An existing file is installed if it passes
        // the signature check and deleted otherwise.
        if (file != null && file.exists()) {
            if (isSignedLikeInstalledApp(mCtx, file)) {
                installApk(mCtx, file);
            } else {
                file.delete();
            }
        }
    }

    /**
     * 校验安装包与当前应用的包名和签名是否一致
     */
    private static boolean isSignedLikeInstalledApp(Context context, File apkFile) {
        try {
            PackageManager pm = context.getPackageManager();
            // Reads package data from the APK file without installing it; returns null when the
            // file is not a readable package.
            PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            // A different package name rejects the file before any signatures are compared.
            if (archiveInfo == null || !context.getPackageName().equals(archiveInfo.packageName)) {
                return false;
            }
            PackageInfo installedInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the signatures element by element, so both must list the same
            // signatures in the same order. An archive without signatures is rejected.
            return archiveInfo.signatures != null && archiveInfo.signatures.length > 0
                    && installedInfo.signatures != null
                    && Arrays.equals(archiveInfo.signatures, installedInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            // A lookup failure for the running package also counts as a mismatch.
            return false;
        }
    }


    /**
     * 安装参数中的文件被认定为安装包的完整路径
     */
    private void installApk(Context context, File apkFile) {
        Intent intent = new Intent();
        // Required because the context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * 显示一个对话框,确认是否要取消网络下载
     */
    private void showCancelDownloadAlert(final boolean forceUpdate) {
        AlertDialog.Builder cancelAlertDialog = new AlertDialog.Builder(mCtx);
        cancelAlertDialog.setMessage("是否取消下载");
        cancelAlertDialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Set before dismissing, so the worker stops at its next check.
                isCancel = true;//取消下载
                mAlertDialog.dismiss();
                //如果是强制升级且点击了取消,那么应该直接退出所有的界面
                if (forceUpdate) {
                    // For a forced update, confirming exits through ConfigUtil and the task is not
                    // cancelled in this branch; isCancel still stops the download loop.
                    ConfigUtil.getInst().exit();
                } else {
                    // cancel(true) interrupts the worker, and AsyncTask then calls onCancelled
                    // instead of onPostExecute, so nothing is installed.
                    cancel(true);
                }
            }
        });

        // This button has no action: the prompt closes and the progress dialog, still showing,
        // keeps updating.
        cancelAlertDialog.setNegativeButton("继续下载", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        cancelAlertDialog.show();
    }
}
