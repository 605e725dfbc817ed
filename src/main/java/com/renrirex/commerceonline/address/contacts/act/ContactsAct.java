/*
 * An Android screen that shows two sortable address lists, colleagues and customers, and switches
 * between them when the user taps the two tabs. Each list is read from a data manager, given a
 * first-letter sort key from the name's pinyin, sorted, and handed to a view manager that owns the
 * list and side index. Tapping a search box slides the top block up and opens a search wrapper,
 * and search results come back through callbacks into finishSearch. Several callbacks share the
 * fields list, searchResultList, proDialog and searchType, and the static customer_and_address.
 * findViews sets dataMgr, cv, customerCv and the view fields, so it must run before any click or
 * search handler.
 */
package com.renrirex.commerceonline.address.contacts.act;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.baidu.mobstat.StatService;
import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.address.contacts.adapter.ColleagueSortAdapter;
import com.renrirex.commerceonline.address.contacts.adapter.ContactsSearchListAdapter;
import com.renrirex.commerceonline.address.contacts.dataMgr.CardRecognizeMgr;
import com.renrirex.commerceonline.address.contacts.dataMgr.ContactsDataMgr;
import com.renrirex.commerceonline.address.contacts.dataMgr.ContactsSearchCacheDataMgr;
import com.renrirex.commerceonline.address.contacts.dataMgr.CustomerDataMgr;
import com.renrirex.commerceonline.address.contacts.entity.Contacts;
import com.renrirex.commerceonline.address.contacts.widget.CharacterParser;
import com.renrirex.commerceonline.address.contacts.widget.GTXColleaguesViewManager;
import com.renrirex.commerceonline.address.contacts.widget.GTXCustomerViewManager;
import com.renrirex.commerceonline.address.contacts.widget.PinyinComparator;
import com.renrirex.commerceonline.address.contacts.widget.SearchViewWrapper;
import com.renrirex.commerceonline.address.contacts.widget.SideBar;
import com.renrirex.commerceonline.address.contacts.widget.SortListView;
import com.renrirex.commerceonline.address.customer.act.BusinessCardActivity;
import com.renrirex.commerceonline.address.customer.act.CustomDetailedInformationActivity;
import com.renrirex.commerceonline.address.customer.act.CustomerOrganizationBrowserActivity;
import com.renrirex.commerceonline.address.customer.adapter.CustomerSortAdapter;
import com.renrirex.commerceonline.address.customer.adapter.CustomerSortAdapters;
import com.renrirex.commerceonline.address.customer.bean.Customer;
import com.renrirex.commerceonline.address.customer.httppost.HttpsPostBean;
import com.renrirex.commerceonline.address.customer.httppost.NetCustomerBack;
import com.renrirex.commerceonline.address.customer.util.CustomerVagueInquiryUtil;
import com.renrirex.commerceonline.address.customer.widget.CompanyCustomerListDBService;
import com.renrirex.commerceonline.address.customer.widget.CompanyCustomerListDataMgr;
import com.renrirex.commerceonline.address.customer.widget.CumtomerListDBService;
import com.renrirex.commerceonline.address.customer.widget.CustomerListDataMgr;
import com.renrirex.commerceonline.address.customer.widget.CustomerSearchCacheDataMgr;
import com.renrirex.commerceonline.address.customer.widget.SearchCustomerWrapper;
import com.renrirex.commerceonline.com.AppErr;
import com.renrirex.commerceonline.com.MyToast;
import com.renrirex.commerceonline.com.NetCallBack;
import com.renrirex.commerceonline.com.PopupWindowUtils;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;
import com.renrirex.commerceonline.core.ExitApplication;
import com.renrirex.commerceonline.widget.LoadingDialog;
import com.velnevik.icolleague2.utils.log.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * <p>Description: 同事录Activity</p>
 */
public class ContactsAct extends BaseNaviBarActivity implements
		View.OnClickListener {

	private EditText et_search;

	private ContactsAct activity;

	protected static final String TAG = "ContractsFragment";

	private ColleagueSortAdapter colleagueAdapter;

	private CustomerSortAdapter customerAdapter;

	private TextView navi_bar_right_btn;

	private TextView navi_bar_left_btn;

	private TextView tv_empty,tv_emptys;

	/**
	 * Static handle to the receiver most recently registered by any instance;
	 * ownSearchPhotoOKReceiver keeps this instance's own receiver, so onDestroy unregisters the
	 * one it registered even if another instance has replaced the static.
	 */
	public static SearchPhotoOKReceiver searchPhotoOKReceiver;

	private SearchPhotoOKReceiver ownSearchPhotoOKReceiver;

	/**
	 * Adapter over the colleague search results; the photo receiver notifies it when searchType is
	 * 0.
	 */
	ContactsSearchListAdapter colleaguesAdapter;

	/**
	 * Adapter the photo receiver invalidates when searchType is not 0.
	 */
	ContactsSearchListAdapter bsteelColleaguesAdapter;

	/**
	 * Its tag holds 0 or 1 and picks, in onClick, between the plus popup and a direct camera
	 * launch.
	 */
	private ImageView iv_plus;
	/**
	 * Shown instead of iv_pluss when the customer list is empty; both open the business card
	 * screen.
	 */
	private ImageView iv_plusss;
	private ImageView iv_pluss;

	/**
	 * Its four children are shown and hidden by setting visibility directly: child 0 holds
	 * colleagues, child 1 holds customers, and child 2 is shown when there are no customers. Every
	 * call here sets child 3 to GONE.
	 */
	private ViewAnimator contacts_animator;

	/***
	 * 组合搜索view
	 */
	private LinearLayout ll_topview;
	/**
	 * Block that slides up by ll_topview's measured height when a search opens and slides back
	 * down when the search closes.
	 */
	private LinearLayout fl;

	private ImageView iv_customer;
	private ImageView iv_colleague;
	private TextView tv_customer;
	private TextView tv_colleague;
	private ListView lv_searchCaches;
	private TextView textview_ts;
	/**
	 * 当前列表：0同事  1客户
	 */
	public static int customer_and_address;

	private LinearLayout ll_customer;
	private LinearLayout ll_colleague;
	private LinearLayout ll_contacts_azzjgck;
	private LinearLayout ll_customer_azzjgck;

	/**
	 * Loading footer shown while a colleague search runs; ll_footerviews plays the same role for
	 * customer searches.
	 */
	private RelativeLayout ll_footerview;
	private RelativeLayout ll_footerviews;

	//动画
	private Animation slideInLeft;
	private Animation slideInRight;
	private Animation slideOutLeft;
	private Animation slideOutRight;

	private List<Contacts> colleaguesDataList;
	private List<Contacts> bsteelDataList;
	private List<Customer> customerDataList;

	private ContactsDataMgr dataMgr;

	/**
	 * Shared loading dialog, replaced on each fetch and dismissed by the matching callback; it is
	 * null-checked because several methods can run before any dialog has been created.
	 */
	private LoadingDialog proDialog;

	/**
	 * 同事-查询-列表条目数据集
	 */
	List<Contacts> searchResultList;

	/**
	 * 当前搜索类别：0同事  1客户
	 */
	private int searchType = 0;
	/**
	 * Holds the download progress dialog and then, after downLoadSuccess, the unzip dialog that
	 * replaces it.
	 */
	private ProgressDialog downLoadDialog;

	/**
	 * Turns names into pinyin so filledData can derive sort letters; pinyinComparator then orders
	 * the lists that carry those letters.
	 */
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	private SideBar sideBar;
	private TextView dialog;
	private SortListView sortListView;
	private ArrayList<String> text = new ArrayList<String>();

	GTXColleaguesViewManager cv;
	GTXCustomerViewManager customerCv;

	CustomerDataMgr custDataMgr;

	/**
	 * showSelectDialog picks its branch by comparing the chosen label's text, so changing an entry
	 * here also changes which branch runs unless the equals checks change with it.
	 */
	String[] itemSelect = new String[] { "拍照", "从相册选择", "取消" };
	/**
	 * Set in onCreate to the latest created instance.
	 */
	public static  ContactsAct self;

	/**
	 * Index into searchResultList of the entry whose photo path the receiver updates.
	 */
	private int clickHeadImageViewPosition = 0;
	/**
	 * Path of the empty file created before the camera is launched with request 5, so the photo
	 * can be found later.
	 */
	private String cardFilePath;

	SearchViewWrapper searchViewWrapper;
	SearchCustomerWrapper searchCustomerWrapper;

	/**
	 * Current customer search results; search item clicks and onActivityResult index into it, so
	 * it must stay the list behind the adapter on screen.
	 */
	List<Customer> list;
	List<Customer> finalList;
	/**
	 * Starts from Utils, then findViews replaces it with the saved login username; item clicks
	 * compare it with a work number to decide between the user's own page and a detail page.
	 */
	private String userId = Utils.getUserId(ExitApplication.context);

	/**
	 * Cache type key passed to SearchViewWrapper.
	 */
	private final String SEARCHCACHE_TYPE = "txl";
	/**
	 * 当前页
	 */
	private int currentPage = 1;

	/**
	 * Handles the photo-ready broadcasts by finding a file path for the image, saving it for the
	 * selected search result and refreshing the visible adapter. A null intent is ignored.
	 */
	public class SearchPhotoOKReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null) {
				return;
			}

			/*
			 * 照相 图片在相机中默认的保存路径：/DCIM/Camera/
			 */
			String iconPath = "";
			// When there is no "uri" extra, the bitmap in the "data" extra is written to a file.
			// storeImageToFile returns null for a null bitmap or a failed write, so iconPath can
			// end up null.
			Uri uri = intent.getParcelableExtra("uri");
			if (uri == null) {
				Bitmap photo = (Bitmap) intent.getExtras().get("data");
				// 将图片保存至SD卡
				iconPath = storeImageToFile(photo);

			} else {
				ContentResolver cr = getContentResolver();
				// The query has a null projection, so it returns every column in the provider's
				// own order. Indexes 1 to 3 therefore depend on that provider's column layout.
				Cursor cursor = cr
						.query(uri, null, null, null, null);
				cursor.moveToFirst();
				iconPath = cursor.getString(1); // 图片文件路径
				String displayName = cursor.getString(2);
				String size = cursor.getString(3);
				cursor.close();
				// 用户选择了从图库选择图片
			}
			// The path is stored under the selected result's work number and also set on the
			// in-memory entry, so the adapter can redraw without querying again.
			Log.v("保存图片", "" + dataMgr.saveImgPath(
					searchResultList.get(clickHeadImageViewPosition)
							.getWorknumber(), iconPath));
			searchResultList.get(clickHeadImageViewPosition)
					.setPath(iconPath);

			if (searchType == 0) {
				colleaguesAdapter.notifyDataSetChanged();
			} else {
				bsteelColleaguesAdapter.notifyDataSetInvalidated();
			}
		}
	}
	
	/**
	 * 注册收到图片的接收器
	 */
	public void registerSearchReceiver() {
		
		// Creates a new receiver, records it both statically and per instance, and registers it
		// for two actions. Call it once per instance: a second call would replace
		// ownSearchPhotoOKReceiver, and onDestroy unregisters only the receiver held there.
		searchPhotoOKReceiver = new SearchPhotoOKReceiver();
		ownSearchPhotoOKReceiver = searchPhotoOKReceiver;
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.renrirex.photook5");
		filter.addAction("com.renrirex.photook6");
		
		registerReceiver(searchPhotoOKReceiver, filter);
	}

	public void setContactsViews() {
		// Installs the search box handlers for both tabs. Each one slides fl up by the top view's
		// height over 500 ms and builds the search view only when the animation ends, so the
		// search UI appears after the list has moved out. For example, a measured height of 120 px
		// moves the block from 0 to -120, and setFillAfter keeps it there.
		cv.setOnSearchBoxClickListener(new GTXColleaguesViewManager.OnSearchBoxOnClickListener() {

			@Override
			public void onClick(View v) {

				//添加大数据统计
				dbHelper.insertOperation("首页", "通讯录", "搜索同事");

				// The height is read when the user clicks; if the view has not been laid out yet
				// it is 0 and the block does not visibly move.
				int contentHeight = ll_topview.getMeasuredHeight();
				TranslateAnimation translateAnimation = new TranslateAnimation(
						0, 0, 0f, -contentHeight);
				translateAnimation.setDuration(500);
				translateAnimation.setFillAfter(true);
				translateAnimation.setAnimationListener(new Animation.AnimationListener() {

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
				fl.startAnimation(translateAnimation);
			}
		});
		
		// Same flow for customers, except that initSearchViewa builds the customer search wrapper.
		customerCv.setOnSearchBoxClickListener(new GTXCustomerViewManager.OnSearchBoxOnClickListener() {
			@Override
			public void onClick(View view) {
				//添加大数据统计
				dbHelper.insertOperation("首页", "通讯录", "搜索客户");

				int contentHeight = ll_topview.getMeasuredHeight();
				TranslateAnimation translateAnimation = new TranslateAnimation(
						0, 0, 0f, -contentHeight);
				translateAnimation.setDuration(500);
				translateAnimation.setFillAfter(true);
				translateAnimation.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						initSearchViewa();
					}
				});
				fl.startAnimation(translateAnimation);
			}
		});
	}

	public void initSearchView() {
		// Hides the list block and the plus icon, then binds a colleague search wrapper to the
		// shared search container; its listener runs the remote query, closes the search and opens
		// tapped results.
		fl.setVisibility(View.GONE);
		iv_plus.setVisibility(View.GONE);
		searchViewWrapper = new SearchViewWrapper(ContactsAct.this, SEARCHCACHE_TYPE,
				findViewById(R.id.contacts_search_view));
		searchViewWrapper.setOnSearchViewClient(new SearchViewWrapper.SearchViewListener() {

			@Override
			public void onStartSearch(String keyword, String com, String yyb) {
				// The footer is shown, and the empty texts hidden, only when the footer was
				// hidden, so a repeated search does not toggle them again.
				if (ll_footerview.getVisibility() == View.GONE) {
					ll_footerview.setVisibility(View.VISIBLE);
					tv_empty.setVisibility(View.GONE);
					tv_emptys.setVisibility(View.GONE);
				}
				dataMgr.queryContactsByCompanyAndDept(keyword, com, yyb,new NetCallBack() {
					@Override
					public void onSucess(Object result) {
						if (ll_footerview.getVisibility() == View.VISIBLE) {
							ll_footerview.setVisibility(View.GONE);
						}
						// Results are appended with addAll, not swapped in, so the static list
						// keeps whatever it already held before this callback.
						SearchViewWrapper.searchedList.addAll((List<Contacts>)result);
						ContactsSearchListAdapter adapter = new ContactsSearchListAdapter(ContactsAct.this, SearchViewWrapper.searchedList,keyword);
						// The receiver reads searchResultList and colleaguesAdapter, so pointing
						// them at the shown list and adapter makes photo updates land on visible
						// rows.
						searchResultList = SearchViewWrapper.searchedList;
						colleaguesAdapter = adapter;
						boolean isDataNotEmpty = SearchViewWrapper.searchedList != null && SearchViewWrapper.searchedList.size() > 0;
						searchViewWrapper.finishSearch(isDataNotEmpty,adapter);
					}

                    @Override
                    public void onFail(AppErr err) {
                        if (ll_footerview.getVisibility() == View.VISIBLE) {
                            ll_footerview.setVisibility(View.GONE);
                        }
                        // A failed search still hands finishSearch an adapter over the current
                        // static list, but reports it as empty.
                        ContactsSearchListAdapter adapter = new ContactsSearchListAdapter(ContactsAct.this, SearchViewWrapper.searchedList,keyword);
                        searchViewWrapper.finishSearch(false,adapter);

                    }
                });

			}

			@Override
			public void onCloseSearchView() {
				// Reverses the opening slide: the block moves from -height to 0 over 400 ms.
				// Nulling the wrapper makes onBackPressed finish the activity instead of
				// cancelling a search.
				fl.setVisibility(View.VISIBLE);
				int contentHeight = ll_topview.getMeasuredHeight();
				TranslateAnimation translateAnimation = new TranslateAnimation(
						0, 0, -contentHeight, 0f);
				translateAnimation.setDuration(400);
				translateAnimation.setFillAfter(true);
				fl.startAnimation(translateAnimation);
				iv_plus.setVisibility(View.GONE);
				searchViewWrapper = null;

			}

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
				// Only the colleague search opens results. The tapped contact is saved to the
				// search cache, then a work number equal to userId opens the home page and any
				// other opens the detail page.
				if (searchType == 0) {
					new ContactsSearchCacheDataMgr()
							.saveContactsSearchCache(SearchViewWrapper.searchedList
									.get(position));
					if(userId.equals(SearchViewWrapper.searchedList.get(position).getWorknumber())){
						Intent intent = new Intent(ContactsAct.this,
								ContactsHomeActivity.class);
						startActivity(intent);
						LogUtil.showLargeLog("1");
					}else{
						Intent intent = new Intent(ContactsAct.this,
								ContactsDetailAct.class);

						// 传递被选中的用户信息
						intent.putExtra("workNumber",
								SearchViewWrapper.searchedList.get(position)
										.getWorknumber());
						startActivity(intent);
						LogUtil.showLargeLog("2");
					}
				}
			}

		});
	}
	public void initSearchViewa() {
		// Customer counterpart of initSearchView. The search is a local fuzzy lookup, and its
		// results go through the field list, which the item click and onActivityResult also use.
		fl.setVisibility(View.GONE);
		iv_plus.setVisibility(View.GONE);
		searchCustomerWrapper = new SearchCustomerWrapper(ContactsAct.this,
				findViewById(R.id.contacts_search_view));
		searchCustomerWrapper.setOnSearchViewClient(new SearchCustomerWrapper.SearchViewListeners() {

			@Override
			public void onStartSearchs(String keyword) {
				 ExitApplication application =(ExitApplication) getApplication();
					if (ll_footerviews.getVisibility() == View.GONE) {
						ll_footerviews.setVisibility(View.VISIBLE);
						tv_empty.setVisibility(View.GONE);
						tv_emptys.setVisibility(View.GONE);
					}
					// Marks the session as a search, so onActivityResult for request 444 refreshes
					// the search results instead of the history list.
					application.setName("搜索");
					list = new ArrayList<Customer>();
					// The company customer cache is cleared before the new results are inserted,
					// so after this block it holds only this search; onActivityResult re-reads
					// that table.
					list .addAll(CustomerVagueInquiryUtil.CustomerVagueInquiry(keyword));
					CompanyCustomerListDataMgr companyCustomerListDataMgr=new CompanyCustomerListDataMgr();
					companyCustomerListDataMgr.deleteAllSearchCacheByType();
					CompanyCustomerListDBService.instercontactsTblInfo(list);
					CustomerSortAdapters customerSortAdapter = new CustomerSortAdapters(ContactsAct.this, list);
					boolean isDataNotEmpty = list != null && list.size() > 0;
					searchCustomerWrapper.finishSearch(isDataNotEmpty,customerSortAdapter);
					// The lookup runs inside this call, so the footer shown above is hidden again
					// before the method returns.
					if (ll_footerviews.getVisibility() == View.VISIBLE) {
						ll_footerviews.setVisibility(View.GONE);
					}
			}

			@Override
			public void onCloseSearchViews() {
				// Before sliding back, the customer list is rebuilt from the cache when the cache
				// has any rows; an empty or null cache leaves the current list as it is.
				List<Customer> customerlist1 = new CustomerListDataMgr()
						.getAllSearchCacheList();
				if(customerlist1!=null && customerlist1.size()>0){
					setCustomerView(customerlist1);
				}
				fl.setVisibility(View.VISIBLE);
				int contentHeight = ll_topview.getMeasuredHeight();
				TranslateAnimation translateAnimation = new TranslateAnimation(
						0, 0, -contentHeight, 0f);
				translateAnimation.setDuration(400);
				translateAnimation.setFillAfter(true);
				fl.startAnimation(translateAnimation);
				iv_plus.setVisibility(View.GONE);
				searchCustomerWrapper = null;

			}

			@Override
			public void onItemClicks(AdapterView<?> parent, View view, int position,
							  long id) {
				// position indexes list, which must be the list behind the adapter passed to
				// finishSearch. The detail page is opened with request 444 so onActivityResult can
				// refresh.
				new CustomerSearchCacheDataMgr()
						.saveContactsSearchCache(list.get(position));
				Intent it = new Intent(ContactsAct.this.context,
						CustomDetailedInformationActivity.class);
				it.putExtra("Person", list.get(position));
				it.putExtra("cc", "公司搜索");
				it.setClass(ContactsAct.this.context,
						CustomDetailedInformationActivity.class);
				startActivityForResult(it, 444);
			}

		});
	}

	private void initTopViews() {
		sortListView = (SortListView) findViewById(R.id.country_lvcountry);
		// Makes sure the company customer table is ready before any search writes to it.
		CompanyCustomerListDBService.checkTable();
		textview_ts = (TextView)this.findViewById(R.id.textview_ts);
		ll_customer_azzjgck = (LinearLayout) this
				.findViewById(R.id.ll_customer_azzjgck); //客户的列表  设置监听
		ll_customer_azzjgck.setOnClickListener(this);
		ll_topview = (LinearLayout) this
				.findViewById(R.id.ll_topview);
		fl = (LinearLayout) this.findViewById(R.id.fl);
		iv_colleague = (ImageView) this.findViewById(R.id.iv_colleague);
		iv_customer = (ImageView) this.findViewById(R.id.iv_customer);
		ll_colleague = (LinearLayout) this.findViewById(R.id.ll_colleague);
		ll_customer = (LinearLayout) this.findViewById(R.id.ll_customer);
		tv_colleague = (TextView) this.findViewById(R.id.tv_colleague);
		tv_customer = (TextView) this.findViewById(R.id.tv_customer);
		ll_colleague.setOnClickListener(this);
		ll_customer.setOnClickListener(this);
		lv_searchCaches = (ListView) this.findViewById(R.id.lv_searchCaches);

		navi_bar_right_btn = (TextView) this.findViewById(R.id.navi_bar_right_btn);
		navi_bar_right_btn.setOnClickListener(this);
		ll_footerview= (RelativeLayout) this.findViewById(R.id.ll_footerview);
		ll_footerviews= (RelativeLayout) this.findViewById(R.id.ll_footerviews);
		tv_empty = (TextView) this.findViewById(R.id.tv_empty);
		tv_emptys = (TextView) this.findViewById(R.id.tv_emptys);
	}

	/**
	 * 初始化同事录界面
	 */
	public void setColleaguesView() {
		// The list returned by dataMgr gets one synthetic entry, named "1我的收藏" with an empty work
		// number, appended to it; it is then keyed and sorted like any other contact. Tapping that
		// entry opens the collection list.
		List<Contacts> colleaguesList_del = dataMgr.getColleaguesList();
		// “我的收藏”行（点击打开收藏的同事）
		Contacts collection = new Contacts();
		collection.setName("1我的收藏");
		collection.setWorknumber("");
		colleaguesList_del.add(collection);
		colleaguesDataList = filledData(colleaguesList_del);

		// 根据a-z进行排序源数据
		Collections.sort(colleaguesDataList, pinyinComparator);

		colleagueAdapter = new ColleagueSortAdapter(this,colleaguesDataList);
		cv.setColleaguesDataList(colleaguesDataList);
		cv.setAdapter(colleagueAdapter);

		cv.getSortListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Rows are told apart by their name text. A row named "1我的资料" opens the detail
				// page for the saved login username.
				if("1我的资料".equals(colleaguesDataList.get(position).getName()))
				{
					SharedPreferences preferences = getSharedPreferences("loginInfo", MODE_PRIVATE);
					String userName = preferences.getString("username", "");
					Intent intent = new Intent(ContactsAct.this,ContactsDetailAct.class);
					intent.putExtra("workNumber",userName);
					startActivity(intent);
				}else if("1我的收藏".equals(colleaguesDataList.get(position).getName()))
				{
					Intent intent = new Intent(ContactsAct.this,
							ContactsCollectionListAct.class);
					startActivity(intent);
				}else
				{
					// An ordinary contact is saved to the search cache, then opened as the home
					// page if it is the current user or as the detail page otherwise.
					new ContactsSearchCacheDataMgr()
							.saveContactsSearchCache(colleaguesDataList
									.get(position));
					if(userId.equals(colleaguesDataList.get(position).getWorknumber())){
						Intent intent = new Intent(ContactsAct.this,
								ContactsHomeActivity.class);
						startActivity(intent);
					}else{
						Intent intent = new Intent(ContactsAct.this,
								ContactsDetailAct.class);

						// 传递被选中的用户信息
						intent.putExtra("workNumber",
								colleaguesDataList.get(position).getWorknumber());
						startActivity(intent);
					}
				}

			}
		});

		// Called both before and after the remote query returns, so the dialog may already be gone
		// or not yet created; hence the null check. The view manager's handler then gets message
		// 0.
		if(proDialog!=null)
			proDialog.dismiss();
		cv.handler.sendEmptyMessage(0);
	}

	/**
	 * 初始化客户录界面
	 */
	public void setCustomerView(List<Customer> list) {
		// Rebuilds the customer list from the given customers; each call also reinstalls the click
		// handler, which reads customerDataList as it stands when the row is tapped.
		customerDataList = filledData_customer(list);

		// 根据a-z进行排序源数据
		Collections.sort(customerDataList, pinyinComparator);

		customerAdapter = new CustomerSortAdapter(this, customerDataList);
		customerCv.setColleaguesDataList(customerDataList);
		customerCv.setAdapter(customerAdapter);

		customerCv.getSortListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				if("1我的资料".equals(customerDataList.get(position).getName()))
				{
					SharedPreferences preferences = getSharedPreferences("loginInfo", MODE_PRIVATE);
					String userName = preferences.getString("username", "");
					Intent intent = new Intent(ContactsAct.this,ContactsDetailAct.class);
					intent.putExtra("workNumber",userName);
					startActivity(intent);
				}else if("1我的收藏".equals(customerDataList.get(position).getName()))
				{
					Intent intent = new Intent(ContactsAct.this,
							ContactsCollectionListAct.class);
					startActivity(intent);
				}else
				{
					LogUtil.showLargeLog("ContactsAct页面进入CustomDetailedInformationActivity");
					Intent it = new Intent(ContactsAct.this,
							CustomDetailedInformationActivity.class);
					it.putExtra("Person", (Serializable) customerDataList
							.get(position));
					it.setClass(ContactsAct.this, CustomDetailedInformationActivity.class);
					// Opened with request 333, so on return onActivityResult reloads the cached
					// customers and fetches them again.
					startActivityForResult(it,333);
				}

			}
		});

		if(proDialog!=null)
			proDialog.dismiss();
		cv.handler.sendEmptyMessage(0);
	}

	@Override
	protected void closeKeyInput(IBinder token) {
		getApplication();
		// The token is the window token of the view whose keyboard should close.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(token, 0);

	}

	protected void openKeyInput(final View view) {

		getApplication();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED keeps the keyboard up until it is explicitly hidden.
		imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
	}

	/**
	 * 为ListView填充数据
	 * 
	 * @param colleagues_ds
	 * @return
	 */
	private List<Contacts> filledData(List<Contacts> colleagues_ds) {
		// Sets sortLetters on each contact in place and returns the same objects in a new list.
		// The first pinyin character is uppercased and kept if it is A–Z or 0–9; otherwise it
		// becomes "#". For example, pinyin "zhang" gives "Z" and pinyin starting with "(" gives
		// "#". An empty pinyin string makes substring(0, 1) throw.
		List<Contacts> mSortList = new ArrayList<Contacts>();

		for (int i = 0; i < colleagues_ds.size(); i++) {
				Contacts cleaguesInfoData  =	colleagues_ds.get(i);
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(colleagues_ds.get(i)
					.getName());
			String sortString = pinyin.substring(0, 1).toUpperCase();

			if (sortString.matches("[A-Z]") || sortString.matches("[0-9]")) {
				cleaguesInfoData.setSortLetters(sortString.toUpperCase());
			} else {
				cleaguesInfoData.setSortLetters("#");
			}
			mSortList.add(cleaguesInfoData);
		}
		return mSortList;

	}
	private List<Customer> filledData_customer(List<Customer> customer) {
		// Same key rule as filledData, applied to customers.
		List<Customer> mSortList = new ArrayList<Customer>();

			for (int i = 0; i < customer.size(); i++) {
				Customer cleaguesInfoData  =	customer.get(i);

			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(customer.get(i)
					.getName());
			String sortString = pinyin.substring(0, 1).toUpperCase();

			if (sortString.matches("[A-Z]") || sortString.matches("[0-9]")) {
				cleaguesInfoData.setSortLetters(sortString.toUpperCase());
			} else {
				cleaguesInfoData.setSortLetters("#");
			}
			mSortList.add(cleaguesInfoData);
		}
		return mSortList;

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		// Both scan icons open the card screen with request 333, so a returned result reloads the
		// customer list.
		case R.id.iv_pluss:  //扫描名片
			dbHelper.insertOperation("首页", "通讯录", "扫描");
			Intent it = new Intent(ContactsAct.this,
					BusinessCardActivity.class);
			startActivityForResult(it, 333);
		break;
			
		case R.id.iv_plusss: //扫描名片
			dbHelper.insertOperation("首页", "通讯录", "扫描");
			Intent itss = new Intent(ContactsAct.this,
					BusinessCardActivity.class);
			startActivityForResult(itss, 333);
			break;
		
		case R.id.iv_plus:
			dbHelper.insertOperation("首页", "通讯录", "扫描");
			// Acts only on the colleague tab. Tag 0 shows the popup; tag 1 creates an empty
			// timestamped file under DCIM/Camera and asks the camera to write there with request
			// 5.
			if (customer_and_address == 0) {
				int flag = (Integer) iv_plus.getTag();
				switch (flag) {
				case 0:
					PopupWindowUtils.showContactsPlus(this, iv_plus);
					break;
				case 1:
					Intent camera = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					Uri uri = null;
					try {
						File cameraPath = Environment
								.getExternalStorageDirectory();
						new File(cameraPath, "/DCIM/Camera").mkdirs();
						cameraPath = new File(cameraPath.toString()
								+ "/DCIM/Camera");

						// 照片的命名，目标文件夹下，以当前时间数字串为名称，即可确保每张照片名称不相同。
						SimpleDateFormat sFormatter = new SimpleDateFormat(
								"yyyyMMddHHmmss", Locale.SIMPLIFIED_CHINESE);

						// The name comes from yyyyMMddHHmmss, so two shots taken in the same
						// second share a file.
						cardFilePath = cameraPath.toString()
								+ "/" + sFormatter.format(new Date())
								+ ".jpg";

						File file = new File(cardFilePath);

						file.createNewFile();

						uri = Uri.fromFile(file);

					} catch (Exception e) {
						e.printStackTrace();
					}
					camera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
					startActivityForResult(camera, 5);

					break;
				default:
					break;
				}
			}

			break;

		case R.id.ll_contacts_azzjgck:   //按组织机构查看
			dbHelper.insertOperation("首页", "通讯录", "按组织机构查看");
			Intent intent = new Intent(ContactsAct.this,
					ContactsOrganizationBrowserAct.class);
			startActivity(intent);
			

			break;

		// Switching to colleagues draws the list from local data at once, then shows a loading
		// dialog and redraws when the remote query succeeds.
		case R.id.ll_colleague:
			customer_and_address = 0;
			iv_plusss.setVisibility(View.GONE);
			iv_pluss.setVisibility(View.GONE);
			iv_plus.setVisibility(View.GONE);

			//添加大数据统计
			dbHelper.insertOperation("首页", "通讯录", "查看同事列表");
			contacts_animator.getChildAt(0).setVisibility(View.VISIBLE);
			contacts_animator.getChildAt(1).setVisibility(View.GONE);
			contacts_animator.getChildAt(2).setVisibility(View.GONE);
			contacts_animator.getChildAt(3).setVisibility(View.GONE);
			searchType = 0;
			setColleaguesView();
			proDialog = LoadingDialog.getInstance(ContactsAct.this,
					getResources().getString(R.string.data_obtain), true);
			dataMgr = ContactsDataMgr.getInstance(this, userId);
			dataMgr.queryColleagues(new NetCallBack() {

				@Override
				public void onSucess(Object result) {

					proDialog.dismiss();
					setColleaguesView();
				}

                @Override
                public void onFail(AppErr err) {
                    proDialog.dismiss();
                    MyToast.showToast(context, err.getErrMsg());
                }
            });
			

			iv_colleague.setImageResource(R.drawable.contacts_colleague_);
			iv_customer.setImageResource(R.drawable.contacts_customer);

			tv_colleague.setTextColor(Color.parseColor("#2099d1"));
			tv_customer.setTextColor(Color.parseColor("#a2a2a2"));
			// Tag 0 makes a later plus tap on this tab show the popup.
			iv_plus.setTag(0);

			findViewById(R.id.ll_bg_colleagues).setBackgroundColor(getResources().getColor(com.velnevik.email.R.color.white));
			findViewById(R.id.ll_bg_customers).setBackgroundColor(getResources().getColor(R.color.contacts_main_bgcolor));

			break;

		// Switching to customers shows the cached list at once when there is one, and in every
		// case starts a remote fetch whose callback replaces the list or shows the empty view.
		case R.id.ll_customer: // 客户列表

			//添加大数据统计
			dbHelper.insertOperation("首页", "通讯录", "查看客户列表");

			CumtomerListDBService.checkTable();
			textview_ts.setText("你目前没有客户联系人");

			iv_plus.setVisibility(View.VISIBLE);
			customer_and_address = 1;
			searchType = 1;
			custDataMgr = CustomerDataMgr.getInstance();
			contacts_animator.getChildAt(0).setVisibility(View.GONE);
			contacts_animator.getChildAt(1).setVisibility(View.VISIBLE);
			contacts_animator.getChildAt(2).setVisibility(View.GONE);
			contacts_animator.getChildAt(3).setVisibility(View.GONE);
			iv_plusss.setVisibility(View.GONE);
			iv_pluss.setVisibility(View.VISIBLE);
			iv_plus.setVisibility(View.GONE);
			List<Customer> customerlist = new CustomerListDataMgr().getAllSearchCacheList();
			if(customerlist!=null && customerlist.size()>0){
				contacts_animator.getChildAt(0).setVisibility(View.GONE);
				contacts_animator.getChildAt(1).setVisibility(View.VISIBLE);
				contacts_animator.getChildAt(2).setVisibility(View.GONE);
				contacts_animator.getChildAt(3).setVisibility(View.GONE);
				iv_plusss.setVisibility(View.GONE);
				iv_pluss.setVisibility(View.VISIBLE);
				iv_plus.setVisibility(View.GONE);
				setCustomerView(customerlist);
				proDialog = LoadingDialog.getInstance(ContactsAct.this,getResources().getString(R.string.data_obtain), true);
				getCustomerList(); //获取联系人列表
			}else{
				proDialog = LoadingDialog.getInstance(ContactsAct.this,getResources().getString(R.string.data_obtain), true);
				getCustomerList(); //获取联系人列表
			}

			iv_colleague.setImageResource(R.drawable.contacts_colleague);
			iv_customer.setImageResource(R.drawable.contacts_customer_);

			tv_customer.setTextColor(Color.parseColor("#2099d1"));
			tv_colleague.setTextColor(Color.parseColor("#a2a2a2"));
			// Tag 1 records that the customer tab is active; the plus handler acts only while
			// customer_and_address is 0.
			iv_plus.setTag(1);

			findViewById(R.id.ll_bg_colleagues).setBackgroundColor(getResources().getColor(R.color.contacts_main_bgcolor));
			findViewById(R.id.ll_bg_customers).setBackgroundColor(getResources().getColor(com.velnevik.email.R.color.white));

			break;

		case R.id.ll_customer_azzjgck:  //按公司查看客户
			dbHelper.insertOperation("首页", "通讯录", "按公司查看");
			Intent it1 = new Intent(ContactsAct.this,
					CustomerOrganizationBrowserActivity.class);
			startActivityForResult(it1, 333);
			break;

		case R.id.navi_bar_right_btn:
			Intent itznxx = new Intent(ContactsAct.this,
					ContactsHomeActivity.class);
			startActivity(itznxx);
			break;
		default:
			break;
		}

	}

	public void downDataPackageInfo() {
		if(proDialog!=null)
			proDialog.dismiss();
		// The dialog cannot be dismissed by back or outside touches, so its button is the only way
		// out. The dialog is passed to dataMgr to report progress.
		downLoadDialog = new ProgressDialog(this);

		downLoadDialog.setCancelable(false);
		downLoadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		downLoadDialog.setTitle("正在下载通讯录数据包");

		downLoadDialog.setButton2("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				// Clears dataMgr's download flag; pressing the button also dismisses the dialog.
				dataMgr.isDownLoad = false;
			}
		});

		downLoadDialog.show();

		dataMgr.downLoadDataPackageInfo(downLoadDialog);
	}

	public void downLoadSuccess() {

		if (downLoadDialog != null) {
			downLoadDialog.dismiss();
		}

		// Replaces the finished download dialog with a second one that dataMgr uses to report
		// unzip progress.
		downLoadDialog = new ProgressDialog(this);

		downLoadDialog.setCancelable(false);
		downLoadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		downLoadDialog.setTitle("正在解压通讯录数据包...");

		downLoadDialog.setButton2("后台解压",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int which) {

						// This button closes the loading dialog and the unzip dialog only; it
						// sends nothing to dataMgr.
						if(proDialog!=null)
							proDialog.dismiss();
					}
				});

		downLoadDialog.show();
		dataMgr.unZip(downLoadDialog);
	}

	public void downLoadFail() {
		Toast.makeText(this, "下载失败，请稍后再试", Toast.LENGTH_LONG).show();
		if(proDialog!=null)
			proDialog.dismiss();
	}

	public void unZipSuccess() {

	}

	public void queryContactsByCompanyAndDept_Success() {

		noNeedToUpdate();

		// Shows the customer child only while searchType is 0 and then sets searchType to 1, so a
		// second call changes nothing.
		if (searchType == 0) {

			contacts_animator.getChildAt(1).setVisibility(View.VISIBLE);
			contacts_animator.getChildAt(0).setVisibility(View.GONE);
			searchType = 1;
		}

	}

	/**
	 * Function: 已经是最新版本
	 * 
	 */
	public void noNeedToUpdate() {

	}

	public void noSDcard() {

	}

	public void unZipFail() {

	}

	public void bsteelColleaguesRefreshComplete() {

	}

	public void getColleaguesInfoFail() {
		if(proDialog!=null)
			proDialog.dismiss();
		MyToast.showToast(this, "获取数据失败，请稍后再试");
		cv.handler.sendEmptyMessage(0);
	}

	public void getPasswordFail() {

	}

	public void queryContactsByCompanyAndDept_Fail() {
		if (proDialog != null) {
			proDialog.dismiss();
		}
		MyToast.showToast(ContactsAct.this, "数据获取失败，请稍后再试");
	}

	@Override
	protected boolean setWindowOrientation() {
		return false;
	}

	@Override
	public boolean isTranslucentStatus() {
		return false;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.contacts_fragment;
	}


	@Override
	public void setLeftButton(TextView tvButton) {

	}

	@Override
	public String getWinTitle() {
		return null;
	}

	@Override
	protected void setViewsShow() {

	}

	@Override
	protected void initViewDataMgr() {


	}

	@Override
	protected void getParentParas() {

	}

	@Override
	protected void getShowData() {

	}

	@Override
	protected void saveLog() {

	}

	@Override
	protected void findViews() {
		// Order matters here. userId must come from the login preferences before dataMgr is
		// fetched with it. initTopViews must run before setContactsViews, because the handlers
		// read ll_topview and fl. cv and customerCv must exist before setColleaguesView.
		et_search = (EditText) this.findViewById(R.id.et_search);
		TextView title = (TextView) findViewById(R.id.tv_navi_bar_title);
		title.setText("通讯录");

		iv_plus = (ImageView) this.findViewById(R.id.iv_plus);
		iv_pluss = (ImageView) this.findViewById(R.id.iv_pluss);
		iv_plusss = (ImageView) this.findViewById(R.id.iv_plusss);
		iv_pluss.setOnClickListener(this);//名片扫描
		iv_plusss.setOnClickListener(this);
		iv_plus.setVisibility(View.GONE);
		// The plus icon starts hidden, with tag 0 meaning the colleague tab.
		iv_plus.setTag(0);
		iv_plus.setOnClickListener(this);

		userId = getSharedPreferences("loginInfo", MODE_PRIVATE).getString("username", "");
		dataMgr = ContactsDataMgr.getInstance(this, userId);

		contacts_animator = (ViewAnimator) this
				.findViewById(R.id.contacts_animator);

		slideInLeft = AnimationUtils.loadAnimation(this,
				R.anim.i_slide_in_left);

		slideInRight = AnimationUtils.loadAnimation(this,
				R.anim.i_slide_in_right);

		slideOutLeft = AnimationUtils.loadAnimation(this,
				R.anim.i_slide_out_left);

		slideOutRight = AnimationUtils.loadAnimation(this,
				R.anim.i_slide_out_right);

		navi_bar_left_btn = (TextView)findViewById(R.id.navi_bar_left_btn);
		navi_bar_left_btn.setVisibility(View.VISIBLE);
		navi_bar_left_btn.setBackgroundDrawable(getResources().getDrawable(com.velnevik.email.R.drawable.goback));
		navi_bar_left_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 注册收到图片的接收器
		registerSearchReceiver();
		// 初始化顶部控件
		initTopViews();
		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();

		pinyinComparator = new PinyinComparator();

		View colleagues_view = findViewById(R.id.colleagues_view);
		View customer_view = findViewById(R.id.customer_view);
		cv = new GTXColleaguesViewManager(this,colleagues_view, dataMgr);
		customerCv= new GTXCustomerViewManager(this,customer_view,dataMgr);

		// 初始化同事录界面
		setContactsViews();
		// Draws the colleague list from local data first; the query below redraws it when fresh
		// data arrives.
		setColleaguesView();
		
		proDialog = LoadingDialog.getInstance(ContactsAct.this,
				getResources().getString(R.string.data_obtain), true);

		dataMgr.queryColleagues(new NetCallBack() {

			@Override
			public void onSucess(Object result) {
				proDialog.dismiss();
				setColleaguesView();
			}

            @Override
            public void onFail(AppErr err) {
                proDialog.dismiss();
                MyToast.showToast(context, err.getErrMsg());
            }
        });
		// Asks the data manager to refresh its stored colleague search cache.
		dataMgr.updateContactsSearchCache();
		ll_contacts_azzjgck = (LinearLayout) this
				.findViewById(R.id.ll_contacts_azzjgck);   //按组织机构查看
		ll_contacts_azzjgck.setOnClickListener(this);
	}

	@Override
	protected void setViews() {

	}

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// The keyboard starts hidden, and the window resizes when it appears instead of covering
		// the layout.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setViews();
		self =this;
	}



	@Override
	public void onResume() {
		super.onResume();

		System.out.println("通讯录 onResume()");
		// Paired with onPause using the same page label, so each visit is recorded as one page
		// view.
		StatService.onPageStart(this, "通讯录");

	}


	@Override
	public void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "通讯录");
	}



	//点击返回键
	@Override
	public void onBackPressed() {
		// An open colleague search is cancelled instead of the activity being finished;
		// searchViewWrapper becomes null when that search view closes.
		if (searchViewWrapper != null) {
			searchViewWrapper.cancelSearch();
		} else {
			finish();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the instance's own receiver, not the static one, which a later instance may
		// have replaced.
		unregisterReceiver(ownSearchPhotoOKReceiver);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 444 returns from a customer detail page. list is reloaded from the company
		// customer cache; a "历史" mode rebinds the history list, and a "搜索" mode refreshes the open
		// search wrapper.
		if(requestCode == 444){
			list = new CompanyCustomerListDataMgr()
					.getAllSearchCacheList();
			if("历史".equals(application.getName())){
				lv_searchCaches.setAdapter(new CustomerSortAdapters(
						this, list));
				lv_searchCaches
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
											View view, int position, long id) {
								Intent intent = new Intent(ContactsAct.this,
										CustomDetailedInformationActivity.class);
								intent.putExtra("Person", list.get(position));
								intent.putExtra("cc", "公司搜索");
								intent.setClass(ContactsAct.this,
										CustomDetailedInformationActivity.class);
								startActivityForResult(intent,444);
							}
						});
			}else if("搜索".equals(application.getName())){
				CustomerSortAdapters  searchCustomerAdapter = new CustomerSortAdapters(ContactsAct.this, list);
				boolean isDataNotEmpty = list != null && list.size() > 0;
				searchCustomerWrapper.finishSearch(isDataNotEmpty,searchCustomerAdapter);
			}
		}
		// Request 333 reloads only when data is non-null: it shows the cached customers and then
		// fetches them again.
		if (requestCode == 333) {
			if (data != null) {
				List<Customer> customer = new CustomerListDataMgr()
						.getAllSearchCacheList();
				if(customer!=null) {
					setCustomerView(customer);
					getCustomerList(); //获取联系人列表
				}
			}
		
		
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void cardRecognize(String CardFilePath){

		proDialog = LoadingDialog.getInstance(ContactsAct.this,
				getResources().getString(R.string.data_obtain), true);

		// On success the recognized customer is added to a copy of the current list, or to a new
		// list if none exists yet, and the whole view is rebuilt.
		CardRecognizeMgr.getInstance().cardRecognize(CardFilePath, new NetCallBack() {
			@Override
			public void onSucess(Object result) {
				proDialog.dismiss();
				Customer customer = (Customer) result;
				List<Customer> newList = new ArrayList<Customer>();
				if (customerDataList != null) {
					newList.addAll(customerDataList);
				}
				newList.add(customer);
				setCustomerView(newList);
			}

			@Override
			public void onFail(AppErr err) {
				proDialog.dismiss();
			}
		});
	}

	//获取联系人列表getCustomerList
	public  List<Customer>getCustomerList() {
		// Fetches customers remotely; the screen is updated in the callback. Callers in this class
		// ignore the return value.
		HttpsPostBean .getInstance().getArrCustomer(new NetCustomerBack() {
			@Override
			public void onSucess(List<Customer> customers, String msg) {
				finalList = new ArrayList<Customer>();
			    finalList.addAll(customers);
			    if (finalList.size() != 0 && finalList != null) {
			    	// A non-empty result replaces the cached customer table before it is shown, so
			    	// the cache holds the latest server list.
			    	CustomerListDataMgr companyCustomerListDataMgr=new CustomerListDataMgr();
					companyCustomerListDataMgr.deleteAllSearchCacheByType();
					CumtomerListDBService.instercontactsTblInfo(finalList); //保存到数据库
                    //给adapter传数据，绑定数据
                    contacts_animator.getChildAt(0).setVisibility(View.GONE);
                    contacts_animator.getChildAt(1).setVisibility(View.VISIBLE);
                    contacts_animator.getChildAt(2).setVisibility(View.GONE);
                    contacts_animator.getChildAt(3).setVisibility(View.GONE);
                    iv_plusss.setVisibility(View.GONE);
                    iv_pluss.setVisibility(View.VISIBLE);
                    iv_plus.setVisibility(View.GONE);
                    setCustomerView(finalList);
                } else {
                    // An empty result shows the empty child 2 and the scan icon that belongs with
                    // it.
                    contacts_animator.getChildAt(0).setVisibility(View.GONE);
                    contacts_animator.getChildAt(1).setVisibility(View.GONE);
                    contacts_animator.getChildAt(2).setVisibility(View.VISIBLE);
                    contacts_animator.getChildAt(3).setVisibility(View.GONE);
                    iv_plusss.setVisibility(View.VISIBLE);
                    iv_pluss.setVisibility(View.GONE);
                    iv_plus.setVisibility(View.GONE);
			
			    }
                if (proDialog != null)
                    proDialog.dismiss();
				
			}

			@Override
			public void onFail(AppErr flag, String msg) {
				// On failure the cached customers are shown if there are any, and the network
				// toast appears in both cases. The dialog is dismissed here only in the empty
				// branch, because setCustomerView dismisses it in the other.
				List<Customer> customer = new CustomerListDataMgr()
						.getAllSearchCacheList();
				if(customer!=null && customer.size()>0){
					contacts_animator.getChildAt(0).setVisibility(View.GONE);
					contacts_animator.getChildAt(1).setVisibility(View.VISIBLE);
					contacts_animator.getChildAt(2).setVisibility(View.GONE);
					contacts_animator.getChildAt(3).setVisibility(View.GONE);
					iv_plusss.setVisibility(View.GONE);
					iv_pluss.setVisibility(View.VISIBLE);
					iv_plus.setVisibility(View.GONE);
					setCustomerView(customer);
				}else{
					contacts_animator.getChildAt(0).setVisibility(View.GONE);
					contacts_animator.getChildAt(1).setVisibility(View.GONE);
					contacts_animator.getChildAt(2).setVisibility(View.VISIBLE);
					contacts_animator.getChildAt(3).setVisibility(View.GONE);
					iv_plusss.setVisibility(View.GONE);
					iv_pluss.setVisibility(View.GONE);
					iv_plus.setVisibility(View.GONE);
					if (proDialog != null){
						proDialog.dismiss();
					}
				}
					Toast.makeText(ContactsAct.this,"当前网络不可用，请稍后再试",Toast.LENGTH_LONG).show();

			}
		});
		return finalList;
	}

	//公司搜索
	public  List<Customer>getCustomerLists(String message) {
		// Remote company search using message as the query. Results replace list and the company
		// customer cache and are shown in the open customer search wrapper; a failure shows an
		// empty list.
		HttpsPostBean .getInstance().getArrCustomers(new NetCustomerBack() {
			@Override
			public void onSucess(List<Customer> customers, String msg) {
					list = new ArrayList<Customer>();
					list.addAll(customers);
					CompanyCustomerListDataMgr companyCustomerListDataMgr=new CompanyCustomerListDataMgr();
					companyCustomerListDataMgr.deleteAllSearchCacheByType();
					CompanyCustomerListDBService.instercontactsTblInfo(list);
					CustomerSortAdapters  searchCustomerAdapter = new CustomerSortAdapters(ContactsAct.this, list);
					boolean isDataNotEmpty = list != null && list.size() > 0;
					searchCustomerWrapper.finishSearch(isDataNotEmpty,searchCustomerAdapter);
					if (ll_footerviews.getVisibility() == View.VISIBLE) {
						ll_footerviews.setVisibility(View.GONE);
					}

				
			}



			@Override
			public void onFail(AppErr flag, String msg) {
				list = new ArrayList<Customer>();
				CustomerSortAdapters  searchCustomerAdapter = new CustomerSortAdapters(ContactsAct.this, list);
				boolean isDataNotEmpty = list != null && list.size() > 0;
				searchCustomerWrapper.finishSearch(isDataNotEmpty,searchCustomerAdapter);
				if (ll_footerviews.getVisibility() == View.VISIBLE) {
					ll_footerviews.setVisibility(View.GONE);
				}
			}
		},message);
		return list;
	}

	private String storeImageToFile(final Bitmap photo) {
		// Writes the bitmap as JPEG at quality 100 into DCIM/Camera, named by yyyyMMddHHmmss, and
		// returns the path. It returns null for a null bitmap or a failed write.
		if (photo == null) {
			return null;
		}

		File cameraPath = Environment.getExternalStorageDirectory();

		new File(cameraPath, "/DCIM/Camera").mkdirs();
		cameraPath = new File(cameraPath.toString() + "/DCIM/Camera");
		SimpleDateFormat sFormatter = new SimpleDateFormat("yyyyMMddHHmmss",
				Locale.SIMPLIFIED_CHINESE);

		File file = new File(cameraPath, sFormatter.format(new Date()) + ".jpg");

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);

		byte[] photoBytes = baos.toByteArray();
		RandomAccessFile raf = null;
		try {
			raf = new RandomAccessFile(file, "rw");
			raf.write(photoBytes);
		} catch (Exception e) {
			if (raf != null) {
				try {
					raf.close();
				} catch (IOException e2) {
				}
			}
			return null;
		}

		try {
			baos.close();
			raf.close();
		} catch (IOException e) {
		}

		return file.getPath();
	}

	private void showSelectDialog() {
		// "拍照" launches the camera with request 5, "从相册选择" opens an image picker with request 6,
		// and "取消" closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("请选择").setItems(itemSelect,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						if (itemSelect[which].equals("拍照")) {
							Intent camera = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							startActivityForResult(camera, 5);
						} else if (itemSelect[which].equals("从相册选择")) {

							Intent getImage = new Intent();
							getImage.setType("image/*");
							getImage.setAction(Intent.ACTION_GET_CONTENT);
							startActivityForResult(getImage, 6);
						} else {
							dialog.cancel();
						}
					}
				}).create().show();
	}

    @Override
	public boolean onlyLeftNaviButton() {
		return false;
	}

	@Override
	public boolean onlyTitle() {
		return false;
	}

	@Override
	public void setRightButton(TextView navi_bar_right_btn) {

	}

}
