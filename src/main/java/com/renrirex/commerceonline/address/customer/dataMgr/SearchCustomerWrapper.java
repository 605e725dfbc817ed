/*
 * Drives an embedded customer search panel: a text field, a search/cancel label, a clear icon, a
 * result list and a search-history list. The constructor prepares the history table and wires the
 * views. From then on, each non-empty edit or IME search action runs searchsssss, which hides the
 * history and hands the query to the registered SearchViewListeners. The owner answers by calling
 * finishSearch with an adapter, which shows the results or the empty label. Closing the panel
 * through cancelSearch hides it and notifies the listener.
 */
package com.renrirex.commerceonline.address.customer.dataMgr;

import android.app.Activity;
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

/**
 * Acts as the click listener for the clear icon, the search/cancel label and the clear-history
 * button.
 */
public class SearchCustomerWrapper implements View.OnClickListener {

	private Activity context;
	private View view;

	private ListView lv_searchs;
	public EditText et_search;
	private TextView tv_emptys;
	
	private SearchViewListeners searchViewListener;
	private TextView tv_searchs;
	/**
	 * Static, so every instance shares it. Each constructor call replaces it with a new empty
	 * list, and each search clears it.
	 */
	public static List<Customer> searchedList;

	// 搜索缓存 视图
	private EditText et_searchs;
	private ListView lv_searchCaches;
	private TextView tv_searchcache_emptys;
	private Button btn_clear_search_historys;
	private LinearLayout ll_searchs;
	private LinearLayout ll_searchCaches;

	private LinearLayout ll_one;
	private LinearLayout ll_tow;
	
	private ImageView iv_crosss;

	CustomerSortAdapters colleaguesAdapter;
	PopupWindow popupWidow;
	
	public ExitApplication application;

	public SearchCustomerWrapper(Activity context, View view) {

		this.context = context;
		this.view = view;
		// This runs before initView, so the history read in setSearchView can find the cache
		// table.
		searchedList = new ArrayList<Customer>();
		// 初始化 " 搜索缓存 " 的数据库
		CumtoerSearchCacheDBService.checkTable();
		
		
		this.initView();
	}

	/**
	 * Callbacks to the owning screen. A listener must be registered before any search runs or the
	 * panel closes, because those paths call it without a null check.
	 */
	public interface SearchViewListeners {

		void onCloseSearchViews();

		void onStartSearchs(String str);

		void onItemClicks(AdapterView<?> parent, View view, int position, long id);

	}

	public void setOnSearchViewClient(SearchViewListeners searchViewListener) {

		this.searchViewListener = searchViewListener;

	}

	// 初始化
	public void initView() {
		et_search = (EditText) view.findViewById(R.id.et_search);
		application=(ExitApplication) context.getApplication();
		
		et_searchs = (EditText) view.findViewById(R.id.et_searchs);
		ll_one = (LinearLayout) view.findViewById(R.id.ll_one);
		ll_tow = (LinearLayout) view.findViewById(R.id.ll_tow);
		// Hides the `ll_one` group and shows `ll_tow` before the panel is made visible.
		ll_one.setVisibility(View.GONE);
		ll_tow.setVisibility(View.VISIBLE);
		view.setVisibility(View.VISIBLE);

		ll_searchs = (LinearLayout) view.findViewById(R.id.ll_searchs);
		ll_searchCaches = (LinearLayout) view.findViewById(R.id.ll_searchCaches);
		iv_crosss = (ImageView) view.findViewById(R.id.iv_crosss);
		iv_crosss.setOnClickListener(this);
		tv_searchs = (TextView) view.findViewById(R.id.tv_searchs);
		tv_searchs.setOnClickListener(this);
		lv_searchs = (ListView) view.findViewById(R.id.lv_searchs);
		tv_emptys = (TextView) view.findViewById(R.id.tv_emptys);
		// 打开键盘
		openKeyInput(et_searchs);

		// 清除搜索历史按钮
        btn_clear_search_historys = (Button) view.findViewById(R.id.btn_clear_search_historys);
        btn_clear_search_historys.setOnClickListener(this);
        
        tv_searchcache_emptys = (TextView) view.findViewById(R.id.tv_searchcache_emptys);
        lv_searchCaches = (ListView) view.findViewById(R.id.lv_searchCaches);
        // This call clears the text field and loads the history. It runs before the text watcher
        // below is attached, so clearing the field does not trigger a search.
        setSearchView(View.VISIBLE);
        
		et_searchs.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// An empty field only hides the clear icon. Any other text starts a new search on
				// each keystroke.
				if ("".equals(et_searchs.getText().toString())) {
					iv_crosss.setVisibility(View.GONE);
					tv_searchs.setText("取消");
				} else {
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
				 // Only the IME search action starts a search. Returning false lets the editor
				 // still apply its default handling.
				 if (actionId==EditorInfo.IME_ACTION_SEARCH) {
					//搜索 事件
                   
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
			et_searchs.setText("");
			break;
		case R.id.tv_searchs:
			// The search branch runs only when the label reads "搜索". Code here always sets it to
			// "取消", so a click normally cancels the panel and also empties the
			// CompanyCustomerListDataMgr cache.
			if ("搜索".equals(tv_searchs.getText().toString())) {
				searchsssss();
			} else {
				cancelSearch();
				new CompanyCustomerListDataMgr().deleteAllSearchCacheByType();
			}
			break;
		case R.id.btn_clear_search_historys:

			clearHistory();
			break;

		}
	}
	
	

	/**
	 * 清空缓存
	 */
	public void clearHistory() {
		if (et_searchs != null) {
			closeKeyInput(et_searchs.getWindowToken());
		}
		CommonDialogInfo dialogInfo = new CommonDialogInfo() {

			@Override
			public String getTitle() {
				return "温馨提示";
			}

			@Override
			public String getPositiveButtonName() {
				return "取消";
			}

			@Override
			public String getNegativeButtonName() {
				return "确定";
			}

			@Override
			public String getMessage() {
				return "确定删除所有搜索记录?";
			}
		};
		// `popupWidow` is assigned from the return value, and the callback uses it later to
		// dismiss the dialog after a choice.
		popupWidow = PopupWindowUtils.showCommonDialogPopupwindow(context,
				btn_clear_search_historys, dialogInfo, new PopupWindowUtils.OnCommonSelectedListener() {
					
					@Override
					public void onSelected(int eventID) {
						popupWidow.dismiss();
						// 2: 点击“确定”
						if (eventID == 2) {
							// Confirming wipes the user's whole history and switches to the
							// empty-history state without reloading the list.
							new CustomerSearchCacheDataMgr().deleteAllSearchCacheByType();
							lv_searchCaches.setVisibility(View.GONE);
							tv_searchcache_emptys.setVisibility(View.VISIBLE);
							btn_clear_search_historys.setVisibility(View.GONE);
						}

					}
				});
	}
	
	
	
	

	
	/**
	 * 开始搜索
	 */
	public void searchsssss() {
		// The history panel is hidden first, so the result area (`ll_searchs`) becomes the visible
		// section.
		hideSearchCache();
		condition = et_searchs.getText().toString();
		// Passes the raw text on, even when it is empty through the IME path. The owner is
		// expected to answer with finishSearch.
		searchViewListener.onStartSearchs(condition);
		tv_searchs.setText("取消");
		searchedList.clear();

	}

	/**
	 * 取消搜索
	 */
	public void cancelSearch() {
		setSearchView(android.view.View.GONE);
		closeKeyInput(et_searchs.getWindowToken());
		searchViewListener.onCloseSearchViews();

	}

	/**
	 * 设置搜索视图的隐藏或显示
	 */
	public void setSearchView(int type) {
		// VISIBLE resets the field, focuses it, opens the keyboard and loads the history. GONE
		// clears the field and hides the history. For any other value, the code only sets the root
		// view's visibility.
		if (type == View.VISIBLE) {// 显示
			lv_searchs.setVisibility(View.GONE);
			et_searchs.setText("");
			et_searchs.setFocusable(true);
			et_searchs.setFocusableInTouchMode(true);
			et_searchs.requestFocus();

			openKeyInput(et_searchs);
			tv_emptys.setVisibility(View.GONE);

			// 显示搜索缓存视图
			showSearchCache("");
		} else if (type == View.GONE) {
			lv_searchs.setVisibility(View.GONE);
			et_searchs.setText("");
			tv_emptys.setVisibility(View.GONE);
			// 隐藏搜索缓存视图
			hideSearchCache();
		}
		view.setVisibility(type);

	}

	/**
	 * 显示搜索缓存
	 */
	public void showSearchCache(String searchString) {
		
		application.setName("历史");
		ll_searchCaches.setVisibility(View.VISIBLE);
		lv_searchCaches.setVisibility(View.VISIBLE);
		tv_searchcache_emptys.setVisibility(View.GONE);
		btn_clear_search_historys.setVisibility(View.VISIBLE);
		
		// History is read from CustomerSearchCacheDataMgr. The company-list cache is then emptied
		// and refilled with the same list, so it mirrors the history on each display.
		final List<Customer> list = new CustomerSearchCacheDataMgr()
				.getAllSearchCacheList();
		new CompanyCustomerListDataMgr().deleteAllSearchCacheByType();
		CompanyCustomerListDBService.instercontactsTblInfo(list);
		// A null or empty history takes the else branch, which shows the empty label and hides the
		// clear button.
		if (list != null && list.size() > 0) {
			ll_searchs.setVisibility(View.GONE);
			lv_searchCaches.setAdapter(new CustomerSortAdapters(this.context, list));
			//详情页面
			lv_searchCaches.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent(context, CustomDetailedInformationActivity.class);
					// Each history item is passed on as Serializable. The detail screen returns
					// its result under request code 444.
					intent.putExtra("Person", (Serializable) list.get(position));
					intent.putExtra("cc", "公司搜索");
					intent.setClass(context, CustomDetailedInformationActivity.class);
					context.startActivityForResult(intent, 444);
					
					closeKeyInput(et_searchs.getWindowToken());
					
				}
			});
			

		} else {
			ll_searchs.setVisibility(View.GONE);
			lv_searchCaches.setVisibility(View.GONE);
			tv_searchcache_emptys.setVisibility(View.VISIBLE);
			btn_clear_search_historys.setVisibility(View.GONE);
		}
	}

	/**
	 * 隐藏搜索缓存
	 */
	public void hideSearchCache() {

		ll_searchCaches.setVisibility(View.GONE);
		ll_searchs.setVisibility(View.VISIBLE);
	}

	/**
	 * 关闭键盘
	 * 
	 * @param windowToken
	 */
	protected void closeKeyInput(IBinder windowToken) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(context.INPUT_METHOD_SERVICE);
		// The flags value 0 hides the keyboard without restrictions. A null token (a detached
		// view) leaves the keyboard as it is.
		imm.hideSoftInputFromWindow(windowToken, 0);

	}

	/**
	 * 打开键盘
	 * 
	 * @param v
	 */
	protected void openKeyInput(View v) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED keeps the keyboard open even when the view has not gained focus through user
		// interaction.
		imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
	}

	/**
	 * Holds the text of the most recent search set by searchsssss.
	 */
	private String condition;

	/**
	 * The adapter must be a CustomerSortAdapters, or the cast throws. It is registered so that its
	 * own events can close the keyboard.
	 */
	public void finishSearch(boolean hasSearchResualt, BaseAdapter adapter) {

		colleaguesAdapter = (CustomerSortAdapters) adapter;
		colleaguesAdapter.setOnCloseKeyInputListener(new CustomerSortAdapters.OnCloseKeyInputListener() {

			@Override
			public void onCloseKeyInput() {
				closeKeyInput(et_searchs.getWindowToken());
			}
		});

		// `hasSearchResualt` alone chooses between showing the list and showing the empty label.
		// The adapter's contents are not checked.
		if (hasSearchResualt) {
			lv_searchs.setVisibility(View.VISIBLE);
			tv_emptys.setVisibility(View.GONE);

			lv_searchs.setAdapter(colleaguesAdapter);
			lv_searchs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					closeKeyInput(et_searchs.getWindowToken());
					// The keyboard is closed before the click is forwarded to the owner with its
					// original arguments.
					searchViewListener.onItemClicks(parent, view, position, id);

				}
			});

		} else {
			lv_searchs.setVisibility(View.GONE);
			tv_emptys.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Returns a new list built from hardcoded values; only `customer1` is added, so it holds one
	 * Customer.
	 */
	public List<Customer> getCustomerLisst(){
		

		List<Customer> customerList = new ArrayList<Customer>();
		
		Customer customer = new Customer();
		customer.setCompanyname("aaa");
		customer.setRelationcompanyname("上海");
		customer.setName("王五");
		Customer customer1 = new Customer();
		customer1.setCompanyname("bbb");
		customer1.setRelationcompanyname("北京");
		customer1.setName("李四");
		
		customerList.add(customer1);
		
		return customerList;
	}
	
}
