/*
 * Shows the members of one working circle, fetched from the server, as a pinyin-sorted list with a
 * letter index and a live name filter, and collects tapped members into a horizontal strip of
 * selected people. onCreate wires the views, reads the circle id and the single-choice flag from
 * the intent, and sends the member request. success parses the reply on the UI thread and passes
 * the members to initSortData, which drops the current user, assigns sort keys, sorts them into
 * mAllDatas and then calls onSearch. onSearch rebuilds mDatas, the index entries and the adapter
 * each time the search text changes. addPerson and removePerson keep the id set and selectedList
 * in step, and the confirm button returns a non-empty selectedList as the activity result.
 */
package com.velnevik.icolleague2.icworkingcircle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.velnevik.bean.IndexItem;
import com.velnevik.icolleague2.base.BaseActivity;
import com.velnevik.icolleague2.icworkingcircle.R;
import com.velnevik.icolleague2.icworkingcircle.adapter.ChoseeMemberAdapter;
import com.velnevik.icolleague2.icworkingcircle.adapter.WCMemberChoiceAdapter;
import com.velnevik.icolleague2.icworkingcircleservice.bean.SortByPinyin;
import com.velnevik.icolleague2.icworkingcircleservice.bean.WCMemberBean;
import com.velnevik.icolleague2.icworkingcircleservice.request.GetWCMemberRequest;
import com.velnevik.icolleague2.icworkingcircleservice.response.WCInfoMemberResponse;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.DataUtil;
import com.velnevik.icolleague2.utils.DialogUtil;
import com.velnevik.icolleague2.utils.DisplayUtil;
import com.velnevik.icolleague2.utils.NetWorkUtil;
import com.velnevik.icolleague2.utils.cmp.mycontacts.ContactVo;
import com.velnevik.icolleague2.utils.net.NetWork;
import com.velnevik.icolleague2.utils.net.NetWorkCallback;
import com.velnevik.icolleague2.utils.net.NetWorkObserver;
import com.velnevik.icolleague2.view.IndexListView;
import com.velnevik.icolleague2.view.MyHorizontalListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import okhttp3.Response;

/**
 * 朋友圈选择人员
 */
public class WCMemberChoiceActivity extends BaseActivity implements NetWorkCallback {

    private IndexListView indexListView;// 右侧导航
    private TextView indexTv;// 悬浮索引布局
    private TextView indexDialogTv;// 中间提示导航索引布局
    private TextView mBackTv;//头部返回控件
    private TextView mTitleTv;//头部标题控件
    private TextView headerBarTvMore;
    private WCMemberChoiceAdapter memberChoiceAdapter;
    private ListView contactListview;
    /**
     * Filtered subset of mAllDatas that the list adapter, the row-click handler and the scroll
     * index all read by position; onSearch rebuilds it on each call.
     */
    private List<WCMemberBean> mDatas = new ArrayList<>();  //数据
    private List<WCMemberBean> mAllDatas = new ArrayList<>(); //存放所有数据
    private TextView hint;
    private EditText searchEt;
    private MyHorizontalListView hlvSelected;//选择的成员
    private ChoseeMemberAdapter memberAdapter;
    /**
     * Running pixel total: each add contributes its width and each remove subtracts the removed
     * item's measured width. hlvSelected is scrolled to this value.
     */
    private int totalWidth;
    /**
     * Position whose sort key the floating index last showed. -1 means none, so the next scroll
     * away from the top repaints it.
     */
    private int currentScrollIndex = -1;
    /**
     * One IndexItem per run of equal sort keys in mDatas, holding the run's first position and its
     * key, and handed to the side index.
     */
    private List<IndexItem> indexItemList;
    /**
     * Selected contacts in the order they were added. The strip adapter is bound to this list, and
     * it is returned under NAME_LIST.
     */
    private ArrayList<ContactVo> selectedList = new ArrayList<ContactVo>();
    /**
     * Kept in step with selectedList by addPerson and removePerson, so the same id cannot be
     * selected twice.
     */
    private HashSet<String> selected = new HashSet<>(); //key员工id

    private int mWcId;//当前朋友圈id
    /**
     * Read from the isSingleChoice extra and false by default. When true, addPerson refuses any
     * add once one person is selected.
     */
    private boolean isSingleChoice;
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wc_member_choice);
        // initView must run first because initData and initListener use the views it looks up.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mBackTv = (TextView) findViewById(R.id.header_bar_tv_back);
        mTitleTv = (TextView) findViewById(R.id.header_bar_tv_title);
        headerBarTvMore = (TextView) findViewById(R.id.header_bar_tv_more);
        hlvSelected = (MyHorizontalListView) findViewById(R.id.hlv_selected);
        hint = (TextView) findViewById(R.id.contact_hint);
        contactListview = (ListView) findViewById(R.id.listview);
        indexTv = (TextView) findViewById(R.id.contact_index);
        indexDialogTv = (TextView) findViewById(R.id.index_dialog);
        indexListView = (IndexListView) findViewById(R.id.index_listview);
        indexListView.setSourceListView(contactListview);
        indexListView.setmTextDialog(indexDialogTv);
        searchEt = (EditText) findViewById(R.id.search_et);
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke refilters the list with the trimmed text of the edit box.
                onSearch(searchEt.getText().toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        hlvSelected.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                view.measure(0, 0);//宽高在屏幕上显示的时候才能取到值，这里必须用测量或者写死，不然dx值就一直是第一次点击的item的宽度
                int dx = view.getMeasuredWidth();
                // Position in the strip maps to selectedList because the strip adapter is fed that
                // same list.
                removePerson(selectedList.get(position), dx);
            }
        });
        contactListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Builds a new ContactVo from the tapped row of the filtered mDatas and stores
                // userId as a string, so it can be compared with the string ids held in selected.
                ContactVo contactVo = new ContactVo();
                contactVo.setContactName(mDatas.get(position).memberName);
                contactVo.setContactId(mDatas.get(position).userId + "");
                // Each add advances the strip scroll by a fixed 84 dp, converted to pixels.
                addPerson(contactVo, DisplayUtil.dip2px(WCMemberChoiceActivity.this, 84));
            }
        });
    }

    private void initData() {

        mBackTv.setVisibility(View.VISIBLE);
        mBackTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //标签
        mTitleTv.setText(R.string.wc_member_choice_title);
        // Defaults to 0 when the caller passes no wcId.
        mWcId = getIntent().getIntExtra("wcId",0);
        isSingleChoice = getIntent().getBooleanExtra("isSingleChoice",false);
        memberAdapter = new ChoseeMemberAdapter(this);
        hlvSelected.setAdapter(memberAdapter);
        headerBarTvMore.setVisibility(View.VISIBLE);
        headerBarTvMore.setText("确定");
        headerBarTvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSureData();
            }
        });
        // Without a connection only a toast is shown and no request is sent, so the list is never
        // filled.
        if (!NetWorkUtil.isNetworkConnected(this)) {
            DialogUtil.showCustomToast(this, getResources().getString(R.string.wc_please_check_network), Gravity.CENTER);
        } else {
            // The progress dialog is dismissed in both success and fail.
            DialogUtil.getInstance().showProgressDialog(this);
            //请求朋友圈成员数据
            GetWCMemberRequest getWCMemberRequest = new GetWCMemberRequest(mWcId);
            // The activity is the callback, so the reply arrives in success or fail below.
            NetWork.getInstance().sendRequest(getWCMemberRequest, this);
        }
    }

    private void onSureData() {
        if(selectedList == null && selectedList.size() == 0){
            Toast.makeText(this,"请选择人员",Toast.LENGTH_SHORT).show();
            return;
        }
        // Only a non-empty selection is returned. The ArrayList travels in the intent as a
        // Serializable extra.
        if (selectedList != null && selectedList.size() > 0) {

            Intent intent = new Intent();
            intent.putExtra("NAME_LIST", selectedList);
            setResult(RESULT_OK, intent);
            this.finish();
            // Zero animation resources make the closing transition instant.
            overridePendingTransition(0, 0);
        }else{
            Toast.makeText(this,"请选择人员",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void success(final String response, final Response response1, Object... tag) {
        // All handling is posted to the UI thread because it dismisses the dialog and updates
        // views.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtil.getInstance().cancelProgressDialog();
                if (!TextUtils.isEmpty(response) && response1 != null && response1.request() != null) {
                    try {
                        // The request's tag string selects the handler. Only the member request is
                        // handled; any other tag is ignored.
                        String compareTag = response1.request().tag().toString();
                        final Gson gson = new Gson();
                        switch (compareTag) {
                            case "GetWCMemberRequest": { //获取朋友圈成员接口
                                WCInfoMemberResponse memberResponse = gson.fromJson(response, WCInfoMemberResponse.class);
                                if(memberResponse!=null){
                                    //请求成功
                                    if (TextUtils.equals(memberResponse.code, "1000")) {
                                        if(memberResponse.data!=null){
                                            initSortData(memberResponse.data);
                                        }
                                    } else {
                                        Toast.makeText(WCMemberChoiceActivity.this,memberResponse.message,Toast.LENGTH_SHORT).show();
                                    }
                                }
                                break;
                            }
                            default:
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
    public void fail(int state, String errorMsg, Object... tag) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A failure only dismisses the dialog. No message is shown and the list is left
                // unchanged.
                DialogUtil.getInstance().cancelProgressDialog();
            }
        });
    }

    /**
     * 初始化事件监听器
     */
    private void initListener() {
        contactListview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            /**
             * 滚动时更新悬浮索引
             */
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // At the top of the list the floating index is hidden and the cached position is
                // reset, so the index reappears on the next scroll down.
                if (view.getFirstVisiblePosition() == 0) {
                    currentScrollIndex = -1;
                    indexTv.setVisibility(View.GONE);
                    return;
                }
                // Skips the repaint while the first visible row is unchanged.
                if (firstVisibleItem < -1 || firstVisibleItem == currentScrollIndex)
                    return;
                if (mDatas != null && mDatas.size() >= 1 && firstVisibleItem >= 0) {
                    // 判断firstVisibleItem / visibleItemCount的值，设置indextv的内容
                    indexTv.setText(mDatas.get(firstVisibleItem).sortKey);
                    currentScrollIndex = firstVisibleItem;
                    indexTv.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 数据处理及排序
     *
     * @param data
     */
    private void initSortData(List<WCMemberBean> data) {
        // mAllDatas is set to null only in onDestroy.
        if (mAllDatas == null) {
            mAllDatas = new ArrayList<>();
        }
        mAllDatas.clear();
        for (WCMemberBean allDatum : data) {
            // Drops the logged-in user by comparing userId, as a string, with the cached user id.
            if (TextUtils.equals(allDatum.userId + "", CacheUtil.getInstance().getUserId())) {
                continue;
            }
            // Members without a name are filed under #. Named members get an uppercase full pinyin
            // and an uppercase head-character sort key.
            if (TextUtils.isEmpty(allDatum.memberName)) {
                allDatum.sortKey = "#";
            } else {
                allDatum.pinyin = DataUtil.stringToPinYin(allDatum.memberName, "", "UPPERCASE");
                allDatum.sortKey = DataUtil.getPinYinHeadChar(allDatum.memberName).toUpperCase();
            }
            mAllDatas.add(allDatum);
        }
        if (mAllDatas.size() > 0) {
            Collections.sort(mAllDatas, new SortByPinyin()); //排序
        }
        // An empty query shows every member and builds the index.
        onSearch("");
    }


    /**
     * 实时搜索监听事件
     */
    private void onSearch(String searchPhone) {
        // Keeps members whose uppercased memberName contains the uppercased query, so "li" matches
        // "Li Na". A member whose name is null throws inside the try and is skipped.
        mDatas.clear();
        if (mAllDatas != null && mAllDatas.size() > 0) {
            if (TextUtils.isEmpty(searchPhone)) {
                mDatas.addAll(mAllDatas);
            } else {
                searchPhone = searchPhone.toUpperCase();
                for (int i = 0; i < mAllDatas.size(); i++) {
                    try {
                        if (mAllDatas.get(i).memberName.toUpperCase().contains(searchPhone)) {
                            mDatas.add(mAllDatas.get(i));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // mDatas is a subset of the sorted list, so equal keys sit next to each other. One pass
        // marks the first row of each run with showIndex and records an IndexItem. For example,
        // keys A, A, B give (0, A) and (2, B).
        String last = "";
        indexItemList = new ArrayList<>();
        for (int i = 0; i < mDatas.size(); i++) {
            String pinYin = mDatas.get(i).sortKey.toUpperCase(Locale.getDefault());
            if (!pinYin.equalsIgnoreCase(last)) {
                mDatas.get(i).showIndex = true;
                last = pinYin;
                indexItemList.add(new IndexItem(i, last));
            } else {
                mDatas.get(i).showIndex = false;
            }
        }


        // The hint shows when nothing matches or nothing has loaded.
        if (mDatas.size() > 0) {
            hint.setVisibility(View.GONE);
        } else {
            hint.setVisibility(View.VISIBLE);
        }

        // A new adapter is created on every search and set on the list together with the new index
        // items.
        memberChoiceAdapter = new WCMemberChoiceAdapter(WCMemberChoiceActivity.this, mDatas);
        indexListView.setIndexItemList(indexItemList);

        contactListview.setAdapter(memberChoiceAdapter);
    }

    public boolean addPerson(ContactVo contactVo, int dx) {
        // In single-choice mode any existing selection blocks the add, even for the same person,
        // and false is returned.
        if(isSingleChoice && (selectedList!=null && selectedList.size()>=1)){
            Toast.makeText(WCMemberChoiceActivity.this, "最多只能选择1个人", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Returns true only when the id was new. A duplicate leaves both lists unchanged and shows
        // a toast.
        boolean updated = selected.add(contactVo.getContactId());
        if (updated) {
            selectedList.add(contactVo);
            memberAdapter.setData(selectedList);

            // For example, if each add contributes 168 px, three adds give 504 and the strip
            // scrolls to 504.
            totalWidth += dx;
            if (totalWidth > 0) {
                hlvSelected.scrollTo(totalWidth);
            }

        } else {
            Toast.makeText(WCMemberChoiceActivity.this, "已添加", Toast.LENGTH_SHORT).show();
        }

        return updated;
    }

    private void removePerson(ContactVo contactVo, int dx) {
        // The object passed in comes from selectedList itself, so list removal finds that same
        // instance.
        boolean updated = selected.remove(contactVo.getContactId());
        if (updated) {
            selectedList.remove(contactVo);
            memberAdapter.setData(selectedList);
            
            // The strip only scrolls while the total stays positive. Removing the last person
            // leaves the scroll position where it was.
            totalWidth -= dx;
            if (totalWidth > 0) {
                hlvSelected.scrollTo(totalWidth);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from NetWorkObserver, then drops view, adapter and data references.
        NetWorkObserver.getInstance().removeObserver(this, GetWCMemberRequest.class);
        NetWorkObserver.getInstance().removeObserver(this,WCCreateWCActivity.class);
        hlvSelected = null;
        indexListView = null;
        contactListview = null;
        mAllDatas = null;
        indexItemList = null;
        mBackTv = null;
        mTitleTv = null;
        headerBarTvMore = null;
        searchEt = null;
        indexDialogTv = null;
        memberChoiceAdapter = null;
        mDatas = null;
        indexTv = null;
        hint = null;
        selected = null;
        memberAdapter = null;
        selectedList = null;
    }
}
