/*
 * Shows the order-customer list and a search panel over it. On the first resume, init fetches the
 * attention list through HomePageDataMgr behind a loading dialog, and fillData2UI rebuilds the
 * adapter from the manager's list, drops 快速开户 rows, and sets the footer and the add-customer
 * prompt. Pull-to-refresh repeats that fetch. The right navigation button swaps the bar for the
 * search panel, whose results join local field matches with the manager's keyword results. The
 * activity stored in onAttach is used by most handlers, so they rely on the fragment being
 * attached.
 */
package com.renrirex.commerceonline.navigation.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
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
import com.renrirex.commerceonline.com.IViewDataMgr;
import com.renrirex.commerceonline.core.BaseFragment;
import com.renrirex.commerceonline.core.ExitApplication;
import com.renrirex.commerceonline.customerInfo.activity.BindCountActivity;
import com.renrirex.commerceonline.customerInfo.activity.MycaredCustomerAct2;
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

@SuppressLint("NewApi")
public class ContractQueryFragment extends BaseFragment implements AbsListView.OnScrollListener,View.OnClickListener,AdapterView.OnItemClickListener,StickyListHeadersListView.OnHeaderClickListener{
	
	private static final String KEY_LIST_POSITION = "KEY_LIST_POSITION";
	
	/**
	 * Static reference to the most recently set-up instance, assigned in findView; it lets other
	 * code reach this fragment.
	 */
	public static ContractQueryFragment homepageFragment;
	
	/**
	 * Shared counter that is only logged here, in the pull-to-refresh callback.
	 */
	public static int bindCount = 0;
	
	public final static int SUCCESSQUERYCOUNT = 2;
	
	public final static int FAILQUERYCOUNT = 4;
	
	private HomePageListViewAdapter adapter;
	
	/**
	 * Set to 1 before opening an item or the price page and to 2 before opening the view-all page;
	 * -1 until either happens.
	 */
	public int uiFlag = -1;
	private Activity activity;  //得到所在Activity对象
	
	private Button rightBtn;
	
	private ImageView iv_cross;   //搜索框内部的X
	
	private TextView tv_cancel;   //搜索框内部的取消/搜索
	private TextView tv_empty;   //搜索结果为空
	
	private StickyListHeadersListView lv_search;  //软搜索结果列表
	
	private MyListView lv_homepage;

	private List<HomePageItem> itemList;  //客户列表项数据集合
	
	private View navi_bar;    //顶部导航条 包含左导航按钮和右导航按钮
	
	private FrameLayout fl_search;  //软搜索布局 搜索时使用
	
	private LinearLayout ll_footview;  //客户列表的FootView 显隐随listview滚动切换
	
	private RelativeLayout rl_moreService;//更多（查看全部）按钮
	
	private EditText et_search;   //搜索框 输入框
	
	private int recordIndex=0;   //记录进入具体Page时客户在List中的下标
	
	private LinearLayout ll_search;  //搜索页面 整体布局LinearLayout
	
	// 价格广播
	private LinearLayout ll_price_broadcast;  
	private ImageView iv_price_cross;
	private TextView tv_price_broadcast;
	
	/**
	 * True while the search box holds text; decides whether tv_cancel and the keyboard search key
	 * run a search or just close the panel.
	 */
	private boolean isSearchState;

	boolean isExitLocalData;
	
	private CustomerFilterAdapter tbadapter;
	
	/**
	 * Time in milliseconds of the last back press that showed the exit toast; goBack compares
	 * against it.
	 */
	private long exitTime = 0;

	private LinearLayout ll_toAddCustomer;

	private LoadingDialog dialog;

	private int repeatCount = 0;

	/**
	 * Updated on every scroll callback of the lists that use this fragment as scroll listener.
	 */
	private int firstVisible=0;//列表第一个可见的item的位置
	
	private ImageView iv_care;//“立即绑定”
	
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_homepage;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		System.out.println("客户 onResume()");
		StatService.onPageStart(activity, "客户");
		// init runs on every resume, so the full fetch happens only while adapter is still null;
		// later resumes only reset the search panel.
		init();
	}
	
	public void init() {
		if(adapter == null){
			// adapter is still null here, so this is the first load.
			dataMgr = HomePageDataMgr.getInstance(activity, null);
			//添加缓冲
				if(dialog!=null){
					if(dialog!=null){
						dialog.dismiss();
					}
				}
				 dialog= LoadingDialog.getInstance(getActivity());//添加缓冲加载框
				dialog.setCancelable(true);
				
				((HomePageDataMgr)dataMgr).customerProgramaDataMgr.getCustomerAttentionList("orderCustomer", new IViewDataMgr() {
					@Override
					public void onDataOK() {
						if (dialog != null) {
							dialog.dismiss(); // 去除正在加载提示框。
						}
						fillData2UI(); // 将获取的数据填充到listview中。
						//设置显示添加客户的切换
						if(itemList.size()==0){
							ll_toAddCustomer.setVisibility(View.VISIBLE);
						}
						else{
							ll_toAddCustomer.setVisibility(View.GONE);
						}
					}

					@Override
					public void onFail(AppErr err) {
						if (dialog != null) {
							dialog.dismiss(); // 去除正在加载提示框。
						}
						fillData2UI(); // 将获取的数据填充到listview中。
					}
				});
				
			// Hiding the search panel also calls fillData2UI, which fills the list from whatever
			// the manager holds before this request returns.
			setSearchView(View.GONE);
		}else{//改变状态
			// When the flag equals this value, the search panel is left as it was.
			if(BottomNavigationFragmentActivity.PAGEFLAG != 10086)
				setSearchView(View.GONE);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPageEnd(activity, "客户");
	}
	@Override
	protected void findView(View v) {
		ll_price_broadcast=(LinearLayout)v.findViewById(R.id.ll_price_broadcast);//价格广播
		rl_moreService=(RelativeLayout)v.findViewById(R.id.rl_moreService);
		iv_price_cross=(ImageView)v.findViewById(R.id.iv_price_cross);
		tv_price_broadcast=(TextView)v.findViewById(R.id.tv_price_broadcast);
		lv_homepage = (MyListView)v.findViewById(R.id.lv_homepage);
		rightBtn=(Button) v.findViewById(R.id.navi_bar_right_btn);
		fl_search=(FrameLayout) v.findViewById(R.id.fl_search);
		et_search=(EditText) v.findViewById(R.id.et_search);
		iv_cross=(ImageView) v.findViewById(R.id.iv_cross);
		tv_cancel=(TextView) v.findViewById(R.id.tv_cancel);
		lv_search=(StickyListHeadersListView) v.findViewById(R.id.lv_search);
		ll_search=(LinearLayout) v.findViewById(R.id.ll_search);
		navi_bar=v.findViewById(R.id.navi_bar);
		tv_empty=(TextView) v.findViewById(R.id.tv_empty);
		ll_toAddCustomer =(LinearLayout) v.findViewById(R.id.ll_toAddCustomer);
		iv_care = (ImageView) v.findViewById(R.id.iv_care);
		// findView binds every widget used later, so it has to run before setViews and any
		// fillData2UI call.
		rightBtn.setVisibility(View.VISIBLE);
		tv_price_broadcast.setText("价格政策");
		homepageFragment=this;
		v.findViewById(R.id.navi_bar_left_btn).setVisibility(View.INVISIBLE);
	}

	@Override
	protected String getNaviBarTitle() {
		return "订货用户";
	}

	@Override
	protected void setViews() {
		iv_cross.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);
		ll_search.setOnClickListener(this);
		lv_homepage.setOnScrollListener(this);
		rightBtn.setOnClickListener(this);
		iv_care.setOnClickListener(this);
		
		// 下拉刷新监听
		lv_homepage.setonRefreshListener(new MyListView.OnRefreshListener() {
					public void onRefresh() {
						Log.v("bindCount", ContractQueryFragment.bindCount
								+ "");

							((HomePageDataMgr)dataMgr).customerProgramaDataMgr.getCustomerAttentionList("orderCustomer", new IViewDataMgr() {
								@Override
								public void onDataOK() {
									lv_homepage.onRefreshComplete();
									fillData2UI();
									if(itemList.size()==0){
										ll_toAddCustomer.setVisibility(View.VISIBLE);
									}
									else{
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
		lv_homepage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				// The list is treated as having one leading row ahead of the data. With n items
				// and the footer after them, the footer sits at position n+1, which gives p == n
				// and takes the empty branch.
				int p=position - 1;
				recordIndex=p;
				if(p==itemList.size()){//点击更多列表
					
				}else{//点击列表项
					uiFlag = 1;
					HomePageItem hpi = itemList.get(p);
					String itemName=hpi.getItemName();
					String customerId=hpi.getUserNum();
					// The item's name and user number are copied into the fields that search
					// matches on and that setCustomerInfo passes on.
					hpi.setChineseUserName(itemName);
					hpi.setCustomerId(customerId);
					// Rows without an intent open nothing and are not passed to the data manager.
					if(hpi.getIntent() != null){
						((HomePageDataMgr)dataMgr).customerProgramaDataMgr.setCustomerInfo(hpi);
						startActivity(hpi.getIntent());
					}
				}
			}
		});
		//更多（查看全部）
		rl_moreService.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				uiFlag=2;
				Intent intent=new Intent(activity, MycaredCustomerAct2.class);
				intent.putExtra("customerType", "orderCustomer");
				startActivity(intent);
			}
		});
		//价格政策点击
		tv_price_broadcast.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				uiFlag=1;
				Intent intent=new Intent(activity, Notice_indexActivity.class);
				startActivity(intent);
			}
		});
		//关闭价格广播条
		iv_price_cross.setOnClickListener(new android.view.View.OnClickListener(){
			@Override
			public void onClick(View v) {
				ll_price_broadcast.setVisibility(View.GONE);
			}
			
		});
		
		et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Hides the clear button as soon as the box is emptied; afterTextChanged shows it
				// again for non-empty text.
				if(et_search.getText().toString().equals("")){
					iv_cross.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// tv_cancel doubles as the search button: its label switches to 搜索 while there is
				// text and back to 取消 when the box is empty.
				if(!et_search.getText().toString().equals("")){
					tv_cancel.setText("搜索");
					isSearchState=true;
					iv_cross.setVisibility(View.VISIBLE);
				}else{
					// Clearing the text also hides old results and the empty-result message.
					lv_search.setVisibility(View.GONE);
					tv_empty.setVisibility(View.GONE);
					isSearchState=false;	
					tv_cancel.setText("取消");
				}
			}
			
		});
		//软键盘搜索键
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					// The keyboard is hidden before searching so the results are not covered.
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),0);
					}
					if(isSearchState)
						search(et_search.getText().toString());
					// Returning true consumes the search action; other actions return false and
					// keep default editor handling.
					return true;
				}
				return false;
			}
		});
	}

	@Override
	protected void initData() {
		
	}
	
	//lv滚动监听
	//每次滚动回调时切换listview底部FootView的显隐
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// ll_footview stays null until fillData2UI first runs. Each scroll callback flips its
		// visibility from its current state.
		if(ll_footview != null)
			if (ll_footview.isShown()){
				ll_footview.setVisibility(View.GONE);
			}
			else{				
				ll_footview.setVisibility(View.VISIBLE);
			}
		firstVisible=firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
	
	
	//移除快速开户item 并执行Adapter适配、设置FootView
	public void fillData2UI(){
			// Reloads from the manager each time, so the removal below happens again on every
			// refill.
			itemList = ((HomePageDataMgr)dataMgr).getHomePageItemList_New("orderCustomer"); // 显示的栏目都从dataMgr获取
		for(int i = 0; i < itemList.size(); ++ i) {
			HomePageItem item = itemList.get(i);
			String itemName = item.getItemName();
			if("快速开户".equals(itemName)){
				// i-- makes up for the shift after removal. Example: for [A, 快速开户, 快速开户, B],
				// removing index 1 moves the second 快速开户 to index 1; i drops to 0 and the loop's
				// ++ checks index 1 again, leaving [A, B].
				itemList.remove(i--);
			}
		}
		adapter = new HomePageListViewAdapter(activity, itemList);
		// The footer is added at most once: only when none is attached and the list has items. A
		// later empty list removes it. If the first list is empty, the footer is inflated but not
		// attached, and the next call inflates it again.
		if(lv_homepage.getFooterViewsCount() == 0){
			ll_footview=(LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_footview,null);
			if(itemList.size()!=0){
				lv_homepage.addFooterView(ll_footview);
				ll_toAddCustomer.setVisibility(View.GONE);
			}else{
				ll_toAddCustomer.setVisibility(View.VISIBLE);
			}
		}else{
			if(itemList.size()==0){
				lv_homepage.removeFooterView(ll_footview);
				ll_toAddCustomer.setVisibility(View.VISIBLE);
			}else{
				ll_toAddCustomer.setVisibility(View.GONE);
			}
		}
		lv_homepage.setAdapter(adapter);
		// The scroll listener is set again each time the adapter is replaced.
		lv_homepage.setOnScrollListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.navi_bar_right_btn:
				setSearchView(View.VISIBLE);
				break;
			case R.id.iv_cross:
				// Emptying the text makes afterTextChanged hide the results and reset the search
				// state.
				et_search.setText("");
				break;
			case R.id.ll_search:
				setSearchView(View.GONE);
				closeKeyInput(et_search.getWindowToken());
				break;
			case R.id.iv_care:
				Intent intent=new Intent(activity,BindCountActivity.class);
				intent.putExtra("customerType", "orderCustomer");
				startActivity(intent);
				break;
			case R.id.tv_cancel:
				if(isSearchState){
					search(et_search.getText().toString());
				}else{
					setSearchView(View.GONE);
				}
				// The keyboard is closed whichever way tv_cancel acts.
				closeKeyInput(et_search.getWindowToken());
				break;
			default:
				break;
		}
	}

	/**
	 * Matching is case-insensitive and runs on the local list: an item matches when any of its
	 * five name or number fields contains the condition. Callers pass non-empty text, since
	 * isSearchState is set only for non-empty input.
	 */
	public void search(String condition){
		List<HomePageItem> list=new ArrayList<HomePageItem>();
		itemList = ((HomePageDataMgr)dataMgr).getHomePageItemList_New("orderCustomer");
		for(int i=0;i<itemList.size();i++){
			if(  itemList.get(i).getChineseUserName().toUpperCase().contains(condition.toUpperCase()) || 
				itemList.get(i).getChineseUsnmAbbr().toUpperCase().contains(condition.toUpperCase()) || 
				itemList.get(i).getEnglishUserName().toUpperCase().contains(condition.toUpperCase()) || 
				itemList.get(i).getEnglishUsnmAbbr().toUpperCase().contains(condition.toUpperCase()) || 
				itemList.get(i).getUserNum().toUpperCase().contains(condition.toUpperCase())){
				
				list.add(itemList.get(i));
			}
		}
		lv_search.setOnScrollListener(this);
		lv_search.setOnItemClickListener(this);
		lv_search.setOnHeaderClickListener(this);
		final LoadingDialog dialog= LoadingDialog.getInstance(getActivity());//添加缓冲加载框
		//按关键字查询，结果与本地匹配项合并（按客户号去重）
		((HomePageDataMgr) dataMgr).queryCustomerKeyword(condition, "orderCustomer", new IViewDataMgr() {
			@Override
			public void onDataOK() {
				if (dialog != null) {
					dialog.dismiss(); // 去除正在加载提示框。
				}
				List<HomePageItem> hpiList = ((HomePageDataMgr) dataMgr).getSearchList();
				List<String> userNumList=new ArrayList<String>();
				for(int i=0;i<list.size();i++){
					userNumList.add(list.get(i).getUserNum());
				}
				for(int i=0;i<hpiList.size();i++){
					boolean isExit=false;
					for(int j=0;j<userNumList.size();j++){
						if(userNumList.get(j).equals(hpiList.get(i).getUserNum()))isExit=true;
					}
					if(isExit==false){
						list.add(hpiList.get(i));
					}
				}
				
				// With no merged results, the empty-result message replaces the list.
				if(list.size()>0){
					lv_search.setVisibility(View.VISIBLE);
					tv_empty.setVisibility(View.GONE);
				}else{
					lv_search.setVisibility(View.GONE);
					tv_empty.setVisibility(View.VISIBLE);
				}
				
				tbadapter = new CustomerFilterAdapter(getActivity(), list);
				lv_search.setAdapter(tbadapter);
				// The results list starts at its first item.
				lv_search.setSelection(0);
				lv_search.setDrawingListUnderStickyHeader(true);
				
			}
			
			@Override
			public void onDataFail() {
				if (dialog != null) {
					dialog.dismiss(); // 去除正在加载提示框。
				}
			}
		});
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
	}

	@Override
	public void onHeaderClick(StickyListHeadersListView l, View header,
			int itemPosition, long headerId, boolean currentlySticky) {
	}
	
	/**
	 * 控制搜索页面 和首页页面 之间的显示切换
	 * @param visibility
	 */
	public void setSearchView(int visibility){
		if(visibility==View.VISIBLE){
			fl_search.setVisibility(visibility);
			navi_bar.setVisibility(View.GONE);
			lv_search.setVisibility(View.GONE);
			et_search.setText("");
			tv_empty.setVisibility(View.GONE);
		}else if(visibility==View.GONE){
			fl_search.setVisibility(visibility);
			navi_bar.setVisibility(View.VISIBLE);
			lv_search.setVisibility(View.GONE);
			et_search.setText("");
			tv_empty.setVisibility(View.GONE);
			// Closing search refills the main list from the manager, so it reflects any new data.
			fillData2UI();
		}
	}
	
	/**
	 * 点击返回退出程序
	 */
	public void goBack(){
		if(fl_search.getVisibility() == View.VISIBLE){
			setSearchView(View.GONE);
		}
		else{
			// Needs two presses within 2000 ms to exit. Example: a press at 10000 ms after a long
			// pause shows the toast and stores 10000; a press at 11500 ms gives 1500, which
			// finishes the activity and calls the application exit.
			if(System.currentTimeMillis()-exitTime>2000){
				Toast.makeText(activity,"再按一次退出程序",Toast.LENGTH_SHORT).show();
				exitTime=System.currentTimeMillis();
			}else{
				activity.finish();
				ExitApplication.getInstance(activity).exit();
			}
		}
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
	
	/**
	 * Uses the activity saved in onAttach to get the input method service.
	 */
	protected void closeKeyInput(IBinder windowToken){
		InputMethodManager imm = ((InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE));
		imm.hideSoftInputFromWindow(windowToken, 0);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept for the handlers and loaders that need a Context, since they run after attach.
		this.activity = activity;
	}
	
	@Override
	public void saveLog() {
		// Records an operation entry labeled 首页 with two empty fields.
		dbHelper.insertOperation("首页", "", "");
	}
	
}
