/*
 * Shows the user's followed customers in a pull-to-refresh list and provides a search bar with a
 * type chooser and a history of past searches. On first view creation, init asks the
 * HomePageDataMgr singleton for the home page list and bind count, then requests the attention
 * list. Results come back either through IViewDataMgr callbacks or as ConstantData messages on the
 * fragment's handler, and most paths end in fillData2UI. fillData2UI rebuilds the adapter from the
 * data manager and switches between the list and the "add customer" layout. Each search is saved
 * into a per-type search cache, which the text watcher and focus listener read back as
 * suggestions; the current type lives in the tag of tv_search_type.
 */
package com.velnevik.icolleague2.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.AppErr;
import com.renrirex.commerceonline.com.CallNetBusi;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.IViewDataMgr;
import com.renrirex.commerceonline.com.MyToast;
import com.renrirex.commerceonline.com.PopupWindowUtils;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.core.BaseFragment;
import com.renrirex.commerceonline.core.dataMgr.BaseViewDataMgr;
import com.renrirex.commerceonline.core.locationDb.DBHelper;
import com.renrirex.commerceonline.core.locationDb.DataBaseFactory;
import com.renrirex.commerceonline.core.locationDb.Location_DBHelper;
import com.renrirex.commerceonline.customerInfo.activity.BindCountActivity;
import com.renrirex.commerceonline.customerInfo.activity.CustomerProgramaAct;
import com.renrirex.commerceonline.customerInfo.activity.MycaredCustomerAct2;
import com.renrirex.commerceonline.customerInfo.dataMgr.CustomerProgramaDataMgr;
import com.renrirex.commerceonline.customerInfo.dataMgr.SetParamsUtil;
import com.renrirex.commerceonline.customerInfo.entity.SearchCache;
import com.renrirex.commerceonline.entity.ChooseItem;
import com.renrirex.commerceonline.login.dataMgr.MyBaseBusi;
import com.renrirex.commerceonline.login.dataMgr.MyUiCallBack;
import com.renrirex.commerceonline.navigation.adapter.CustomerFilterAdapter;
import com.renrirex.commerceonline.navigation.adapter.CustomerSearchAdapter;
import com.renrirex.commerceonline.navigation.adapter.HomePageListViewAdapter;
import com.renrirex.commerceonline.navigation.dataMgr.HomePageDataMgr;
import com.renrirex.commerceonline.navigation.entity.HomePageItem;
import com.renrirex.commerceonline.query.ContractDetailAct;
import com.renrirex.commerceonline.utils.PreferencesUtil;
import com.renrirex.commerceonline.widget.LoadingDialog;
import com.renrirex.commerceonline.widget.MyListView;
import com.renrirex.commerceonline.widget.MySlideDeleteListView;
import com.renrirex.commerceonline.widget.StickyListHeadersListView;
import com.velnevik.icolleague2.base.BaoBaseFragment;
import com.velnevik.icolleague2.common.MainActivity;
import com.velnevik.icolleague2.utils.log.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The fragment is itself the click, scroll, item-click and header-click listener for several
 * views, and the MyUiCallBack for the CallNetBusi request started in callNet.
 */
public class CustomerFragment extends BaoBaseFragment implements OnScrollListener, MyUiCallBack, OnClickListener, OnItemClickListener,
		StickyListHeadersListView.OnHeaderClickListener {
	/**
	 * Captured in onCreate and used as the Context for dialogs, toasts, intents and data-manager
	 * lookups.
	 */
	public FragmentActivity activity;
	private HomePageListViewAdapter adapter;
	/**
	 * Reassigned by fillData2UI and by searchForCustomer; the home list's item click indexes into
	 * whatever list is current.
	 */
	private List<HomePageItem> itemList;
	protected DBHelper dbHelper;
	private LoadingDialog dialog;
	/**
	 * Passed to getHomePageItemList_New by fillData2UI; it is public, so a caller can set it
	 * before the view is built.
	 */
	public String pageType;
	/**
	 * Set to "finallyCustomer" in onCreateView and passed to every attention-list and keyword
	 * query.
	 */
	String customerType;

	/**
	 * Records the last navigation from this screen: 1 after opening a list item, 2 after opening
	 * the more-service page.
	 */
	public int uiFlag = -1;
	public static List<HomePageItem> homePageItem = new ArrayList<HomePageItem>();
	public static int bindCount;
	public BaseViewDataMgr dataMgr;
	public View inflate;
	private MyListView lv_homepage;
	private ImageView iv_care;
	private RelativeLayout rl_moreService;
	private TextView searchBtn;
	private ListView lv_search_all_show;
	private LinearLayout ll_search_all_show;
	private CustomerSearchAdapter customerSearchAdapter;
	private TextView navi_bar_left_btn;
	private FrameLayout fl_search;
	private EditText et_search;
	private ImageView iv_cross;
	private TextView tv_cancel;
	private StickyListHeadersListView lv_search;
	private LinearLayout ll_search;
	private View navi_bar;
	private TextView tv_empty;
	private LinearLayout ll_toAddCustomer;
	private LinearLayout filter_edit;
	private LinearLayout ll_search_type;
	private TextView tv_search_type;
	private MySlideDeleteListView lv_searchCache;
	private LinearLayout ll_searchCache;
	private ImageView iv_search_icon;
	private List<ChooseItem> typeList;
	private CustomerFilterAdapter tbadapter;
	/**
	 * True while the search field holds text or has just gained focus; it decides whether the
	 * cancel button and the keyboard's search action run a search.
	 */
	private boolean isSearchState;
	private PopupWindow popupWindow;
	public boolean isHiddenTitleBar = false;
	private LinearLayout ll_footview;
	private DataBaseFactory db;
	/**
	 * Counts retry presses across every failure dialog this instance shows;
	 * showQueryCountFailDialog compares it with three.
	 */
	private int repeatCount = 0;
	/**
	 * Last first-visible position reported by onScroll, restored by lv_searchSetting when search
	 * results are bound.
	 */
	private int firstVisible = 0;
	boolean isExitLocalData;
	protected BaseFragment mContext;

	/**
	 * Static reference to the most recently created instance, set in onCreate.
	 */
	public static CustomerFragment index = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		activity = getActivity();
		dbHelper = DataBaseFactory.getInstance(activity);
		index = this;
		// Writes "1" under the key "isOpenZhq" in the app preferences on every creation.
		PreferencesUtil.setPreferences(getActivity(), "isOpenZhq","1");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Inflated with no parent, so the root layout's own layout params are not applied by a
		// container.
		inflate = inflater.inflate(R.layout.gtx_fragment_homepage, null);
		TextView tv_navi_bar_title = (TextView)inflate.findViewById(R.id.tv_navi_bar_title);
		tv_navi_bar_title.setText("客户");
		customerType = "finallyCustomer";
		findViews();
		setViews();
		// lazyLoad is called directly here, so init runs each time the view is created, not only
		// when the fragment becomes visible.
		lazyLoad();
		return inflate;
	}

	@Override
	protected void unLazyLoad() {

	}

	@Override
	protected void lazyLoad() {
		init();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * adapter stays null until fillData2UI first runs, and it survives view recreation on the same
	 * instance, so the network requests below happen only on the first view creation; later calls
	 * just reset the search bar, which refills the list from stored data.
	 */
	public void init() {
		if (adapter == null) {
			// Hands the manager this fragment's handler, which is the target for the ConstantData
			// messages handled below.
			dataMgr = HomePageDataMgr.getInstance(this.activity, handler);
			((HomePageDataMgr) dataMgr).getHomePageList();
			((HomePageDataMgr) dataMgr).queryCustomerBindCountThread2();
			if (dialog != null) {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
			// Any earlier loading dialog is dismissed first so the field only refers to the newest
			// one.
			dialog = LoadingDialog.getInstance(this.activity, true);
			dialog.setCancelable(true);
			LogUtil.showLargeLog("handlerBindCount=" + bindCount);
			LogUtil.showLargeLog("handlerCustomerType=" + customerType);
			((HomePageDataMgr) dataMgr).customerProgramaDataMgr.getCustomerAttentionList(customerType, new IViewDataMgr() {

				@Override
				public void onDataOK() {
					if (dialog != null) {
						dialog.dismiss();
					}
					fillData2UI();
					// itemList was just rebuilt by fillData2UI, so the empty check sees the fresh
					// data.
					if (itemList.size() == 0) {
						lv_homepage.setVisibility(View.GONE);
						ll_toAddCustomer.setVisibility(View.VISIBLE);
					} else {
						ll_toAddCustomer.setVisibility(View.GONE);
						lv_homepage.setVisibility(View.VISIBLE);
					}
				}

				@Override
				public void onFail(AppErr err) {
					if (dialog != null) {
						dialog.dismiss();
					}
					fillData2UI();
				}
			});
			// setSearchView(GONE) also calls fillData2UI, so the list shows stored data at once,
			// before the attention-list callback arrives.
			setSearchView(View.GONE);
		} else {
			setSearchView(View.GONE);
		}
	}

	/**
	 * Shows the locally stored customers, or requests them from the server when none are stored.
	 */
	public void callNet() {
		if (((HomePageDataMgr) dataMgr).isSimpleCustomerInfoExist()) {
			fillData2UI();
		} else {
			// The username comes from the "loginInfo" preferences, falling back to an empty
			// string; the response returns through uiCallBack because this fragment is passed as
			// the callback.
			SharedPreferences shared = activity.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
			String username = shared.getString("username", "");
			String url = SetParamsUtil.getMarketingCustomer(username).toString();
			CallNetBusi busi = new CallNetBusi(this, activity, url);
			busi.iExecute();
		}
	}

	protected void setViews() {
		iv_cross.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);
		ll_search.setOnClickListener(this);
		lv_homepage.setOnScrollListener(this);
		iv_care.setOnClickListener(this);

		// A pull-to-refresh only re-requests the attention list; the refresh indicator is
		// completed on both success and failure before the list is refilled.
		lv_homepage.setonRefreshListener(new MyListView.OnRefreshListener() {
			@Override
			public void onRefresh() {

				LogUtil.showLargeLog("bindCount" + bindCount);
				((HomePageDataMgr) dataMgr).customerProgramaDataMgr.getCustomerAttentionList(customerType, new IViewDataMgr() {

					@Override
					public void onDataOK() {
						lv_homepage.onRefreshComplete();
						fillData2UI();
						if (itemList.size() == 0) {
							lv_homepage.setVisibility(View.GONE);
							ll_toAddCustomer.setVisibility(View.VISIBLE);
						} else {
							lv_homepage.setVisibility(View.VISIBLE);
							ll_toAddCustomer.setVisibility(View.GONE);
						}
					}

					@Override
					public void onFail(AppErr err) {
						lv_homepage.onRefreshComplete();
						fillData2UI();
					}
				});

			}
		});
		lv_homepage.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// the list has a header row, so shift to the data index
				position--;
				// The footer row comes after the items, so it maps to itemList.size(); for
				// example, with 3 items the header is row 0, the items are rows 1 to 3 and the
				// footer is row 4, which becomes 3 after the decrement and is ignored.
				if (position == itemList.size()) {
					return;
				}
				uiFlag = 1;
				HomePageItem item = itemList.get(position);
				String itemName = item.getItemName();
				String userNum = item.getUserNum();
				// The display name and number are copied into the Chinese-name and customer-id
				// fields before the item is handed to setCustomerInfo.
				item.setChineseUserName(itemName);
				item.setCustomerId(userNum);
				// Items without an intent are not clickable targets; nothing happens for them.
				if (item.getIntent() != null) {
					((HomePageDataMgr) dataMgr).customerProgramaDataMgr.setCustomerInfo(item);
					startActivity(item.getIntent());
					LogUtil.showLargeLog("客户 更多关注=" + item.getIntent());
				}
			}
		});
		rl_moreService.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				uiFlag = 2;
				Intent intent = new Intent(activity, MycaredCustomerAct2.class);
				startActivity(intent);
				// Each opening of the more-service page is recorded as an operation in the local
				// database.
				dbHelper.insertOperation("客户", "更多关注", "");
			}
		});
		et_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The clear button is hidden here when the field empties and is shown again in
				// afterTextChanged or on focus when it has text.
				if (et_search.getText().toString().equals("")) {
					iv_cross.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String query = et_search.getText().toString();
				// A new focus listener replaces the previous one on every text change; it only
				// acts when the field gains focus.
				et_search.setOnFocusChangeListener(new OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							// searchList is cleared and rebuilt from the whole tbl_searchcache
							// table on each focus gain, keeping only rows whose type matches the
							// selected search type.
							searchList.clear();
							ArrayList<Map<String, String>> query_searchCache = Location_DBHelper.getDBHelper().query("tbl_searchcache", null, null,
									null, null);
							// collect the cached searches of the current search type without duplicates
							switch (tv_search_type.getTag().toString()) {
							case "0":
								for (int i = 0; i < query_searchCache.size(); i++) {
									if (query_searchCache.get(i).get("type").equals("0")) {
										searchList.add(query_searchCache.get(i).get("content"));
									}
								}

								// Duplicate removal keeps the first occurrence: with
								// ["a","b","a"], i=0 and j=2 match, so index 2 is removed, leaving
								// ["a","b"].
								for (int i = 0; i < searchList.size() - 1; i++)
									for (int j = searchList.size() - 1; j > i; j--) {
										if (searchList.get(j).equals(searchList.get(i))) {
											searchList.remove(j);
										}
									}
								break;
							case "1":
								for (int i = 0; i < query_searchCache.size(); i++) {
									if (query_searchCache.get(i).get("type").equals("1")) {
										searchList.add(query_searchCache.get(i).get("content"));
									}
								}
								for (int i = 0; i < searchList.size() - 1; i++)
									for (int j = searchList.size() - 1; j > i; j--) {
										if (searchList.get(j).equals(searchList.get(i))) {
											searchList.remove(j);
										}
									}
								break;
							// Any other tag value leaves searchList empty, so the else branch
							// below hides the cache panel.
							default:
								break;
							}
							LogUtil.showLargeLog("搜索历史=" + searchList.toString());
							// The adapter is built before the size check but is only attached when
							// there is at least one cached entry.
							MySlideDeleteListView.MySlideDeleteAdapter mSearchCacheAdapter = lv_searchCache.new MySlideDeleteAdapter(searchList);

							isSearchState = true;
							iv_cross.setVisibility(View.VISIBLE);
							dbHelper.insertOperation("客户", "搜索", "");
							ll_search_all_show.setVisibility(View.GONE);

							if (searchList != null && searchList.size() > 0) {
								lv_searchCache.setVisibility(View.VISIBLE);
								ll_searchCache.setVisibility(View.VISIBLE);
								ll_search.setVisibility(View.GONE);
								lv_searchCache.setAdapter(mSearchCacheAdapter);
								lv_searchCache.setOnDeleteItemClickListener(new MySlideDeleteListView.OnDeleteItemClickListener() {

									@Override
									public void onClick(int position) {
										System.out.println("滑动删除");
										// Deletion is by content and current type, so every cached
										// row with the same text and type is targeted, not just
										// one position.
										CustomerProgramaDataMgr.getInstance(activity).deleteSearchCache(searchList.get(position),
												tv_search_type.getTag().toString());
									}
								});
								lv_searchCache.setOnSlideItemClickListener(new MySlideDeleteListView.OnSlideItemClickListener() {

									@Override
									public void onItemClick(int position) {
										String content = searchList.get(position);
										// setText triggers the text watcher, which may show the
										// cache again; hideSearchCache runs after it so the panel
										// is closed before the search starts.
										et_search.setText(content);
										et_search.setSelection(content.length());
										hideSearchCache();
										search(content);

									}
								});
							} else {
								hideSearchCache();
							}

						}
					}
				});

				// With text, the cancel button is relabelled "搜索" so tapping it runs a search;
				// clearing the field restores "取消", hides results and leaves search state.
				if (!query.equals("")) {
					tv_cancel.setText("搜索");
					isSearchState = true;
					iv_cross.setVisibility(View.VISIBLE);
					// The query is uppercased before matching against the cache.
					showSearchCache(query.toUpperCase());
					dbHelper.insertOperation("客户", "搜索", "");
					ll_search_all_show.setVisibility(View.GONE);

				} else {
					lv_search.setVisibility(View.GONE);
					tv_empty.setVisibility(View.GONE);
					lv_searchCache.setVisibility(View.GONE);
					isSearchState = false;
					tv_cancel.setText("取消");
					hideSearchCache();
				}

			}
		});

		et_search.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action is handled; it hides the keyboard and searches
				// with the uppercased, trimmed text when in search state, and returns true either
				// way so the action is consumed.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					InputMethodManager imm = ((InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					}
					if (isSearchState) {
						hideSearchCache();
						search(et_search.getText().toString().toUpperCase().trim());

					}
					return true;
				}
				return false;
			}
		});

	}

	/* Shows the cached searches matching the query */
	public void showSearchCache(String query) {
		lv_searchCache.setVisibility(View.VISIBLE);

		// The list is final so the delete and click listeners below can index it by the position
		// they receive.
		final List<String> searchCacheList = CustomerProgramaDataMgr.getInstance(activity).getSearchCacheList(query,
				tv_search_type.getTag().toString());

		MySlideDeleteListView.MySlideDeleteAdapter mSearchCacheAdapter = lv_searchCache.new MySlideDeleteAdapter(searchCacheList);

		// An empty or null result hides the cache panel and shows the search area instead.
		if (searchCacheList != null && searchCacheList.size() > 0) {
			ll_searchCache.setVisibility(View.VISIBLE);
			ll_search.setVisibility(View.GONE);
			lv_searchCache.setAdapter(mSearchCacheAdapter);
			lv_searchCache.setOnDeleteItemClickListener(new MySlideDeleteListView.OnDeleteItemClickListener() {

				@Override
				public void onClick(int position) {
					System.out.println("滑动删除");
					CustomerProgramaDataMgr.getInstance(activity).deleteSearchCache(searchCacheList.get(position),
							tv_search_type.getTag().toString());
				}
			});
			lv_searchCache.setOnSlideItemClickListener(new MySlideDeleteListView.OnSlideItemClickListener() {

				@Override
				public void onItemClick(int position) {
					System.out.println("滑动删除===");
					String content = searchCacheList.get(position);
					et_search.setText(content);
					et_search.setSelection(content.length());
					hideSearchCache();
					search(content);

				}
			});
		} else {

			hideSearchCache();
		}
	}

	/* Hides the cached searches */
	public void hideSearchCache() {
		// Hides the cache panel and the all-results panel and brings back the normal search area.
		ll_searchCache.setVisibility(View.GONE);
		ll_search.setVisibility(View.VISIBLE);
		ll_search_all_show.setVisibility(View.GONE);
	}

	/**
	 * Shared between the focus listener and the delete and click listeners it installs, which
	 * index this list by position.
	 */
	private List<String> searchList = new ArrayList<String>();

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Each scroll callback flips the footer between shown and gone, based on whether it is
		// currently shown.
		if (null != ll_footview) {
			if (ll_footview.isShown()) {
				ll_footview.setVisibility(View.GONE);
			} else {
				ll_footview.setVisibility(View.VISIBLE);
			}
		}
		// Both the home list and the search list report here, so the value is from whichever
		// scrolled last.
		firstVisible = firstVisibleItem;

	}

	@Override
	public void uiCallBack(MyBaseBusi busi) {
		// Response to the request started in callNet.
		final JSONObject jsonObject = busi.getBaseStruct().jsonObject;
		if (jsonObject != null) {
			Log.v("returnResult", jsonObject.toString());
			// The stored simple-customer table is dropped before parsing so the new response
			// replaces, rather than adds to, the stored customers; parsing gets the handler to
			// report back on.
			handler.post(new Runnable() {
				@Override
				public void run() {

					((HomePageDataMgr) dataMgr).deleteTable_SimpleCustomerInfo();
					((HomePageDataMgr) dataMgr).parseCustomersData(jsonObject, handler);

				}
			});
		} else {
			// A null response shows a network error and sends LOADED, which dismisses the dialog
			// and refills the list from whatever is stored.
			MyToast.showToast(activity, "网络异常,请稍后再试");
			handler.sendEmptyMessage(ConstantData.LOADED);
		}
	}

	/**
	 * Created with the no-argument constructor, so it is bound to the looper of the thread that
	 * constructs the fragment.
	 */
	private Handler handler = new Handler() {

		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Failure to get the followed-customer count offers a retry dialog instead of filling
			// the list.
			case ConstantData.FAILQUERYCOUNT:
				if (dialog != null) {
					if (dialog != null) {
						dialog.dismiss();
					}
				}
				showQueryCountFailDialog();
				break;
			case ConstantData.LOADED:
				if (dialog != null) {
					if (dialog != null) {
						dialog.dismiss();
					}
				}
				lv_homepage.onRefreshComplete();
				fillData2UI();
				// Visibility here depends on whether stored simple-customer info exists,
				// overriding the choice fillData2UI made from itemList.
				isExitLocalData = ((HomePageDataMgr) dataMgr).isSimpleCustomerInfoExist();
				if (!isExitLocalData) {
					lv_homepage.setVisibility(View.GONE);
					ll_toAddCustomer.setVisibility(View.VISIBLE);
				} else {
					lv_homepage.setVisibility(View.VISIBLE);
					ll_toAddCustomer.setVisibility(View.GONE);
				}
				break;
			case ConstantData.NODATARETURN_MSG:
				MyToast.showToast(activity, "服务器无数据返回!");
				if (dialog != null) {
					if (dialog != null) {
						dialog.dismiss();
					}
				}
				lv_homepage.onRefreshComplete();
				fillData2UI();
				break;
			case ConstantData.ERRORMSG:
				if (dialog != null) {
					if (dialog != null) {
						dialog.dismiss();
					}
				}
				lv_homepage.onRefreshComplete();
				fillData2UI();
				// ERRORMSG carries its text to show in msg.obj as a String.
				String info = (String) msg.obj;
				MyToast.showToast(activity, info);
				break;
			case ConstantData.RETURNEXCEPTION_MSG:
				MyToast.showToast(activity, "获取数据异常,请稍后再试");
				if (dialog != null) {
					if (dialog != null) {
						dialog.dismiss();
					}
				}
				lv_homepage.onRefreshComplete();
				fillData2UI();
				break;
			// Handled exactly like CASH_FINISH: dismiss the dialog and refill the list.
			case 10013:
				if (dialog != null) {
					dialog.dismiss();
				}
				fillData2UI();
				break;
			case ConstantData.CASH_FINISH:
				if (dialog != null) {
					dialog.dismiss();
				}
				fillData2UI();
				break;
			// Instead of filling the list, this requests the bind count again through
			// queryCustomerBindCountThread.
			case ConstantData.CASH_EMPTY:
				if (dialog != null) {
					dialog.dismiss();
				}
				((HomePageDataMgr) dataMgr).queryCustomerBindCountThread();
				break;
			// Loads the attention list the same way init does, with the same empty-or-list switch
			// on success.
			case ConstantData.SUCCESSQUERYCOUNT:
				LogUtil.showLargeLog("handlerBindCount=" + bindCount);
				LogUtil.showLargeLog("handlerCustomerType=" + customerType);
				((HomePageDataMgr) dataMgr).customerProgramaDataMgr.getCustomerAttentionList(customerType, new IViewDataMgr() {

					@Override
					public void onDataOK() {
						if (dialog != null) {
							dialog.dismiss();
						}
						fillData2UI();
						if (itemList.size() == 0) {
							lv_homepage.setVisibility(View.GONE);
							ll_toAddCustomer.setVisibility(View.VISIBLE);
						} else {
							ll_toAddCustomer.setVisibility(View.GONE);
							lv_homepage.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onFail(AppErr err) {
						if (dialog != null) {
							dialog.dismiss();
						}
						fillData2UI();
					}
				});
				break;
			default:
				break;
			}
		}

		private void showNoCustomerDialog() {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("提示");
			builder.setIcon(activity.getResources().getDrawable(ConstantData.getAppIcon()));
			builder.setMessage("您没有关注的客户，请先关注");
			builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(activity, BindCountActivity.class);
					startActivity(intent);
				}
			});
			AlertDialog alert = builder.create();
			alert.show();
		}

		// The dialog is built on MainActivity.self, while its icon and the started activity use
		// the fragment's activity.
		private void showAddCustomerDialog() {
			AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.self);
			builder.setTitle("提示");
			builder.setIcon(activity.getResources().getDrawable(ConstantData.getAppIcon()));
			builder.setMessage("您没有关注的客户，请先关注");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(activity, BindCountActivity.class);
					startActivity(intent);
				}
			});
			AlertDialog alert = builder.create();
			alert.show();
		}

		/**
		 * Offers to retry querying the number of followed customers, at most three times.
		 */
		private void showQueryCountFailDialog() {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setMessage("获取您关注的客户总数失败");
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Cancelling shows whatever is already stored.
					fillData2UI();
				}
			});
			builder.setPositiveButton("重试", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The counter is incremented before the check, so three presses retry and, for
					// example, the fourth press makes it 4 and only refills the list.
					repeatCount = repeatCount + 1;
					if (repeatCount <= 3) {
						((HomePageDataMgr) dataMgr).queryCustomerBindCountThread();
					} else {
						fillData2UI();
					}
				}
			});
			AlertDialog create = builder.create();
			create.show();
		}

	};

	/**
	 * Rebuilds itemList from the data manager on every call and creates a new adapter each time.
	 */
	public void fillData2UI() {
		itemList = ((HomePageDataMgr) dataMgr).getHomePageItemList_New(pageType);
		for (int i=0;i<itemList.size();i++){
			if ("快速开户".equals(itemList.get(i).getItemName())){
				// remove(i--) steps back one so the element that slides into index i is also
				// checked; with ["A","快速开户","快速开户","B"], both middle entries are removed, leaving
				// ["A","B"].
				itemList.remove(i--);
			}
		}
		adapter = new HomePageListViewAdapter(activity, itemList);
		// The footer is inflated and added only once, and only when there are items; a later call
		// with an empty list removes it again, and the next call after that inflates a fresh
		// footer.
		if (lv_homepage.getFooterViewsCount() == 0) {
			ll_footview = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_footview, null);
			if (itemList.size() != 0) {
				lv_homepage.addFooterView(ll_footview);
				lv_homepage.setVisibility(View.VISIBLE);
				ll_toAddCustomer.setVisibility(View.GONE);
			} else {
				lv_homepage.setVisibility(View.GONE);
				ll_toAddCustomer.setVisibility(View.VISIBLE);
			}
		} else if (itemList.size() == 0) {
			lv_homepage.removeFooterView(ll_footview);
			lv_homepage.setVisibility(View.GONE);
			ll_toAddCustomer.setVisibility(View.VISIBLE);
		} else {
			lv_homepage.setVisibility(View.VISIBLE);
			ll_toAddCustomer.setVisibility(View.GONE);
		}
		lv_homepage.setAdapter(adapter);
		// The scroll listener is set again after the adapter is bound so onScroll keeps tracking
		// this list.
		lv_homepage.setOnScrollListener(this);
	}

	@Override
	public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId, boolean currentlySticky) {

	}

	@Override
	public void onClick(View v) {
		// Dispatches clicks by view id for the views that registered this fragment as their
		// listener.
		switch (v.getId()) {
		case R.id.iv_cross:
			et_search.setText("");
			break;
		case R.id.tv_cancel:
			// With text typed, the cancel button acts as a search; otherwise it closes the search
			// bar, which also refills the home list.
			if (isSearchState) {
				hideSearchCache();
				search(et_search.getText().toString());
			} else {
				setSearchView(View.GONE);
			}
			closeKeyInput(et_search.getWindowToken());
			break;
		case R.id.ll_search:
			setSearchView(View.GONE);
			closeKeyInput(et_search.getWindowToken());
			break;
		case R.id.navi_bar_right_btn:
			setSearchView(View.VISIBLE);
			break;
		case R.id.iv_care:
			Intent intent = new Intent(activity, BindCountActivity.class);
			startActivity(intent);
			break;
		
		case R.id.filter_edit:
			// The list is rebuilt with two entries, so chooser index 0 is contract detail and
			// index 1 is customer, matching the search types in search.
			typeList = new ArrayList<ChooseItem>();
			typeList.add(new ChooseItem(activity.getResources().getString(R.string.contract_detail), R.drawable.khgz_htxq));
			typeList.add(new ChooseItem(activity.getResources().getString(R.string.customer), R.drawable.khgz_khxx));

			showSearchComponent();
			break;
		case R.id.ll_search_type:
			closeKeyInput(et_search.getWindowToken());
			// The popup is anchored on ll_for_pop, and the chosen index is applied by
			// searchTypeChooseSetting.
			popupWindow = PopupWindowUtils.showIconItemChooserPopupWindow(activity, inflate.findViewById(R.id.ll_for_pop), typeList,
					new PopupWindowUtils.SimpleChooserListener() {
						@Override
						public void onSimpleChoosed(int index) {
							searchTypeChooseSetting(index);
						}
					});
			break;

		default:
			break;
		}
	}

	public void showSearchComponent() {
		iv_search_icon.setVisibility(View.GONE);
		ll_search_type.setVisibility(View.VISIBLE);
		ll_search_type.setOnClickListener(this);
		setSearchView(View.VISIBLE);
	}

	/**
	 * Applies the chosen search type to the search field.
	 * 
	 * @param index
	 */
	public void searchTypeChooseSetting(int index) {
		// The tag is set to the Integer index; search and the cache code read it back through
		// toString, for example "1" for customer.
		tv_search_type.setText(typeList.get(index).getItemName());
		tv_search_type.setTag(index);
		// Clearing the text triggers the text watcher, which leaves search state and hides any
		// results.
		et_search.setText("");
		et_search.setFocusable(true);
		switch (index) {
		case 0:
			et_search.setHint("请输入完整合同号");
			et_search.requestFocus();
			// openKeyInput toggles the keyboard rather than forcing it open.
			openKeyInput(et_search.getWindowToken());
			break;
		case 1:
			et_search.setHint("客户代码、名称");
			et_search.requestFocus();
			openKeyInput(et_search.getWindowToken());
			break;
		case 2:
			et_search.setHint("请输入完整合同号");
			break;
		case 3:
			et_search.setHint("请输入完整合同号");
			break;
		default:
			break;
		}
	}

	/**
	 * Runs the search for the current search type and stores the query in the search cache.
	 * 
	 * @param query
	 */
	public void search(String query) {
		SearchCache searchCache = new SearchCache();
		// The type comes from the tag of tv_search_type, so it must already hold a number when
		// this runs.
		int type = Integer.parseInt(tv_search_type.getTag().toString());
		switch (type) {
		case 0:
			// The contract type checks the field's current text rather than the query: empty text
			// or fewer than 10 characters shows a toast and returns before anything is cached, for
			// example "123456789" with 9 characters.
			if (et_search.getText().toString().equals("")) {
				MyToast.showToast(activity, "请输入完整合同号");
				return;
			}
			if (et_search.getText().toString().length() < 10) {
				MyToast.showToast(activity, "请输入正确的合同号");
				return;
			}
			searchForContractDetail(query);
			break;
		case 1:
			searchForCustomer(query);
			break;
		case 2:
			searchForLogicticsDetail(query);
			break;
		case 3:
			searchForProductProgress(query);
			break;
		default:
			break;
		}
		// Every path that does not return early stores the query with its type, the current time
		// in milliseconds and the user id.
		searchCache.setType(String.valueOf(type));
		searchCache.setContent(query);
		searchCache.setTime(String.valueOf(System.currentTimeMillis()));
		searchCache.setWorkNumber(Utils.getUserId(activity));
		CustomerProgramaDataMgr.getInstance(activity).saveSearchCache(searchCache);
	}

	/**
	 * @param query
	 */
	public void searchForContractDetail(String query) {
		Intent intent = new Intent(activity, ContractDetailAct.class);
		intent.putExtra("contractId", query);
		startActivity(intent);
	}

	/**
	 * @param query
	 */
	public void searchForLogicticsDetail(String query) {
		MyToast.showToast(activity, "物流详情");
	}

	/**
	 * @param query
	 */
	public void searchForProductProgress(String query) {
		MyToast.showToast(activity, "生产进度");
	}

	/**
	 * Searches the local customers and merges in the server results.
	 * 
	 * @param query
	 */
	public void searchForCustomer(String query) {
		// Local matches are collected into this list first, and the server results are merged into
		// it when they arrive.
		final List<HomePageItem> homePageItem = new ArrayList<HomePageItem>();
		// Reloads the local customers with an empty page type and reassigns the shared itemList
		// field; fillData2UI reassigns it again when the search bar closes.
		itemList = ((HomePageDataMgr) dataMgr).getHomePageItemList_New("");
		for (int i = 0; i < itemList.size(); i++) {
			// Matching is a case-sensitive substring test on the Chinese name, customer id or user
			// number.
			if (itemList.get(i).getChineseUserName().contains(query) || itemList.get(i).getCustomerId().contains(query)
					|| itemList.get(i).getUserNum().contains(query)) {
				homePageItem.add(itemList.get(i));
			}
		}

		lv_search.setOnScrollListener(this);
		lv_search.setOnItemClickListener(this);
		lv_search.setOnHeaderClickListener(this);
		// This local dialog hides the field of the same name, so the callbacks dismiss this one
		// only.
		final LoadingDialog dialog = LoadingDialog.getInstance(activity);
		((HomePageDataMgr) dataMgr).queryCustomerKeyword(query, customerType, new IViewDataMgr() {
			@Override
			public void onDataOK() {
				if (dialog != null) {
					dialog.dismiss();
				}
				List<HomePageItem> serachList = ((HomePageDataMgr) dataMgr).getSearchList();
				List<String> stringList = new ArrayList<String>();
				// Server results are added only when their user number is not already among the
				// local matches: local [U1,U2] and server [U2,U3] give [U1,U2,U3].
				for (int index = 0; index < homePageItem.size(); index++) {
					stringList.add(homePageItem.get(index).getUserNum());
				}
				/* add the server results whose customer number is not already in the local matches */
				for (int index = 0; index < serachList.size(); index++) {
					boolean equals = false;
					for (int i = 0; i < stringList.size(); i++) {
						if (stringList.get(i).equals(serachList.get(index).getUserNum())) {
							equals = true;
							break;
						}
					}
					if (!equals) {
						homePageItem.add(serachList.get(index));
					}
				}
				if (homePageItem == null || homePageItem.size() == 0) {
					lv_search.setVisibility(View.GONE);
					tv_empty.setVisibility(View.VISIBLE);
				} else {
					lv_search.setVisibility(View.VISIBLE);
					tv_empty.setVisibility(View.GONE);
				}
				tbadapter = new CustomerFilterAdapter(activity, homePageItem);
				lv_searchSetting();
			}

			// On failure only the dialog is dismissed; the results view keeps its previous state.
			@Override
			public void onDataFail() {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	/**
	 * Binds the search results to the search ListView.
	 */
	public void lv_searchSetting() {
		lv_search.setAdapter(tbadapter);
		// Restores the position last reported by onScroll, which may come from either list.
		lv_search.setSelection(firstVisible);
		lv_search.setDrawingListUnderStickyHeader(true);
		lv_search.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
				// The position is used directly on the adapter's list, unlike the home list, which
				// subtracts one for its header.
				HomePageItem homePageItem = tbadapter.customersList.get(position);
				homePageItem.setCustomerId(homePageItem.getUserNum());
				((HomePageDataMgr) dataMgr).customerProgramaDataMgr.setCustomerInfo(homePageItem);
				Intent intent = new Intent(activity, CustomerProgramaAct.class);
				activity.startActivity(intent);
			}

		});
	}

	protected void closeKeyInput(IBinder windowToken) {
		// The keyboard is hidden for the given window token; the call is a no-op when it is not
		// showing.
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(windowToken, 0);
	}

	public void openKeyInput(IBinder windowToken) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The window token is not used; toggleSoftInput with HIDE_NOT_ALWAYS shows the keyboard
		// when hidden and hides it when shown.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Switches between the search bar and the title bar.
	 * 
	 * @param flag
	 *            View.GONE or View.VISIBLE
	 */
	public void setSearchView(int flag) {
		// VISIBLE swaps the title bar for the search bar; GONE also restores the search icon,
		// clears typeList, dismisses the type popup and refills the home list; any other value
		// does nothing.
		if (flag == View.VISIBLE) {
			fl_search.setVisibility(flag);
			navi_bar.setVisibility(View.GONE);
			lv_search.setVisibility(View.GONE);
			// Clearing the field triggers the text watcher, which resets the cancel label and the
			// search state.
			et_search.setText("");
			tv_empty.setVisibility(View.GONE);
		} else if (flag == View.GONE) {
			fl_search.setVisibility(flag);
			navi_bar.setVisibility(View.VISIBLE);
			lv_search.setVisibility(View.GONE);
			et_search.setText("");
			tv_empty.setVisibility(View.GONE);
			ll_search_type.setVisibility(View.GONE);
			iv_search_icon.setVisibility(View.VISIBLE);
			if (typeList != null) {
				typeList.clear();
			}
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
			fillData2UI();
		}
	}

	protected void findViews() {
		ll_search_all_show = (LinearLayout) inflate.findViewById(R.id.ll_search_all_show);
		lv_search_all_show = (ListView) inflate.findViewById(R.id.lv_search_all_show);
		rl_moreService = (RelativeLayout) inflate.findViewById(R.id.rl_moreService);
		lv_homepage = (MyListView) inflate.findViewById(R.id.lv_homepage);
		searchBtn = (TextView) inflate.findViewById(R.id.navi_bar_right_btn);
		navi_bar_left_btn = (TextView) inflate.findViewById(R.id.navi_bar_left_btn);

		fl_search = (FrameLayout) inflate.findViewById(R.id.fl_search);
		et_search = (EditText) inflate.findViewById(R.id.et_search);
		iv_cross = (ImageView) inflate.findViewById(R.id.iv_cross);
		tv_cancel = (TextView) inflate.findViewById(R.id.tv_cancel);

		lv_search = (StickyListHeadersListView) inflate.findViewById(R.id.lv_search);
		ll_search = (LinearLayout) inflate.findViewById(R.id.ll_search);
		navi_bar = inflate.findViewById(R.id.navi_bar);
		tv_empty = (TextView) inflate.findViewById(R.id.tv_empty);
		ll_toAddCustomer = (LinearLayout) inflate.findViewById(R.id.ll_toAddCustomer);
		iv_care = (ImageView) inflate.findViewById(R.id.iv_care);
		filter_edit = (LinearLayout) inflate.findViewById(R.id.filter_edit);
		ll_search_type = (LinearLayout) inflate.findViewById(R.id.ll_search_type);
		tv_search_type = (TextView) inflate.findViewById(R.id.tv_search_type);
		iv_search_icon = (ImageView) inflate.findViewById(R.id.iv_search_icon);
		ll_searchCache = (LinearLayout) inflate.findViewById(R.id.ll_searchCache);
		lv_searchCache = (MySlideDeleteListView) inflate.findViewById(R.id.lv_searchCache);

		// The title bar's right and left buttons are hidden; the search bar is opened through
		// filter_edit instead.
		searchBtn.setVisibility(View.INVISIBLE);
		navi_bar_left_btn.setVisibility(View.GONE);
		filter_edit.setOnClickListener(this);
		customerSearchAdapter = new CustomerSearchAdapter(activity);
		lv_search_all_show.setAdapter(customerSearchAdapter);
		// isHiddenTitleBar is read only here, so it takes effect only if set before onCreateView
		// runs.
		if (isHiddenTitleBar) {
			hiddenTitleBar();
		}
	}

	protected void initData() {

	}

	/** Collapses the title bar to a height of one pixel. */
	public void hiddenTitleBar() {
		// The cast needs navi_bar's parent to be a LinearLayout; a height of one pixel keeps the
		// bar in the layout while making it nearly invisible.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) navi_bar.getLayoutParams();
		params.height = 1;
		navi_bar.setLayoutParams(params);
	}

	/**
	 * Adapter that shows a list of strings, one per popupwindow_simple_item row.
	 */
	public class SearchCacheAdapter extends BaseAdapter {
		private List<String> dataList;
		private Context context;

		public SearchCacheAdapter(Context context, List<String> dataList) {
			this.dataList = dataList;
			this.context = context;

		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// New rows are inflated with a holder stored in the tag; recycled rows reuse that
			// holder to skip findViewById.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.popupwindow_simple_item, null);
				holder.tv_simple_item = (TextView) convertView.findViewById(R.id.tv_simple_item);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_simple_item.setText(dataList.get(position));
			return convertView;
		}

		public class ViewHolder {
			public TextView tv_simple_item;
		}
	}

}
