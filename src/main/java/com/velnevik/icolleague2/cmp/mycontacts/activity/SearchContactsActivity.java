/*
 * Searches contacts as the user types by chaining two server requests and a local chat-room query,
 * then shows the merged results in one list. Each text change clears the list and sends a
 * common-contact request. A successful reply fills commenList, builds a fresh adapter and sends
 * the company-directory request. That reply fills companyList, then gropSearch queries local chat
 * rooms, merges all three lists into allList, sorts them by searchType and displays them. The
 * trimmed keyword goes out as the request's extra argument and comes back in success, where it is
 * compared with the field so that stale replies are dropped.
 */
package com.velnevik.icolleague2.cmp.mycontacts.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velnevik.icolleague2.base.BaseActivity;
import com.velnevik.icolleague2.cmp.mycontacts.R;
import com.velnevik.icolleague2.cmp.mycontacts.adapter.SearchPersonAdapter;
import com.velnevik.icolleague2.cmp.mycontacts.bean.SearchBean;
import com.velnevik.icolleague2.cmp.mycontacts.fragment.ContactType;
import com.velnevik.icolleague2.cmp.mycontacts.service.bean.CommonContactBean;
import com.velnevik.icolleague2.cmp.mycontacts.service.bean.SearchContactBean;
import com.velnevik.icolleague2.cmp.mycontacts.service.request.SearchAllContactsRequst;
import com.velnevik.icolleague2.cmp.mycontacts.service.request.SearchContactsRequst;
import com.velnevik.icolleague2.utils.DialogUtil;
import com.velnevik.icolleague2.utils.cmp.message.ChatRoomVo;
import com.velnevik.icolleague2.utils.cmp.message.ChatType;
import com.velnevik.icolleague2.utils.cmp.mycontacts.ContactVo;
import com.velnevik.icolleague2.utils.context.ICContext;
import com.velnevik.icolleague2.utils.log.LogUtil;
import com.velnevik.icolleague2.utils.net.NetWork;
import com.velnevik.icolleague2.utils.net.NetWorkCallback;
import com.velnevik.icolleague2.utils.net.NetWorkObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Both search request classes are registered with NetWorkObserver in onCreate and removed in
 * onDestroy, so success and fail receive replies only while the screen is alive.
 */
public class SearchContactsActivity extends BaseActivity implements AdapterView.OnItemClickListener, NetWorkCallback {
    private EditText searchEt;
    private ListView contactListview;
    private TextView mEmptyView;
    private TextView headerBarTvTitle;
    private TextView headerBack;
    Gson gson = new Gson();
    private TextView headerBarLeftTv;
    private String keyWord;
    /**
     * A new adapter is created only when a common-contact reply succeeds; gropSearch uses it
     * without a null check, and the request chain ensures gropSearch runs only after such a reply.
     */
    private SearchPersonAdapter personAdapter;
    //判断是发送名片还是发送消息的该跳转
    private int mode;
    /**
     * Chat rooms matched locally by gropSearch for the current keyword.
     */
    private ArrayList<SearchBean> localList;
    /**
     * The merged and sorted rows that the list shows; onItemClick indexes into it by position, so
     * it must hold the same rows as the adapter's data.
     */
    private ArrayList<SearchBean> allList;
    /**
     * Rows from the latest common-contact reply, with only the first flagged isfrist.
     */
    private ArrayList<SearchBean> commenList;
    /**
     * Rows from the latest company-directory reply, with only the first flagged isfrist.
     */
    private ArrayList<SearchBean> companyList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_contact);
        // Mode defaults to 0 when absent; 35 and 38 change what gropSearch queries and what a tap
        // does, and any other value opens detail or chat screens.
        mode = this.getIntent().getIntExtra("Mode", 0);

        //初始化
        allList = new ArrayList<>();
        commenList = new ArrayList<>();
        companyList = new ArrayList<>();
        localList = new ArrayList<>();

        findViews();
        initListener();
        // Registration has to happen before any search is sent, or its replies would not reach
        // success.
        NetWorkObserver.getInstance().addObserver(this, SearchAllContactsRequst.class);
        NetWorkObserver.getInstance().addObserver(this, SearchContactsRequst.class);

    }


    private void findViews() {
        contactListview = (ListView) findViewById(R.id.contact_listview);
        mEmptyView = (TextView) findViewById(R.id.empty_view);

        headerBack = (TextView) findViewById(R.id.header_bar_tv_back);
        headerBack.setVisibility(View.VISIBLE);
        // Same view as headerBack, looked up a second time.
        headerBarLeftTv = (TextView) findViewById(R.id.header_bar_tv_back);
        headerBarTvTitle = (TextView) findViewById(R.id.header_bar_tv_title);
        headerBarLeftTv.setVisibility(View.VISIBLE);
        headerBarTvTitle.setText(R.string.contacts_search_title);
        contactListview.setOnItemClickListener(this);
        searchEt = (EditText) findViewById(R.id.search_et);
        searchEt.setFocusable(true);
        searchEt.setFocusableInTouchMode(true);
        searchEt.requestFocus();
        searchEt.findFocus();

        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke starts a new request chain; clearing first makes old rows
                // disappear at once, and an empty field leaves the list empty and sends nothing.
                allList.clear();
                if (null != personAdapter) {
                    // The adapter keeps a copy of the rows, so it is handed the emptied list.
                    personAdapter.setData(allList);
                    personAdapter.notifyDataSetChanged();
                }
                // The emptiness check uses the untrimmed text, so a field holding only spaces
                // still sends a common search with an empty keyword; its reply matches the trimmed
                // field, but onSearch then sends nothing and the list stays empty.
                if (!TextUtils.isEmpty(searchEt.getText().toString())) {
                    searchCommon(searchEt.getText().toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Focus and the soft keyboard are requested again 100 ms later, so the request runs after
        // onCreate has returned rather than while the layout is still being set up.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                searchEt.setFocusable(true);
                searchEt.setFocusableInTouchMode(true);
                searchEt.requestFocus();
                searchEt.findFocus();
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(searchEt, 0);
            }
        }, 100);
    }

    private void initListener() {

        headerBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    /**
     * Second step of the chain, called only after a successful common reply; sends the
     * company-directory search with the trimmed text as both the request keyword and the reply
     * argument.
     */
    private void onSearch() {
        if (!TextUtils.isEmpty(searchEt.getText().toString().trim())) {
            keyWord = searchEt.getText().toString().trim();
            SearchAllContactsRequst request = new SearchAllContactsRequst(keyWord);
            NetWork.getInstance().sendRequest(request, null, keyWord);//公司通讯录搜索
        }
    }

    //搜索常用联系人
    private void searchCommon(String keyWord) {
        // Trimming here matches isCurrentKeyword, which compares the reply argument with the
        // trimmed field text.
        keyWord = keyWord.trim();
        SearchContactsRequst request = new SearchContactsRequst(keyWord);
        NetWork.getInstance().sendRequest(request, null, keyWord);
    }

    // Whether a search reply's keyword is still the field's text (searchEt is null once the screen is destroyed).
    private boolean isCurrentKeyword(Object keyWord) {
        // Example: a reply for "ann" that arrives after the field has changed to "anna" returns
        // false and is dropped.
        return searchEt != null && TextUtils.equals((String) keyWord, searchEt.getText().toString().trim());
    }


    /**
     * Copies the person fields of a common-contact entry and tags the row COMMON_USE; the caller
     * passes isfrist true only for index 0.
     */
    private SearchBean convertDataByCommon(CommonContactBean.CommonContactEntity commonContactBean, Boolean isfrist) {
        //公共联系人
        SearchBean searchBean = new SearchBean();
        searchBean.userId = commonContactBean.userId;
        searchBean.activeStatus = commonContactBean.activeStatus;
        searchBean.cellphone = commonContactBean.cellphone;
        searchBean.userName = commonContactBean.userName;
        searchBean.deptName = commonContactBean.deptName;
        searchBean.deptId = commonContactBean.deptId;
        searchBean.email = commonContactBean.email;
        searchBean.userCode = commonContactBean.userCode;
        searchBean.searchType = ContactType.COMMON_USE.getVal();
        searchBean.isfrist = isfrist;
        return searchBean;
    }


    /**
     * Copies the person fields of a company-directory entry and tags the row DEPARTMENT, in the
     * same way as convertDataByCommon.
     */
    private SearchBean convertDataByEentiy(SearchContactBean.DataEntity dataEntity, Boolean isfrist) {
        //公司通讯录联系人
        SearchBean searchBean = new SearchBean();
        searchBean.userId = dataEntity.userId;
        searchBean.activeStatus = dataEntity.activeStatus;
        searchBean.cellphone = dataEntity.cellphone;
        searchBean.userName = dataEntity.userName;
        searchBean.deptName = dataEntity.deptName;
        searchBean.deptId = dataEntity.deptId;
        searchBean.email = dataEntity.email;
        searchBean.userCode = dataEntity.userCode;
        searchBean.searchType = ContactType.DEPARTMENT.getVal();
        searchBean.isfrist = isfrist;
        return searchBean;

    }

    /**
     * A chat room becomes a row with the chat id as userId, the title as userName and empty phone
     * and department; a COLLEAGUE chat type is tagged GROUP, every other type DISCUSS, and email,
     * userCode and activeStatus stay unset.
     */
    private SearchBean convertDataByChatVo(ChatRoomVo chatRoomVo, Boolean isfrist) {
        //群聊或讨论组
        SearchBean searchBean = new SearchBean();
        searchBean.userId = chatRoomVo.getChatId();
        searchBean.cellphone = "";
        searchBean.userName = chatRoomVo.getTitle();

        searchBean.deptName = "";
        searchBean.deptId = "";
        if (chatRoomVo.getChatType().getVlaue() == ChatType.COLLEAGUE.getVlaue()) {
            searchBean.searchType = ContactType.GROUP.getVal();
        } else {
            searchBean.searchType = ContactType.DISCUSS.getVal();

        }
        searchBean.isfrist = isfrist;
        return searchBean;
    }


    /**
     * Final step of the chain. With mode 35 only the DISCUSS-type query runs and rooms whose own
     * chat type is DISCUSS are left out; in any other mode the GROUP-type query is added as well.
     */
    private void gropSearch(String keyWord) {
        keyWord = keyWord.trim();
        ArrayList<ChatRoomVo> list = ICContext.getInstance().getMessageController().likeQueryByType(ContactType.DISCUSS.getVal(), keyWord);

        localList.clear();
        for (int i = 0; i < list.size(); i++) {
            if (mode == 35) {
                if (list.get(i).getChatType() == ChatType.DISCUSS) {
                    continue;
                }
                // isfrist is taken from the index in list, and that index counts any skipped
                // rooms.
                localList.add(convertDataByChatVo(list.get(i), i == 0));
            } else {
                localList.add(convertDataByChatVo(list.get(i), i == 0));
            }
        }

        if (mode != 35) {
            ArrayList<ChatRoomVo> list2 = ICContext.getInstance().getMessageController().likeQueryByType(ContactType.GROUP.getVal(), keyWord);
            for (int i = 0; i < list2.size(); i++) {
                localList.add(convertDataByChatVo(list2.get(i), i == 0));
            }
        }
        // The merge order is common, then company, then local, and the stable sort below keeps
        // this order among rows of the same type.
        allList.clear();
        allList.addAll(commenList);
        allList.addAll(companyList);
        allList.addAll(localList);

        // Collections.sort is stable, so lower searchType values come first and ties keep their
        // merge order; for example, rows typed 3, 1, 3 become 1, 3, 3 with the two 3s still in
        // their original order.
        Collections.sort(allList, new Comparator<SearchBean>() {
            @Override
            public int compare(SearchBean lhs, SearchBean rhs) {
                if (lhs.searchType < rhs.searchType) {
                    return -1;
                } else if (lhs.searchType > rhs.searchType) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });

        // The adapter is set on the ListView again because a new adapter may have been created by
        // the latest common reply.
        personAdapter.setData(allList);
        contactListview.setAdapter(personAdapter);
        personAdapter.notifyDataSetChanged();

        // The empty hint changes only here, once a full chain has finished.
        setEmptyShow();
    }


    private void setEmptyShow() {
        Log.i("testLog", " enter setEmptyShow: ");
        if (allList != null && allList.size() > 0) {
            mEmptyView.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any progress dialog still showing as the screen goes away.
        DialogUtil.getInstance().cancelProgressDialog();
        NetWorkObserver.getInstance().removeObserver(this,
                SearchContactsRequst.class);

        NetWorkObserver.getInstance().removeObserver(this,
                SearchAllContactsRequst.class);

        // Once searchEt is null, isCurrentKeyword returns false, so a reply that arrives later
        // returns before it touches any of the nulled lists.
        searchEt = null;
        contactListview = null;
        mEmptyView = null;
        headerBarTvTitle = null;
        headerBack = null;
        headerBarLeftTv = null;
        keyWord = null;
        personAdapter = null;
        localList = null;
        companyList = null;
        commenList = null;
        allList = null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes allList, which is the same list last handed to the adapter.
        SearchBean bean = allList.get(position);
        // Mode 35 returns the tapped row as a ContactVo under "choseNum" with result code 10,
        // without checking the row's view tag.
        if (mode == 35) {

            ContactVo contactVo = new ContactVo();
            contactVo.setContactId(bean.userId);
            contactVo.setContactName(bean.userName);
            contactVo.setContactCode(bean.userCode);
            Intent intent = new Intent();
            intent.putExtra("choseNum", contactVo);
            this.setResult(10, intent);
            finish();
        } else {
            // In other modes only rows whose view carries a PersonViewHolder tag react to a tap.
            if (view.getTag() instanceof SearchPersonAdapter.PersonViewHolder) {
                SearchBean chatBean = personAdapter.getDataList().get(position);
                String userId = chatBean.userId;
                // Mode 38 returns the chat id with CHATTYPE 1 for person rows (COMMON_USE or
                // DEPARTMENT) and 3 for every other row type.
                if (mode == 38) {
                    Intent intent = new Intent();
                    intent.putExtra("CHATID", bean.userId);
                    if (chatBean.searchType == ContactType.COMMON_USE.getVal() ||
                            chatBean.searchType == ContactType.DEPARTMENT.getVal()) {
                        intent.putExtra("CHATTYPE", 1);
                    } else {
                        intent.putExtra("CHATTYPE", 3);
                    }

                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // Person rows open ContactsDetailActivity, with isCommon set only for common
                    // contacts; other rows open the group chat by its id.
                    if (chatBean.searchType == ContactType.COMMON_USE.getVal() ||
                            chatBean.searchType == ContactType.DEPARTMENT.getVal()) {
                        Intent intent = new Intent(this, ContactsDetailActivity.class);
                        if (chatBean.searchType == ContactType.COMMON_USE.getVal()) {
                            intent.putExtra("isCommon", true);
                        }
                        intent.putExtra("userid", userId);
                        startActivity(intent);
                    } else {
                        ICContext.getInstance().getMessageController().openGroupChatActivity(this, userId);
                    }
                }

            }
        }


    }

    @Override
    public void success(final String responseString, Response response, Object... args) {
        // Without a Response there is no request tag to route on, so only the dialog is dismissed.
        if (response == null) {
            DialogUtil.getInstance().cancelProgressDialog();
            return;
        }
        final Response finalResponse = response;
        LogUtil.showLargeLog("searchResponse=" + responseString);
        try {
            Request request = finalResponse.request();
            // The request tag tells which search this reply answers; parsing and list updates are
            // posted to the UI thread, where the views and lists are used.
            if (request.tag().equals("SearchContactsRequst")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.getInstance().cancelProgressDialog();
                        // A reply to a keyword the field no longer holds is dropped.
                        if (!isCurrentKeyword(args[0])) {
                            return;
                        }
                        try {

                            CommonContactBean commonList = gson.fromJson(responseString, CommonContactBean.class);
                            // An unsuccessful reply ends the chain: no company search is sent and
                            // the list stays as the text change left it.
                            if (commonList.success) {
                                commenList.clear();
                                for (int i = 0; i < commonList.data.size(); i++) {
                                    if (i == 0) {
                                        commenList.add(convertDataByCommon(commonList.data.get(i), true));
                                    } else {
                                        commenList.add(convertDataByCommon(commonList.data.get(i), false));
                                    }
                                }
                                // The adapter is created before onSearch, so gropSearch finds it
                                // at the end of the chain.
                                personAdapter = new SearchPersonAdapter(SearchContactsActivity.this);
                                onSearch();//调用公通录搜索
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            } else if (request.tag().equals("SearchAllContactsRequst")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.getInstance().cancelProgressDialog();
                        if (!isCurrentKeyword(args[0])) {
                            return;
                        }
                        try {
                            SearchContactBean commonList = gson.fromJson(responseString, SearchContactBean.class);
                            // A failed company reply shows a toast and skips the local query, so
                            // the list keeps the state the text change left.
                            if (!commonList.success) {
                                DialogUtil.showToast(SearchContactsActivity.this, "请求联系人详情失败.");
                                return;
                            }
                            companyList.clear();
                            for (int i = 0; i < commonList.data.size(); i++) {

                                if (i != 0) {
                                    // Adding at index i to the list that was just cleared appends
                                    // the row, because i equals the list's size.
                                    companyList.add(i, convertDataByEentiy(commonList.data.get(i), false));
                                } else {
                                    companyList.add(i, convertDataByEentiy(commonList.data.get(i), true));
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (searchEt == null) {
                            return;
                        }
                        // The local query uses the field's current text, which isCurrentKeyword
                        // has just matched to this reply's keyword.
                        gropSearch(searchEt.getText().toString());
                    }
                });

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void fail(int code, String exception, Object... args) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogUtil.getInstance().cancelProgressDialog();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
