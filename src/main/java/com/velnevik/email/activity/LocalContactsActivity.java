/*
 * Lets the user pick addresses from the device's local contacts and return them to the caller. A
 * background thread loads the contacts through ICEmailUtil.getLocalContacts. initSortData then
 * gives each contact a pinyin and a sort key, sorts them, and marks the first row of each letter
 * group. onSearch("") posts the full list to the UI thread. Contacts that arrive preselected in
 * the "NAME_LIST" extra seed mMapCache, and every adapter uses that map as its selection, so
 * choices survive new searches. Confirming sends the selected beans back in "NAME_LIST" with
 * RESULT_OK.
 */
package com.velnevik.email.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ex.chips.LocalContactBean;
import com.velnevik.email.R;
import com.velnevik.email.util.ICEmailUtil;
import com.velnevik.icolleague2.utils.DataUtil;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class LocalContactsActivity extends Activity {
    
    private TextView mBackTv;
    private TextView mRightTv;
    private TextView mTitleTv;
    private EditText searchEt;
    private TextView indexTv;
    private TextView indexDialogTv;
    private TextView hint;
    private  ListView contactListview;
    private LocalContactAdapter mAdapter;
    private ProgressDialog mWaitingDialog;
    /**
     * Replaced wholesale on the loader thread by the result of getLocalContacts.
     */
    private Map<String, LocalContactBean> mMapContacts = new HashMap<String, LocalContactBean>();
    /**
     * Selection keyed by receiveMail, shared by every adapter that onSearch creates.
     */
    private Map<String, LocalContactBean>  mMapCache = new HashMap<String, LocalContactBean>();
    /**
     * Rows currently displayed; the adapter holds this same list object.
     */
    private List<LocalContactBean> mDatas = new ArrayList<LocalContactBean>();
    /**
     * Full sorted contact list that searches filter from.
     */
    private List<LocalContactBean> mAllDatas = new ArrayList<LocalContactBean>();
    
    private IndexListView indexListView;
    /**
     * Position whose sortKey the floating header last showed; -1 means none.
     */
    private int currentScrollIndex = -1;
    private List<IndexItem> indexItemList; // 记录顶部索引位置、字母
    /**
     * Written by the loader thread and read on the main thread in onDestroy.
     */
    private volatile boolean mLoadDone = false;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActionBar().hide();
        setContentView(R.layout.activity_email_local_contacts);
        ICEmailUtil.setNavBarStyle(this);
        ICEmailUtil.initTopLayoutStyle(this, findViewById(R.id.header_bar_root));
        initView();
        // Runs after initView, so that the loader's later onSearch call finds the views and the
        // dialog already set.
        initData();
        initListener();
        
    }

    private void initView(){
        mBackTv = (TextView) findViewById(R.id.header_bar_tv_back);
        mTitleTv = (TextView) findViewById(R.id.header_bar_tv_title);
        mRightTv = (TextView) findViewById(R.id.header_bar_tv_more);
        hint = (TextView) findViewById(R.id.contact_hint);
        contactListview = (ListView) findViewById(R.id.listview);
        indexTv = (TextView) findViewById(R.id.contact_index);
        indexDialogTv = (TextView) findViewById(R.id.index_dialog);
        indexListView = (IndexListView) findViewById(R.id.index_listview);
        indexListView.setSourceListView(contactListview);
        indexListView.setmTextDialog(indexDialogTv);
        searchEt = (EditText) findViewById(R.id.search_et);
        mBackTv.setVisibility(View.VISIBLE);
        mRightTv.setVisibility(View.VISIBLE);
        mBackTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                LocalContactsActivity.this.finish();
            }
        });
        mTitleTv.setText(R.string.email_contacts_activity_title);
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,int count) {
                onSearch(searchEt.getText().toString().trim());
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {
            }
            
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        
        mRightTv.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                onSureData();
            }
        });
        // Starts with the plain label; the count is added only once it is above zero.
        setRightText(0);
    }
    
    /**
     * A positive count is formatted into the label, and zero or less uses the plain text.
     */
    public void setRightText(int count){
        if(count > 0){
            mRightTv.setText(String.format(getString(R.string.email_label_completed_format),count));
        }else{
            mRightTv.setText(R.string.email_label_completed);
        }
        
    }
    
    /**
     * Called on the loader thread after the first load and on the UI thread for each keystroke, so
     * the view work is posted with runOnUiThread. An empty keyword reuses indexItemList itself.
     * Otherwise the code builds a new index list for the filtered rows.
     */
    private void onSearch(String keyWord){
        mDatas.clear();
        final List<IndexItem> searchIndexList = TextUtils.isEmpty(keyWord) ? indexItemList : new ArrayList<IndexItem>();
        if(mAllDatas != null && mAllDatas.size() > 0){
            if(TextUtils.isEmpty(keyWord)){
                mDatas.addAll(mAllDatas);
            }else{
                // The uppercased keyword is matched against the uppercased mail and pinyin, and
                // against the name as stored. For example, "li" matches a pinyin containing "LI".
                String keyWordUpperCase = keyWord.toUpperCase();
                for(int i = 0; i < mAllDatas.size() ; i++){
                    if(mAllDatas.get(i).receiveMail.toUpperCase().contains(keyWordUpperCase) || mAllDatas.get(i).pinyin.toUpperCase().contains(keyWordUpperCase) || mAllDatas.get(i).receiveName.contains(keyWordUpperCase)){
                        mDatas.add(mAllDatas.get(i));
                    }
                }
                // Index positions refer to the filtered list. For example, filtered sort keys A,
                // A, B give the items (0,A) and (2,B).
                String lastIndex = "";
                for(int i = 0; i < mDatas.size() ; i++){
                    String currentIndex = mDatas.get(i).sortKey.toUpperCase(Locale.getDefault());
                    if(!currentIndex.equalsIgnoreCase(lastIndex)){
                        searchIndexList.add(new IndexItem(i,currentIndex));
                        lastIndex = currentIndex;
                    }
                }
            }
            
        }
        runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
                if(!isFinishing()){
                    if(null != mWaitingDialog){
                        mWaitingDialog.dismiss();
                    }
                    
                    if(mDatas.size() > 0){
                        hint.setVisibility(View.GONE);
                    }else{
                        hint.setVisibility(View.VISIBLE);
                    }
                    
                    // A new adapter is built on each search over mDatas, with mMapCache as its
                    // selection, so toggles build up across searches.
                    mAdapter = new LocalContactAdapter(LocalContactsActivity.this, mDatas);
                    mAdapter.setSelected(mMapCache);
                    indexListView.setIndexItemList(searchIndexList);
                    contactListview.setAdapter(mAdapter);
                }
                
            }
        });
    }
    
    private void initData(){
        try {
            // Any failure here, including a bad cast, is only printed, and the screen then opens
            // with nothing preselected.
            ArrayList<LocalContactBean> stringList = (ArrayList<LocalContactBean>) getIntent().getSerializableExtra("NAME_LIST");
            if(stringList != null){
                for(int i = 0; i < stringList.size() ; i++ ){
                    // Keyed by address, so a later bean with the same receiveMail replaces an
                    // earlier one.
                    mMapCache.put(((LocalContactBean)stringList.get(i)).receiveMail, (LocalContactBean) stringList.get(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        showProgressDialog();
        
        // The contacts load off the main thread. Sorting is skipped if the activity is already
        // finishing, but mLoadDone is set either way.
        new Thread(){
            @Override
            public void run() {
                super.run();
                mMapContacts = ICEmailUtil.getLocalContacts(LocalContactsActivity.this);
                if(!isFinishing()){
                    initSortData();
                }
                mLoadDone = true;
            }
        }.start();  
    }
    
    private void showProgressDialog(){
        mWaitingDialog = new ProgressDialog(this);
        mWaitingDialog.setIndeterminate(true);
        mWaitingDialog.setMessage(getString(R.string.widget_loading));
        // Cancelling the loading dialog also closes the screen.
        mWaitingDialog.setButton(DialogInterface.BUTTON_NEGATIVE,getString(R.string.cancel_action) ,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                LocalContactsActivity.this.finish();
            }
        });
        
        mWaitingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clearing the field stops onSearch from dismissing a dialog that is already gone.
                mWaitingDialog = null;
            }
        });
        mWaitingDialog.show();
    }
    
    private void onSureData(){
        // This is the same map as mMapCache, because onSearch passes it to each adapter.
        Map<String, LocalContactBean> mMap = mAdapter.getSelected();
        if(mMap != null && mMap.size() > 0){
            String[] stringsSel = new String[mMap.size()];
            ArrayList<LocalContactBean> items = new ArrayList<LocalContactBean>();
            int index = 0; 
            Set<String>  mSet = mMap.keySet();
            // HashMap iteration order is unspecified, so the returned list order is not defined.
            for (String  str: mSet) {
                items.add(mMap.get(str));
                stringsSel[index] = mMap.get(str).receiveMail;
                index++;
            }
            
            Intent intent = new Intent();
            intent.putExtra("NAME_LIST", items);
            setResult(RESULT_OK, intent);
            LocalContactsActivity.this.finish();
            // Disables the exit animation.
            overridePendingTransition(0, 0);
            
        }else{
            // With nothing selected, the screen stays open and shows a toast.
            Toast.makeText(LocalContactsActivity.this, R.string.email_toast_choice_person, Toast.LENGTH_SHORT).show();
        }
    }
    
    private void initListener(){
        contactListview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
                //重置内容低栏滚动索引以及索引文本显示
                if(view.getFirstVisiblePosition() == 0){
                    currentScrollIndex = -1;
                    indexTv.setVisibility(View.GONE); 
                }
                
                // When the first visible row changes and rows exist, the floating header shows
                // that row's sortKey. For example, scrolling row 5 to the top shows
                // mDatas[5].sortKey.
                if(firstVisibleItem >= -1 && (firstVisibleItem != currentScrollIndex)  && mDatas != null && mDatas.size() >= 1){
                    if(firstVisibleItem >= 0){
                        indexTv.setText(mDatas.get(firstVisibleItem).sortKey);
                        currentScrollIndex = firstVisibleItem;
                        indexTv.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }
    
    /**
     * 加入排序字段并排序
     */
    private void initSortData() {
        // The index list is rebuilt fresh on each call.
        indexItemList = new ArrayList<IndexItem>();
        Iterator<Map.Entry<String, LocalContactBean>> iterSortContact = mMapContacts.entrySet().iterator();
        while(iterSortContact.hasNext()){
            Map.Entry<String,LocalContactBean> ent = (Map.Entry<String,LocalContactBean>)iterSortContact.next();
            LocalContactBean lcb=mMapContacts.get(ent.getKey());
            // Contacts without a name are grouped under "#", and their pinyin is left as it was.
            if(TextUtils.isEmpty(lcb.receiveName)){
                lcb.sortKey="#";
            }else{
                // The full uppercase pinyin drives sorting and search; sortKey holds the leading
                // letter of the name.
                lcb.pinyin=DataUtil.stringToPinYin(lcb.receiveName,"","UPPERCASE");//全拼
                lcb.sortKey=DataUtil.getPinYinHeadChar(lcb.receiveName).toUpperCase();  
            }
            mAllDatas.add(lcb);
        }
        if (mAllDatas.size() > 0) {
            // Sorts by pinyin using an English Collator.
            Collections.sort(mAllDatas, new SortByPinyin());
        } 
        String lastIndex="";
        // Marks the start of each letter group. For example, sort keys A, A, B, C, C set showIndex
        // on rows 0, 2 and 3 and add (0,A), (2,B) and (3,C).
        for (int i = 0; i < mAllDatas.size(); i++) {
            String currentIndex = mAllDatas.get(i).sortKey.toUpperCase(Locale.getDefault());
            if(!currentIndex.equalsIgnoreCase(lastIndex)){
                mAllDatas.get(i).showIndex = true; // 排序后显示该段索引文本
                indexItemList.add(new IndexItem(i,currentIndex));
                lastIndex=currentIndex;
            }
        }
        // An empty keyword publishes the full list together with indexItemList.
        onSearch("");
    }
    
    class SortByPinyin implements Comparator<LocalContactBean> {
        /**
         * Collator comparison follows English locale rules rather than raw character codes.
         */
        private  Comparator<Object> cpt = Collator.getInstance(Locale.ENGLISH);

        @Override
        public int compare(LocalContactBean lhs, LocalContactBean rhs) {
            return cpt.compare(lhs.pinyin, rhs.pinyin);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	super.onCreateOptionsMenu(menu);
    	// Adds the email contacts menu to the options menu.
    	getMenuInflater().inflate(R.menu.email_contacts_menu, menu);
    	return true;
    }
	/**
	 * Drops references to views once the activity is destroyed, and to lists if loading has ended.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		searchEt = null;
		indexTv = null;
		indexDialogTv = null;
		hint = null;
		contactListview = null;
		mAdapter = null;
		// Until loading ends, the loader thread still writes these fields.
		if(mLoadDone){
			mMapContacts = null;
			mDatas = null;
			mAllDatas = null;
			indexListView = null;
			indexItemList = null;
		}
	}
}
