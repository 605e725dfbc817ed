/*
 * Screen for creating or editing a mail group. The IsUpdate extra selects the mode. In edit mode
 * the name and members are prefilled from GroupContactsActivity.choseBean. The member picker
 * returns a NAME_LIST that replaces penpleList. Pressing the completion button checks the name and
 * that the list is not empty, then posts the group data and the member array as a form with
 * OkHttp. A reply whose status is "1" sets RESULT_OK and closes the screen. penpleList is the
 * state shared by the prefill, the picker result and the save request.
 */
package com.velnevik.email.activity;

import com.renrirex.commerceonline.com.ConstantData;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ex.chips.GroupContactBean;
import com.android.ex.chips.GroupContactItemBean;
import com.android.ex.chips.LocalContactBean;
import com.android.ex.chips.NetContactBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.velnevik.email.R;
import com.velnevik.email.util.ICEmailUtil;
import com.velnevik.icolleague2.utils.NetWorkUtil;
import com.velnevik.icolleague2.utils.context.ICContext;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 新增/编辑群组联系人界面
 */
public class AddGroupContactsActivity extends Activity{
    private TextView mBackTv;
    private TextView mTitleTv;
    private TextView mRightTv;
    /**
     * Read from the intent in initView. It chooses the title, which picker to open, and whether
     * groupId and status are sent.
     */
    private boolean IsUpdate=false;
    private EditText groupName;
    private TextView groupPenple;
    private ImageView groupAddBtn;
    private ProgressDialog mWaitingDialog;
    /**
     * Set only in edit mode; the save request reads groupId and status from it.
     */
    private GroupContactItemBean intentData;
    /**
     * The members to save. It is prefilled from the existing group, replaced as a whole by each
     * picker result, and saving is refused while it is empty.
     */
    private List<NetContactBean> penpleList = new ArrayList<>();
    /**
     * Request code for both pickers, so onActivityResult handles either result the same way.
     */
    private final int CHOSE_INTEM = 100;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActionBar().hide();
        setContentView(R.layout.activity_email_group_addorupdate_contacts);
        ICEmailUtil.setNavBarStyle(this);
        ICEmailUtil.initTopLayoutStyle(this,findViewById(R.id.header_bar_root));
        // initView reads the IsUpdate extra and prefills the fields, so it must run before
        // anything depends on that mode.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        Intent intent = getIntent();
        IsUpdate = intent.getBooleanExtra("IsUpdate",false);
        mBackTv = (TextView)findViewById(R.id.header_bar_tv_back);
        mTitleTv = (TextView)findViewById(R.id.header_bar_tv_title);
        mRightTv = (TextView) findViewById(R.id.header_bar_tv_more);
        mBackTv.setVisibility(View.VISIBLE);
        mRightTv.setVisibility(View.VISIBLE);
        groupName = (EditText) findViewById(R.id.group_contact_add_getname);
        groupPenple = (TextView) findViewById(R.id.group_contact_add_getpenple);
        groupAddBtn = (ImageView) findViewById(R.id.group_contact_add_penple_btn);
        mBackTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSureData();
            }
        });
        groupAddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In edit mode the picker is GroupDetailActivity, otherwise ChoseContactsActivity;
                // both report back under CHOSE_INTEM.
                if(IsUpdate){
                    Intent intent = new Intent(AddGroupContactsActivity.this, GroupDetailActivity.class);
                    startActivityForResult(intent, CHOSE_INTEM);
                }else{
                    startActivityForResult(new Intent(AddGroupContactsActivity.this,
                            ChoseContactsActivity.class), CHOSE_INTEM);
                }
            }
        });
        mRightTv.setText(R.string.email_label_completed);
        if(IsUpdate){
            // Precondition: GroupContactsActivity.choseBean must be set before this screen is
            // started with IsUpdate true, because the group is read from that static field and not
            // from the intent.
            intentData = GroupContactsActivity.choseBean;
            mTitleTv.setText(intentData.groupName+"群组编辑");
            groupName.setText(""+intentData.groupName);
            String peopleName = "";
            if(intentData.dataList != null && intentData.dataList.size() > 0){
                for(int i = 0; i < intentData.dataList.size(); i++){
                    // Members A and B give the label "A , B , ", with a trailing separator.
                    peopleName = peopleName + intentData.dataList.get(i).name +" , ";
                    // Each member is copied into a NetContactBean, so prefilled entries have the
                    // same type as picker results and serialize the same way.
                    NetContactBean netBean = new NetContactBean();
                    netBean.email = intentData.dataList.get(i).email;
                    netBean.name = intentData.dataList.get(i).name;
                    penpleList.add(netBean);
                }

            }
            groupPenple.setText(peopleName);
        }else{
            mTitleTv.setText("新增群组");
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the picker closes without returning data, data is null and the current list stays.
        // resultCode is not checked, so any returned intent carrying NAME_LIST is used.
        if (requestCode == CHOSE_INTEM && data != null) {
            if (data.getSerializableExtra("NAME_LIST") != null) {
                // The new selection replaces the old one rather than being merged into it.
                penpleList.clear();
                String text = "";
                // Precondition: the NAME_LIST extra must hold an ArrayList of LocalContactBean,
                // whose receiveMail and receiveName become email and name.
                ArrayList<LocalContactBean> penpleBeen = (ArrayList<LocalContactBean>) data.getSerializableExtra("NAME_LIST");
                for (int i = 0; i < penpleBeen.size(); i++) {
                    NetContactBean netBean = new NetContactBean();
                    netBean.email = penpleBeen.get(i).receiveMail;
                    netBean.name = penpleBeen.get(i).receiveName;
                    penpleList.add(netBean);
                }
                for(int i = 0; i < penpleList.size(); i++){
                    // The picker label uses "," without spaces; for A and B it reads "A,B,".
                    text = text + penpleList.get(i).name+",";
                }
                groupPenple.setText(text);
            }
        }
    }

    private void onSureData(){
        // The name is trimmed first, so a name of only spaces is rejected.
        if(TextUtils.isEmpty(groupName.getText().toString().trim())){
            Toast.makeText(this,"请添加群组名称",Toast.LENGTH_SHORT).show();
            return;
        }
        if(penpleList.size() == 0){
            Toast.makeText(this,"请添加群组联系人",Toast.LENGTH_SHORT).show();
            return;
        }
        SaveGroupContactData();
    }

    public void SaveGroupContactData(){
        // With no connection a toast is shown and no request is sent.
        if(NetWorkUtil.isNetworkConnected(this)){
            mWaitingDialog = new ProgressDialog(this);
            mWaitingDialog.setIndeterminate(true);
            mWaitingDialog.setMessage("正在请求...");
            // The dialog cannot be dismissed by the user; it closes only in one of the request
            // callbacks.
            mWaitingDialog.setCancelable(false);
            mWaitingDialog.setCanceledOnTouchOutside(false);
            mWaitingDialog.show();
            boolean enviroment = ICContext.getInstance().getAndroidContext().getSharedPreferences("loginInfo", Context.MODE_PRIVATE).getBoolean("enviroment_token", false);
            String url;
            if(enviroment){
                url = ConstantData.PLATFORM_URL + "/OperatingPlatform/mail/createGroupMailbox";
            }else{
                url = ConstantData.PLATFORM_URL + "/OperatingPlatform/mail/createGroupMailbox";
            }
            // 用 JsonObject 构建，保证用户输入被正确转义
            JsonObject groupMsgObject = new JsonObject();
            // workNumber is the username stored in the loginInfo preferences, or an empty string
            // if none is stored.
            groupMsgObject.addProperty("workNumber", ICContext.getInstance().getAndroidContext().getSharedPreferences("loginInfo", Context.MODE_PRIVATE).getString("username", ""));
            groupMsgObject.addProperty("groupName", groupName.getText().toString().trim());
            if(IsUpdate){
                // groupId and status are added only in edit mode, taken from intentData and sent
                // as strings.
                groupMsgObject.addProperty("groupId", String.valueOf(intentData.groupId));
                groupMsgObject.addProperty("status", String.valueOf(intentData.status));
            }
            String groupMsg = groupMsgObject.toString();
            Gson gson = new Gson();
            // Gson turns penpleList into a JSON array with one object per member, holding its
            // fields such as email and name.
            String json = gson.toJson(penpleList);
            Log.e("groupMsg",groupMsg);
            Log.e("json",json);
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .build();
            // Form-encoded body with two fields: groupMsg, the group object as a JSON string, and
            // json, the member array.
            FormBody formBody = new FormBody.Builder()
                    .add("groupMsg", groupMsg)
                    .add("json", json)
                    .build();
            Request request = new Request.Builder()
                    .url(url)
                    .post(formBody)
                    .build();
            Call call = okHttpClient.newCall(request);
            // enqueue returns at once, and OkHttp runs these callbacks on its own worker thread
            // rather than the main thread.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if(mWaitingDialog!=null){
                        mWaitingDialog.dismiss();
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if(mWaitingDialog!=null){
                        mWaitingDialog.dismiss();
                    }
                    String result = response.body().string();
                    // The body is URL-decoded as UTF-8 before parsing, so "%7B" becomes "{" and
                    // "+" becomes a space.
                    result = URLDecoder.decode(result,"UTF-8");
                    try{
                        Gson gson = new Gson();
                        Log.e("保存和修改联系人返回的数据",result);
                        GroupContactBean bean  = gson.fromJson(result, GroupContactBean.class);
                        // Only status "1" counts as success. Any other status leaves the screen
                        // open without feedback.
                        if(TextUtils.equals("1",bean.status)){
                            AddGroupContactsActivity.this.setResult(Activity.RESULT_OK);
                            AddGroupContactsActivity.this.finish();
                            // Passing 0 and 0 closes the screen with no transition animation.
                            AddGroupContactsActivity.this.overridePendingTransition(0,0);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }else{
            Toast.makeText(this,"请检查网络",Toast.LENGTH_SHORT).show();
        }
    }

    private void initData() {

    }

    private void initListener() {

    }

}
