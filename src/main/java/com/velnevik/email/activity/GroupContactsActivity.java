/*
 * Shows the user's mail groups fetched from the server, lets them filter by group name, tick
 * groups, swipe to delete or edit a group, and on "completed" returns every member of the ticked
 * groups to the caller. mAllDatas holds the last fetched list and mDatas the filtered subset on
 * screen; onSearch rebuilds mDatas and a new adapter, and every fetch, delete or search ends by
 * calling it. Add and edit both open AddGroupContactsActivity with request code CHOSE_INTEM, and
 * any return from it triggers a refetch. Network callbacks run on OkHttp's worker thread and post
 * view changes through runOnUiThread.
 */
package com.velnevik.email.activity;

import com.renrirex.commerceonline.com.ConstantData;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ex.chips.GroupContactBean;
import com.android.ex.chips.GroupContactItemBean;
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

public class GroupContactsActivity extends Activity {
    private TextView mTitleTv;
    private TextView mBackTv;
    private TextView mRightTv;
    private EditText searchEt;
    private ImageView mAddView;

    private SwipeMenuListView messageListView;
    /**
     * Rows currently shown; list and swipe positions index into this list, and its entries are the
     * same objects held in mAllDatas, so flag changes on one are seen through the other.
     */
    private List<GroupContactItemBean> mDatas = new ArrayList<>();
    /**
     * Full list from the last fetch that returned data; onSureData reads selections from here, so
     * ticked groups hidden by the filter still count.
     */
    private List<GroupContactItemBean> mAllDatas = new ArrayList<>();
    private GroupContactAdapter mAdapter;
    private ProgressDialog mWaitingDialog;
    private TextView hint;
    /**
     * Set to the swiped group just before the edit screen is opened with IsUpdate true.
     */
    public static GroupContactItemBean choseBean;  //获取选择的数据bean


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initView must run before initSwipeMenu, which uses messageListView, and the fetch comes
        // last so hint and list exist when its callbacks arrive.
        super.onCreate(savedInstanceState);
        getActionBar().hide();
        setContentView(R.layout.activity_email_group_contacts);
        ICEmailUtil.setNavBarStyle(this);
        ICEmailUtil.initTopLayoutStyle(this,findViewById(R.id.header_bar_root));
        initView();
        initSwipeMenu();
        getGroupContactData();
    }


    // 初始化视图
    private void initView() {
        mBackTv = (TextView) findViewById(R.id.header_bar_tv_back);
        mTitleTv = (TextView) findViewById(R.id.header_bar_tv_title);
        mRightTv = (TextView) findViewById(R.id.header_bar_tv_more);
        hint = (TextView) findViewById(R.id.group_contact_hint);
        searchEt = (EditText) findViewById(R.id.search_et);
        messageListView = (SwipeMenuListView)findViewById(R.id.fragment_emailgroup_swipe_listview);

        mBackTv.setVisibility(View.VISIBLE);
        mRightTv.setVisibility(View.VISIBLE);
        mAddView = findViewById(R.id.group_contact_add);
        mBackTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupContactsActivity.this.finish();
            }
        });
        mTitleTv.setText("群组联系人");
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on every keystroke; trim means a box holding only spaces shows the full
                // list.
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
                // No IsUpdate extra here, which is what separates adding from the edit path below.
                startActivityForResult(new Intent(GroupContactsActivity.this, AddGroupContactsActivity.class), CHOSE_INTEM);
            }
        });

        mRightTv.setText(R.string.email_label_completed);
    }

    /**
     * Rebuilds mDatas as a case-insensitive substring match on groupName: word "ab" becomes "AB",
     * and a group "Sales ab" upper-cases to "SALES AB", which contains it. An empty word copies
     * all of mAllDatas.
     */
    private void onSearch(String word) {
        // Clearing first stops repeated searches from piling up rows; with mAllDatas empty the
        // result stays empty and the hint is shown.
        mDatas.clear();
        if (mAllDatas != null && mAllDatas.size() > 0) {
            if (TextUtils.isEmpty(word)) {
                mDatas.addAll(mAllDatas);
            } else {
                word = word.toUpperCase();
                for (int i = 0; i < mAllDatas.size(); i++) {
                    // 检索群组名称
                    if (mAllDatas.get(i).groupName.toUpperCase().contains(word) || mAllDatas.get(i).groupName.contains(word)) {
                        mDatas.add(mAllDatas.get(i));
                    }
                }
            }
        }


        // runOnUiThread runs at once when already on the main thread, so this works both from the
        // TextWatcher and from network callbacks; isFinishing guards views of a closing screen.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!GroupContactsActivity.this.isFinishing()) {
                    if (mDatas.size() > 0) {
                        hint.setVisibility(View.GONE);
                        messageListView.setVisibility(View.VISIBLE);
                    } else {
                        hint.setVisibility(View.VISIBLE);
                        messageListView.setVisibility(View.GONE);
                    }
                    // A fresh adapter is built on mDatas each time; later in-place flag changes
                    // only need notifyDataSetChanged.
                    mAdapter = new GroupContactAdapter(GroupContactsActivity.this, mDatas);
                    messageListView.setAdapter(mAdapter);
                }
            }
        });

    }

    /**
     * Each row gets two swipe items, and the order they are added fixes the index used in the
     * click switch: 0 deletes, 1 edits.
     */
    private void initSwipeMenu() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        GroupContactsActivity.this);
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,0x3F,0x25)));
                // set item width
                deleteItem.setWidth(DisplayUtil.dip2px(GroupContactsActivity.this, 90));
                // set item title
                deleteItem.setTitle("删除");
                // set item title fontsize
                deleteItem.setTitleSize(16);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);

                // create "edit" item
                SwipeMenuItem editItem = new SwipeMenuItem(
                        GroupContactsActivity.this);
                // set item background
                editItem.setBackground(new ColorDrawable(Color.GRAY));
                // set item width
                editItem.setWidth(DisplayUtil.dip2px(GroupContactsActivity.this, 90));
                // set item title
                editItem.setTitle("编辑");
                // set item title fontsize
                editItem.setTitleSize(16);
                editItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(editItem);
            }
        };
        // set creator
        messageListView.setMenuCreator(creator);
        // set MenuItemClickListener
        messageListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // index is the menu item's add order from the creator above, not the row position.
                switch (index) {
                    case 0: // 删除
                        // position is passed along so the success callback can drop the same row
                        // from mDatas.
                        deleteGroupContactData(mDatas.get(position).groupId, position);
                        break;
                    case 1: //编辑
                        // The edit screen receives no group data in the Intent; the group travels
                        // through this static field.
                        choseBean = mDatas.get(position);
                        Intent editGroupIntent = new Intent(GroupContactsActivity.this,AddGroupContactsActivity.class);
                        editGroupIntent.putExtra("IsUpdate",true);
                        startActivityForResult(editGroupIntent, CHOSE_INTEM);
                        break;
                    default:
                        break;
                }
            }
        });


        messageListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

            @Override
            public void onSwipeStart(int position) {
                // swipe start
            }

            @Override
            public void onSwipeEnd(int position) {
                // swipe end
            }
        });
        messageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggles the tick on the tapped group; since onSearch copies references, the same
                // bean also sits in mAllDatas.
                GroupContactItemBean bean = mDatas.get(position);
                bean.groupCheck = !mDatas.get(position).groupCheck;
                //先修改本身数据
                mDatas.get(position).groupCheck = bean.groupCheck;
                //修改mAllData数据
                for (int i = 0; i < mAllDatas.size(); i++){
                    if (TextUtils.equals(mDatas.get(position).groupId, mAllDatas.get(i).groupId)){
                        mAllDatas.set(i, bean);
                    }
                }
                // Redraws rows so the new tick state shows.
                mAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Shared request code for both the add and the edit screens.
     */
    private final int CHOSE_INTEM = 100; //添加一个群组联系人返回码

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so even a cancelled add or edit reloads the list.
        if (requestCode == CHOSE_INTEM){
            getGroupContactData();
        }
    }

    /**
     * Flattens members of every ticked group into LocalContactBean entries. Example: ticked groups
     * with 3 and 0 members give 3 entries; a mail in two ticked groups appears twice. The toast
     * shows when there are no groups, none ticked, or all ticked groups are empty.
     */
    private void onSureData() {
        List<GroupContactItemBean> mSubDatas = new ArrayList<>();
        ArrayList<LocalContactBean> mChoseLocalContactBean = new ArrayList<>();
        //拿到所有聊天组人数据
        if (mAllDatas != null && mAllDatas.size() > 0) {
            boolean check = false;
            for (int i = 0; i < mAllDatas.size(); i++) {
                // Reads mAllDatas rather than mDatas so groups ticked before filtering are
                // included.
                if (mAllDatas.get(i).groupCheck) {
                    check = true;
                    mSubDatas.add(mAllDatas.get(i));
                }
            }
            if (!check) {
                Toast.makeText(this, R.string.email_toast_choice_person, Toast.LENGTH_SHORT).show();
            } else {
                for (int i = 0; i < mSubDatas.size(); i++) {
                    if (mSubDatas.get(i).dataList != null && mSubDatas.get(i).dataList.size() > 0) {
                        for (int j = 0; j < mSubDatas.get(i).dataList.size(); j++) {
                            LocalContactBean bean = new LocalContactBean();
                            bean.receiveMail = mSubDatas.get(i).dataList.get(j).email;
                            bean.receiveName = mSubDatas.get(i).dataList.get(j).name;
                            mChoseLocalContactBean.add(bean);
                        }
                    }
                }

                if (mChoseLocalContactBean.size() > 0){
                    Intent intent = new Intent();
                    // An ArrayList matches putExtra's Serializable overload, so the list travels
                    // as a Serializable extra under NAME_LIST.
                    intent.putExtra("NAME_LIST", mChoseLocalContactBean);
                    setResult(RESULT_OK, intent);
                    finish();
                    // Zero animation ids turn off the exit transition.
                    overridePendingTransition(0, 0);
                } else {
                    Toast.makeText(this, R.string.email_toast_choice_person, Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Toast.makeText(this, R.string.email_toast_choice_person, Toast.LENGTH_SHORT).show();
        }
    }


//----------------------------------------------------网络请求------------------------------------------------------

    //获取群组联系人
    public void getGroupContactData() {
        // Shows a non-cancellable progress dialog, then posts the username from the loginInfo
        // preferences as workNumber and waits for the reply off the main thread.
        if (NetWorkUtil.isNetworkConnected(this)) {
            mWaitingDialog = new ProgressDialog(this);
            mWaitingDialog.setIndeterminate(true);
            mWaitingDialog.setMessage("正在请求...");
            mWaitingDialog.setCancelable(false);
            mWaitingDialog.setCanceledOnTouchOutside(false);
            mWaitingDialog.show();
            String url;
            if (ICContext.getInstance().getAndroidContext().getSharedPreferences("loginInfo", Context.MODE_PRIVATE).getBoolean("enviroment_token", false)) {
                url = ConstantData.PLATFORM_URL + "/OperatingPlatform/mail/searchGroupMailbox";    //QA
            } else {
                url = ConstantData.PLATFORM_URL + "/OperatingPlatform/mail/searchGroupMailbox";      //JF
            }
            OkHttpClient client = new OkHttpClient.Builder().build();
            // word goes out empty; name filtering is done locally by onSearch.
            FormBody requestBody = new FormBody.Builder().add("word", "")
                    .add("workNumber", ICContext.getInstance().getAndroidContext().getSharedPreferences("loginInfo", Context.MODE_PRIVATE).getString("username", ""))
                    .build();
            Request request = new Request.Builder().url(url).post(requestBody).build();
            // enqueue returns at once; both callbacks run on an OkHttp worker thread, hence the
            // runOnUiThread blocks.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (mWaitingDialog != null) {
                        mWaitingDialog.dismiss();
                    }
                    GroupContactsActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On failure mAllDatas is left as it was; only the hint replaces the
                            // list.
                            if (!GroupContactsActivity.this.isFinishing()) {
                                messageListView.setVisibility(View.GONE);
                                hint.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (mWaitingDialog != null) {
                        mWaitingDialog.dismiss();
                    }
                    // The body can be read only once; it is URL-decoded as UTF-8 before being
                    // parsed as JSON.
                    final String responStr = URLDecoder.decode(response.body().string(), "UTF-8");
                    final Gson gson = new Gson();
                    // A parse failure lands in the catch, which still calls onSearch so the
                    // previous list is redrawn.
                    try {
                        GroupContactsActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!GroupContactsActivity.this.isFinishing()) {
                                    messageListView.setVisibility(View.VISIBLE);
                                    hint.setVisibility(View.GONE);
                                }
                            }
                        });

                        Log.e("群组联系人全部数据", responStr);

                        final GroupContactBean groupContactBean = gson.fromJson(responStr, GroupContactBean.class);
                        // Only a status of "1" counts as success here.
                        final boolean success = TextUtils.equals("1", groupContactBean.status);
                        GroupContactsActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (success) {
                                    // An empty or missing data list keeps the old mAllDatas rather
                                    // than clearing it.
                                    if (groupContactBean.data != null && groupContactBean.data.size() > 0) {
                                        mAllDatas = groupContactBean.data;
                                    }
                                }
                                // An empty word shows every group in mAllDatas.
                                onSearch("");
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        GroupContactsActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onSearch("");
                            }
                        });
                    }
                }
            });

        } else {
            Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    //删除聊天组
    public void deleteGroupContactData(final String groupId, final int position) {
        // Posts only the groupId; on status "1" the row leaves both lists and the current filter
        // is reapplied.
        if (NetWorkUtil.isNetworkConnected(this)) {
            mWaitingDialog = new ProgressDialog(this);
            mWaitingDialog.setIndeterminate(true);
            mWaitingDialog.setMessage("正在请求...");
            mWaitingDialog.setCancelable(false);
            mWaitingDialog.setCanceledOnTouchOutside(false);
            mWaitingDialog.show();
            String url;
            if (ICContext.getInstance().getAndroidContext().getSharedPreferences("loginInfo", Context.MODE_PRIVATE).getBoolean("enviroment_token", false)) {
                url = ConstantData.PLATFORM_URL + "/OperatingPlatform/mail/delGroupMailbox";    //QA
            } else {
                url = ConstantData.PLATFORM_URL + "/OperatingPlatform/mail/delGroupMailbox";   //JF
            }
            OkHttpClient client = new OkHttpClient.Builder().build();
            FormBody requestBody = new FormBody.Builder().add("groupId", groupId)
                    .build();
            Request request = new Request.Builder().url(url).post(requestBody).build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A failed delete only closes the dialog; both lists keep the row.
                    if (mWaitingDialog != null) {
                        mWaitingDialog.dismiss();
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (mWaitingDialog != null) {
                        mWaitingDialog.dismiss();
                    }
                    final String responStr = URLDecoder.decode(response.body().string(), "UTF-8");
                    final Gson gson = new Gson();
                    try {
                        Log.e("删除群组返回数据", responStr);
                        GroupContactBean groupContactBean = gson.fromJson(responStr, GroupContactBean.class);
                        final boolean success = TextUtils.equals("1", groupContactBean.status);
                        GroupContactsActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (success) {
                                    //在总数据中删除此数据
                                    mAllDatas.remove(mDatas.get(position));
                                    mDatas.remove(position);
                                }
                                String word;
                                // If a filter was active and the deletion left it with no rows,
                                // the box is cleared and the full list is shown. Example: filter
                                // "ab" matched one group, which is deleted, so mDatas becomes
                                // empty and all groups come back.
                                if (!TextUtils.isEmpty(searchEt.getText().toString())) {  //拿到搜索框的内容
                                    if (mDatas.size() == 0){
                                        // setText fires the TextWatcher, which runs onSearch
                                        // itself before the call below runs it again with the same
                                        // empty word.
                                        searchEt.setText("");
                                        word = "";
                                    } else {
                                        word = searchEt.getText().toString();
                                    }
                                } else {
                                    word = "";
                                }
                                onSearch(word);
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } else {
            Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

}
