/*
 * Shows the user's common contacts. On resume (when this is the COMMON_USE page) and on pull-down,
 * it requests the list for the cached user id, parses the JSON with Gson on the UI thread, sorts
 * it by sortKey and builds one index entry per first letter for the side IndexListView. While the
 * list scrolls, a floating label shows the key of the first visible row. A tap adds the person to
 * the ChoseMemberActivity selection or to TransmitContactsActivity in choose mode, and otherwise
 * opens ContactsDetailActivity. The refresh header takes list position 0, so list positions are
 * one ahead of indexes in commContactdata.
 */
package com.velnevik.icolleague2.cmp.mycontacts.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velnevik.icolleague2.cmp.mycontacts.R;
import com.velnevik.icolleague2.cmp.mycontacts.activity.ChoseMemberActivity;
import com.velnevik.icolleague2.cmp.mycontacts.activity.ContactsDetailActivity;
import com.velnevik.icolleague2.cmp.mycontacts.activity.TransmitContactsActivity;
import com.velnevik.icolleague2.cmp.mycontacts.adapter.CommonAdapter;
import com.velnevik.icolleague2.cmp.mycontacts.bean.IndexItem;
import com.velnevik.icolleague2.cmp.mycontacts.service.bean.CommonContactBean;
import com.velnevik.icolleague2.cmp.mycontacts.service.request.TopContactRequst;
import com.velnevik.icolleague2.cmp.mycontacts.view.IndexListView;
import com.velnevik.icolleague2.utils.CacheUtil;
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
 * 常用联系人
 */
@SuppressWarnings("ConstantConditions")
public class CommContactFragment extends BaseContactFragment implements AdapterView.OnItemClickListener {
    /**
     * Shadows the base Context field; it is assigned in onCreateView, whereas the base field is
     * set in onCreate.
     */
    private Context activity;
    private PullToRefreshListView contactListview;
    private CommonAdapter commonAdapter;
    /**
     * The server list in display order once initSortData has sorted it; it is null until the first
     * successful response.
     */
    private List<CommonContactBean.CommonContactEntity> commContactdata;
    private IndexListView indexListView;
    /**
     * One entry per distinct uppercase sortKey, holding the data index of that key's first row.
     */
    private List<IndexItem> indexItemList;
    private TextView indexTv, indexDialogTv, hint;
    /**
     * The last firstVisibleItem whose key was shown, or -1 at the top; it is used to skip repeated
     * label updates.
     */
    private int currentScrollIndex = -1; // 当前滚动的索引

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments to be set, because getArguments() is used here without a null check.
        contactType = getArguments().getInt("CONTACT_TYPE");
        //该参数为是否为选择人员进入
        isChoose = getArguments().getBoolean("IS_CHOOSE", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        View contactFragemnt = inflater.inflate(R.layout.fragment_comm_contact, container, false);
        findViews(contactFragemnt);
        initListener();
        return contactFragemnt;
    }

    private void initListener() {
        contactListview.setOnItemClickListener(this);
        contactListview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // At the top the label is hidden and the index is reset, so the next scroll down
                // sets the label again.
                if (view.getFirstVisiblePosition() == 0) {
                    currentScrollIndex = -1;
                    indexTv.setVisibility(View.GONE);
                    return;
                }
                // Nothing changes while the same first row stays visible.
                if (firstVisibleItem < -1 || firstVisibleItem == currentScrollIndex) {
                    return;
                }
                // Example: when firstVisibleItem is 3, the label shows the sortKey of
                // commContactdata[2]. The check also allows firstVisibleItem equal to size, which
                // maps to the last entry.
                if (commContactdata != null && commContactdata.size() >= firstVisibleItem && firstVisibleItem > 0) {
                    // firstVisibleItem minus the header row is used as an index into the data list.
                    indexTv.setText(commContactdata.get(firstVisibleItem - 1).sortKey);
                    currentScrollIndex = firstVisibleItem;
                    indexTv.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void findViews(View contactFragemnt) {
        hint = (TextView) contactFragemnt.findViewById(R.id.contact_hint);
        contactListview = (PullToRefreshListView) contactFragemnt.findViewById(R.id.contact_listview);
        indexTv = (TextView) contactFragemnt.findViewById(R.id.contact_index);
        indexDialogTv = (TextView) contactFragemnt.findViewById(R.id.index_dialog);
        indexListView = (IndexListView) contactFragemnt.findViewById(R.id.index_listview);
        // Binds the side index to the inner ListView and gives it the TextView used as its letter
        // dialog.
        indexListView.setSourceListView(contactListview.getRefreshableView());
        indexListView.setmTextDialog(indexDialogTv);

        contactListview.getRefreshableView().setSelector(new ColorDrawable(0)); // 设置默认选择不高亮
        contactListview.getRefreshableView().setDividerHeight(0);
        contactListview.setMode(PullToRefreshBase.Mode.PULL_FROM_START); // 设置下拉刷新
        contactListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) { // 下拉刷新
                getCommonPersonData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
    }

    private void getCommonPersonData() {
        // The cached user id is the only input to the request.
        String uid = CacheUtil.getInstance().getUserId();
        LogUtil.showLargeLog("uid=" + uid);

        // Cancels any request still running for the common-list URL before a new one is sent.
        ICHttpClient.getInstance().cancelRequestByUrl(ConfigUtil.getInst().getCommonListByShUrl());
        NetWork.getInstance().sendRequest(new TopContactRequst(uid), new NetWorkCallback() {

            @Override
            public void success(final String responseString, Response response, Object... args) {
                // The callback can arrive after the fragment is detached; getActivity() then
                // returns null and the response is dropped.
                if (getActivity() == null) {
                    return;
                }
                LogUtil.showLargeLog("responseString=" + responseString);
                // Views and the adapter are changed only inside runOnUiThread, since the callback
                // thread is not assumed to be the UI thread.
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        contactListview.onRefreshComplete(); // 关闭下拉刷新效果
                        CommonContactBean commContact;
                        // An empty body or a parse failure leaves the current list as it is; the
                        // refresh spinner has already been closed above.
                        if (!TextUtils.isEmpty(responseString)) {
                            try {
                                Gson gson = new Gson();
                                commContact = gson.fromJson(responseString, CommonContactBean.class);

                                // Only a response whose success flag is set replaces the data;
                                // otherwise the old list stays.
                                if (commContact.success) {
                                    commContactdata = commContact.data;
                                    initSortData();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                });
            }

            @Override
            public void fail(int errorCode, String msg, Object... args) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        contactListview.onRefreshComplete(); // 关闭下拉刷新效果
                        // Also dismisses the shared progress dialog, which the success path does
                        // not do.
                        DialogUtil.getInstance().cancelProgressDialog();
                    }
                });

            }
        });
    }

    /**
     * 对联系人数据进行拼音排序
     */
    @SuppressWarnings("unchecked")
    private void initSortData() {
        int size = commContactdata.size(); // 联系人列表的长度
        int commSize = commContactdata.size(); // 常用联系人列表的长度

        // An empty list shows the hint text instead of being sorted.
        if (commSize > 0) {
            Collections.sort(commContactdata, new sortByAlpha());
            hint.setVisibility(View.GONE);

        } else {
            hint.setVisibility(View.VISIBLE);
        }

        indexItemList = new ArrayList<IndexItem>();
        String index = "";
        // Walks the sorted list once. Whenever a row's uppercase key differs from the one before,
        // that row is flagged to show its header and an IndexItem(row, key) is added. Example: the
        // keys a, A, b give (0,"A") and (2,"B"), because "a" and "A" match when case is ignored.
        for (int i = 0; i < size; i++) {
            // Blank keys are replaced with "#" only after sorting, so these rows keep the place
            // the sort gave their empty keys.
            if (TextUtils.isEmpty(commContactdata.get(i).sortKey)) {
                commContactdata.get(i).sortKey = "#";
            }

            // Uppercased with the device locale, and this uppercase value is the key stored in the
            // index.
            String keyIndex = commContactdata.get(i).sortKey.toUpperCase(Locale.getDefault());
            if (!keyIndex.equalsIgnoreCase(index)) {
                commContactdata.get(i).showIndex = true;
                indexItemList.add(new IndexItem(i, keyIndex));
                index = keyIndex;
            }
        }
        // A new adapter is built and set on each successful load, instead of the old one being
        // updated.
        commonAdapter = new CommonAdapter(activity);
        commonAdapter.setData(commContactdata);
        indexListView.setIndexItemList(indexItemList);
        contactListview.setAdapter(commonAdapter);
    }

    @Override
    public void onResume() {
        // Reloads on every resume, but only when this fragment is the COMMON_USE page.
        if (this.contactType == ContactType.COMMON_USE.getVal()) {
            getCommonPersonData();
        }
        super.onResume();
    }

    /**
     * 加入常用联系人
     */
    @SuppressWarnings("unused")
    private void addCommon() {
        String userId = CacheUtil.getInstance().getNewCommon();
        CacheUtil.getInstance().setNewCommon("");
        if (!TextUtils.isEmpty(userId) && commContactdata != null) {
            CommonContactBean.CommonContactEntity bean = new CommonContactBean.CommonContactEntity();
            bean.userId = userId;
            commContactdata.add(bean);
        }
    }

    /**
     * 删除常用联系人
     */
    @SuppressWarnings("unused")
    private void removeCommon() {
        String userId = CacheUtil.getInstance().getRemoveCommon();
        if (!TextUtils.isEmpty(userId) && commContactdata != null && !commContactdata.isEmpty()) {
            int index = -1;
            for (int i = 0; i < commContactdata.size(); i++) {
                String id = commContactdata.get(i).userId;
                if (null == id ? false : userId.equals(id)) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                commContactdata.remove(index);
            }
            if (null != commonAdapter) {
                commonAdapter.setData(commContactdata);
            }
        }
        CacheUtil.getInstance().setRemoveCommon("");
    }

    /**
     * Orders entries by sortKey with an English-locale Collator. If the comparison throws, for
     * example on a null key, the pair is reported as less-than (-1) and the sort goes on.
     */
    private class sortByAlpha implements Comparator<CommonContactBean.CommonContactEntity> {
        @SuppressWarnings("ConstantConditions")
        private Comparator<Object> cpt = Collator.getInstance(Locale.ENGLISH);

        @Override
        public int compare(CommonContactBean.CommonContactEntity lhs, CommonContactBean.CommonContactEntity rhs) {
            int cptValue = -1;
            try {
                cptValue = cpt.compare(lhs.sortKey, rhs.sortKey);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return cptValue;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 列表带有刷新头部，位置需减一
        position--;
        // Returns early for a click on the header (which becomes -1) and for positions past the
        // end of the data.
        if (position < 0 ||
                position >= commContactdata.size() || commContactdata.size() <= 0) {
            return;
        }
        CommonContactBean.CommonContactEntity entity = commContactdata.get(position);
        // In choose mode inside ChoseMemberActivity, the row is handled only by addPerson.
        if (addPerson(view, entity.userId, entity.userName, entity.email, entity.userCode)) {
            return;
        }
        // Outside choose mode, opens the detail screen for this userId, marked as a common
        // contact; in choose mode the host is cast to TransmitContactsActivity, so it must be one.
        if (!isChoose) {
            Intent intent = new Intent(activity, ContactsDetailActivity.class);
            intent.putExtra("userid", entity.userId);
            intent.putExtra("isCommon", true);
            activity.startActivity(intent);
        } else {
            ((TransmitContactsActivity) activity).addItem(entity.userId, entity.userName, ContactType.COMMON_USE.getVal());
        }
    }

    /**
     * 选择人员模式下添加人员
     *
     * @param view
     * @param userId
     * @param userName
     * @param email
     * @param userCode
     * @return 是否已作为选择人员处理
     */
    private boolean addPerson(View view, String userId, String userName, String email, String userCode) {
        // Acts only when choosing inside ChoseMemberActivity; otherwise it returns false and
        // onItemClick goes on.
        if (!(isChoose && activity instanceof ChoseMemberActivity)) {
            return false;
        }
        // measure(0, 0) uses UNSPECIFIED specs, so the measured width is the row's natural content
        // width, which is passed along with the ContactVo.
        view.measure(0, 0);
        int itemWidth = view.getMeasuredWidth();
        ContactVo contacts = new ContactVo();
        contacts.setContactId(userId);
        contacts.setContactCode(userCode);
        contacts.setContactName(userName);
        contacts.setEmail(email);
        ((ChoseMemberActivity) activity).addPerson(contacts, itemWidth);
        return true;
    }
}
