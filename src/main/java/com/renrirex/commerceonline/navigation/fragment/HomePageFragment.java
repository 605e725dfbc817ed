/*
 * Drives a home screen that lists home items read from local storage through HomePageDataMgr, with
 * a search overlay that filters those same items in memory. onResume creates the data manager on
 * first show and either renders local customer data at once or clears the customer table and
 * fetches it from the network. Results come back as message codes on the handler, which closes the
 * loading dialog, ends the list refresh and calls fillData2UI to reload itemList. search filters
 * itemList, so fillData2UI must run before any search. goBack closes the search overlay first and
 * otherwise needs two presses within two seconds to exit.
 */
package com.renrirex.commerceonline.navigation.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.CallNetBusi;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.MyToast;
import com.renrirex.commerceonline.core.BaseFragment;
import com.renrirex.commerceonline.core.ExitApplication;
import com.renrirex.commerceonline.customerInfo.activity.BindCountActivity;
import com.renrirex.commerceonline.customerInfo.activity.MycaredCustomerAct2;
import com.renrirex.commerceonline.customerInfo.dataMgr.SetParamsUtil;
import com.renrirex.commerceonline.login.dataMgr.MyBaseBusi;
import com.renrirex.commerceonline.login.dataMgr.MyUiCallBack;
import com.renrirex.commerceonline.navigation.BottomNavigationFragmentActivity;
import com.renrirex.commerceonline.navigation.adapter.HomePageListViewAdapter;
import com.renrirex.commerceonline.navigation.dataMgr.HomePageDataMgr;
import com.renrirex.commerceonline.navigation.entity.HomePageItem;
import com.renrirex.commerceonline.price.Notice_indexActivity;
import com.renrirex.commerceonline.widget.LoadingDialog;
import com.renrirex.commerceonline.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class HomePageFragment extends BaseFragment implements AbsListView.OnScrollListener, MyUiCallBack, View.OnClickListener {
	private MyListView lv_homepage;
	private Button searchBtn;
	private HomePageListViewAdapter adapter;
	private LoadingDialog dialog;
	/**
	 * Static handle to the live instance: set in findView and cleared in onDestroyView only while
	 * it still points at this fragment.
	 */
	public static HomePageFragment homepageFragment;
	private Activity activity;
	/**
	 * Starts at -1; set to 1 when an item detail or the price notice screen opens, and to 2 for
	 * the more-service screen.
	 */
	public int uiFlag = -1;
	private RelativeLayout rl_moreService;
	private ImageView iv_price_cross;
	private LinearLayout ll_footview;
	private TextView tv_price_broadcast;
	private LinearLayout ll_price_broadcast;
	private FrameLayout fl_search;
	private EditText et_search;
	private ImageView iv_cross;
	private TextView tv_cancel;
	private ListView lv_search;
	private LinearLayout ll_search;
	private View navi_bar;
	private TextView tv_empty;
	/**
	 * Position of the last tapped main-list row, after the one-row shift applied in the click
	 * handler.
	 */
	private int recordIndex = 0;
	/**
	 * Cached result of isSimpleCustomerInfoExist; each code path re-reads it just before it
	 * decides anything.
	 */
	boolean isExitLocalData;
	private List<HomePageItem> itemList;
	/**
	 * Time of the last back press that showed the exit toast. Starting at 0 makes the first press
	 * always show the toast.
	 */
	private long exitTime = 0;
	public static final int SUCCESSQUERYCOUNT = 2;
	public static final int FAILQUERYCOUNT = 4;
	/**
	 * Counts retry presses in the count-failure dialog. It is never reset here, so the limit of
	 * three applies over the fragment's whole life.
	 */
	private int repeatCount = 0;
	/**
	 * Uses the no-argument constructor, so it is bound to the looper of the thread that builds the
	 * fragment. Worker threads and the data managers send codes here so that dialog and list work
	 * runs on that thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ConstantData.LOADING:
				dialog = LoadingDialog.getInstance(getActivity());
				dialog.setCancelable(true);
				break;
			// Sent by the refresh thread and by uiCallBack on an empty reply. It re-renders from
			// storage and asks the user to bind customers if the local customer table is still
			// empty.
			case ConstantData.LOADED:
				if (dialog != null && dialog != null) {
					dialog.dismiss();
				}
				lv_homepage.onRefreshComplete();
				fillData2UI();
				isExitLocalData = ((HomePageDataMgr) dataMgr).isSimpleCustomerInfoExist();
				if (!isExitLocalData) {
					showNoCustomerDialog();
				}
				break;
			// Each failure code still calls fillData2UI, so the list keeps whatever local data
			// exists.
			case ConstantData.NODATARETURN_MSG:
				MyToast.showToast(activity, "\u670d\u52a1\u5668\u65e0\u6570\u636e\u8fd4\u56de!");
				if (dialog != null && dialog != null) {
					dialog.dismiss();
				}
				lv_homepage.onRefreshComplete();
				fillData2UI();
				break;
			case ConstantData.ERRORMSG:
				if (dialog != null && dialog != null) {
					dialog.dismiss();
				}
				lv_homepage.onRefreshComplete();
				fillData2UI();
				// ERRORMSG carries its display text in msg.obj, and the cast requires a String
				// there.
				String mes = (String) msg.obj;
				MyToast.showToast(activity, mes);
				break;
			case ConstantData.RETURNEXCEPTION_MSG:
				MyToast.showToast(activity, "\u83b7\u53d6\u6570\u636e\u5f02\u5e38,\u8bf7\u7a0d\u540e\u518d\u8bd5");
				if (dialog != null && dialog != null) {
					dialog.dismiss();
				}
				lv_homepage.onRefreshComplete();
				fillData2UI();
				break;
			// Like LOADED, but it does not end a list refresh and it uses the add-customer prompt.
			case ConstantData.SUCCESSQUERYCOUNT:
				if (dialog != null) {
					dialog.dismiss();
				}
				isExitLocalData = ((HomePageDataMgr) dataMgr).isSimpleCustomerInfoExist();
				fillData2UI();
				if (!isExitLocalData) {
					showAddCustomerDialog();
				}
				break;
			case ConstantData.FAILQUERYCOUNT:
				showQueryCountFailDialog();
				break;
			// This raw code only closes the loading dialog.
			case 10013:
				if (dialog != null) {
					dialog.dismiss();
				}
				break;
			// Renders without the empty-customer prompt that LOADED and SUCCESSQUERYCOUNT show.
			case ConstantData.CASH_FINISH:
				if (dialog != null) {
					dialog.dismiss();
				}
				fillData2UI();
				break;
			default:
				break;
			}
		}

		// Cancel renders the current data. Retry re-runs the count query for presses 1 to 3; the
		// fourth and later presses render instead.
		private void showQueryCountFailDialog() {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
			alertDialog.setMessage("\u83b7\u53d6\u60a8\u5173\u6ce8\u7684\u5ba2\u6237\u603b\u6570\u5931\u8d25");
			alertDialog.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int which) {
					fillData2UI();
				}
			});
			alertDialog.setPositiveButton("\u91cd\u8bd5", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int which) {
					repeatCount++;
					if (repeatCount <= 3) {
						((HomePageDataMgr) dataMgr).queryCustomerBindCountThread();
					} else {
						fillData2UI();
					}
				}
			});
			alertDialog.create().show();
		}

		// Opens BindCountActivity with customerType "orderCustomer", the same type fillData2UI
		// loads, so newly bound customers show up on the next render.
		private void showAddCustomerDialog() {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
			alertDialog.setTitle("\u63d0\u793a");
			alertDialog.setIcon(getResources().getDrawable(ConstantData.getAppIcon()));
			alertDialog.setMessage("\u60a8\u6ca1\u6709\u5173\u6ce8\u7684\u5ba2\u6237\uff0c\u8bf7\u5148\u5173\u6ce8");
			alertDialog.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialogInterface, int which) {
					Intent intent = new Intent(activity, BindCountActivity.class);
					intent.putExtra("customerType", "orderCustomer");
					startActivity(intent);
				}
			});
			alertDialog.create().show();
		}

		// Same target and extra as showAddCustomerDialog; only the button label differs.
		private void showNoCustomerDialog() {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
			alertDialog.setTitle("\u63d0\u793a");
			alertDialog.setIcon(getResources().getDrawable(ConstantData.getAppIcon()));
			alertDialog.setMessage("\u60a8\u6ca1\u6709\u5173\u6ce8\u7684\u5ba2\u6237\uff0c\u8bf7\u5148\u5173\u6ce8");
			alertDialog.setPositiveButton("\u786e\u8ba4", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialogInterface, int which) {
					Intent intent = new Intent(activity, BindCountActivity.class);
					intent.putExtra("customerType", "orderCustomer");
					startActivity(intent);
				}
			});
			alertDialog.create().show();
		}
	};

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_homepage;
	}

	@Override
	protected void findView(View view) {
		ll_price_broadcast = (LinearLayout) view.findViewById(R.id.ll_price_broadcast);
		rl_moreService = (RelativeLayout) view.findViewById(R.id.rl_moreService);
		iv_price_cross = (ImageView) view.findViewById(R.id.iv_price_cross);
		tv_price_broadcast = (TextView) view.findViewById(R.id.tv_price_broadcast);
		lv_homepage = (MyListView) view.findViewById(R.id.lv_homepage);
		searchBtn = (Button) view.findViewById(R.id.navi_bar_right_btn);
		fl_search = (FrameLayout) view.findViewById(R.id.fl_search);
		et_search = (EditText) view.findViewById(R.id.et_search);
		iv_cross = (ImageView) view.findViewById(R.id.iv_cross);
		tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
		lv_search = (ListView) view.findViewById(R.id.lv_search);
		ll_search = (LinearLayout) view.findViewById(R.id.ll_search);
		navi_bar = view.findViewById(R.id.navi_bar);
		tv_empty = (TextView) view.findViewById(R.id.tv_empty);
		searchBtn.setVisibility(View.VISIBLE);
		tv_price_broadcast.setText("\u4ef7\u683c\u653f\u7b56");
		// Published here rather than in the constructor, so the static handle exists only once
		// views are bound.
		homepageFragment = HomePageFragment.this;
	}

	@Override
	protected String getNaviBarTitle() {
		return "\u667a\u6167\u5708";
	}

	@Override
	protected void setViews() {
		iv_cross.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);
		ll_search.setOnClickListener(this);
		lv_homepage.setOnScrollListener(this);
		searchBtn.setOnClickListener(this);
		// Refresh makes no network call: a worker waits one second and sends LOADED, so the list
		// is just re-read from local storage.
		lv_homepage.setonRefreshListener(new MyListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							// An interrupt only cuts the wait short; LOADED is still sent, so the
							// refresh indicator always ends.
							e.printStackTrace();
						}
						handler.sendEmptyMessage(ConstantData.LOADED);
					}
				}).start();
			}
		});
		lv_homepage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list counts one row before the data, so row N arrives as N+1. After the
				// shift, a position equal to itemList.size() is the footer: with 5 items the
				// footer arrives as 6, becomes 5, and is ignored.
				position -= 1;
				recordIndex = position;
				if (position != itemList.size()) {
					uiFlag = 1;
					HomePageItem hpi = itemList.get(position);
					String itemName = hpi.getItemName();
					String customerId = hpi.getUserNum();
					// Copies the display name and user number into the fields that search matches
					// on and that the customer data manager receives.
					hpi.setChineseUserName(itemName);
					hpi.setCustomerId(customerId);
					// Items without an intent do nothing when tapped.
					if (hpi.getIntent() != null) {
						((HomePageDataMgr) dataMgr).customerProgramaDataMgr.setCustomerInfo(hpi);
						startActivity(hpi.getIntent());
					}
				}
			}
		});
		rl_moreService.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				uiFlag = 2;
				Intent intent = new Intent(activity, MycaredCustomerAct2.class);
				startActivity(intent);
			}
		});
		/* 广播 */
		tv_price_broadcast.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				uiFlag = 1;
				Intent intent = new Intent(activity, Notice_indexActivity.class);
				startActivity(intent);
			}
		});
		/* 广播取消按钮 */
		iv_price_cross.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ll_price_broadcast.setVisibility(View.GONE);
			}
		});
		/* 搜索框添加监听事件 */
		et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The cross is only hidden here; afterTextChanged shows it again whenever a search
				// runs.
				if (et_search.getText().toString().equals("")) {
					iv_cross.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Filters on every edit. Empty text hides both the result list and the empty label
				// instead of searching for "".
				String condition = et_search.getText().toString();
				if (!condition.equals("")) {
					search(condition);
					iv_cross.setVisibility(View.VISIBLE);
				} else {
					lv_search.setVisibility(View.GONE);
					tv_empty.setVisibility(View.GONE);
				}
			}
		});
		/* 搜索框添加输入监听事件 */
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// Only the DONE action is consumed; any other action returns false, so the
				// editor's default handling still runs.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					}
					String condition = et_search.getText().toString();
					if (!condition.equals("")) {
						search(condition);
						iv_cross.setVisibility(View.VISIBLE);
					} else {
						lv_search.setVisibility(View.GONE);
						tv_empty.setVisibility(View.GONE);
					}
					handled = true;
				}
				return handled;
			}
		});
	}

	@Override
	protected void initData() {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// ll_footview stays null until fillData2UI inflates it, so scroll events before the first
		// render are ignored.
		if (ll_footview != null) {
			// The footer shows only once the last row is on screen: first 10 plus visible 5 is at
			// least a total of 15, so it is visible; at first 9 it is hidden.
			if (firstVisibleItem + visibleItemCount >= totalItemCount) {
				ll_footview.setVisibility(View.VISIBLE);
			} else {
				ll_footview.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void uiCallBack(MyBaseBusi busi) {
		// Reply to the request sent by callNet, since callNet passes this fragment to CallNetBusi
		// as its callback.
		final JSONObject dataJson = busi.getBaseStruct().jsonObject;
		if (dataJson != null) {
			Log.v("returnResult", dataJson.toString());
			// Posting moves the table delete and parse onto the handler's thread, and the parser
			// reports back through that same handler.
			handler.post(new Runnable() {
				@Override
				public void run() {
					/* 更新客户列表数据表 */
					((HomePageDataMgr) dataMgr).deleteTable_SimpleCustomerInfo();
					((HomePageDataMgr) dataMgr).parseCustomersData(dataJson, handler);
				}
			});
		} else {
			MyToast.showToast(activity, "\u7f51\u7edc\u5f02\u5e38,\u8bf7\u7a0d\u540e\u518d\u8bd5");
			// A missing reply sends LOADED so the dialog closes and local data, if any, still
			// shows.
			handler.sendEmptyMessage(ConstantData.LOADED);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onPageStart(activity, "\u9996\u9875");
		// adapter is null only until fillData2UI or search first assigns it, so this branch marks
		// the first render.
		if (adapter == null) {
			dataMgr = HomePageDataMgr.getInstance(activity, handler);
			((HomePageDataMgr) dataMgr).getHomePageList();
			((HomePageDataMgr) dataMgr).queryCustomerBindCountThread2();
			isExitLocalData = ((HomePageDataMgr) dataMgr).isSimpleCustomerInfoExist();
			// With local customers present the list shows at once; otherwise the table is cleared
			// and the fetch reports back through the handler.
			if (isExitLocalData) {
				fillData2UI();
			} else {
				dialog = LoadingDialog.getInstance(getActivity());
				dialog.setCancelable(true);
				/* 获取客户列表数据 */
				((HomePageDataMgr) dataMgr).deleteTable_SimpleCustomerInfo();
				((HomePageDataMgr) dataMgr).customerProgramaDataMgr.callNetForCustomerCash(handler);
			}
		} else {
			// Later resumes re-render only when the navigation activity's static PAGEFLAG or
			// PAGECODE is positive.
			if (BottomNavigationFragmentActivity.PAGEFLAG > 0 || BottomNavigationFragmentActivity.PAGECODE > 0) {
				fillData2UI();
			}
		}
		// Each resume closes the search overlay and clears its text.
		setSearchView(View.GONE);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPageEnd(activity, "\u9996\u9875");
	}

	public void callNet() {
		// Skips the network when local customer data already exists.
		boolean result = ((HomePageDataMgr) dataMgr).isSimpleCustomerInfoExist();
		if (result) {
			fillData2UI();
		} else {
			SharedPreferences loginInfoSp = activity.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
			// The staff id comes from the "loginInfo" preferences key "username"; if it is absent
			// the request is built with "".
			String staffId = loginInfoSp.getString("username", "");
			String params = SetParamsUtil.getMarketingCustomer(staffId).toString();
			CallNetBusi cnb = new CallNetBusi(HomePageFragment.this, activity, params);
			cnb.iExecute();
		}
	}

	public void fillData2UI() {
		/* 读取数据库更新首页数据 */
		itemList = ((HomePageDataMgr) dataMgr).getHomePageItemList_New("orderCustomer");
		// Drops items whose name equals a fixed string. The i-- re-checks the slot that just
		// received the next element: in [a, b, X, X], removing index 2 moves the second X to index
		// 2, where it is checked again.
		for (int i = 0; i < itemList.size(); i++) {
			if ("\u5feb\u901f\u5f00\u6237".equals(itemList.get(i).getItemName())) {
				itemList.remove(i--);
			}
		}
		adapter = new HomePageListViewAdapter(activity, itemList);
		// The footer is added once, and only when local customer data exists. A later render
		// removes it if that data is gone.
		if (lv_homepage.getFooterViewsCount() == 0) {
			ll_footview = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_footview, null);
			isExitLocalData = ((HomePageDataMgr) dataMgr).isSimpleCustomerInfoExist();
			if (isExitLocalData) {
				lv_homepage.addFooterView(ll_footview);
			}
		} else {
			isExitLocalData = ((HomePageDataMgr) dataMgr).isSimpleCustomerInfoExist();
			if (!isExitLocalData) {
				lv_homepage.removeFooterView(ll_footview);
			}
		}
		// A new adapter is set on every call, and the scroll listener is registered again with it.
		lv_homepage.setAdapter(adapter);
		lv_homepage.setOnScrollListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The search button opens the overlay. Clearing the text with the cross lets the text
		// watcher hide the results. Tapping the backdrop or cancel closes the overlay and the
		// keyboard.
		case R.id.navi_bar_right_btn:
			setSearchView(View.VISIBLE);
			break;
		case R.id.iv_cross:
			et_search.setText("");
			break;
		case R.id.ll_search:
			setSearchView(View.GONE);
			closeKeyInput(et_search.getWindowToken());
			break;
		case R.id.tv_cancel:
			setSearchView(View.GONE);
			closeKeyInput(et_search.getWindowToken());
			break;
		}
	}

	public void search(String condition) {
		final List<HomePageItem> list = new ArrayList<HomePageItem>();
		// Case-sensitive substring match on the name, customer id and user number of each item in
		// itemList: "12" matches id "A1234".
		for (int i = 0; i < itemList.size(); i++) {
			if (itemList.get(i).getChineseUserName().contains(condition) || 
				itemList.get(i).getCustomerId().contains(condition) || 
				itemList.get(i).getUserNum().contains(condition)) {
				list.add(itemList.get(i));
			}
		}
		if (list.size() > 0) {
			lv_search.setVisibility(View.VISIBLE);
			tv_empty.setVisibility(View.GONE);
		} else {
			lv_search.setVisibility(View.GONE);
			tv_empty.setVisibility(View.VISIBLE);
		}
		// Overwrites the adapter field with the search adapter, so onResume's first-render check
		// stays false after a search.
		adapter = new HomePageListViewAdapter(activity, list);
		lv_search.setAdapter(adapter);
		// Bound to this call's filtered list, and used with no position shift, unlike the main
		// list's handler.
		lv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Prepares and opens the item the same way as a main-list tap, then hides the
				// keyboard.
				HomePageItem hpi = list.get(position);
				String itemName = hpi.getItemName();
				String customerId = hpi.getUserNum();
				hpi.setChineseUserName(itemName);
				hpi.setCustomerId(customerId);
				if (hpi.getIntent() != null) {
					((HomePageDataMgr) dataMgr).customerProgramaDataMgr.setCustomerInfo(hpi);
					startActivity(hpi.getIntent());
				}
				closeKeyInput(et_search.getWindowToken());
			}
		});
	}

	/**
	 * Both branches clear the text and hide the results. Opening hides the navigation bar and
	 * closing restores it; any other value, such as INVISIBLE, changes nothing.
	 */
	public void setSearchView(int visibility) {
		if (visibility == View.VISIBLE) {
			fl_search.setVisibility(visibility);
			navi_bar.setVisibility(View.GONE);
			lv_search.setVisibility(View.GONE);
			et_search.setText("");
			tv_empty.setVisibility(View.GONE);
		} else if (visibility == View.GONE) {
			fl_search.setVisibility(visibility);
			navi_bar.setVisibility(View.VISIBLE);
			lv_search.setVisibility(View.GONE);
			et_search.setText("");
			tv_empty.setVisibility(View.GONE);
		}
	}

	/**
	 * 返回键事件
	 */
	public void goBack() {
		// Back first closes an open search overlay. Otherwise a press at t=0 shows the toast, a
		// press at t=1500 ms finishes the activity and calls exit, and a press at t=2500 ms shows
		// the toast again.
		if (fl_search.getVisibility() == View.VISIBLE) {
			setSearchView(View.GONE);
		} else {
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(activity, "\u518d\u6309\u4e00\u6b21\u9000\u51fa\u7a0b\u5e8f", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				activity.finish();
				ExitApplication.getInstance(activity).exit();
			}
		}
	}

	/**
	 * 关闭软键盘
	 */
	protected void closeKeyInput(IBinder windowToken) {
		((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(windowToken, 0);
	}

	@Override
	public void saveLog() {
		// Records a home-page operation with empty extra fields.
		dbHelper.insertOperation("\u9996\u9875", "", "");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The identity check keeps a newer instance's static handle from being cleared when an
		// older view is destroyed.
		if (homepageFragment == this) {
			homepageFragment = null;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Stored here for dialogs, intents and toasts, so any code that uses activity needs the
		// fragment to be attached first.
		this.activity = activity;
	}
	
	@Override
	public boolean onlyTitle() {
		return false;
	}
	
	@Override
	public boolean onlyLeftNaviButton() {
		return false;
	}
	
	@Override
	public void setLeftButton(TextView leftBtn) {
		
	}
	
	@Override
	public void setRightButton(TextView rightBtn) {

	}

}
