/*
 * Shows the members of one mail group and lets the user filter them, remove them and add more,
 * then hands the final list back to the caller. mAllDatas holds every member and mDatas holds the
 * rows that match the search box. onSearch rebuilds mDatas from mAllDatas and resets the list
 * adapter, and typing, picking contacts and swipe deletes each end in that call. Members picked
 * from ChoseContactsActivity carry no id and are removed only locally. Members with an id are
 * removed through a form POST, and the reply decides whether the row goes. The right header button
 * returns all members as LocalContactBean entries under the "NAME_LIST" extra.
 */
package com.velnevik.email.activity;

import com.renrirex.commerceonline.com.ConstantData;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ex.chips.GroupContactBean;
import com.android.ex.chips.GroupContactItemBean;
import com.android.ex.chips.GroupContactItemTwoBean;
import com.android.ex.chips.LocalContactBean;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.gson.Gson;
import com.velnevik.email.R;
import com.velnevik.email.util.ICEmailUtil;
import com.velnevik.icolleague2.utils.DisplayUtil;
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

public class GroupDetailActivity extends Activity {

    private TextView mBackTv;
    private TextView hint;

    private TextView mTitleTv;
    private TextView mRightTv;

    private ImageView mAddView;
    private EditText  searchEt;
    private SwipeMenuListView messageListView;
    private GroupDetailAdapter mAdapter;
    /**
     * Rows currently shown. The adapter holds this same list object, so swipe positions index into
     * it.
     */
    private List<GroupContactItemTwoBean> mDatas = new ArrayList<GroupContactItemTwoBean >();
    /**
     * Every member of the group, which onSearch filters into mDatas. It may be the same list
     * object as the group's dataList (see initView).
     */
    private List<GroupContactItemTwoBean> mAllDatas = new ArrayList<GroupContactItemTwoBean >();
    /**
     * A new dialog is created for each delete request and dismissed from the OkHttp callback.
     */
    private ProgressDialog mWaitingDialog;

    /**
     * The group chosen on the previous screen, read from GroupContactsActivity.choseBean.
     */
    private GroupContactItemBean intentData;
    /**
     * Request code for the contact picker. onActivityResult only handles results that carry it.
     */
    private final int CHOSE_INTEM = 100;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActionBar().hide();
        setContentView(R.layout.activity_email_group_contacts);

        ICEmailUtil.setNavBarStyle(this); // 设置底部导航栏的样式
        ICEmailUtil.initTopLayoutStyle(this, this.findViewById(R.id.header_bar_root));
        // initView must run first, because initSwipeMenu uses the messageListView found there and
        // getGroupContactData reads the mAllDatas set there.
        initView();
        initSwipeMenu();
        //获取创建群组数据
        getGroupContactData();
    }


    private void initView() {
        // Reads a static field rather than an Intent extra. It must be non-null here, because its
        // dataList is read right away.
        intentData = GroupContactsActivity.choseBean;
        if(intentData.dataList==null){
            mAllDatas = new ArrayList<GroupContactItemTwoBean>();
        }
        else if(intentData.dataList.size()==0){
            mAllDatas = new ArrayList<GroupContactItemTwoBean>();
        }else{
            // A non-empty list is used directly, not copied, so adding to or removing from
            // mAllDatas also changes the group's own dataList.
            mAllDatas = intentData.dataList;
        }

        mBackTv = (TextView) findViewById(R.id.header_bar_tv_back);
        mTitleTv = (TextView) findViewById(R.id.header_bar_tv_title);
        mRightTv = (TextView) findViewById(R.id.header_bar_tv_more);
        hint = (TextView) findViewById(R.id.group_contact_hint);
        searchEt = (EditText)findViewById(R.id.search_et);
        messageListView = (SwipeMenuListView) findViewById(R.id.fragment_emailgroup_swipe_listview);
        mBackTv.setVisibility(View.VISIBLE);
        mRightTv.setVisibility(View.VISIBLE);

        mAddView = (ImageView)findViewById(R.id.group_contact_add);
        mBackTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupDetailActivity.this.finish();
            }
        });
        mTitleTv.setText(intentData.groupName+"群组");

        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on every keystroke. It reads the field rather than s and trims the text,
                // so leading or trailing spaces never affect the match.
                onSearch(searchEt.getText().toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        mRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSureData();
            }
        });

        mAddView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GroupDetailActivity.this, ChoseContactsActivity.class);
                // The picked contacts come back in onActivityResult under CHOSE_INTEM.
                startActivityForResult(intent,CHOSE_INTEM);
            }
        });
        mRightTv.setText(R.string.email_label_completed);

    }

    /**
     * Rebuilds mDatas from mAllDatas. Empty text copies all members; otherwise it keeps rows whose
     * email or name contains the text, ignoring case. For example, "li" becomes "LI" and matches
     * the name "Alice", because "ALICE" contains it.
     */
    private void onSearch(String text) {
        mDatas.clear();
        if (mAllDatas != null && mAllDatas.size() > 0) {
            if (TextUtils.isEmpty(text)) {
                mDatas.addAll(mAllDatas);
            } else {
                // 转换大写匹配
                text = text.toUpperCase();
                for (int i = 0; i < mAllDatas.size(); i++) {
                    if (mAllDatas.get(i).email.toUpperCase().contains(text) || mAllDatas.get(i).email.contains(text) || mAllDatas.get(i).name.toUpperCase().contains(text) || mAllDatas.get(i).name.contains(text)) {
                        mDatas.add(mAllDatas.get(i));
                    }
                }
            }
        }
        // Posted to the UI thread because it touches views, and skipped once the activity is
        // finishing. It shows the hint when nothing matches and attaches a new adapter over
        // mDatas.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    if (mDatas.size() > 0) {
                        hint.setVisibility(View.GONE);
                        messageListView.setVisibility(View.VISIBLE);
                    } else {
                        hint.setVisibility(View.VISIBLE);
                        messageListView.setVisibility(View.GONE);
                    }
                    mAdapter = new GroupDetailAdapter(GroupDetailActivity.this, mDatas);
                    messageListView.setAdapter(mAdapter);
                }
            }
        });
    }

    private void initSwipeMenu() {
        // Gives every row a single Delete button 90dp wide. Its menu index is 0, which the click
        // listener below switches on.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(GroupDetailActivity.this);
                deleteItem.setBackground(new ColorDrawable(Color.rgb(249,
                        0x3F, 0x25)));
                deleteItem.setWidth(DisplayUtil.dip2px(GroupDetailActivity.this,
                        90));
                deleteItem.setTitle("删除");
                deleteItem.setTitleColor(Color.WHITE);
                deleteItem.setTitleSize(16);
                menu.addMenuItem(deleteItem);
            }
        };
        messageListView.setMenuCreator(creator);
        messageListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {

                switch (index) {
                    // 删除
                    case 0:
                        // An empty id, or the literal text "null", marks a member added on this
                        // screen from the picker. Such a member is removed only from the local
                        // list, with no request.
                        if (TextUtils.isEmpty(mDatas.get(position).id) ||
                                TextUtils.equals("null", mDatas.get(position).id) ) {
                            // Removed from mAllDatas through List.remove(Object). onSearch("")
                            // then shows the full list again.
                            mAllDatas.remove(mDatas.get(position));
                            onSearch("");
                        }else{
                            // Members with a server id are deleted remotely. The position is kept
                            // so the reply can find the same row in mDatas.
                            deleteGroupContactData(mDatas.get(position).id,position);
                        }
                        break;
                }
            }
        });
        messageListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
            @Override
            public void onSwipeStart(int position) {
            }

            @Override
            public void onSwipeEnd(int position) {
            }
        });


    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, a null Intent or a missing "NAME_LIST" extra leave the list
        // unchanged.
        if(requestCode==CHOSE_INTEM){
            if(data==null) return;
            if(data.getSerializableExtra("NAME_LIST")==null)return;
            // The picker's extra is cast to a list of LocalContactBean. Each entry becomes a new
            // member with a name and email but no id, so deleting it later stays local. No
            // duplicate check is made, so a picked address that is already in the group appears
            // twice.
            List<LocalContactBean> beanList = (ArrayList<LocalContactBean>) data.getSerializableExtra("NAME_LIST");
            for (int i = 0; i < beanList.size(); i++) {
                GroupContactItemTwoBean itemBean = new GroupContactItemTwoBean();
                itemBean.name = beanList.get(i).receiveName;
                itemBean.email =beanList.get(i).receiveMail;
                mAllDatas.add(itemBean);
            }
            // Shows all members again, whatever text the search box holds.
            onSearch("");
        }
    }


    /**
     * 确定选中的人员信息
     */
    private void onSureData() {
        // With at least one member, converts each to a LocalContactBean and returns them with
        // RESULT_OK under "NAME_LIST". With none, it shows a toast and the screen stays open.
        if (mAllDatas != null && mAllDatas.size() > 0) {
            ArrayList<LocalContactBean> beanList = new ArrayList<>();
            for (int i = 0; i < mAllDatas.size(); i++) {
                LocalContactBean bean = new LocalContactBean();
                bean.receiveMail = mAllDatas.get(i).email;
                bean.receiveName = mAllDatas.get(i).name;
                beanList.add(bean);
            }
            Intent intent = new Intent();
            intent.putExtra("NAME_LIST", beanList);
            setResult(RESULT_OK, intent);
            finish();
            // Called after finish() so that no exit animation plays.
            overridePendingTransition(0, 0);
        } else {
            Toast.makeText(this, R.string.email_toast_choice_person, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 获取当前群组群成员
     */
    public void getGroupContactData(){
        // Members come from the group passed in, so loading only shows them through an empty
        // filter and makes no request.
        onSearch("");
    }

    /**
     * 删除当前群组人员
     */
    public void deleteGroupContactData(String  id,final int index){
        // Without a connection, a toast is shown and nothing changes.
        if(!NetWorkUtil.isNetworkConnected(this)){
            Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }
        // The dialog is modal and cannot be cancelled, so the user cannot use the list while the
        // request runs.
        mWaitingDialog = new ProgressDialog(GroupDetailActivity.this);
        mWaitingDialog.setIndeterminate(true);
        mWaitingDialog.setMessage("正在请求...");
        mWaitingDialog.setCancelable(false);
        mWaitingDialog.setCanceledOnTouchOutside(false);
        mWaitingDialog.show();
        String  url;
        // Reads the "enviroment_token" flag from the "loginInfo" preferences. Either value gives
        // the delete path on ConstantData.PLATFORM_URL.
        SharedPreferences shared = ICContext.getInstance().getAndroidContext().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        boolean eviromentToken = shared.getBoolean("enviroment_token", false);
        if (eviromentToken){
            url = ConstantData.PLATFORM_URL + "/OperatingPlatform/mail/delGroupMailboxMember";
        }else {
            url = ConstantData.PLATFORM_URL + "/OperatingPlatform/mail/delGroupMailboxMember";
        }
        OkHttpClient client  = new OkHttpClient.Builder().build();
        // The only form field is the member id.
        FormBody formBody = new FormBody.Builder()
                .add("id",id)
                .build();
        Request request = new Request.Builder().url(url).post(formBody).build();
        // enqueue runs the call asynchronously, and both callbacks arrive off the UI thread. View
        // changes are therefore posted with runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if(mWaitingDialog!=null){
                    mWaitingDialog.dismiss();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(GroupDetailActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if(mWaitingDialog!=null){
                    mWaitingDialog.dismiss();
                }
                // The body is read once and URL-decoded as UTF-8, then Gson parses it into
                // GroupContactBean. Only status "1" counts as deleted.
                String result = response.body().string();
                result = URLDecoder.decode(result,"utf-8");
                try {
                    Log.e("删除群组返回数据",result);
                    Gson g = new Gson();
                    GroupContactBean resultData = g.fromJson(result,GroupContactBean.class);
                    // Declared final so the UI runnable can read it.
                    final boolean deleted = TextUtils.equals("1",resultData.status);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(deleted){
                                // Removes the row at the position captured when the swipe
                                // happened.
                                mAllDatas.remove(mDatas.get(index));
                            }
                            // Refreshes in both cases, so a refused delete just redraws the
                            // unchanged list.
                            onSearch("");
                        }
                    });
                } catch (Exception e) {
                    // A body that fails to decode or parse is only logged. The dialog has already
                    // been dismissed and the list stays as it was.
                    e.printStackTrace();
                }
            }
        });
    }

}
