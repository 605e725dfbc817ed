/*
 * Base screen that other activities extend. It forces portrait, enables left-edge swipe-back, and,
 * when the EMM config is missing or its open flag is "0", forwards the lifecycle to a
 * LockActivityHelper. On every start it re-applies the header text color from cached app data. It
 * also offers helpers for status-bar coloring (including reflective vendor flags), titles, a back
 * button, app-ops checks with a warning dialog, and loading login or home activities by class
 * name. A static field points to the most recently created instance.
 */
package com.velnevik.icolleague2.base;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.velnevik.icolleague2.utils.BitmapUtil;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.DialogUtil;
import com.velnevik.icolleague2.utils.OnBack;
import com.velnevik.icolleague2.utils.initdata.EMMConfigItem;
import com.velnevik.icolleague2.utils.initdata.InitConfig;
import com.velnevik.icolleague2.utils.log.LogUtil;
import com.velnevik.icolleague2.view.CustomDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class BaseActivity extends SwipeBackActivity {
    /**
     * Set in each onCreate, so it refers to the latest created BaseActivity. onDestroy clears it
     * only if it still points to the activity being destroyed, so an older screen closing does not
     * wipe a newer one.
     */
    public static BaseActivity activity;
    protected static final String EXTRA_TITLE = "title";
    private EMMConfigItem emmConfig;
    private LockActivityHelper mLockHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //初始化设置，设置Activity与填滑动的边界距离
        getSwipeBackLayout().setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
        emmConfig = InitConfig.getInstance().emmConfig;
        // The config is read once and cached in emmConfig, and every later lifecycle hook tests
        // the same condition. mLockHelper exists only when this condition holds, so the hooks must
        // keep using the identical check.
        if (emmConfig == null || "0".equals(emmConfig.open)) {
            mLockHelper = new LockActivityHelper();
            mLockHelper.onCreate(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The same test as in onCreate guards this call, because mLockHelper is null in every
        // other case.
        if (emmConfig == null || "0".equals(emmConfig.open)) {
            mLockHelper.onStart();
        }
        // This runs on every start, after the subclass has set its content view in onCreate, so
        // the header views can be found.
        initTopLayoutStyle();
    }

    public void initTopLayoutStyle() {
        findViewById(R.id.header_bar_root);
        // Any non-empty cached value turns the header texts white; the stored string itself is not
        // parsed as a color. Each header view is optional and is skipped when absent from the
        // layout.
        if (!TextUtils.isEmpty(CacheUtil.getInstance().getAppData("top-text-color"))) {
            TextView tv_back = (TextView) findViewById(R.id.header_bar_tv_back);
            if (tv_back != null) {
                tv_back.setTextColor(Color.WHITE);
            }
            TextView tv_close = (TextView) findViewById(R.id.header_bar_tv_close);
            if (tv_close != null) {
                tv_close.setTextColor(Color.WHITE);
            }
            TextView tv_titlebar = (TextView) findViewById(R.id.header_bar_tv_title);
            if (tv_titlebar != null) {
                tv_titlebar.setTextColor(Color.WHITE);
            }
            TextView tv_edit = (TextView) findViewById(R.id.header_bar_tv_more);
            if (tv_edit != null) {
                tv_edit.setTextColor(Color.WHITE);
            }
            TextView header_bar_tv_more2 = (TextView) findViewById(R.id.header_bar_tv_more2);
            if (header_bar_tv_more2 != null) {
                header_bar_tv_more2.setTextColor(Color.WHITE);
            }
        }
    }

    /**
     * @description 弹出信息
     */
    public void toastMsg(String str) {
        LogUtil.showLargeLog("====" + str);
        DialogUtil.showToast(this, str);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (emmConfig == null || "0".equals(emmConfig.open)) {
            mLockHelper.onResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (emmConfig == null || "0".equals(emmConfig.open)) {
            mLockHelper.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        // The shared progress dialog is cancelled before the lock helper and fields are released.
        DialogUtil.getInstance().cancelProgressDialog();
        if (emmConfig == null || "0".equals(emmConfig.open)) {
            mLockHelper.onDestroy();
        }
        // Cleared whether or not a helper was created; emmConfig is nulled after the check that
        // uses it.
        mLockHelper = null;
        emmConfig = null;
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }

    /**
     * 设置状态栏颜色
     */
    public void setNavBar() {
        // Only on API 21 and above. The bar color defaults to R.color.top_layout_background and is
        // replaced by the cached "top-backgroud-color" when that value has exactly 7 characters,
        // e.g. "#1A2B3C".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 5.0以上设置状态栏颜色
            boolean isWhite = false;
            try {

                int defaultColor = getResources().getColor(R.color.top_layout_background);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                String tempColor = CacheUtil.getInstance().getAppData("top-backgroud-color");
                if (!TextUtils.isEmpty(tempColor) && tempColor.length() == 7) {
                    defaultColor = Color.parseColor(CacheUtil.getInstance().getAppData("top-backgroud-color"));
                    // The result of BitmapUtil.isShenRGB decides isWhite. When it is true, the
                    // light-status-bar flag is added so the system draws dark icons. The same flag
                    // is also passed to the vendor-specific setters below.
                    isWhite = BitmapUtil.isShenRGB(tempColor);
                    if (isWhite){
                        getWindow().getDecorView().setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR//设置状态栏黑色字体
                        );
                    }else {
                        getWindow().getDecorView().setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        );
                    }
                } else {
                    getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    );
                }
                // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, added above, is required for
                // setStatusBarColor to take effect.
                getWindow().setStatusBarColor(defaultColor);

                //适配小米手机
                String phoneBrand = android.os.Build.MODEL;
                // The model string is matched by substring. "Note" counts only when it does not
                // start the string, because indexOf must be greater than 0.
                if (phoneBrand.indexOf("MIUI")> -1 || phoneBrand.indexOf("Note")>0){
                    setMiuiStatusBarDarkMode(this,isWhite);
                }

                //适配魅族手机
                if(phoneBrand.indexOf("Flyme")>-1){
                    setMeizuStatusBarDarkIcon(this,isWhite);
                }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();

            }
        }
    }

    /**

     * @param activity

     * @param darkmode 是否把状态栏文字及图标颜色设置为深色

     * @return boolean 成功执行返回true

     */

    public static boolean setMiuiStatusBarDarkMode(Activity activity, boolean darkmode) {

        // Looks up a vendor LayoutParams class and its dark-mode flag by reflection, then calls
        // the window's setExtraFlags. On builds without these, the first reflective call throws,
        // the exception is printed and false is returned.
        Class<? extends Window> clazz = activity.getWindow().getClass();

        try {

            int darkModeFlag = 0;

            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");

            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");

            darkModeFlag = field.getInt(layoutParams);

            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);

            // The second argument is the mask, so only the dark-mode bit changes: darkmode sets it
            // to the flag value, and otherwise it is cleared to 0.
            extraFlagField.invoke(activity.getWindow(), darkmode ? darkModeFlag : 0, darkModeFlag);



            return true;

        } catch (Exception e) {

            e.printStackTrace();

        }

        return false;

    }

    /**
     * 设置魅族的状态栏模式
     * Sets the dark icon.
     *
     * @param activity the activity
     * @param dark     the dark
     */
    public static boolean setMeizuStatusBarDarkIcon(Activity activity, boolean dark) {
        boolean result = false;
        if (activity != null) {
            try {
                // Reads a static bit constant and the per-window flags field by reflection, sets
                // or clears that bit, and writes the attributes back. For example, value 0b0100
                // with bit 0b0001 becomes 0b0101 when dark and stays 0b0100 otherwise. Any
                // reflection failure leaves the result false; a null activity also returns false.
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // Changing the LayoutParams object alone has no effect; setAttributes pushes it
                // back to the window.
                activity.getWindow().setAttributes(lp);
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }

    /**
     * @param name
     * @description 设置头部名字
     */
    protected void setTitle(String name) {
        // Does nothing when the layout has no header title view.
        if (findViewById(R.id.header_bar_tv_title) != null) {
            ((TextView) findViewById(R.id.header_bar_tv_title)).setText(name);
        }
    }

    /**
     * @description 显示返回按钮,点击时关闭当前界面
     */
    protected void showBackButton() {
        // The back view is hidden by default in the layout; this makes it visible and finishes the
        // activity on click.
        View backButton = findViewById(R.id.header_bar_tv_back);
        if (backButton != null) {
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    public void setOnBack(OnBack onBack) {
    }

    /**
     * @Description: 检测权限
     * @param context
     * @param op
     * @param title
     * @param jumpSetting
     * @return
     */
    public boolean checkAppOps(Context context, String op, String title, boolean jumpSetting) {

        // It returns true only when the mode is MODE_ALLOWED. Any other result shows the
        // missing-permission dialog.
        boolean resultFlag = true;
        int mode = AppOpsManager.MODE_ALLOWED;
        // Below API 19 no check runs, mode stays MODE_ALLOWED, and the permission counts as granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                AppOpsManager appOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
                // Outside a binder call, Binder.getCallingUid returns this process's own uid, so
                // the op is checked for this app. If the service call throws, mode stays
                // MODE_ALLOWED.
                mode = appOps
                        .checkOpNoThrow(op, Binder.getCallingUid(), context.getPackageName());
            } catch (Exception e) {
            }
            if (mode == AppOpsManager.MODE_ALLOWED) {
                Log.e("permission_check", "有权限");
            } else if (mode == AppOpsManager.MODE_IGNORED) {
                Log.e("permission_check", "被禁止了");
            } else if (mode == AppOpsManager.MODE_ERRORED) {
                Log.e("permission_check", "出错了");
            } else if (mode == 4) {
                Log.e("permission_check", "权限需要询问");
            }
        }
        // Every mode other than MODE_ALLOWED, including the logged cases, counts as denied.
        if (mode != AppOpsManager.MODE_ALLOWED) {
            resultFlag = false;
        }

        if (!resultFlag) {
            showMissingPermissionDialog(title, jumpSetting);
        }

        return resultFlag;
    }

    /**
     * 显示提示信息
     */
    protected void showMissingPermissionDialog(String title, final boolean back) {
        // The dialog cannot be dismissed by touching outside it or by cancelling, so the positive
        // button is the only way to close it. An empty title shows the generic message; otherwise
        // the title is put before base_notifyMsg2.
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setCanceledOnTounchOutside(false);
        builder.setCanceled(false);
        builder.setLayoutId(R.layout.custom_wrap_content_dialog);
        if (TextUtils.isEmpty(title)) {
            builder.setMessage(R.string.base_notifyMsg);
        } else {
            builder.setMessage(title + getString(R.string.base_notifyMsg2));
        }
        builder.setPositiveButton(R.string.base_sure,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The back flag chooses whether confirming also closes this activity.
                        if (back) {
                            finish();
                        }
                    }
                });

        builder.create().show();
    }

    // 启动应用的设置
    private void startAppSettings() {
        // Opens the system details page for this app's package.
        Intent intent = new Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    /**
     * 对session的处理
     */
    private void handleSessionNotFound() {
        // From API 16 on, the login screen is started when its class can be loaded, and
        // finishAffinity then closes this activity and the ones below it in the task with the same
        // affinity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Class<? extends Activity> activityClass = getLoginActivity();
            if (activityClass != null) {
                Intent startLoginActivityIntent = new Intent(this, activityClass);
                startLoginActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startLoginActivityIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(startLoginActivityIntent);
            }
            // This runs even when the login class could not be loaded.
            finishAffinity();
        } else {//Build.VERSION_CODES.JELLY_BEAN以下的Android系统版本不支持
            // Below API 16 the home screen is started with a "finish" extra set to true instead.
            Intent homeActivityIntentWithFinishParam = getHomeActivityIntent();
            homeActivityIntentWithFinishParam.putExtra("finish", true);
            startActivity(homeActivityIntentWithFinishParam);
        }
    }

    /**
     * 获取登录界面的activity
     *
     * @return
     */
    @SuppressWarnings("unchecked")
    private Class<? extends Activity> getLoginActivity() {
        // Loaded by name, so null comes back when that class is not part of the build.
        Class<? extends Activity> loginActivityClass = null;
        try {
            loginActivityClass = (Class<? extends Activity>) Class.forName("com.velnevik.icolleague2.icinit.activity.LoginActivity");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return loginActivityClass;
    }

    /**
     * 跳转到首页
     *
     * @return intent
     */
    public Intent getHomeActivityIntent() {
        // The home class is loaded by name. CLEAR_TOP with SINGLE_TOP brings an existing instance
        // to the front and clears the activities above it instead of creating a new one.
        try {
            Class homeActivityClass = Class.forName(
                    "com.velnevik.icolleague2.common.MainActivity");
            Intent startHomeActivityIntent = new Intent(this, homeActivityClass);
            startHomeActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startHomeActivityIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            return startHomeActivityIntent;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            Log.e("====BaseActivity====", e.getMessage());
            // Callers must handle a null return, which happens when the class cannot be loaded.
            return null;
        }
    }
}
