/*
 * Builds the current user's "mine" page: a header with name and avatar, the cache size, the
 * new-version label, and entries for collections, profile, settings, about, cache clearing, update
 * checks and logout. onCreate registers the fragment with NetWorkObserver for MineContactInfo
 * responses. onCreateView builds the views, wires the listeners and sends a version check.
 * initData runs each time onHiddenChanged reports the fragment visible: it refreshes the cache
 * label and sends the contact request, whose reply comes back through success(), is stored in data
 * and is shown by initUserInfoData. The observer is removed in both onDestroyView and onDestroy.
 */
package com.velnevik.icolleague2.cmp.mine.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velnevik.icolleague2.base.BaseFragment;
import com.velnevik.icolleague2.base.BaseMainFragmentActivity;
import com.velnevik.icolleague2.cmp.mine.R;
import com.velnevik.icolleague2.cmp.mine.activity.AboutActivity;
import com.velnevik.icolleague2.cmp.mine.activity.MineCollectionActivity;
import com.velnevik.icolleague2.cmp.mine.activity.MineInfoActivity;
import com.velnevik.icolleague2.cmp.mine.activity.SettingActivity;
import com.velnevik.icolleague2.cmp.mine.service.request.CheckUpdateRequst;
import com.velnevik.icolleague2.cmp.mine.service.request.MineContactInfo;
import com.velnevik.icolleague2.cmp.mine.service.response.UpdateResponseBean;
import com.velnevik.icolleague2.cmp.mine.util.ICUpdateUtil;
import com.velnevik.icolleague2.utils.BitmapUtil;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.DialogUtil;
import com.velnevik.icolleague2.utils.FilePathUtil;
import com.velnevik.icolleague2.utils.FileUtil;
import com.velnevik.icolleague2.utils.cmp.message.ContactDetailNewBean;
import com.velnevik.icolleague2.utils.context.ICContext;
import com.velnevik.icolleague2.utils.log.LogUtil;
import com.velnevik.icolleague2.utils.net.NetWork;
import com.velnevik.icolleague2.utils.net.NetWorkCallback;
import com.velnevik.icolleague2.utils.net.NetWorkObserver;
import com.velnevik.icolleague2.view.CustomDialog;
import com.velnevik.icolleague2.view.roundview.RoundedImageView;
import com.velnevik.ui.pattern.LockCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.DecimalFormat;

import okhttp3.Request;
import okhttp3.Response;

public class MineFragment extends BaseFragment implements NetWorkCallback {
    /**
     * Kept only so onDestroyView can cancel the clear-cache confirmation if it is still open; each
     * click replaces it.
     */
    private CustomDialog cleanDialog;

    /**
     * header root
     */
    private RelativeLayout mHeaderRoot;
    /**
     * 个人信息区域
     */
    private LinearLayout mSelfInfoLayout;
    /**
     * 设置
     */
    private LinearLayout mSettingLayout;

    /**
     * 关于
     */
    private LinearLayout mAboutLayout;

    /**
     * Last contact detail parsed in success(), and null until the first successful reply. It is
     * sent to MineInfoActivity under USER_INFO_KEY, so a click before the reply arrives passes
     * null.
     */
    private ContactDetailNewBean.DataEntity data;

    /**
     * Request code for the MineInfoActivity launch; onActivityResult does not compare it and
     * reacts to any result carrying the "refresh" extra.
     */
    private static final int MINE_INFO_REQ_CODE = 123;
    private static final String USER_INFO_KEY = "USER_INFO";

    private RoundedImageView mHeadIv;
    private TextView mNameTv;

    /**
     * 清除缓存
     */
    private RelativeLayout mClearCacheLayout;
    private TextView mCacheTv;

    /**
     * 退出
     */
    private TextView mLogoutTv;

    /**
     * 检查更新
     */
    private RelativeLayout mCheckUpdateLayout;
    private TextView mNewVerTv;

    /**
     * Host activity cached in onCreate; the cast throws ClassCastException unless the host extends
     * BaseMainFragmentActivity.
     */
    private BaseMainFragmentActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (BaseMainFragmentActivity) getActivity();
        // Registers for MineContactInfo responses, so requests sent by initData without a callback
        // are delivered to success() and fail() below.
        NetWorkObserver.getInstance().addObserver(this, MineContactInfo.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        initView(view);
        initListeners();

        //获取版本更新信息
        CheckUpdateRequst request = new CheckUpdateRequst(getActivity());
        // The anonymous callback handles only this version check; a failure is ignored and the
        // label keeps its layout text.
        NetWork.getInstance().sendRequest(request, new NetWorkCallback() {
            @Override
            public void success(String response, Response serverResponse, Object... tag) {
                UpdateResponseBean data = new Gson().fromJson(response, UpdateResponseBean.class);
                if (data != null) {
                    // The label changes only when the message equals "success" in any letter case
                    // and updatable is true. For example, appVersion "2.1" gives "新版本：2.1", and a
                    // null appVersion writes a single space.
                    if (data.message.equalsIgnoreCase("success")) {
                        if (data.data.updatable) {
                            //存在新版本
                            String verStr = (data.data.appVersion == null ? " " : "新版本：" + data.data.appVersion);
                            // setmNewVerTvText posts to the UI thread, so it does not matter which
                            // thread the callback runs on.
                            setmNewVerTvText(verStr);
                        }
                    }
                }
            }

            @Override
            public void fail(int statusCode, String errorMsg, Object... tag) {
            }
        });
        return view;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads the cache size and the profile each time the fragment is shown again; nothing is
        // reloaded when it becomes hidden.
        if (!hidden) {
            initData();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an Intent, or without refresh=true, leaves the avatar as it is.
        if (data != null) {
            boolean refresh = data.getBooleanExtra("refresh", false);
            if (refresh) {
                // The avatar URL is rebuilt from the cached user id rather than from data, so it
                // also works when data is still null.
                String headUrl = ConfigUtil.getInst().getDownloadContactHeadUrl(CacheUtil.getInstance().getUserId());
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageOnFail(R.drawable.url_image_loading)
                        .cacheInMemory(true)
                        .cacheOnDisk(true).build();
                ImageLoader.getInstance().displayImage(headUrl, mHeadIv, options);
            }
        }
    }

    /**
     * Guards mCacheTv because onHiddenChanged may fire before onCreateView has bound the views.
     */
    private void initData() {
        if (mCacheTv != null) {
            mCacheTv.setText(getCacheSize());
        }

        String userId = CacheUtil.getInstance().getUserId();
        MineContactInfo request = new MineContactInfo(userId);
        // Sent with no callback; the reply reaches success() through the observer registered in
        // onCreate.
        NetWork.getInstance().sendRequest(request);
    }

    /**
     * 计算缓存大小，以 M 为单位返回
     */
    private String getCacheSize() {
        // Sums the image loader's disk cache, the temp image path, DIRPATH_FILE and the app cache
        // directory, then converts bytes to megabytes.
        File file = ImageLoader.getInstance().getDiskCache().getDirectory();
        File file2 = new File(FileUtil.getImageTempPath());
        File file3 = new File(FileUtil.DIRPATH_FILE);
        long size = FileUtil.getFileSize(file) + FileUtil.getFileSize(file2) + FileUtil.getFileSize(file3) + FileUtil.getFileSize(activity.getCacheDir());

        double s = size / 1024.0 / 1024.0;

        String str = "";
        if (size == -1) {
            str = "0M";
        } else {
            // The "#.00" pattern drops the leading zero, so values below 1 get "0" prepended. For
            // example, 524288 bytes gives 0.5, formatted as ".50", returned as "0.50M"; 3145728
            // bytes gives "3.00M".
            DecimalFormat df = new DecimalFormat("#.00");
            String newStr = df.format(s);
            if (s < 1) {
                str = "0" + newStr + "M";
            } else {
                str = newStr + "M";
            }
        }

        return str;
    }

    /**
     * 清除缓存及文件
     */
    private void clearCache() {
        ImageLoader.getInstance().clearDiskCache();
        ImageLoader.getInstance().clearMemoryCache();
        FileUtil.deleteFiles(FileUtil.getImageTempPath());
        FileUtil.deleteFiles(FileUtil.DIRPATH_FILE);
        FileUtil.deleteFiles(FilePathUtil.getInstance().getImagePath());

        File cacheDir = activity.getCacheDir();
        if (cacheDir != null && cacheDir.exists() && cacheDir.isDirectory()) {
            // File.delete removes only files and empty directories, so non-empty subfolders
            // survive this loop; the recursive deleteFile calls below handle nested trees.
            for (File item : cacheDir.listFiles()) {
                item.delete();//删除文件或空文件夹
            }
            cacheDir.delete();//删除文件夹
        }

        //清理日志
        FileUtil.deleteFiles(LogUtil.getInstance().getLogConfig().getLogPath());

        // Removes the WebView database files by name; any exception is printed and the remaining
        // steps still run.
        try {
            activity.deleteDatabase("webview.db");
            activity.deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }

        File file = new File(activity.getCacheDir().getAbsolutePath() + "/webviewCache");
        if (file.exists()) {
            deleteFile(file);
        }

        // The paths are built from the parent of the files directory, so they point at folders
        // beside it in the app's data directory.
        File webview = new File(activity.getFilesDir().getParent() + "/app_webview");
        if (webview.exists()) {
            deleteFile(webview);
        }

        File webdb = new File(activity.getFilesDir().getParent() + "/app_database");
        if (webdb.exists()) {
            deleteFile(webdb);
        }

        final File cache = new File(activity.getFilesDir().getParent() + "/cache");
        if (cache.exists()) {
            deleteFile(cache);
        }
        // Creates the CookieSyncManager singleton, then clears every WebView cookie through
        // CookieManager.
        CookieSyncManager.createInstance(activity);
        CookieManager.getInstance().removeAllCookie();
    }

    /**
     * Recursive, depth-first delete: the children go first so the directory is empty when it is
     * deleted at the end. A plain file reaches delete twice, and the second call just returns
     * false.
     */
    public void deleteFile(File file) {
        if (file.exists()) {//判断文件是否存在
            if (file.isFile()) {//判断是否是文件
                file.delete();//删除文件
            } else if (file.isDirectory()) {//否则如果它是一个目录
                File[] files = file.listFiles();//声明目录下所有的文件 files[];
                for (int i = 0; i < files.length; i++) {//遍历目录下所有的文件
                    deleteFile(files[i]);//把每个文件用这个方法进行迭代
                }
            }
            file.delete();//删除文件夹
        }
    }

    private void initView(View view) {
        intHeadView(view);

        // The empty listener makes the root clickable, so touches on empty areas are consumed here
        // instead of passing to views beneath the fragment.
        view.findViewById(R.id.rootView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        view.findViewById(R.id.mine_collection_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MineCollectionActivity.class);
                startActivity(intent);
            }
        });

        mSelfInfoLayout = (LinearLayout) view.findViewById(R.id.mine_self_layout);
        mHeadIv = (RoundedImageView) view.findViewById(R.id.mine_head_img);
        mNameTv = (TextView) view.findViewById(R.id.mine_name);
        mHeadIv.setCornerRadius(0.5f);

        mSettingLayout = (LinearLayout) view.findViewById(R.id.mine_setting_layout);

        mClearCacheLayout = (RelativeLayout) view.findViewById(R.id.mine_clear_layout);
        mCacheTv = (TextView) view.findViewById(R.id.mine_cache_tv);

        mCheckUpdateLayout = (RelativeLayout) view.findViewById(R.id.mine_update_layout);
        mNewVerTv = (TextView) view.findViewById(R.id.mine_curr_version);

        mAboutLayout = (LinearLayout) view.findViewById(R.id.mine_about_layout);

        mLogoutTv = (TextView) view.findViewById(R.id.mine_logout_tv);

        // Computes the cache label once when the view is built; initData and the clear task
        // refresh it later.
        mCacheTv.setText(getCacheSize());
    }

    private void intHeadView(View view) {
        mHeaderRoot = (RelativeLayout) view.findViewById(R.id.header_bar_root);
        TextView title = (TextView) mHeaderRoot.findViewById(R.id.header_bar_tv_title);
        title.setText(R.string.mine_main_title);
        // Passes false to the host's slide-menu switch while this page's header is set up.
        activity.switchSlideMenu(false);
    }

    private void initListeners() {
        mSelfInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, MineInfoActivity.class);
                intent.putExtra(USER_INFO_KEY, data);
                // Uses startActivityForResult so onActivityResult can reload the avatar when the
                // profile screen returns refresh=true.
                startActivityForResult(intent, MINE_INFO_REQ_CODE);
            }
        });

        mSettingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SettingActivity.class);
                startActivity(intent);
            }
        });

        mAboutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, AboutActivity.class);
                startActivity(intent);
            }
        });

        mClearCacheLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new AsyncTask is built on each click because an AsyncTask instance can execute
                // only once. onPreExecute and onPostExecute show and hide the progress dialog on
                // the UI thread around the background clear.
                final AsyncTask<String, Void, Void> clean = new AsyncTask<String, Void, Void>() {
                    @Override
                    protected void onPreExecute() {
                        DialogUtil.getInstance().showProgressDialog(activity, "清除缓存中...");
                    }

                    @Override
                    protected Void doInBackground(String... params) {
                        clearCache();
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        DialogUtil.getInstance().cancelProgressDialog();
                        mCacheTv.setText(getCacheSize());
                    }
                };

                // Replaced on every click so onDestroyView cancels the newest confirmation.
                cleanDialog = null;
                CustomDialog.Builder builder = new CustomDialog.Builder(activity);
                builder.setTitle("提示").setMessage("是否清除缓存？")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The task starts only after the user confirms; the argument is
                                // not read by doInBackground.
                                clean.execute("");
                                dialog.dismiss();
                            }
                        });
                cleanDialog = builder.create();
                cleanDialog.show();
            }
        });

        mCheckUpdateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ICUpdateUtil.sendUpdateRequest(new ICUpdateUtil.ICUpdateCallback() {
                    @Override
                    public void onUpdate(UpdateResponseBean data) {
                        // If an update exists, the version label is updated; otherwise an "already
                        // latest" dialog with a single OK button is shown.
                        if(data.data.updatable)
                        {
                            String verStr = data.data.appVersion == null?" ":"新版本："+data.data.appVersion;
                            setmNewVerTvText(verStr);
                        }else{
                            CustomDialog.Builder builder = new CustomDialog.Builder(activity);
                            builder.setTitle("当前已是最新版本").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.create().show();
                        }
                    }
                });
            }
        });

        mLogoutTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLogout();
            }
        });
    }

    /**
     * Confirming logs out through the message controller when one exists, clears the lock data and
     * CacheUtil, opens the login activity by class name, and finishes the host. If any step
     * throws, the trace is printed and the dialog stays open.
     */
    private void showLogout() {
        CustomDialog.Builder builder = new CustomDialog.Builder(activity);
        builder.setTitle("温馨提示");
        builder.setMessage("确定退出当前用户吗？");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    if (ICContext.getInstance().getMessageController() != null) {
                        ICContext.getInstance().getMessageController().logoutIC(activity);
                    }
                    LockCache.clearData(activity);
                    CacheUtil.getInstance().clearData();
                    Intent intent = new Intent();
                    intent.setClassName(activity.getPackageName(), "com.velnevik.icolleague2.icinit.activity.LoginActivity");
                    startActivity(intent);
                    activity.finish();
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        builder.create().show();
    }

    /**
     * Returns when detached. The text is written only when mNewVerTv is bound, so a result
     * arriving before onCreateView is dropped.
     */
    private void setmNewVerTvText(final String tvText) {
        if (getActivity() == null) {
            return;
        }
        if (mNewVerTv != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mNewVerTv.setText(tvText);
                }
            });
        }
    }

    /**
     * Besides filling the name and avatar, it stores the user name in CacheUtil for use elsewhere;
     * a placeholder drawable shows while the avatar loads.
     */
    private void initUserInfoData(ContactDetailNewBean.DataEntity data) {
        String headUrl = ConfigUtil.getInst().getDownloadContactHeadUrl(data.userId);
        mNameTv.setText(data.userName);
        CacheUtil.getInstance().setChineseName(data.userName);
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.list_img_selfish)
                .cacheInMemory(true)
                .cacheOnDisk(true).build();
        ImageLoader.getInstance().displayImage(headUrl, mHeadIv, options);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Cancels any open confirmation so it is not left attached to a view that is being
        // destroyed.
        if (cleanDialog != null) {
            cleanDialog.cancel();
        }
        NetWorkObserver.getInstance().removeObserver(this, MineContactInfo.class);
        super.onDestroyView();
    }

    /**
     * Observer callback for registered request types. Replies are accepted only when the request
     * tag's text is "MineContactInfo" and the body is not empty; parsing and view updates then run
     * on the UI thread.
     */
    @Override
    public void success(final String responseString, Response response, Object... tag) {
        if (getActivity() == null) {
            return;
        }

        try {
            Request request = response.request();
            if (request != null && !TextUtils.isEmpty(responseString) && TextUtils.equals(request.tag().toString(), "MineContactInfo")) {
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            ContactDetailNewBean bean = new Gson().fromJson(responseString, ContactDetailNewBean.class);
                            // Only success=true replies replace data; a failed or unparsable reply
                            // keeps the previous data and shows a failure toast.
                            if (bean != null && bean.success) {
                                data = bean.data;
                                initUserInfoData(data);
                                // After a successful load, saves a watermark image built from the
                                // background and dialog_gray colors.
                                BitmapUtil.saveWaterMarkImage(activity, getResources().getColor(R.color.background), getResources().getColor(R.color.dialog_gray));
                            } else {
                                DialogUtil.showToast(activity, "请求失败");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fail(int statusCode, String errorMsg, Object... tag) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                DialogUtil.getInstance().cancelProgressDialog();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the observer again here, in addition to onDestroyView.
        NetWorkObserver.getInstance().removeObserver(this, MineContactInfo.class);
    }
}
