/*
 * Lets the user rename a working circle. The circle id and current name come from the intent, and
 * the edit box is prefilled and focused with the keyboard shown. Save sends an EditWCRequest.
 * success parses the reply on the UI thread, toasts the server message and, on code 1000, returns
 * the new name under wcName with RESULT_OK. fail only dismisses the progress dialog. The save
 * button is disabled while a request is in flight, and both callbacks re-enable it.
 */
package com.velnevik.icolleague2.icworkingcircle.activity;

import android.content.Intent;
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
import com.velnevik.icolleague2.icworkingcircleservice.request.EditWCRequest;
import com.velnevik.icolleague2.icworkingcircleservice.response.WCSelectResponse;
import com.velnevik.icolleague2.utils.DialogUtil;
import com.velnevik.icolleague2.utils.NetWorkUtil;
import com.velnevik.icolleague2.utils.SoftInputUtil;
import com.velnevik.icolleague2.utils.net.NetWork;
import com.velnevik.icolleague2.utils.net.NetWorkCallback;
import com.velnevik.icolleague2.utils.net.NetWorkObserver;

import okhttp3.Response;

/**
 *  工作圈名称修改界面
 */
public class WCModifyWCNameActivity extends BaseActivity implements NetWorkCallback{

    private TextView mBackTv;
    private TextView mTitleTv;
    private TextView mSaveTv;
    private EditText mModifyWcNameEdit;

    /**
     * Starts as the name passed in. onSave overwrites it with the edited text, which is the value
     * success returns.
     */
    private String wcName;
    /**
     * -1 when the caller passes no wcId.
     */
    private int mWcId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wcmodify_wcname);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mBackTv = (TextView) findViewById(R.id.header_bar_tv_back);
        mTitleTv = (TextView) findViewById(R.id.header_bar_tv_title);
        mSaveTv = (TextView) findViewById(R.id.header_bar_tv_more);
        mModifyWcNameEdit = (EditText) findViewById(R.id.wc_modify_wcname_edit);
    }

    private void initData() {
        mWcId = getIntent().getIntExtra("wcId",-1);
        wcName = getIntent().getStringExtra("wcName");

        mBackTv.setVisibility(View.VISIBLE);
        mBackTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏软键盘
                hideSoftInput();
                finish();
            }
        });
        mTitleTv.setText(R.string.wc_modify_wcname_title);
        mSaveTv.setText(R.string.wc_modify_wcname_save);
        mSaveTv.setVisibility(View.VISIBLE);
        mModifyWcNameEdit.setText(wcName);
        // Focuses the prefilled box and raises the keyboard straight away.
        showSoftInput();


    }

    private void initListener() {
        mSaveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏软键盘
                hideSoftInput();
                //保存工作圈名称
                onSave();
            }
        });
    }
    /**
     *  显示软键盘
     */
    private void showSoftInput(){
        mModifyWcNameEdit.requestFocus();
        SoftInputUtil.showSoftInputMode(this,mModifyWcNameEdit);
    }

    /**
     *  隐藏软键盘
     */
    private void hideSoftInput(){
        SoftInputUtil.hideSoftInputMode(this,mModifyWcNameEdit);
    }

    /**
     *  点击保存更改
     */
    private void onSave(){
        // The text is not trimmed, so only a truly empty box is rejected.
        wcName = mModifyWcNameEdit.getText().toString();
        if("".equals(wcName) || TextUtils.isEmpty(wcName)){
            DialogUtil.showCustomToast(this,"请输入工作圈名称",Gravity.CENTER);
            return;
        }
        if(!NetWorkUtil.isNetworkConnected(this)){
            DialogUtil.showCustomToast(this,getResources().getString(R.string.wc_please_check_network),Gravity.CENTER);
        }else {
            // Disabling save blocks a second request until success or fail turns it back on.
            mSaveTv.setEnabled(false);
            //显示加载提示
            DialogUtil.getInstance().showProgressDialog(this);
            //发送编辑工作圈请求
            EditWCRequest editWCRequest = new EditWCRequest(mWcId,wcName);
            NetWork.getInstance().sendRequest(editWCRequest,this);

        }
    }

    @Override
    public void success(final String response, final Response response1, Object... tag) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //取消加载提示框
                DialogUtil.getInstance().cancelProgressDialog();
                // Re-enabled before parsing, so the button works again even if the reply is
                // rejected or cannot be parsed.
                mSaveTv.setEnabled(true);
                if(!TextUtils.isEmpty(response) && response1 != null && response1.request() != null){
                    try{
                        String compareTag = response1.request().tag().toString();
                        switch (compareTag){
                            case "EditWCRequest":{ //编辑工作圈接口
                                // Times the Gson parse and logs the elapsed milliseconds.
                                long l1 = System.currentTimeMillis();
                                final Gson gson = new Gson();
                                WCSelectResponse jsonResponse = gson.fromJson(response,WCSelectResponse.class);
                                long l2 = System.currentTimeMillis();
                                long l = l2 - l1;
                                Log.i("info","time = "+l);
                                if(jsonResponse != null){
                                    //1000 是成功
                                    DialogUtil.showCustomToast(WCModifyWCNameActivity.this,jsonResponse.message,Gravity.CENTER);
                                    // On code 1000 the name saved by onSave goes back to the
                                    // caller.
                                    if(TextUtils.equals(jsonResponse.code,"1000")){
                                        Intent intent = new Intent();
                                        intent.putExtra("wcName",wcName);
                                        setResult(RESULT_OK,intent);
                                        finish();
                                    }
                                }
                                break;
                            }
                            default:
                                break;
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    @Override
    public void fail(int state, String errorMsg, Object... tag) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtil.getInstance().cancelProgressDialog();
                mSaveTv.setEnabled(true);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the observer and drops the view and name references.
        NetWorkObserver.getInstance().removeObserver(this,WCModifyWCNameActivity.class);
        mBackTv = null;
        mTitleTv = null;
        mSaveTv = null;
        mModifyWcNameEdit = null;

        wcName = null;
    }
}
