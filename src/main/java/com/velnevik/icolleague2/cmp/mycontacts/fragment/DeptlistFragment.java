/*
 * Shows the department contact list fetched from the server, sorted by sortKey, with a side index
 * bar and a floating section label above the list. The first fetch happens when the fragment first
 * becomes current with no data loaded, and a pull-down fetches again. The success callback parses
 * the JSON on the UI thread into dataEntity. initSortData then sorts the users, marks the first
 * row of each letter group, and feeds both the adapter and the IndexListView. dataEntity is shared
 * by the scroll listener, the click handler and the sort step, and it stays null until the first
 * successful load.
 */
package com.velnevik.icolleague2.cmp.mycontacts.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velnevik.icolleague2.cmp.mycontacts.R;
import com.velnevik.icolleague2.cmp.mycontacts.activity.ChoseMemberActivity;
import com.velnevik.icolleague2.cmp.mycontacts.activity.ContactsDetailActivity;
import com.velnevik.icolleague2.cmp.mycontacts.activity.TransmitContactsActivity;
import com.velnevik.icolleague2.cmp.mycontacts.adapter.DepsAdapter;
import com.velnevik.icolleague2.cmp.mycontacts.bean.IndexItem;
import com.velnevik.icolleague2.cmp.mycontacts.service.bean.DepsContactBean;
import com.velnevik.icolleague2.cmp.mycontacts.service.request.DepsListRequst;
import com.velnevik.icolleague2.cmp.mycontacts.view.IndexListView;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.DialogUtil;
import com.velnevik.icolleague2.utils.ICHttpClient;
import com.velnevik.icolleague2.utils.cmp.mycontacts.ContactVo;
import com.velnevik.icolleague2.utils.log.LogUtil;
import com.velnevik.icolleague2.utils.net.NetWork;
import com.velnevik.icolleague2.utils.net.NetWorkCallback;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import okhttp3.Response;

/**
 * 获取部门列表的实现类
 */
public class DeptlistFragment extends BaseContactFragment implements AdapterView.OnItemClickListener {

    /** 联系人列表 **/
    private PullToRefreshListView contactListview;
    /** 索引栏 **/
    private TextView indexTv;
    private TextView indexDialogTv;

    private DepsAdapter commonAdapter;

    private DepsContactBean.DataEntity dataEntity;

    private IndexListView indexListView;

    private List<IndexItem> indexItemList;

    /**
     * The last firstVisibleItem for which the label text was set. -1 means none. It is reset while
     * the top row is visible, so the label is rewritten on the next scroll.
     */
    private int currentScrollIndex = -1;

    private TextView hint;

    Gson gson = new Gson();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with arguments, because a null bundle makes getInt throw. A
        // missing CONTACT_TYPE reads as 0.
        Bundle bundle = getArguments();
        contactType = bundle.getInt("CONTACT_TYPE");
        isChoose = bundle.getBoolean("IS_CHOOSE", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host is cached here so the adapter, the intents and the casts in the click handlers
        // can use it once the views exist.
        activity = getActivity();
        View view = inflater.inflate(R.layout.fragment_deps_contact, container, false);
        findViews(view);
        initListener();

        return view;
    }

    @Override
    public void setIsCurrentFragment(boolean isCurrentFragment){
        this.isCurrentFragment = isCurrentFragment;
        if(isCurrentFragment){
            // A fetch happens only when the fragment becomes current with nothing loaded. Later
            // switches reuse dataEntity, and only a pull-down reloads it.
            if (dataEntity == null) {
                getDepsData();
            }
        }


    }

    private void initListener(){
        contactListview.setOnItemClickListener(this);
        contactListview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Position 0 is treated as the list header, so the floating label is hidden while
                // it is visible.
                if (absListView.getFirstVisiblePosition() == 0) {
                    currentScrollIndex = -1;
                    indexTv.setVisibility(View.GONE);
                } else {
                    indexTv.setVisibility(View.VISIBLE);
                }

                // Rows are offset by one from userList. For example, firstVisibleItem 3 shows
                // userList[2].sortKey. The label is rewritten only when the first visible row
                // changes.
                if (firstVisibleItem >= -1 && firstVisibleItem != currentScrollIndex && dataEntity != null && dataEntity.userList.size() >= 1) {
                    if(firstVisibleItem >= 1 && firstVisibleItem - 1 < dataEntity.userList.size()) {
                        indexTv.setText(dataEntity.userList.get(firstVisibleItem - 1).sortKey);
                        currentScrollIndex = firstVisibleItem;
                    }
                }
            }
        });

    }

    private void findViews(View view) {
        if (view != null) {
            hint = view.findViewById(R.id.contact_hint);
            contactListview = (PullToRefreshListView) view.findViewById(R.id.contact_listview);
            indexTv = (TextView) view.findViewById(R.id.contact_index);
            indexDialogTv = (TextView) view.findViewById(R.id.index_dialog);


            indexListView = view.findViewById(R.id.index_listview);
            // The index bar drives the inner ListView directly and shows the touched letter in
            // indexDialogTv.
            indexListView.setSourceListView(contactListview.getRefreshableView());
            indexListView.setmTextDialog(indexDialogTv);

            // A transparent selector and a zero divider height remove the default press highlight
            // and separators.
            contactListview.getRefreshableView().setSelector(new ColorDrawable(0));
            contactListview.getRefreshableView().setDividerHeight(0);
            // Only pulling from the top is enabled, so onPullUpToRefresh has no effect.
            contactListview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            contactListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

                @Override
                public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                    getDepsData();
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                }
            });

        }

    }

    private void getDepsData() {
        // Any pending request for the department list URL is cancelled before a new one is sent,
        // so repeated pulls do not stack requests.
        ICHttpClient.getInstance().cancelRequestByUrl(ConfigUtil.getInst().getDepsListUrl());
        NetWork.getInstance().sendRequest(new DepsListRequst(), new NetWorkCallback() {
            @Override
            public void success(final String responseString, Response response, Object... outParams) {
                // The callback can arrive after the fragment is detached. With no activity there
                // is no UI thread to post to, so the response is dropped.
                if (getActivity() == null){
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // contactListview is nulled in onDestroy, and this check stops a late
                        // response from touching a torn-down view.
                        if (contactListview == null) {
                            return;
                        }
                        // The refresh indicator is ended before parsing, so it stops even for an
                        // empty or malformed body.
                        contactListview.onRefreshComplete();
                        if (TextUtils.isEmpty(responseString)){
                            return;
                        }
                        try {
                            DepsContactBean depsContactBean = new Gson().fromJson(responseString, DepsContactBean.class);
                            // When success is false, or parsing throws, the previous dataEntity
                            // and the list on screen stay unchanged.
                            if (depsContactBean.success) {
                                dataEntity = depsContactBean.data;
                                // 初始化数据
                                initSortData();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }



                    }
                });


            }

            @Override
            public void fail(int errorCode, String msg, Object... outParams) {
                if (getActivity() == null){
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (contactListview != null) {
                            contactListview.onRefreshComplete();
                        }
                        // The failure path also dismisses the progress dialog held by DialogUtil.
                        DialogUtil.getInstance().cancelProgressDialog();

                    }
                });
            }
        });
    }

    /**
     * Sorting reorders userList in place. Null keys sort as empty and come first, and are then
     * relabelled "#". For example, keys null, "A", "a", "B" give index items (0,"#"), (1,"A"),
     * (3,"B"), because grouping ignores case. IndexItem positions are userList indices.
     */
    private void initSortData() {
        int count = dataEntity.userList.size();
        indexItemList = new ArrayList<IndexItem>();
        if (dataEntity.userList.size() > 0) {
            Collections.sort(dataEntity.userList, new DeptlistFragment.sortByAlpha());
            hint.setVisibility(View.GONE);
        } else {
            hint.setVisibility(View.VISIBLE);
        }
        // The empty start value makes row 0 always open a group, because no key is empty after the
        // "#" replacement.
        String lastFirstWordUpper = "";

        for (int i = 0; i < count; i++) {
            if (TextUtils.isEmpty(dataEntity.userList.get(i).sortKey)) {
                dataEntity.userList.get(i).sortKey = "#";
            }

            String firstWordUpper = dataEntity.userList.get(i).sortKey
                    .toUpperCase(Locale.getDefault());
            if (!firstWordUpper.equalsIgnoreCase(lastFirstWordUpper)) {
                dataEntity.userList.get(i).showIndex = true;
                indexItemList.add(new IndexItem(i, firstWordUpper));
                lastFirstWordUpper = firstWordUpper;
            }

        }

        // A new adapter is built on every load instead of refreshing the old one.
        commonAdapter = new DepsAdapter(activity);
        commonAdapter.setData(dataEntity.userList);

        indexListView.setIndexItemList(indexItemList);

        contactListview.setAdapter(commonAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Subtracting one removes the header offset. A header tap gives -1, and the range check
        // drops it.
        position = position - 1;
        if (position >= 0 && position < dataEntity.userList.size() && dataEntity.userList.size() > 0) {
            LogUtil.showLargeLog("1");
            DepsContactBean.DataEntity.UserListEntity bean = dataEntity.userList.get(position);
            // In choose mode inside ChoseMemberActivity, addPerson consumes the tap and nothing
            // else runs.
            if(addPerson(view, bean.userId, bean.userName, bean.email, bean.userCode)){
                return;
            }
            // Outside choose mode the tap opens the detail screen by userId. Otherwise the host
            // must be a TransmitContactsActivity, as the cast requires.
            if (isChoose == false) {
                Intent intent = new Intent(activity,
                        ContactsDetailActivity.class);
                intent.putExtra("userid", bean.userId);
                activity.startActivity(intent);
            } else {
                ((TransmitContactsActivity) activity).addItem(
                        bean.userId,
                        bean.userName,
                        ContactType.COMMON_USE.getVal());
            }
        }
    }

    private boolean addPerson(View view, String contactId, String contactName, String email, String userCode) {
        LogUtil.showLargeLog("userCode=" + userCode);
        if (isChoose && activity instanceof ChoseMemberActivity) {
            // measure(0, 0) passes UNSPECIFIED specs, so the measured width is the row's natural
            // width. ChoseMemberActivity receives that width along with the contact.
            view.measure(0, 0);
            int textViewWidth = view.getMeasuredWidth();


            ContactVo contact = new ContactVo();

            contact.setContactId(contactId);
            contact.setContactName(contactName);
            contact.setContactCode(userCode);
            contact.setEmail(email);
            ((ChoseMemberActivity) activity).addPerson(contact, textViewWidth);
            return true;
        }
        return false;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Views and data are dropped here, and the network callbacks check contactListview before
        // use. With dataEntity null, a later setIsCurrentFragment(true) fetches again.
        contactListview = null;
        indexTv = null;
        indexDialogTv = null;
        activity = null;
        commonAdapter = null;
        dataEntity = null;
        indexListView = null;
        indexItemList = null;
    }

    /**
     * This orders users by sortKey with an English Collator. A null key sorts as an empty key. If a
     * pair still cannot be compared, the result is -1. result is a field, so one instance must not
     * be used from two threads at once.
     */
    private class sortByAlpha implements
            Comparator<DepsContactBean.DataEntity.UserListEntity> {
        private Comparator<Object> cpt = Collator.getInstance(Locale.ENGLISH);
        int result;

        @Override
        public int compare(DepsContactBean.DataEntity.UserListEntity o1, DepsContactBean.DataEntity.UserListEntity o2) {
            try {
                result = cpt.compare(o1.sortKey == null ? "" : o1.sortKey,
                        o2.sortKey == null ? "" : o2.sortKey);
            } catch (Exception e) {
                e.printStackTrace();
                result = -1;
            }
            return result;
        }
    }

}
