/*
 * Lets the user build a list of email recipients and hands it back to the caller. On creation it
 * posts a form to the platform's loadContactMailbox endpoint and parses up to 100 recent contacts
 * into mAllDatas. onSearch copies those entries into mDatas and binds them to the list. Picks from
 * the local contacts screen (request 111) and the company contacts picker (request 20) are
 * appended to mMapCache, which initViewSum redraws as removable chips. The public setAddText,
 * setRemoveText and matchBean edit or query that same cache, and "完成" returns it as NAME_LIST.
 */
package com.velnevik.email.activity;

import com.renrirex.commerceonline.com.ConstantData;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ex.chips.LocalContactBean;
import com.velnevik.email.R;
import com.velnevik.email.util.ICEmailUtil;
import com.velnevik.email.view.CustumViewGroup;
import com.velnevik.icolleague2.utils.DialogUtil;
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

/**
 * 收件人选择联系人
 */
public class ChoseContactsActivity extends Activity {
    private TextView mBackTv;
    private TextView mTitleTv;
    private TextView mRightTv;
    //集合的缓存，确认和取消选择
    private ArrayList<LocalContactBean> mMapCache = new ArrayList<>();
    /**
     * Entries currently bound to the list; onSearch rebuilds it from mAllDatas on each call.
     */
    private List<LocalContactBean> mDatas = new ArrayList<>();
    /**
     * Full recent-contact list parsed from the server response, capped at 100 entries. It is never
     * cleared, so a second fetch appends to it.
     */
    private List<LocalContactBean> mAllDatas = new ArrayList<>();
    /**
     * Rebuilt on every onSearch call. It stays null until the first onSearch, which is why chip
     * removal checks it before use.
     */
    private ChoseContactAdapter mAdapter;
    private FrameLayout contactShow;
    private TextView hint;
    private ListView contactListview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The screen draws its own header bar, styled below, so the platform action bar is hidden.
        getActionBar().hide();
        setContentView(R.layout.activity_email_chose_contacts);
        ICEmailUtil.setNavBarStyle(this);
        //设置导航条的内容（颜色，图标等）
        ICEmailUtil.initTopLayoutStyle(this, findViewById(R.id.header_bar_root));
        // initView must run before initData, because the fetch callbacks touch hint and
        // contactListview.
        initView();
        initData();


    }

    private void initView() {
        mBackTv = (TextView) findViewById(R.id.header_bar_tv_back);
        mTitleTv = (TextView) findViewById(R.id.header_bar_tv_title);
        mRightTv = (TextView) findViewById(R.id.header_bar_tv_more);
        hint = (TextView) findViewById(R.id.contact_hint);
        contactListview = (ListView) findViewById(R.id.listview);

        mBackTv.setVisibility(View.VISIBLE);
        mRightTv.setVisibility(View.VISIBLE);
        mRightTv.setText("完成");
        mBackTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleTv.setText("新增联系人");
        contactShow = (FrameLayout) findViewById(R.id.contacts_penple_all);


        findViewById(R.id.local_contacts_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChoseContactsActivity.this, LocalContactsActivity.class);
                startActivityForResult(intent, 111);
            }
        });
        findViewById(R.id.company_contacts_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddMember();

            }
        });
        mRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSureData();
            }
        });

    }

    private void onAddMember() {
        Intent intent = ICContext.getInstance().getMyContactsController().getChoiceContactsActivity(ChoseContactsActivity.this);
        // Both extras are read by the picker that the contacts controller supplies. Its result
        // returns here with request code 20.
        intent.putExtra("Mode", 35);
        intent.putExtra("EmailChoseMode", true);
        startActivityForResult(intent, 20);
    }

    /**
     * 查询
     *
     */
    private void onSearch(String key) {
        // Filters mAllDatas into mDatas. An empty key copies everything. Otherwise the key is
        // upper-cased and matched against the upper-cased mail, or the name as stored. It is
        // called from the OkHttp callback thread, so only the view updates are posted to the UI
        // thread.
        mDatas.clear();


        if (mAllDatas != null && mAllDatas.size() > 0) {
            if (TextUtils.isEmpty(key)) {
                mDatas.addAll(mAllDatas);
            } else {
                key = key.toUpperCase();
                for (int i = 0; i < mAllDatas.size(); i++) {
                    if (mAllDatas.get(i).receiveMail.toUpperCase().contains(key) || mAllDatas.get(i).receiveName.contains(key)) {
                        mDatas.add(mAllDatas.get(i));
                    }
                }
            }
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The response can arrive after the user has left the screen. In that case the
                // views are left alone.
                if (!isFinishing()) {
                    // An empty result hides the list and shows the hint text instead.
                    if (mDatas.size() > 0) {
                        hint.setVisibility(View.GONE);
                        contactListview.setVisibility(View.VISIBLE);
                    } else {
                        hint.setVisibility(View.VISIBLE);
                        contactListview.setVisibility(View.GONE);
                    }

                    mAdapter = new ChoseContactAdapter(ChoseContactsActivity.this, mDatas);
                    contactListview.setAdapter(mAdapter);
                }
            }
        });

    }

    private void initData() {
        getNetContactData();
    }

    /**
     * 获取网络最近联系人
     */
    public void getNetContactData() {
        // Offline, the request is skipped and an empty list is shown at once.
        if (NetWorkUtil.isNetworkConnected(this)) {
            final Context context = ICContext.getInstance().getAndroidContext();
            String requestAddress;
            SharedPreferences sharedPreferences = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
            // Both branches build the same URL, so the flag does not change the request.
            int debug=sharedPreferences.getBoolean("enviroment_token",false)?1:0;
            if(debug==1){
                requestAddress =ConstantData.PLATFORM_URL + "/OperatingPlatform/mail/loadContactMailbox";
            }else{
                requestAddress = ConstantData.PLATFORM_URL + "/OperatingPlatform/mail/loadContactMailbox";
            }
            OkHttpClient client = new OkHttpClient.Builder().build();
            FormBody.Builder builder = new FormBody.Builder();
            // The form sends an empty search word plus the logged-in username from the loginInfo
            // preferences as workNumber.
            builder.add("word", "");
            SharedPreferences preferences = ICContext.getInstance().getAndroidContext().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
            builder.add("workNumber", preferences.getString("username", ""));
            Request request = new Request.Builder().url(requestAddress).post(builder.build()).build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // OkHttp runs this on a background thread. Any progress dialog is dismissed
                    // before the list is hidden and the hint shown.
                    DialogUtil.getInstance().cancelProgressDialog();
                    // 回调在子线程，界面更新切回主线程
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            contactListview.setVisibility(View.GONE);
                            hint.setVisibility(View.VISIBLE);
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    DialogUtil.getInstance().cancelProgressDialog();
                    String str = response.body().string();
                    // 处理中文乱码
                    final String result = URLDecoder.decode(str, "UTF-8");
                    try {
                        Log.e("最近联系人返回的数据", result);
                        DialogUtil.getInstance().cancelProgressDialog();
                        final JSONObject jsonObject = new JSONObject(result);
                        // 结果判断
                        String status = jsonObject.has("status") ? jsonObject.getString("status") : "-1";
                        if (TextUtils.isEmpty(status) || TextUtils.equals("-1", status)) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(ChoseContactsActivity.this, "获取最近联系人失败", Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else {
                            JSONArray _jsonArray = jsonObject.getJSONArray("data");
                            if (_jsonArray.length() > 0) {
                                for (int i = 0; i < _jsonArray.length(); i++) {

                                    JSONObject _jsonObj = _jsonArray.getJSONObject(i);
                                    LocalContactBean localCon = new LocalContactBean();
                                    localCon.receiveName = _jsonObj.getString("name");
                                    localCon.receiveMail = _jsonObj.getString("email");
                                    localCon.groupCheck = false;
                                    mAllDatas.add(localCon);
                                    // The loop stops once 100 contacts are held. For example, 250
                                    // returned entries leave mAllDatas with 100, and the rest are
                                    // ignored.
                                    if (mAllDatas.size() >= 100) {
                                        break;
                                    }
                                }
                            }
                        }
                        // Runs for both success and failure statuses, so the hint or list
                        // visibility is always refreshed. A failure shows the toast plus an empty
                        // list.
                        onSearch("");

                    } catch (Exception e) {
                        // A parse error only prints the stack trace. onSearch is then skipped, so
                        // the list keeps its earlier state.
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // runOnUiThread inside onSearch runs at once here, because this branch is already on
            // the main thread.
            onSearch("");

            Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 111 comes from LocalContactsActivity, whose NAME_LIST already holds
        // LocalContactBean objects. They are appended to the cache as-is.
        if (requestCode == 111 && data != null && data.getSerializableExtra("NAME_LIST") != null) {
            ArrayList<LocalContactBean> nameList = (ArrayList<LocalContactBean>) data.getSerializableExtra("NAME_LIST");
            mMapCache.addAll(nameList);
            initViewSum();
        }
        // Request 20 comes from the company picker, which returns ContactVo objects. Each is
        // converted into a LocalContactBean with only mail and name set.
        if (requestCode == 20 && data != null && data.getSerializableExtra("NAME_LIST") != null) {
            ArrayList<ContactVo> nameList = (ArrayList<ContactVo>) data.getSerializableExtra("NAME_LIST");

            ArrayList<LocalContactBean> comList = new ArrayList<>();

            for (ContactVo vo : nameList) {
                LocalContactBean localCon = new LocalContactBean();
                localCon.receiveMail = vo.getEmail();
                localCon.receiveName = vo.getContactName();
                comList.add(localCon);
            }
            // Entries are appended without checking whether the same mail is already cached.
            mMapCache.addAll(comList);
            initViewSum();
        }

    }

    private void onSureData() {
        // With nothing selected, a toast is shown and the activity stays open.
        if (mMapCache != null && mMapCache.size() > 0) {
            Intent intent = new Intent();
            intent.putExtra("NAME_LIST", mMapCache);
            setResult(RESULT_OK, intent);
            finish();
            // Zero animations make the screen close without a transition.
            overridePendingTransition(0, 0);
        }else{
            Toast.makeText(this,R.string.email_toast_choice_person,Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Rebuilds the chip area from scratch: old views are removed, then one item per cache entry is
     * inflated into a fresh CustumViewGroup.
     */
    private void initViewSum() {
        if (contactShow.getChildCount() > 0) {
            contactShow.removeAllViews();
        }
        CustumViewGroup viewGroup = new CustumViewGroup(this);
        viewGroup.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < mMapCache.size(); i++) {

            View view = LayoutInflater.from(ChoseContactsActivity.this).inflate(R.layout.group_chose_contact_itemshow, null);
            TextView title = (TextView) view.findViewById(R.id.title);
            ImageView remove = (ImageView) view.findViewById(R.id.icon);
            title.setText(mMapCache.get(i).receiveName + "");
            // Each chip captures its own position. The index stays valid only because every
            // removal rebuilds all chips, realigning positions with mMapCache.
            final int index=i;
            remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAdapter != null) {
                        // The adapter is told about the entry before it leaves the cache, while
                        // the index still points at it.
                        mAdapter.setmItemClick(mMapCache.get(index));
                    }
                    mMapCache.remove(index);
                    initViewSum();
                }


            });
            viewGroup.addView(view);
        }
        contactShow.addView(viewGroup);

    }

    /**
     * Removes every cached entry whose mail equals the given one. The loop runs backwards so
     * removals do not shift unvisited items. For example, matches at positions 1 and 2 are both
     * removed.
     */
    public void setRemoveText(LocalContactBean cce) {
        for (int i = mMapCache.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(cce.receiveMail, mMapCache.get(i).receiveMail)) {
                mMapCache.remove(i);
            }
        }
        initViewSum();
    }

    /**
     * Appends the bean as given and redraws the chips.
     */
    public void setAddText(LocalContactBean localContactBean) {
        mMapCache.add(localContactBean);
        initViewSum();
    }

    /**
     * Reports whether any cached entry has the same mail. Names are not compared.
     */
    public Boolean matchBean(LocalContactBean localContactBean) {
        Boolean flag = false;
        for (int i = 0; i < mMapCache.size(); i++) {
            if (TextUtils.equals(localContactBean.receiveMail, mMapCache.get(i).receiveMail)){
                flag=true;
                break;
            }
        }
        return flag;
    }
}
