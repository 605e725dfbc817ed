/*
 * Displays the current identity's apps in a draggable grid and drives loading, launching,
 * upgrading, reordering and uninstalling them. loadData reads apps from the local store into
 * appList and can ask the server through requestUserApps, which rewrites the store and calls
 * loadData again; prepareViewData then strips hidden apps and rebinds the adapter. Grid taps and
 * the adapter's install callback both go through appInstallOrUpdate, which picks a manager launch
 * path by app type and mirrors progress onto the tapped cell. A long press enters delete and drag
 * mode, and endEdit leaves it and saves the new order. Uninstall requests arrive as handler
 * messages from the adapter, and the owner must pair enableAppChangeMonitor with
 * disableAppChangeMonitor.
 */
package com.welbefen.kit.ui.appcenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welbefen.kit.MXUIEngine;
import com.welbefen.kit.R;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.AccountManager;
import com.welbefen.kit.ConversationStore;
import com.welbefen.kit.AppCenterAdapter;
import com.welbefen.kit.FileUtils;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.AppCenterService;
import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.internal.common.bean.AppUpgradeInfo;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.appstore.AppInfo;
import com.welbefen.kit.internal.core.MXInterface;
import com.welbefen.kit.internal.third.grid.DynamicGridView;

import java.util.ArrayList;
import java.util.List;

public class MXAppCenterView extends LinearLayout {

    private static final String TAG = MXAppCenterView.class.getName();

    private View content = null;
    private DynamicGridView gridView = null;
    private ImageView nodata = null;
    private ProgressBar loading = null;
    private AppCenterAdapter adapter = null;
    private AppCenterService appCenterService = null;
    /**
     * Backing list handed to the adapter at construction. Add and clear lock on it, while
     * filterHideApps, endEdit and the click listener read or change it directly.
     */
    List<AppInfo> appList = new ArrayList<AppInfo>();
    /**
     * Account snapshot taken in init and replaced only by reLoad; loadData, endEdit,
     * filterHideApps and requestUserApps read its current identity id to scope stored apps.
     */
    private UserAccount currentUserInfo = null;
    private AppCenterManager appCenterManager = null;

    /**
     * Both constructors run the same setup. mContext is assigned before init because init inflates
     * the layout and builds the adapter with it.
     */
    public MXAppCenterView(Context context) {
        super(context);
        this.mContext = context;
        this.setOrientation(LinearLayout.VERTICAL);
        this.setClickable(false);
        this.setLongClickable(false);
        this.setFocusable(false);
        this.setFocusableInTouchMode(false);
        init();
    }

    public MXAppCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        this.setOrientation(LinearLayout.VERTICAL);
        this.setClickable(false);
        this.setLongClickable(false);
        this.setFocusable(false);
        this.setFocusableInTouchMode(false);
        init();
    }

    /**
     * Shows the empty-state image when appList is null or empty and hides it otherwise; the grid
     * itself is not touched.
     */
    private void onLoad() {
        if (null != appList && appList.size() > 0) {
            this.nodata.setVisibility(View.GONE);
        } else {
            this.nodata.setVisibility(View.VISIBLE);
        }
    }

    private void addToAppList(List<AppInfo> list) {
        // Locks on appList so concurrent add and clear calls do not interleave. The elements of
        // list are copied in, so later removals from list, as in requestUserApps, do not change
        // the grid's data.
        synchronized (appList) {
            appList.addAll(list);
        }

    }

    private void clearAppList() {
        synchronized (appList) {
            appList.clear();
        }
    }

    /**
     * Removes, in place, every app the helper reports as hidden for the current identity. Hidden
     * entries are gathered first and removed afterwards, because removing inside the for-each loop
     * would throw ConcurrentModificationException.
     */
    private void filterHideApps(List<AppInfo> list) {
        List<AppInfo> hideApp = new ArrayList<AppInfo>();
        for (AppInfo appInfo : list) {
            if (CommonUtils.isAppHidden(mContext, currentUserInfo.getCurrentIdentity().getId(), appInfo.getApp_id())) {
                hideApp.add(appInfo);
            }
        }
        list.removeAll(hideApp);
    }

    @SuppressLint("InflateParams")
    private void init() {
        // User and manager are read once here; the manager's click and edit-mode listeners are
        // still looked up at event time.
        this.currentUserInfo = AccountManager.getInstance().getCurrentUser();
        this.appCenterManager = MXUIEngine.getInstance().getAppCenterManager();
        this.content = LayoutInflater.from(this.mContext)
                .inflate(R.layout.mx_app_center_view, null);
        this.gridView = (DynamicGridView) this.content.findViewById(R.id.gridview);
        this.nodata = (ImageView) this.content.findViewById(R.id.nodata);

        this.loading = (ProgressBar) this.content.findViewById(R.id.firstloading);
        this.appCenterService = new AppCenterService();
        // The adapter is built over appList itself, and prepareViewData later passes that same
        // list to setApps.
        this.adapter = new AppCenterAdapter(mContext, appList, 3);
        // The handler receives the adapter's uninstall requests; see PublicGridHandler.
        this.adapter.setHandler(new PublicGridHandler());
        this.gridView.setAdapter(this.adapter);

		/*
		 * 下面的设置点击和长点击效果
		 */
        this.adapter.setInstallCallback(new AppCenterAdapter.InstallCallback() {

            // The adapter's install action runs the same install-or-upgrade path as a tap, but it
            // neither forces a launch nor shows the upgrade dialog.
            @Override
            public boolean onInstall(AppInfo app, View item) {
                appInstallOrUpdate(app, item, false, false);

                return false;
            }

        });
        this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> p, View v, int pos, long id) {
                AppInfo item = appList.get(pos);
                AppCenterManager.OnAppClickListener listener = appCenterManager.getAppListener();
                // A registered click listener decides whether default handling runs. If it returns
                // true, or no listener is set, the spinner shows and the app is launched with
                // forced launch and the upgrade dialog; if it returns false, the click is left
                // entirely to the listener.
                boolean isLoading;
                if (null != listener) {
                    isLoading = listener.onClick(mContext, item.getApp_id());
                } else {
                    isLoading = true;
                }

                if (isLoading) {
                    loading.setVisibility(View.VISIBLE);
                    appInstallOrUpdate(item, v, true, true);
                }
            }

        });

        // An app added elsewhere is appended to the adapter only if the manager does not already
        // report it present. The grid is then rebuilt from the local store without a server
        // request.
        MXUIEngine.getInstance().getAppCenterManager()
                .setOnAppAddListener(new AppCenterManager.OnAppAddListener() {

                    @Override
                    public boolean onAdd(AppInfo app) {
                        if (!AppCenterManager.isAppAvaliableAppExist(mContext, app))
                            adapter.addApp(app);
                        loadData(false);
                        return false;
                    }

                });

        this.gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> p, View v, int pos,
                                           long id) {
                // A long press enters delete and drag mode, with the pressed cell as the drag
                // start.
                switchViewStateToEdit(pos);
                return false;
            }
        });

        // Drag callbacks only log; the new order is read back from the adapter in endEdit.
        this.gridView.setOnDragListener(new DynamicGridView.OnDragListener() {
            @Override
            public void onDragPositionsChanged(int origPos, int newPos) {
                Log.d(TAG, String.format("drag item position changed from %d to %d",
                        origPos, newPos));
            }

            @Override
            public void onDragStarted(int position) {
                Log.d(TAG, "drag started at position " + position);
            }
        });

        // The layout was inflated without a parent, so it is attached here and fills this view.
        this.addView(this.content, new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT));

    }

    /**
     * 下载或安装APP
     *
     * @param app
     *            app对象
     * @param item
     *            app所在的view
     * @param isForceLaunch
     *            是否强制启动APP
     * @param showWebUpgradeDialog
     *            如果是WEBAPP，是否弹出确认升级的对话框
     */
    private void appInstallOrUpdate(final AppInfo app, View item,
                                    final boolean isForceLaunch, final boolean showWebUpgradeDialog) {
        // Without the cell view there is nowhere to show progress, so the method returns before
        // any launch call.
        if (null == item)
            return;
        // The progress text and the two badge icons belong to the tapped cell, and the upgrade
        // callbacks below update them.
        final TextView progressText = (TextView) item
                .findViewById(R.id.app_upgrade_progress);
        final ImageView newFlag = (ImageView) item
                .findViewById(R.id.app_new_flag);
        final ImageView needInstallFlag = (ImageView) item
                .findViewById(R.id.app_need_install_flag);
        // Shared launch callback: it hides the spinner when the app starts and returns false from
        // both handle methods.
        final AppCenterManager.OnAPPLaunchListener launchListener = new AppCenterManager.OnAPPLaunchListener() {

            @Override
            public boolean handleInstall() {
                return false;
            }

            @Override
            public boolean handleUpgrade() {
                return false;
            }

            @Override
            public void onStart() {
                loading.setVisibility(View.GONE);
            }

            @Override
            public void onStartFail() {
            }

            @Override
            public void handleIntent(Intent intent) {
            }
        };
        // Type 3 goes through launchPluginApp, type 1 through launchAndroidApp and type 2 through
        // launchRemoteWebApp; any other type reaches no manager call.
        if (app.getType() == 3) {
            MXUIEngine.getInstance().getAppCenterManager()
                    .launchPluginApp(mContext, app, new AppCenterManager.OnAPPUpgradeListener() {

                        @Override
                        public void onUpdateFail() {
                            loading.setVisibility(View.GONE);
                        }

                        // View updates in these callbacks are posted with runOnUiThread, which
                        // requires mContext to be an Activity because of the cast.
                        @Override
                        public void onStartInstall() {

                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressText.invalidate();
                                }
                            });
                        }

                        @Override
                        public void onStart() {
                            progressText.setVisibility(View.VISIBLE);

                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressText.setText("0%");
                                    progressText.invalidate();
                                }
                            });
                        }

                        // The raw progress value is shown with a percent sign, so 42 is shown as
                        // "42%".
                        @Override
                        public void onProgressUpdate(final int progress) {

                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressText.setText(progress + "%");
                                    progressText.invalidate();
                                }
                            });
                        }

                        // After install the cell shows the done label for 500 ms, then the
                        // progress text and both badges are hidden. The Handler is bound to the
                        // main looper, so the delayed hide runs on the UI thread.
                        @Override
                        public void onInstallComplete() {

                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressText.setText("完成");
                                    Handler handler = new Handler(mContext.getMainLooper());
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            progressText.setVisibility(View.GONE);
                                            newFlag.setVisibility(View.GONE);
                                            needInstallFlag.setVisibility(View.GONE);
                                        }
                                    }, 500);
                                }
                            });
                        }

                        // When upgrade info arrives, a tap (showWebUpgradeDialog true) asks the
                        // user first, while the install callback starts the download at once. This
                        // listener is passed on, so download progress comes back to the same cell.
                        @Override
                        public void onGetUpdateInfoSuccess(
                                AppUpgradeInfo upgradeInfo) {
                            loading.setVisibility(View.GONE);
                            if (showWebUpgradeDialog)
                                showWebUpgradeDialog(mContext, upgradeInfo, this,
                                        app, launchListener);
                            else
                                MXUIEngine.getInstance().getAppCenterManager()
                                        .downloadWebUpgradeFile(mContext,
                                                upgradeInfo, this);

                        }

                        // Once the download finishes, the cell shows the install label until
                        // onInstallComplete replaces it.
                        @Override
                        public void onDownloadComplete() {

                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressText.setText("安装");
                                    progressText.invalidate();
                                }
                            });
                        }

                    }, launchListener, isForceLaunch);
        } else if (app.getType() == 1) {
            // For Android apps the last argument is the dialog flag, not isForceLaunch, and the
            // launch callback is an inline copy of the shared one.
            MXUIEngine.getInstance().getAppCenterManager()
                    .launchAndroidApp(mContext, app, new AppCenterManager.OnAPPUpgradeListener() {

                        // Android apps also report a failed update as a toast, in addition to
                        // hiding the spinner.
                        @Override
                        public void onUpdateFail() {
                            loading.setVisibility(View.GONE);
                            CommonUtils
                                    .showToast(mContext,
                                            mContext.getResources().getString(
                                                    R.string.mx_app_store_upgrade_fail), Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onStartInstall() {
                        }

                        @Override
                        public void onStart() {
                            progressText.setVisibility(View.VISIBLE);

                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressText.setText("0%");
                                }
                            });
                        }

                        @Override
                        public void onProgressUpdate(final int progress) {

                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressText.setText(progress + "%");
                                }
                            });
                        }

                        @Override
                        public void onInstallComplete() {
                        }

                        @Override
                        public void onGetUpdateInfoSuccess(
                                AppUpgradeInfo upgradeInfoWrapper) {
                            loading.setVisibility(View.GONE);
                        }

                        // For Android apps the done label appears when the download completes and
                        // is cleared after 200 ms; onInstallComplete does nothing here.
                        @Override
                        public void onDownloadComplete() {

                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressText.setText("完成");
                                    Handler handler = new Handler(mContext.getMainLooper());
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            progressText.setVisibility(View.GONE);
                                            newFlag.setVisibility(View.GONE);
                                            needInstallFlag.setVisibility(View.GONE);
                                        }
                                    }, 200);
                                }
                            });
                        }

                    }, new AppCenterManager.OnAPPLaunchListener() {

                        @Override
                        public boolean handleInstall() {
                            return false;
                        }

                        @Override
                        public boolean handleUpgrade() {
                            return false;
                        }

                        @Override
                        public void onStart() {
                            loading.setVisibility(View.GONE);
                        }

                        @Override
                        public void onStartFail() {
                        }

                        @Override
                        public void handleIntent(Intent intent) {
                        }
                    }, showWebUpgradeDialog);
        } else if (app.getType() == 2) {
            // Remote web apps have no download step: the spinner is hidden, and the app opens only
            // on a forced launch, so the install callback has no visible effect for them.
            loading.setVisibility(View.GONE);
            if (isForceLaunch)
                appCenterManager.launchRemoteWebApp(mContext, app, null);
        }
    }

    private void showWebUpgradeDialog(final Context context,
                                      final AppUpgradeInfo upgradeInfo,
                                      final AppCenterManager.OnAPPUpgradeListener upgradeListener,
                                      final AppInfo appInfo, final AppCenterManager.OnAPPLaunchListener launchListener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(mContext.getResources().getString(
                R.string.mx_system_tip));

        final String description = upgradeInfo.getDescription();
        // The size shown is the smart-upgrade size when a smart upgrade is offered and the full
        // package size otherwise.
        final String size = FileUtils
                .format(upgradeInfo.isSmartUpgrade() ? upgradeInfo
                        .getSmart_size() : upgradeInfo.getSize());

        // appId holds the value from getAPPVsrsionCode. It feeds the message text, and a positive
        // value selects the upgrade button label instead of the plain OK label.
        int appId = AppCenterManager.getAPPVsrsionCode(context,
                appInfo.getApp_id());
        final String msg = AppCenterManager.handleDescription(context, appId,
                description, size, upgradeInfo.getVersion());

        final String btnMsg;
        if (appId > 0) {
            btnMsg = mContext.getResources().getString(
                    R.string.mx_app_store_app_upgrade_dialog_btn_upgrade);
        } else {
            btnMsg = mContext.getResources().getString(R.string.mx_ok);
        }
        builder.setMessage(msg);
        // Both branches download on the positive button and differ only in the negative button.
        if (upgradeInfo.isMandatoryUpgrade()) {
            builder.setPositiveButton(btnMsg, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    MXUIEngine.getInstance().getAppCenterManager()
                            .downloadWebUpgradeFile(context, upgradeInfo,
                                    upgradeListener);
                }

            });
            // A mandatory upgrade offers only download or cancel.
            builder.setNegativeButton(R.string.mx_cancel,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }

                    });
        } else {
            builder.setPositiveButton(btnMsg, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    MXUIEngine.getInstance().getAppCenterManager()
                            .downloadWebUpgradeFile(context, upgradeInfo,
                                    upgradeListener);
                }

            });
            // For an optional upgrade of an installed plugin, the negative button launches it with
            // no upgrade listener and a forced launch, skipping the download.
            if (AppCenterManager.isPluginAppInstalled(context, upgradeInfo.getApp_id()))
                builder.setNegativeButton(
                        mContext.getResources()
                                .getString(
                                        R.string.mx_app_store_app_upgrade_dialog_btn_forth_launch),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                MXUIEngine.getInstance().getAppCenterManager()
                                        .launchPluginApp(context, appInfo,
                                                null, launchListener, true);
                            }

                        });
            else {
                builder.setNegativeButton(R.string.mx_cancel,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }

                        });
            }
        }
        builder.create().show();
    }

    // 准备视图数据，刷新gridview
    private void prepareViewData() {
        // Filtering runs on appList itself before binding, so hidden apps are dropped from the
        // shared list, not only from the display.
        filterHideApps(appList);
        onLoad();
        adapter.setApps(appList);
    }

    /*
    * 结束编辑模式
	 */
    public void endEdit() {
        // The edit-mode listener is notified only if delete mode or grid edit mode was active, so
        // an onPause call with no edit session sends no event.
        boolean shouldNotifyEditListener;

        if (isDeleteStatus) {
            shouldNotifyEditListener = true;
            adapter.exitDeleteMode();
            isDeleteStatus = !isDeleteStatus;
        } else {
            shouldNotifyEditListener = false;
        }

        if (gridView.isEditMode()) {

            shouldNotifyEditListener = true;
            gridView.stopEditMode();
            // appList is rebuilt from the adapter's items because dragging reorders the adapter.
            // The resulting id order is saved through ConversationStore for the current identity.
            appList.clear();
            List<Object> list = adapter.getItems();
            List<String> ids = new ArrayList<>();
            for (Object obj : list) {
                AppInfo app = (AppInfo) obj;
                ids.add(String.valueOf(app.getApp_id()));
                appList.add(app);
            }
            ConversationStore.getInstance(mContext).saveAppOrder(ids,
                    currentUserInfo.getCurrentIdentity().getId());
        }

        // Rebinding is skipped without an account snapshot, since the hidden-app filter needs the
        // identity id.
        if (currentUserInfo != null) {
            prepareViewData();
        }
        if (null != appCenterManager.getEditModeListener() && shouldNotifyEditListener)
            appCenterManager.getEditModeListener().onEndEditMode();

    }

    /**
     * Tracks the adapter's delete mode, which is entered and left together with the grid's edit
     * mode but recorded separately.
     */
    private boolean isDeleteStatus = false;// 在删除编辑状态
    /**
     * Must be an Activity, because appInstallOrUpdate casts it to call runOnUiThread.
     */
    private Context mContext;



    /**
     * Enters delete mode on the adapter and drag edit mode on the grid, each only if not already
     * active. onStartEditMode fires only when one of them changed, so a repeated long press
     * rebinds the data without a second event.
     */
    private void switchViewStateToEdit(int pos) {
        boolean shouldNotifyEditListener = false;
        if (!isDeleteStatus) {
            adapter.enterDeleteMode();
            shouldNotifyEditListener = true;
        }
        prepareViewData();
        isDeleteStatus = true;
        if (!gridView.isEditMode()) {
            gridView.startEditMode(pos);
            shouldNotifyEditListener = true;
        }

        if (null != appCenterManager.getEditModeListener() && shouldNotifyEditListener)
            appCenterManager.getEditModeListener().onStartEditMode();
    }

    /**
     * Synchronized on the view, so overlapping calls such as a broadcast and a server reply do not
     * rebuild appList at the same time. With remote false, the grid is rebuilt from local apps
     * only. With remote true and no local apps, appList stays as it is until the server reply
     * calls loadData(false); when local apps exist, they are shown first and the server is queried
     * afterwards.
     */
    public synchronized void loadData(boolean remote) {
        final int identityId = currentUserInfo.getCurrentIdentity().getId();
        final List<AppInfo> list = appCenterService.getLocalApps(mContext, identityId);
        if (null == list || list.isEmpty()) {
            if (remote) {
                requestUserApps(list);
                return;
            }
            clearAppList();
            prepareViewData();
        } else {
            clearAppList();
            addToAppList(list);
            prepareViewData();
            if (remote) {
                requestUserApps(list);
                return;
            }
        }
        onLoad();
    }

    /**
     * Reconciles the local store with the server's list for the current identity. list is the
     * local snapshot from loadData and is consumed: each server app removes its first local match
     * by non-empty app id, and every server app is saved. Whatever remains in list is local-only
     * and is deleted. Example: local A, B and server B, C saves B and C, deletes A, then reloads.
     */
    private void requestUserApps(final List<AppInfo> list) {
        ApiCallback callback = new ApiCallback(mContext) {
            @Override
            public void success(Object obj) {
                if (obj != null) {
                    List<AppInfo> servApps = (ArrayList<AppInfo>) obj;
                    List<AppInfo> dbAdds = new ArrayList<>();
                    for (int i = 0; i < servApps.size(); i++) {
                        AppInfo app = servApps.get(i);

                        String appId = app.getApp_id();
                        if (null != list && !list.isEmpty()) {
                            for (int j = 0; j < list.size(); j++) {
                                AppInfo appInfo = list.get(j);
                                if (null != appInfo.getApp_id()
                                        && !"".equals(appInfo.getApp_id())
                                        && appInfo.getApp_id().equals(appId)) {
                                    // Breaking right after the removal keeps the index loop valid
                                    // once the list has shrunk.
                                    list.remove(appInfo);
                                    break;
                                }
                            }
                        }

                        dbAdds.add(app);
                    }
                    if (!dbAdds.isEmpty()) {
                        ConversationStore.getInstance(mContext).saveApps(dbAdds);
                    }
                    // Local-only apps are deleted only when the server returned at least one app,
                    // and not at all when list is null, so an empty reply saves and deletes
                    // nothing.
                    if (list != null && !dbAdds.isEmpty()) {
                        ConversationStore.getInstance(mContext)
                                .deleteApps(list);
                    }
                    // The reload reads the updated store without another request, which ends the
                    // cycle.
                    loadData(false);
                }
            }

            @Override
            public void failure(MXError error) {

                // On failure the store and the grid are left unchanged and only the spinner is
                // hidden.
                loading.setVisibility(View.GONE);

            }
        };
        appCenterService.requestApps(MXInterface.APPSTORE_APPS_MINE,
                currentUserInfo.getCurrentIdentity().getId(), -1, callback);
    }

    /**
     * Reapplies the hidden-app filter to the in-memory list and rebinds without reading the store.
     * An empty list is left untouched, so the empty-state image keeps its last state.
     */
    public void refresh() {
        if (appList != null && !appList.isEmpty()) {
            prepareViewData();
            onLoad();
        }

    }

    // 重新加载应用
    public void reLoad() {

        // The account is re-read because the network identity may have switched since init.
        // Loading is skipped entirely without an identity, and the empty image is hidden while the
        // server request runs.
        this.currentUserInfo = AccountManager.getInstance().getCurrentUser();
        if (null != currentUserInfo && null != currentUserInfo.getCurrentIdentity()) {
            // 获取不到用户信息时不加载数据
            nodata.setVisibility(View.GONE);
            loadData(true);
        }

    }

    private BroadcastReceiver refreshBroadcastReceiver = null;

    public void enableAppChangeMonitor() {
        // Any earlier receiver is unregistered first, so repeated calls do not leave two receivers
        // on the context.
        if (null != refreshBroadcastReceiver) {
            mContext.unregisterReceiver(refreshBroadcastReceiver);
            refreshBroadcastReceiver = null;
        }

        IntentFilter actionIF = new IntentFilter();
        actionIF.addAction("com.welbefen.appstore.refresh");
        refreshBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("com.welbefen.appstore.refresh")) {
                    // The boolean extra chooses between rereading the local store (true) and only
                    // refiltering the current list (false or absent).
                    boolean isReoload = intent.getBooleanExtra("com.welbefen.appstore.refresh.isNeedReoload", false);
                    if (isReoload) {
                        loadData(false);
                    } else {
                        refresh();
                    }
                }
            }
        };
        mContext.registerReceiver(refreshBroadcastReceiver, actionIF);
    }

    /**
     * Does nothing when no receiver is registered; the activity calls it in onDestroy to balance
     * the registration made in onCreate.
     */
    public void disableAppChangeMonitor() {
        if (null != refreshBroadcastReceiver) {
            mContext.unregisterReceiver(refreshBroadcastReceiver);
            refreshBroadcastReceiver = null;
        }
    }

    /**
     * Receives messages posted by the adapter through setHandler. Code 0 carries an app id String
     * in obj and opens an uninstall confirmation; other codes are ignored.
     */
    class PublicGridHandler extends Handler {

        private PublicGridHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    final String appId = (String) msg.obj;
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setMessage(R.string.mx_ask_uninstall_app);
                    builder.setPositiveButton(R.string.mx_ok, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The uninstall goes to the server first, and local cleanup happens
                            // only in success.
                            appCenterService
                                    .uninstallApp(
                                            appId,
                                            new ApiCallback(mContext, true,
                                                    "提示", "正在处理") {

                                                @Override
                                                public void failure(MXError error) {
                                                    super.failure(error);

                                                }

                                                @Override
                                                public void success(Object obj) {
                                                    final UserAccount current = AccountManager
                                                            .getInstance().getCurrentUser();
                                                    if (null != current) {
                                                        // The stored record is fetched before deleteApp
                                                        // removes it, so the manager's unInstallApp still
                                                        // receives the full app info.
                                                        AppInfo info = ConversationStore
                                                                .getInstance(
                                                                        context)
                                                                .getApp(current
                                                                        .getCurrentIdentity()
                                                                        .getId(),
                                                                        appId);
                                                        ConversationStore
                                                                .getInstance(mContext)
                                                                .deleteApp(appId,
                                                                        currentUserInfo
                                                                                .getCurrentIdentity()
                                                                                .getId());
                                                        appCenterManager
                                                                .unInstallApp(
                                                                        mContext,
                                                                        info);
                                                        // Reloads from the store only, so the removed app
                                                        // disappears without another server request.
                                                        loadData(false);
                                                    }
                                                }

                                            });

                        }

                    });

                    builder.setNegativeButton(R.string.mx_cancel, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }

                    });
                    builder.create().show();

                    break;
                default:
                    break;
            }
        }
    }
}
