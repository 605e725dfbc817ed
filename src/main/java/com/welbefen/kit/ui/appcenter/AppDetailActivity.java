/*
 * Shows one app store entry, passed in as an AppInfo extra, and lets the user add it. The
 * operation button calls addApp with the app id and the current identity id; on success the app is
 * saved locally, the main screen is shown and the app center's add listener, if set, gets the
 * AppInfo. Leaving by the title button or the back key finishes with resultCode, which is
 * RESULT_CANCELED unless sendSuccessIntent has run; the add-success path does not change it.
 */
package com.welbefen.kit.ui.appcenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welbefen.kit.AccountManager;
import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.AppCenterService;
import com.welbefen.kit.ConversationStore;
import com.welbefen.kit.ImageDefaults;
import com.welbefen.kit.MXKit;
import com.welbefen.kit.MXUIEngine;
import com.welbefen.kit.R;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.appstore.AppInfo;
import com.mx.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AppDetailActivity extends BaseActivity {

  private ImageButton titleLeftButton = null;
  private TextView titleName = null;

  /**
   * Returned by finishWithAnim; only sendSuccessIntent sets it to RESULT_OK.
   */
  private int resultCode = Activity.RESULT_CANCELED;
  /**
   * Extra key under which the caller must put a serializable AppInfo.
   */
  public static final String INTENT_APPSTORE_APP = "INTENT_APPSTORE_APP";

  private AppCenterService appCenterService = null;
  private UserAccount currentUserInfo = null;
  private AppInfo appInfo;
  private ProgressBar firstloading;
  private TextView app_name;
  private ImageView avatar;
  private TextView function;

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    setContentView(R.layout.mx_activity_app_detail);
    appCenterService = new AppCenterService();

    // initScreen dereferences appInfo without a null check, so a launch without this extra fails
    // at start.
    appInfo = (AppInfo) getIntent().getSerializableExtra(INTENT_APPSTORE_APP);

    // initView must run first, because initScreen writes into the views it looks up.
    initView();

    // 赋值
    initScreen();
  }

  // 赋值
  private void initScreen(){
    titleName.setText(appInfo.getName());
    app_name.setText(appInfo.getName());
    ImageLoader.getInstance().displayImage(appInfo.getAvatar_url(), avatar, ImageDefaults.displayOptions, ImageDefaults.loadingListener);
    function.setText(appInfo.getDescription());
  }

  private void initView() {
    titleName = (TextView) findViewById(R.id.title_name);
    app_name = (TextView) findViewById(R.id.app_name);

    titleLeftButton = (ImageButton) findViewById(R.id.title_left_button);
    avatar = (ImageView) findViewById(R.id.avatar);
    function = (TextView) findViewById(R.id.function);
    titleLeftButton.setVisibility(View.VISIBLE);
    titleLeftButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {

        // 关闭当前页面
        finishWithAnim();

      }
    });

    // 加载框
    firstloading = (ProgressBar) findViewById(R.id.firstloading);
    Button operation_btn = (Button) findViewById(R.id.operation_btn);

    operation_btn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The spinner stays visible until success or failure; both paths hide it again.
        firstloading.setVisibility(View.VISIBLE);

        ApiCallback callback = new ApiCallback(AppDetailActivity.this) {
          @Override
          public void success(Object data) {
            firstloading.setVisibility(View.GONE);

            List<AppInfo> appList = new ArrayList<AppInfo>();
            appList.add(appInfo);

            // Stores a one-element list holding just this app.
            ConversationStore.getInstance(mContext).saveApps(appList);

            //切换tab
            MXKit.getInstance().switchToMainScreen(AppDetailActivity.this);

            //回调到应用中心
            AppCenterManager.OnAppAddListener onAppAddListener = MXUIEngine.getInstance().getAppCenterManager().getOnAppAddListener();
            // The listener is optional; without one the add is only saved locally and the main
            // screen shown.
            if (onAppAddListener != null){
              onAppAddListener.onAdd(appInfo);
            }
          }

          @Override
          public void failure(MXError error) {
            firstloading.setVisibility(View.GONE);
          }
        };
        // Read at click time, so the add uses whichever identity is current then.
        currentUserInfo = AccountManager.getInstance().getCurrentUser();
        // 添加到应用台
        appCenterService.addApp(appInfo.getApp_id(), currentUserInfo.getCurrentIdentity().getId(), callback);

      }
    });

  }

  /**
   * Sets the stored result code and finishes; no animation is set here.
   */
  public void finishWithAnim() {
    setResult(resultCode);
    finish();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean handled = false;
    switch (keyCode) {

      // The back key is always consumed here, so super never sees it and the result code is set
      // first.
      case KeyEvent.KEYCODE_BACK: {
        // 跳转
        finishWithAnim();
        handled = true;
        break;
      }
      default:
        handled = super.onKeyDown(keyCode, event);
        break;
    }
    return handled;
  }

  /**
   * The only place resultCode becomes RESULT_OK before finishing.
   */
  public void sendSuccessIntent() {
    resultCode = Activity.RESULT_OK;
    finishWithAnim();

  }

}
