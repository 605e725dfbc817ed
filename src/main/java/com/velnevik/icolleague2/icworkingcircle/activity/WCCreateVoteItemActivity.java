/*
 * Lets the user type or edit one vote option and hands it back to the screen that opened this one.
 * An incoming "voteItem" extra pre-fills the field. The header confirm button hides the keyboard
 * and, if the text is not empty, returns it under the same "voteItem" key with RESULT_OK before
 * finishing. The back button finishes without setting a result, so the caller gets Android's
 * default canceled result.
 */
package com.velnevik.icolleague2.icworkingcircle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velnevik.icolleague2.base.BaseActivity;
import com.velnevik.icolleague2.icworkingcircle.R;
import com.velnevik.icolleague2.utils.DialogUtil;
import com.velnevik.icolleague2.utils.SoftInputUtil;

/**
 * 新增投票项
 */

public class WCCreateVoteItemActivity extends BaseActivity {

    //返回上一级
    private TextView mBackTv;
    //页面标题
    private TextView mTitleTv;
    //完成投票设置
    private TextView mSureTv;
    //投票项输入
    private EditText mCreateVoteItemEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wccreate_vote_item);
        // initView has to run first, because initData and initListener use the views it looks up.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mBackTv = (TextView) findViewById(R.id.header_bar_tv_back);
        mTitleTv = (TextView) findViewById(R.id.header_bar_tv_title);
        mSureTv = (TextView) findViewById(R.id.header_bar_tv_more);
        mCreateVoteItemEdit = (EditText) findViewById(R.id.wc_create_vote_item_edit);
    }

    private void initData() {
        String voteItem = getIntent().getStringExtra("voteItem");
        mBackTv.setVisibility(View.VISIBLE);
        mBackTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mTitleTv.setText(R.string.wc_create_vote_item_title);
        mSureTv.setText(R.string.wc_create_vote_item_sure);
        mSureTv.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(voteItem)) {
            mCreateVoteItemEdit.setText(voteItem);
            // Putting the cursor after the last character lets the user keep typing at the end;
            // for example, "Option A" puts the cursor at index 8.
            mCreateVoteItemEdit.setSelection(voteItem.length());
        }
        showSoftInput();
    }

    private void showSoftInput() {
        mCreateVoteItemEdit.requestFocus();
        SoftInputUtil.showSoftInputMode(this, mCreateVoteItemEdit);
    }

    private void initListener() {
        mSureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoftInput();
                onSure();
            }
        });
    }

    private void hideSoftInput() {
        SoftInputUtil.hideSoftInputMode(this, mCreateVoteItemEdit);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hiding the keyboard on every pause keeps it from staying up after this screen goes to
        // the background or finishes.
        hideSoftInput();
    }

    private void onSure() {
        String voteItem = mCreateVoteItemEdit.getText().toString();
        // Only an empty string is rejected; whitespace-only text such as "  " passes and is
        // returned unchanged.
        if (TextUtils.isEmpty(voteItem)) {
            DialogUtil.showCustomToast(this, "请输入投票项", Gravity.CENTER);
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("voteItem", voteItem);
        setResult(RESULT_OK ,intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mBackTv = null;
        mTitleTv = null;
        mSureTv = null;
        mCreateVoteItemEdit = null;
    }
}
