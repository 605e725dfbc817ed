/*
 * Searches the user's saved collections by keyword and by collection type, shows the results in a
 * paged pull-to-refresh list, and deletes an entry after the user confirms. Typing, the keyboard
 * search key, a tap on a type in the grid and a pull-down each go through refreshDataList, which
 * resets to page 1. A pull-up asks for the next page. The activity is its own NetWorkCallback for
 * both the list request and the delete request. success tells them apart by the request's tag
 * string and uses param[0] as either the page number or the row position. The filter state lives
 * in mKeyWord, mType and mPageIndex, and each GetCollectionsRequest reads all three.
 */
package com.velnevik.icolleague2.cmp.mine.activity;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velnevik.bean.CollectionBean;
import com.velnevik.bean.CollectionResponse;
import com.velnevik.icolleague2.AdapterOnItemOperate;
import com.velnevik.icolleague2.BaseMoreItemOperate;
import com.velnevik.icolleague2.adapter.CollectionTypeAdapter;
import com.velnevik.icolleague2.base.BaseActivity;
import com.velnevik.icolleague2.cmp.mine.R;
import com.velnevik.icolleague2.cmp.mine.adapter.CollectionListAdapter;
import com.velnevik.icolleague2.utils.DialogUtil;
import com.velnevik.icolleague2.utils.NetWorkUtil;
import com.velnevik.icolleague2.utils.SoftInputUtil;
import com.velnevik.icolleague2.utils.initdata.CollectionTypeBean;
import com.velnevik.icolleague2.utils.initdata.ParseXmlFile;
import com.velnevik.icolleague2.utils.net.BaseResponse;
import com.velnevik.icolleague2.utils.net.DeleteCollectionRequest;
import com.velnevik.icolleague2.utils.net.GetCollectionsRequest;
import com.velnevik.icolleague2.utils.net.NetWork;
import com.velnevik.icolleague2.utils.net.NetWorkCallback;
import com.velnevik.icolleague2.view.CollectionTypePopuwindow;
import com.velnevik.icolleague2.view.CustomDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

public class MineCollectionSearchActivity extends BaseActivity implements NetWorkCallback {

    private EditText mSearchEt;
    private PullToRefreshListView mListView;
    private CollectionListAdapter mAdapter;
    /**
     * This is the same list object handed to CollectionListAdapter, so it is only cleared, added
     * to or removed from in place and never reassigned; the adapter sees each change after
     * notifyDataSetChanged.
     */
    private List<CollectionBean> mDatas;

    private TextView mTitleTv;
    private TextView mBackTv;
    private TextView mEmptyTv;

    /**
     * 搜索关键字
     */
    private String mKeyWord = "";

    /**
     * 收藏来源
     */
    private String mType = "";

    /**
     * Fixed at 10 rows per request and sent with every GetCollectionsRequest.
     */
    private int mPageSize = 10;

    /**
     * 页码
     */
    private int mPageIndex = 1;

    /**
     * The grid of collection types is shown while no keyword or type is active, and it is hidden
     * once a list request succeeds.
     */
    private GridView mGridView;
    private CollectionTypeAdapter mTypeAdapter;
    /**
     * Loaded from XML by ParseXmlFile; grid positions index this list directly.
     */
    private List<CollectionTypeBean> mCollectionTypes;

    private ImageView mClearIv;
    /**
     * Shows the title of the chosen type, and onTextChanged reads its visibility to decide whether
     * an empty keyword should bring the grid back.
     */
    private TextView mTypeTextTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_collection_search);
        // initView must run first, because initData calls methods on every view it looks up.
        initView();
        initData();
    }

    private void initView() {
        mBackTv = (TextView) this.findViewById(R.id.header_bar_tv_back);
        mBackTv.setVisibility(View.VISIBLE);
        mTitleTv = (TextView) this.findViewById(R.id.header_bar_tv_title);
        mTitleTv.setText(R.string.mine_collection_search_title);
        mEmptyTv = (TextView) findViewById(R.id.empty_view);
        mSearchEt = (EditText) findViewById(R.id.search_et);
        mListView = (PullToRefreshListView) findViewById(R.id.listView);

        mGridView = (GridView) findViewById(R.id.gridview);
        mTypeTextTv = (TextView) findViewById(R.id.other_tv);
        mClearIv = (ImageView) findViewById(R.id.search_clear_iv);
    }

    private void initData() {
        mClearIv.setBackgroundResource(R.drawable.base_clear_selector);
        mClearIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mType = "";
                // Setting the text to empty fires onTextChanged while the type label may still be
                // visible, so the grid is made visible explicitly below rather than left to the
                // watcher.
                mSearchEt.setText("");
                mTypeTextTv.setVisibility(View.GONE);
                mClearIv.setVisibility(View.GONE);
                mGridView.setVisibility(View.VISIBLE);
                // Besides resetting the filters, the clear icon also empties the result list,
                // which the type label tap below does not.
                if (mDatas != null) {
                    mDatas.clear();
                    mAdapter.notifyDataSetChanged();
                }
            }
        });

        mTypeTextTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the chosen type label drops both the type and the keyword and reopens
                // the grid, but the rows already loaded stay in the list.
                mSearchEt.setText("");
                mTypeTextTv.setVisibility(View.GONE);
                mType = "";
                mGridView.setVisibility(View.VISIBLE);
                mClearIv.setVisibility(View.GONE);
            }
        });

        mBackTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mDatas = new ArrayList<>();
        mAdapter = new CollectionListAdapter(this, mDatas);
        mAdapter.setmAdapterOnItemOperate(mAdapterOnItemOperate);
        mListView.setAdapter(mAdapter);
        // A transparent selector and zero divider height remove the default row highlight and
        // separators.
        mListView.getRefreshableView().setSelector(new ColorDrawable(0));
        mListView.getRefreshableView().setDividerHeight(0);
        // The empty-state text is shown by the list whenever mDatas holds no rows.
        mListView.setEmptyView(mEmptyTv);

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down restarts from page 1, and success clears the old rows when that page
                // arrives.
                refreshDataList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-up asks for mPageIndex, which success has already moved to the page after
                // the last one loaded.
                getData();
            }
        });
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        // Clears any refreshing state left from setup, so the first pull gesture starts cleanly.
        mListView.onRefreshComplete();

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        mListView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // The position is shifted down by one before it indexes mDatas, so the row at
                // ListView position 1 maps to mDatas.get(0). The adapter callback at onItemOperate
                // passes its position unshifted.
                showDeleteDialog(position - 1);
                return true;
            }
        });
        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The trimmed text is stored on every change, so a keyword of only spaces counts
                // as empty and triggers no request.
                mKeyWord = mSearchEt.getText().toString().trim();
                if (TextUtils.isEmpty(mKeyWord)) {
                    if (mTypeTextTv.getVisibility() != View.VISIBLE) {
                        mGridView.setVisibility(View.VISIBLE);
                    }
                    mClearIv.setVisibility(View.GONE);
                } else {
                    mGridView.setVisibility(View.GONE);
                    mClearIv.setVisibility(View.VISIBLE);
                    // Each change that leaves a non-empty keyword sends a fresh page-1 request;
                    // for example, typing three letters sends three requests.
                    refreshDataList();
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    // The search key hides the keyboard and reloads page 1 even when the keyword
                    // is empty, which searches by type alone.
                    case EditorInfo.IME_ACTION_SEARCH: {
                        SoftInputUtil.hideSoftInputMode(MineCollectionSearchActivity.this, mSearchEt);
                        refreshDataList();
                        break;
                    }
                    default:
                        break;
                }
                // Returning false leaves the editor's default handling of the action in place.
                return false;
            }
        });

        ParseXmlFile parseXmlFile = new ParseXmlFile();
        mCollectionTypes = parseXmlFile.getCollectionTypeXml(this);
        mTypeAdapter = new CollectionTypeAdapter(this, mCollectionTypes);
        mGridView.setAdapter(mTypeAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen type's id becomes the request filter, and its title goes on the label
                // that can later clear it.
                mType = mCollectionTypes.get(position).id;
                mTypeTextTv.setText(mCollectionTypes.get(position).title);
                mTypeTextTv.setVisibility(View.VISIBLE);
                refreshDataList();
            }
        });
    }

    /**
     * Resets paging to the first page before fetching; only success advances mPageIndex.
     */
    private void refreshDataList() {
        mPageIndex = 1;
        getData();
    }

    private void getData() {
        // When there is no connection, no request is sent and mPageIndex stays unchanged. The
        // toast and onRefreshComplete end any pull gesture that is in progress.
        if (NetWorkUtil.isNetworkConnected(this)) {
            DialogUtil.getInstance().showProgressDialog(this);
            // The requested page number travels as the callback param, so success knows which page
            // arrived even after mPageIndex has changed.
            NetWork.getInstance().sendRequest(new GetCollectionsRequest(mType, mKeyWord, mPageIndex, mPageSize), this, mPageIndex);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MineCollectionSearchActivity.this, R.string.base_check_network, Toast.LENGTH_SHORT).show();
                    mListView.onRefreshComplete();
                }
            });
        }
    }

    private void deleteCollection(final int position) {
        if (NetWorkUtil.isNetworkConnected(this)) {
            DialogUtil.getInstance().showProgressDialog(this);
            // The row position is passed as the callback param, and a successful response removes
            // mDatas at that same index.
            NetWork.getInstance().sendRequest(new DeleteCollectionRequest(mDatas.get(position).id), this, position);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MineCollectionSearchActivity.this, R.string.base_check_network, Toast.LENGTH_SHORT).show();
                    mListView.onRefreshComplete();
                }
            });
        }
    }

    private AdapterOnItemOperate mAdapterOnItemOperate = new AdapterOnItemOperate() {
        @Override
        public void onItemOperate(int position) {
            // The adapter reports a position that already indexes mDatas directly, so it is not
            // shifted like the long-click position.
            showDeleteDialog(position);
        }

        @Override
        public void onItemClick(String tag, Object... objects) {

        }
    };

    /**
     * Nothing is deleted until the positive button is pressed; the negative button only dismisses
     * the dialog.
     */
    private void showDeleteDialog(final int position) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("提示").setMessage("是否删除此收藏？").setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                deleteCollection(position);
                dialogInterface.dismiss();
            }
        });
        CustomDialog customDialog = builder.create();
        customDialog.show();
    }

    /**
     * Parses the types again if the list is missing or empty, and opens the popup only when at
     * least one type exists.
     */
    private void showCollectionTypeLayout() {
        if (mCollectionTypes == null || mCollectionTypes.size() == 0) {
            ParseXmlFile parseXmlFile = new ParseXmlFile();
            mCollectionTypes = parseXmlFile.getCollectionTypeXml(this);
        }
        if (mCollectionTypes.size() > 0) {
            CollectionTypePopuwindow popuwindow = new CollectionTypePopuwindow(this, mCollectionTypes);
            popuwindow.setBaseMoreItemOperate(mBaseMoreItemOperate);
            popuwindow.show(findViewById(R.id.topLayout));
        }
    }

    private BaseMoreItemOperate mBaseMoreItemOperate = new BaseMoreItemOperate() {
        @Override
        public void baseMoreMenuItemOperate(String typeid) {
            // An empty type id is ignored, so the current filter and list stay as they are.
            if (!TextUtils.isEmpty(typeid)) {
                mType = typeid;
                refreshDataList();
            }
        }
    };

    @Override
    public void success(final String response, final Response response1, final Object... param) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtil.getInstance().cancelProgressDialog();
                mListView.onRefreshComplete();
                if (!TextUtils.isEmpty(response) && response1 != null && response1.request() != null) {
                    try {
                        // The request's tag string selects which response type is parsed. Any tag
                        // that is not listed falls to default and is ignored.
                        String tag = response1.request().tag().toString();
                        switch (tag) {
                            case "GetCollectionsRequest": {
                                String errorMsg = getString(R.string.base_request_fail);
                                try {
                                    CollectionResponse getCollectionsResponse = new Gson().fromJson(response, CollectionResponse.class);
                                    if (getCollectionsResponse != null) {
                                        // Only the code "1000" counts as success. Any other code
                                        // shows the server message, or the generic failure text
                                        // when the message is empty.
                                        if (TextUtils.equals(getCollectionsResponse.code, "1000")) {
                                            mGridView.setVisibility(View.GONE);
                                            if (getCollectionsResponse.data != null) {
                                                // If page 1 has arrived, the old rows are replaced;
                                                // any later page is appended. For example, after
                                                // page 2 loads, mPageIndex becomes 3 for the next
                                                // pull-up.
                                                int page = (int) param[0];
                                                if (page == 1) {
                                                    mDatas.clear();
                                                }
                                                mPageIndex = page + 1;
                                                mDatas.addAll(getCollectionsResponse.data);
                                                mAdapter.notifyDataSetChanged();
                                            }
                                            // This return is reached on success even when data is
                                            // null, so no toast appears and the list and page
                                            // index stay unchanged.
                                            return;
                                        } else {
                                            if (!TextUtils.isEmpty(getCollectionsResponse.message)) {
                                                errorMsg = getCollectionsResponse.message;
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                Toast.makeText(MineCollectionSearchActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                                break;
                            }
                            case "DeleteCollectionRequest": {
                                // The server message, when present, replaces the default
                                // delete-failure text whether or not the delete succeeded.
                                String errorMsg = getString(R.string.base_delete_fail);
                                try {
                                    BaseResponse baseResponse = new Gson().fromJson(response, BaseResponse.class);
                                    if (baseResponse != null) {
                                        if (!TextUtils.isEmpty(baseResponse.message)) {
                                            errorMsg = baseResponse.message;
                                        }
                                        // On success the row at the position sent with the request
                                        // is removed from mDatas.
                                        if (TextUtils.equals(baseResponse.code, "1000")) {
                                            int p = (int) param[0];
                                            mDatas.remove(p);
                                            mAdapter.notifyDataSetChanged();
                                            // The method returns silently only when the delete
                                            // succeeded and the server sent no message; a
                                            // successful delete that carries a message still shows
                                            // that message as a toast.
                                            if (TextUtils.isEmpty(baseResponse.message)) {
                                                return;
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                Toast.makeText(MineCollectionSearchActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                                break;
                            }
                            default:
                                break;
                        }
                    } catch (Exception e) {

                    }
                }
            }
        });
    }

    @Override
    public void fail(int code, String msg, Object... param) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtil.getInstance().cancelProgressDialog();
                mListView.onRefreshComplete();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
