/*
 * Runs the contacts screen. It has two tabs, one listing colleagues and one a directory built from
 * a downloaded and unzipped data package, plus a slide-in search panel and an organisation filter
 * picked from the sliding menu. findView wires up the views and creates ContactsDataMgr with this
 * fragment. Public callbacks such as setColleaguesView, downLoadSuccess, unZipSuccess and
 * noNeedToUpdate turn the manager's data into pinyin-sorted lists or drive the loading, download
 * and unzip dialogs. searchType is the shared switch: it decides which tab is shown, which search
 * runs and which adapter the photo receiver refreshes. Tapping a head image in the search results
 * stores that row, then launches the camera or gallery; the broadcast receiver later saves the
 * image path for that row.
 */
package com.renrirex.commerceonline.navigation.fragment;

import android.annotation.SuppressLint;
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
import android.graphics.Bitmap.CompressFormat;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.baidu.mobstat.StatService;
import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.MyToast;
import com.renrirex.commerceonline.contacts.act.ContactsCollectionListAct;
import com.renrirex.commerceonline.contacts.act.ContactsDetailAct;
import com.renrirex.commerceonline.contacts.adapter.ContactsSearchListAdapter;
import com.renrirex.commerceonline.contacts.adapter.ContactsSearchListAdapter.OnHeadImageViewClickListener;
import com.renrirex.commerceonline.contacts.adapter.SortAdapter;
import com.renrirex.commerceonline.contacts.dataMgr.ContactsDataMgr;
import com.renrirex.commerceonline.contacts.dataMgr.OrganizationDataMgr;
import com.renrirex.commerceonline.contacts.entity.Contacts;
import com.renrirex.commerceonline.contacts.widget.BaosteelColleaguesViewManager;
import com.renrirex.commerceonline.contacts.widget.CharacterParser;
import com.renrirex.commerceonline.contacts.widget.ColleaguesViewManager;
import com.renrirex.commerceonline.contacts.widget.ColleaguesViewManager.OnSearchBoxOnClickListener;
import com.renrirex.commerceonline.contacts.widget.PinyinComparator;
import com.renrirex.commerceonline.contacts.widget.SideBar;
import com.renrirex.commerceonline.core.BaseFragment;
import com.renrirex.commerceonline.navigation.BottomNavigationFragmentActivity;
import com.renrirex.commerceonline.widget.LoadingDialog;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu.OnClosedListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 通讯录模块 + 包括“我的同事”和“宝钢名录”两个部分
 * 
 */
@SuppressLint("NewApi") 
public class ContactsFragment  extends BaseFragment implements OnClickListener{	
	protected static final String TAG = "ContractsFragment";
	
	/**
	 * Loading indicator shared by every query. Each query path re-fetches it with
	 * LoadingDialog.getInstance before starting, and the success and failure callbacks dismiss it,
	 * so those callbacks rely on findView having set it.
	 */
	private LoadingDialog proDialog; 
	/**
	 * Holds the download progress dialog from downDataPackageInfo, then is replaced by the unzip
	 * dialog in downLoadSuccess. unZipSuccess and noSDcard dismiss it without a null check.
	 */
	private ProgressDialog downLoadDialog;//下载进度
	private ViewAnimator contacts_animator;
	private Animation slideInLeft;
	private Animation slideInRight;
	private Animation slideOutLeft;
	private Animation slideOutRight;
	private Button navi_bar_left_btn;//导航条左按钮（菜单按钮）
	private Button navi_bar_right_btn;//导航条右按钮（下载数据按钮）
	
	public EditText et_search;
	private TextView tv_search, tv_empty;
	private RadioButton btn1, btn2;//“我的同事”和“宝钢名录”的切换按钮
	private ImageView iv_cross;
	private ListView lv_search;
	private FrameLayout fl_search;
	private LinearLayout ll_search, fl;
	private LinearLayout mClearEditText, ll_head;
	private LinearLayout ll_topview;
	
	/**拼音区域实用的工具类，把汉字编程拼音，用于分组*/
	private CharacterParser characterParser;
	/**用来对拼音进行分组*/
	private PinyinComparator pinyinComparator;
	
	
	/**
	 * Rebuilt by setColleaguesView, unZipSuccess and noNeedToUpdate, so it only refers to the list
	 * built last. Each view manager keeps its own reference through setAdapter.
	 */
	private SortAdapter adapter;
	/**
	 * Current search results, replaced on every search. Row clicks and the photo receiver index
	 * into it, so it must still match what lv_search shows.
	 */
	List<Contacts> searchResultList;
	/**
	 * Pinyin-sorted colleague list. Its order must match the SortAdapter built from it, because
	 * item clicks look entries up by position.
	 */
	private List<Contacts> colleaguesDataList ;
	/**
	 * Pinyin-sorted directory list, built by unZipSuccess or noNeedToUpdate. Item clicks on the
	 * directory tab look entries up in it by position.
	 */
	private List<Contacts> bsteelDataList ;
	
	
	private SideBar sideBar;
	private TextView dialog;//右侧导航侧边栏字母后的放大的字母
	
	//我的同事
	ColleaguesViewManager cv;
	//宝钢名录
	BaosteelColleaguesViewManager baosteelCv;
	ContactsSearchListAdapter colleaguesAdapter;
	ContactsSearchListAdapter bsteelColleaguesAdapter;
	private ArrayList<String> text = new ArrayList<String>();
	private ContactsDataMgr dataMgr;
	/**
	 * 0 selects the colleague tab, live search and colleagues adapter; any other value selects the
	 * directory tab. It is set by btn1, btn2 and queryContactsByCompanyAndDept_Success.
	 */
	private int searchType = 0; // 搜索类型（“我的同事” 还是 “宝钢名录”）
	private String userId;
	
	/**
	 * Static, so one receiver slot is shared by every instance of this fragment. It is set in
	 * registerSearchReceiver and unregistered in onDestroyView.
	 */
	public static SearchPhotoOKReceiver searchPhotoOKReceiver;
	
	/**
	 * Applies a photo chosen for a search result. The broadcast carries either a content Uri under
	 * "uri" (gallery) or a Bitmap under "data" (camera), and either one is turned into a file
	 * path.
	 */
	public class SearchPhotoOKReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent data) {
			if(data != null){
				Uri uri = data.getParcelableExtra("uri");
				String imgPath;//图片路径
				//根据返回的Uri是否存在来判断使用照相机还是相册
				if(uri == null){
					// Camera case: storeImageToFile writes the Bitmap to a new file and returns
					// its path, or null if the bitmap is missing or the write fails.
					Bitmap tmebitMap = (Bitmap) data.getExtras().get("data");
					imgPath = storeImageToFile(tmebitMap);
				}else{
					ContentResolver cr = getActivity().getContentResolver();  
					// Gallery case: the path is read from the MediaStore DATA column of the first
					// row. If the cursor is null or empty, or lacks that column, imgPath stays
					// null; the cursor is closed either way.
					Cursor cursor = cr.query(uri, null, null, null, null);
					imgPath = null;
					if (cursor != null) {
						if (cursor.moveToFirst()) {
							int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
							if (index >= 0) {
								imgPath = cursor.getString(index);
							}
						}
						cursor.close();
					}
				}
				// The row comes from clickHeadImageViewPosition, which is set when the head image
				// was tapped, so searchResultList must not have been replaced in between. A null
				// path is saved and set as is.
				boolean result = dataMgr.saveImgPath(searchResultList.get(clickHeadImageViewPosition).getWorknumber(), imgPath);
				Log.v("保存图片", result + "");
				searchResultList.get(clickHeadImageViewPosition).setPath(imgPath);
				
				// Refreshes whichever adapter the current tab's search built.
				if(searchType == 0){
					colleaguesAdapter.notifyDataSetChanged();
				}else{
					//更新ListView数据源 的方法不一样
					bsteelColleaguesAdapter.notifyDataSetInvalidated();
				}
				
			}
		}
	}
		
	//从广播接收者那里得到 更新 数据源 以及ListView里面的更新顺序 的 信号
	public void registerSearchReceiver(){
		searchPhotoOKReceiver = new SearchPhotoOKReceiver();
		IntentFilter filter = new IntentFilter();
		// The two action names end in the same 5 and 6 that showSelectDialog uses as request codes
		// for the camera and the gallery.
		filter.addAction("com.renrirex.photook5");
		filter.addAction("com.renrirex.photook6");
		getActivity().registerReceiver(searchPhotoOKReceiver, filter);
	}
	
	/*
	 * 初始化 （“我的同事” 和 “宝钢名录" ）视图
	 */
	public void setContactsViews() {
		/*
		 * 监听搜索框 的 点击事件
		 * */	
		cv.setOnSearchBoxClickListener(new OnSearchBoxOnClickListener() {
	        @Override
	        public void onClick(View arg0) {
	        	// Slides fl up by the measured height of ll_topview over 800 ms. fillAfter keeps
	        	// it there, and the search panel appears only when the animation ends. If
	        	// ll_topview has not been measured yet, y is 0 and nothing moves.
	        	int y = ll_topview.getMeasuredHeight();
	    		TranslateAnimation translateAnim = new TranslateAnimation(0,0,0,-y);
	    		translateAnim.setDuration(800);
	    		translateAnim.setFillAfter(true);
	    		translateAnim.setAnimationListener(new AnimationListener() {
					@Override
					public void onAnimationStart(Animation arg0) {}
					@Override
					public void onAnimationRepeat(Animation arg0) {}
					@Override
					public void onAnimationEnd(Animation arg0) {
						setSearchView(View.VISIBLE);
					}
				});
	    		fl.startAnimation(translateAnim);
		    }
		});
		
		// Same animation for the directory tab's search box, so both tabs open one shared search
		// panel.
		baosteelCv.setOnSearchBoxClickListener(new BaosteelColleaguesViewManager.OnSearchBoxOnClickListener() {
	        @Override
	        public void onClick(View arg0) {
	        	int y = ll_topview.getMeasuredHeight();
	    		TranslateAnimation translateAnim = new TranslateAnimation(0,0,0,-y);
	    		translateAnim.setDuration(800);
	    		translateAnim.setFillAfter(true);
	    		translateAnim.setAnimationListener(new AnimationListener() {
					@Override
					public void onAnimationStart(Animation arg0) {}
					@Override
					public void onAnimationRepeat(Animation arg0) {}
					@Override
					public void onAnimationEnd(Animation arg0) {
						setSearchView(View.VISIBLE);
					}
				});
	    		fl.startAnimation(translateAnim);
	        }
		});
	}
	
	// 控制搜索页面可见性：View.VISIBLE为显示，View.GONE为隐藏
	public void setSearchView(int state) {
		// Both branches reset the panel the same way: they hide results and the empty label and
		// clear the text, and only fl_search's visibility differs. Values other than VISIBLE or
		// GONE are ignored. Clearing the text also fires the TextWatcher from initSearchViews,
		// which hides the clear icon and sets the cancel label.
		if(state == View.VISIBLE){
			fl_search.setVisibility(state);
			lv_search.setVisibility(View.GONE);
			et_search.setText("");
			tv_empty.setVisibility(View.GONE);
			
		}else if(state == View.GONE){
			fl_search.setVisibility(state);
			lv_search.setVisibility(View.GONE);
			et_search.setText("");
			tv_empty.setVisibility(View.GONE);

		}
	}
	
	/**
	 * 初始化界面
	 */
	@Override
	protected void findView(View v) {
		SharedPreferences sp = getActivity().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
		// The login name saved under "username" in loginInfo becomes the user id for
		// ContactsDataMgr; it is an empty string if nothing was saved.
		userId = sp.getString("username", "");
		// Created first because the two view managers built further down receive it.
		dataMgr = ContactsDataMgr.getInstance(this, userId);
		
		proDialog = LoadingDialog.getInstance(getActivity());
		proDialog.setCancelable(true);
		
		contacts_animator = (ViewAnimator) v.findViewById(R.id.contacts_animator);
		
		//显示“我的同事”和“宝钢名录”界面的动画
		slideInLeft = AnimationUtils.loadAnimation(getActivity(), R.anim.i_slide_in_left);
		slideInRight = AnimationUtils.loadAnimation(getActivity(), R.anim.i_slide_in_right);
		slideOutLeft = AnimationUtils.loadAnimation(getActivity(), R.anim.i_slide_out_left);
		slideOutRight = AnimationUtils.loadAnimation(getActivity(), R.anim.i_slide_out_right);
		
		navi_bar_left_btn = (Button)v.findViewById(R.id.navi_bar_left_btn);
		navi_bar_right_btn = (Button)v.findViewById(R.id.navi_bar_right_btn);
		
		// The right button stays hidden until queryContactsByCompanyAndDept_Success shows it.
		navi_bar_right_btn.setVisibility(View.GONE);
		
		navi_bar_left_btn.setVisibility(View.VISIBLE);
		navi_bar_left_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.contacts_menu));
		navi_bar_left_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Log.v(TAG, "showSlidingMenu（）");
				
				// Passes the module and action labels to dbHelper.insertOperation before the
				// sliding menu opens.
				dbHelper.insertOperation("通讯录", "查看组织机构", "");
				
				BottomNavigationFragmentActivity.self.showSlidingMenu();
			}
		});
		
		navi_bar_right_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Re-fetches the loading dialog and the data manager, then asks for the data
				// package info. The button hides itself, so it cannot be pressed again until the
				// next organisation query succeeds.
				proDialog = LoadingDialog.getInstance(getActivity());
				proDialog.setCancelable(true);
				
				dataMgr = ContactsDataMgr.getInstance(ContactsFragment.this, userId);
				dataMgr.queryDataPackageInfo();
				
				navi_bar_right_btn.setVisibility(View.GONE);
			}
		});
		
		//侧滑菜单关闭时，按所选组织机构查询联系人
		BottomNavigationFragmentActivity.sm.setOnClosedListener(new OnClosedListener() {
			
			@Override
			public void onClosed() {
				Log.v("SlidingMenu", "关闭事件");
				
				// Turns off touch on the content above the menu each time the menu closes.
				BottomNavigationFragmentActivity.sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
				
				List<String> fullNameList = OrganizationDataMgr.getFullNameList();
				// Nothing is queried when the name list is null or empty, or when the search flag
				// is off.
				if(fullNameList != null && fullNameList.size() != 0){
					if(!OrganizationDataMgr.isSearchFlag()){
						return;
					}
					// Only the last full name is used. Example: "A##B#C#D" splits on "##" and
					// keeps "B#C#D"; the company is "B", and the remainder "#C#D" splits into "",
					// "C", "D". These are joined with two backslash characters, giving a backslash
					// pair, then C, then another pair, then D. Without "##", the whole string is
					// parsed the same way. A name with no "#" makes substring throw.
					String fullNameStr = fullNameList.get(fullNameList.size() - 1);
					Log.v(TAG, "全称：" + fullNameStr);
					
					String companyName = "";
					String deptName = "";
					
					if(fullNameStr.contains("##")){
						String[] fullNames = fullNameStr.split("##");
						String company = fullNames[fullNames.length - 1];
						
						companyName = company.substring(0, company.indexOf("#"));
						Log.v(TAG, "公司名称:" + companyName);
						
						String[] deptNames = company.substring(company.indexOf("#")).split("#");
						for(int i = 0; i < deptNames.length; i++){
							if (i == deptNames.length - 1) {
								deptName = deptName + deptNames[i];
							} else {
								deptName = deptName + deptNames[i] + "\\\\";
							}
						}
					}else{
						companyName = fullNameStr.substring(0, fullNameStr.indexOf("#"));
						String[] deptNames = fullNameStr.substring(fullNameStr.indexOf("#")).split("#");
						for(int i = 0; i < deptNames.length; i++){
							if (i == deptNames.length - 1) {
								deptName = deptName + deptNames[i];
							} else {
								deptName = deptName + deptNames[i] + "\\\\";
							}
						}
					}

					Log.v(TAG, "部门名称:" + deptName);
					
					//以防止再次初始化
					OrganizationDataMgr.setSearchFlag(false);
					
					//查找数据
					proDialog = LoadingDialog.getInstance(getActivity());
					proDialog.setCancelable(true);
					dataMgr.queryContactsByCompanyAndDept(companyName, deptName);
				}
			}
		});
		
		// Registers the receiver for the view's lifetime; onDestroyView unregisters it.
		this.registerSearchReceiver();
		
		//初始化 “搜索” 页面相关View控件
		initSearchViews(v);
		//初始化 “我的同事” 和 “宝钢名录” 的切换控件
		initTopViews(v);
		
		
		//实例化汉字转拼音的类
		characterParser = CharacterParser.getInstance();
		
		pinyinComparator = new PinyinComparator();//根据拼音来排列ListView里面的数据类
		
		View colleagues_view = v.findViewById(R.id.colleagues_view);
		View baosteelcolleagues_view = v.findViewById(R.id.baosteelcolleagues_view);
		
		// Both view managers share the same dataMgr. They must exist before setContactsViews
		// attaches the search-box listeners, and that method also needs ll_topview and fl from
		// initTopViews above.
		cv = new ColleaguesViewManager((FragmentActivity) getActivity(), colleagues_view, dataMgr);
		baosteelCv = new BaosteelColleaguesViewManager((FragmentActivity) getActivity(), baosteelcolleagues_view, dataMgr);
		
		//初始化 “我的同事” 和 “宝钢名录" ）视图
		setContactsViews();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.contracts_fragment;
	}

	@Override
	protected void setViews() {

	}
	
	/**
	 * 对界面的数据实例化
	 */
	@Override
	protected void initData() {
		
	}
	
	
	/**
	 * 初始化 “我的同事” 和 ”宝钢名录“ 的切换视图
	 * @param v
	 */
	private void initTopViews(View v) {
		// The height of ll_topview sets how far fl slides when the search panel opens or closes.
		ll_topview = (LinearLayout) v.findViewById(R.id.ll_topview);
		fl = (LinearLayout) v.findViewById(R.id.fl);
		btn1 = (RadioButton) v.findViewById(R.id.btn1);
		btn2 = (RadioButton) v.findViewById(R.id.btn2);
		// Both tab buttons go to this fragment's onClick.
		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);
	}
	
	
	/**
	 * 初始化 “我的同事” 页面数据
	 */
	public void setColleaguesView(){
		//“我的同事”下 设置“我的资料”和“我的收藏”
		List<Contacts> empList = dataMgr.getColleaguesList();
		// Appends two placeholder entries to the list returned by dataMgr. The item click handler
		// below matches their names exactly, opening the user's own details or the favourites list
		// instead of a colleague. The leading "1" is part of the text filledData converts to pick
		// their sort letter.
		Contacts c = new Contacts();
		c.setName("1我的资料");
		Contacts c1 = new Contacts();
		c1.setName("1我的收藏");
		
		empList.add(c);
		empList.add(c1);
		
		
		// 根据a-z进行排序源数据
		colleaguesDataList = filledData(empList);
		Collections.sort(colleaguesDataList, pinyinComparator);
		adapter = new SortAdapter((Context)getActivity(),colleaguesDataList);
		
		cv.setAdapter(adapter);
		cv.setColleaguesDataList(colleaguesDataList);
		
		cv.getSortListView().setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Position indexes colleaguesDataList, which has the same order as the adapter
					// built from it.
					String iname = colleaguesDataList.get(position).getName();
					if("1我的资料".equals(iname)){
						String userId = getActivity().getSharedPreferences("loginInfo", Context.MODE_PRIVATE).getString("username", "");
						Intent intent = new Intent(getActivity(), ContactsDetailAct.class);
						intent.putExtra("workNumber", userId);
						startActivity(intent);
					}
					else if("1我的收藏".equals(iname)){
						Intent intent = new Intent(getActivity(), ContactsCollectionListAct.class);
						startActivity(intent);
					}
					else{
						Intent intent = new Intent(getActivity(), ContactsDetailAct.class);
						intent.putExtra("workNumber", colleaguesDataList.get(position).getWorknumber());
						startActivity(intent);
					}
					
				}
			});
		// Closes the loading dialog from the query, then posts message 0 to cv.handler;
		// getColleaguesInfoFail ends with the same message.
		proDialog.dismiss();
		cv.handler.sendEmptyMessage(0);
	}
	
	/**
	 * 保存图片
	 * @param bitmap
	 * @return
	 */
	private String storeImageToFile(Bitmap bitmap) {
		// Returns null for a null bitmap or a failed write; otherwise returns the new file's path.
		String imagePath = null;
		if (bitmap == null) {
			return imagePath;
		}

		File imageFileDir;// 图片文件路径
		imageFileDir = Environment.getExternalStorageDirectory();
		// Writes under DCIM/Camera on external storage. The result of mkdirs is not checked, so a
		// missing directory shows up as a failed write.
		File myDir = new File(imageFileDir, "/DCIM/Camera");
		myDir.mkdirs();
		String mDirectoryname = imageFileDir.toString() + "/DCIM/Camera";

		// 图片文件前面的标志
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddhhmmss",
				Locale.SIMPLIFIED_CHINESE);
		// The file name comes from the current time down to the second.
		File tempfile = new File(mDirectoryname, sdf.format(new Date())
				+ ".jpg");

		ByteArrayOutputStream steam = new ByteArrayOutputStream();

		// Encodes the whole image in memory first, then writes it to the file in one call.
		bitmap.compress(CompressFormat.PNG, 100, steam);

		byte[] buffer = steam.toByteArray();
		RandomAccessFile accessFile = null;
		try {
			accessFile = new RandomAccessFile(tempfile, "rw");
			accessFile.write(buffer);
		} catch (Exception e) {
			// On a write failure the file is closed and null returned; imagePath is set only after
			// a successful write.
			if (accessFile != null) {
				try {
					accessFile.close();
				} catch (IOException e1) {
				}
			}
			return imagePath;
		}

		try {
			steam.close();
			accessFile.close();
		} catch (IOException e) {
		}

		imagePath = tempfile.getPath();
		return imagePath;
	}
	
	/**
	 * 为ListView填充数据
	 * 
	 * @param empList
	 * @return
	 */
	private List<Contacts> filledData(List<Contacts> empList) {
		// Sets each entry's sort letter in place, so the returned list holds the same objects as
		// empList. Example: a pinyin of "wang" gives "W", one starting with "3" gives "3", and
		// anything else, such as punctuation, gives "#".
		List<Contacts> mSortList = new ArrayList<Contacts>();
		for (int i = 0; i < empList.size(); i++) {
			Contacts sortModel = empList.get(i);
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(empList.get(i).getName());
			String sortString = pinyin.substring(0, 1).toUpperCase();
			// 正则表达式，判断首字母是否是英文字母或数字
			if (sortString.matches("[A-Z]") || sortString.matches("[0-9]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}
			mSortList.add(sortModel);
		}
		return mSortList;

	}
 
	/**
	 * 根据输入框中的值来过滤数据并排序
	 * 
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		List<Contacts> filterDateList = new ArrayList<Contacts>();

		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = colleaguesDataList;
		} else {
			filterDateList.clear();
			for (Contacts sortModel : colleaguesDataList) {
				String name = sortModel.getName();
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}
		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
	}
	
	
	
	/**
     * 获取“我的同事”联系人列表中的字母（所有存在的字母，字母去重 和 A-Z排序）
     * @param list 未使用，始终取“我的同事”下的联系人列表
     * */
	public String[] getSortValues(List<Contacts> list){
		// Example: names whose pinyin is "li", "liu" and "wang" give the set {L, W}, returned
		// sorted as [L, W]. Unlike filledData, first characters that are neither letters nor
		// digits are kept as they are instead of becoming "#". In String order, digits sort before
		// letters.
		Set<String>  set = new HashSet<String>();
		List<String> listOne = new ArrayList<String>();
		for (int i = 0; i < colleaguesDataList.size(); i++) {
			String mpinyin = characterParser.getSelling(colleaguesDataList.get(i).getName());
			String selling = mpinyin.substring(0, 1).toUpperCase();
			//把所有从集合中取出的着不重复的
			set.add(selling);
		}
		
		//遍历set集合，然后取出取出重复的字母
		Iterator<String> itor  = set.iterator();
		while(itor.hasNext()){
			listOne.add(itor.next());
		}
		
		//对字符串的数据进行排序
        Collections.sort(listOne);
        
        //把数据加入到Stirng数组中
        String data [] = new String[listOne.size()];
        for(int i = 0; i<listOne.size(); i++){
        	data[i] = listOne.get(i);
        }
		return data;
	}

	

	/**
	 * 软键盘关闭
	 */
	protected void closeKeyInput(IBinder b) {
		((InputMethodManager) getActivity()
				.getSystemService(getActivity().getApplication().INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(b, 0);
	}
	
	/**
	 * 软键盘打开
	 * @param b
	 */
	protected void openKeyInput(IBinder b) {
		((InputMethodManager) getActivity()
				.getSystemService(getActivity().getApplication().INPUT_METHOD_SERVICE))
				.toggleSoftInputFromWindow(b, InputMethodManager.SHOW_IMPLICIT, 0);
	}

	/**
	 * 初始化上面的搜索控件
	 */
	private void initSearchViews(View v) {
		fl_search = (FrameLayout) v.findViewById(R.id.fl_search);
		et_search = (EditText) v.findViewById(R.id.et_search);
		iv_cross = (ImageView) v.findViewById(R.id.iv_cross);
		tv_search = (TextView) v.findViewById(R.id.tv_search);
		lv_search = (ListView) v.findViewById(R.id.lv_search);
		ll_search = (LinearLayout) v.findViewById(R.id.ll_search);
		tv_empty = (TextView) v.findViewById(R.id.tv_empty);
	
		// The panel starts hidden; the search-box listeners from setContactsViews open it.
		setSearchView(View.GONE);
		
		tv_search.setOnClickListener(this);
		iv_cross.setOnClickListener(this);
		tv_search.setOnClickListener(this);
		ll_search.setOnClickListener(this);
		
		et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// With text present, the colleague tab keeps "取消" because it already searches as
				// the user types. The other tab shows "搜索", so a tap on tv_search runs the search
				// (see onClick).
				if (et_search.getText().toString().equals("")) {
					iv_cross.setVisibility(View.GONE);
					tv_search.setText("取消");
				} else {
					if(searchType == 0){
						tv_search.setText("取消");
					} else {
						tv_search.setText("搜索");
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}
			@Override
			public void afterTextChanged(Editable s) {
				// Live search runs only for searchType 0; the directory tab waits for the
				// tv_search tap.
				String condition = et_search.getText().toString();

				if (condition.equals("")) {
					lv_search.setVisibility(View.GONE);
					tv_empty.setVisibility(View.GONE);
				} else {
					if(searchType == 0){
						search(condition);
					}

					iv_cross.setVisibility(View.VISIBLE);
				}
			}
		});

		et_search.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// The IME search key hides the keyboard and repeats the afterTextChanged logic, so
				// for searchType 1 it only shows the clear icon and does not search. Returning
				// true marks the action handled.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					InputMethodManager imm = (InputMethodManager) v.getContext()
							.getSystemService(v.getContext().INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					}

					String condition = et_search.getText().toString();

					if (condition.equals("")) {
						lv_search.setVisibility(View.GONE);
						tv_empty.setVisibility(View.GONE);
					} else {
						if(searchType == 0){
							search(condition);
						}

						iv_cross.setVisibility(View.VISIBLE);
					}
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击我的同事时变化
		case R.id.btn1:
			// Shows child 0 of the animator and reloads colleagues; searchType 0 makes search()
			// use searchForColleagues.
			dbHelper.insertOperation("通讯录", "查看同事列表", "");
			
			navi_bar_right_btn.setVisibility(View.GONE);
			contacts_animator.getChildAt(0).setVisibility(View.VISIBLE);
			contacts_animator.getChildAt(1).setVisibility(View.GONE);
			searchType = 0;//0代表搜索数据源来自colleaguesDataList
			
			proDialog = LoadingDialog.getInstance(getActivity());
			proDialog.setCancelable(true);
			
			dataMgr = ContactsDataMgr.getInstance(this, userId);
			dataMgr.queryColleagues();
			
			break;
		case R.id.btn2:
				// Shows child 1 and asks for the data package info. unZipSuccess or noNeedToUpdate
				// later builds the directory list from dataMgr.getDataList.
				dbHelper.insertOperation("通讯录", "查看宝钢名录", "");
				
				navi_bar_right_btn.setVisibility(View.GONE);
				contacts_animator.getChildAt(1).setVisibility(View.VISIBLE);
				contacts_animator.getChildAt(0).setVisibility(View.GONE);
				searchType = 1;
				
				proDialog = LoadingDialog.getInstance(getActivity());
				proDialog.setCancelable(true);
				dataMgr = ContactsDataMgr.getInstance(this, userId);
				dataMgr.queryDataPackageInfo();
				
			break;
		case R.id.iv_cross:
			et_search.setText("");
			break;
		// 搜索或隐藏搜索框
		case R.id.tv_search:
			// The label doubles as state. "搜索" runs a search; any other label closes the panel,
			// hides the keyboard and slides fl back down over 400 ms.
			if ("搜索".equals(tv_search.getText().toString())) {
				dbHelper.insertOperation("通讯录", "检索联系人", "");
				
				search(et_search.getText().toString());
			} else {
				setSearchView(View.GONE);

				closeKeyInput(et_search.getWindowToken());

				// 上下移动动画
				int y = ll_topview.getMeasuredHeight();
				TranslateAnimation translateAnim = new TranslateAnimation(0,0,-y,0);
				translateAnim.setDuration(400);
				translateAnim.setFillAfter(true);
				fl.startAnimation(translateAnim);
			}
			break;
		case R.id.ll_search:
			// Tapping ll_search closes the panel the same way as the cancel label.
			setSearchView(View.GONE);

			closeKeyInput(et_search.getWindowToken());

			// 上下移动动画
			int y = ll_topview.getMeasuredHeight();
			TranslateAnimation translateAnim = new TranslateAnimation(0,0,-y,0);
			translateAnim.setDuration(400);
			translateAnim.setFillAfter(true);
			fl.startAnimation(translateAnim);
			break;

		}
	}
	
	
	private void searchForBsteelColleagues(){
		// An empty result shows tv_empty in place of the list.
		searchResultList = dataMgr.searchForBsteelColleagues(et_search.getText().toString());
		if(searchResultList.size()>0){
			lv_search.setVisibility(View.VISIBLE);
			tv_empty.setVisibility(View.GONE);
		}else{
			lv_search.setVisibility(View.GONE);
			tv_empty.setVisibility(View.VISIBLE);
		}
		
		// Builds a new adapter on each search, so the adapter and searchResultList always refer to
		// the same list. The head-image listener records the row for the photo receiver before
		// showing the choice dialog.
		bsteelColleaguesAdapter = new ContactsSearchListAdapter(getActivity(), searchResultList);
		bsteelColleaguesAdapter.setOnHeadImageViewClickListener(new OnHeadImageViewClickListener() {
			@Override
			public void onClick(int position) {
				clickHeadImageViewPosition = position;
				showSelectDialog();
			}
		});
		
		lv_search.setAdapter(bsteelColleaguesAdapter);
		lv_search.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent intent = new Intent(getActivity(), ContactsDetailAct.class);
				intent.putExtra("workNumber", searchResultList.get(position).getWorknumber());
				startActivity(intent);
				closeKeyInput(et_search.getWindowToken());
			}
		});
	}
	
	private void searchForColleagues(){
		// Same flow as searchForBsteelColleagues but with the colleague data; the photo receiver
		// refreshes this adapter when searchType is 0.
		searchResultList = dataMgr.searchForColleagues(et_search.getText().toString());
		if(searchResultList.size()>0){
			lv_search.setVisibility(View.VISIBLE);
			tv_empty.setVisibility(View.GONE);
		}else{
			lv_search.setVisibility(View.GONE);
			tv_empty.setVisibility(View.VISIBLE);
		}
		
		colleaguesAdapter = new ContactsSearchListAdapter(getActivity(), searchResultList);
		colleaguesAdapter.setOnHeadImageViewClickListener(new OnHeadImageViewClickListener() {
			@Override
			public void onClick(int position) {
				clickHeadImageViewPosition = position;
				showSelectDialog();
			}
		});
		
		lv_search.setAdapter(colleaguesAdapter);
		lv_search.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent intent = new Intent(getActivity(), ContactsDetailAct.class);
				intent.putExtra("workNumber", searchResultList.get(position).getWorknumber());
				startActivity(intent);
				closeKeyInput(et_search.getWindowToken());
			}
		});
	}
	
	/**
	 * 查找 联系人
	 * @param condition
	 */
	public void search(String condition){
		// searchType picks the source. condition is not passed on, because both helpers read
		// et_search directly.
		if(searchType == 0){
			this.searchForColleagues();
		} else {
			this.searchForBsteelColleagues();
		}
	}
	
	/**
	 * 显示下载通讯录数据包的进度条
	 */
	public void downDataPackageInfo(){
		// Swaps the loading dialog for a non-cancelable horizontal progress dialog and hands it to
		// downLoadDataPackageInfo. The cancel button only sets dataMgr.isDownLoad to false.
		proDialog.dismiss();
		//进度条的显示
		downLoadDialog = new ProgressDialog(getActivity());
		downLoadDialog.setCancelable(false);
		downLoadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		downLoadDialog.setTitle("正在下载通讯录数据包");
		downLoadDialog.setButton2("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dataMgr.isDownLoad = false;
			}});
		downLoadDialog.show();
	
		
		dataMgr.downLoadDataPackageInfo(downLoadDialog);
	}
	
	public void downLoadSuccess(){
		if(downLoadDialog != null){
			downLoadDialog.dismiss();
		}
		
		// A new dialog replaces the download one for unzipping and is passed to unZip; its "后台解压"
		// button also dismisses the loading dialog.
		downLoadDialog = new ProgressDialog(getActivity());
		downLoadDialog.setCancelable(false);
		downLoadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		downLoadDialog.setTitle("正在解压通讯录数据包...");
		downLoadDialog.setButton2("后台解压", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			    if(proDialog != null)
			    {
			    	proDialog.dismiss();
			    }
			}});
		downLoadDialog.show();
		
		dataMgr.unZip(downLoadDialog);
	}
	
	public void downLoadFail(){
		Toast.makeText(getActivity(), "下载失败，请稍后再试", Toast.LENGTH_LONG).show();
		// Closes the loading dialog after the failure toast.
		proDialog.dismiss();
	}

	@Override
	protected String getNaviBarTitle() {
		return "通讯录";
	}

	@Override
	public void setLeftButton(TextView leftBtn) {
	}

	@Override
	public void setRightButton(TextView rightBtn) {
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
	public void saveLog() {
		dbHelper.insertOperation("通讯录", "查看通讯录", "");
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// searchType survives while the fragment is kept, so resuming restores the last shown tab.
		// Only the colleague tab reloads, and it calls queryColleagues without re-fetching
		// proDialog.
		if(searchType == 0){
			contacts_animator.getChildAt(0).setVisibility(View.VISIBLE);
			contacts_animator.getChildAt(1).setVisibility(View.GONE);
			dataMgr.queryColleagues();
		}else{
			contacts_animator.getChildAt(1).setVisibility(View.VISIBLE);
			contacts_animator.getChildAt(0).setVisibility(View.GONE);
		}
		
		System.out.println("通讯录 onResume()");
		// Page timing starts here and ends in onPause under the same page name.
		StatService.onPageStart(getActivity(),"通讯录");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPageEnd(getActivity(),"通讯录");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Undoes the registerSearchReceiver call made in findView.
		if (searchPhotoOKReceiver != null) {
			getActivity().unregisterReceiver(searchPhotoOKReceiver);
		}
	}

	public void unZipFail() {
		MyToast.showToast(getActivity(), "解压文件失败");
		proDialog.dismiss();
	}
	
	public void unZipSuccess(){
		MyToast.showToast(getActivity(), "解压文件成功");
		
		// Dismisses both dialogs without null checks, so downLoadDialog must already be set by
		// downLoadSuccess. The rest matches noNeedToUpdate: it converts and sorts the package data
		// and gives it to baosteelCv.
		downLoadDialog.dismiss();
		proDialog.dismiss();
		List<Contacts> empList = dataMgr.getDataList();
		
		//根据a-z进行排序源数据
		bsteelDataList = filledData(empList);
		Collections.sort(bsteelDataList, pinyinComparator);
		
		
		adapter = new SortAdapter((Context)getActivity(),bsteelDataList);
		baosteelCv.setAdapter(adapter);
		baosteelCv.setbsteelDataList(bsteelDataList);
		
		
		baosteelCv.getSortListView().setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					
					// Position indexes bsteelDataList, which has the same order as the adapter
					// built from it.
					String iname = bsteelDataList.get(position).getName();
					if("1我的资料".equals(iname)){
						String userId = getActivity().getSharedPreferences("loginInfo", Context.MODE_PRIVATE).getString("username", "");
						Intent intent = new Intent(getActivity(), ContactsDetailAct.class);
						intent.putExtra("workNumber", userId);
						startActivity(intent);
					}
					else if("1我的收藏".equals(iname)){
						Intent intent = new Intent(getActivity(), ContactsCollectionListAct.class);
						startActivity(intent);
					}
					else{
						Intent intent = new Intent(getActivity(), ContactsDetailAct.class);
						intent.putExtra("workNumber", bsteelDataList.get(position).getWorknumber());
						startActivity(intent);
					}
				}
			});
	}
	
	public void noSDcard(){
		// Dismisses both dialogs without null checks and shows a notice whose button only closes
		// it.
		downLoadDialog.dismiss();
		proDialog.dismiss();
		new AlertDialog.Builder(getActivity()).setTitle("提示")
				.setMessage("当前SD卡不可用，请查看SD是否正在使用中或者破损。")
				.setPositiveButton("我知道了",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							}
				}).create().show();
	}
	
	public void getPasswordFail(){
		proDialog.dismiss();
		new AlertDialog.Builder(getActivity()).setTitle("提示")
		.setMessage("获取解压密码失败")
		.setPositiveButton("重新获取",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
							// Retry asks dataMgr for the unzip password again.
							dataMgr.getPassword();
						}
						}).setNegativeButton("我知道了",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
		}).create().show();
	}
	
	
	public void noNeedToUpdate(){
		// Builds the directory list from dataMgr.getDataList without downloading, sorted by pinyin
		// in the same way as the colleague list.
		if(proDialog != null){
			proDialog.dismiss();
		}
		
		List<Contacts> empList = dataMgr.getDataList();
		
		//根据a-z进行排序源数据
		bsteelDataList = filledData(empList);
		Collections.sort(bsteelDataList, pinyinComparator);
		
		adapter = new SortAdapter((Context)getActivity(),bsteelDataList);
		baosteelCv.setAdapter(adapter);
		baosteelCv.setbsteelDataList(bsteelDataList);
		
		
		baosteelCv.getSortListView().setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					
					String iname = bsteelDataList.get(position).getName();
					if("1我的资料".equals(iname)){
						String userId = getActivity().getSharedPreferences("loginInfo", Context.MODE_PRIVATE).getString("username", "");
						Intent intent = new Intent(getActivity(), ContactsDetailAct.class);
						intent.putExtra("workNumber", userId);
						startActivity(intent);
					}
					else if("1我的收藏".equals(iname)){
						Intent intent = new Intent(getActivity(), ContactsCollectionListAct.class);
						startActivity(intent);
					}
					else{
						Intent intent = new Intent(getActivity(), ContactsDetailAct.class);
						intent.putExtra("workNumber", bsteelDataList.get(position).getWorknumber());
						startActivity(intent);
					}
				}
			});
	}

	/**
	 * 未设置网络问题提示或返回数据错误
	 */
	public void getColleaguesInfoFail(){
		proDialog.dismiss();
		MyToast.showToast(getActivity(), "获取数据失败，请稍后再试");
		// Still posts message 0 to cv.handler, as setColleaguesView does on success.
		cv.handler.sendEmptyMessage(0);
	}
	
	public void bsteelColleaguesRefreshComplete()
	{
		// Posts message 1 to the directory view manager's handler.
		baosteelCv.handler.sendEmptyMessage(1);
	}
	
	
	
	
	
	/**
	 * Row of the last tapped head image in searchResultList. It starts at 0, and the photo
	 * receiver reads it.
	 */
	private int clickHeadImageViewPosition = 0;
	private void showSelectDialog(){
		new AlertDialog.Builder(getActivity())
		.setTitle("请选择").setItems(itemSelect, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The branches match itemSelect entries by text, so renaming a label means
				// changing it in both places. The requests go through the activity's
				// startActivityForResult with codes 5 and 6, so the results reach the activity
				// rather than this fragment.
				if(itemSelect[which].equals("拍照")){
					Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
					getActivity().startActivityForResult(cameraIntent, 5);  
				}else if(itemSelect[which].equals("从相册选择")){
					Intent albumIntent = new Intent();  
					albumIntent.setType("image/*");  
					albumIntent.setAction(Intent.ACTION_GET_CONTENT);  
					getActivity().startActivityForResult(albumIntent, 6);
				}else{
					dialog.cancel();
				}
			}
		}).create().show();
	}
	String[] itemSelect = {"拍照","从相册选择","取消"};

	public void queryContactsByCompanyAndDept_Success() {
		// Shows the download button and rebuilds the directory list through noNeedToUpdate. If the
		// colleague tab was active, it switches to the directory tab, sets searchType to 1 and
		// checks btn2 so the filtered result is visible.
		navi_bar_right_btn.setVisibility(View.VISIBLE);
		
		this.noNeedToUpdate();
		
		if(searchType == 0){
			contacts_animator.getChildAt(1).setVisibility(View.VISIBLE);
			contacts_animator.getChildAt(0).setVisibility(View.GONE);
			searchType = 1;
			
			btn2.setChecked(true);
		}
	}

	public void queryContactsByCompanyAndDept_Fail() {
		// Closes the loading dialog and leaves the current tab and lists as they were.
		proDialog.dismiss();
		MyToast.showToast(getActivity(), "数据获取失败，请稍后再试");
	}
}
