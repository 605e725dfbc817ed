/*
 * Displays application messages either for one app, when an app code arrives in the intent, or for
 * all apps, sorted by time or grouped by app. The chosen fragment is swapped into R.id.container.
 * onCreate reads the mode, app code and name from the intent and syncs the EMM database when it is
 * enabled. If the screen was opened from a notification, it marks that message read both locally
 * and on the server. It then builds the header and the fragment and asks the server to clear the
 * badge; onDestroy sends the badge request again. The title dropdown, offered only in the all-apps
 * view, changes mMode and the fragment shown. "清空" deletes stored messages and rebuilds the
 * fragment.
 */
package com.velnevik.icolleague2.cmp.appstore.activity;

import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velnevik.icolleague2.base.BaseActivity;
import com.velnevik.icolleague2.cmp.appstore.R;
import com.velnevik.icolleague2.cmp.appstore.fragment.MsgListByAppFragment;
import com.velnevik.icolleague2.cmp.appstore.fragment.MsgListByTimeFragment;
import com.velnevik.icolleague2.cmp.appstore.service.core.AppStoreNetWork;
import com.velnevik.icolleague2.cmp.appstore.service.request.ClearBadgeRequest;
import com.velnevik.icolleague2.cmp.appstore.service.request.ReadMessageRequest;
import com.velnevik.icolleague2.cmp.appstore.service.sqlite.AppMsgDBUtil;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.cmp.appstore.AppMsgVo;
import com.velnevik.icolleague2.utils.context.ICContext;
import com.velnevik.icolleague2.utils.initdata.EMMConfigItem;
import com.velnevik.icolleague2.utils.initdata.InitConfig;
import com.velnevik.icolleague2.view.CustomDialog;

import java.util.List;

/**
 * 应用消息列表页面
 *
 */
public class AppMsgListActivity extends BaseActivity {

    // 按时间排序
    private static final int MODE_SORT_BY_TIME = 100;
    // 按应用排序
    private static final int MODE_SORT_BY_APP = 101;

    private TextView mBactTv;
    private TextView mTitleTv;
    private TextView mRightTv;

    /**
     * Both are kept so the dropdown can reuse them, but initFragment always replaces whichever one
     * it needs with a new instance.
     */
    private MsgListByTimeFragment mTimeFragment; //按时间显示的
    private MsgListByAppFragment mAppFragment; //按应用分组显示的
    //标题下拉框
    private PopupWindow mTitlePopuowindow;
    //消息列表显示风格，默认时间显示
    private int mMode;

    /**
     * Both are null when the intent carries no extras; a non-empty app code switches every later
     * step to the single-app view.
     */
    private String mAppCode, mAppName; //应用的appCode和应用名称

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_msg_list);
        // A missing extra gives MODE_SORT_BY_TIME (100). Without an app code, a value other than
        // 100 or 101 makes initFragment show no fragment at all.
        mMode = getIntent().getIntExtra("mode", MODE_SORT_BY_TIME);
        mAppCode = getIntent().getStringExtra("app_code");
        mAppName = getIntent().getStringExtra("app_name");
        EMMConfigItem emmConfig = InitConfig.getInstance().emmConfig;
        // The EMM sync runs only when the config exists, its open flag is anything but "0" (a null
        // flag passes), and a controller is registered.
        if (emmConfig != null
                && !"0".equals(emmConfig.open)
                && ICContext.getInstance().getEMMICAppStoreController() != null) {
            ICContext.getInstance().getEMMICAppStoreController().updateICDB(AppMsgListActivity.this);
        }
        if (getIntent().hasExtra("notification_msg")) {
            //如果是点击的android push消息，这里更新消息的读取状态
            AppMsgVo appMsgVo = (AppMsgVo) getIntent().getSerializableExtra("notification_msg");
            // The local database is updated first, so the list built below already shows the
            // message as read.
            AppMsgDBUtil.getInstance().updateAppMsgReadStatus(appMsgVo.getMessageId(), true);
            AppStoreNetWork.getInstance().sendRequest(new ReadMessageRequest(appMsgVo.getMessageId()));
        }
        // findView must run before initView, which uses the header views and finally calls
        // initFragment.
        findView();
        initView();
        initListener();
        //请求清除角标
        AppStoreNetWork.getInstance().sendRequest(new ClearBadgeRequest(CacheUtil.getInstance().getUserName(),
                mAppCode == null ? "" : mAppCode));
    }

    private void findView() {
        mBactTv = (TextView) findViewById(R.id.header_bar_tv_back);
        mTitleTv = (TextView) findViewById(R.id.header_bar_tv_title);
        mRightTv = (TextView) findViewById(R.id.header_bar_tv_more);
    }

    private void initView() {
        mBactTv.setVisibility(View.VISIBLE);
        mTitleTv.setVisibility(View.VISIBLE);
        // The app name becomes the title only when both the code and the name are non-empty. With
        // a code but no name, the screen still gets the generic title and the dropdown.
        if (!TextUtils.isEmpty(mAppCode) && !TextUtils.isEmpty(mAppName)) {
            mTitleTv.setText(mAppName);
        } else {
            //如果配置了默认应用消息名称，则用作标题
            if (TextUtils.isEmpty(InitConfig.getInstance().defaultAppMessage)) {
                mTitleTv.setText(R.string.appstore_app_msg_title);
            } else {
                mTitleTv.setText(InitConfig.getInstance().defaultAppMessage);
            }
            //设置下拉箭头图标
            Drawable drawable = getResources().getDrawable(R.drawable.arrow_down_nor);
            // setCompoundDrawables draws nothing without bounds, so the arrow is given its minimum
            // size explicitly.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTitleTv.setCompoundDrawables(null, null, drawable, null);
            mTitleTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //标题栏点击，显示下拉框
                    showTitlePopupwindow();
                }
            });
        }
        mRightTv.setVisibility(View.VISIBLE);
        mRightTv.setText("清空");

        initFragment();
    }

    private void initListener() {
        mBactTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWarnningDialog();
            }
        });
    }

    /**
     * 显示提示框
     */
    private void showWarnningDialog() {
        new CustomDialog.Builder(this)
                .setTitle("温馨提示")
                .setMessage("确定要清空应用消息吗？")
                .setGravity(Gravity.CENTER)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //清空应用的消息记录;
                        try {
                            // Stays null when all messages are cleared or when no push-enabled
                            // messages remain; the message controller then receives null.
                            AppMsgVo recentVo = null;
                            if (!TextUtils.isEmpty(mAppCode)) {
                                AppMsgDBUtil.getInstance().deleteAppAllMsg(mAppCode);
                                // After this app's messages are deleted, the first element of the
                                // remaining push-enabled messages is what gets passed on.
                                List<AppMsgVo> appMsgVoList = AppMsgDBUtil.getInstance().queryAllPushEnableAppMsg();
                                if (appMsgVoList != null && appMsgVoList.size() > 0) {
                                    recentVo = appMsgVoList.get(0);
                                }
                            } else {
                                AppMsgDBUtil.getInstance().deleteAllMsg();
                            }
                            if (ICContext.getInstance().getMessageController() != null) {
                                ICContext.getInstance().getMessageController().updateChatRoomByAppMsgVo(recentVo);
                            }
                            // A new fragment is built so the emptied list is read again. If
                            // anything above throws, the exception is printed and the dialog stays
                            // open.
                            initFragment();// 更新fragment
                            dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).create().show();
    }

    private void initFragment() {
        // An app code takes precedence over mMode, and the fragment receives it under "app_code".
        if (!TextUtils.isEmpty(mAppCode)) {
            mTimeFragment = new MsgListByTimeFragment();
            Bundle args = new Bundle();
            args.putString("app_code", mAppCode);
            mTimeFragment.setArguments(args);
            showFragment(mTimeFragment);
        } else if (mMode == MODE_SORT_BY_TIME) {
            // With no arguments, the time-sorted fragment covers all apps.
            mTimeFragment = new MsgListByTimeFragment();
            showFragment(mTimeFragment);
        } else if (mMode == MODE_SORT_BY_APP) {
            mAppFragment = new MsgListByAppFragment();
            showFragment(mAppFragment);
        }
    }

    /**
     * 显示fragment
     *
     * @param targetFragment
     */
    private void showFragment(Fragment targetFragment) {
        // replace removes whatever fragment is in the container, so only one list is ever
        // attached; commit only schedules the change.
        FragmentManager fm = getSupportFragmentManager();
        if (fm != null) {
            FragmentTransaction ft = fm.beginTransaction();
            if (ft != null && targetFragment != null) {
                ft.replace(R.id.container, targetFragment);
                ft.commit();
            }
        }
    }

    /**
     * 显示应用消息列表的标题下拉框
     */
    private void showTitlePopupwindow() {
        // Screen width drives both the popup width and its offset. For example, with a 1080 px
        // screen and a 300 px title, the popup is 540 px wide and shifted by -(270 - 150) = -120
        // px. Its centre then lands 150 px from the title's left edge, which is the title's
        // centre.
        int widthPixels = getWindowManager().getDefaultDisplay().getWidth();
        // The popup and its listeners are created once and reused on later clicks.
        if (mTitlePopuowindow == null) {
            View view = getLayoutInflater().inflate(R.layout.popupwindow_msg_list_type, null);
            //按应用排序
            view.findViewById(R.id.app_type_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An existing fragment is shown again rather than rebuilt, so it keeps
                    // whatever arguments it was created with.
                    if (mAppFragment == null) {
                        mAppFragment = new MsgListByAppFragment();
                    }
                    mMode = MODE_SORT_BY_APP;
                    showFragment(mAppFragment);
                    mTitlePopuowindow.dismiss();
                }
            });

            //按时间排序
            view.findViewById(R.id.time_type_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTimeFragment == null) {
                        mTimeFragment = new MsgListByTimeFragment();
                    }
                    mMode = MODE_SORT_BY_TIME;
                    showFragment(mTimeFragment);
                    mTitlePopuowindow.dismiss();
                }
            });
            mTitlePopuowindow = new PopupWindow(view);
            mTitlePopuowindow.setAnimationStyle(R.style.Widget_AppCompat_PopupWindow);
            // Half the screen width, which is the basis of the centring offset used when it is
            // shown.
            mTitlePopuowindow.setWidth(widthPixels / 2);
            mTitlePopuowindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            mTitlePopuowindow.setFocusable(true);
            mTitlePopuowindow.setOutsideTouchable(true);
            // A non-null background is set so that the outside-touch setting takes effect and
            // tapping outside closes the popup.
            mTitlePopuowindow.setBackgroundDrawable(new BitmapDrawable());
        }
        // 控制下拉框显示的位置是跟标题栏中心对齐
        mTitlePopuowindow.showAsDropDown(mTitleTv
                , -(widthPixels / 4 - mTitleTv.getWidth() / 2), 4);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy. It clears the red-dot flag and sends the badge request
        // again, which also covers messages that arrived while the screen was open.
        CacheUtil.getInstance().setAppMsgChatRoomRedDot(false);
        //清除角标
        AppStoreNetWork.getInstance().sendRequest(new ClearBadgeRequest(CacheUtil.getInstance().getUserName(),
                mAppCode == null ? "" : mAppCode));
    }
}
