/*
 * Loads the device's contacts on a worker thread, sorts them, marks where each first-letter group
 * starts, and shows them in a list that the search box filters. Tapping a row adds that contact to
 * a horizontal strip of picks, tapping a pick removes it, and the confirm button returns the
 * picks. mAllDatas holds the full sorted list, while mDatas is what the adapter shows and is
 * rebuilt by onSearch. The selected id set and selectedList are changed together so duplicates are
 * caught by id. The worker runs getLocalContacts, then initSortData, which ends in onSearch("")
 * posting the first display to the UI thread, and only then sets mLoadDone.
 */
package com.velnevik.icolleague2.cmp.mycontacts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velnevik.bean.LocalContactBean;
import com.velnevik.icolleague2.base.BaseActivity;
import com.velnevik.icolleague2.cmp.mycontacts.R;
import com.velnevik.icolleague2.cmp.mycontacts.adapter.ChoseeMemberAdapter;
import com.velnevik.icolleague2.cmp.mycontacts.adapter.LocalContactAdapter;
import com.velnevik.icolleague2.cmp.mycontacts.bean.IndexItem;
import com.velnevik.icolleague2.cmp.mycontacts.bean.SortByPinyin;
import com.velnevik.icolleague2.cmp.mycontacts.view.IndexListView;
import com.velnevik.icolleague2.cmp.mycontacts.view.MyHorizontalListView;
import com.velnevik.icolleague2.utils.BaseUtil;
import com.velnevik.icolleague2.utils.DataUtil;
import com.velnevik.icolleague2.utils.DisplayUtil;
import com.velnevik.icolleague2.utils.cmp.mycontacts.ContactVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 本地联系人
 */
public class LocalContactsActivity extends BaseActivity {
    private TextView headerBarTvMore;
    private TextView headerBarTvTitle;
    private TextView headerBarTvBack;
    private EditText searchEt;
    private TextView indexTv;
    private TextView indexDialogTv;
    private IndexListView indexListView;
    private MyHorizontalListView hlvSelected;
    private ChoseeMemberAdapter memberAdapter;
    private ListView contactListview;
    private LocalContactAdapter mAdapter;
    //总的数据集
    private Map<String, LocalContactBean> mMapContacts = new HashMap<>();
    /**
     * 适配器数据源集
     */
    private List<LocalContactBean> mDatas = new ArrayList<>();

    private List<LocalContactBean> mAllDatas = new ArrayList<>();
    /**
     * Position whose sortKey the floating index label shows; -1 means the label is hidden at the
     * top of the list, so the next real scroll always redraws it.
     */
    private int currentScrollIndex = -1;
    /**
     * Running pixel width of the selection strip, used as its scroll target: addPerson adds the
     * 84dp item width after conversion and removePerson subtracts the tapped view's measured
     * width.
     */
    private int totalWidth;
    /**
     * Read from the MAX_NUM extra; 0 or less means addPerson applies no limit.
     */
    private int maxNum;
    private TextView hint;
    private ArrayList<ContactVo> selectedList = new ArrayList<ContactVo>();
    /**
     * Contact ids of the picks, kept in step with selectedList; a failed add to this set is what
     * marks a duplicate.
     */
    private HashSet<String> selected = new HashSet<String>();
    private boolean isSingleChoice;
    private List<IndexItem> indexItemList;
    /**
     * Written by the loader thread and read in onDestroy on the main thread, hence volatile.
     */
    private volatile boolean mLoadDone = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_contacts);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        headerBarTvMore = findViewById(R.id.header_bar_tv_more);
        headerBarTvTitle = findViewById(R.id.header_bar_tv_title);
        headerBarTvBack = findViewById(R.id.header_bar_tv_back);
        hlvSelected = findViewById(R.id.hlv_selected);
        hint = findViewById(R.id.contact_hint);
        contactListview = findViewById(R.id.listview);
        indexTv = findViewById(R.id.contact_index);
        indexDialogTv = findViewById(R.id.index_dialog);
        indexListView = findViewById(R.id.index_listview);
        indexListView.setSourceListView(contactListview);
        indexListView.setmTextDialog(indexDialogTv);
        searchEt = findViewById(R.id.search_et);
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every keystroke re-filters the whole list; the text is trimmed so leading or
                // trailing spaces do not narrow the match.
                onSearch(searchEt.getText().toString().trim());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        hlvSelected.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Measuring with 0 (an unspecified spec) gives the item a width to subtract from
                // totalWidth.
                view.measure(0, 0);
                int measuredWidth = view.getMeasuredWidth();
                removePerson(selectedList.get(i), measuredWidth);
            }
        });
        contactListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // A fresh ContactVo is built from the row; contactId is turned into a String
                // because the selected set is keyed by string ids.
                ContactVo contactVo = new ContactVo();
                contactVo.setContactName(mDatas.get(position).name);
                contactVo.setCellphone(mDatas.get(position).phoneNumber);
                contactVo.setContactId(mDatas.get(position).contactId + "");
                addPerson(contactVo, DisplayUtil.dip2px(LocalContactsActivity.this, 84));
            }
        });
    }

    /**
     * Called from the loader thread via initSortData and from the text watcher on the main thread;
     * filtering runs on the caller's thread and only the view update is posted. The query is
     * uppercased, so phone and pinyin match regardless of case, while name is checked against the
     * uppercased text, e.g. "zh" becomes "ZH" and matches pinyin "ZHANGSAN".
     */
    private void onSearch(String s) {
        // Cleared first, so an empty mAllDatas leaves mDatas empty and the hint below becomes
        // visible.
        mDatas.clear();
        if (null != mAllDatas && mAllDatas.size() > 0) {
            if (TextUtils.isEmpty(s)) {
                mDatas.addAll(mAllDatas);
            } else {
                s = s.toUpperCase();
                for (int i = 0; i < mAllDatas.size(); i++) {
                    if (mAllDatas.get(i).phoneNumber.toUpperCase().contains(s) ||
                            mAllDatas.get(i).pinyin.toUpperCase().contains(s) || mAllDatas.get(i).name.contains(s)) {
                        mDatas.add(mAllDatas.get(i));
                    }
                }
            }
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Skips the update once the activity is finishing, since onDestroy nulls the views
                // it touches.
                if (isFinishing()) {
                    return;
                }
                if (mDatas.size() > 0) {
                    hint.setVisibility(View.GONE);
                } else {
                    hint.setVisibility(View.VISIBLE);
                }
                // A new adapter is created each time over the same mDatas list.
                mAdapter = new LocalContactAdapter(LocalContactsActivity.this, mDatas);
                // Positions in indexItemList are indices into the full sorted mAllDatas.
                indexListView.setIndexItemList(indexItemList);
                contactListview.setAdapter(mAdapter);
            }
        });


    }

    private void initData() {
        // Missing extras give no limit and multiple choice.
        maxNum = getIntent().getIntExtra("MAX_NUM", 0);
        isSingleChoice = getIntent().getBooleanExtra("isSingleChoice", false);
        headerBarTvTitle.setText(R.string.contacts_local_person_title);
        headerBarTvBack.setVisibility(View.VISIBLE);
        headerBarTvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        headerBarTvMore.setVisibility(View.VISIBLE);
        headerBarTvMore.setText("确定");
        headerBarTvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSureData();
            }
        });
        memberAdapter = new ChoseeMemberAdapter(this);
        hlvSelected.setAdapter(memberAdapter);
        getData();
    }

    private void onSureData() {
        if (selectedList == null && selectedList.size() == 0) {
            Toast.makeText(LocalContactsActivity.this, "请选择人员", Toast.LENGTH_SHORT)
                    .show();
        } else {
            // The picks go back under NAME_LIST with RESULT_OK; overridePendingTransition(0, 0)
            // after finish drops the exit animation.
            if (selectedList != null && selectedList.size() > 0) {
                Intent intent = new Intent();
                intent.putExtra("NAME_LIST", selectedList);
                setResult(RESULT_OK, intent);
                finish();
                overridePendingTransition(0, 0);
            } else {
                Toast.makeText(LocalContactsActivity.this,
                        "请选择人员", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void initListener() {
        contactListview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // At the top, the label is hidden and currentScrollIndex reset so scrolling down
                // again re-shows it.
                if (view.getFirstVisiblePosition() == 0) {
                    currentScrollIndex = -1;
                    indexTv.setVisibility(View.GONE);
                    return;
                }
                // The label text is only changed when the first visible row changes, not on every
                // scroll callback.
                if (firstVisibleItem >= -1 && firstVisibleItem != currentScrollIndex) {
                    if (mDatas != null) {
                        if (mDatas.size() >= 1) {
                            // 显示当前第一个可见项的索引字母
                            if (firstVisibleItem >= 0) {
                                indexTv.setText(mDatas.get(firstVisibleItem).sortKey);
                                currentScrollIndex = firstVisibleItem;
                                indexTv.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
        });
    }

    private void getData() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Runs off the main thread; the returned map replaces the field before sorting
                // reads it.
                mMapContacts = BaseUtil.getLocalContacts(LocalContactsActivity.this);
                initSortData();
                // Set only after initSortData returns, which tells onDestroy the worker no longer
                // uses the lists.
                mLoadDone = true;
            }
        }.start();


    }

    private void initSortData() {

        // Rebuilt on each load; each entry pairs a list position with its group letter.
        indexItemList = new ArrayList<>();

        for (Map.Entry<String, LocalContactBean> entry : mMapContacts.entrySet()) {
            LocalContactBean item = mMapContacts.get(entry.getKey());
            // A contact with no name goes to the "#" group and gets no pinyin computed here.
            if (TextUtils.isEmpty(item.name)) {
                item.sortKey = "#";
            } else {
                item.pinyin = DataUtil.stringToPinYin(item.name, "", "UPPERCASE");
                item.sortKey = DataUtil.getPinYinHeadChar(item.name).toUpperCase();
            }
            mAllDatas.add(item);
        }
        if (mAllDatas.size() > 0) {
            Collections.sort(mAllDatas, new SortByPinyin());
        }
        // Walks the sorted list and marks the first row of each new sortKey. Example: keys A, A, B
        // give showIndex on rows 0 and 2 and IndexItems (0, "A") and (2, "B").
        String lastFirstChart = "";
        for (int i = 0; i < mAllDatas.size(); i++) {
            String character = mAllDatas.get(i).sortKey.toUpperCase(Locale.getDefault());
            if (!character.equalsIgnoreCase(lastFirstChart)) {
                mAllDatas.get(i).showIndex = true;
                IndexItem indexItem = new IndexItem(i, character);
                indexItemList.add(indexItem);
                lastFirstChart = character;
            }
        }
        // An empty query copies everything into mDatas and posts the first display.
        onSearch("");

    }

    /**
     * Rejects with a toast and returns false when single choice already has one pick, when maxNum
     * picks exist (e.g. maxNum 3 with 3 picked), or when the id is already selected ("已添加").
     * Otherwise it appends, refreshes the strip and returns true.
     */
    public boolean addPerson(final ContactVo name, int width) {

        if (isSingleChoice) {
            if (selectedList != null && selectedList.size() >= 1) {
                Toast.makeText(LocalContactsActivity.this, "只能选择一个人", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        if (maxNum > 0) {
            if (selected.size() == maxNum) {
                Toast.makeText(LocalContactsActivity.this, "最多只能选择" + maxNum + "个人", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        boolean flag = selected.add(name.getContactId());
        if (flag) {
            selectedList.add(name);
            memberAdapter.setData(selectedList);
            // Each add scrolls the strip by the item width, so after two adds totalWidth is twice
            // the converted 84dp.
            totalWidth += width;
            if (totalWidth > 0) {
                hlvSelected.scrollTo(totalWidth);
            }
        } else {
            Toast.makeText(LocalContactsActivity.this, "已添加", Toast.LENGTH_SHORT).show();
        }
        return flag;
    }

    private void removePerson(final ContactVo contactVo, int width) {
        if (selected.remove(contactVo.getContactId())) {
            // From a strip tap, the object comes from selectedList itself, so this removal finds
            // it.
            selectedList.remove(contactVo);
            memberAdapter.setData(selectedList);

            totalWidth -= width;
            // When totalWidth falls to 0 or below, the strip is not scrolled.
            if (totalWidth > 0) {
                hlvSelected.scrollTo(totalWidth);
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        searchEt = null;
        headerBarTvMore = null;
        headerBarTvBack = null;
        headerBarTvTitle = null;
        indexTv = null;
        indexDialogTv = null;
        hint = null;
        hlvSelected = null;
        memberAdapter = null;
        contactListview = null;
        mAdapter = null;
        // The lists stay while the loader thread still uses them.
        if (mLoadDone) {
            mMapContacts = null;
            mDatas = null;
            selected = null;
            mAllDatas = null;
            indexListView = null;
            indexItemList = null;
        }
        selectedList = null;

    }
}
