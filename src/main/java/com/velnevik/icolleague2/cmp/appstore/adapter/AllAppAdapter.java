/*
 * Builds the "all apps" list by flattening each category's apps into one list of AppBean rows,
 * each tagged with its category name so consecutive rows of one category share a single group
 * header. Rows whose appType is not 2 to 5 use ApkViewHolder: its button label and click action
 * follow the row's DownloadTask status, whether the package is installed, and whether the
 * downloaded .apk file exists. Rows of types 2 to 5 use OnLineAppViewHolder, whose button sends
 * follow or unfollow requests. The constructor registers the adapter as the NetWorkCallback for
 * those two request classes, and the replies are handled in success and fail on the activity's UI
 * thread. onDestroy must be called to unregister it. processData also writes a semicolon-separated
 * record of installed packages to the cache under "appstore_apk_info", and installApk later
 * appends to that record.
 */
package com.velnevik.icolleague2.cmp.appstore.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velnevik.icolleague.downloadmanager.DownloadTask;
import com.velnevik.icolleague.downloadmanager.DownloadTaskListener;
import com.velnevik.icolleague2.cmp.appstore.R;
import com.velnevik.icolleague2.cmp.appstore.activity.AllAppActivity;
import com.velnevik.icolleague2.cmp.appstore.service.bean.AllAppListBean;
import com.velnevik.icolleague2.cmp.appstore.service.bean.AppBean;
import com.velnevik.icolleague2.cmp.appstore.service.core.AppStoreNetWork;
import com.velnevik.icolleague2.cmp.appstore.service.request.AttentionAppListRequest;
import com.velnevik.icolleague2.cmp.appstore.service.request.AttentionAppRequest;
import com.velnevik.icolleague2.cmp.appstore.service.request.CancelAttentionAppRequest;
import com.velnevik.icolleague2.cmp.appstore.service.sqlite.ModuleDBUtil;
import com.velnevik.icolleague2.cmp.appstore.util.AppStoreDownloadManager;
import com.velnevik.icolleague2.utils.AppManagerUtil;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.DialogUtil;
import com.velnevik.icolleague2.utils.FileUtil;
import com.velnevik.icolleague2.utils.PackageUtils;
import com.velnevik.icolleague2.utils.net.NetWorkCallback;
import com.velnevik.icolleague2.utils.net.NetWorkObserver;
import com.velnevik.icolleague2.view.CustomDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import okhttp3.Response;

import org.json.JSONObject;

/**
 * Acts both as the ListView adapter and as the network callback, so the same instance receives the
 * replies to requests that its rows send.
 */
public class AllAppAdapter extends BaseAdapter implements NetWorkCallback {
    /**
     * Every use calls get(), and the callbacks cast the result to AllAppActivity, so the
     * constructor's context must be that activity for runOnUiThread to be reached.
     */
    private WeakReference<Context> mContext; // 上下文
    private LayoutInflater mInflater; // xml解析器
    private AllAppListBean allAppListBean; // 全部应用列表
    /**
     * Rebuilt by processData and filtered in place by searchApp. getView, ViewHolder and success
     * all index it by list position, so positions must match what the ListView currently shows.
     */
    private ArrayList<AppBean> oneLevelAppList; // 所有一级菜单列表
    /**
     * Holds the download tasks keyed by moduleId, which lets processData find the task an earlier
     * screen already started.
     */
    private AppStoreDownloadManager mDownloadManager;

    public AllAppAdapter(Context context, AllAppListBean allAppListBean) {
        mContext = new WeakReference<Context>(context);
        // 布局解析器
        mInflater = LayoutInflater.from(context);
        this.allAppListBean = allAppListBean;
        oneLevelAppList = new ArrayList<AppBean>();
        mDownloadManager = AppStoreDownloadManager
                .getInstance(context);
        // processData reads mContext and mDownloadManager, so this call must stay after both are
        // assigned.
        processData();

        // Registers for both request classes that OnLineAppViewHolder sends, so their replies
        // reach success and fail. The matching removal is in onDestroy.
        NetWorkObserver.getInstance().addObserver(this,
                CancelAttentionAppRequest.class);
        NetWorkObserver.getInstance().addObserver(this,
                AttentionAppRequest.class);
    }

    /**
     * Clears and refills oneLevelAppList in category order and then app order, so apps of one
     * category stay contiguous, which ViewHolder.refresh relies on to place headers. An empty
     * categoryList gives an empty list and caches an empty string.
     */
    private void processData() {
        oneLevelAppList.clear();
        StringBuffer stringBuffer = new StringBuffer();
        for (AllAppListBean.CategoryListEntity categoryListEntity : allAppListBean.categoryList) {
            for (AllAppListBean.CategoryListEntity.OneLevelAppListEntity oneLevelAppTemp : categoryListEntity.oneLevelAppList) {
                AppBean appBeanTemp = new AppBean();
                appBeanTemp.appTypeName = categoryListEntity.name;
                appBeanTemp.appCode = oneLevelAppTemp.appCode;
                appBeanTemp.appType = oneLevelAppTemp.appType;
                appBeanTemp.icoUrl = oneLevelAppTemp.appIco;
                appBeanTemp.installUrl = oneLevelAppTemp.installUrl;
                appBeanTemp.name = oneLevelAppTemp.appName;
                appBeanTemp.clientAppVersion = oneLevelAppTemp.clientAppVersion;
                appBeanTemp.version = oneLevelAppTemp.version;
                appBeanTemp.publishTime = oneLevelAppTemp.publishTime;
                appBeanTemp.isReceiveMsg = oneLevelAppTemp.isReceiveMsg;
                // The module id is turned into a String here because it serves as the DownloadTask
                // id, the download database key and the follow-request parameter.
                appBeanTemp.moduleId = oneLevelAppTemp.moduleId + "";
                appBeanTemp.moduleName = oneLevelAppTemp.moduleName;
                appBeanTemp.moduleIco = oneLevelAppTemp.moduleIco;
                appBeanTemp.moduleCode = oneLevelAppTemp.moduleCode;
                appBeanTemp.isDefaultAttion = oneLevelAppTemp.isDefaultAttion;
                appBeanTemp.status = oneLevelAppTemp.status;
                appBeanTemp.size = oneLevelAppTemp.size;
                // Only appType 1 entries get the installed-version check and a DownloadTask. Other
                // entries keep a null downloadTask.
                if (appBeanTemp.appType == 1) {
                    if (PackageUtils.isInstalled(mContext.get(),
                            appBeanTemp.appCode)) {

                        // needUpdate compares the installed version name with the server's
                        // version, and is set only when the package is already installed.
                        appBeanTemp.needUpdate = AppManagerUtil.needUpdate(
                                PackageUtils.getVersionName(mContext.get(),
                                        appBeanTemp.appCode),
                                appBeanTemp.version);
                        stringBuffer
                                .append(appBeanTemp.moduleId + "|"
                                        + appBeanTemp.appCode + "|"
                                        + appBeanTemp.moduleName + "|"
                                        + appBeanTemp.icoUrl + "|"
                                        + appBeanTemp.version + ";");
                    }
                    DownloadTask tempTask = null;
                    // getTaskById may throw. The catch then leaves tempTask null, so the row later
                    // gets a fresh task built in ApkViewHolder.refresh.
                    try {
                        tempTask = mDownloadManager
                                .getTaskById(appBeanTemp.moduleId);
                        if (tempTask == null) {
                            tempTask = new DownloadTask(
                                    appBeanTemp.installUrl);
                            tempTask.setId(appBeanTemp.moduleId);
                            tempTask.setSaveDirPath(FileUtil
                                    .getApkDownloadPath());
                            // The partial file is named moduleName + version + ".temp", for
                            // example "Mail2.0.temp". onCompleted renames it to "Mail2.0.apk", and
                            // several other places rebuild these same names, so any change to the
                            // scheme must be made everywhere.
                            tempTask.setFileName(appBeanTemp.moduleName
                                    + appBeanTemp.version + ".temp");
                            tempTask.setUrl(appBeanTemp.installUrl);
                            tempTask.setId(appBeanTemp.moduleId);
                            tempTask.setDownloadStatus(DownloadTask.STATUS_INIT);
                        } else {
                            // A task that has not completed but has no .temp file on disk cannot
                            // be resumed, so the next step resets it.
                            if (tempTask.getDownloadStatus() != DownloadTask.STATUS_COMPLETED) {
                                File oldTempFile = new File(
                                        FileUtil.getApkDownloadPath()
                                                + appBeanTemp.moduleName
                                                + appBeanTemp.version
                                                + ".temp");
                                // 临时文件已丢失，重置下载记录
                                if (!oldTempFile.exists()) {
                                    // Drops the stored download record and zeroes the completed
                                    // size, so the next start downloads from the beginning rather
                                    // than trying to resume a file that is gone.
                                    mDownloadManager
                                            .deleteDownloadDBEntity(tempTask.getId());
                                    tempTask.setCompletedSize(0);
                                    tempTask.setDownloadStatus(DownloadTask.STATUS_INIT);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // May be null if the lookup threw. ApkViewHolder.refresh handles that case by
                    // creating a task.
                    appBeanTemp.downloadTask = tempTask;
                }
                oneLevelAppList.add(appBeanTemp);
            }
        }
        // Removes the trailing ';' left by the last record, so "a;b;" becomes "a;b".
        if (stringBuffer.length() > 0) {
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        }
        // Overwrites the cached record each time processData runs. Records appended by installApk
        // are therefore replaced by the installed set found now.
        CacheUtil.getInstance().saveAppData("appstore_apk_info",
                stringBuffer.toString());
    }

    /**
     * Each search starts from the full list, because processData rebuilds it first. A null or
     * empty term shows all apps, and any other term keeps the apps whose name contains it as a
     * case-sensitive substring.
     */
    public void searchApp(String moduleName) {
        if (oneLevelAppList == null) {
            return;
        }
        processData();

        if (!TextUtils.isEmpty(moduleName)) {
            ArrayList<AppBean> temp = new ArrayList<>();
            for (int i = 0; i < oneLevelAppList.size(); i++) {// 进行搜索
                try {
                    // Matches on name, while the row displays moduleName. An entry with a null
                    // name throws here, is logged, and is left out of the results.
                    if (oneLevelAppList.get(i).name.contains(moduleName)) {
                        temp.add(oneLevelAppList.get(i));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Replaces the contents in place rather than swapping the list, so getItem and the
            // holders read the filtered rows.
            oneLevelAppList.clear();
            oneLevelAppList.addAll(temp);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return oneLevelAppList != null ? oneLevelAppList.size() : 0;
    }

    @Override
    public AppBean getItem(int position) {
        return oneLevelAppList != null ? oneLevelAppList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Returns five view types, so the ListView keeps separate recycling pools and only passes
        // in a convertView of the same type.
        return TYPE_COUNT;
    }

    /**
     * View-type ids returned by getItemViewType. They must stay in the range 0 to TYPE_COUNT - 1.
     */
    private final int typeApk = 0;
    private final int typeOnlineApp = 1;
    private final int typeOfflineAPP = 2;
    private final int typeThirdApp = 3;
    private final int typeInnerApp = 4;
    private final int TYPE_COUNT = 5;

    @Override
    public int getItemViewType(int position) {
        // Maps appType 2 to online, 3 to offline, 4 to third-party and 5 to inner. Any other
        // value, including 1, falls through to typeApk and gets the download row.
        if (oneLevelAppList.get(position).appType == 2) {
            return typeOnlineApp;
        }else if (oneLevelAppList.get(position).appType == 3) {
            return typeOfflineAPP;
        } else if (oneLevelAppList.get(position).appType == 4) {
            return typeThirdApp;
        }else if(oneLevelAppList.get(position).appType == 5){
            return typeInnerApp;
        }else{
            return typeApk;
        }
    }

    /**
     * Written at the start of each getView call and read only within that call.
     */
    private int currentType;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        currentType = getItemViewType(position);
        // Every non-package type shares the online layout and holder. Only typeApk gets the
        // download layout.
        if (currentType != typeApk) {
            OnLineAppViewHolder onLineAppViewHolder;
            if (convertView == null) {
                convertView = mInflater.inflate(
                        R.layout.appstore_all_app_item_online_app, null);
                onLineAppViewHolder = new OnLineAppViewHolder(convertView, position);
                convertView.setTag(onLineAppViewHolder);
            } else {
                // A recycled view carries its holder as its tag, so the row is rebound through
                // setAppBean without looking up its views again.
                onLineAppViewHolder = (OnLineAppViewHolder) convertView.getTag();
            }
            // Rebinds the holder to this position before refresh, because a recycled holder still
            // holds the entity and position of the row it last showed.
            onLineAppViewHolder.setAppBean(getItem(position), position);
            onLineAppViewHolder.refresh();
        } else {
            // Package rows inflate a new view on every call and do not store the holder as a tag.
            // Each bind therefore builds a new ApkViewHolder with a new download listener that is
            // attached to the task.
            convertView = mInflater.inflate(R.layout.appstore_all_app_item_apk,
                    null);
            ApkViewHolder apkViewHolder = new ApkViewHolder(convertView, position);
            apkViewHolder.setAppBean(getItem(position), position);
            apkViewHolder.refresh();
        }
        return convertView;
    }

    // ViewHolder
    private class ViewHolder {
        /**
         * Base holder shared by both row kinds. It holds the bound entity and position, and
         * refresh draws the category header, the name and the icon.
         */
        public AppBean entity; // 单个应用

        public int position; // 适配器中的序号

        public LinearLayout appGroupTitleLl; // 主布局
        public TextView appGroupTitleTv;
        public ImageView itemAllappIcon; // 应用图标
        public TextView itemAllappName; // 应用名称

        /**
         * Reads oneLevelAppList at position, so it must be built with a position that is valid in
         * the current list.
         */
        private ViewHolder(View tempView, int position) {
            entity = oneLevelAppList.get(position);
            this.position = position;

            appGroupTitleLl = (LinearLayout) tempView
                    .findViewById(R.id.app_group_title_ll);
            appGroupTitleTv = (TextView) tempView
                    .findViewById(R.id.app_group_title_tv);
            itemAllappIcon = (ImageView) tempView
                    .findViewById(R.id.item_allapp_icon);
            itemAllappName = (TextView) tempView
                    .findViewById(R.id.item_allapp_name);
        }

        public void setAppBean(AppBean entity, int position) {
            this.entity = entity;
            this.position = position;
        }

        /**
         * 刷新在线应用安装状态显示UI<BR>
         */
        public void refresh() {
            // Shows the header on the first row, or when this row's category differs from the
            // previous row's. For example, categories [Office, Office, Tools] show headers at
            // positions 0 and 2 only.
            if (position == 0) {
                appGroupTitleLl.setVisibility(View.VISIBLE);
                appGroupTitleTv.setText(entity.appTypeName);
            } else {
                if (TextUtils
                        .equals(entity.appTypeName,
                                oneLevelAppList.get(position - 1).appTypeName)) {
                    appGroupTitleLl.setVisibility(View.GONE);
                } else {
                    appGroupTitleLl.setVisibility(View.VISIBLE);
                    appGroupTitleTv.setText(entity.appTypeName);
                }
            }

            // Displays moduleName and takes the icon from moduleIco, not from name or icoUrl.
            itemAllappName.setText(entity.moduleName);

            // 设置本地资源文件
            DisplayImageOptions options = null;

            // The same placeholder drawable is used while loading, on failure and for an empty
            // URI. Results are cached in memory and on disk, so scrolling back does not refetch.
            options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.appstore_app_loadfail)
                    .showImageOnFail(R.drawable.appstore_app_loadfail)
                    .showImageOnLoading(R.drawable.appstore_app_loadfail)
                    .cacheInMemory(true)
                    .cacheOnDisk(true).build();
            ImageLoader.getInstance().displayImage(entity.moduleIco,
                    itemAllappIcon, options);
        }
    }

    // 在线应用ViewHolder
    public class OnLineAppViewHolder extends ViewHolder {

        /**
         * Follow toggle button. Its text is also what the click handler reads to decide which
         * request to send.
         */
        public Button itemAllappState; // 应用关注按钮

        public OnLineAppViewHolder(View tempView, int position) {
            super(tempView, position); // 调用父类构造函数
            itemAllappState = (Button) tempView
                    .findViewById(R.id.item_allapp_state);
        }

        /**
         * 刷新在线应用安装状态显示UI<BR>
         */
        @Override
        public void refresh() {
            super.refresh();
            // Only the exact string "false" shows the toggle. Any other value hides it, and a null
            // value throws here.
            if (entity.isDefaultAttion.equals("false")) {
                itemAllappState.setVisibility(View.VISIBLE);
                if (entity.status == 1) {// 已关注
                    itemAllappState
                            .setText(R.string.appstore_attention_cancel); // 应用已关注，此时应该变成取消关注
                } else {// 未关注
                    itemAllappState.setText(R.string.appstore_attention); // 应用未关注，应该显示关注
                }
                itemAllappState.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Chooses the request by comparing the button text with the follow label
                        // instead of reading entity.status. Labels set by refresh and by success
                        // therefore decide the next action.
                        if (TextUtils.equals(mContext.get().getString(R.string.appstore_attention),
                                itemAllappState.getText().toString())) {// 如果未关注，就去关注
                            // Passes position and the button as extra arguments. success reads
                            // them back as args[0] and args[1] to relabel that button and update
                            // that row.
                            AppStoreNetWork
                                    .getInstance()
                                    .sendRequest(
                                            new AttentionAppRequest(
                                                    CacheUtil
                                                            .getInstance()
                                                            .getUserName(),
                                                    entity.moduleId + "",
                                                    CacheUtil.getInstance()
                                                            .getToken()),
                                            AllAppAdapter.this, position, itemAllappState);
                        } else {// 如果已关注，就去取消关注
                            // The unfollow request is built without the token that the follow
                            // request carries.
                            AppStoreNetWork
                                    .getInstance()
                                    .sendRequest(
                                            new CancelAttentionAppRequest(
                                                    CacheUtil
                                                            .getInstance()
                                                            .getUserName(),
                                                    entity.moduleId + ""),
                                            AllAppAdapter.this, position, itemAllappState);
                        }
                    }
                });
            } else {
                itemAllappState.setVisibility(View.GONE);
            }
        }

    }

    // Apk应用ViewHolder
    public class ApkViewHolder extends ViewHolder {

        /**
         * Download row views plus the row's task and listener. downloadTask is replaced by each
         * listener callback with the task it receives.
         */
        public ProgressBar mProressBar; // 应用下载进度条
        public TextView apkSizeTv; // 应用大小
        public Button mDownLoad; // 应用下载按钮
        public DownloadTask downloadTask; // 下载的任务
        public DownloadTaskListener listener; // 添加监听
        public String appCode; // 应用Code

        public ApkViewHolder(View tempView, int position) {
            super(tempView, position); // 调用父类构造函数

            mProressBar = (ProgressBar) tempView.findViewById(R.id.progressBar);
            apkSizeTv = (TextView) tempView.findViewById(R.id.tvDownloadPerSize);
            mDownLoad = (Button) tempView.findViewById(R.id.btnDownload);

        }

        @Override
        public void setAppBean(AppBean entity, int position) {
            // Replaces only entity and position. refresh reloads appCode, downloadTask and the
            // listener from the new entity.
            this.entity = entity;
            this.position = position;
        }

        /**
         * 刷新本地应用安装状态显示UI<BR>
         */
        @Override
        public void refresh() {
            // Draws the header, name and icon first. Later steps only touch the download views.
            super.refresh();
            appCode = entity.appCode;
            mProressBar.setVisibility(View.INVISIBLE);

            // 获取应用大小
            apkSizeTv.setText("版本： " + entity.version + " / "
                    + FileUtil.getFolderSize(entity.size));
            downloadTask = entity.downloadTask;
            // Builds a stand-alone task when processData gave none, for example for rows whose
            // appType is not 1 or when the lookup threw. The manager does not hold this task until
            // restoreDownload adds it.
            if (downloadTask == null) { // 若下载的任务为空
                // 实例化下载的任务
                downloadTask = new DownloadTask(entity.installUrl);
                downloadTask.setId(entity.moduleId);
                downloadTask.setSaveDirPath(FileUtil.getApkDownloadPath());
                downloadTask.setFileName(entity.moduleName + entity.version
                        + ".temp");
                downloadTask.setUrl(entity.installUrl);
                downloadTask.setId(entity.moduleId);
                downloadTask.setDownloadStatus(DownloadTask.STATUS_INIT);
            }
            // Must run before getListener, which otherwise returns the field's earlier value.
            initListen(); // 初始化监听
            downloadTask.removeDownloadListener(null);
            downloadTask.addDownloadListener(getListener());
            // A task already downloading is handed back to the manager by id, so its progress
            // keeps reaching the newly attached listener.
            if (downloadTask.getDownloadStatus() == DownloadTask.STATUS_DOWNLOADING) {
                mDownloadManager.resume(downloadTask.getId());
            }
            // Sets the label from the task status first. The installed and .apk checks below can
            // then overwrite it.
            refreshProgress();
            // If installed, the label is upgrade when needUpdate is set. Otherwise it is open, and
            // the task is marked completed so a click takes the completed branch.
            if (PackageUtils.isInstalled(mContext.get(), appCode)) {
                mProressBar.setVisibility(View.GONE);
                if (entity.needUpdate) {// 要更新
                    mDownLoad.setText(R.string.appstore_upgrade_app); // 显示更新按钮
                } else {// 不需要更新
                    mDownLoad.setText(R.string.appstore_open_app); // 显示打开按钮
                    downloadTask.setDownloadStatus(DownloadTask.STATUS_COMPLETED);
                }
            } else { // 未安装
                File apkFile = new File(FileUtil.getApkDownloadPath()
                        + entity.moduleName + entity.version + ".apk");
                // A finished .apk that is not yet installed marks the task completed, so the click
                // runs the install path.
                if (apkFile.exists()) {
                    mProressBar.setVisibility(View.GONE);
                    mDownLoad.setText(R.string.appstore_install_app); // 显示安装按钮
                    downloadTask.setDownloadStatus(DownloadTask.STATUS_COMPLETED);
                }
            }
            mDownLoad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dispatches on the task status at click time, not on the status seen when the
                    // row was drawn.
                    int currentStatus = downloadTask.getDownloadStatus();
                    switch (currentStatus) {
                        case DownloadTask.STATUS_CANCEL:
                            // This label is immediately replaced by refreshProgress, which reads
                            // the -1 status that restoreDownload sets, or the cancel status if the
                            // two-task limit was hit.
                            mDownLoad.setText(R.string.statepaused);
                            restoreDownload(downloadTask); // 恢复下载
                            refreshProgress();
                            break;
                        case DownloadTask.STATUS_PREPARE:
                        case DownloadTask.STATUS_DOWNLOADING: // 正在下载，取消并重置
                            mDownLoad.setText(R.string.statecontinue);
                            // Cancels the download, then zeroes the size and sets the status to
                            // init. refreshProgress then takes its default branch and chooses
                            // open, upgrade, install or download.
                            mDownloadManager.cancel(downloadTask);
                            downloadTask.setCompletedSize(0);
                            downloadTask
                                    .setDownloadStatus(DownloadTask.STATUS_INIT);
                            refreshProgress();
                            break;
                        case DownloadTask.STATUS_COMPLETED: // 下载完成
                            // A completed task can be showing install, open or another label, so
                            // the branch is chosen by comparing the button text with the string
                            // resources.
                            Button button = (Button) v;
                            if (button
                                    .getText()
                                    .equals(mContext.get().getString(
                                            R.string.appstore_install_app))) { // 安装
                                // Builds the same moduleId|appCode|moduleName|icoUrl|version
                                // record that processData caches. installApk appends it to the
                                // cached list.
                                String result = entity.moduleId + "|"
                                        + entity.appCode + "|"
                                        + entity.moduleName + "|"
                                        + entity.icoUrl + "|"
                                        + entity.version;
                                // installApk returns false only when the .apk file is missing. In
                                // that case a dialog offers to download it again.
                                if (installApk(mContext.get(),
                                        FileUtil.getApkDownloadPath()
                                                + entity.moduleName
                                                + entity.version + ".apk",
                                        result)) {
                                    try {
                                        mDownloadManager
                                                .deleteDownloadDBEntity(entity.moduleId);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    showInstallFail(downloadTask, "安装文件不存，是否重新下载？");
                                }
                            } else if (button
                                    .getText()
                                    .equals(mContext.get().getString(
                                            R.string.appstore_open_app))) { // 打开
                                // Checks the install state again at click time, because the
                                // package may have been removed since the row was drawn.
                                if (PackageUtils.isInstalled(mContext.get(),
                                        appCode)) { // 已安装
                                    openApp(entity.appCode);
                                    try {
                                        mDownloadManager
                                                .deleteDownloadDBEntity(entity.moduleId);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else { // 未安装，去下载
                                    showInstallFail(downloadTask, "应用已被卸载，重新下载");
                                }
                            } else {
                                // Covers completed tasks whose label is upgrade or download, which
                                // starts a fresh download.
                                restoreDownload(downloadTask); // 恢复下载
                            }
                            break;
                        case DownloadTask.STATUS_ERROR:
                            restoreDownload(downloadTask); // 恢复下载
                            refreshProgress();
                            break;
                        // -1 is the status restoreDownload gives a task it queues, so it is
                        // treated like waiting: a click cancels it.
                        case -1:
                        case DownloadTask.STATUS_WAITING: // 等待中，取消
                            mDownloadManager.cancel(downloadTask);
                            refreshProgress();
                            break;
                        // Covers init and any other status by queuing the task.
                        default:
                            restoreDownload(downloadTask); // 恢复下载
                            refreshProgress();
                            break;
                    }
                }
            });
        }

        /**
         * Sets the bar to completed * 10000 / total, for example 512 of 2048 bytes gives 2500. A
         * total of 0 skips the division and shows 0. The label is then chosen from the status.
         */
        public void refreshProgress() {
            // 显示当前进度和总进度
            if (downloadTask.getToolSize() != 0) {
                int progress = (int) (downloadTask.getCompletedSize() * 10000 / downloadTask
                        .getToolSize());
                mProressBar.setProgress(progress);
            } else {
                mProressBar.setProgress(0);
            }
            // 根据下载状态进行刷新
            switch (downloadTask.getDownloadStatus()) {
                case DownloadTask.STATUS_ERROR:
                    mDownLoad.setText(R.string.stateretry);
                    break;
                case DownloadTask.STATUS_PREPARE:
                case DownloadTask.STATUS_DOWNLOADING: // 正在下载
                    mDownLoad.setText(R.string.statecancel);
                    mProressBar.setVisibility(View.VISIBLE);
                    break;
                case DownloadTask.STATUS_CANCEL:
                    mDownLoad.setText(R.string.statedownload); // 变成立即下载（重新下载）
                    // Calls cancel on the manager every time a cancelled row is redrawn, not only
                    // when it is clicked.
                    mDownloadManager.cancel(downloadTask);
                    mProressBar.setVisibility(View.GONE);
                    break;
                case -1:
                case DownloadTask.STATUS_WAITING: // 等待下载
                    mDownLoad.setText(R.string.statewaiting);
                    break;
                case DownloadTask.STATUS_COMPLETED: // 完成状态
                    mProressBar.setVisibility(View.GONE);
                    // Same version installed shows open. A different version shows install if its
                    // .apk exists, otherwise download.
                    if (PackageUtils.isInstalled(mContext.get(), appCode)) {
                        if (TextUtils.equals(PackageUtils.getVersionName(
                                mContext.get(), appCode), entity.version)) {// 版本与最新相同
                            mDownLoad.setText(R.string.appstore_open_app); // 显示打开按钮
                        } else {
                            File apkFile = new File(FileUtil.getApkDownloadPath()
                                    + entity.moduleName + entity.version
                                    + ".apk");
                            if (apkFile.exists()) {
                                mDownLoad.setText(R.string.appstore_install_app); // 显示安装按钮
                            } else {
                                mDownLoad.setText(R.string.statedownload); // 显示立即下载
                            }
                        }
                    } else {
                        File apkFile = new File(FileUtil.getApkDownloadPath()
                                + entity.moduleName + entity.version
                                + ".apk");
                        // Not installed: an existing .apk shows install and keeps the completed
                        // status, otherwise the label becomes download.
                        if (apkFile.exists()) {
                            mDownLoad.setText(R.string.appstore_install_app); // 显示安装按钮
                            downloadTask.setDownloadStatus(DownloadTask.STATUS_COMPLETED);
                        } else {
                            mDownLoad.setText(R.string.statedownload); // 显示立即下载
                        }
                    }
                    break;
                default:
                    // Handles init and any status not listed. The label is decided only from the
                    // install state and the files on disk.
                    mProressBar.setVisibility(View.GONE);
                    // 查看应用是否已安装或安装文件是否存在
                    if (PackageUtils.isInstalled(mContext.get(), appCode)) { // 已安装
                        if (TextUtils.equals(PackageUtils.getVersionName(
                                mContext.get(), appCode), entity.version)) {// 版本与最新相同
                            mDownLoad.setText(R.string.appstore_open_app); // 显示打开按钮
                            // Marks the task completed so that clicking open goes through the
                            // completed branch.
                            downloadTask.setDownloadStatus(DownloadTask.STATUS_COMPLETED);
                        } else {
                            mDownLoad.setText(R.string.appstore_upgrade_app); // 显示更新按钮
                        }
                    } else { // 未安装
                        File apkFile = new File(FileUtil.getApkDownloadPath()
                                + entity.moduleName + entity.version
                                + ".apk");
                        if (apkFile.exists()) {
                            mDownLoad.setText(R.string.appstore_install_app); // 显示安装按钮
                            downloadTask.setDownloadStatus(DownloadTask.STATUS_COMPLETED);
                        } else {
                            mDownLoad.setText(R.string.statedownload); // 显示立即下载
                        }
                    }
                    break;
            }
        }

        /**
         * Every callback stores the task it receives and posts refreshProgress to the activity's
         * UI thread, so view changes happen there whichever thread calls back. The listener is
         * kept through setListener for refresh to attach.
         */
        private void initListen() {
            DownloadTaskListener listener = new DownloadTaskListener() {
                @Override
                public void onPrepare(DownloadTask task) {
                    downloadTask = task;
                    if (mContext != null) {
                        ((AllAppActivity) mContext.get())
                                .runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        refreshProgress();
                                    }
                                });
                    }
                }

                @Override
                public void onStart(DownloadTask task) {
                    downloadTask = task;
                    if (mContext != null) {
                        ((AllAppActivity) mContext.get())
                                .runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        refreshProgress();
                                    }
                                });
                    }
                }

                @Override
                public void onDownloading(DownloadTask task) {
                    downloadTask = task;
                    if (mContext != null) {
                        ((AllAppActivity) mContext.get())
                                .runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        refreshProgress();
                                    }
                                });
                    }
                }

                @Override
                public void onPause(DownloadTask task) {
                    downloadTask = task;
                    if (mContext != null) {
                        ((AllAppActivity) mContext.get())
                                .runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        refreshProgress();
                                    }
                                });
                    }
                }

                @Override
                public void onCancel(DownloadTask task) {
                    downloadTask = task;
                    if (mContext != null) {
                        ((AllAppActivity) mContext.get())
                                .runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        refreshProgress();
                                    }
                                });
                    }
                }

                @Override
                public void onCompleted(DownloadTask task) {
                    // Renames "<name>.temp" to "<name>.apk", the file that refresh,
                    // refreshProgress and the install click look for. replace changes every
                    // ".temp" in the name, not only the suffix.
                    downloadTask = task;
                    // 下载完成后将临时文件重命名为apk
                    File f1 = new File(task.getSaveDirPath()
                            + task.getFileName());
                    String temp = task.getFileName().replace(".temp", ".apk");
                    f1.renameTo(new File(task
                            .getSaveDirPath() + temp));
                    if (mContext != null) {
                        ((AllAppActivity) mContext.get())
                                .runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        refreshProgress();
                                        // Notifies the optional finish listener with this row's
                                        // position and task, after the row has been redrawn on the
                                        // UI thread.
                                        if (mDownloadAdapterOperater != null) {
                                            mDownloadAdapterOperater
                                                    .downloadFinish(position,
                                                            downloadTask);
                                        }
                                    }
                                });
                    }
                }

                @Override
                public void onError(DownloadTask task, int errCode) {
                    // The error code is not used. The row shows the retry label through
                    // refreshProgress.
                    downloadTask = task;
                    if (mContext != null) {
                        ((AllAppActivity) mContext.get())
                                .runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        refreshProgress();
                                    }
                                });
                    }
                }
            };
            // Stores the listener in the holder field that getListener returns.
            setListener(listener);
        }

        public DownloadTaskListener getListener() {
            return listener;
        }

        private void setListener(DownloadTaskListener listener) {
            this.listener = listener;
        }
    }

    private void openApp(String packName) {
        // Asks the package manager for the package's launch intent, then starts it with new-task
        // flags because the start call goes through the context held in mContext.
        Intent intent = mContext
                .get()
                .getPackageManager()
                .getLaunchIntentForPackage(packName);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        mContext.get().startActivity(intent);

    }

    /**
     * <安装应用>
     */
    public boolean installApk(Context context, String apkAbsolutePath,
                              String info) {
        // Returns false if the file is missing. Otherwise it opens the system installer and
        // returns true as soon as the intent is started, not when installation finishes.
        File apkFile = new File(apkAbsolutePath);
        if (!apkFile.exists()) {
            return false;
        }
        String cacheApp = CacheUtil.getInstance()
                .getAppData("appstore_apk_info");

        Intent i = new Intent(Intent.ACTION_VIEW);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setDataAndType(Uri.fromFile(apkFile),
                "application/vnd.android.package-archive");
        context.startActivity(i);

        StringBuffer stringBuffer = new StringBuffer();
        // Appends the new record with a ';' separator. For example, cached "1|a|A|u|1.0" plus info
        // "2|b|B|v|2.0" becomes "1|a|A|u|1.0;2|b|B|v|2.0". With nothing cached, only info is
        // stored.
        if (!TextUtils.isEmpty(cacheApp)) {
            stringBuffer.append(cacheApp);
            stringBuffer.append(";");
        }
        stringBuffer.append(info);

        CacheUtil.getInstance().saveAppData("appstore_apk_info",
                stringBuffer.toString());

        return true;
    }

    private void showInstallFail(final DownloadTask downloadTask, String message) {
        // Confirming restarts the download through restoreDownload, and cancelling just closes the
        // dialog.
        CustomDialog.Builder dialog = new CustomDialog.Builder(mContext.get());
        dialog.setTitle("提示")
                .setMessage(message)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        restoreDownload(downloadTask);
                        dialog.dismiss();
                    }
                });
        CustomDialog dialog2 = dialog.create();
        dialog2.show();
    }

    @Override
    public void success(final String t, final Response response, final Object... args) {
        try {
            ((AllAppActivity) mContext.get()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject json = new JSONObject(t);
                        if (json.get("code") != null) {
                            if (TextUtils.equals("1000", json.getString("code"))) {
                                int position = 0;
                                Button itemAllappState = null;
                                // The arguments are the position and button passed to sendRequest
                                // in OnLineAppViewHolder. Without them, position stays 0 and the
                                // button stays null.
                                if (args.length != 0) {
                                    position = (int) args[0];
                                    itemAllappState = (Button) args[1];
                                }
                                long result = -1;
                                // Tells follow from unfollow by matching the request tag against
                                // the request class's simple name.
                                if (response.request().tag().equals(AttentionAppRequest.class.getSimpleName())) {// 关注操作
                                    itemAllappState.setText(R.string.appstore_attention_cancel);
                                    // Updates the in-memory status too, so a later redraw of this
                                    // row shows the matching label.
                                    oneLevelAppList.get(position).status = 1;
                                    result = ModuleDBUtil.getInstance()
                                            .updateModuleStauts(oneLevelAppList.get(position).moduleId + "", true);
                                } else if (response.request().tag().equals(CancelAttentionAppRequest.class.getSimpleName())) {// 取消关注操作
                                    itemAllappState.setText(R.string.appstore_attention);
                                    oneLevelAppList.get(position).status = 0;
                                    result = ModuleDBUtil.getInstance()
                                            .updateModuleStauts(oneLevelAppList.get(position).moduleId + "", false);
                                }
                                // A result of zero or less means the local module row was not
                                // updated, so the followed-app list is requested again.
                                if (result <= 0) {
                                    AppStoreNetWork.getInstance().sendRequest(new AttentionAppListRequest()); // 重新加载关注应用
                                }
                            } else {
                                DialogUtil.showToast(mContext.get(), "操作失败");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fail(int statusCode, final String t, Object... args) {
        try {
            ((AllAppActivity) mContext.get()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogUtil.getInstance().cancelProgressDialog();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels the task first, then refuses to queue it if the manager already lists two or more
     * tasks. For example, with two running the user sees a toast and this task stays cancelled.
     * Otherwise its status becomes -1 and it is added to the manager.
     */
    private void restoreDownload(DownloadTask downloadTask) {
        mDownloadManager.cancel(downloadTask);
        if (mDownloadManager.getCurrentTaskList().size() >= 2) {
            Toast.makeText(mContext.get(), "最多可同时下载两个任务", Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        downloadTask.setDownloadStatus(-1);
        mDownloadManager.addDownloadTask(downloadTask);
    }

    private void resumeDownload(DownloadTask downloadTask) {
        // Resumes by id in the manager, which works only for a task the manager already holds.
        mDownloadManager.resume(downloadTask.getId());
    }

    /**
     * 下载适配器完成
     */
    public interface DownloadAdapterOperater {
        /**
         * Called on the UI thread after a task completes and its row has been redrawn.
         */
        void downloadFinish(int position, DownloadTask downloadTask);
    }

    /**
     * Read only in onCompleted, and skipped when null.
     */
    private DownloadAdapterOperater mDownloadAdapterOperater;

    /**
     * Removes both registrations made in the constructor, so network replies stop reaching this
     * adapter and its activity. Call it when the owning screen is destroyed.
     */
    public void onDestroy() {
        NetWorkObserver.getInstance().removeObserver(this,
                CancelAttentionAppRequest.class);
        NetWorkObserver.getInstance().removeObserver(this,
                AttentionAppRequest.class);
    }



}
