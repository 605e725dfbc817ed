/*
 * Lets the user enter or edit one task item made of its text, an optional responsible person and
 * an optional finish date, then hands these back to the calling screen. Starting values come from
 * intent extras and are prefilled into the views, and the keyboard is opened on the text field
 * shortly after creation. The person is picked in another activity, whose reply arrives in
 * onActivityResult under request code 20 and sets leaderId and the shown name. The date comes from
 * a WCDateTimeSelect picker that calls back onTimeSelect. onSure checks the text and returns all
 * values through setResult before finishing.
 */
package com.velnevik.icolleague2.icworkingcircle.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnevik.icolleague2.base.BaseActivity;
import com.velnevik.icolleague2.icworkingcircle.R;
import com.velnevik.icolleague2.icworkingcircle.view.WCDateTimeSelect;
import com.velnevik.icolleague2.pickerview.TimePickerView;
import com.velnevik.icolleague2.utils.DialogUtil;
import com.velnevik.icolleague2.utils.SoftInputUtil;
import com.velnevik.icolleague2.utils.cmp.mycontacts.ContactVo;
import com.velnevik.icolleague2.utils.context.ICContext;

import java.util.ArrayList;
import java.util.Date;

public class WCCreateTaskItemActivity extends BaseActivity implements TimePickerView.OnTimeSelectListener{

    private TextView mBackTv;
    private TextView mTitleTv;
    private TextView mSureTv;
    private EditText mTaskItemEdit;
    private TextView mTaskManagepersonlTv;
    private TextView mTaskFinishTimeTv;
    private RelativeLayout mTaskManagepersonlLayout;
    private RelativeLayout mTaskFinishTimeLayout;
    private WCDateTimeSelect wcDateTimeSelect;
    /**
     * Stays -1 when the "wcId" extra is absent, which blocks person selection; the value 0 routes
     * selection to the contacts chooser instead of the member list.
     */
    private int wcId;
    /**
     * Starts from the "leaderId" extra (default 0) and is replaced by the chosen contact's id;
     * long-pressing the name clears only the text, so this value is returned unchanged.
     */
    private int leaderId;
    private String content,managePersonal,finishTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wccreate_task_item);
        initView();
        initData();
        initListener();

        // 延迟弹出键盘
        Handler handler = new Handler();
        // Posted 100 ms later rather than run inline, so focus and the keyboard request happen
        // after onCreate has returned and the layout is in place.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mTaskItemEdit.setFocusable(true);
                mTaskItemEdit.setFocusableInTouchMode(true);
                mTaskItemEdit.requestFocus();
                mTaskItemEdit.findFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mTaskItemEdit, 0);
            }
        }, 100);

    }

    private void initView() {
        mBackTv=(TextView) findViewById(R.id.header_bar_tv_back);
        mTitleTv=(TextView) findViewById(R.id.header_bar_tv_title);
        mSureTv=(TextView) findViewById(R.id.header_bar_tv_more);
        mTaskItemEdit=(EditText) findViewById(R.id.wc_task_item_edit);
        mTaskManagepersonlTv=(TextView) findViewById(R.id.wc_task_item_managepersonal_tv);
        mTaskFinishTimeTv=(TextView) findViewById(R.id.wc_task_item_finish_time_tv);
        mTaskManagepersonlLayout=(RelativeLayout) findViewById(R.id.wc_task_item_managepersonal_layout);
        mTaskFinishTimeLayout= (RelativeLayout) findViewById(R.id.wc_task_item_finish_time_layout);
    }

    private void initData() {
        wcId=getIntent().getIntExtra("wcId",-1);
        content=getIntent().getStringExtra("itemName");
        managePersonal=getIntent().getStringExtra("finishor");
        finishTime=getIntent().getStringExtra("finishAt");
        leaderId=getIntent().getIntExtra("leaderId",0);
        mBackTv.setVisibility(View.VISIBLE);
        mBackTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleTv.setText(R.string.wc_create_task_taskitem_title);
        mSureTv.setText(R.string.wc_create_task_taskitem_sure);
        mSureTv.setVisibility(View.VISIBLE);

        // Prefills earlier text and puts the cursor at its end, e.g. "abc" gives selection index
        // 3.
        if(!TextUtils.isEmpty(content)){
            mTaskItemEdit.setText(content);
            mTaskItemEdit.setSelection(content.length());
        }
        if(!TextUtils.isEmpty(managePersonal)){
            mTaskManagepersonlTv.setText(managePersonal);
            mTaskManagepersonlTv.setVisibility(View.VISIBLE);
        }
        // When no finish time is passed, the view keeps its layout text, which onSure compares
        // against the undistributed-time string to leave "finishAt" out.
        if(!TextUtils.isEmpty(finishTime)){
            mTaskFinishTimeTv.setText(finishTime);
        }
    }

    private void initListener() {
        mSureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSure();
            }
        });

        mTaskManagepersonlLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                onSelectManagePersonal();
            }
        });

        // Long press clears and hides the name; returning true consumes the gesture.
        mTaskManagepersonlTv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mTaskManagepersonlTv.setText("");
                mTaskManagepersonlTv.setVisibility(View.GONE);
                return true;
            }
        });

        mTaskFinishTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                onSelectDateTime("finishTime");
            }
        });

    }

    /**
     * The id string travels through the picker and comes back in onTimeSelect to pick which view
     * to fill; a new picker is kept each time so onTimeSelect can format with it.
     */
    private void onSelectDateTime(String id) {
        wcDateTimeSelect=new WCDateTimeSelect(this, TimePickerView.Type.YEAR_MONTH_DAY,id,this);
        wcDateTimeSelect.onDateTimeSelectShow();
    }

    private void onSelectManagePersonal() {
        if(wcId==-1){
            DialogUtil.showCustomToast(this,"请选择工作圈",Gravity.CENTER);
            return;
        }
        Intent intent;
        // Compares as strings, so wcId 0 opens the shared contacts chooser, while any other id,
        // e.g. 12, opens the member chooser limited to that circle; both ask for a single choice
        // under request code 20.
        if(TextUtils.equals(wcId+"","0")){
            intent = ICContext.getInstance().getMyContactsController().getChoiceContactsActivity(this);
            intent.putExtra("Mode", 35);
            intent.putExtra("isSingleChoice", true);
        }else{
            intent = new Intent(this, WCMemberChoiceActivity.class);
            intent.putExtra("isSingleChoice", true);
            intent.putExtra("wcId",wcId);
        }
        startActivityForResult(intent, 20);
    }

    private void hideSoftInput() {
        SoftInputUtil.hideSoftInputMode(this, mTaskItemEdit);
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideSoftInput();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 20 with RESULT_OK is handled; the first entry of "NAME_LIST" is used and
        // its contact id string is parsed, e.g. "57" becomes 57. An empty list leaves the id and
        // name as they were.
        if (requestCode == 20
                && resultCode == RESULT_OK) {
            @SuppressWarnings("unchecked")
            ArrayList<ContactVo> listData = (ArrayList<ContactVo>) data.getSerializableExtra("NAME_LIST");
            if (listData.size() > 0) {
                leaderId=Integer.parseInt(listData.get(0).getContactId());
                mTaskManagepersonlTv.setText(listData.get(0).getContactName());
                mTaskManagepersonlTv.setVisibility(View.VISIBLE);
            }
        }
    }

    private void onSure() {
        String itemStr =mTaskItemEdit.getText().toString();
        // The text is not trimmed, so input made only of spaces passes this check.
        if("".equals(itemStr)||TextUtils.isEmpty(itemStr)){
            DialogUtil.showCustomToast(this,"请输入任务项",Gravity.CENTER);
            return;
        }
        hideSoftInput();
        Intent intent = new Intent();

        intent.putExtra("itemName", itemStr);

        // "finishor" is put only when a name is showing, so its absence tells the caller no person
        // was set.
        String finishorStr=mTaskManagepersonlTv.getText().toString();
        if(!"".equals(finishorStr)&&!TextUtils.isEmpty(finishorStr)){
            intent.putExtra("finishor",finishorStr);
        }

        String finishAtStr=mTaskFinishTimeTv.getText().toString();
        // Both the placeholder text and an empty value count as no date, and "finishAt" is left
        // out.
        if(!getResources().getString(R.string.wc_create_task_taskitem_undistributedtime).equals(finishAtStr)
                &&!TextUtils.isEmpty(finishAtStr)){
            intent.putExtra("finishAt",finishAtStr);
        }
        // Put on every confirm, including the default 0 when nobody was ever chosen.
        intent.putExtra("leaderId",leaderId);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onTimeSelect(Date date, String id) {
        switch (id){
            case "finishTime":
                // Only "finishTime" is handled; other ids leave every view unchanged.
                mTaskFinishTimeTv.setText(wcDateTimeSelect.getTime(date));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops view and string references once the activity is destroyed.
        mBackTv=null;
        mTitleTv=null;
        mSureTv=null;
        mTaskFinishTimeTv=null;
        mTaskManagepersonlTv=null;
        mTaskItemEdit=null;
        mTaskManagepersonlLayout=null;
        mTaskFinishTimeLayout=null;
        wcDateTimeSelect=null;
        content=null;
        managePersonal=null;
        finishTime=null;
    }
}
