/*
 * Shows one of two file lists in a pull-to-refresh list, chosen by the request_type extra: files
 * recorded in the local download database for the current identity, or the current identity's own
 * files fetched page by page from a query service. Both modes share the files list, which backs
 * whichever adapter is installed. Every load or delete path ends in onLoad, which stops the list's
 * spinners and switches between the list and the empty-state image. Local loading runs on a worker
 * thread that parks its result in loadedFiles and signals mHandler, so the list itself is changed
 * only on the main thread. A long-press in downloaded mode, or a message from the adapter in
 * my-file mode, opens a confirm menu that removes the file from its store before dropping it from
 * the list.
 */
package com.welbefen.kit.internal.common;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welbefen.kit.MXKit;
import com.welbefen.kit.R;
import com.welbefen.kit.DownloadedFileAdapter;
import com.welbefen.kit.FileListAdapter;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.FileOpener;
import com.welbefen.kit.AccountManager;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.ConfirmPopMenu;
import com.welbefen.kit.DownloadManager;
import com.welbefen.kit.FileUtils;
import com.welbefen.kit.FileDatabase;
import com.welbefen.kit.FileQueryService;
import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.bean.FilePO;
import com.welbefen.kit.internal.common.util.FileQueryType;
import com.welbefen.kit.internal.common.view.XListView;

import java.io.File;
import java.util.ArrayList;

/**
 * Silences the lint warning raised by the anonymous Handler subclasses below, which hold a
 * reference to this activity.
 */
@SuppressLint("HandlerLeak")
public class DownloadedFileActivity extends BaseActivity implements XListView.XListViewListener {

    /**
     * These are the values read from REQUEST_TYPE_EXTRA; when the extra is absent the activity
     * falls back to downloaded mode.
     */
    public static final int REQUEST_TYPE_DOWNLOADED = 0;
    public static final int REQUEST_TYPE_MY_FILE = 1;
    public static final String REQUEST_TYPE_EXTRA = "request_type";

    private TextView titleName;
    private ImageButton leftButton;
    private ProgressBar firstloading;
    private ImageView nodata;
    private XListView xlist;
    /**
     * Backing list handed to whichever adapter onCreate builds; the code changes it in place and
     * then calls notifyDataSetChanged on that adapter rather than handing over a new list.
     */
    private ArrayList<FilePO> files = new ArrayList<FilePO>();
    private FileListAdapter myFileAdapter;
    private DownloadedFileAdapter downloadedFileAdapter;
    private FileQueryService fileService;
    private FileDatabase fileDatabase;
    /**
     * Written by the refresh worker thread and read by mHandler on the main thread once message 0
     * arrives; the handler treats null and empty alike.
     */
    private ArrayList<FilePO> loadedFiles;
    private final int initialType = 0;
    /**
     * Page number for the remote query in my-file mode: onRefresh resets it to 1, onLoadMore
     * raises it before each request, and a failed load-more lowers it again so the same page is
     * asked for next time.
     */
    private int currentSize = -1;
    private int requestType = REQUEST_TYPE_DOWNLOADED;
    /**
     * Holds the most recent delete confirmation; a new menu is built for every long-press or
     * adapter message.
     */
    private ConfirmPopMenu popMenu;

    /**
     * Hides the first-load spinner, stops both pull gestures and stamps the refresh time, then
     * decides what is visible. Load-more is offered only in my-file mode and only while the list
     * has entries. With an empty list it is switched off and the no-data image is shown; for
     * example, deleting the last downloaded file leaves size 0 and reveals the image.
     */
    private void onLoad() {
        firstloading.setVisibility(View.GONE);
        xlist.stopRefresh();
        xlist.stopLoadMore();

        String time = CommonUtils.formatCurrentTime("yy-M-d HH:mm:ss");
        xlist.setRefreshTime(time);
        if (files.size() > 0) {// 加载成功
            // The local download list is always loaded whole, so load-more stays off in that mode.
            if (requestType == REQUEST_TYPE_MY_FILE)
                xlist.setPullLoadEnable(true);
            nodata.setVisibility(View.GONE);
        } else {// 加载为空
            xlist.setPullLoadEnable(false);
            nodata.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mx_downloaded_file);

        requestType = getIntent().getIntExtra(REQUEST_TYPE_EXTRA,
                REQUEST_TYPE_DOWNLOADED);

        titleName = (TextView) this
                .findViewById(R.id.title_name);
        leftButton = (ImageButton) this
                .findViewById(R.id.title_left_button);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        firstloading = (ProgressBar) this
                .findViewById(R.id.firstloading);
        nodata = (ImageView) this.findViewById(R.id.nodata);
        xlist = (XListView) this.findViewById(R.id.xlist);
        xlist.setXListViewListener(this);
        // Load-more starts off and is turned on by onLoad only after a non-empty my-file result.
        xlist.setPullLoadEnable(false);

        switch (requestType) {
            case REQUEST_TYPE_DOWNLOADED:
                // In downloaded mode the local database is the source, and items are opened from
                // and deleted under the configured download root.
                fileDatabase = new FileDatabase(DownloadedFileActivity.this);
                titleName.setText(R.string.mx_downloaded_file);
                downloadedFileAdapter = new DownloadedFileAdapter(DownloadedFileActivity.this, files);
                xlist.setAdapter(downloadedFileAdapter);

                xlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                        // Click positions count the list's header rows, so the header count is
                        // subtracted; with one header, position 3 maps to files index 2. The file
                        // path is the download root joined directly with the stored name.
                        final FilePO file = files.get(arg2 - xlist.getHeaderViewsCount());
                        String filename = file.getName();
                        FileOpener op = new FileOpener(DownloadedFileActivity.this);
                        op.openFile(MXKit.getInstance().getKitConfiguration().getDownloadFileRoot() + filename, file.getCatalog(), file.getContent_type(), DownloadedFileActivity.this);
                    }
                });

                xlist.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                        final FilePO selectedFile = files.get(position - xlist.getHeaderViewsCount());
                        popMenu = new ConfirmPopMenu(DownloadedFileActivity.this);
                        popMenu.setTitle(R.string.mx_tab_more_delete_file);
                        popMenu.setConfirmListener(new ConfirmPopMenu.ConfirmListener() {
                            @Override
                            public void updateDataAfterChange() {
                                // Removes the database record, then the file at the download root
                                // plus its name, then the list entry, and finally refreshes the
                                // adapter and the empty state.
                                fileDatabase.delete(selectedFile);
                                FileUtils.deleteFile(new File(MXKit.getInstance().getKitConfiguration().getDownloadFileRoot() + selectedFile.getName()));
                                files.remove(selectedFile);
                                downloadedFileAdapter.notifyDataSetChanged();

                                onLoad();
                            }
                        });

                        if (!popMenu.isShowing())
                            popMenu.showAtLocation(xlist, Gravity.BOTTOM, 0, 0);

                        // Returning true consumes the long-press, so it does not also fire as an
                        // item click.
                        return true;
                    }
                });

                break;
            case REQUEST_TYPE_MY_FILE:
                // In my-file mode files come from the remote query service, and deletions go
                // through the server.
                fileService = new FileQueryService();
                titleName.setText(R.string.mx_work_circle_my_file);
                myFileAdapter = new FileListAdapter(
                        DownloadedFileActivity.this, files);
                myFileAdapter.setSelectable(true);
                // This handler expects what 0 with obj holding a decimal String index into files;
                // for example "2" selects files.get(2). No header adjustment is applied here.
                myFileAdapter.setHandler(new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        if (msg.what == 0) {
                            final int index = Integer
                                    .parseInt((String) msg.obj);
                            final FilePO selectedFile = files.get(index);
                            popMenu = new ConfirmPopMenu(
                                    DownloadedFileActivity.this);
                            popMenu.setTitle(R.string.mx_tab_more_delete_file);
                            popMenu.setConfirmListener(new ConfirmPopMenu.ConfirmListener() {
                                @Override
                                public void updateDataAfterChange() {
                                    // The row is removed locally only after the server reports
                                    // success; on failure the base callback handles the error and
                                    // the list stays unchanged.
                                    fileService.deleteFile(selectedFile.getId(), new ApiCallback(
                                            DownloadedFileActivity.this) {
                                        @Override
                                        public void failure(MXError error) {
                                            super.failure(error);
                                        }

                                        @Override
                                        public void success(Object result) {
                                            files.remove(selectedFile);
                                            myFileAdapter.notifyDataSetChanged();
                                            onLoad();
                                        }
                                    });
                                }
                            });

                            if (!popMenu.isShowing())
                                popMenu.showAtLocation(xlist, Gravity.BOTTOM, 0, 0);
                        }
                    }
                });
                xlist.setAdapter(myFileAdapter);
                break;
        }

        // 第一次加载
        onRefresh();
    }

    /**
     * Fetches the next page of the user's own files and appends it; downloaded mode has no paging
     * and returns at once. Because currentSize is raised before the request, a refresh that left
     * it at 1 makes this ask for page 2. A failure lowers it back to 1, so a retry asks for page 2
     * again.
     */
    @Override
    public void onLoadMore() {
        if (requestType == REQUEST_TYPE_DOWNLOADED)
            return;
        currentSize = currentSize + 1;
        fileService
                .queryFiles(
                        FileQueryType.FILE_OWN_BY_USERS,
                        -1,
                        AccountManager.getInstance().getCurrentAccount()
                                .getCurrentIdentity().getId(), -1, currentSize,
                        new ApiCallback(DownloadedFileActivity.this) {
                            @Override
                            public void failure(MXError error) {
                                super.failure(error);
                                currentSize = currentSize - 1;
                                xlist.stopLoadMore();
                            }

                            @Override
                            public void success(Object result) {
                                // This local list shadows the field, so the activity's list is
                                // reached through DownloadedFileActivity.this.files.
                                ArrayList<FilePO> files = (ArrayList<FilePO>) result;
                                // A null or empty page means there is nothing further: the
                                // spinners stop and load-more is switched off, and the rows
                                // already shown are left as they are.
                                if (files == null || files.isEmpty()) {
                                    firstloading.setVisibility(View.GONE);
                                    xlist.stopRefresh();
                                    xlist.stopLoadMore();
                                    xlist.setPullLoadEnable(false);
                                } else {
                                    // Each fetched file is given the download manager's status for
                                    // it before it is displayed.
                                    for (FilePO file : files) {
                                        DownloadManager downloadManager = DownloadManager.getInstance(mContext);
                                        file.setStatus(downloadManager.getStatus(file));
                                    }
                                    // Inserting at the current size appends the new page after the
                                    // rows already shown.
                                    int startPosition = DownloadedFileActivity.this.files.size();
                                    DownloadedFileActivity.this.files.addAll(startPosition, files);
                                    myFileAdapter.notifyDataSetChanged();
                                    onLoad();
                                }
                            }
                        });
    }

    /**
     * Reloads the list from the start. Downloaded mode reads the database for the current identity
     * on a new thread and hands the result over through loadedFiles and mHandler. My-file mode
     * resets the page to 1 and replaces the whole list with the first page.
     */
    @Override
    public void onRefresh() {
        switch (requestType) {
            case REQUEST_TYPE_DOWNLOADED:
                new Thread() {
                    @Override
                    public void run() {
                        // Runs off the main thread and touches only loadedFiles, never the list
                        // bound to the adapter.
                        loadedFiles = fileDatabase
                                .queryFiles(AccountManager.getInstance()
                                        .getCurrentAccount().getCurrentIdentity().getId());
                        Message msg = new Message();
                        msg.what = 0;
                        mHandler.sendMessage(msg);
                    }

                    ;
                }.start();
                break;
            case REQUEST_TYPE_MY_FILE:
                currentSize = 1;
                fileService
                        .queryFiles(
                                FileQueryType.FILE_OWN_BY_USERS,
                                -1,
                                AccountManager.getInstance().getCurrentAccount()
                                        .getCurrentIdentity().getId(), -1,
                                currentSize, new ApiCallback(
                                        DownloadedFileActivity.this) {
                                    @Override
                                    public void failure(MXError error) {
                                        super.failure(error);
                                        firstloading.setVisibility(View.GONE);
                                        xlist.stopRefresh();
                                        // After a failed refresh the earlier rows remain, and the
                                        // no-data image appears only if there were none.
                                        if (DownloadedFileActivity.this.files.isEmpty())
                                            nodata.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void success(Object result) {
                                        super.success(result);
                                        ArrayList<FilePO> files = (ArrayList<FilePO>) result;
                                        for (FilePO file : files) {
                                            DownloadManager downloadManager = DownloadManager.getInstance(context);
                                            file.setStatus(downloadManager.getStatus(file));
                                        }
                                        // Clearing before adding makes a refresh replace the list
                                        // rather than extend it.
                                        DownloadedFileActivity.this.files.clear();
                                        DownloadedFileActivity.this.files.addAll(files);
                                        myFileAdapter.notifyDataSetChanged();
                                        onLoad();
                                    }
                                });
                break;
        }
    }

    /**
     * Created on the main thread along with the activity, so messages from the refresh worker are
     * handled there. Message 0 replaces files with loadedFiles, treating null as an empty result,
     * then updates the empty state and the adapter.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    files.clear();
                    if (loadedFiles != null && loadedFiles.size() > 0)
                        files.addAll(loadedFiles);
                    onLoad();
                    downloadedFileAdapter.notifyDataSetChanged();
                    break;
            }
        }

        ;
    };
}
