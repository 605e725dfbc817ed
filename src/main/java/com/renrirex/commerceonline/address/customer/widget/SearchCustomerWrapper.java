/*
 * Drives a customer search panel inside a given root view: it looks up the panel's widgets, shows
 * stored search history when opened, and passes each query to a SearchViewListeners callback that
 * does the actual search. Typing non-empty text or pressing the keyboard's search key calls
 * searchsssss, which hides the history and notifies the listener. The caller then reports back
 * through finishSearch with an adapter, which either fills the result list or shows the empty
 * message. Tapping the text button closes the panel through cancelSearch and clears the company
 * customer list cache. setOnSearchViewClient must be called before any search or close action,
 * because those paths call the listener without a null check.
 */
package com.renrirex.commerceonline.address.customer.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.address.customer.act.CustomDetailedInformationActivity;
import com.renrirex.commerceonline.address.customer.adapter.CustomerSortAdapters;
import com.renrirex.commerceonline.address.customer.bean.Customer;
import com.renrirex.commerceonline.com.PopupWindowUtils;
import com.renrirex.commerceonline.core.ExitApplication;
import com.renrirex.commerceonline.entity.CommonDialogInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchCustomerWrapper implements View.OnClickListener{

	private View view;
	private Activity context;
	public EditText et_search;
	private LinearLayout ll_one,ll_tow;
	private Button btn_clear_search_historys;
	private ImageView iv_crosss;
	private EditText et_searchs;
	/**
	 * Static, so every instance shares it; each constructor replaces it and each search empties
	 * it.
	 */
	public static List<Customer> searchedList;
	private TextView tv_searchs;
	private TextView tv_emptys;
	public ExitApplication application;
	private TextView tv_searchcache_emptys;
	private ListView lv_searchs;
	private ListView lv_searchCaches;
	private LinearLayout ll_searchs; // 底部联系人上面的布局
	/**
	 * Kept in a field so the popup's own selection callback can dismiss it.
	 */
	PopupWindow popupWidow;
	private LinearLayout ll_searchCaches; // 历史搜索布局
	private SearchViewListeners searchViewListener; 
	/**
	 * Holds the text of the most recent search; setSearchView declares a local of the same name
	 * that does not touch this field.
	 */
	private String condition;
	CustomerSortAdapters colleaguesAdapter;
	/**
	 * The table check runs before initView because initView ends in setSearchView, which already
	 * reads search history through showSearchCache.
	 */
	public SearchCustomerWrapper(Activity context,View view){
		this.context=context;
		this.view = view;
		searchedList= new ArrayList<Customer>();
		CumtoerSearchCacheDBService.checkTable();
		initView();
	}

	/**
	 * The listener is used unchecked by searchsssss, cancelSearch and the result click handler, so
	 * calling any of them before this setter throws a NullPointerException.
	 */
	public void setOnSearchViewClient(SearchViewListeners searchViewListener){
		this.searchViewListener=searchViewListener;

	}


	public void initView(){
		et_search =(EditText)view.findViewById(R.id.et_search);
		application=(ExitApplication)context.getApplication();
		et_searchs=(EditText)view.findViewById(R.id.et_searchs);
		ll_one=(LinearLayout)view.findViewById(R.id.ll_one);
		ll_tow=(LinearLayout)view.findViewById(R.id.ll_tow);
		// Only the second layout is shown in this mode, and the whole panel is made visible at
		// once.
		ll_one.setVisibility(View.GONE);
		ll_tow.setVisibility(View.VISIBLE);
		view.setVisibility(View.VISIBLE);
		ll_searchs=(LinearLayout)view.findViewById(R.id.ll_searchs);
		ll_searchCaches=(LinearLayout)view.findViewById(R.id.ll_searchCaches);
		iv_crosss=(ImageView)view.findViewById(R.id.iv_crosss);
		iv_crosss.setOnClickListener(this);
		tv_searchs=(TextView)view.findViewById(R.id.tv_searchs);
		tv_searchs.setOnClickListener(this);
		lv_searchs=(ListView)view.findViewById(R.id.lv_searchs);
		tv_emptys=(TextView)view.findViewById(R.id.tv_emptys);

		openKeyInput(et_searchs);

		btn_clear_search_historys=(Button)view.findViewById(R.id.btn_clear_search_historys);
		btn_clear_search_historys.setOnClickListener(this);

		tv_searchcache_emptys=(TextView)view.findViewById(R.id.tv_searchcache_emptys);
		lv_searchCaches=(ListView)view.findViewById(R.id.lv_searchCaches);

		// This clears the field while it is still empty, before the text watcher below is
		// attached, so opening the panel starts no search.
		setSearchView(View.VISIBLE);

		//搜索框的文本变化实时监听
		et_searchs.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// A search starts on every change that leaves non-empty text. Clearing the field,
				// including the clear done by setSearchView, only hides the cross button, so no
				// empty query reaches the listener.
				if(et_searchs.getText().toString().equals("")){
					iv_crosss.setVisibility(View.GONE);
					tv_searchs.setText("取消");
				}else{
					tv_searchs.setText("取消");
					iv_crosss.setVisibility(View.VISIBLE);
					searchsssss();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		//当EditText失去焦点时关闭软键盘
		et_searchs.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					closeKeyInput(et_searchs.getWindowToken());
				}
			}
		});


		et_searchs.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override  
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {  
				// Returning false leaves the event unconsumed, so the input method still does its
				// default handling after the search starts.
				if(actionId ==EditorInfo.IME_ACTION_SEARCH){ 
					closeKeyInput(et_searchs.getWindowToken());
					searchsssss();
				}  
				return false;  
			} 
		});
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_crosss:
			// Setting empty text goes through the text watcher, which hides this cross button and
			// starts no search.
			et_searchs.setText("");
			break;
		case R.id.tv_searchs:
			if("搜索".equals(tv_searchs.getText().toString())){
				searchsssss();
			}else{
				// Closing the panel also wipes the company customer list cache that
				// showSearchCache filled from history.
				cancelSearch();
				CompanyCustomerListDataMgr dataMgr = new CompanyCustomerListDataMgr();
				dataMgr.deleteAllSearchCacheByType();
			}
			break;
		case R.id.btn_clear_search_historys:
			clearHistory();
			break;
		default:
			break;
		}

	}

	/**
	 * The cursor in the input field is hidden first so it does not keep blinking behind the popup.
	 */
	public void clearHistory(){
		//为了消除弹层界面时输入框后面依旧有光标闪动问题
		if(et_searchs != null)
			closeKeyInput(et_searchs.getWindowToken());
		CommonDialogInfo info = new CommonDialogInfo() {
			@Override
			public String getTitle() {
				return "温馨提示";
			}

			@Override
			public String getMessage() {
				return "确定删除所有搜索记录?";
			}

			@Override
			public String getPositiveButtonName() {
				return "取消";
			}

			@Override
			public String getNegativeButtonName() {
				return "确定";
			}
		};
		popupWidow = PopupWindowUtils.showCommonDialogPopupwindow(context, btn_clear_search_historys, info, new PopupWindowUtils.OnCommonSelectedListener() {

			@Override
			public void onSelected(int positon) {
				// Every choice dismisses the popup first. Only position 2 deletes the stored
				// history and switches the history area to its empty state; any other position
				// leaves the history as it was.
				popupWidow.dismiss();
				switch (positon) {
				case 2:// 确定
					CustomerSearchCacheDataMgr dataMgr = new CustomerSearchCacheDataMgr();
					dataMgr.deleteAllSearchCacheByType();
					lv_searchCaches.setVisibility(View.GONE);
					tv_searchcache_emptys.setVisibility(View.VISIBLE);
					btn_clear_search_historys.setVisibility(View.GONE);
					break;

				default:
					break;
				}
			}
		});
	}


	/**
	 * The shared result list is emptied after the listener is notified. Any entries the listener
	 * adds before it returns are therefore removed, and only entries added later remain.
	 */
	public void searchsssss(){
		// 隐藏历史搜索
		hideSearchCache();

		condition = et_searchs.getText().toString();
		searchViewListener.onStartSearchs(condition);
		//搜索按钮的文本变化下
		tv_searchs.setText("取消");
		searchedList.clear();

	}


	/** 取消搜索 */
	public void cancelSearch(){

				// The panel is hidden before the listener hears about the close, so the listener
				// sees the view already gone.
				setSearchView(View.GONE);
				closeKeyInput(et_searchs.getWindowToken());
				searchViewListener.onCloseSearchViews();

	}




	public interface SearchViewListeners {

		/** 开始进行搜索 */
		public void onStartSearchs(String str);

		/** ListView搜索结果项点击事件 */
		public void onItemClicks(AdapterView<?> parent, View view, int position,
				long id);

		/** 关闭搜索视图 */
		public void onCloseSearchViews();
	}

	/**
	 * Only VISIBLE and GONE reset the child widgets. Any other value, such as INVISIBLE, only
	 * changes the root view's visibility.
	 */
	public void setSearchView(int visible){ 

		if(visible == View.VISIBLE){// 显示搜索
			lv_searchs.setVisibility(View.GONE);
			et_searchs.setText("");
			et_searchs.setFocusable(true);
			et_searchs.setFocusableInTouchMode(true);
			et_searchs.requestFocus();
			openKeyInput(et_searchs);// 立即弹出软键盘
			tv_emptys.setVisibility(View.GONE);
			String condition="";
			showSearchCache(condition);// 加载搜索历史记录
		}else if(visible == View.GONE){//关闭搜索
			lv_searchs.setVisibility(View.GONE);
			et_searchs.setText("");
			tv_emptys.setVisibility(View.GONE);
			hideSearchCache();
		}
		// 显示/隐藏搜索视图
		view.setVisibility(visible);
	}

	/**
	 * Reads all stored history and copies it into the company customer list table, replacing what
	 * was there. It then shows either the history list with click handling or the empty-history
	 * state; the condition argument is not read.
	 */
	public void showSearchCache(String condition){ // 显示搜索历史信息 
		application.setName("历史");
		ll_searchCaches.setVisibility(View.VISIBLE);
		lv_searchCaches.setVisibility(View.VISIBLE);
		tv_searchcache_emptys.setVisibility(View.GONE);
		btn_clear_search_historys.setVisibility(View.VISIBLE);
		List<Customer> list = new CustomerSearchCacheDataMgr().getAllSearchCacheList();
		
		//先删除缓存数据库
		CompanyCustomerListDataMgr dataMgr = new CompanyCustomerListDataMgr();
		dataMgr.deleteAllSearchCacheByType();
		//再将搜索的数据放入缓存数据表
		CompanyCustomerListDBService.instercontactsTblInfo(list);

		if (null != list && list.size() > 0) {
			ll_searchs.setVisibility(View.GONE);
			lv_searchCaches.setAdapter(new CustomerSortAdapters(context, list));
			lv_searchCaches.setOnItemClickListener(new AdapterView.OnItemClickListener() { // 联系人详情
						@Override
						public void onItemClick(AdapterView<?> parent, View itemView,int position, long id) {
							Intent contacts = new Intent(context, CustomDetailedInformationActivity.class);
							// The cast relies on Customer being Serializable, since the whole
							// object travels in the intent. The detail screen is started with
							// request code 444, so its result returns to the activity's
							// onActivityResult under that code.
							contacts.putExtra("Person", (Serializable) list.get(position));
							contacts.putExtra("cc", "公司搜索");
							contacts.setClass(context,CustomDetailedInformationActivity.class);
							context.startActivityForResult(contacts, 444);
							closeKeyInput(et_searchs.getWindowToken());
						}
					});
		}else{
			// With no history, both the history list and the clear button are hidden and the empty
			// text is shown instead.
			ll_searchs.setVisibility(View.GONE);
			lv_searchCaches.setVisibility(View.GONE);
			tv_searchcache_emptys.setVisibility(View.VISIBLE);
			btn_clear_search_historys.setVisibility(View.GONE);
		}
	}

	/**
	 * 
	 * @Description:隐藏搜索历史 
	 */
	public void hideSearchCache(){
		// Swaps the history area for the area that holds search results.
		ll_searchCaches.setVisibility(View.GONE);
		ll_searchs.setVisibility(View.VISIBLE);

	}

	/************************The following is used for the soft keyboard*************************/


	protected void closeKeyInput(IBinder token) {
		InputMethodManager imm = (InputMethodManager)context
				.getSystemService(Context.INPUT_METHOD_SERVICE); 

		// Flag 0 asks for the keyboard to be hidden unconditionally for the window that owns the
		// token.
		imm.hideSoftInputFromWindow(token, 0);
	}

	
	protected void openKeyInput(View view) {
		InputMethodManager imm = (InputMethodManager)context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED keeps the keyboard open until it is hidden explicitly, which here happens
		// through closeKeyInput.
		imm.showSoftInput(view, InputMethodManager.SHOW_FORCED); // 强制显示键盘
	}

	/**
	 * The adapter must be a CustomerSortAdapters, or the cast throws ClassCastException. Its
	 * keyboard-closing hook is set whether or not there are results. If t is true, the results
	 * list shows this adapter; if false, the empty message is shown instead.
	 */
	public void finishSearch(boolean t, BaseAdapter adapter){
		this.colleaguesAdapter = (CustomerSortAdapters) adapter;
		this.colleaguesAdapter.setOnCloseKeyInputListener(new CustomerSortAdapters.OnCloseKeyInputListener() {

			@Override
			public void onCloseKeyInput() {
				closeKeyInput(et_searchs.getWindowToken());
			}
		});
		if(t){
			lv_searchs.setVisibility(View.VISIBLE);
			tv_emptys.setVisibility(View.GONE);
			lv_searchs.setAdapter(colleaguesAdapter);
			lv_searchs.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// 关闭软键盘
							closeKeyInput(et_searchs.getWindowToken());

							// Result clicks are passed to the listener with the original
							// arguments, so the listener maps the position back to its own data.
							searchViewListener.onItemClicks(parent, view, position,id);
						}
					});
		}else{ // 查询结果为空
			lv_searchs.setVisibility(View.GONE);
			tv_emptys.setVisibility(View.VISIBLE);
		}
	}

	
	/**
	 * Builds a new list from literal values on each call, without touching any database.
	 */
	public List<Customer>getCustomerLisst(){
		List<Customer> list = new ArrayList<Customer>();
		Customer custo = new Customer();
		custo.setCompanyname("aaa");
		custo.setRelationcompanyname("上海");
		custo.setName("王五");
		Customer custo1 = new Customer();
		custo1.setCompanyname("bbb");
		custo1.setRelationcompanyname("北京");
		custo1.setName("李四");
		list.add(custo1);
		return list;
	}

}
