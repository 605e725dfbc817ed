/*
 * Lets the user browse companies and the customers linked to each, and select customers to delete
 * them, relink them to another company or unlink them. handleFirstData fetches the company list on
 * a worker thread, and the main-thread handler splits it into ordinary companies and a separate
 * group for customers without a company. Tapping either calls handleFirstDatas, whose result
 * setCustomerView sorts and shows. The title button puts the customer list into a selection mode
 * stored in each customer's Xuan_yes_f flag, and the bottom-bar actions post the comma-joined ids
 * of the selected customers. Replies reach the screen only as Messages to handler, and the fetched
 * lists are also written to local tables that serve as fallback and as the source for reloads.
 */
package com.renrirex.commerceonline.address.customer.act;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.address.contacts.act.ContactsCollectionListAct;
import com.renrirex.commerceonline.address.contacts.act.ContactsDetailAct;
import com.renrirex.commerceonline.address.contacts.dataMgr.ContactsDataMgr;
import com.renrirex.commerceonline.address.contacts.dataMgr.OrganizationDataMgr;
import com.renrirex.commerceonline.address.contacts.widget.CharacterParser;
import com.renrirex.commerceonline.address.contacts.widget.GTXCustomerViewManager;
import com.renrirex.commerceonline.address.contacts.widget.PinyinComparator;
import com.renrirex.commerceonline.address.customer.adapter.CustomerOrganAdapter;
import com.renrirex.commerceonline.address.customer.adapter.CustomerSortAdapter;
import com.renrirex.commerceonline.address.customer.adapter.CustomerSortAdapters;
import com.renrirex.commerceonline.address.customer.bean.Customer;
import com.renrirex.commerceonline.address.customer.bean.CustomerOrgan;
import com.renrirex.commerceonline.address.customer.httppost.HttpsPostBean;
import com.renrirex.commerceonline.address.customer.httppost.NetCustomerBack;
import com.renrirex.commerceonline.address.customer.widget.CompanyCustomerListDBService;
import com.renrirex.commerceonline.address.customer.widget.CompanyCustomerListDataMgr;
import com.renrirex.commerceonline.address.customer.widget.CompanyListDBService;
import com.renrirex.commerceonline.address.customer.widget.CompanyListDataMgr;
import com.renrirex.commerceonline.address.customer.widget.CustomerSearchCacheDataMgr;
import com.renrirex.commerceonline.address.customer.widget.SearchCustomerWrapper;
import com.renrirex.commerceonline.address.customer.widget.SearchCustomerWrapper.SearchViewListeners;
import com.renrirex.commerceonline.com.AppErr;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;
import com.renrirex.commerceonline.core.ExitApplication;
import com.renrirex.commerceonline.widget.LoadingDialog;
import com.renrirex.commerceonline.widget.XListView.IXListViewListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Screen state lives in fields shared by the click handlers, the worker threads and handler;
 * worker threads assign DataList and dismiss proDialog, and report everything else through
 * handler.
 */
public class CustomerOrganizationBrowserAct extends BaseNaviBarActivity
		implements OnClickListener, IXListViewListener {

	private ImageButton title_left_button;
	private Button title_right_button;
	private Button title_right_image_button;
	private LinearLayout ll_topview;
	private LinearLayout filter_edit;
	OrganizationDataMgr organizationDataMgr;
	/**
	 * Message codes handled by handler: WEB_NULL shows the network error toast, and XIUGAI_YES
	 * shows the shibai toast after the server refuses a relink.
	 */
	private static final int WEB_NULL = 0;
	private TextView title_pop;
	private TextView did_edittext;
	private Button confirm_btn;
	private Button cancel_btn;
	private PopupWindow popupWindows;
	private static final int XIANSHI_COMPANY_LIST = 1;
	CustomerOrganAdapter adapter;
	CustomerOrganAdapter adapters;
	private static final int XIANSHI_CONPANY_CUSTOMER_LIST = 3;
	private static final int DELETE_CONPANY_CUSTOMER = 4;
	private static final int XIUGAI_YES = 5;
	private static final int SHIBAI_BENDI_COMPANY_LIST = 7;
	/**
	 * Request code for RelevanceCompanyActivity; its result Intent carries the chosen company name
	 * under "name".
	 */
	private static final int GAUNLIAN_XIYGAIGUANLAIN = 222;// 关联公司
	/**
	 * Customers from the latest handleFirstDatas reply, or those kept after a delete, unlink or
	 * relink; the worker thread assigns it before sending XIANSHI_CONPANY_CUSTOMER_LIST, so the
	 * handler reads the new value.
	 */
	private List<Customer> DataList;
	/**
	 * Sorted list behind the customer view; it holds the same Customer objects as the list it was
	 * built from, so flags set here are seen through both.
	 */
	private List<Customer> customerDataList;
	private ListView lv_organization_browser;
	private ListView lv_organization_browsers;
	private LinearLayout ll_organization_level_container;
	/**
	 * Ordinary companies; when the reply contains a companyid "0", its last element has been moved
	 * out into CustomerOrgans.
	 */
	private List<CustomerOrgan> CustomerOrgan;
	/**
	 * Holds at most one entry, the group of customers without a company, because it is cleared
	 * before every add.
	 */
	private List<CustomerOrgan> CustomerOrgans = new ArrayList<CustomerOrgan>();
	private ContactsDataMgr contactsDataMgr;
	/**
	 * Request code for a customer detail opened from a company's list; SHARE_UPDATA_CUSTOMER below
	 * is the code for details opened from search results or history.
	 */
	private static final int UPDATA_ZILAIO = 333;
	/* 汉字转换成拼音的类 */
	private CharacterParser characterParser;
	/* 根据拼音来排列ListView里面的数据类 */
	private PinyinComparator pinyinComparator;
	private CustomerSortAdapter customerAdapter;
	private TextView sousou;
	private EditText et_search;
	private static final int SHARE_UPDATA_CUSTOMER = 444;// 跟新最近搜索
	/**
	 * 数据层
	 */
	private ContactsDataMgr dataMgr;
	GTXCustomerViewManager customerCv;
	private View contacts_customer_listviews;
	private TextView title_name;
	private LinearLayout ll_organization_level_containers;
	private ImageView levelArrowImage;
	private ImageView secondLevelArrowImage;
	private LoadingDialog proDialog;
	/**
	 * 0 after an ordinary company was opened, 1 after the no-company group; it decides which
	 * bottom-bar actions selection mode offers.
	 */
	private int tape_w_y=0;
	@Override
	protected boolean setWindowOrientation() {
		return false;
	}

	/**
	 * title_right_image_button and the bottom bar start hidden and become visible only once a
	 * customer list is shown, so their branches read customerDataList without a null check.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.filter_edit:
			// 搜索框区域
			final int titleBottomHeight = system_title.getMeasuredHeight();
			TranslateAnimation ta = new TranslateAnimation(0, 0, 0,
					-titleBottomHeight);
			ta.setDuration(500);
			ta.setFillAfter(true);
			ta.setAnimationListener(new TranslateAnimation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					initSearchView();
				}
			});
			findViewById(R.id.ll_organization).startAnimation(ta);
			break;
		case R.id.title_left_button:
			// On the company list gobacks still holds its literal default, so back finishes with
			// result code 333 and an empty bundle; inside a customer list it returns to the
			// company list instead.
			if("已关联公司".equals(gobacks)){
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				intent.putExtras(bundle);
				setResult(333, intent);
				finish();
				break;
			}
			// Leaving a customer list: show the company container, hide the customer view and
			// selection controls, clear every flag to "" so selection mode ends, then reload the
			// companies.
			viewAnimator.setVisibility(View.VISIBLE);
			contacts_customer_listviews.setVisibility(View.GONE);
			title_right_image_button.setVisibility(View.GONE);
			text_shou2.setVisibility(View.GONE);
			Bottom_11.setVisibility(View.GONE);
			title_right_image_button.setText(getResources().getString(
					R.string.xuanze));
			
			if (customerDataList != null && customerDataList.size() > 0) {
				for (int i = 0; i < customerDataList.size(); i++) {
					customerDataList.get(i).setXuan_yes_f("");
					customerAdapter.notifyDataSetChanged();
				}
			}
			// gobacks is reset from a resource string while the check above compares a literal, so
			// the next back press finishes the screen only when that resource text equals the
			// literal.
			gobacks = getResources().getString(R.string.yijing_guanlian_company);
			proDialog = LoadingDialog.getInstance(this);
			proDialog.setCancelable(true);
			handleFirstData();
			break;

		// 管理
		case R.id.title_right_image_button:
			// The button text cycles 选择, 全选, 取消, 全选 and so on: 选择 enters selection mode with every
			// flag "0", 全选 sets every flag to "1" and shows the bar, and 取消 sets them back to "0"
			// and hides it.
			if ("选择".equals(title_right_image_button.getText().toString())) {
				title_right_image_button.setText("全选");
				// Mode 0 offers delete, relink and unlink with both separators; mode 1 offers
				// delete and link only, hiding the third action and the second separator.
				if(tape_w_y==0){
					bottom_11_one_text.setText("删除");
					bottom_11_tow_text.setText("修改关联");
					bottom_11_there_text.setText("取消关联");
					bottom_11_one.setVisibility(View.VISIBLE);
					bottom_11_tow.setVisibility(View.VISIBLE);
					bottom_11_there.setVisibility(View.VISIBLE);
					view_one.setVisibility(View.VISIBLE);
					view_tow.setVisibility(View.VISIBLE);
					bottom_11_one_image.setImageDrawable(getResources()
							.getDrawable(R.drawable.customer_button_relation1));
					bottom_11_tow_image.setImageDrawable(getResources()
							.getDrawable(R.drawable.customer_button_relation3));
					bottom_11_there_image.setImageDrawable(getResources()
							.getDrawable(R.drawable.customer_button_relation2));
				}else if(tape_w_y==1){
					bottom_11_one_text.setText("删除");
					bottom_11_tow_text.setText("关联");
					bottom_11_there_text.setText("取消关联");
					view_one.setVisibility(View.VISIBLE);
					view_tow.setVisibility(View.GONE);
					bottom_11_one.setVisibility(View.VISIBLE);
					bottom_11_tow.setVisibility(View.VISIBLE);
					bottom_11_there.setVisibility(View.GONE);
					bottom_11_one_image.setImageDrawable(getResources()
							.getDrawable(R.drawable.customer_button_relation1));
					bottom_11_tow_image.setImageDrawable(getResources()
							.getDrawable(R.drawable.customer_button_relation3));
					bottom_11_there_image.setImageDrawable(getResources()
							.getDrawable(R.drawable.customer_button_relatio4));
				}

				for (int i = 0; i < customerDataList.size(); i++) {
					customerDataList.get(i).setXuan_yes_f("0");
					customerAdapter.notifyDataSetChanged();
				}
			} else if ("全选".equals(title_right_image_button.getText()
					.toString())) {
				title_right_image_button.setText("取消");
				for (int i = 0; i < customerDataList.size(); i++) {
					customerDataList.get(i).setXuan_yes_f("1");
					customerAdapter.notifyDataSetChanged();
				}
				Bottom_11.setVisibility(View.VISIBLE);
			} else if ("取消".equals(title_right_image_button.getText()
					.toString())) {
				title_right_image_button.setText("全选");
				for (int i = 0; i < customerDataList.size(); i++) {
					customerDataList.get(i).setXuan_yes_f("0");
					customerAdapter.notifyDataSetChanged();
				}
				Bottom_11.setVisibility(View.GONE);
			}
			break;
		// 全部公司
		case R.id.text_shou:
			// Same return to the company list as the back button, but it never finishes the screen
			// and resets the title button with a literal instead of R.string.xuanze.
			viewAnimator.setVisibility(View.VISIBLE);
			contacts_customer_listviews.setVisibility(View.GONE);
			title_right_image_button.setVisibility(View.GONE);
			text_shou2.setVisibility(View.GONE);
			Bottom_11.setVisibility(View.GONE);
			title_right_image_button.setText("选择");
			if (customerDataList != null) {// 是否有客户
				for (int i = 0; i < customerDataList.size(); i++) {
					customerDataList.get(i).setXuan_yes_f("");
					customerAdapter.notifyDataSetChanged();
				}
			}
			gobacks = getResources().getString(R.string.yijing_guanlian_company);
			 proDialog = LoadingDialog.getInstance(this);
			proDialog.setCancelable(true);
			handleFirstData();
			break;
		// 删除
		case R.id.bottom_11_one:
			// The action is logged through dbHelper before confirmation; the request itself is
			// sent from the popup's confirm button.
			dbHelper.insertOperation("首页", "通讯录", "删除");
			showPopupWindows(bottom_11_one,
					getResources().getString(R.string.tishi),
					getResources().getString(R.string.queding_delete_customer),getResources().getString(R.string.deletes));
			break;
		// 修改关联
		case R.id.bottom_11_tow:
			// names is rebuilt from scratch as the ids of selected customers joined by commas in
			// list order, e.g. flags 1, 0, 1 with ids 7, 8, 9 give "7,9"; hahahahhaah keeps the
			// chosen action because xiugai_guanlian reads it after RelevanceCompanyActivity
			// returns.
			names = "";
			if("修改关联".equals(bottom_11_tow_text.getText().toString())){
				dbHelper.insertOperation("首页", "通讯录", "修改关联");
				hahahahhaah = "修改关联";
			}else if("关联".equals(bottom_11_tow_text.getText().toString())){
				dbHelper.insertOperation("首页", "通讯录", "关联");
				hahahahhaah = "关联";
			}
			
			for (int i = 0; i < customerDataList.size(); i++) {
				if ("1".equals(customerDataList.get(i).getXuan_yes_f())) {
					if ("".equals(names)) {
						names += customerDataList.get(i).getCustomerid();
					} else {
						names = names + ","
								+ customerDataList.get(i).getCustomerid();
					}
				}
			}
			// With nothing selected only a toast is shown and no screen is opened.
			if ("".equals(names)) {
				Toast.makeText(this, "请选择客户！", Toast.LENGTH_LONG).show();
				break;
			}
			Intent intent = new Intent(this, RelevanceCompanyActivity.class);
			// Linking from the no-company group passes an empty name; relinking passes the current
			// company name held in gobacks.
			if("关联".equals(hahahahhaah)){
				intent.putExtra("name", "");
			}else{
				intent.putExtra("name", gobacks);
			}
			startActivityForResult(intent, GAUNLIAN_XIYGAIGUANLAIN);//关联公司
			break;
		// 取消关联
		case R.id.bottom_11_there:
			dbHelper.insertOperation("首页", "通讯录", "取消关联");
			// text_shou2 shows ">" followed by gobacks, so substring(1) drops the leading ">",
			// e.g. ">ABC" becomes "ABC", which is placed in the confirmation text.
			String gobackss = text_shou2.getText().toString();
			String ys = gobackss.substring(1, gobackss.length());
			showPopupWindows(bottom_11_there,
					getResources().getString(R.string.tishi),
					getResources().getString(R.string.queding_cong) + ys
							+ getResources().getString(R.string.quxiao_suoxuan_ren_guanlain),getResources().getString(R.string.quxiao_guanlian));
			break;
		}
	}

	@Override
	protected void findViews() {

		// Only the company-customer table is checked here; the company table is checked in
		// setViews just before the first load.
		CompanyCustomerListDBService.checkTable();
		organizationDataMgr = new OrganizationDataMgr(context);
		contactsDataMgr = new ContactsDataMgr(Utils.getUserId(context));
		pinyinComparator = new PinyinComparator();
		characterParser = CharacterParser.getInstance();

		viewAnimator = (LinearLayout) findViewById(R.id.viewAnimator);
		text_shou2 = (TextView) findViewById(R.id.text_shou2);
		text_shou3 = (TextView) findViewById(R.id.text_shou3);

		text_shou2.setOnClickListener(this);
		text_shou3.setOnClickListener(this);
		text_shou = (TextView) findViewById(R.id.text_shou);
		text_shou.setOnClickListener(this);
		title_left_button = (ImageButton) findViewById(R.id.title_left_button);
		title_left_button.setOnClickListener(this);
		title_right_button = (Button) findViewById(R.id.title_right_button);
		levelArrowImage = (ImageView) findViewById(R.id.aa);
		secondLevelArrowImage = (ImageView) findViewById(R.id.bb);
		title_right_button.setOnClickListener(this);
		title_right_button.setText("");
		title_right_button.setVisibility(View.INVISIBLE);

		title_right_image_button = (Button) findViewById(R.id.title_right_image_button);
		title_right_image_button.setText(getResources().getString(
				R.string.xuanze));
		title_right_image_button.setVisibility(View.GONE);
		title_right_image_button.setOnClickListener(this);

		title_name = (TextView) findViewById(R.id.title_name);
		title_name
				.setText(getResources().getString(R.string.an_company_chakan));
		sousou = (TextView) findViewById(R.id.sousou);
		et_search = (EditText) findViewById(R.id.et_search);
		sousou.setHint(R.string.contacts_hint_searchs);
		et_search.setHint(R.string.contacts_hint_searchs);

		ll_topview = (LinearLayout) findViewById(R.id.ll_topview);
		filter_edit = (LinearLayout) findViewById(R.id.filter_edit);
		filter_edit.setOnClickListener(this);

		lv_organization_browser = (ListView) findViewById(R.id.lv_organization_browser);
		lv_organization_browsers = (ListView) findViewById(R.id.lv_organization_browsers);
		contacts_customer_listviews = findViewById(R.id.customer_view);
		contacts_customer_listviews.setVisibility(View.GONE);
		ll_organization_level_container = (LinearLayout) findViewById(R.id.ll_organization_level_container);
		ll_organization_level_containers = (LinearLayout) findViewById(R.id.ll_organization_level_containers);

		final View customerView = findViewById(R.id.customer_view);
		dataMgr = new ContactsDataMgr("");
		customerCv = new GTXCustomerViewManager(this, customerView, dataMgr);

		// 底部11
		Bottom_11 = (LinearLayout) findViewById(R.id.Bottom_11);
		Bottom_11.setVisibility(View.GONE);
		bottom_11_one = (LinearLayout) findViewById(R.id.bottom_11_one);
		bottom_11_tow = (LinearLayout) findViewById(R.id.bottom_11_tow);
		bottom_11_there = (LinearLayout) findViewById(R.id.bottom_11_there);
		Bottom_11.setOnClickListener(this);
		bottom_11_one.setOnClickListener(this);
		bottom_11_tow.setOnClickListener(this);
		bottom_11_there.setOnClickListener(this);

		view_one =  findViewById(R.id.view_one);
		view_tow =  findViewById(R.id.view_tow);
		
		bottom_11_one_text = (TextView) findViewById(R.id.bottom_11_one_text);
		bottom_11_tow_text = (TextView) findViewById(R.id.bottom_11_tow_text);
		bottom_11_there_text = (TextView) findViewById(R.id.bottom_11_there_text);

		bottom_11_one_image = (ImageView) findViewById(R.id.bottom_11_one_image);
		bottom_11_tow_image = (ImageView) findViewById(R.id.bottom_11_tow_image);
		bottom_11_there_image = (ImageView) findViewById(R.id.bottom_11_there_image);
		
		
        lv_searchCaches = (ListView) findViewById(R.id.lv_searchCaches);

		system_title = findViewById(R.id.system_title);
	}

	/**
	 * 切换搜索显示
	 */
	private void initSearchView() {
		// Hides the organization area and wraps contacts_search_view in a new
		// SearchCustomerWrapper whose callbacks route searching, closing and result taps back to
		// this screen.
		findViewById(R.id.ll_organization).setVisibility(View.GONE);
		searchCustomerWrapper = new SearchCustomerWrapper(context,
				findViewById(R.id.contacts_search_view));
		searchCustomerWrapper
				.setOnSearchViewClient(new SearchViewListeners() {
					@Override
					public void onStartSearchs(String search_word) {
						proDialog =LoadingDialog.getInstance(CustomerOrganizationBrowserAct.this);
						proDialog.setCancelable(true);
						// The application name "搜索" makes onActivityResult hand refreshed results
						// to the wrapper rather than to the history list.
						application.setName("搜索");
						getCustomerLists(search_word);
					}

					@Override
					public void onCloseSearchViews() {
						// Shows the area again and slides it from minus the title height back to 0
						// over 400 ms; clearing the wrapper means the next tap on filter_edit
						// builds a new one.
						findViewById(R.id.ll_organization).setVisibility(
								View.VISIBLE);
						final int titleBottomHeight = system_title
								.getMeasuredHeight();
						TranslateAnimation ta = new TranslateAnimation(0, 0,
								-titleBottomHeight, 0);
						ta.setDuration(400);
						ta.setFillAfter(true);
						findViewById(R.id.ll_organization).startAnimation(ta);
						searchCustomerWrapper = null;
					}

					@Override
					public void onItemClicks(AdapterView<?> parent, View view,
							int position, long id) {

						// 保存到历史的最近搜索
						CustomerSearchCacheDataMgr mgr = new CustomerSearchCacheDataMgr();
						// position indexes list, the results last stored by getCustomerLists; the
						// tapped customer is saved to the recent-search cache before its detail
						// opens with SHARE_UPDATA_CUSTOMER.
						mgr.saveContactsSearchCache(list.get(position));
						Intent mIntent = new Intent(context, CustomDetailedInformationActivity.class);
		        		mIntent.putExtra("Person", list.get(position));
		        		mIntent.putExtra("cc", "公司搜索");
				        mIntent.setClass(context, CustomDetailedInformationActivity.class);
				        startActivityForResult(mIntent, SHARE_UPDATA_CUSTOMER);
					

					}				});
	}

	/* 创建View */
	private View view;
	private LinearLayout Bottom_11;
	private LinearLayout bottom_11_one;
	private LinearLayout bottom_11_tow;
	private LinearLayout bottom_11_there;
	private ImageView bottom_11_one_image;
	private ImageView bottom_11_tow_image;
	private ImageView bottom_11_there_image;

	private  View view_one;
	private  View view_tow;
	private TextView bottom_11_one_text;
	private TextView bottom_11_tow_text;
	private TextView bottom_11_there_text;

	@Override
	protected void setViews() {

		// Shows the loading dialog, makes sure the company table exists, then starts the first
		// company fetch.
		proDialog = LoadingDialog.getInstance(this);
		proDialog.setCancelable(true);
		CompanyListDBService.checkTable();
		handleFirstData();
	}

	/**
	 * 网络请求获取公司列表
	 */
	public void handleFirstData() {
		// Posts the user's work number and an empty word to the GongSi endpoint off the main
		// thread; the result always reaches the screen through handler.
		new Thread(new Runnable() {

			@Override
			public void run() {
				final String url = HttpsPostBean.HttpUrl_CESHIS + HttpsPostBean.GongSi;
				List<NameValuePair> liss = new ArrayList<NameValuePair>();

				liss.add(new BasicNameValuePair("worknumber", Utils
						.getUserId(ExitApplication.context)));
				liss.add(new BasicNameValuePair("word", ""));
				String connResult;
				try {
					connResult = HttpsPostBean.executeHttpPost(url, liss);
					final List<CustomerOrgan> loaded = new ArrayList<CustomerOrgan>();
					// A reply equal to 异常, or one without data, sends an empty list, which the
					// handler reports with the null_company_list toast.
					if (!"异常".equals(connResult)) {
						JSONObject object1 = JSONObject.parseObject(connResult);
						String json = object1.getString("data");
						if (json != null) {
							JSONArray array = JSONArray.parseArray(json);
							CustomerOrgan cu;
							for (int i = 0; i < array.size(); i++) {
								JSONObject obj = array.getJSONObject(i);
								cu = new CustomerOrgan();
								// Numeric fields become strings by concatenation, e.g. companyid
								// 15 becomes "15".
								cu.setCompanyid("" + obj.getLong("companyid"));
								cu.setCompanyname(obj.getString("companyname"));
								cu.setCompanysx(obj.getString("companysx"));
								cu.setCustomernum("" + obj.getLong("customernum"));
								cu.setRelflag("" + obj.getInteger("relflag"));
								loaded.add(cu);
							}
							CompanyListDataMgr mgr = new CompanyListDataMgr();
							// The stored companies are deleted before the new ones are inserted,
							// so the table is replaced by this reply; SHIBAI_BENDI_COMPANY_LIST
							// reads it back after a later failure.
							mgr.deleteAllSearchCacheByType();// 删除数据库本地数据
							CompanyListDBService.instercontactsTblInfo(loaded);
							handler.obtainMessage(XIANSHI_COMPANY_LIST, loaded).sendToTarget();
						}else{
							handler.obtainMessage(XIANSHI_COMPANY_LIST, loaded).sendToTarget();
						}
					} else {
						handler.obtainMessage(XIANSHI_COMPANY_LIST, loaded).sendToTarget();
					}
					// Dismisses whatever dialog proDialog holds when the request ends, since the
					// field is reassigned before each request.
					proDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(SHIBAI_BENDI_COMPANY_LIST);
					proDialog.dismiss();
				}
			}
		}).start();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.customer_organization_browser;
	}

	@Override
	protected void initViewDataMgr() {

	}

	@Override
	public String getWinTitle() {
		return getResources().getString(R.string.contacts_azzjgcks);
	}

	@Override
	protected void getShowData() {

	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void onRefresh() {

	}

	@Override
	protected void saveLog() {

	}

	@Override
	public boolean onlyLeftNaviButton() {
		return false;
	}

	@Override
	public void setLeftButton(TextView leftEdittext) {

	}

	@Override
	public boolean onlyTitle() {
		return false;
	}

	@Override
	public void setRightButton(TextView rightEdittext) {

	}

	@Override
	protected void getParentParas() {

	}

	@Override
	protected void setViewsShow() {

	}

	/**
	 * Created by a field initializer while the activity is constructed on the main thread, so
	 * handleMessage runs there and may touch views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case XIANSHI_COMPANY_LIST:
				// obj is null when sent from the SHIBAI_BENDI_COMPANY_LIST fallback, which has
				// already loaded the local companies into CustomerOrgan; the same rendering then
				// serves both paths.
				if (msg.obj != null) {
					CustomerOrgan = (List<CustomerOrgan>) msg.obj;
				}
				CustomerOrgans.clear();
				//返回的集合小于1显示提示
				if (CustomerOrgan.size() == 0) {
					Toast.makeText(CustomerOrganizationBrowserAct.this, getResources().getString(R.string.null_company_list), Toast.LENGTH_LONG).show();
				} else {
					boolean bb = true;
					// A companyid of "0" marks the customers without a company. When one is found,
					// the last element is moved into CustomerOrgans and renamed with
					// null_guanlian_conpany, e.g. companies A, B, none become A, B and a separate
					// none; bb records whether that group exists.
					for (int i = 0; i < CustomerOrgan.size(); i++) {
						String callString = CustomerOrgan.get(i).getCompanyid();
						if ("0".equals(callString)) {/** 未关联的客户 */
							bb = false;
							CustomerOrgans.clear();
							CustomerOrgans.add(CustomerOrgan.get(CustomerOrgan.size() - 1));//获取最后一个元素（即为未关联客户）
							CustomerOrgan.remove(CustomerOrgan.get(CustomerOrgan.size() - 1));//company集合移除未关联公司
							CustomerOrgans.get(0).setCompanyname(getResources().getString(R.string.null_guanlian_conpany));
						}
					}

					// Without the group only the ordinary list is filled and the second list is
					// hidden; with it both lists get adapters and click handlers.
					if (bb) {
						adapter = new CustomerOrganAdapter(context,
								CustomerOrgan);
						lv_organization_browser.setAdapter(adapter);
						setListViewHeightBasedOnChildren(lv_organization_browser);
						lv_organization_browser
								.setOnItemClickListener(new OnItemClickListener() {

									@Override
									public void onItemClick(
											AdapterView<?> parent, View view,
											int position, long id) {
										// Tapping a company stores its id in comtomerid for a
										// later relink, sets mode 0 and keeps its name in gobacks
										// for the breadcrumb before fetching its customers.
										comtomerid = "" + CustomerOrgan.get(position).getCompanyid();
										tape_w_y=0;
										gobacks = CustomerOrgan.get(position).getCompanyname();
										proDialog = LoadingDialog
												.getInstance(
														CustomerOrganizationBrowserAct.this,
														getResources()
																.getString(
																		R.string.data_obtain),
														true);
										handleFirstDatas(CustomerOrgan.get(
												position).getCompanyid()
												+ "");
									}
								});
						lv_organization_browsers.setVisibility(View.GONE);
					} else {
						lv_organization_browsers.setVisibility(View.VISIBLE);
						adapter = new CustomerOrganAdapter(context,
								CustomerOrgan);
						lv_organization_browser.setAdapter(adapter);
						setListViewHeightBasedOnChildren(lv_organization_browser);
						lv_organization_browser
								.setOnItemClickListener(new OnItemClickListener() {

									@Override
									public void onItemClick(
											AdapterView<?> parent, View view,
											int position, long id) {
										comtomerid = "" + CustomerOrgan.get(position).getCompanyid();
										tape_w_y=0;
										gobacks = CustomerOrgan.get(position).getCompanyname();
										proDialog = LoadingDialog.getInstance(CustomerOrganizationBrowserAct.this,
														getResources().getString(R.string.data_obtain),true);
										handleFirstDatas(CustomerOrgan.get(position).getCompanyid()
												+ "");
									}
								});
						CustomerOrgans.get(0).setCompanyname(getResources().getString(R.string.null_guanlian_conpany));
						adapters = new CustomerOrganAdapter(context,
								CustomerOrgans);

						lv_organization_browsers.setAdapter(adapters);
						setListViewHeightBasedOnChildren(lv_organization_browsers);

						lv_organization_browsers
								.setOnItemClickListener(new OnItemClickListener() {

									@Override
									public void onItemClick(
											AdapterView<?> parent, View view,
											int position, long id) {

										// Tapping the no-company group sets mode 1 and fetches
										// with an empty company id.
										tape_w_y=1;
										proDialog = LoadingDialog
												.getInstance(CustomerOrganizationBrowserAct.this);
										proDialog.setCancelable(true);
										handleFirstDatas("");
										gobacks = getResources().getString(R.string.null_guanlian_conpany);
									}
								});

					}
					
					// Each container and its arrow are shown only when its list has entries.
					if (CustomerOrgan.size() == 0) {
						ll_organization_level_container.setVisibility(View.GONE);
						levelArrowImage.setVisibility(View.GONE);
					} else {
						ll_organization_level_container.setVisibility(View.VISIBLE);
						levelArrowImage.setVisibility(View.VISIBLE);
					}
					if (CustomerOrgans.size() == 0 ) {
						ll_organization_level_containers.setVisibility(View.GONE);
						secondLevelArrowImage.setVisibility(View.GONE);
					} else {
						secondLevelArrowImage.setVisibility(View.VISIBLE);
						ll_organization_level_containers.setVisibility(View.VISIBLE);
					}
				}
				break;
			case XIANSHI_CONPANY_CUSTOMER_LIST:
				// Switches from the company view to the customer view, with text_shou2 showing ">"
				// followed by gobacks as the breadcrumb.
				viewAnimator.setVisibility(View.GONE);
				contacts_customer_listviews.setVisibility(View.VISIBLE);
				title_right_image_button.setVisibility(View.VISIBLE);
				text_shou2.setVisibility(View.VISIBLE);
				text_shou2.setText(">"+gobacks);
				
				setCustomerView(DataList);
				break;
			case WEB_NULL:
				Toast.makeText(CustomerOrganizationBrowserAct.this,
						getResources().getString(R.string.web_null), Toast.LENGTH_LONG).show();
				break;
			case DELETE_CONPANY_CUSTOMER:
				// Reached after a delete, unlink or relink succeeds: customers flagged "1" are
				// dropped and those flagged "0" are kept and cached. DataList must be built before
				// setCustomerView, which clears customerDataList; the kept customers remain "0",
				// and if none remain the company list is shown again.
				DataList.clear();
				for (int i = 0; i < customerDataList.size(); i++) {// 是否有客户
					if ("0".equals(customerDataList.get(i).getXuan_yes_f())) {
						DataList.add(customerDataList.get(i));
					}
				}
				CompanyCustomerListDataMgr mgr_data = new CompanyCustomerListDataMgr();
				mgr_data.deleteAllSearchCacheByType();// 删除数据库本地数据
				CompanyCustomerListDBService.instercontactsTblInfo(DataList);
				Bottom_11.setVisibility(View.GONE);
				setCustomerView(DataList);
				break;
			case XIUGAI_YES:
				Toast.makeText(CustomerOrganizationBrowserAct.this,
						getResources().getString(R.string.shibai), Toast.LENGTH_LONG).show();
				break;
			case SHIBAI_BENDI_COMPANY_LIST:
				//从本地数据库中获取公司数据显示
				CompanyListDataMgr mgr = new CompanyListDataMgr();
				CustomerOrgan = mgr.getAllSearchCacheList();
				if(CustomerOrgan !=null && CustomerOrgan.size()>0){
					handler.sendEmptyMessage(XIANSHI_COMPANY_LIST);
				}
				Toast.makeText(CustomerOrganizationBrowserAct.this,
						getResources().getString(R.string.web_null), Toast.LENGTH_LONG).show();
				
				break;
			}

		};
	};

	/**
	 * Sizes a list to show every row without scrolling: each row is measured unconstrained, the
	 * heights are summed and one divider per gap is added, e.g. three 60 px rows with a 2 px
	 * divider give 180 + 4 = 184. The cast needs margin-capable layout params from the parent;
	 * every margin is set to 10 px.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
		return;
		}
		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
		View listItem = listAdapter.getView(i, null, listView);
		listItem.measure(0, 0); // 计算子项View 的宽高
		totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		MarginLayoutParams mlp = (MarginLayoutParams) params;
		mlp.setMargins(10, 10, 10, 10);
		listView.setLayoutParams(params);
		}

	/*
	 * 设置，对于客户列表的数据显示
	 */
	public void setCustomerView(List<Customer> mData) {

		// 获取数据，并排序
		if (customerDataList != null && customerCv != null) {
			// Empties and redraws the previous list before the new adapter replaces it.
			customerDataList.clear();
			customerAdapter.notifyDataSetChanged();
		}
		if(mData.size() == 0){
			viewAnimator.setVisibility(View.VISIBLE);
			contacts_customer_listviews.setVisibility(View.GONE);
			title_right_image_button.setVisibility(View.GONE);
			text_shou2.setVisibility(View.GONE);
			Bottom_11.setVisibility(View.GONE);
			title_right_image_button.setText("选择");
			if (customerDataList != null) {// 是否有客户
				for (int i = 0; i < customerDataList.size(); i++) {
					customerDataList.get(i).setXuan_yes_f("");
					customerAdapter.notifyDataSetChanged();
				}
			}
			// gobacks goes back to the literal here, so the next back press finishes the screen.
			gobacks = "已关联公司";
			proDialog = LoadingDialog.getInstance(this);
			proDialog.setCancelable(true);
			handleFirstData();
			return;
		}
		customerDataList = filledData_customer(mData);
		Collections.sort(customerDataList, pinyinComparator);
		customerAdapter = new CustomerSortAdapter(CustomerOrganizationBrowserAct.this, customerDataList);
		customerCv.setColleaguesDataList(customerDataList);
		customerCv.setAdapter(customerAdapter);

		customerCv.getSortListView().setOnItemClickListener(
				new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Names 1我的资料 and 1我的收藏 mark fixed entries that open the user's own
						// profile and the collection list; they are checked first, so they are
						// never toggled.
						if ("1我的资料".equals(customerDataList.get(position)
								.getName())) {
							String workNumber = getSharedPreferences(
									"loginInfo", 0).getString(
									"username", "");
							Intent detailIntent = new Intent(
									CustomerOrganizationBrowserAct.this,
									ContactsDetailAct.class);
							detailIntent.putExtra("workNumber", workNumber);
							startActivity(detailIntent);
						} else if ("1我的收藏".equals(customerDataList.get(position)
								.getName())) {
							Intent homeCollectionIntent = new Intent(CustomerOrganizationBrowserAct.this,
											ContactsCollectionListAct.class);
							startActivity(homeCollectionIntent);
						} else {
							// Selection mode is read from the title text 全选 or 取消; a tap flips the
							// flag between "0" and "1", and the bar stays visible while any flag
							// is "1", e.g. flags 0, 1, 0 with a tap on position 1 become 0, 0, 0
							// and hide it.
							if ("全选".equals(title_right_image_button.getText().toString())
									|| "取消".equals(title_right_image_button.getText().toString())
									) {
								if ("0".equals(customerDataList.get(position).getXuan_yes_f())) {
									customerDataList.get(position).setXuan_yes_f("1");
								} else if ("1".equals(customerDataList.get(position).getXuan_yes_f())) {
									customerDataList.get(position).setXuan_yes_f("0");
								}
								customerAdapter.notifyDataSetChanged();

								boolean boo = false;
								for (int j = 0; j < customerDataList.size(); j++) {
									if ("1".equals(customerDataList.get(j).getXuan_yes_f())) {
										boo = true;
										break;
									}
								}
								if (boo) {
									Bottom_11.setVisibility(View.VISIBLE);
								} else {
									Bottom_11.setVisibility(View.GONE);
								}
							} else {
								// Outside selection mode the detail opens with UPDATA_ZILAIO, and
								// onActivityResult reloads from the local cache when it returns
								// with data.
								Intent mIntent = new Intent(
										CustomerOrganizationBrowserAct.this,
										CustomDetailedInformationActivity.class);
								mIntent.putExtra("Person",(Serializable) customerDataList.get(position));
								mIntent.putExtra("cc", "公司");
								mIntent.setClass(CustomerOrganizationBrowserAct.this,CustomDetailedInformationActivity.class);
								startActivityForResult(mIntent, UPDATA_ZILAIO);
							}
						}

					}
				});
	}

	/**
	 * Sets the index letter on each Customer in place and returns a new list holding the same
	 * objects; e.g. converted text "abc" gives "A", "9x" gives "9" and "-" gives "#".
	 */
	private List<Customer> filledData_customer(List<Customer> date) {
		List<Customer> mSortList = new ArrayList<Customer>();
		int length = date.size();
		for (int i = 0; i < length; i++) {
			Customer contacts = date.get(i);
			// 汉字转换成拼音
			String pinyin = characterParser
					.getSelling(date.get(i).getName());
			// The first character of the converted name becomes the index letter. An uppercase
			// letter or a digit is kept, and anything else is grouped under "#". Empty converted
			// text is grouped under "#" as well.
			String sortString = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "#";
			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]") || sortString.matches("[0-9]")) {
				contacts.setSortLetters(sortString.toUpperCase());
			} else {
				contacts.setSortLetters("#");
			}
			mSortList.add(contacts);
		}
		return mSortList;
	}

	/**
	 * Shows hint1 and hint2 in a display-sized popup. type picks the confirm label, 选择 for the two
	 * linking types and 确认 otherwise, and on confirm picks the request: 删除 calls delete, 取消关联
	 * calls quxiao, and any other value only closes the popup.
	 */
	private void showPopupWindows(View parent, String hint1, String hint2,String type) {
		View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.customer_dows, null);
		title_pop = (TextView) view.findViewById(R.id.title_pop);
		title_pop.setText(hint1);
		did_edittext = (TextView) view.findViewById(R.id.did_edittext);
		did_edittext.setText(hint2);
		confirm_btn = (Button) view.findViewById(R.id.confirm_btn);
		if ("关联".equals(type)) {
			confirm_btn.setText("选择");
		}else if("修改关联".equals(type)){
			confirm_btn.setText("选择");
		}else{
			confirm_btn.setText("确认");
		}
		cancel_btn = (Button) view.findViewById(R.id.cancel_btn);
		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = manager.getDefaultDisplay().getWidth();
		int screenHeight = manager.getDefaultDisplay().getHeight();
		Log.v("tag", "手机屏幕宽度" + screenWidth);
		Log.v("tag", "手机屏幕高度" + screenHeight);

		popupWindows = new PopupWindow(view, screenWidth, screenHeight);

		popupWindows.setFocusable(true);
		popupWindows.setOutsideTouchable(true);
		popupWindows.setBackgroundDrawable(new BitmapDrawable());
		int screenWidth_z = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getWidth();
		int px_width = screenWidth_z / 2;
		int pj = popupWindows.getWidth() / 2;
		// Shown at the bottom of the window with offsets equal to the display size; it takes focus
		// and closes on an outside touch or either button.
		popupWindows.showAtLocation(parent, Gravity.BOTTOM, screenWidth,
				screenHeight);
		confirm_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				names = "";
				if("删除".equals(type)){
					for (int i = 0; i < customerDataList.size(); i++) {
						if ("1".equals(customerDataList.get(i).getXuan_yes_f())) {
							if ("".equals(names)) {
								names += customerDataList.get(i).getCustomerid();
							} else {
								names = names + "," + customerDataList.get(i).getCustomerid();
							}
						}
					}
					// With nothing selected it returns before dismiss, so the popup stays open.
					if ("".equals(names)) {
						Toast.makeText(CustomerOrganizationBrowserAct.this, "请选择客户！", Toast.LENGTH_LONG).show();
						return;
					}
					proDialog = LoadingDialog.getInstance(CustomerOrganizationBrowserAct.this);
					proDialog.setCancelable(true);
					delete(names);

				}else if("取消关联".equals(type)){
					for (int i = 0; i < customerDataList.size(); i++) {
						if ("1".equals(customerDataList.get(i).getXuan_yes_f())) {
							if ("".equals(names)) {
								names += customerDataList.get(i).getCustomerid();
							} else {
								names = names + "," + customerDataList.get(i).getCustomerid();
							}
						}
					}
					if ("".equals(names)) {
						Toast.makeText(CustomerOrganizationBrowserAct.this, "请选择客户！", Toast.LENGTH_LONG).show();
						return;
					}
					proDialog = LoadingDialog.getInstance(CustomerOrganizationBrowserAct.this);
					proDialog.setCancelable(true);
					quxiao(names);
				}
				popupWindows.dismiss();
			}
		});

		cancel_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindows.dismiss();
			}
		});
	}

	/**
	 * Fetches one company's customers, where an empty companyId asks for the customers without a
	 * company. Gson fills DataList on this thread, the local company-customer cache is replaced
	 * and XIANSHI_CONPANY_CUSTOMER_LIST is sent; a 异常 reply or any exception sends WEB_NULL and
	 * leaves the views unchanged.
	 */
	public void handleFirstDatas(final String companyId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String url = HttpsPostBean.HttpUrl_CESHIS + HttpsPostBean.GongSiZi;
				List<NameValuePair> liss = new ArrayList<NameValuePair>();
				liss.add(new BasicNameValuePair("worknumber",
						Utils.getUserId(ExitApplication.context)));
				liss.add(new BasicNameValuePair("word", ""));
				liss.add(new BasicNameValuePair("companyid", companyId));
				String connResult;
				try {
					connResult = HttpsPostBean.executeHttpPost(url, liss);
					if (!"异常".equals(connResult)) {
						JSONObject object1 = JSONObject.parseObject(connResult);
						String json = object1.getString("data");
						Gson gson = new Gson();
						 DataList = gson.fromJson(json,
								new TypeToken<List<Customer>>() {
								}.getType());
						 
						CompanyCustomerListDataMgr mgr_data = new CompanyCustomerListDataMgr();
						 mgr_data.deleteAllSearchCacheByType();// 删除数据库本地数据
						 CompanyCustomerListDBService.instercontactsTblInfo(DataList);
						
						handler.sendEmptyMessage(XIANSHI_CONPANY_CUSTOMER_LIST);
					} else {
						handler.sendEmptyMessage(WEB_NULL);
					}
					proDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(WEB_NULL);
					proDialog.dismiss();
				}
			}
		}).start();
	}

	// 删除客户
	public void delete(final String customerIds) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String url = HttpsPostBean.HttpUrl_CESHIS + HttpsPostBean.DELETE_;
				List<NameValuePair> liss = new ArrayList<NameValuePair>();
				liss.add(new BasicNameValuePair("customerid", customerIds));
				String connResult;
				try {
					connResult = HttpsPostBean.executeHttpPost(url, liss);
					if (!"异常".equals(connResult)) {
						JSONObject object1 = JSONObject.parseObject(connResult);
						String json = object1.getString("status");
						if ("1".equals(json)) {
							handler.sendEmptyMessage(DELETE_CONPANY_CUSTOMER);
						} else {
							handler.sendEmptyMessage(WEB_NULL);
						}
					
					} else {
						handler.sendEmptyMessage(WEB_NULL);
					}
					proDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(WEB_NULL);
					proDialog.dismiss();
				}
			}
		}).start();
	}

	//取消关联
	public void quxiao(final String customerIds) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String url = HttpsPostBean.HttpUrl_CESHIS + HttpsPostBean.QUXIAO;
				List<NameValuePair> liss = new ArrayList<NameValuePair>();
				liss.add(new BasicNameValuePair("customerid", customerIds));
				String connResult;
				try {
					connResult = HttpsPostBean.executeHttpPost(url, liss);
					if (!"异常".equals(connResult)) {
						JSONObject object1 = JSONObject.parseObject(connResult);
						String json = object1.getString("status");
						if ("1".equals(json)) {
							handler.sendEmptyMessage(DELETE_CONPANY_CUSTOMER);
						} else {
							handler.sendEmptyMessage(WEB_NULL);
						}
					
					} else {
						handler.sendEmptyMessage(WEB_NULL);
					}
					proDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(WEB_NULL);
					proDialog.dismiss();
				}
			}
		}).start();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// super.onActivityResult runs after every branch, including unknown request codes.
		switch (requestCode) {
		case GAUNLIAN_XIYGAIGUANLAIN:
			// No relink request is sent when the picker returns no Intent.
			if (data != null) {
				String companyName = data.getStringExtra("name");
				 proDialog = LoadingDialog.getInstance(this);
				 proDialog.setCancelable(true);
				xiugai_guanlian(companyName);
			}
			break;
		case UPDATA_ZILAIO:					
			if (data != null) {
				// 获取数据，并排序
                CompanyCustomerListDataMgr mgr = new CompanyCustomerListDataMgr();
				// Reloads from the company-customer cache, which handleFirstDatas,
				// getCustomerLists and the success path in handler all overwrite; a null or empty
				// cache leaves the current list as it is.
				List<Customer> mList = mgr.getAllSearchCacheList();
				if(mList !=null && mList.size()>0){
					setCustomerView(mList);
				}
			}
			break;
		case SHARE_UPDATA_CUSTOMER:
			// The cache is re-read whatever the result; the application name chooses whether the
			// history list is rebound (历史) or the wrapper gets the results (搜索), and with any
			// other name no view is updated.
			list = new CompanyCustomerListDataMgr().getAllSearchCacheList();
			if("历史".equals(application.getName())){
			lv_searchCaches
			.setAdapter(new CustomerSortAdapters(context, list));
			lv_searchCaches
					.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							Intent mIntent = new Intent(context,
									CustomDetailedInformationActivity.class);
							mIntent.putExtra("Person", list.get(position));
							mIntent.putExtra("cc", "公司搜索");
							mIntent.setClass(context,
									CustomDetailedInformationActivity.class);
							context.startActivityForResult(mIntent, SHARE_UPDATA_CUSTOMER);
						}
					});
			}else if("搜索".equals(application.getName())){
				CustomerSortAdapters customerSortAdapters = new CustomerSortAdapters(
						CustomerOrganizationBrowserAct.this, list);
				boolean isNullData = (list != null && list.size() > 0);
				searchCustomerWrapper.finishSearch(isNullData, customerSortAdapters);
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * hahahahhaah picks the parameters: a relink sends comtomerid as companyId, a link sends an
	 * empty one, and any other value posts no parameters. Status "1" sends DELETE_CONPANY_CUSTOMER
	 * to drop the moved customers, another status sends XIUGAI_YES, and a 异常 reply or exception
	 * sends WEB_NULL.
	 */
	public void xiugai_guanlian(final String companyNames) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String url = HttpsPostBean.HttpUrl_CESHIS + HttpsPostBean.XIUGAI_GUANLIAN;
				List<NameValuePair> liss = new ArrayList<NameValuePair>();
				if ("修改关联".equals(hahahahhaah)) {
					liss.add(new BasicNameValuePair("customerid", names));
					liss.add(new BasicNameValuePair("companynames", companyNames));
					liss.add(new BasicNameValuePair("companyId", comtomerid));
				} else if ("关联".equals(hahahahhaah)) {
					liss.add(new BasicNameValuePair("customerid", names));
					liss.add(new BasicNameValuePair("companynames", companyNames));
					liss.add(new BasicNameValuePair("companyId", ""));
				}
				String connResult;
				try {
					connResult = HttpsPostBean.executeHttpPost(url, liss);
					if (!"异常".equals(connResult)) {
						JSONObject object1 = JSONObject.parseObject(connResult);
						String json = object1.getString("status");
						if ("1".equals(json)) {
							handler.sendEmptyMessage(DELETE_CONPANY_CUSTOMER);
						} else {
							handler.sendEmptyMessage(XIUGAI_YES);
						}
					} else {
						handler.sendEmptyMessage(WEB_NULL);
					}
					proDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(WEB_NULL);
					proDialog.dismiss();
				}
			}
		}).start();

	}

	/**
	 * Name of the company whose customers are shown, used for the breadcrumb and relinking; the
	 * literal default marks the company list for the back button.
	 */
	private String gobacks = "已关联公司";//返回时默认显示已关联公司
	private TextView text_shou2;
	private TextView text_shou3;
	private TextView text_shou;
	private LinearLayout viewAnimator;
	/**
	 * Comma-joined ids for the latest action; set on the main thread and read by xiugai_guanlian's
	 * worker thread.
	 */
	String names = "";
	String hahahahhaah = "";
	/**
	 * Static, so every instance shares it; it holds the id of the last ordinary company opened and
	 * is not reset when the no-company group is opened.
	 */
	public static String comtomerid = "";
	private View system_title;
	
	SearchCustomerWrapper searchCustomerWrapper;
	
	private ListView lv_searchCaches;
	/**
	 * Latest search results or cache reload, indexed by taps on search results and on the history
	 * list.
	 */
	List<Customer> list;

	/**
	 * Results arrive through NetCustomerBack: onSucess copies them into a new list, replaces the
	 * local cache and passes them to the wrapper with whether any exist; onFail only closes the
	 * dialog, so finishSearch is not called. The return value is whatever list holds when
	 * getArrCustomers returns.
	 */
	public List<Customer> getCustomerLists(String search_word) {//搜索
		HttpsPostBean.getInstance().getArrCustomers(new NetCustomerBack() {
			@Override
			public void onSucess(List<Customer> arr, String json) {
				list = new ArrayList<Customer>();
				list.addAll(arr);
				
				CompanyCustomerListDataMgr mgrdata = new CompanyCustomerListDataMgr();
				mgrdata.deleteAllSearchCacheByType();// 删除数据库本地数据
				CompanyCustomerListDBService.instercontactsTblInfo(list);
				
				CustomerSortAdapters customerSortAdapters = new CustomerSortAdapters(CustomerOrganizationBrowserAct.this, list);
				boolean isNullData = (list != null && list.size() > 0);
				searchCustomerWrapper.finishSearch(isNullData, customerSortAdapters);
				if (proDialog != null) {
					proDialog.dismiss();
				}

			}
			@Override
			public void onFail(AppErr err, String succeed) {
				if (proDialog != null) {
					proDialog.dismiss();
				}

			}
		}, search_word);
		return list;
	}
	
	
}
