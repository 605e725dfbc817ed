/*
 * Shows a working circle's settings screen: it loads the circle's member list from the server,
 * shows it in a grid, and lets the user rename the circle, add or remove members, quit, or delete
 * the circle. Each action checks connectivity, shows a progress dialog and sends a request through
 * the NetWork singleton with this activity as callback. success() then dispatches on the request
 * tag to update dataList, the adapter and the member count label. Extra objects passed with a
 * request (the added beans, or a member position) are read back from object[0] in success. Admin
 * rights depend on whether the first member after reordering is the cached current user, and quit
 * or delete results reach the caller either by broadcast or by setResult, depending on a launch
 * extra.
 */
package com.velnevik.icolleague2.icworkingcircle.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velnevik.icolleague2.base.BaseActivity;
import com.velnevik.icolleague2.icworkingcircle.R;
import com.velnevik.icolleague2.icworkingcircle.adapter.WCInfoMemberAdapter;
import com.velnevik.icolleague2.icworkingcircle.controller.impl.WCAdapterItemOperate;
import com.velnevik.icolleague2.icworkingcircleservice.bean.WCMemberBean;
import com.velnevik.icolleague2.icworkingcircleservice.request.AddWCMembersRequest;
import com.velnevik.icolleague2.icworkingcircleservice.request.DeleteWCMembersRequest;
import com.velnevik.icolleague2.icworkingcircleservice.request.DeleteWCRequest;
import com.velnevik.icolleague2.icworkingcircleservice.request.GetWCMemberRequest;
import com.velnevik.icolleague2.icworkingcircleservice.request.QuitWCRequest;
import com.velnevik.icolleague2.icworkingcircleservice.response.BaseResponse;
import com.velnevik.icolleague2.icworkingcircleservice.response.WCInfoMemberResponse;
import com.velnevik.icolleague2.icworkingcircleservice.util.WCCacheUtil;
import com.velnevik.icolleague2.utils.Constants;
import com.velnevik.icolleague2.utils.DialogUtil;
import com.velnevik.icolleague2.utils.DisplayUtil;
import com.velnevik.icolleague2.utils.NetWorkUtil;
import com.velnevik.icolleague2.utils.cmp.mycontacts.ContactVo;
import com.velnevik.icolleague2.utils.context.ICContext;
import com.velnevik.icolleague2.utils.net.NetWork;
import com.velnevik.icolleague2.utils.net.NetWorkCallback;
import com.velnevik.icolleague2.utils.net.NetWorkObserver;
import com.velnevik.icolleague2.view.CustomDialog;
import com.velnevik.icolleague2.view.CustomGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts both as the network callback for every request it sends and as the adapter's item-operation
 * listener, so member deletions started in the grid come back through operate().
 */
public class WCSettingInfoActivity extends BaseActivity implements NetWorkCallback, WCAdapterItemOperate{

    private TextView mBackTv;
    private TextView mTitleTv;
    private TextView mAddedMemberTv;
    private CustomGridView customGridView;
    private RelativeLayout mWCNameLayout;
    private TextView mWcModifyNameTv;
    private Button mDeleteWCBtn;
    private Button mQuitWCBtn;

    /**
     * Circle id read from the launch intent (0 if absent) and sent with every request.
     */
    private int mWcId;

    private WCInfoMemberAdapter mAdapter;
    /**
     * Members as shown in the grid; each member-list response replaces the whole list, and add and
     * delete results then edit it in place, so grid positions index into it.
     */
    private List<WCMemberBean> dataList;
    /**
     * Existing members converted to ContactVo just before the contact picker opens;
     * onActivityResult uses their ids to drop picked contacts who are already members.
     */
    private ArrayList<ContactVo> selectList = new ArrayList<>();
    /**
     * Request code for the rename screen; the contact picker uses the literal 20 instead, and
     * onActivityResult switches on both.
     */
    public final int REQUEST_MODIFY_WCNAME = 200;


    /**
     * When true, quit and delete outcomes are broadcast with an app-defined action instead of
     * being returned with setResult.
     */
    private boolean WC_INTENT_ACTION;
    /**
     * Request code supplied by the launcher, defaulting to -1, echoed back in the broadcast so the
     * receiver can tell which request it answers.
     */
    private int fromRequestCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wcinfo);
        // Order matters: initData and initListener use the views found by initView, and initData
        // creates the adapter that the grid listener later reads.
        initView();
        initData();
        initListener();
    }


    private void initView(){
        mBackTv = (TextView) findViewById(R.id.header_bar_tv_back);
        mTitleTv = (TextView) findViewById(R.id.header_bar_tv_title);
        mAddedMemberTv = (TextView) findViewById(R.id.wc_info_added_number_tv);
        customGridView = (CustomGridView) findViewById(R.id.wc_info_member_info_gridview);
        mWCNameLayout = (RelativeLayout) findViewById(R.id.wc_info_wcname_layout);
        mWcModifyNameTv = (TextView) findViewById(R.id.wc_info_name_tv);
        mDeleteWCBtn = (Button) findViewById(R.id.wc_info_deletewc_btn);
        mQuitWCBtn = (Button) findViewById(R.id.wc_info_quitwc_btn);

        // dataList is created here, before initData hands it to the adapter.
        dataList = new ArrayList<>();
    }


    private void initData(){

        WC_INTENT_ACTION = getIntent().getBooleanExtra("WC_INTENT_ACTION", false);
        fromRequestCode = getIntent().getIntExtra("WC_INTENT_REQUEST_CODE", -1);


        mBackTv.setVisibility(View.VISIBLE);
        mBackTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The title and the rename label both start from the name passed in; after a rename only
        // the rename label is updated.
        mWcId = getIntent().getIntExtra("wcId", 0);
        String wcName = getIntent().getStringExtra("wcName");
        mTitleTv.setText(wcName);
        mWcModifyNameTv.setText(wcName);

        //member
        mAdapter = new WCInfoMemberAdapter(this, dataList);
        mAdapter.setICWCDeleteMemberListener(this);
        // Each grid item is a fifth of the screen width, e.g. 1080 px gives 216 px items; this
        // overwrites mItemSize's default of 180.
        int out = DisplayUtil.getWidthPixel(this) / 5;
        mItemSize = out;
        mAdapter.setItemSize(out);
        customGridView.setAdapter(mAdapter);

        //member list of wc
        if(!NetWorkUtil.isNetworkConnected(this)){
            DialogUtil.showCustomToast(this, this.getResources().getString(R.string.wc_please_check_network), Gravity.CENTER);
            return;
        }
        // The response arrives in success under the GetWCMemberRequest case.
        NetWork.getInstance().sendRequest(new GetWCMemberRequest(mWcId), this);
    }


    private void initListener(){

        //wc name modify
        mWCNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onModifyWCName();
            }
        });

        //wc delete
        mDeleteWCBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comfirToDelete();
            }
        });

        //wc quit
        mQuitWCBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onQuitWC();
            }
        });

        //gridview item click
        customGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Positions below the member count open that member's contact page, the position
                // equal to the count starts adding members, and any later position toggles the
                // adapter's delete mode. With 4 members: 0-3 open details, 4 adds, 5 toggles
                // delete.
                if(position < dataList.size()){
                    onOpenContactsDetail(dataList.get(position));

                }else if(position == dataList.size()){
                    onAddMember();
                }else {
                    mAdapter.isShowDelete(!mAdapter.getIsShowDelete());
                }

            }
        });
    }


    /**
     * Opens the contacts module's detail screen for the member, passing the user id as a string.
     * It does nothing if no contacts controller is registered, and any failure while starting it
     * is only printed.
     */
    private void onOpenContactsDetail(WCMemberBean bean){
        if (ICContext.getInstance().getMyContactsController() != null) {
            Intent intent = ICContext.getInstance().getMyContactsController().getContactActivity(this);
            try {
                intent.putExtra("userid", bean.userId + "");
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the contacts module's picker with the current members preloaded in the list extra, and
     * records them in selectList so the returned selection can be compared against them; the
     * result returns under request code 20.
     */
    private void onAddMember(){
        Intent intent = ICContext.getInstance().getMyContactsController().getChoiceContactsActivity(this);
        selectList = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            ContactVo item = new ContactVo();
            item.setContactId(dataList.get(i).userId + "");
            item.setContactName(dataList.get(i).memberName);
            selectList.add(item);
        }
        intent.putExtra("Mode", 35);
        intent.putExtra("CREATE_DISCUSS", true);
        intent.putExtra("list", selectList);
        startActivityForResult(intent, 20);
    }

    private void onModifyWCName(){

        // Renaming is allowed only after the member-list response has marked the adapter as admin.
        if(mAdapter == null || !mAdapter.getIsAdmin()){
            return;
        }

        Intent intent = new Intent(this, WCModifyWCNameActivity.class);
        intent.putExtra("wcId", mWcId);
        intent.putExtra("wcName", mWcModifyNameTv.getText().toString());
        // The new name comes back in onActivityResult under REQUEST_MODIFY_WCNAME.
        startActivityForResult(intent, REQUEST_MODIFY_WCNAME);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            case 20:
                if(resultCode == Activity.RESULT_OK){

                    // NAME_LIST holds the full picker selection, including the members that were
                    // preloaded.
                    ArrayList<ContactVo> contactVos = (ArrayList<ContactVo>) data.getSerializableExtra("NAME_LIST");

                    int size = contactVos.size();
                    ContactVo contactVo;
                    WCMemberBean bean;
                    List<WCMemberBean> list = new ArrayList<>();
                    // Lookup of ids already in the circle; a contact whose id is in the map is
                    // skipped. Example: with members 5 and 8, a picker result of 5, 8, 12 builds a
                    // bean only for 12.
                    Map<String, String> map = new HashMap<>();
                    for (int i = 0; i < selectList.size(); i++) {
                        map.put(selectList.get(i).getContactId(), "1");
                    }
                    for(int i = 0; i< size; i++){
                        contactVo = contactVos.get(i);
                        if(map.get(contactVo.getContactId()) == null) {
                            bean = new WCMemberBean();
                            // userId holds the numeric form of the contact id and memberId keeps
                            // the string form; new members are never admins.
                            bean.userId = Integer.parseInt(contactVo.getContactId());
                            bean.memberId = contactVo.getContactId();
                            bean.memberName = contactVo.getContactName();
                            bean.isAdmin = 0;
                            list.add(bean);
                        }
                    }

                    // A request is sent only when at least one new contact was picked.
                    if(list.size()>0){
                        onAddMemberRequest(list);
                    }
                }
                break;
            case REQUEST_MODIFY_WCNAME:
                if(resultCode == Activity.RESULT_OK){
                    String wcName = data.getStringExtra("wcName");
                    mWcModifyNameTv.setText(wcName);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Serialises the new members to a JSON array of objects holding memberId (as a number) and
     * memberName, then sends it. The bean list travels with the request and is read back as
     * object[0] in success, so the grid can append exactly these members.
     */
    private void onAddMemberRequest(List<WCMemberBean> list){

        JSONArray jsonArray = new JSONArray();
        try{
            for(WCMemberBean bean:list){
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("memberId", Integer.valueOf(bean.memberId));
                jsonObject.put("memberName", bean.memberName);
                jsonArray.put(jsonObject);
            }
            if(jsonArray.toString().length() > 0){
                if(!NetWorkUtil.isNetworkConnected(this)){
                    DialogUtil.showCustomToast(this, this.getResources().getString(R.string.wc_please_check_network), Gravity.CENTER);
                    return;
                }
                DialogUtil.getInstance().showProgressDialog(this);
                NetWork.getInstance().sendRequest(new AddWCMembersRequest(mWcId, jsonArray, 1), this, list);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Asks for confirmation before deletion; only the positive button calls onDeleteWC, and the
     * negative button just closes the dialog.
     */
    private void comfirToDelete(){
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("删除以后无法恢复,确定要删除这个工作圈吗？");
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.setPositiveButton("确认",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try{
                            onDeleteWC();
                            dialog.dismiss();
                        }catch (Exception e){
                            e.printStackTrace();
                        }


                    }
                });

        builder.create().show();
    }

    /**
     * Sends the deletion of the whole circle; the reply is handled under DeleteWCRequest in
     * success, which closes this screen when the call succeeds.
     */
    private void onDeleteWC(){
        if(!NetWorkUtil.isNetworkConnected(this)){
            DialogUtil.showCustomToast(this, this.getResources().getString(R.string.wc_please_check_network), Gravity.CENTER);
            return;
        }
        DialogUtil.getInstance().showProgressDialog(this);
        NetWork.getInstance().sendRequest(new DeleteWCRequest(mWcId), this);
    }

    /**
     * Sends the current user's request to leave the circle; the reply is handled under
     * QuitWCRequest in success.
     */
    private void onQuitWC(){
        if(!NetWorkUtil.isNetworkConnected(this)){
            DialogUtil.showCustomToast(this, this.getResources().getString(R.string.wc_please_check_network), Gravity.CENTER);
            return;
        }
        DialogUtil.getInstance().showProgressDialog(this);
        NetWork.getInstance().sendRequest(new QuitWCRequest(mWcId), this);
    }

    @Override
    public void success(final String responseString, final Response response, final Object... object) {
        // All UI work for a reply is posted to the main thread, because views may only be touched
        // there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The progress dialog is closed first, before any early return, so it never stays
                // up after a reply.
                DialogUtil.getInstance().cancelProgressDialog();

                if(TextUtils.isEmpty(responseString)){
                    return;
                }

                try{
                    if(response == null || response.request() == null){
                        return;
                    }


                    // Dispatches on the string form of the request tag, which the cases match
                    // against request names; an unmatched tag falls to default and is ignored.
                    switch (response.request().tag().toString()){
                        case "GetWCMemberRequest":
                            WCInfoMemberResponse wcInfoMemberResponse = new Gson().fromJson(responseString, WCInfoMemberResponse.class);
                            // Only code 1000 with a data list counts as success; otherwise the
                            // screen is left unchanged.
                            if(wcInfoMemberResponse != null && TextUtils.equals(wcInfoMemberResponse.code, "1000") && wcInfoMemberResponse.data != null){
                                dataList = wcInfoMemberResponse.data;

                                // move the first admin to the front of the list
                                WCMemberBean bean;
                                // Moves only the first admin found to index 0. Example: in [A, B,
                                // C*, D*], where a star marks an admin, C is inserted at 0 giving
                                // [C, A, B, C, D]. The old copy, now at i+1 = 3, is removed,
                                // leaving [C, A, B, D].
                                int size = dataList.size();
                                for(int i = 0; i<size; i++){
                                    bean = dataList.get(i);
                                    if(bean.isAdmin == 1){
                                        if(i != 0){
                                            dataList.add(0, bean);
                                            dataList.remove(i+1);
                                        }
                                        break;
                                    }
                                }

                                mWCNameLayout.setVisibility(View.VISIBLE);
                                mQuitWCBtn.setVisibility(View.VISIBLE);

                                // The current user counts as admin only if they are the member now
                                // at index 0; that shows the delete button and turns on the
                                // adapter's admin mode, which also gates renaming.
                                if(dataList.get(0).userId == WCCacheUtil.getInstance().getWcUserId()){
                                    mDeleteWCBtn.setVisibility(View.VISIBLE);
                                    mAdapter.isAdmin(true);
                                }

                                mAdapter.setDataList(dataList);
                                // size was read before the reordering, which does not change the
                                // count.
                                mAddedMemberTv.setText(getResources().getString(R.string.wc_more_list_added_member) + "（" + size + "人）");

                                if(dataList != null && dataList.size() > 0){
                                    customGridView.setVisibility(View.VISIBLE);
                                }
                            }
                            break;

                        case "QuitWCRequest":
                            // Times the Gson parse and logs the duration under the tag info.
                            long start = System.currentTimeMillis();
                            BaseResponse quitBaseResponse = new Gson().fromJson(responseString, BaseResponse.class);
                            long end = System.currentTimeMillis();
                            Log.i("info", "time = " + (end - start));
                            if(quitBaseResponse != null){
                                // The server message is shown whether or not the call succeeded.
                                DialogUtil.showCustomToast(WCSettingInfoActivity.this, quitBaseResponse.message, Gravity.CENTER);

                                if(TextUtils.equals(quitBaseResponse.code, "1000")){
                                    Intent intent = new Intent();
                                    intent.putExtra("refresh", true);
                                    intent.putExtra("wcId", mWcId);
                                    // When launched with WC_INTENT_ACTION, the result is broadcast
                                    // with the launcher's request code; otherwise it goes back
                                    // through setResult. Either way the refresh flag and circle id
                                    // are sent before the screen finishes.
                                    if(WC_INTENT_ACTION){
                                        intent.putExtra("WC_INTENT_REQUEST_CODE", fromRequestCode);
                                        intent.setAction(Constants.getWcIntentAction(WCSettingInfoActivity.this));
                                        sendBroadcast(intent);
                                    }else {
                                        setResult(Activity.RESULT_OK, intent);
                                    }


                                    finish();
                                }
                            }
                            break;

                        case "DeleteWCRequest":

                            long start2 = System.currentTimeMillis();
                            BaseResponse deleteWCBaseResponse = new Gson().fromJson(responseString, BaseResponse.class);
                            long end2 = System.currentTimeMillis();
                            Log.i("info", "time = " + (end2 - start2));
                            if(deleteWCBaseResponse != null){
                                DialogUtil.showCustomToast(WCSettingInfoActivity.this, deleteWCBaseResponse.message, Gravity.CENTER);

                                // Delivers the result the same way as a successful quit.
                                if(TextUtils.equals(deleteWCBaseResponse.code, "1000")){
                                    Intent intent = new Intent();
                                    intent.putExtra("refresh", true);
                                    intent.putExtra("wcId", mWcId);
                                    if(WC_INTENT_ACTION){
                                        intent.putExtra("WC_INTENT_REQUEST_CODE", fromRequestCode);
                                        intent.setAction(Constants.getWcIntentAction(WCSettingInfoActivity.this));
                                        sendBroadcast(intent);
                                    }else {
                                        setResult(Activity.RESULT_OK, intent);
                                    }

                                    finish();
                                }
                            }
                            break;

                        case "AddWCMembersRequest":
                            BaseResponse baseResponse = new Gson().fromJson(responseString, BaseResponse.class);
                            if(baseResponse != null){
                                DialogUtil.showCustomToast(WCSettingInfoActivity.this, baseResponse.message, Gravity.CENTER);
                                if(TextUtils.equals(baseResponse.code, "1000")){

                                    try {
                                        // The beans sent by onAddMemberRequest come back here and
                                        // are appended to the local list without refetching; a
                                        // failed cast or a missing argument is swallowed, and the
                                        // list stays as it was.
                                        List<WCMemberBean> addMembers = (List<WCMemberBean>) object[0];
                                        dataList.addAll(addMembers);
                                    } catch (Exception e) {
                                    }

                                    mAdapter.notifyDataSetChanged();
                                    // Turns delete mode off if it was on when members were added.
                                    if(mAdapter.getIsShowDelete()){
                                        mAdapter.isShowDelete(mAdapter.getIsShowDelete() ? false : true);
                                    }
                                    mAddedMemberTv.setText(getResources().getString(R.string.wc_more_list_added_member) + "（" + dataList.size() + "人）");

                                }
                            }
                            break;

                        case "DeleteWCMembersRequest":
                            long start5 = System.currentTimeMillis();
                            BaseResponse deleteWCMemberBaseResponse = new Gson().fromJson(responseString, BaseResponse.class);
                            long end5 = System.currentTimeMillis();
                            Log.i("info", "time = " + (end5 - start5));
                            if(deleteWCMemberBaseResponse != null){
                                DialogUtil.showCustomToast(WCSettingInfoActivity.this, deleteWCMemberBaseResponse.message, Gravity.CENTER);

                                // object[0] is the position passed by onDeleteMember; without it,
                                // the list is not touched even when the call succeeds.
                                if(TextUtils.equals(deleteWCMemberBaseResponse.code, "1000") && object != null && object.length > 0){
                                    int position = (Integer) object[0];
                                    // Removes by index, so the entry at this position must still
                                    // be the member whose deletion was sent.
                                    dataList.remove(position);
                                    mAdapter.notifyDataSetChanged();
                                    mAddedMemberTv.setText(getResources().getString(R.string.wc_more_list_added_member) + "（" + dataList.size() + "人）");
                                }
                            }
                            break;

                            default:
                                break;
                    }


                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void fail(int errorCode, String errorMsg, Object... object) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtil.getInstance().cancelProgressDialog();
            }
        });
    }

    @Override
    public void operate(int from, Object... object) {
        onDeleteMember(from);
    }


    /**
     * Sends removal of the member at position by user id, attaching the position so success can
     * remove the same index. Example: deleting position 2 sends that member's userId, and the
     * reply later calls dataList.remove(2).
     */
    private void onDeleteMember(int position){
        if(!NetWorkUtil.isNetworkConnected(this)){
            DialogUtil.showCustomToast(this, this.getResources().getString(R.string.wc_please_check_network), Gravity.CENTER);
            return;
        }

        WCMemberBean bean = dataList.get(position);
        DialogUtil.getInstance().showProgressDialog(this);
        NetWork.getInstance().sendRequest(new DeleteWCMembersRequest(mWcId, bean.userId), this, Integer.valueOf(position));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity's observer registrations for each request class it sent and for
        // its own class.
        NetWorkObserver.getInstance().removeObserver(this, DeleteWCMembersRequest.class);
        NetWorkObserver.getInstance().removeObserver(this, AddWCMembersRequest.class);
        NetWorkObserver.getInstance().removeObserver(this, GetWCMemberRequest.class);
        NetWorkObserver.getInstance().removeObserver(this, QuitWCRequest.class);
        NetWorkObserver.getInstance().removeObserver(this, DeleteWCRequest.class);
        NetWorkObserver.getInstance().removeObserver(this, WCSettingInfoActivity.class);

        // Drops view, adapter and list references once the activity is destroyed.
        mBackTv = null;
        mTitleTv = null;
        mAddedMemberTv = null;
        customGridView = null;
        mWCNameLayout = null;
        mWcModifyNameTv = null;
        mDeleteWCBtn = null;
        mQuitWCBtn = null;

        mAdapter = null;
        dataList = null;
        selectList = null;
    }

    /**
     * Default grid item size, replaced in initData by a fifth of the screen width.
     */
    private int mItemSize = 180;
}
