/*
 * Runs a contacts search panel inside a supplied view. Showing the panel clears and focuses the
 * input, raises the soft keyboard and lists cached past searches from ContactsSearchCacheDataMgr.
 * A search passes the text, page 1 and the page size to a SearchViewListener, and finishSearch
 * later installs the result adapter. Pull-to-load-more fetches further pages itself through
 * ContactsDataMgr and appends them to searchedList. searchedList is static, so every instance
 * shares it, and each constructor replaces it.
 */
package com.renrirex.commerceonline.address.contacts.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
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
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.address.contacts.act.ContactsDetailAct;
import com.renrirex.commerceonline.address.contacts.act.ContactsHomeActivity;
import com.renrirex.commerceonline.address.contacts.adapter.ContactsSearchListAdapter;
import com.renrirex.commerceonline.address.contacts.dataMgr.ContactsDataMgr;
import com.renrirex.commerceonline.address.contacts.dataMgr.ContactsSearchCacheDataMgr;
import com.renrirex.commerceonline.address.contacts.entity.Contacts;
import com.renrirex.commerceonline.com.AppErr;
import com.renrirex.commerceonline.com.NetCallBack;
import com.renrirex.commerceonline.com.PopupWindowUtils;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.core.ExitApplication;
import com.renrirex.commerceonline.entity.CommonDialogInfo;
import com.renrirex.commerceonline.interfaces.OnTouchingListener;
import com.renrirex.commerceonline.widget.CommonListView;
import com.renrirex.commerceonline.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class SearchViewWrapper implements View.OnClickListener, XListView.IXListViewListener {
	public static final String SEARCH_TYPE_CONTACT = "txl";

	/**
	 * Shared by all instances. It is cleared by search, appended to by load-more, and read when
	 * deciding whether load-more is enabled.
	 */
	public static List<Contacts> searchedList;

	/**
	 * This is both the page size sent with each query and the count at which load-more is switched
	 * on.
	 */
	public static int limit = 10;
	private XListView lv_search;
	private Activity context;
	private LinearLayout ll_tow;
	private LinearLayout ll_one;
	private LinearLayout ll_search;
	public EditText et_search;
	ContactsSearchListAdapter colleaguesAdapter;
	private TextView tv_search;
	/**
	 * Read once from the application context. It is compared with a contact's work number to tell
	 * the user's own entry from others.
	 */
	private String userId = Utils.getUserId(ExitApplication.context);
	private EditText et_searchs;
	private ImageView iv_cross;
	private String searchType = "";
	private TextView tv_empty;
	private TextView tv_searchcache_empty;
	private LinearLayout ll_searchCache;
	private String condition;
	/**
	 * Pages are 1-based. search resets the page to 1, and each load-more adds one before querying.
	 */
	private int currentPage = 1;


	private Button btn_clear_search_history;



	private SearchViewListener searchViewListener;

	private View view;
	CommonListView lv_searchCache;


	/**
	 * initView runs before searchedList is created; it does not touch the list.
	 */
	public SearchViewWrapper(Activity context, String type, View view) {
		this.searchType = type;
		this.context = context;
		this.view = view;
		initView();
		searchedList = new ArrayList<Contacts>();

	}
	public void setOnSearchViewClient(SearchViewListener listener){
		searchViewListener = listener;

	}
	public  void initView(){


		btn_clear_search_history = (Button) view.findViewById(R.id.btn_clear_search_history);
		ll_one = (LinearLayout) view.findViewById(R.id.ll_one);
		ll_tow = (LinearLayout) view.findViewById(R.id.ll_tow);
		ll_one.setVisibility(View.VISIBLE);
		ll_tow.setVisibility(View.GONE);
		et_search = (EditText) view.findViewById(R.id.et_search);
		et_searchs = (EditText) view.findViewById(R.id.et_searchs);
		iv_cross = (ImageView) view.findViewById(R.id.iv_cross);
		tv_search = (TextView) view.findViewById(R.id.tv_search);
		lv_search = (XListView) view.findViewById(R.id.lv_search);
		ll_search = (LinearLayout) view.findViewById(R.id.ll_search);
		tv_empty = (TextView) view.findViewById(R.id.tv_empty);
		ll_searchCache = (LinearLayout) view.findViewById(R.id.ll_searchCache);
		lv_searchCache = (CommonListView) view.findViewById(R.id.lv_searchCache);
		btn_clear_search_history = (Button) view.findViewById(R.id.btn_clear_search_history);
		tv_searchcache_empty = (TextView) view.findViewById(R.id.tv_searchcache_empty);

		// Starts in the shown state: the input is cleared and focused, and the history list is
		// displayed.
		setSearchView(View.VISIBLE);

		tv_search.setOnClickListener(this);
		iv_cross.setOnClickListener(this);
		// 点击搜索时自动弹出键盘
		openKeyInput(et_search);
		ll_search.setOnClickListener(this);
		btn_clear_search_history.setOnClickListener(this);

		/**
		 * 当输入框里面的值为空，隐藏清除图标
		 */
		et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Only the clear icon depends on whether the box is empty; it is shown only when
				// there is text.
				if (et_search.getText().toString().equals("")) {
					iv_cross.setVisibility(View.GONE);
					tv_search.setText("取消");
				} else {
					tv_search.setText("取消");
					iv_cross.setVisibility(View.VISIBLE);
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

		et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Losing focus hides the keyboard for this input's window.
				if(!hasFocus){
					closeKeyInput(et_search.getWindowToken());
				}

			}
		});
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
					// The keyboard's search key hides the keyboard and runs search. Returning
					// false leaves the event to default handling as well.
					if (actionId == EditorInfo.IME_ACTION_SEARCH) {
						closeKeyInput(et_search.getWindowToken());
						search();
					}
					return false;
				}
			});
	}
	/**
	 * Only VISIBLE and GONE reset the inner views. Any other value, such as INVISIBLE, only
	 * changes the root view's visibility.
	 */
	public void setSearchView(int visible){

		if(visible == View.VISIBLE){
			lv_search.setVisibility(View.GONE);
			et_search.setText("");
			et_search.setFocusable(true);
			et_search.setFocusableInTouchMode(true);
			et_search.requestFocus();
			openKeyInput(et_search);
			tv_empty.setVisibility(View.GONE);
			showSearchCache("");
			

		}else if(visible == View.GONE){
			lv_search.setVisibility(View.GONE);
			et_search.setText("");
			tv_empty.setVisibility(View.GONE);
			hideSearchCache();
		}

		view.setVisibility(visible);
	}

	/**
	 * 软键盘收起
	 *
	 * @param view
	 */
	protected void closeKeyInput(IBinder view) {
		context.getApplication();
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flags 0 hide the keyboard however it was shown.
		imm.hideSoftInputFromWindow(view, 0);
	}

	/**
	 * 软件盘弹起
	 */
	protected void openKeyInput(View v) {
		context.getApplication();
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED keeps the keyboard up until it is hidden explicitly.
		imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
	}

	public void showSearchCache(String type){
		ll_searchCache.setVisibility(View.VISIBLE);
		lv_searchCache.setVisibility(View.VISIBLE);
		tv_searchcache_empty.setVisibility(View.GONE);
		btn_clear_search_history.setVisibility(View.VISIBLE);
		// The cache is read again on every call, so it reflects the latest saved searches.
		ContactsSearchCacheDataMgr dataMgr = new ContactsSearchCacheDataMgr();
		 final List<Contacts> list = dataMgr.getAllSearchCacheList();
		// A null or empty cache shows the empty message and hides the clear-history button.
		if(list !=null && list.size()>0){
			ll_search.setVisibility(View.GONE);
			final ContactsSearchListAdapter adpater = new ContactsSearchListAdapter(context, list, "",new ContactsSearchListAdapter.OnCloseKeyInputListener() {
				
				@Override
				public void onCloseKeyInput() {
					closeKeyInput(et_search.getWindowToken());
					
				}
			});
			lv_searchCache.setAdapter(adpater);
			lv_searchCache.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
						// This is the same list given to the adapter, so the tapped position
						// indexes the same contact.
						Contacts contact = list.get(position);
						// The user's own entry opens ContactsHomeActivity. Any other contact opens
						// ContactsDetailAct with its work number under the key "workNumber".
						if(userId.equals(contact.getWorknumber())){
							Intent intent = new Intent(context, ContactsHomeActivity.class);
							context.startActivity(intent);

						}else{
							Intent intent = new Intent(context,ContactsDetailAct.class);
							intent.putExtra("workNumber",contact.getWorknumber());
							context.startActivity(intent);
						}
						closeKeyInput(et_search.getWindowToken());

					}
				});
			// Touching the list hides the keyboard so it does not cover the results.
			lv_searchCache.setOnTouchingListener(new OnTouchingListener() {
				
				@Override
				public void touching() {
					if(et_search!=null){
						closeKeyInput(et_search.getWindowToken());
					}
					
					
				}
			});
		}else{
			ll_search.setVisibility(View.GONE);
			lv_searchCache.setVisibility(View.GONE);
			tv_searchcache_empty.setVisibility(View.VISIBLE);
			btn_clear_search_history.setVisibility(View.GONE);
			


		}
	}
	
	public void hideSearchCache(){
		ll_searchCache.setVisibility(View.GONE);
		ll_search.setVisibility(View.VISIBLE);
	}

	/**
	 * The adapter must be a ContactsSearchListAdapter, or the cast throws. It is kept so that
	 * load-more can call notifyDataSetChanged on it.
	 */
	public void finishSearch(boolean isSuccess, BaseAdapter adapter) {
		colleaguesAdapter = (ContactsSearchListAdapter) adapter;
		colleaguesAdapter.setOnCloseKeyInputListener(new ContactsSearchListAdapter.OnCloseKeyInputListener() {
			
			@Override
			public void onCloseKeyInput() {
				closeKeyInput(et_search.getWindowToken());
				
			}
		});
		if (isSuccess) {

			lv_search.setVisibility(View.VISIBLE);
			tv_empty.setVisibility(View.GONE);
			lv_search.setXListViewListener(this);
			boolean pullLoadEnable = false;
			// Load-more is allowed when searchedList is null or has at least limit entries. With
			// limit 10, 10 entries enable it, while 7 disable it and end loading.
			if (searchedList == null || searchedList.size() >= limit) {
				lv_search.setPullLoadEnable(true);
				pullLoadEnable = true;
			} else {
				lv_search.setPullLoadEnable(false);
				lv_search.finishLoadMore();
			}

			// 设置adapter
			lv_search.setAdapter(colleaguesAdapter, pullLoadEnable);
			lv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					closeKeyInput(et_search.getWindowToken());
					// The keyboard is hidden first, then the click goes to the listener, which
					// must already be set.
					searchViewListener.onItemClick(parent, view, position, id);

				}
			});
			
			lv_search.setOnTouchingListener(new OnTouchingListener() {
				
				@Override
				public void touching() {
					if(et_search!=null){
						closeKeyInput(et_search.getWindowToken());
					}
					
					
				}
			});

		} else {
			// On failure the result list is hidden and the empty message is shown.
			lv_search.setVisibility(View.GONE);
			tv_empty.setVisibility(View.VISIBLE);
		}
	}

	public void saveSearchCache(){

	}

	/**
	 * 点击事件监听
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_search:
			String btnText = tv_search.getText().toString();
			// search runs only when the label reads "搜索". Any other label cancels the search.
			if ("搜索".equals(btnText)) {
				search();
			} else {
				cancelSearch();
			}

			break;
		case R.id.iv_cross:
			// Clearing the text makes the text watcher hide the clear icon.
			et_search.setText("");
			break;
		case R.id.ll_search:
			// This hides the panel like cancelSearch, but it does not call onCloseSearchView.
			setSearchView(View.GONE);
			closeKeyInput(et_search.getWindowToken());
			break;
		case R.id.btn_clear_search_history:
			clearHistory();
			break;
		default:
			break;
		}
	}

	/**
	 * 搜索数据
	 */
	public void search() {
		// The history is hidden before the request, and the page goes back to 1 so load-more
		// starts again from page 2.
		hideSearchCache();
		condition = et_search.getText().toString();
		currentPage = 1;
		searchViewListener.onStartSearch(condition,String.valueOf(currentPage),
				String.valueOf(limit));

		tv_search.setText("取消");
		// This runs after onStartSearch returns.
		searchedList.clear();
	}


	/**
	 * Kept in a field so the selection callback can dismiss the dialog it belongs to.
	 */
	PopupWindow popupWidow;

	public void clearHistory() {
		if(et_search!=null){
			closeKeyInput(et_search.getWindowToken());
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

		popupWidow = PopupWindowUtils.showCommonDialogPopupwindow(context,btn_clear_search_history, dialogInfo,
				new PopupWindowUtils.OnCommonSelectedListener() {

					@Override
					public void onSelected(int resultCode) {
						popupWidow.dismiss();
						// 2 为点击了“确定”
						if(resultCode == 2){
							// Every cached search is deleted, and the list switches to its empty
							// state without being read again.
							ContactsSearchCacheDataMgr dataMgr = new ContactsSearchCacheDataMgr();
							dataMgr.deleteAllSearchCacheByType();
							lv_searchCache.setVisibility(View.GONE);
							tv_searchcache_empty.setVisibility(android.view.View.VISIBLE);
							btn_clear_search_history.setVisibility(android.view.View.GONE);
						}
					}
				});
	}

	/**
	 * Resets and hides the panel, hides the keyboard, then notifies the listener.
	 */
	public void cancelSearch() {
		setSearchView(View.GONE);
		closeKeyInput(et_search.getWindowToken());
		searchViewListener.onCloseSearchView();
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		// The Handler is bound to the calling thread's Looper, so the next page is requested 500
		// ms later on that thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// 增加数据
				currentPage++;
				loadDataForMore();
			}

		}, 500);
	}

	/**
	 * Stops the header and footer animations and sets the label for the last refresh time.
	 */
	private void onLoad() {
		lv_search.stopRefresh();
		lv_search.stopLoadMore();
		lv_search.setRefreshTime("刚刚");
	}

	private void loadDataForMore() {
		// The saved condition is used, not the current input text, so editing the box after a
		// search does not change later pages.
		ContactsDataMgr addressMgr = new ContactsDataMgr(Utils.getUserId(context));
		addressMgr.queryContactsByCompanyAndDept(condition,
				String.valueOf(currentPage), String.valueOf(limit),
				new NetCallBack() {

					@SuppressWarnings("unchecked")
					@Override
					public void onSucess(Object object) {
						List<Contacts> contacts = (List<Contacts>) object;
						// An empty page ends load-more and returns without calling onLoad.
						if(contacts !=null &&contacts.size()==0){
							lv_search.finishLoadMore();
							return;
						}
						// New contacts are appended to the shared list, and the stored adapter is
						// told to redraw.
						searchedList.addAll(contacts);
						colleaguesAdapter.notifyDataSetChanged();
						onLoad();
					}

					@Override
					public void onFail(AppErr err) {
						// A failed page stops loading and switches the view to the empty message,
						// hiding the result list.
						onLoad();
						finishSearch(false, colleaguesAdapter);
					}
				});
	}

	/**
	 * 搜索监听
	 */
	public interface SearchViewListener {
		/***
		 * 搜索item被点击回调
		 *
		 * @param parent
		 * @param view
		 * @param position
		 * @param id
		 */
		void onItemClick(AdapterView<?> parent, View view, int position, long id);

		/**
		 * index is the 1-based page number and size is limit, both passed as strings.
		 */
		void onStartSearch(String condition,String index,String size);

		/**
		 * Called by cancelSearch after the panel has been hidden.
		 */
		void onCloseSearchView();
	}

	public List<Contacts> getSearchedList() {
		return searchedList;
	}

	
	/**
	 * Replaces the static list shared by all instances.
	 */
	public void setSearchedList(List<Contacts> searchedList) {
		SearchViewWrapper.searchedList = searchedList;
	}




}
