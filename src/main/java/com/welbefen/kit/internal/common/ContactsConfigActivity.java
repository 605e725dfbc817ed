/*
 * Lets the current account turn a call-remind option on or off and, while it is on, fetch,
 * download and install a contacts database package from the server. onCreate reads the stored
 * switch and, when set, requestUpdateInfo asks the service for an update newer than the stored
 * version; the reply either shows the installed data (refreshDownloadView) or the pending package
 * with any partial progress (showDownloadProgress), which also wires the download button.
 * startDownload hands a FilePO to DownloadManager targeting the SD-card databases folder; on
 * completion the file is MD5-checked, copied into the app's internal databases folder under
 * localDbName, and version, date and size are saved per account. The currentState field, shared by
 * the button handler and the download listener, decides whether a tap starts or cancels a
 * download.
 */
package com.welbefen.kit.internal.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welbefen.kit.MXKit;
import com.welbefen.kit.R;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.AccountManager;
import com.welbefen.kit.DatabaseManager;
import com.welbefen.kit.FileUtils;
import com.welbefen.kit.FileHashUtil;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.DownloadListener;
import com.welbefen.kit.DownloadManager;
import com.welbefen.kit.CircleService;
import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.bean.ContactsDataUpdateInfo;
import com.welbefen.kit.internal.common.bean.FilePO;
import com.welbefen.kit.internal.common.util.FileStatus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Every persisted value here (switch, version, date, size) is keyed by the current user's account
 * id, so each account keeps its own contacts package.
 */
public class ContactsConfigActivity extends BaseActivity {

    private CheckBox callRemindCheckBox;

    private LinearLayout downloadContainer;

    private TextView dataSizeText;

    private TextView progressText;

    private Button downloadButton;

    private TextView updateDateText;

    private ProgressBar downloadProgress;

    private ProgressBar firstloading;

    /**
     * Created in onCreate; requestUpdateInfo needs it non-null.
     */
    private CircleService service = null;

    /**
     * Last successful update reply; null until checkContactsDataUpdate succeeds, and the file
     * name, progress math, download button and MD5 check all read it.
     */
    private ContactsDataUpdateInfo updateInfo;

    /**
     * Set in onCreate to "LOCALCONTACT_" + account id + ".db"; the installed file's name inside
     * the internal databases folder.
     */
    private String localDbName = null;

    /**
     * localDbName with the package version appended, e.g. "LOCALCONTACT_7.db" + "3" gives
     * "LOCALCONTACT_7.db3"; the same name keys the FilePO in both the tap handler and
     * startDownload.
     */
    private String downloadFileName;

    /**
     * Only idle versus non-idle matters to getFileStatus; the other codes just record the last
     * outcome.
     */
    private int errorState = 99;// 错误状态
    private int idleState = 100;// 空闲状态（对应downLoadButton的"下载"状态）
    private int downloadingState = 101;// 正在下载
    private int downloadedState = 102;// 下载完成

    /**
     * Starts at 0, matching none of the named states, until showDownloadProgress sets it to idle.
     */
    private int currentState = 0;// 当前下载状态

    /**
     * With the switch on this shows whatever package is recorded as installed; with it off the
     * whole download area is hidden.
     */
    private void refreshDownloadView() {
        if (CommonUtils.isCallRemindEnabled(ContactsConfigActivity.this, AccountManager.getInstance().getCurrentUser().getAccount_id())) {
            showDownloadedState();
        } else {
            downloadContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Bound only while the switch is on. UNDOWNLOAD starts a download, DOWNLOADING cancels it and
     * resets the label; any other status makes the tap do nothing.
     */
    private void bindDownloadClick() {
        if (CommonUtils.isCallRemindEnabled(ContactsConfigActivity.this, AccountManager.getInstance().getCurrentUser().getAccount_id())) {
            downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FilePO file = new FilePO();
                    file.setName(downloadFileName);
                    file.setDownload_url(updateInfo.getFile_url());
                    // While currentState is idle this is UNDOWNLOAD regardless of DownloadManager,
                    // so the first tap after showDownloadProgress starts a download.
                    FileStatus status = getFileStatus(file, updateInfo);
                    if (status == FileStatus.UNDOWNLOAD) {
                        checkNetworkAndDownload();
                    } else if (status == FileStatus.DOWNLOADING) {
                        if (updateInfo != null) {
                            // Cancelling is keyed by URL; currentState is left unchanged, so the
                            // next tap asks DownloadManager for the status.
                            DownloadManager.getInstance(ContactsConfigActivity.this).cancelDownload(updateInfo.getFile_url());
                        }
                        downloadButton.setText("下载");
                    }
                }
            });
        }
    }

    /**
     * Sends the stored version so the server can answer with a newer package, if any; the spinner
     * covers the wait.
     */
    private void requestUpdateInfo() {
        firstloading.setVisibility(View.VISIBLE);
        String lastUpdateDate = CommonUtils.getContactsDataVersion(ContactsConfigActivity.this, AccountManager.getInstance().getCurrentUser().getAccount_id());
        service.checkContactsDataUpdate(lastUpdateDate, new ApiCallback(this) {

            @Override
            public void failure(MXError error) {
                // On failure the screen falls back to the locally recorded installed data.
                super.failure(error);
                firstloading.setVisibility(View.GONE);
                refreshDownloadView();
            }

            @Override
            public void success(Object result) {
                firstloading.setVisibility(View.GONE);
                if (result != null) {
                    updateInfo = (ContactsDataUpdateInfo) result;
                    // The reply is ignored if the user switched the option off while the request
                    // was running.
                    if (callRemindCheckBox.isChecked()) {
                        // No URL or a zero size means nothing new to fetch; the zero-size guard
                        // also keeps calculateDownloadProgress from dividing by zero.
                        if (updateInfo.getFile_url() == null || updateInfo.getFile_size() == 0) {
                            refreshDownloadView();
                        } else {
                            showDownloadProgress();
                        }
                    }
                }
            }
        });
    }

    /**
     * Wi-Fi counts as connected only when its detailed state is CONNECTED, not merely available.
     */
    private void checkNetworkAndDownload() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        boolean isCurrentMobileNet = CommonUtils.isMobileDataEnabled(this);// 手机数据状态是否打开

        boolean isCurrentWifiNet = false;// wifi状态是否是连接状态
        if (wifiInfo != null && wifiInfo.isAvailable()) {
            NetworkInfo.DetailedState wifiState = wifiInfo.getDetailedState();
            isCurrentWifiNet = (wifiState == NetworkInfo.DetailedState.CONNECTED);
        }

        // The warning appears only with mobile data on and Wi-Fi not connected; every other case
        // downloads at once.
        if (isCurrentMobileNet && !isCurrentWifiNet) {// 当前手机网络是打开状态且wifi没连接
            this.showMobileDataWarning();
        } else {// 当前处于wifi状态或2g,3g状态,直接进行更新
            startDownload();
        }
    }

    /**
     * OK dismisses and starts the download; Cancel only dismisses, leaving currentState idle so a
     * later tap asks again.
     */
    private void showMobileDataWarning() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.mx_system_tip);
        builder.setMessage(R.string.mx_ask_update_contacts_warning);

        builder.setPositiveButton(R.string.mx_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                startDownload();
            }
        });

        builder.setNegativeButton(R.string.mx_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        // Not cancelable, so back or an outside touch cannot close it; the user must pick a
        // button.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Must run after updateInfo and localDbName are set, because the file name it builds feeds
     * calculateDownloadProgress.
     */
    private void showDownloadProgress() {
        downloadFileName = localDbName + updateInfo.getVersion(); // 不带.后缀
        int progress = calculateDownloadProgress();
        downloadContainer.setVisibility(View.VISIBLE);
        downloadButton.setVisibility(View.VISIBLE);

        String lastUpdateDate = CommonUtils.getContactsDataVersion(ContactsConfigActivity.this, AccountManager.getInstance().getCurrentUser().getAccount_id());
        // No partial file yet but a stored version means older data is installed, so the label
        // announces an available update at 0%.
        if (progress == 0 && lastUpdateDate != null) {
            progressText.setText("有更新包  0%");
        } else {
            progressText.setText(progress + "%");
        }

        downloadProgress.setProgress(progress);
        String formatSize = FileUtils.format(updateInfo.getFile_size());
        dataSizeText.setText(getString(R.string.mx_contacts_db_size, String.valueOf(formatSize)));
        // Idle makes the next tap start a download even if DownloadManager still holds an older
        // record.
        currentState = idleState;

        bindDownloadClick();

    }

    /**
     * Idle short-circuits to UNDOWNLOAD; any other state, error and downloaded included, defers to
     * DownloadManager's status for that file.
     */
    protected FileStatus getFileStatus(FilePO file, ContactsDataUpdateInfo updateInfo) {
        if (currentState == idleState) {
            return FileStatus.UNDOWNLOAD;
        } else {
            return DownloadManager.getInstance(this).getFileStatus(file);
        }
    }

    /**
     * A null or empty stored version means nothing is installed, so the area stays hidden.
     * Otherwise the bar is full, the button is hidden and its listener cleared, and the stored
     * size and date are shown.
     */
    private void showDownloadedState() {
        String lastUpdateDate = CommonUtils.getContactsDataVersion(ContactsConfigActivity.this, AccountManager.getInstance().getCurrentUser().getAccount_id());

        if (lastUpdateDate == null || "".equals(lastUpdateDate)) {
            downloadContainer.setVisibility(View.GONE);
            return;
        }
        downloadContainer.setVisibility(View.VISIBLE);

        downloadProgress.setProgress(100);
        progressText.setText("100%");

        downloadButton.setVisibility(View.GONE);
        downloadButton.setOnClickListener(null);

        String contactsDataUpdateDate = CommonUtils.getContactsDataUpdateDate(this, AccountManager.getInstance().getCurrentUser().getAccount_id());
        String formatedSize = FileUtils.format(CommonUtils.getContactsDataSize(ContactsConfigActivity.this, AccountManager.getInstance().getCurrentUser().getAccount_id()));
        dataSizeText.setText(getString(R.string.mx_contacts_db_size, formatedSize));

        updateDateText.setVisibility(View.VISIBLE);
        updateDateText.setText(getString(R.string.mx_contacts_update_date, contactsDataUpdateDate));

    }

    /**
     * Reads the file named downloadFileName + ".tmp" in the SD databases folder; percent = length
     * * 100 / package size in long integer math, e.g. 512000 of 2048000 bytes gives 25. No such
     * file gives 0.
     */
    private int calculateDownloadProgress() {
        File totalFile = new File(MXKit.getInstance().getKitConfiguration().getSdCardFolder() + "/databases/", downloadFileName + ".tmp");
        if (totalFile.exists() && totalFile.isFile()) {
            return (int) ((totalFile.length() * 100) / updateInfo.getFile_size());
        }

        return 0;
    }

    private void startDownload() {
        // State and label change before the hand-off, so a tap during the download reaches the
        // cancel branch through DownloadManager's status.
        currentState = downloadingState;
        downloadButton.setText("暂停");
        final FilePO downloadFile = new FilePO();
        downloadFile.setDownload_url(updateInfo.getFile_url());
        downloadFile.setName(downloadFileName);
        downloadFile.setListener(new DownloadListener() {

            @Override
            public void error(String message) {
                // errorState is not idle, so the next tap asks DownloadManager whether the file
                // counts as not downloaded.
                downloadFile.setStatus(FileStatus.UNDOWNLOAD);
                currentState = errorState;
                downloadButton.setText("下载");
            }

            @Override
            public void onDownloadComplete() {
                downloadFile.setStatus(FileStatus.DOWNLOADED);
                currentState = downloadedState;
                // 下载完成后将下载的文件粘贴到内置
                File file = new File(MXKit.getInstance().getKitConfiguration().getSdCardFolder() + "/databases/", downloadFileName);
                File replaceFile = new File(MXKit.getInstance().getKitConfiguration().getAppRomCache() + "/databases/", localDbName);
                if (file.exists()) {
                    if (isFileValid(file)) {
                        // The database manager is closed before its underlying file is replaced.
                        DatabaseManager.getInstance(ContactsConfigActivity.this).close();
                        InputStream myInput = null;
                        OutputStream myOutput = null;
                        File tmpFile = null;
                        try {
                            myInput = new FileInputStream(file);

                            File dir = new File(MXKit.getInstance().getKitConfiguration().getAppRomCache() + "/databases");
                            if (!dir.isDirectory()) {
                                dir.mkdirs();
                            }

                            // Copying into a temporary sibling first means the live localDbName
                            // file is swapped only by a rename after a complete copy.
                            tmpFile = new File(dir, localDbName + ".tmp");
                            myOutput = new FileOutputStream(tmpFile);
                            byte[] buffer = new byte[1024];

                            int length;
                            while ((length = myInput.read(buffer)) > 0) {
                                myOutput.write(buffer, 0, length);
                            }
                            myOutput.flush();
                            // Streams are closed before the delete and rename below and then
                            // nulled, leaving the finally block to close only streams an exception
                            // left open.
                            myOutput.close();
                            myOutput = null;
                            myInput.close();
                            myInput = null;
                            // The old file is removed first so the rename can take its name; a
                            // failed rename throws into the catch below.
                            if (replaceFile.exists()) {
                                replaceFile.delete();
                            }
                            if (!tmpFile.renameTo(replaceFile)) {
                                throw new IOException("rename failed");
                            }
                            // The SD copy is removed once the internal file is in place.
                            file.delete();

                            // Version, date and size are saved only after a successful rename, so
                            // showDownloadedState and the next update check reflect the installed
                            // package.
                            CommonUtils.saveContactsDataVersion(ContactsConfigActivity.this, updateInfo.getVersion(), AccountManager.getInstance().getCurrentUser().getAccount_id());

                            // Month and day are unpadded in this pattern.
                            String updateDate = new SimpleDateFormat("yyyy年M月d日").format(new Date());

                            CommonUtils.saveContactsDataUpdateDate(ContactsConfigActivity.this, updateDate, AccountManager.getInstance().getCurrentUser().getAccount_id());
                            CommonUtils.saveContactsDataSize(ContactsConfigActivity.this, updateInfo.getFile_size(), AccountManager.getInstance().getCurrentUser().getAccount_id());

                            downloadButton.setVisibility(View.GONE);
                            updateDateText.setVisibility(View.VISIBLE);
                            updateDateText.setText(getString(R.string.mx_contacts_update_date, updateDate));

                            downloadButton.setOnClickListener(null);

                        } catch (Exception e) {
                            e.printStackTrace();
                            if (tmpFile != null && tmpFile.exists()) {
                                tmpFile.delete();
                            }
                            currentState = idleState;
                            downloadButton.setText("下载");
                        } finally {
                            CommonUtils.closeQuietly(myOutput);
                            CommonUtils.closeQuietly(myInput);
                        }
                    } else {
                        // A file whose MD5 does not match is deleted and nothing is installed.
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                }

            }

            @Override
            public void onProgress(long totalBytesRead, long contentLength) {
                downloadFile.setStatus(FileStatus.DOWNLOADING);
                int progress = 0;

                if (totalBytesRead == 0) {
                    progress = 0;
                } else {
                    progress = (int) ((100 * totalBytesRead) / contentLength);
                }

                downloadProgress.setProgress(progress);
                progressText.setText(progress + "%");
                Log.d("progress", "totel=" + totalBytesRead + ",size=" + contentLength);
            }

            @Override
            public void start() {
                downloadFile.setStatus(FileStatus.DOWNLOADING);
            }
        });

        // The target folder is created before the download is queued.
        File downloadFolder = new File(MXKit.getInstance().getKitConfiguration().getSdCardFolder() + "/databases");
        if (!downloadFolder.isDirectory()) {
            downloadFolder.mkdirs();
        }

        DownloadManager.getInstance(ContactsConfigActivity.this).download(downloadFile, MXKit.getInstance().getKitConfiguration().getSdCardFolder()
            + "/databases/", true,
            false);
    }

    /**
     * A null hash or an IOException while hashing counts as invalid, so only an exact match with
     * updateInfo's MD5 returns true.
     */
    private boolean isFileValid(File file) {
        boolean result = false;
        try {
            String md5 = FileHashUtil.getFileMd5(file);
            if (md5 != null && md5.equals(updateInfo.getMd5())) {
                result = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // service and localDbName must be ready before requestUpdateInfo can run below.
        service = new CircleService();
        localDbName = "LOCALCONTACT_" + AccountManager.getInstance().getCurrentUser().getAccount_id() + ".db";
        initView();
        boolean state = CommonUtils.isCallRemindEnabled(ContactsConfigActivity.this, AccountManager.getInstance().getCurrentUser().getAccount_id());
        callRemindCheckBox.setChecked(state);

        // The download area stays hidden (from initView) until the update reply arrives.
        if (state) {
            requestUpdateInfo();
        }
    }

    /**
     * The whole row container, not the checkbox itself, toggles the option, so checkbox and stored
     * value are changed together here.
     */
    private void initView() {
        setContentView(R.layout.mx_activity_contacts_config);

        ((TextView) this.findViewById(R.id.title_name)).setText(R.string.mx_settings_contacts_call_remind_tittle);
        ImageButton back_button = (ImageButton) this.findViewById(R.id.title_left_button);
        back_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (updateInfo != null) {
                }
                ContactsConfigActivity.this.finish();
            }
        });

        callRemindCheckBox = (CheckBox) findViewById(R.id.call_remind_state);
        LinearLayout callRemindCheckBoxContainer = (LinearLayout) findViewById(R.id.call_remind_state_container);
        downloadContainer = (LinearLayout) findViewById(R.id.call_remind_download_container);
        downloadContainer.setVisibility(View.GONE);

        dataSizeText = (TextView) findViewById(R.id.contacts_data_size);
        progressText = (TextView) findViewById(R.id.contacts_downloading_progress);
        downloadButton = (Button) findViewById(R.id.call_remind_download);
        downloadProgress = (ProgressBar) findViewById(R.id.contacts_pb_download);

        updateDateText = (TextView) findViewById(R.id.call_remind_date);
        firstloading = (ProgressBar) findViewById(R.id.firstloading);
        callRemindCheckBoxContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching off persists the choice, hides the area and cancels a running download
                // if an update URL is known; switching on persists it and asks the server again.
                if (callRemindCheckBox.isChecked()) {
                    callRemindCheckBox.setChecked(false);
                    CommonUtils.setCallRemindEnabled(ContactsConfigActivity.this, false, AccountManager.getInstance().getCurrentUser().getAccount_id());
                    downloadContainer.setVisibility(View.GONE);
                    if (updateInfo != null) {
                        DownloadManager.getInstance(ContactsConfigActivity.this).cancelDownload(updateInfo.getFile_url());
                    }
                } else {
                    callRemindCheckBox.setChecked(true);
                    CommonUtils.setCallRemindEnabled(ContactsConfigActivity.this, true, AccountManager.getInstance().getCurrentUser().getAccount_id());

                    requestUpdateInfo();

                }
            }
        });

    }

    protected void hideDownloadContainer() {
        downloadContainer.setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent event) {
        switch (i) {
        case KeyEvent.KEYCODE_BACK:
            if (updateInfo != null) {
            }
            finish();
            return true;
        default:
            return super.onKeyDown(i, event);
        }

    }

}
