/*
 * Lets the user pick email recipients from a server-held list of recent contacts, with live
 * search, tap-to-select, swipe-to-delete, and links to local, company and group pickers. At start
 * it reads a "sender" and an incoming "NAME_LIST" from the intent. If locally stored contacts
 * exist for that sender, it uploads them first and reloads afterwards; otherwise it loads straight
 * from the server. The loaded list lives in mAllDatas, and onSearch filters it into mDatas, which
 * backs the adapter. Every exit path returns a "NAME_LIST" result with the incoming recipients
 * placed first.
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ex.chips.GroupContactBean;
import com.android.ex.chips.ICEmailDbUtil;
import com.android.ex.chips.LocalContactBean;
import com.android.ex.chips.NetContactBean;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.gson.Gson;
import com.velnevik.email.R;
import com.velnevik.email.util.ICEmailUtil;
import com.velnevik.icolleague2.utils.DialogUtil;
import com.velnevik.icolleague2.utils.DisplayUtil;
import com.velnevik.icolleague2.utils.NetWorkUtil;
import com.velnevik.icolleague2.utils.cmp.mycontacts.ContactVo;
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

import org.json.JSONArray;
import org.json.JSONObject;

public class RecentContactsActivity extends Activity {

    private TextView mBackTv;
    private TextView mTitleTv;
    private TextView mRightTv;
    private NewRecentContactAdapter mAdapter;
    /**
     * Read from the "sender" extra; a non-empty value makes initData look up locally stored
     * contacts before going to the server.
     */
    private String sender;
    /**
     * Request code for the group picker, matched in onActivityResult.
     */
    public static final int FLAG_CHOOSE_GROUP = 10;
    private SwipeMenuListView messageListView;
    /**
     * Recipients handed in through the "NAME_LIST" extra, prepended to every list this screen
     * returns; initData replaces the empty list with the extra, so it is null when the extra is
     * absent, and each use checks for that.
     */
    private List<LocalContactBean> mMapCache = new ArrayList<>();
    private TextView hint;
    /**
     * The filtered rows shown in the list; positions from item clicks and swipe menus index into
     * this list, not mAllDatas.
     */
    private List<LocalContactBean> mDatas = new ArrayList<>();
    /**
     * Full contact list from the server, capped at 100 entries; selection state (groupCheck) is
     * read from here when confirming.
     */
    private List<LocalContactBean> mAllDatas = new ArrayList<>();
    private EditText searchEt;
    /**
     * Modal dialog kept in a field so the delete callbacks can dismiss it.
     */
    private ProgressDialog mWaitingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initView runs before initData because initData may start a fetch whose callbacks touch
        // hint and messageListView, and initSwipeMenu needs messageListView already found.
        super.onCreate(savedInstanceState);
        getActionBar().hide();
        setContentView(R.layout.activity_email_recent_contacts);
        ICEmailUtil.setNavBarStyle(this);
        ICEmailUtil.initTopLayoutStyle(this, findViewById(R.id.header_bar_root));
        initView();
        initData();
        initSwipeMenu();
    }


    /**
     * Builds a single red "删除" swipe action 90dp wide and wires tap-to-toggle selection on the
     * rows.
     */
    private void initSwipeMenu() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem swipeItem = new SwipeMenuItem(
                        RecentContactsActivity.this);
                swipeItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                swipeItem.setWidth(DisplayUtil.dip2px(RecentContactsActivity.this, 90));
                swipeItem.setTitle("删除");
                swipeItem.setTitleColor(Color.WHITE);
                swipeItem.setTitleSize(16);
                menu.addMenuItem(swipeItem);
            }
        };
// set creator
        messageListView.setMenuCreator(creator);

// step 2. listener item click event
        messageListView
                .setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                    @Override
                    public void onMenuItemClick(int position,
                                                SwipeMenu menu, int index) {
                        // create adds exactly one item, so index 0 is the only value that reaches
                        // here.
                        switch (index) {
                            case 0:
                                // delete
                                deleteContactMailData(mDatas.get(position).contactid + "", position);
                                break;
                        }
                    }
                });
        //side滑动监听器:
        messageListView
                .setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
                    @Override
                    public void onSwipeStart(int position) {

                    }

                    @Override
                    public void onSwipeEnd(int position) {

                    }
                });
        messageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LocalContactBean bean = mDatas.get(position);
                // Flips the row's selection; bean is the same object as mDatas.get(position), so
                // the next line re-stores the value it already holds.
                bean.groupCheck = !mDatas.get(position).groupCheck;
                mDatas.get(position).groupCheck = bean.groupCheck;
                // Puts the toggled bean into every mAllDatas slot with the same contactid. For
                // example, tapping contact 42 while a search is active marks it checked there too,
                // so onSureData still sees it after the filter changes.
                for (int i = 0; i < mAllDatas.size(); i++) {
                    if (TextUtils.equals(mDatas.get(position).contactid + "",
                            mAllDatas.get(i).contactid + "")) {
                        mAllDatas.set(i, bean);
                    }
                }
                // Redraws the rows so the new check state shows.
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initView() {
        mBackTv = (TextView) findViewById(R.id.header_bar_tv_back);
        mTitleTv = (TextView) findViewById(R.id.header_bar_tv_title);
        mRightTv = (TextView) findViewById(R.id.header_bar_tv_more);
        hint = (TextView) findViewById(R.id.contact_hint);
        messageListView = (SwipeMenuListView) findViewById(R.id.listview);
        searchEt = (EditText) findViewById(R.id.search_et);
        mBackTv.setVisibility(View.VISIBLE);
        mRightTv.setVisibility(View.VISIBLE);
        mBackTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleTv.setText("联系人");
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on every keystroke, using the trimmed text.
                onSearch(searchEt.getText().toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        findViewById(R.id.local_contacts_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RecentContactsActivity.this,LocalContactsActivity.class);
                // Request code 111 is matched in onActivityResult for the local contacts picker.
                startActivityForResult(intent,111);
            }
        });

        findViewById(R.id.company_contacts_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddMember();
            }
        });

        findViewById(R.id.group_contacts_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RecentContactsActivity.this, GroupContactsActivity.class);
                startActivityForResult(intent, FLAG_CHOOSE_GROUP);
            }
        });
        mRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSureData();
            }
        });
        // The hint is visible when the list is empty or loading failed, so tapping it retries the
        // server load.
        hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNetContactData();
            }
        });
        // Starts with the plain label because nothing is selected yet.
        setRightText(0);
    }

    /*添加成员*/
    private void onAddMember() {
        // Opens the shared contacts chooser in mode 35 for email use; its result comes back with
        // request code 20.
        Intent intent = ICContext.getInstance().getMyContactsController()
                .getChoiceContactsActivity(this);
        intent.putExtra("Mode", 35);
        intent.putExtra("EmailChoseMode", true);
        this.startActivityForResult(intent, 20);
    }

    /**
     * A positive count fills the format string (for example, 3 gives the completed label with 3);
     * zero or less shows the plain label.
     */
    public void setRightText(int count) {
        if (count > 0) {
            mRightTv.setText(String.format(getString(R.string.email_label_completed_format), count));
        } else {
            mRightTv.setText(R.string.email_label_completed);
        }
    }

    //搜索
    private void onSearch(String key) {
        // Builds the matches on the calling thread, which may be an OkHttp callback thread; only
        // the view update is posted to the UI thread.
        final List<LocalContactBean> found = new ArrayList<>();
        if (mAllDatas != null && mAllDatas.size() > 0) {
            if (TextUtils.isEmpty(key)) {
                found.addAll(mAllDatas);
            } else {
                // Both the key and the fields are uppercased, so the match ignores case. For
                // example, "li" matches a name "Li Wei" or a mail "li@…".
                key = key.toUpperCase();
                for (int i = 0; i < mAllDatas.size(); i++) {
                    // receiveMail and receiveName must be non-null here or toUpperCase throws;
                    // server parsing uses getString, which never yields null.
                    if (mAllDatas.get(i).receiveMail.toUpperCase().contains(key)
                            || mAllDatas.get(i).receiveName.toUpperCase().contains(key)) {
                        found.add(mAllDatas.get(i));
                    }
                }
            }
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Skips the update once the activity is finishing, since its views are going away.
                if (!isFinishing()) {
                    mDatas.clear();
                    mDatas.addAll(found);
                    if (mDatas.size() > 0) {
                        hint.setVisibility(View.GONE);
                        messageListView.setVisibility(View.VISIBLE);
                    } else {
                        hint.setVisibility(View.VISIBLE);
                        messageListView.setVisibility(View.GONE);
                    }
                    // A new adapter is set on each search instead of notifying the old one.
                    mAdapter = new NewRecentContactAdapter(RecentContactsActivity.this, mDatas);
                    messageListView.setAdapter(mAdapter);
                }
            }
        });
    }

    private void initData() {
        sender = getIntent().getStringExtra("sender");
        // getSerializableExtra returns null when the extra is missing, which is why later uses of
        // mMapCache check for null.
        mMapCache = (ArrayList<LocalContactBean>)
                getIntent().getSerializableExtra("NAME_LIST");
        if (TextUtils.isEmpty(sender)) {
            getNetContactData();
        } else {
            // Reads locally saved contacts for this sender synchronously. If there are any, they
            // are uploaded first (that call reloads the list when it finishes); if not, the list
            // is fetched directly.
            List<LocalContactBean> mTempData = ICEmailDbUtil.getInstance().
                    getLocalContactList(sender);
            if (!isFinishing()) {
                if (mTempData.size() > 0) {
                    SaveNetContactData(mTempData);
                } else {
                    getNetContactData();
                }
            }
        }
    }

    /**
     * Posts an empty "word" and the stored "username" as "workNumber" to the load endpoint. Both
     * branches of the environment check build the same URL.
     */
    public void getNetContactData() {
        if (NetWorkUtil.isNetworkConnected(this)) {
            String url;
            SharedPreferences preferences = ICContext.getInstance().getAndroidContext().
                    getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
            // Preference key spelled "enviroment_token" as stored.
            boolean isDev = preferences.getBoolean("enviroment_token", false);
            if (isDev) {
                //内网地址
                url = ConstantData.PLATFORM_URL + "/OperatingPlatform/mail/loadContactMailbox";
            } else {
                //外网地址
                url = ConstantData.PLATFORM_URL + "/OperatingPlatform/mail/loadContactMailbox";
            }
            OkHttpClient client = new OkHttpClient.Builder().build();
            FormBody body = new FormBody.Builder()
                    .add("word", "")
                    .add("workNumber", ICContext.getInstance().getAndroidContext().
                            getSharedPreferences("loginInfo", Context.MODE_PRIVATE).
                            getString("username", "")).build();
            Request request = new Request.Builder().url(url).post(body).build();
            Call call = client.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on the UI thread because OkHttp delivers failures on a
                            // background thread.
                            messageListView.setVisibility(View.GONE);
                            hint.setVisibility(View.VISIBLE);
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Runs on an OkHttp thread; the body is read once and URL-decoded as UTF-8
                    // before JSON parsing.
                    String result = response.body().string();
                    String resultChange = URLDecoder.decode(result, "UTF-8");
                    try {
                        Log.e("最近联系人返回的数据", resultChange);
                        DialogUtil.getInstance().cancelProgressDialog();
                        JSONObject jsonObject = new JSONObject(resultChange);
                        // Defaults to "-1" when the field is absent; any other non-empty status
                        // counts as success, so "0" and "1" are both accepted.
                        String status = "-1";
                        if (jsonObject.has("status")) {
                            status = jsonObject.getString("status");
                        }
                        if (!TextUtils.isEmpty(status) && !TextUtils.equals("-1", status)) {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            // Cleared only on success, so a failure status leaves the previous
                            // list in place.
                            mAllDatas.clear();
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    LocalContactBean contactBean = new LocalContactBean();
                                    // The id arrives as text; a non-numeric value throws and lands
                                    // in the catch below, which shows the failure toast.
                                    contactBean.contactid = Long.parseLong(object.getString("id"));
                                    contactBean.receiveName = object.getString("name");
                                    contactBean.receiveMail = object.getString("email");
                                    contactBean.groupCheck = false;
                                    mAllDatas.add(contactBean);
                                    // Stops after the 100th entry, so a response of 150 contacts
                                    // keeps the first 100.
                                    if (mAllDatas.size() >= 100) {
                                        break;
                                    }
                                }
                            }
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(RecentContactsActivity.this, "获取最近联系人失败", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                        // Republishes the full list with no filter, on both the success and
                        // failure-status paths.
                        onSearch("");
                    } catch (Exception e) {
                        e.printStackTrace();
                        onSearch("");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(RecentContactsActivity.this, "获取最近联系人失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            });
        } else {
            // Offline: shows whatever mAllDatas holds, which is empty at startup, so the hint
            // appears.
            onSearch("");
            Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 111) {
            if (data != null && data.getSerializableExtra("NAME_LIST") != null) {
                ArrayList<LocalContactBean> list = (ArrayList<LocalContactBean>) data.
                        getSerializableExtra("NAME_LIST");
                Intent intent = new Intent();
                if (mMapCache != null && mMapCache.size() > 0) {
                    // Inserting at index 0 keeps earlier recipients first. For example, cache [A,
                    // B] plus picked [C] gives [A, B, C].
                    list.addAll(0, mMapCache);
                }
                intent.putExtra("NAME_LIST", list);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
        if (requestCode == 20) {
            if (data != null && data.getSerializableExtra("NAME_LIST") != null) {
                // The company chooser returns ContactVo items; only mail and name are copied, so
                // contactid keeps its default.
                ArrayList<ContactVo> mSelectList = (ArrayList) data.
                        getSerializableExtra("NAME_LIST");
                Intent intent = new Intent();
                ArrayList<LocalContactBean> list = new ArrayList<>();
                for (ContactVo vo : mSelectList) {
                    LocalContactBean bean = new LocalContactBean();
                    bean.receiveMail = vo.getEmail();
                    bean.receiveName = vo.getContactName();
                    list.add(bean);
                }
                if (mMapCache != null && mMapCache.size() > 0) {
                    list.addAll(0, mMapCache);
                }
                intent.putExtra("NAME_LIST", list);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
        if (requestCode == FLAG_CHOOSE_GROUP) {
            if (data != null && data.getSerializableExtra("NAME_LIST") != null) {
                ArrayList<LocalContactBean> list = (ArrayList<LocalContactBean>) data.
                        getSerializableExtra("NAME_LIST");
                Intent intent = new Intent();
                // Same prepend rule as the other pickers.
                if (mMapCache != null && mMapCache.size() > 0) {
                    list.addAll(0, mMapCache);
                }
                intent.putExtra("NAME_LIST", list);
                setResult(RESULT_OK, intent);
                finish();
            }
        }

    }

    /**
     * Collects checked contacts from mAllDatas rather than mDatas, so selections hidden by the
     * current search are still sent. If nothing is checked, the "choose a person" toast is shown.
     */
    private void onSureData() {
        List<LocalContactBean> mTempData = new ArrayList<>();
        ArrayList<LocalContactBean> mWorkData = new ArrayList<>();
        if (mAllDatas != null && mAllDatas.size() > 0) {
            boolean isHas = false;
            for (int i = 0; i < mAllDatas.size(); i++) {
                if (mAllDatas.get(i).groupCheck) {
                    isHas = true;
                    mTempData.add(mAllDatas.get(i));
                }
            }
            if (isHas) {
                mWorkData.addAll(mTempData);
                //传递选中的联系人的邮件地址
                if (mMapCache != null && mMapCache.size() > 0) {
                    // Incoming recipients go first, ahead of the newly checked ones.
                    mWorkData.addAll(0, mMapCache);
                }
                if (mWorkData.size() > 0) {
                    Intent intent = new Intent();
                    intent.putExtra("NAME_LIST", mWorkData);
                    setResult(RESULT_OK, intent);
                    finish();
                    // Called after finish to close without a transition animation.
                    overridePendingTransition(0, 0);
                } else {
                    Toast.makeText(this, R.string.email_toast_choice_person, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, R.string.email_toast_choice_person, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, R.string.email_toast_choice_person, Toast.LENGTH_SHORT).show();
        }
    }

    /*保存编辑的联系人*/
    private void SaveNetContactData(List<LocalContactBean> mTempData) {
        if (NetWorkUtil.isNetworkConnected(this)) {
            List<NetContactBean> data = new ArrayList<>();
            if (mTempData.size() > 0) {
                for (LocalContactBean bean : mTempData) {
                    NetContactBean bean1 = new NetContactBean();
                    bean1.name = bean.receiveName;
                    // A missing name falls back to the mail address, so every uploaded entry has a
                    // name.
                    if (TextUtils.isEmpty(bean.receiveName)) {
                        bean1.name = bean.receiveMail;
                    }
                    bean1.email = bean.receiveMail;
                    data.add(bean1);
                }
                Log.e("保存打印的数据：", new Gson().toJson(data));
            }
            String url;
            SharedPreferences preferences = ICContext.getInstance().getAndroidContext().
                    getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
            boolean isDev = preferences.getBoolean("enviroment_token", false);
            if (isDev) {
                //内网地址
                url = ConstantData.PLATFORM_URL + "/OperatingPlatform/mail/saveContactMailbox";
            } else {
                //外网地址
                url = ConstantData.PLATFORM_URL + "/OperatingPlatform/mail/saveContactMailbox";
            }
            OkHttpClient client = new OkHttpClient.Builder().build();
            FormBody body = new FormBody.Builder()
                    .add("json", new Gson().toJson(data))
                    .add("workNumber", ICContext.getInstance().getAndroidContext().
                            getSharedPreferences("loginInfo", Context.MODE_PRIVATE).
                            getString("username", "")).build();
            Request request = new Request.Builder().url(url).post(body).build();
            Call call = client.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String result = response.body().string();
                    String resultChange = URLDecoder.decode(result, "UTF-8");
                    Log.e("", resultChange);
                    String status = "-1";
                    try {
                        // optString falls back to "-1" when status is absent; a parse error also
                        // leaves "-1". Either case counts as failure.
                        status = new JSONObject(resultChange).optString("status", "-1");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Local data is deleted only when both the HTTP code is 2xx and the status is
                    // not "-1", so a failed save keeps it for the next attempt.
                    if (response.isSuccessful() && !TextUtils.isEmpty(status) && !TextUtils.equals("-1", status)) {
                        ICEmailDbUtil.getInstance().deleteLocalContactList();
                    }
                    // Reloads whatever the outcome, so the list refreshes even when saving failed.
                    getNetContactData();
                }
            });
        } else {
            // Offline: hides the list and shows the tappable hint, so the user can retry the load
            // once connected.
            messageListView.setVisibility(View.GONE);
            hint.setVisibility(View.VISIBLE);
            Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows a non-cancelable dialog, then posts the contact id to the delete endpoint. On status
     * "1" it removes the swiped row's object from mAllDatas and redraws. The dialog is dismissed
     * on both failure and response.
     */
    public void deleteContactMailData(String key, final int position) {
        if (NetWorkUtil.isNetworkConnected(this)) {
            mWaitingDialog = new ProgressDialog(this);
            mWaitingDialog.setIndeterminate(true);
            mWaitingDialog.setMessage("正在请求...");
            mWaitingDialog.setCancelable(false);
            mWaitingDialog.setCanceledOnTouchOutside(false);
            mWaitingDialog.show();
            String url;
            SharedPreferences preferences = ICContext.getInstance().getAndroidContext().
                    getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
            boolean isDev = preferences.getBoolean("enviroment_token", false);
            if (isDev) {
                //内网地址
                url = ConstantData.PLATFORM_URL + "/OperatingPlatform/mail/delContactMailbox";
            } else {
                //外网地址
                url = ConstantData.PLATFORM_URL + "/OperatingPlatform/mail/delContactMailbox";
            }
            OkHttpClient client = new OkHttpClient.Builder().build();
            FormBody body = new FormBody.Builder()
                    .add("id", key)
                    .add("workNumber", ICContext.getInstance().getAndroidContext().
                            getSharedPreferences("loginInfo", Context.MODE_PRIVATE).
                            getString("username", "")).build();
            Request request = new Request.Builder().url(url).post(body).build();
            Call call = client.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Network failure only closes the dialog; the list is unchanged.
                    if (mWaitingDialog != null) {
                        mWaitingDialog.dismiss();
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (mWaitingDialog != null) {
                        mWaitingDialog.dismiss();
                    }
                    String result = response.body().string();
                    String resultChange = URLDecoder.decode(result, "UTF-8");
                    try {
                        Log.e("删除群组返回数据", resultChange);
                        // The reply is parsed into GroupContactBean only to read its status. Here,
                        // success means exactly "1", unlike the load, which accepts anything but
                        // "-1".
                        GroupContactBean groupContactBean = new Gson().fromJson(resultChange,
                                GroupContactBean.class);
                        if (TextUtils.equals("1", groupContactBean.status)) {
                            // Looks up the object at the swiped position in mDatas and removes
                            // that same entry from the full list.
                            mAllDatas.remove(mDatas.get(position));
                        }
                        // Rebuilds from the full list with no filter, whatever text is in the
                        // search box.
                        onSearch("");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // Offline: nothing is sent and no dialog is shown.
            Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();
        }
    }
}
