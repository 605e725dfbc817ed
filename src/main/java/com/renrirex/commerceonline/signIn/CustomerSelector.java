/*
 * Drives a customer-picker panel inside a given content view. It lists the user's followed
 * customers, shows matching search history while the user types, and runs a search of the chosen
 * type. The constructor calls init, which binds the views, wires the listeners, gets the
 * HomePageDataMgr and requests the followed-customer list; when that list arrives,
 * showCaredCustomer fills the sticky-header list. The search type is an integer tag on
 * tv_search_type; searchTypeChooseSetting writes it, and search and the history lookup read it.
 * Results go to the OnCustomerSelectedListener, with two empty strings when the panel closes
 * without a pick.
 */
package com.renrirex.commerceonline.signIn;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.AppErr;
import com.renrirex.commerceonline.com.IViewDataMgr;
import com.renrirex.commerceonline.com.MyToast;
import com.renrirex.commerceonline.com.PopupWindowUtils;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.core.dataMgr.BaseViewDataMgr;
import com.renrirex.commerceonline.customerInfo.dataMgr.CustomerProgramaDataMgr;
import com.renrirex.commerceonline.customerInfo.entity.SearchCache;
import com.renrirex.commerceonline.entity.ChooseItem;
import com.renrirex.commerceonline.navigation.adapter.CustomerFilterAdapter;
import com.renrirex.commerceonline.navigation.dataMgr.HomePageDataMgr;
import com.renrirex.commerceonline.navigation.entity.HomePageItem;
import com.renrirex.commerceonline.query.ContractDetailAct;
import com.renrirex.commerceonline.widget.LoadingDialog;
import com.renrirex.commerceonline.widget.MySlideDeleteListView;
import com.renrirex.commerceonline.widget.StickyListHeadersListView;
import com.velnevik.icolleague2.cmp.mine.activity.MineInfoActivity;
import com.velnevik.icolleague2.utils.cmp.message.ContactDetailNewBean;

import java.util.ArrayList;
import java.util.List;

public class CustomerSelector implements View.OnClickListener, AdapterView.OnItemClickListener,
		StickyListHeadersListView.OnHeaderClickListener {
	/**
	 * Holds the type chooser returned by PopupWindowUtils when ll_search_type is clicked.
	 */
	private PopupWindow popupWindow;
	private Context context;
	private LinearLayout ll_search_type;
	private TextView tv_search_type;

	/**
	 * Rebuilt each time the type chooser opens; searchTypeChooseSetting reads the chosen entry
	 * from it, so the chooser must open before that method runs.
	 */
	private List<ChooseItem> typeList;

	private EditText et_search;

	private ImageView iv_cross;
	private ImageView iv_search_icon;


	// 关注场景客户
	private StickyListHeadersListView lv_search;
	/**
	 * Reloaded from HomePageDataMgr by both showCaredCustomer and searchForCustomer before each
	 * use.
	 */
	private List<HomePageItem> itemList;

	/**
	 * The item click handler looks up the tapped row in this adapter's customersList by position,
	 * so the adapter must always match the list shown.
	 */
	private CustomerFilterAdapter tbadapter;

	private TextView tv_cancel;
	public BaseViewDataMgr dataMgr;

	private View contentView;

	/**
	 * True while the search box holds text; it decides whether the keyboard search action and
	 * tv_cancel run a search or close with an empty selection.
	 */
	private boolean isSearchState;
	private TextView tv_empty;
	private LinearLayout filter_edit;
	private FrameLayout fl_search;
	private LinearLayout ll_search;

	/**
	 * Sent as the customer type in both the followed-customer request and the keyword query.
	 */
	private String customerType = "finallyCustomer";
	/**
	 * Receives the customer id and display name on a valid pick, or two empty strings on cancel.
	 */
	private PopupWindowUtils.OnCustomerSelectedListener listener;
	private PopupWindow searchCachePopupWindow;
	private LinearLayout ll_searchCache;
	private MySlideDeleteListView lv_searchCache;
	/**
	 * Passed as the USER_INFO extra when the back or left navigation button opens
	 * MineInfoActivity.
	 */
	private ContactDetailNewBean.DataEntity data;

	private CustomerSelector(Context context, View contentView, ContactDetailNewBean.DataEntity data,
							 PopupWindowUtils.OnCustomerSelectedListener listener) {
		this.context = context;
		this.contentView = contentView;
		this.listener = listener;
		this.data = data;

		// init binds views and starts a request, so context, contentView and listener must already
		// be set.
		init();

	}

	/**
	 * Each call builds a new selector, with its own listeners on the given view and its own
	 * followed-customer request.
	 */
	public static CustomerSelector getInstance(Context ctx, View view, ContactDetailNewBean.DataEntity data, PopupWindowUtils.OnCustomerSelectedListener listener) {

		return new CustomerSelector(ctx, view, data, listener);
	}

	public void init() {
		findViews();
		setViews();

		// The later casts to HomePageDataMgr depend on this assignment. findViews and setViews run
		// before it so the views exist before the request callback uses them.
		dataMgr = HomePageDataMgr.getInstance(context, null);

		queryCaredCustomer(); // 主动发送请求
	}

	// 查询关注场景客户请求
	public void queryCaredCustomer() {
		// The dialog is dismissed in both callbacks; on success showCaredCustomer reads the list
		// that the data manager has just loaded.
		final LoadingDialog dialog = LoadingDialog.getInstance(context, true);
		((HomePageDataMgr)dataMgr).customerProgramaDataMgr.getCustomerAttentionList(customerType,
				new IViewDataMgr() {

					@Override
					public void onDataOK() {
						dialog.dismiss();
						showCaredCustomer();

					}

					@Override
					public void onFail(AppErr appResult) {
						MyToast.showToast(context,appResult.getErrMsg());
						dialog.dismiss();
					}
				});
	}

	protected void findViews() {

		fl_search = (FrameLayout)contentView.findViewById(R.id.fl_search);
		et_search = (EditText) contentView.findViewById(R.id.et_search);
		lv_search = (StickyListHeadersListView) contentView.findViewById(R.id.lv_search);
		ll_search = (LinearLayout) contentView.findViewById(R.id.ll_search);
		tv_empty = (TextView) contentView.findViewById(R.id.tv_empty);
		filter_edit = (LinearLayout) contentView.findViewById(R.id.filter_edit);


		ll_search_type = (LinearLayout) contentView.findViewById(R.id.ll_search_type);
		tv_search_type = (TextView) contentView.findViewById(R.id.tv_search_type);
		iv_search_icon = (ImageView) contentView.findViewById(R.id.iv_search_icon);

		ll_searchCache = (LinearLayout) contentView.findViewById(R.id.ll_searchCache);
		lv_searchCache = (MySlideDeleteListView) contentView.findViewById(R.id.lv_searchCache);
		iv_cross = (ImageView) contentView.findViewById(R.id.iv_cross);
		tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
	}

	protected void setViews() {
		iv_cross.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);
		ll_search.setOnClickListener(this);
		ll_search_type.setOnClickListener(this);

		et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// This only hides the clear icon when the box empties; afterTextChanged shows the
				// icon again.
				if (et_search.getText().toString().equals("")) {
					iv_cross.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Non-empty text turns tv_cancel into a search button and shows matching history.
				// Empty text hides the results, the empty view and the history, and sets tv_cancel
				// back to cancel.
				final String key = et_search.getText().toString();
                if(!key.equals("")){
					tv_cancel.setText("搜索");
					isSearchState = true;
					iv_cross.setVisibility(View.VISIBLE);
					showSearchCache(key);
				}else{
					lv_search.setVisibility(View.GONE);
					tv_empty.setVisibility(View.GONE);
					lv_searchCache.setVisibility(View.GONE);

					isSearchState = false;
					tv_cancel.setText("取消");
				}
			}
		});


		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the IME search action is consumed: it hides the keyboard and searches if
				// there is text. Returning false leaves every other action to the default
				// handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					InputMethodManager inputMethod = (InputMethodManager) v.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
					if (inputMethod.isActive()) {
						inputMethod.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					}
					if(isSearchState)
						search(et_search.getText().toString());
					return true;
				}
				return false;
			}
		});
	}


	public void search(String key){


		SearchCache searchCache = new SearchCache();

		// The tag must parse as an integer, or this throws NumberFormatException; values 0 to 3
		// pick customer, contract, logistics and production searches.
		int selectType = Integer.parseInt(tv_search_type.getTag().toString());

		// A type outside 0 to 3 matches no case but is still saved to history below.
		switch (selectType){
			//客户信息
			case 0:
				searchForCustomer(key);
				break;
			//合同
			case 1:
				// The checks read et_search, not key; each caller here fills or reads et_search
				// before calling, so the two hold the same text.
				if(et_search.getText().toString().equals("")){
					MyToast.showToast(context,"请输入完整合同号");
					return;
				}

				// For example, a 9-character entry shows a toast and returns before the history
				// save, so rejected contract numbers are never recorded.
				if(et_search.getText().toString().length() < 10){
					MyToast.showToast(context,"请输入正确的合同号");
					return;
				}

				searchForContractDetail(key);
				break;
			//物流详情
			case 2:
				searchForLogicticsDetail(key);
				break;
			//生产进度
			case 3:
				searchForProductProgress(key);
				break;
		}

		// The history entry stores the type, the key, the current time in milliseconds and the
		// user id, for every search that passed the contract checks.
		searchCache.setType(String.valueOf(selectType));
		searchCache.setContent(key);
		searchCache.setTime(String.valueOf(System.currentTimeMillis()));
		searchCache.setWorkNumber(Utils.getUserId(context));


		CustomerProgramaDataMgr.getInstance(context).saveSearchCache(searchCache);

	}

	public void showSearchCache(String key){


		lv_searchCache.setVisibility(View.VISIBLE);

		// History is filtered by the typed key and the current type tag, so changing the type
		// shows a different history.
		final List<String> list = CustomerProgramaDataMgr.getInstance(context).getSearchCacheList(key,tv_search_type.getTag().toString());


		MySlideDeleteListView.MySlideDeleteAdapter adapter = lv_searchCache.new MySlideDeleteAdapter(list);

		// When entries exist, the history replaces the ll_search area; a null or empty list hides
		// the history and brings ll_search back.
		if(list != null && list.size()>0){
			ll_searchCache.setVisibility(View.VISIBLE);
			ll_search.setVisibility(View.GONE);
			lv_searchCache.setAdapter(adapter);
			lv_searchCache.setOnDeleteItemClickListener(new MySlideDeleteListView.OnDeleteItemClickListener() {
				@Override
				public void onClick(int position) {
					System.out.println("滑动删除");
					// Deletes from storage using the type tag current at delete time; the list
					// shown is not changed here.
					CustomerProgramaDataMgr.getInstance(context).deleteSearchCache(list.get(position), tv_search_type.getTag().toString());

				}
			});

			lv_searchCache.setOnSlideItemClickListener(new MySlideDeleteListView.OnSlideItemClickListener() {
				@Override
				public void onItemClick(int position) {
					System.out.println("滑动删除===");
					// setText fires afterTextChanged, which reopens the history, so
					// hideSearchCache closes it again before the search runs; the cursor moves to
					// the end of the text.
					String search = list.get(position);
					et_search.setText(search);
					et_search.setSelection(search.length());

					hideSearchCache();

					search(search);
				}
			});
		}else{
			hideSearchCache(); //将搜索历史隐藏
		}

	}

	/**
	 * The history block and ll_search are always switched together, one shown and one hidden.
	 */
	public void hideSearchCache(){

		ll_searchCache.setVisibility(View.GONE);
		ll_search.setVisibility(View.VISIBLE);
	}

	/**
	 * Opens ContractDetailAct with the entered number as the contractId extra.
	 */
	public void searchForContractDetail(String contractId){
		Intent intent = new Intent(context, ContractDetailAct.class);
		intent.putExtra("contractId",contractId);
		context.startActivity(intent);
	}


	public void searchForLogicticsDetail(String customerId){

		MyToast.showToast(context,"物流详情");
	}


	public void searchForProductProgress(String customerId){

		MyToast.showToast(context,"生产进度");
	}

	//查询获取关注场景客户信息
	public void showCaredCustomer() {
		// Both this method and searchForCustomer ask for the list with an empty string, then pass
		// it to lv_searchSetting through a new adapter.
		itemList = ((HomePageDataMgr)dataMgr).getHomePageItemList_New("");
		lv_search.setOnItemClickListener(this);
		lv_search.setOnHeaderClickListener(this);
		// An empty list shows tv_empty in place of the list.
		if (itemList.size() > 0) {
			lv_search.setVisibility(View.VISIBLE);
			tv_empty.setVisibility(View.GONE);
		} else {
			lv_search.setVisibility(View.GONE);
			tv_empty.setVisibility(View.VISIBLE);
		}

		tbadapter = new CustomerFilterAdapter(context, itemList);
		lv_searchSetting();
	}

	// 根据关键字查找查询条件及客户信息
	public void searchForCustomer(String key) {
		//先匹配关注场景客户列表，再去查询页面
		final List<HomePageItem> customersList = new ArrayList<HomePageItem>();
		// The local pass keeps followed customers whose Chinese name, customer id or user number
		// contains the key; for example, key "12" matches user number "A1203".
		itemList = ((HomePageDataMgr)dataMgr).getHomePageItemList_New("");
		for(int i = 0;i < itemList.size();i++){
			if(itemList.get(i).getChineseUserName().contains(key) || itemList.get(i).getCustomerId().contains(key) || itemList.get(i).getUserNum().contains(key)){
				customersList.add(itemList.get(i));
			}
		}
		lv_search.setOnItemClickListener(this);
		lv_search.setOnHeaderClickListener(this);
		// This dialog is dismissed in both callbacks whenever it is not null.
		final LoadingDialog dialog = LoadingDialog.getInstance(context);
		((HomePageDataMgr)dataMgr).queryCustomerKeyword(key,customerType, new IViewDataMgr() {
			// 查询客户
			@Override
			public void onDataOK() {
				if (dialog != null)
					dialog.dismiss();
				// Server results are appended after the local matches, skipping any whose user
				// number is already among them, so a customer found both ways appears once, in its
				// local position.
				List<HomePageItem> searchList = ((HomePageDataMgr)dataMgr).getSearchList();

				List<String> customerIds = new ArrayList<String>();
				for(int i = 0 ;i < customersList.size();i++){
					customerIds.add(customersList.get(i).getUserNum());
				}

				for(int i = 0 ;i < searchList.size();i++){
					boolean isAdd = false;
					for(int j = 0;j < customerIds.size() ; j++){
						if(customerIds.get(j).equals(searchList.get(i).getUserNum())){
								isAdd = true;
								break;
							}
					}

					if(!isAdd){
						customersList.add(searchList.get(i));
					}
				}
				// The empty view reflects the merged list, so any local match keeps the list
				// visible even when the server finds nothing.
				if (customersList.size() > 0) {
					lv_search.setVisibility(View.VISIBLE);
					tv_empty.setVisibility(View.GONE);
				} else {
					lv_search.setVisibility(View.GONE);
					tv_empty.setVisibility(View.VISIBLE);
				}

				tbadapter = new CustomerFilterAdapter(context, customersList);
				lv_searchSetting();
			}

			@Override
			public void onDataFail() {
				if(dialog != null)
					dialog.dismiss();
			}
		});

	}

	/**
	 * Scrolls to the top and replaces any item click listener set before with one that accepts
	 * followed customers only.
	 */
	public void lv_searchSetting() {
		lv_search.setAdapter(tbadapter);
		lv_search.setSelection(0);
		lv_search.setDrawingListUnderStickyHeader(true);

		lv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				HomePageItem requestValue = tbadapter.customersList.get(position);
				// The user number is copied into the customer id before the item is stored as the
				// current customer, so the listener receives the user number as the id.
				requestValue.setCustomerId(requestValue.getUserNum());
				((HomePageDataMgr)dataMgr).customerProgramaDataMgr.setCustomerInfo(requestValue);

				boolean isAttentionCustomer = requestValue.isAddAttention();
				if(!isAttentionCustomer){ //选中非关注客户
					MyToast.showToast(context,"您未关注该客户,请关注后选择");
				}else{
					String itemName = "";
					// An empty country abbreviation leaves the name empty; "CHN-中国" selects the
					// Chinese name, and any other value selects the English name.
					if (!"".equals(requestValue.getCountryNameAbbr())) {
						if ("CHN-中国".equals(requestValue.getCountryNameAbbr())) {
							itemName = requestValue.getChineseUserName();
						} else {
							itemName = requestValue.getEnglishUserName();
						}
						requestValue.setItemName(itemName);

					}

					listener.onSelected(requestValue.getCustomerId(),itemName);
				}
			}
		});
	}

	/**
	 * Simple list adapter with one string per row, using the popupwindow_simple_item layout; rows
	 * are reused through ViewHolder.
	 */
	public class SearchCacheAdapter extends BaseAdapter{

		private List<String> dataList;
		private Context context;

		public SearchCacheAdapter(Context context,List<String> dataList){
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
			ViewHolder holder = null;
			// New rows get a holder as their tag, so a reused row skips findViewById.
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


	//隐藏键盘
	protected void closeKeyInput(IBinder win){

		InputMethodManager inputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		inputMethodManager.hideSoftInputFromWindow(win, 0);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.iv_cross:
				et_search.setText("");
				break;

			//取消按钮
			case R.id.tv_cancel:
				// With text present, the history is hidden and the typed text is searched;
				// otherwise an empty selection is reported. The keyboard closes in both cases.
				if(isSearchState){
					//搜索数据
					hideSearchCache();
					search(et_search.getText().toString());
				}else{
					listener.onSelected("","");
				}
				closeKeyInput(et_search.getWindowToken());
				break;

			case R.id.ll_search:
				listener.onSelected("","");
				closeKeyInput(et_search.getWindowToken());
				break;

			case R.id.ll_search_type:
				// Offers two types, whose positions 0 and 1 become the tag that search uses for
				// the customer and contract searches.
				typeList = new ArrayList<>();
				typeList.add(new ChooseItem(context.getResources().getString(R.string.customer), R.drawable.khgz_khxx));
				typeList.add(new ChooseItem(context.getResources().getString(R.string.contract_detail), R.drawable.khgz_htxq));
				closeKeyInput(et_search.getWindowToken());
				popupWindow = PopupWindowUtils.showIconItemChooserPopupWindow(context, v, typeList,
						new PopupWindowUtils.SimpleChooserListener() {

							@Override
							public void onSimpleChoosed(int position) {
								searchTypeChooseSetting(position);
							}
						});
				break;

			case R.id.iv_care:

				break;

			// This button and navi_bar_left_btn both open MineInfoActivity with data as the
			// USER_INFO extra.
			case com.velnevik.email.R.id.btn_back:
				Intent intent = new Intent(context, MineInfoActivity.class);
				intent.putExtra("USER_INFO", data);
				context.startActivity(intent);
				break;

			case R.id.navi_bar_left_btn:
				Intent intent1 = new Intent(context, MineInfoActivity.class);
				intent1.putExtra("USER_INFO", data);
				context.startActivity(intent1);
				break;

			case R.id.navi_bar_right_btn:

				break;
		}

	}

	//选择的搜索类型
	public void searchTypeChooseSetting(int position) {
		// The stored position is the tag that search and showSearchCache read. Clearing the text
		// fires afterTextChanged, which resets the search state before the new hint is set.
		tv_search_type.setText(typeList.get(position).getItemName());
		tv_search_type.setTag(position);
		et_search.setText("");
		et_search.setFocusable(true);
		switch (position){
			case 0:
				et_search.setHint("客户代码、名称");
				break;
			case 1:
				et_search.setHint("请输入完整合同号");
				break;
			case 2:
				et_search.setHint("请输入完整合同号");
				break;
			case 3:
				et_search.setHint("请输入完整合同号");
				break;
		}
	}

	public static void getInstance(Context ctx, View view, PopupWindowUtils.OnCustomerSelectedListener listener) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId,
			boolean currentlySticky) {

	}


}
