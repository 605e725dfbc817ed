/*
 * Shows a server-provided, paged list of topics that is filtered locally as the user types, and
 * lets the user pick a listed topic or add the typed one. When msgId is -1 the chosen TopicBean is
 * simply returned; otherwise topics not yet on that message are first sent with
 * CreateTopicRequest, and the message's updated topic list is returned. Results go back either
 * through setResult or as a broadcast, depending on the WC_INTENT_ACTION extra. Server replies
 * arrive in success and fail, are moved onto the UI thread, and are told apart by the request tag.
 * mCurrentPage is shared between refresh, load-more and the success handler, which advances it
 * after each page.
 */
package com.velnevik.icolleague2.icworkingcircle.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velnevik.icolleague2.base.BaseActivity;
import com.velnevik.icolleague2.icworkingcircle.R;
import com.velnevik.icolleague2.icworkingcircle.adapter.WCTopicAdapter;
import com.velnevik.icolleague2.icworkingcircleservice.bean.TopicBean;
import com.velnevik.icolleague2.icworkingcircleservice.request.CreateTopicRequest;
import com.velnevik.icolleague2.icworkingcircleservice.request.GetWCTopicsRequest;
import com.velnevik.icolleague2.icworkingcircleservice.response.WCAddTopicResponse;
import com.velnevik.icolleague2.icworkingcircleservice.response.WCTopicResonse;
import com.velnevik.icolleague2.utils.Constants;
import com.velnevik.icolleague2.utils.DialogUtil;
import com.velnevik.icolleague2.utils.NetWorkUtil;
import com.velnevik.icolleague2.utils.SoftInputUtil;
import com.velnevik.icolleague2.utils.net.NetWork;
import com.velnevik.icolleague2.utils.net.NetWorkCallback;
import com.velnevik.icolleague2.utils.net.NetWorkObserver;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

public class WCCreateTopicActivity extends BaseActivity implements NetWorkCallback {

    private TextView mBackTv,mTitleTv;//页面头
    private EditText mTopicEdit; //搜索输入框
    private Button mTopicAddbtn;//添加话题按钮
    private String topicStr;
    private PullToRefreshListView mTopicsLv;//分页列表
    /**
     * -1 means plain selection mode; any other value means topics are attached to this message on
     * the server.
     */
    private long msgId;//动态的id
    private List<TopicBean> dataList=new ArrayList<>();//列表数据数组
    /**
     * In message mode it is replaced by the "topicList" extra, grows as new topics are added, and
     * is returned whole.
     */
    private ArrayList<TopicBean> mMsgAddedTopic;// 动态已添加的话题列表
    private WCTopicAdapter mAdapter;
    /**
     * Each request asks for 20 topics per page.
     */
    private int mPageSize=20;
    /**
     * Page number of the next request: set back to 1 on refresh and incremented after each
     * successful page response.
     */
    private int mCurrentPage=1;
    /**
     * Echoed back in the broadcast so the receiver can match the reply to its request.
     */
    private int fromRequestCode;//来源请求码
    private boolean WC_INTENT_ACTION;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wc_create_topic);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mBackTv= (TextView) findViewById(R.id.header_bar_tv_back);
        mTitleTv= (TextView) findViewById(R.id.header_bar_tv_title);
        mTopicEdit= (EditText) findViewById(R.id.search_et);
        mTopicAddbtn= (Button) findViewById(R.id.wc_topic_add_btn);
        // The adapter is built over this list instance; later filtering may hand it a separate
        // match list instead.
        dataList=new ArrayList<>();
        mMsgAddedTopic=new ArrayList<>();
        mTopicsLv= (PullToRefreshListView) findViewById(R.id.wc_create_topic_lv);
        mAdapter=new WCTopicAdapter(this,dataList);
        mTopicsLv.setAdapter(mAdapter);
    }

    private void initData() {
        WC_INTENT_ACTION=getIntent().getBooleanExtra("WC_INTENT_ACTION",false);
        fromRequestCode=getIntent().getIntExtra("WC_INTENT_REQUEST_CODE",-1);
        msgId=getIntent().getLongExtra("msgId", -1);
        if(msgId!=-1){
            mMsgAddedTopic= (ArrayList<TopicBean>) getIntent().getSerializableExtra("topicList");
        }
        mBackTv.setVisibility(View.VISIBLE);
        mBackTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleTv.setText(R.string.wc_create_topic_title);
        // 如果没有网络，提示
        if(!NetWorkUtil.isNetworkConnected(this)){
            DialogUtil.showCustomToast(this, getResources().getString(R.string.wc_please_check_network), Gravity.CENTER);
            return;
        }
        // 设置分页属性及行为
        mTopicsLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                refreshData();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                getTopicData();
            }
        });
        //设置透明选择器及无分割线
        mTopicsLv.getRefreshableView().setSelector(new ColorDrawable(0x00000000));
        mTopicsLv.getRefreshableView().setDividerHeight(0);
        // BOTH enables pull-down to reload page 1 and pull-up to load the next page.
        mTopicsLv.setMode(PullToRefreshBase.Mode.BOTH);
        refreshData();
    }
    /**
     * 刷新话题列表数据，即刷新第一页数据
     */
    private void refreshData() {
        // The old items stay visible until the page 1 reply arrives, which is when the list is
        // cleared.
        mCurrentPage=1;
        getTopicData();
    }
    /**
     * 加载数据，网络请求成功后更新本地数据
     */
    private void getTopicData() {
        if(NetWorkUtil.isNetworkConnected(this)){
            // The progress dialog is closed in both success and fail.
            DialogUtil.getInstance().showProgressDialog(this);
            NetWork.getInstance().sendRequest(new GetWCTopicsRequest(mCurrentPage,mPageSize),this);
        }else{
            Toast.makeText(this,"请检查网络",Toast.LENGTH_SHORT).show();
        }
    }

    private void initListener() {
        mTopicAddbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTopicAdd();
            }
        });
        mTopicsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideSoftInput();
                // Subtracts one for the header row the pull-to-refresh list places before the
                // adapter's items.
                TopicBean bean=mAdapter.getItem(position-1);
                if(msgId==-1){
                    onSelectResult(bean);
                }else{
                    // Topics already on the message are returned without a request; others are
                    // sent to the server first.
                    if(mMsgAddedTopic.contains(bean)){
                        onSelectResult(bean);
                    }else {
                        onAddTopicToService(bean);
                    }
                }
            }
        });
        mTopicEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Refilters on every keystroke, including deletions.
                onMatchTopics(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    /**
     * 将输入的话题加入到动态或作为选择结果返回
     */
    private void onTopicAdd() {
        topicStr=mTopicEdit.getText().toString().trim();
        if(TextUtils.isEmpty(topicStr)||"".equals(topicStr)){
            DialogUtil.showCustomToast(this,"话题不能为空",Gravity.CENTER);
            return;
        }

        TopicBean bean=new TopicBean();
        bean.topicName=topicStr;
        if(msgId!=-1){ // 已加入到动态，更新动态
            boolean contains=false;
            // 判断列表中是否已经存在
            for(int i=0;i<mMsgAddedTopic.size();i++){
                if(TextUtils.equals(mMsgAddedTopic.get(i).topicName,topicStr)){
                    contains=true;
                    break;
                }
            }
            if(contains){
                Toast.makeText(WCCreateTopicActivity.this,"此话题已添加",Toast.LENGTH_SHORT).show();
                finish();
            }else{
                onAddTopicToService(bean);
            }
        }else{
            // Returns the list's own entry when it matches, so any server fields it carries come
            // back rather than a bean holding only the name.
            if(dataList.contains(bean)){
                onSelectResult(dataList.get(dataList.indexOf(bean)));
            }else{
                onSelectResult(bean);
            }
        }
    }

    /**
     * 选中返回数据
     */
    private void onSelectResult(TopicBean bean){
        Intent intent=new Intent();
        // Message mode returns the whole topic list with a refresh flag; selection mode returns
        // just the one bean.
        if(msgId!=-1){
            intent.putExtra("msgId",msgId);
            intent.putExtra("refresh",true);
            intent.putExtra("topicList",mMsgAddedTopic);
        }else{
            intent.putExtra("com.velnevik.icolleague2.REQUEST_TOPIC_ADD_RESULT",bean);
        }
        // The broadcast path skips setResult, so the caller gets its reply only through the
        // receiver for this action.
        if(WC_INTENT_ACTION){
            intent.putExtra("WC_INTENT_REQUEST_CODE",fromRequestCode);
            intent.setAction(Constants.getWcIntentAction(this));
            sendBroadcast(intent);
        }else{
            setResult(RESULT_OK,intent);
        }
        finish();
    }
    /**
     * 添加话题到动态
     */
    private void onAddTopicToService(TopicBean bean) {
        if(!NetWorkUtil.isNetworkConnected(this)){
            DialogUtil.showCustomToast(this, getResources().getString(R.string.wc_please_check_network), Gravity.CENTER);
            return;
        }
        DialogUtil.getInstance().showProgressDialog(this);
        int topicId=bean.topicId;
        // The bean is passed as an extra argument and comes back as objects[0] in success, where
        // the new id is stored on it.
        NetWork.getInstance().sendRequest(new CreateTopicRequest(bean.topicName,msgId,topicId),this,bean);
    }
    /**
     * 根据输入情况开始匹配相应的话题
     */
    private void onMatchTopics(CharSequence s) {
        // Empty input restores the full list; otherwise a case-sensitive substring match on
        // topicName is used, e.g. "an" matches "plan" but not "PLAN".
        if(TextUtils.isEmpty(s)){
            mAdapter.setDataList(dataList);
        }else{
            List<TopicBean> matchRes=new ArrayList<>();
            for(TopicBean bean:dataList){
                if(bean.topicName.contains(s)){
                    matchRes.add(bean);
                }
            }
            mAdapter.setDataList(matchRes);
        }
    }
    private void hideSoftInput(){
        SoftInputUtil.hideSoftInputMode(this, mTopicEdit);
    }
    @Override
    protected void onPause() {
        super.onPause();
        hideSoftInput();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters this activity from the network observer.
        NetWorkObserver.getInstance().removeObserver(this,WCCreateTopicActivity.class);
        mBackTv=null;
        mTitleTv=null;
        mTopicEdit=null;
        mTopicAddbtn=null;
        topicStr=null;
        mTopicsLv=null;
        mAdapter=null;
        dataList=null;
    }

    @Override
    public void success(final String responseString, final Response response, final Object... objects) {
        // Moves the handling onto the main thread, since it touches views and the adapter.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtil.getInstance().cancelProgressDialog();
                // Ends the pull animation whether or not the reply is usable.
                mTopicsLv.onRefreshComplete();
                if(!TextUtils.isEmpty(responseString)&&response!=null&&response.request()!=null){
                    try {
                        switch (response.request().tag().toString()){
                            case "GetWCTopicsRequest":
                                WCTopicResonse res=new Gson().fromJson(responseString,WCTopicResonse.class);
                                if(res!=null&&TextUtils.equals(res.code,"1000")){
                                    // Page 1 replaces the list and later pages append to it; the
                                    // page still advances when data is empty, e.g. after a refresh
                                    // loads page 1 the next pull-up asks for page 2.
                                    if(mCurrentPage==1){
                                        dataList.clear();
                                    }
                                    mCurrentPage++;
                                    if(res.data!=null&&res.data.size()>0){
                                        dataList.addAll(res.data);
                                    }
                                    mAdapter.notifyDataSetChanged();
                                    // Reapplies the current filter so new rows respect what is
                                    // already typed.
                                    onMatchTopics(mTopicEdit.getText());
                                }
                                break;
                            case "CreateTopicRequest":
                                WCAddTopicResponse topicResponse=new Gson().fromJson(responseString,WCAddTopicResponse.class);
                                if(topicResponse!=null){
                                    // 显示返回的message
                                    DialogUtil.showCustomToast(WCCreateTopicActivity.this,topicResponse.message,Gravity.CENTER);
                                    if(TextUtils.equals(topicResponse.code,"1000")){ // 成功添加
                                        if(objects!=null&&objects.length>0){
                                            TopicBean bean= (TopicBean) objects[0];
                                            bean.topicId=topicResponse.id;
                                            // 判断列表mMsgAddedTopic中是否已存在此话题，若不存在，将id为topicResponse.id的话题添加到列表
                                            boolean contains=false;
                                            // The duplicate check here compares ids, unlike the
                                            // name check in onTopicAdd.
                                            for(int i=0;i<mMsgAddedTopic.size();i++){
                                                if(mMsgAddedTopic.get(i).topicId==bean.topicId){
                                                    contains=true;
                                                    break;
                                                }
                                            }
                                            if(!contains){
                                                mMsgAddedTopic.add(bean);
                                            }
                                            onSelectResult(bean);
                                        }
                                    }
                                }
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void fail(int i, final String errorStr, final Object... objects) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // On failure only the dialog and the pull state are reset; mCurrentPage is
                // unchanged, so the same page is asked for again next time.
                DialogUtil.getInstance().cancelProgressDialog();
                mTopicsLv.onRefreshComplete();
            }
        });
    }
}
