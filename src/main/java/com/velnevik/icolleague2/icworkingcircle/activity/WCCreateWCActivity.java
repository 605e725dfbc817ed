/*
 * Creates a working circle from a name and one of three visibility types, then can add chosen
 * colleagues to it. The confirm button checks the name and the network, disables itself and sends
 * a create request. success dispatches on the request tag, stores the returned circle id in mWcId
 * and, when that id is positive, asks whether to add members. Choosing yes opens the contact
 * chooser. Its result becomes a JSON member list sent in a second request that reuses mWcId, so
 * that id must already be set when the chooser returns. The screen closes when members are added
 * with code "1000", when the chooser returns no contacts or is canceled, or when the user
 * declines.
 */
package com.velnevik.icolleague2.icworkingcircle.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velnevik.icolleague2.base.BaseActivity;
import com.velnevik.icolleague2.icworkingcircle.R;
import com.velnevik.icolleague2.icworkingcircleservice.request.AddWCMembersRequest;
import com.velnevik.icolleague2.icworkingcircleservice.request.CreateWCRequest;
import com.velnevik.icolleague2.icworkingcircleservice.response.BaseResponse;
import com.velnevik.icolleague2.icworkingcircleservice.response.WCCircleResponse;
import com.velnevik.icolleague2.utils.DialogUtil;
import com.velnevik.icolleague2.utils.NetWorkUtil;
import com.velnevik.icolleague2.utils.SoftInputUtil;
import com.velnevik.icolleague2.utils.cmp.mycontacts.ContactVo;
import com.velnevik.icolleague2.utils.context.ICContext;
import com.velnevik.icolleague2.utils.net.NetWork;
import com.velnevik.icolleague2.utils.net.NetWorkCallback;
import com.velnevik.icolleague2.utils.net.NetWorkObserver;
import com.velnevik.icolleague2.view.CustomDialog;

import java.util.ArrayList;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 创建工作圈
 */

public class WCCreateWCActivity extends BaseActivity implements NetWorkCallback {

    //请求标签：新增工作圈成员
    private static final String ADD_WCMEMBERS_TAG = "AddWCMembersRequest";
    //请求标签：创建新工作圈
    private static final String CREATE_WC_TAG = "CreateWCRequest";
    //新增成员请求码
    private static final int ADD_MEMBER_REQUEST_CODE = 20;
    //工作圈类型：公开
    private static final int WC_TYPE_PUBLIC = 1;
    //工作圈类型：不隐藏
    private static final int WC_TYPE_UN_HIDDEN = 2;
    //工作圈类型：完全隐藏
    private static final int WC_TYPE_HIDDEN = 3;
    //返回上一级
    private TextView mBackTv;
    //页面标题
    private TextView mTitleTv;
    //创建工作圈
    private TextView mSend;

    //公开
    private TextView mPublicWCTv;
    //隐藏
    private TextView mHiddenWCTv;
    //不隐藏
    private TextView mUnHiddenWCTv;
    //工作圈名称
    private EditText mWorkingCircleNameEdit;

    //新建的工作圈ID
    private int mWcId;
    //新建的工作圈类型，默认是公开
    private int mWcType = WC_TYPE_PUBLIC;

    //选择的同事数据源
    private ArrayList<ContactVo> mSelectContactList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_working_circle);
        initView();
        initData();
        // This call needs initView to have run, so the three type views exist; passing the default
        // mWcType draws the public option as selected when the screen opens.
        initStyle(mWcType);
        initListener();
    }

    private void initView() {
        mBackTv = (TextView) findViewById(R.id.header_bar_tv_back);
        mTitleTv = (TextView) findViewById(R.id.header_bar_tv_title);
        mSend = (TextView) findViewById(R.id.header_bar_tv_more);
        mPublicWCTv = (TextView) findViewById(R.id.wc_public_text_tv);
        mHiddenWCTv = (TextView) findViewById(R.id.wc_hidden_tv);
        mUnHiddenWCTv = (TextView) findViewById(R.id.wc_unhidden_tv);
        mWorkingCircleNameEdit = (EditText) findViewById(R.id.search_et);
    }

    private void initData() {
        mBackTv.setVisibility(View.VISIBLE);
        mBackTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoftInput();
                finish();
            }
        });
        mTitleTv.setText(R.string.wc_create_workingcircle_title);
        mSend.setText(getResources().getString(R.string.wc_create_workingcircle_sure));
        mSend.setVisibility(View.VISIBLE);
        //弹出软键盘
        showSoftInput();
    }

    /**
     * 初始化选择不同类别工作圈的样式
     * @param type 类型
     */
    private void initStyle(int type) {
        // The type is stored first, so both the switch below and the later create request read the
        // option tapped last.
        mWcType = type;
        //初始化所有样式
        mPublicWCTv.setTextColor(getResources().getColor(R.color.dialog_gray));
        mHiddenWCTv.setTextColor(getResources().getColor(R.color.dialog_gray));
        mUnHiddenWCTv.setTextColor(getResources().getColor(R.color.dialog_gray));

        // There are only two icon pairs: the public option uses the public on/off icons, and both
        // hidden types share the private on/off icons.
        Drawable drawable_close = getResources().getDrawable(R.drawable.wc_create_icon_public_off);
        Drawable drawable_open = getResources().getDrawable(R.drawable.wc_create_icon_public_on);
        Drawable drawable_hide = getResources().getDrawable(R.drawable.wc_create_icon_private_off);
        Drawable drawable_unhide = getResources().getDrawable(R.drawable.wc_create_icon_private_on);

        // setCompoundDrawables draws a drawable within its bounds, so each icon is sized to its
        // minimum width and height before it is attached.
        drawable_open.setBounds(0, 0, drawable_open.getMinimumWidth(), drawable_open.getMinimumHeight());
        drawable_close.setBounds(0, 0, drawable_close.getMinimumWidth(), drawable_close.getMinimumHeight());

        drawable_hide.setBounds(0, 0, drawable_hide.getMinimumWidth(), drawable_hide.getMinimumHeight());
        drawable_unhide.setBounds(0, 0, drawable_unhide.getMinimumWidth(), drawable_unhide.getMinimumHeight());

        // All three options are reset to the gray, unselected look, which clears the previous
        // selection. The switch then highlights at most one option; a type outside 1 to 3 leaves
        // all three gray.
        mPublicWCTv.setCompoundDrawables(drawable_close, null, null, null);
        mHiddenWCTv.setCompoundDrawables(drawable_hide, null, null, null);
        mUnHiddenWCTv.setCompoundDrawables(drawable_hide, null, null, null);
        mPublicWCTv.setBackgroundResource(R.drawable.shape_conner_gray);
        mHiddenWCTv.setBackgroundResource(R.drawable.shape_conner_gray);
        mUnHiddenWCTv.setBackgroundResource(R.drawable.shape_conner_gray);

        //设置选中的样式
        switch (mWcType) {
            case WC_TYPE_PUBLIC:
                mPublicWCTv.setTextColor(getResources().getColor(R.color.wc_layout_bg_nor_color));
                mPublicWCTv.setCompoundDrawables(drawable_open, null, null, null);
                mPublicWCTv.setBackgroundResource(R.drawable.shape_conner_blue);
                break;
            case WC_TYPE_UN_HIDDEN:
                mUnHiddenWCTv.setTextColor(getResources().getColor(R.color.wc_layout_bg_nor_color));
                mUnHiddenWCTv.setCompoundDrawables(drawable_unhide, null, null, null);
                mUnHiddenWCTv.setBackgroundResource(R.drawable.shape_conner_blue);
                break;
            case WC_TYPE_HIDDEN:
                mHiddenWCTv.setTextColor(getResources().getColor(R.color.wc_layout_bg_nor_color));
                mHiddenWCTv.setCompoundDrawables(drawable_unhide, null, null, null);
                mHiddenWCTv.setBackgroundResource(R.drawable.shape_conner_blue);
                break;
            default:
                break;
        }

    }

    private void initListener() {
        mSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden before onSure, so it is down while the toast or the
                // progress dialog shows.
                hideSoftInput();
                onSure();
            }
        });

        //公开
        mPublicWCTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each of the three taps only changes mWcType and the styling; nothing is sent
                // until the confirm button is pressed.
                initStyle(WC_TYPE_PUBLIC);
            }
        });

        //不隐藏
        mUnHiddenWCTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initStyle(WC_TYPE_UN_HIDDEN);
            }
        });

        //完全隐藏
        mHiddenWCTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initStyle(WC_TYPE_HIDDEN);
            }
        });
    }

    /**
     * 主动弹出软键盘
     */
    private void showSoftInput() {
        mWorkingCircleNameEdit.requestFocus();
        SoftInputUtil.showSoftInputMode(this, mWorkingCircleNameEdit);
    }

    /**
     * 搜索成员
     */
    private void onSearchMember() {
        // The chooser intent is built by the contacts controller reached through ICContext, so
        // this screen never names the chooser activity itself.
        Intent intent = ICContext.getInstance().getMyContactsController().getChoiceContactsActivity(this);
        //选择联系人的模式
        intent.putExtra("Mode", 35);
        intent.putExtra("CREATE_DISCUSS", true);
        // The result comes back to onActivityResult under ADD_MEMBER_REQUEST_CODE (20), and the
        // selection is read there from the "NAME_LIST" extra.
        startActivityForResult(intent, ADD_MEMBER_REQUEST_CODE);
    }

    /**
     * 显示是否新增成员的对话框
     */
    private void onShowAddMemberDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.wc_create_workingcircle_isadd));
        builder.setTitle(getResources().getString(R.string.wc_create_workingcircle_success));
        builder.setPositiveButton(getResources().getString(R.string.wc_create_workingcircle_sure), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                //跳转到搜索同事
                onSearchMember();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.wc_create_workingcircle_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // By this point the create request has already returned code "1000" with a
                // positive id, so declining only skips adding members.
                finish();
            }
        });
        builder.create().show();
    }

    private void hideSoftInput() {
        //隐藏软键盘
        SoftInputUtil.hideSoftInputMode(this, mWorkingCircleNameEdit);
    }

    private void onSure() {
        String workingCircleName = mWorkingCircleNameEdit.getText().toString();
        // The checks run in order, empty name and then connectivity. Either failure returns before
        // the button is disabled, so the user can fix the input and tap again.
        if (TextUtils.isEmpty(workingCircleName)) {
            DialogUtil.showCustomToast(this, "请输入要创建的工作圈名称", Gravity.CENTER);
            return;
        }
        if (!NetWorkUtil.isNetworkConnected(this)) {
            DialogUtil.showCustomToast(this, getResources().getString(R.string.wc_please_check_network), Gravity.CENTER);
            return;
        }
        //disable send tv
        mSend.setEnabled(false);
        // The button stays disabled until success or fail turns it back on, so a second tap cannot
        // send another create request while one is pending.
        DialogUtil.getInstance().showProgressDialog(this);
        //请求创建工作圈
        CreateWCRequest request = new CreateWCRequest(workingCircleName, mWcType);
        NetWork.getInstance().sendRequest(request, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the member chooser's result is handled; results with any other request code are
        // ignored.
        if (requestCode == ADD_MEMBER_REQUEST_CODE) {
            //跳转到联系人选择页返回
            if (resultCode == RESULT_OK) {
                //处理选择的成员回调
                mSelectContactList = (ArrayList<ContactVo>) data.getSerializableExtra("NAME_LIST");
                JSONArray jsonArray = new JSONArray();
                try {
                    // Each contact becomes {"memberId": int, "memberName": ...}. A contact id that
                    // is not an integer throws here, and the catch below then closes the screen
                    // without a request.
                    for (ContactVo vo : mSelectContactList) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("memberId", Integer.valueOf(vo.getContactId()));
                        jsonObject.put("memberName", vo.getContactName());
                        jsonArray.put(jsonObject);
                    }
                    // An empty selection, such as the chooser returning OK with zero contacts,
                    // sends nothing and just closes the screen.
                    if (jsonArray.length() > 0) {
                        DialogUtil.getInstance().showProgressDialog(this);
                        //请求新增成员
                        AddWCMembersRequest request = new AddWCMembersRequest(mWcId, jsonArray, 1);
                        NetWork.getInstance().sendRequest(request, this);
                    } else {
                        //不新增直接退出
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    finish();
                }

            } else {
                // Canceling the chooser also closes the screen, so the user never comes back to
                // the name form after a successful create.
                finish();
            }
        }
    }

    @Override
    public void success(final String response, final Response r, final Object... obj) {
        // All handling runs inside runOnUiThread, because it changes views, dialogs and toasts.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtil.getInstance().cancelProgressDialog();
                //enable send 发送按钮
                mSend.setEnabled(true);
                // The button is turned back on before the empty-response check, so an empty body
                // still lets the user retry the create.
                if (TextUtils.isEmpty(response)) {
                    return;
                }
                try {
                    if (null != r && r.request() != null) {
                        //获取请求的标签进行不同的回调处理
                        String tag = r.request().tag().toString();
                        // The tag is matched against the two constants, whose values are the
                        // request class names; any other tag falls through to default and is
                        // ignored.
                        switch (tag) {

                            //创建工作圈
                            case CREATE_WC_TAG:
                                // The logged elapsed time covers only the Gson parse of the
                                // response.
                                long searchOnlineMemberStart = System.currentTimeMillis();
                                WCCircleResponse wcCircleResponse = new Gson().fromJson(response, WCCircleResponse.class);
                                Log.i("info", "time = " + (System.currentTimeMillis() - searchOnlineMemberStart));
                                // Only code "1000" with a positive id goes on to the member
                                // dialog. Another code, or an id of 0, leaves the user on the form
                                // with the button enabled, so the create can be tried again.
                                if (wcCircleResponse != null && TextUtils.equals(wcCircleResponse.code, "1000")) {
                                    mWcId = wcCircleResponse.id;
                                    if (mWcId > 0) {
                                        //显示是否新增成员对话框
                                        onShowAddMemberDialog();
                                    }
                                }

                                break;

                            //添加工作圈成员
                            case ADD_WCMEMBERS_TAG:

                                long addWCMembersStart = System.currentTimeMillis();

                                BaseResponse baseResponse = new Gson().fromJson(response, BaseResponse.class);

                                Log.i("info", "time = " + (System.currentTimeMillis() - addWCMembersStart));
                                // The server message is shown whatever the code. Only "1000"
                                // closes the screen; on any other code the user stays here and the
                                // chooser is not opened again.
                                if (baseResponse != null) {
                                    DialogUtil.showCustomToast(WCCreateWCActivity.this, baseResponse.message, Gravity.CENTER);
                                    if (TextUtils.equals(baseResponse.code, "1000")) {
                                        finish();
                                    }
                                }
                                break;

                            default:
                                break;

                        }
                    }
                } catch (Exception e) {
                    // A JSON parse error ends up here and is only logged. The progress dialog was
                    // dismissed and the button re-enabled before the try.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void fail(int code, String response, Object... obj) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A failed request only clears the progress dialog and re-enables the button. No
                // message is shown, and after a failed member request the screen stays open.
                DialogUtil.getInstance().cancelProgressDialog();
                //enable send 发送按钮
                mSend.setEnabled(true);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //移除订阅的接口
        NetWorkObserver.getInstance().removeObserver(this, WCCreateWCActivity.class);
        mBackTv = null;
        mTitleTv = null;
        mSend = null;
        mPublicWCTv = null;
        mHiddenWCTv = null;
        mUnHiddenWCTv = null;
        mWorkingCircleNameEdit = null;
        mSelectContactList = null;
    }

}
