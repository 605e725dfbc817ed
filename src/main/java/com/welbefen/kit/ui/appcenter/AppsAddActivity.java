/*
 * Lists the apps that are not installed for the current identity and opens AppDetailActivity for
 * the one tapped. loadData asks AppCenterService for the list, copies it into appList and binds a
 * fresh AppsAddAdapter over that same list. When the detail screen returns RESULT_OK, this
 * activity finishes with RESULT_OK too, passing success on to its own caller; any other result
 * leaves it open. Leaving by the title button or the back key returns RESULT_CANCELED.
 */
package com.welbefen.kit.ui.appcenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welbefen.kit.AccountManager;
import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.AppCenterService;
import com.welbefen.kit.R;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.appstore.AppInfo;
import com.welbefen.kit.internal.core.MXInterface;

import java.util.ArrayList;
import java.util.List;

public class AppsAddActivity extends BaseActivity {

  /**
   * Request code for the detail screen, matched in onActivityResult.
   */
  private static final int REQUEST_LOAD_PUBLIC_INFO = 1003;// 请求打开应用详情
  private ListView listView = null;
  private ImageButton leftbutton = null;
  private TextView system_titleName = null;
  private ImageView nodata = null;
  private ProgressBar loading = null;
  private UserAccount currentUserInfo = null;
  /**
   * The adapter is handed this same list object, so list positions in clicks map directly to
   * entries here.
   */
  List<AppInfo> appList = new ArrayList<AppInfo>();
  private AppsAddAdapter adapter = null;
  private AppCenterService appCenterService = null;
  /**
   * Stays RESULT_CANCELED unless sendSuccessIntent runs.
   */
  private int resultCode = Activity.RESULT_CANCELED;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initView();

    appCenterService = new AppCenterService();

    // 点击事件
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View arg1, int position,
                              long arg3) {
        // position indexes appList, which backs the adapter, so the tapped row and the AppInfo
        // match.
        AppInfo currentAppInfo = appList.get(position);
        enterAddPersonDetail(currentAppInfo);
      }
    });

    // The click listener is set before loading, so rows are clickable as soon as they are bound.
    loadData();
  }

  private void enterAddPersonDetail(AppInfo app) {
    Intent intent = new Intent(AppsAddActivity.this, AppDetailActivity.class);
    intent.putExtra(AppDetailActivity.INTENT_APPSTORE_APP, app);
    startActivityForResult(intent, REQUEST_LOAD_PUBLIC_INFO);
  }

  private void initView() {
    setContentView(R.layout.mx_contact_search_star);
    nodata = (ImageView) findViewById(R.id.nodata);
    loading = (ProgressBar) findViewById(R.id.firstloading);
    listView = (ListView) findViewById(R.id.contact_list);

    leftbutton = (ImageButton) findViewById(R.id.title_left_button);
    leftbutton.setVisibility(View.VISIBLE);
    leftbutton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // 跳转
        setResult(resultCode);
        finish();
      }
    });

    system_titleName = (TextView) findViewById(R.id.title_name);
    system_titleName.setText(R.string.mx_str_tittle_add_app);
  }

  private void loadData() {
    // Cleared before the request, so stale entries are gone while the load is pending.
    appList.clear();
    currentUserInfo = AccountManager.getInstance().getCurrentUser();

    ApiCallback callback = new ApiCallback(this) {

      @Override
      public void success(Object data) {
        loading.setVisibility(View.GONE);
        // With null data only the no-data image appears; no adapter is bound.
        if (data == null) {
          nodata.setVisibility(View.VISIBLE);
        } else {
          // This local list shadows the field; its contents are copied into the field so the
          // adapter and click handler see them.
          ArrayList<AppInfo> appList = (ArrayList<AppInfo>) data;
          AppsAddActivity.this.appList.clear();
          AppsAddActivity.this.appList.addAll(appList);
          if (AppsAddActivity.this.appList.isEmpty())
            nodata.setVisibility(View.VISIBLE);
          else
            nodata.setVisibility(View.GONE);

          // A new adapter is built on every successful load.
          prepareViewData();
        }
      }

      @Override
      public void failure(MXError error) {
        // On failure only the spinner is hidden; the no-data image and the list keep their
        // previous state.
        loading.setVisibility(View.GONE);
      }
    };

    appCenterService.loadApps(MXInterface.APPSTORE_APPS_NOT_INSTALLED, currentUserInfo
            .getCurrentIdentity().getId(), -1, callback);
  }

  private void prepareViewData() {
    adapter = new AppsAddAdapter(this, appList);
    listView.setAdapter(adapter);
    adapter.notifyDataSetChanged();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only RESULT_OK from the detail screen closes this list; a cancel returns the user to it.
    if (resultCode == Activity.RESULT_OK) {

      switch (requestCode) {
        case REQUEST_LOAD_PUBLIC_INFO:
          sendSuccessIntent();
          break;
      }
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean handled = false;
    switch (keyCode) {

      // The back key is consumed and finishes with the stored result code, which is
      // RESULT_CANCELED unless sendSuccessIntent has run.
      case KeyEvent.KEYCODE_BACK: {
        // 跳转
        setResult(resultCode);
        finish();
        handled = true;
        break;
      }
      default:
        handled = super.onKeyDown(keyCode, event);
        break;
    }
    return handled;
  }

  public void sendSuccessIntent() {
    resultCode = Activity.RESULT_OK;
    setResult(resultCode);
    finish();
  }
}
