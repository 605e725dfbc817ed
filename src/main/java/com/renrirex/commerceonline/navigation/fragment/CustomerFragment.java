/*
 * Shows the followed customers of type "orderCustomer" in a pull-to-refresh list and offers a
 * search overlay over the same data. On the first resume, init binds the HomePageDataMgr instance
 * to this fragment's handler and starts the list, count and cash loads. Results come back as
 * handler messages, and each branch dismisses the loading dialog and rebuilds the list through
 * fillData2UI. A search first filters locally stored items by keyword, then adds server matches
 * not already found and shows them in a sticky-header list. The fields itemList, adapter, dialog
 * and dataMgr are shared by the handler, the listeners and the search callbacks.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.AppErr;
import com.renrirex.commerceonline.com.CallNetBusi;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.IViewDataMgr;
import com.renrirex.commerceonline.com.MyToast;
import com.renrirex.commerceonline.core.BaseFragment;
import com.renrirex.commerceonline.core.ExitApplication;
import com.renrirex.commerceonline.customerInfo.activity.BindCountActivity;
import com.renrirex.commerceonline.customerInfo.activity.CustomerProgramaAct;
import com.renrirex.commerceonline.customerInfo.activity.MycaredCustomerAct2;
import com.renrirex.commerceonline.customerInfo.dataMgr.SetParamsUtil;
import com.renrirex.commerceonline.login.dataMgr.MyBaseBusi;
import com.renrirex.commerceonline.login.dataMgr.MyUiCallBack;
import com.renrirex.commerceonline.navigation.BottomNavigationFragmentActivity;
import com.renrirex.commerceonline.navigation.adapter.CustomerFilterAdapter;
import com.renrirex.commerceonline.navigation.adapter.HomePageListViewAdapter;
import com.renrirex.commerceonline.navigation.dataMgr.HomePageDataMgr;
import com.renrirex.commerceonline.navigation.entity.HomePageItem;
import com.renrirex.commerceonline.price.Notice_indexActivity;
import com.renrirex.commerceonline.widget.LoadingDialog;
import com.renrirex.commerceonline.widget.MyListView;
import com.renrirex.commerceonline.widget.StickyListHeadersListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class CustomerFragment extends BaseFragment implements AbsListView.OnScrollListener,
		MyUiCallBack, View.OnClickListener, AdapterView.OnItemClickListener,
		StickyListHeadersListView.OnHeaderClickListener {

	private static final String KEY_LIST_POSITION = "KEY_LIST_POSITION";

	private MyListView lv_homepage;

	private HomePageListViewAdapter adapter;

	private StickyListHeadersListView lv_search;
	
	/**
	 * Points at the latest instance; findView assigns it, so other classes can reach this fragment
	 * statically.
	 */
	public static CustomerFragment homepageFragment;

	private Button searchBtn;

	private FrameLayout fl_search;

	private EditText et_search;

	private ImageView iv_cross;

	private TextView tv_cancel;				//"取消"/"搜索"按钮

	/**
	 * 当前页面跳转的记录标识
	 */
	public int uiFlag = -1;
	
	private CustomerFilterAdapter tbadapter;

	private LoadingDialog dialog;							//dialog弹窗

	private View navi_bar;					// 标题栏

	private LinearLayout ll_price_broadcast;				//价格政策

	private RelativeLayout rl_moreService;				  //服务和功能

	private ImageView iv_price_cross; 				//价格政策关闭×

	private TextView tv_price_broadcast;			//价格政策

	/**
	 * Static so it outlives this instance; in the shown code it is only written to the log.
	 */
	public static int bindCount = 0;					//客户关注数量

	/**
	 * Reloaded from the data manager on every fillData2UI and search call, so its contents can
	 * differ between calls.
	 */
	private List<HomePageItem> itemList;

	/**
	 * Receives the shifted position of the last main-list click.
	 */
	private int recordIndex = 0;						//listView的点击位置记录

	private Activity activity;			

	/**
	 * True while the search box holds text; it decides whether tv_cancel and the keyboard's search
	 * key run a search.
	 */
	private boolean isSearchState;						//用户是否在搜索状态

	private TextView tv_empty;							//没有搜索结果显示

	public static final int SUCCESSQUERYCOUNT = 2;		
	public static final int FAILQUERYCOUNT = 4;			
	
	private LinearLayout ll_footview;				//列表底部视图

	/**
	 * Time of the last back press that showed the exit hint; starting at 0 means the first press
	 * always shows the hint.
	 */
	private long exitTime = 0;

	/**
	 * Counts taps on the retry button of the count-failure dialog and is compared against 3.
	 */
	private int repeatCount = 0;

	private LinearLayout ll_toAddCustomer;			//添加客户

	boolean isExitLocalData;						//判断SimpleCustomerInfo表是否为空
	
	private ImageView iv_care;						//“点击关注”

	/**
	 * Runs on the thread that created the fragment and receives the data manager's results. Every
	 * branch that redraws calls fillData2UI, so the list always reflects the current local data
	 * whether the load succeeded or failed.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message message) {
			switch (message.what) {
			case ConstantData.LOADED:

				if (dialog != null && dialog != null) {
					dialog.dismiss();
				}
				lv_homepage.onRefreshComplete();

				fillData2UI();

				/**
				 * 判断SimpleCustomerInfo表是否为空
				 */
				isExitLocalData = ((HomePageDataMgr) dataMgr).isSimpleCustomerInfoExist();
				if (!isExitLocalData) {

					ll_toAddCustomer.setVisibility(View.VISIBLE);

				} else {

					ll_toAddCustomer.setVisibility(View.GONE);

				}

				break;
			case ConstantData.NODATARETURN_MSG:

				MyToast.showToast(activity, "服务器无数据返回!");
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

				// For this message, obj must be the error text as a String, or the cast fails.
				String mes = (String) message.obj;
				MyToast.showToast(activity, mes);

				break;
			case ConstantData.RETURNEXCEPTION_MSG:

				MyToast.showToast(activity, "获取数据异常,请稍后再试");
				if (dialog != null && dialog != null) {
					dialog.dismiss();
				}
				lv_homepage.onRefreshComplete();

				fillData2UI();

				break;

			case ConstantData.CASH_EMPTY:

				if (dialog != null) {
					dialog.dismiss();
				}

				((HomePageDataMgr) dataMgr).queryCustomerBindCountThread();
				break;

			case ConstantData.SUCCESSQUERYCOUNT:

				Log.v("bindCount", bindCount + "");

				((HomePageDataMgr) dataMgr).customerProgramaDataMgr.getCustomerAttentionList(
						"orderCustomer", new IViewDataMgr() {

							@Override
							public void onDataOK() {
								if (dialog != null) {
									dialog.dismiss();
								}

								fillData2UI();

								/**
								 * 判断是否无客户
								 */
								if (itemList.size() == 0) {

									ll_toAddCustomer
											.setVisibility(View.VISIBLE);

								} else {
									ll_toAddCustomer.setVisibility(View.GONE);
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

			case ConstantData.FAILQUERYCOUNT:				//查询客户关注数量失败

				if (dialog != null && dialog != null) {
					dialog.dismiss();
				}

				showQueryCountFailDialog();
				break;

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

			}

		};

		private void showAddCustomerDialog() {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
			alertDialog.setTitle("提示");
			alertDialog.setIcon(activity.getResources().getDrawable(
					ConstantData.getAppIcon()));
			alertDialog.setMessage("您没有关注的客户，请先关注");
			alertDialog.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(activity,
									BindCountActivity.class);
							intent.putExtra("customerType",
									"orderCustomer");
							startActivity(intent);
						}
					});
			alertDialog.create().show();
		}

		private void showNoCustomerDialog() {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
			alertDialog.setTitle("提示");
			alertDialog.setIcon(activity.getResources().getDrawable(
					ConstantData.getAppIcon()));
			alertDialog.setMessage("您没有关注的客户，请先关注");
			alertDialog.setPositiveButton("确认",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(activity,
									BindCountActivity.class);
							intent.putExtra("customerType",
									"orderCustomer");
							startActivity(intent);
						}
					});
			alertDialog.create().show();
		}

		// Offers a cancel option that redraws from local data, and a retry that runs the count
		// query again. repeatCount goes up before the check, so taps one to three query again and
		// every later tap only redraws.
		private void showQueryCountFailDialog() {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
			alertDialog.setMessage("获取您关注的客户总数失败");
			alertDialog.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							fillData2UI();
						}

					});
			alertDialog.setPositiveButton("重试",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {

							repeatCount++;
							if (repeatCount <= 3) {
								((HomePageDataMgr) dataMgr)
										.queryCustomerBindCountThread();
							} else {
								fillData2UI();
							}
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
	public void onResume() {
		super.onResume();
		System.out.println("客户 onResume()");
		StatService.onPageStart(activity, "客户");

		init();
	}

	/**
	 * A null adapter means fillData2UI has never run, so this is the first load: the data manager
	 * is bound to this handler, and only then are the list, count and cash requests started. On
	 * later resumes it only closes the search overlay, unless the activity's PAGEFLAG equals
	 * 10086.
	 */
	public void init() {
		if (adapter == null) {

			dataMgr = HomePageDataMgr.getInstance(activity, handler);
			
			/**
			 * 查询相关客户信息
			 */
			((HomePageDataMgr) dataMgr).getHomePageList();

			/** 查询客户总数 */
			((HomePageDataMgr) dataMgr).queryCustomerBindCountThread2();

			if (dialog != null && dialog != null) {
				dialog.dismiss();
			}
			// Replaces any dismissed dialog so that the handler branches dismiss the one that
			// belongs to this load.
			dialog = LoadingDialog.getInstance(getActivity());
			dialog.setCancelable(true);
			
			((HomePageDataMgr) dataMgr).customerProgramaDataMgr.callNetForCustomerCash(handler);
			
			setSearchView(View.GONE);
		} else {
			if (BottomNavigationFragmentActivity.PAGEFLAG != 10086) {
				setSearchView(View.GONE);

			}

		}

	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPageEnd(activity, "客户");
	}

	/**
	 * Skips the network when the local customer table already has rows and redraws from it.
	 * Otherwise it sends a request built from the stored login name, which defaults to an empty
	 * string. The response arrives in uiCallBack.
	 */
	public void callNet() {

		if (((HomePageDataMgr) dataMgr).isSimpleCustomerInfoExist()) {

			fillData2UI();

		} else {
			SharedPreferences sp = activity.getSharedPreferences("loginInfo",
					Context.MODE_PRIVATE);
			String userName = sp.getString("username", "");

			JSONObject dataJson = SetParamsUtil.getMarketingCustomer(userName);

			CallNetBusi cnb = new CallNetBusi(this, activity,
					dataJson.toString());
			cnb.iExecute();
		}

	}

	@Override
	protected void findView(View v) {
		
		ll_price_broadcast = (LinearLayout) v
				.findViewById(R.id.ll_price_broadcast);

		rl_moreService = (RelativeLayout) v
				.findViewById(R.id.rl_moreService);
		iv_price_cross = (ImageView) v.findViewById(R.id.iv_price_cross);
		tv_price_broadcast = (TextView) v.findViewById(R.id.tv_price_broadcast);

		lv_homepage = (MyListView) v.findViewById(R.id.lv_homepage);

		searchBtn = (Button) v.findViewById(R.id.navi_bar_right_btn);
		fl_search = (FrameLayout) v.findViewById(R.id.fl_search);

		et_search = (EditText) v.findViewById(R.id.et_search);
		iv_cross = (ImageView) v.findViewById(R.id.iv_cross);
		tv_cancel = (TextView) v.findViewById(R.id.tv_cancel);
		lv_search = (StickyListHeadersListView) v.findViewById(R.id.lv_search);
		ll_search = (LinearLayout) v.findViewById(R.id.ll_search);
		navi_bar = v.findViewById(R.id.navi_bar);
		tv_empty = (TextView) v.findViewById(R.id.tv_empty);

		ll_toAddCustomer = (LinearLayout) v
				.findViewById(R.id.ll_toAddCustomer);
		
		iv_care=(ImageView)v.findViewById(R.id.iv_care);

		View leftBtn = v.findViewById(R.id.navi_bar_left_btn);

		// The navigation bar's right button is used as the entry point to search.
		searchBtn.setVisibility(View.VISIBLE);

		tv_price_broadcast.setText("价格政策");
		homepageFragment = this;

		leftBtn.setVisibility(View.INVISIBLE);
		
	}

	@Override
	protected String getNaviBarTitle() {
		return "关注";
	}

	/**
	 * Tapping this layout closes the search overlay; see onClick.
	 */
	private LinearLayout ll_search;

	@Override
	protected void setViews() {
		iv_cross.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);
		ll_search.setOnClickListener(this);
		lv_homepage.setOnScrollListener(this);
		searchBtn.setOnClickListener(this);

		iv_care.setOnClickListener(this);
		
		// Pull-to-refresh reloads the attention list and stops the refresh indicator on both
		// success and failure, so the header never stays in the loading state.
		lv_homepage.setonRefreshListener(new MyListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				Log.v("bindCount", bindCount + "");

				((HomePageDataMgr) dataMgr).customerProgramaDataMgr.getCustomerAttentionList(
						"orderCustomer", new IViewDataMgr() {

							@Override
							public void onDataOK() {
								lv_homepage.onRefreshComplete();

								fillData2UI();

								/**
								 * 判断是否无客户
								 */
								if (itemList.size() == 0) {

									ll_toAddCustomer
											.setVisibility(View.VISIBLE);

								} else {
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

		/**
		 * 点击客户列表
		 */
		lv_homepage.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//位置修正
				position -= 1;
				recordIndex = position;

				if (position != itemList.size()) {
					uiFlag = 1;// 客户关注
					HomePageItem hpi = itemList.get(position);

					String chineseUserName = hpi.getItemName();
					String userName = hpi.getUserNum();

					// Copies the display name and user number into the fields the customer screens
					// read, before the item is handed to the shared data manager.
					hpi.setChineseUserName(chineseUserName);
					hpi.setCustomerId(userName);

					// Only items that carry an Intent are opened; other items are ignored on
					// click.
					if (hpi.getIntent() != null) {
						((HomePageDataMgr) dataMgr).customerProgramaDataMgr.setCustomerInfo(hpi);
						startActivity(hpi.getIntent());
					}

				}

			}
		});

		/**
		 * 点击服务和功能
		 */
		rl_moreService.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				uiFlag = 2;// 更多服务
				Intent intent = new Intent(activity,
						MycaredCustomerAct2.class);
				intent.putExtra("customerType", "orderCustomer");

				startActivity(intent);
			}
		});

		tv_price_broadcast.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				uiFlag = 1;//价格政策
				Intent intent = new Intent(activity,
						Notice_indexActivity.class);
				startActivity(intent);
			}
		});

		/**
		 * 关闭价格政策
		 */
		iv_price_cross.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the price banner only for this view; nothing here records the choice.
				ll_price_broadcast.setVisibility(View.GONE);
			}
		});

		/**
		 * 监听EditText值变化
		 */
		et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Hides the clear icon as soon as the box is empty, whether the user deleted the
				// text or code set it.
				if (et_search.getText().toString().equals("")) {
					iv_cross.setVisibility(View.GONE);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// Switches the cancel label between search and cancel. Because setSearchView and
				// the clear icon set the text to "", they also reset isSearchState to false
				// through this listener.
				if (!et_search.getText().toString().equals("")) {
					tv_cancel.setText("搜索");
					isSearchState = true;
					iv_cross.setVisibility(View.VISIBLE);
				} else {
					lv_search.setVisibility(View.GONE);
					tv_empty.setVisibility(View.GONE);
					isSearchState = false;
					tv_cancel.setText("取消");
				}

			}
		});

		/**
		 * 点击EditText确认按钮，进行搜索
		 */
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only the keyboard's search action is consumed. It hides the keyboard and
				// searches only if the box has text, and it returns true so the editor takes no
				// default action.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					InputMethodManager imm = (InputMethodManager) v
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(v
								.getApplicationWindowToken(), 0);
					}

					if (isSearchState) {
						search(et_search.getText().toString());
					}

					return true;
				}
				return false;
			}
		});

	}

	@Override
	protected void initData() {

	}

	private int firstVisible = 0;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// Flips the footer between shown and hidden on each scroll callback, based on whether it
		// is on screen at that moment.
		if (ll_footview != null) {
			if (ll_footview.isShown()) {
				ll_footview.setVisibility(View.GONE);
			} else {
				ll_footview.setVisibility(View.VISIBLE);
			}
		}

		// Kept so that lv_searchSetting can open the search list at the same row index.
		firstVisible = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * Receives the response to the request sent in callNet. A non-null JSON body is processed on
	 * the handler's thread: the local SimpleCustomerInfo table is cleared first, then refilled by
	 * the parser, which reports back through the same handler. A null body shows a toast and posts
	 * LOADED, so the dialog is dismissed and the list is redrawn from what is stored.
	 */
	@Override
	public void uiCallBack(MyBaseBusi busi) {
		final JSONObject dataJson = busi.getBaseStruct().jsonObject;

		if (dataJson != null) {
			Log.v("returnResult", dataJson.toString());

			handler.post(new Runnable() {
				@Override
				public void run() {
					((HomePageDataMgr) dataMgr)
							.deleteTable_SimpleCustomerInfo();
					((HomePageDataMgr) dataMgr).parseCustomersData(dataJson,
							handler);
				}
			});

		} else {

			MyToast.showToast(activity, "网络异常,请稍后再试");
			handler.sendEmptyMessage(ConstantData.LOADED);
		}
	}

	/**
	 * Rebuilds the main list from the stored "orderCustomer" items with a new adapter each time.
	 * The footer is added only when the list has no footer yet and has items, and it is removed
	 * when a later call finds none. For example, a first call with 5 items adds the footer and
	 * hides the prompt; a later call with 0 items removes the footer and shows the prompt. The
	 * scroll listener is set again after setAdapter.
	 */
	public void fillData2UI() {

		itemList = ((HomePageDataMgr) dataMgr)
				.getHomePageItemList_New("orderCustomer");

		Log.v("itemList.size()", itemList.size() + "");
		if (itemList.size() > 0) {
			lv_homepage.setVisibility(View.VISIBLE);
			ll_toAddCustomer.setVisibility(View.GONE);
		}
		adapter = new HomePageListViewAdapter(activity, itemList);

		if (lv_homepage.getFooterViewsCount() == 0) {
			ll_footview = (LinearLayout) LayoutInflater.from(activity)
					.inflate(R.layout.layout_footview, null);

			/**
			 * 判断是否无客户
			 */
			if (itemList.size() != 0) {

				lv_homepage.addFooterView(ll_footview);
				ll_toAddCustomer.setVisibility(View.GONE);
			} else {
				ll_toAddCustomer.setVisibility(View.VISIBLE);
			}

		} else {

			if (itemList.size() == 0) {
				lv_homepage.removeFooterView(ll_footview);
				ll_toAddCustomer.setVisibility(View.VISIBLE);
			} else {
				ll_toAddCustomer.setVisibility(View.GONE);
			}

		}

		lv_homepage.setAdapter(adapter);
		lv_homepage.setOnScrollListener(this);

	}

	/**
	 * Handles the search, clear, close, follow and cancel controls registered in setViews.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.navi_bar_right_btn: {
			setSearchView(View.VISIBLE);
			break;
		}
		case R.id.iv_cross:
			// Clearing the text fires the TextWatcher, which hides the clear icon and sets the
			// label back to cancel.
			et_search.setText("");
			break;
		case R.id.ll_search: {

			setSearchView(View.GONE);
			closeKeyInput(et_search.getWindowToken());

		}
			break;
			
		case R.id.iv_care:

			Intent intent = new Intent(activity, BindCountActivity.class);
			intent.putExtra("customerType", "orderCustomer");
			startActivity(intent);
			
			break;
			
		// The same control searches when there is text and closes the overlay when there is none;
		// the keyboard is hidden in both cases.
		case R.id.tv_cancel: {
			if (isSearchState) {
				search(et_search.getText().toString());
			} else {
				setSearchView(View.GONE);
			}
			closeKeyInput(et_search.getWindowToken());

		}
			break;
		default:
			break;
		}
	}

	/**
	 * First matches stored items case-insensitively on a substring of any of five name or number
	 * fields. For example, keyword "ab" matches a name "Abc Store", because "ABC STORE" contains
	 * "AB". It then asks the server for the same keyword and shows the merged result when the
	 * server replies.
	 */
	public void search(final String keyWord) {
		// This local dialog hides the dialog field, so the handler's dismiss calls do not affect
		// it.
		LoadingDialog dialog;
		List<HomePageItem> theList = new ArrayList<HomePageItem>();
		itemList = ((HomePageDataMgr) dataMgr)
				.getHomePageItemList_New("orderCustomer");

		/**
		 * 在本地客户中按关键字筛选
		 */
		for (int i = 0; i < itemList.size(); i++) {
			if (itemList.get(i).getChineseUserName().toUpperCase()
					.contains(keyWord.toUpperCase())
					|| itemList.get(i).getChineseUsnmAbbr().toUpperCase()
							.contains(keyWord.toUpperCase())
					|| itemList.get(i).getEnglishUserName().toUpperCase()
							.contains(keyWord.toUpperCase())
					|| itemList.get(i).getEnglishUsnmAbbr().toUpperCase()
							.contains(keyWord.toUpperCase())
					|| itemList.get(i).getUserNum().toUpperCase()
							.contains(keyWord.toUpperCase())) {
				theList.add(itemList.get(i));
			}
		}

		lv_search.setOnScrollListener(this);
		lv_search.setOnItemClickListener(this);
		lv_search.setOnHeaderClickListener(this);

		/**
		 * 网络查询关键字，把本地结果中没有的客户追加后再显示adapter
		 */
		dialog = LoadingDialog.getInstance(getActivity());

		final LoadingDialog finalDialog = dialog;
		final List<HomePageItem> finalTheList = theList;

		((HomePageDataMgr) dataMgr).queryCustomerKeyword(keyWord,
				"orderCustomer", new IViewDataMgr() {

					@Override
					public void onDataOK() {

						if (finalDialog != null) {
							finalDialog.dismiss();
						}

						List<HomePageItem> hpiList = ((HomePageDataMgr) dataMgr)
								.getSearchList();

						// De-duplicates by user number: a server item is added only when no local
						// match has the same number, and local matches keep their place at the
						// front.
						List<String> list = new ArrayList<String>();
						for (int i = 0; i < finalTheList.size(); i++) {
							list.add(finalTheList.get(i).getUserNum());
						}

						for (int i = 0; i < hpiList.size(); i++) {
							boolean isExit = false;
							for (int j = 0; j < list.size(); j++) {

								if (list.get(j).equals(
										hpiList.get(i).getUserNum())) {
									isExit = true;
									break;
								}
							}

							if (isExit == false) {
								finalTheList.add(hpiList.get(i));
							}
						}

						// An empty merged result shows the empty-text view instead of the list.
						if (finalTheList.size() > 0) {
							lv_search.setVisibility(View.VISIBLE);

							tv_empty.setVisibility(View.GONE);
						} else {
							lv_search.setVisibility(View.GONE);
							tv_empty.setVisibility(View.VISIBLE);
						}

						tbadapter = new CustomerFilterAdapter(getActivity(),
								finalTheList);
						lv_searchSetting();

					}

					@Override
					public void onDataFail() {
						if (finalDialog != null) {
							finalDialog.dismiss();
						}

					}
				});

	}

	/**
	 * Attaches the current search adapter and scrolls it to the row last recorded by onScroll. The
	 * click listener set here replaces the one registered in search. Search positions index
	 * customersList directly, with no shift, and the chosen customer opens in CustomerProgramaAct.
	 */
	public void lv_searchSetting() {

		lv_search.setAdapter(tbadapter);
		lv_search.setSelection(firstVisible);
		lv_search.setDrawingListUnderStickyHeader(true);
		lv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				HomePageItem hpi = tbadapter.customersList.get(position);
				String userNum = hpi.getUserNum();
				hpi.setCustomerId(userNum);

				((HomePageDataMgr) dataMgr).customerProgramaDataMgr
						.setCustomerInfo(hpi);

				Intent intent = new Intent(activity, CustomerProgramaAct.class);
				activity.startActivity(intent);

			}
		});
	}

	/**
	 * VISIBLE opens the search overlay and hides the title bar. GONE closes it, shows the title
	 * bar and redraws the main list. Both clear the text, which also resets isSearchState. Any
	 * other value does nothing.
	 */
	public void setSearchView(int visible) {

		if (visible == View.VISIBLE) {

			fl_search.setVisibility(visible);
			navi_bar.setVisibility(View.GONE);
			lv_search.setVisibility(View.GONE);
			et_search.setText("");
			tv_empty.setVisibility(View.GONE);

		} else if (visible == View.GONE) {
			fl_search.setVisibility(visible);
			navi_bar.setVisibility(View.VISIBLE);
			lv_search.setVisibility(View.GONE);
			et_search.setText("");
			tv_empty.setVisibility(View.GONE);

			fillData2UI();

		}

	}

	/**
	 * The back key closes an open search first. Otherwise two presses within 2000 ms are needed to
	 * exit. For example, a press at t shows the hint and a second at t+1500 exits, while a second
	 * at t+2500 shows the hint again and restarts the window.
	 */
	public void goBack() {
		/**
		 * 是否在搜索状态，若在搜索状态退出搜索界面
		 */
		if (fl_search.getVisibility() == View.VISIBLE) {
			setSearchView(View.GONE);

		} else {
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(activity, "再按一次退出程序", Toast.LENGTH_SHORT)
						.show();
				exitTime = System.currentTimeMillis();
			} else {
				activity.finish();
				// Finishes this activity, then calls exit on the app-wide ExitApplication
				// instance.
				ExitApplication.getInstance(activity).exit();

			}
		}
	}

	/**
	 * Hides the soft keyboard that belongs to the window of the given token.
	 */
	protected void closeKeyInput(IBinder token) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(token, 0); // 隐藏键盘
	}

	@Override
	public void saveLog() {
		dbHelper.insertOperation("首页", "", "");
	}

	@Override
	public void setRightButton(TextView rightBtn) {

	}

	@Override
	public void setLeftButton(TextView leftBtn) {

	}

	@Override
	public boolean onlyTitle() {
		return false;
	}

	@Override
	public boolean onlyLeftNaviButton() {
		return false;
	}
	
	/**
	 * Keeps the host activity; this field, not getActivity, serves as the context for most
	 * dialogs, intents and toasts here.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		this.activity = activity;
	}

	@Override
	public void onHeaderClick(StickyListHeadersListView l, View header,
			int itemPosition, long headerId, boolean currentlySticky) {

	}

	/**
	 * Registered on the search list in search, but lv_searchSetting replaces it with the listener
	 * that opens customers.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

}
