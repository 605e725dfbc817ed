/*
 * Browses an organization tree one level at a time. The list mixes the child organizations and the
 * colleagues of the current level, and a bar above it shows the chain of levels. The level stack
 * lives in the static list of OrganizationDataMgr. Tapping an organization requests its children,
 * and then queryData rebuilds dataList, saves the scroll position of the level being left and
 * pushes the new level. Tapping the level bar or pressing back pops levels and restores their
 * saved positions. Paging asks for the page after the last item's page, and a search panel can
 * slide over the tree.
 */
package com.renrirex.commerceonline.address.contacts.act;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.address.contacts.adapter.ContactsSearchListAdapter;
import com.renrirex.commerceonline.address.contacts.adapter.OrganizationAdapter;
import com.renrirex.commerceonline.address.contacts.dataMgr.ContactsDataMgr;
import com.renrirex.commerceonline.address.contacts.dataMgr.ContactsDetailDataMgr;
import com.renrirex.commerceonline.address.contacts.dataMgr.ContactsSearchCacheDataMgr;
import com.renrirex.commerceonline.address.contacts.dataMgr.OrganizationDataMgr;
import com.renrirex.commerceonline.address.contacts.entity.Contacts;
import com.renrirex.commerceonline.address.contacts.entity.Organization;
import com.renrirex.commerceonline.address.contacts.widget.MyHorizonScrollView;
import com.renrirex.commerceonline.address.contacts.widget.OrganizationLevelViewWrapper;
import com.renrirex.commerceonline.address.contacts.widget.SearchViewWrapper;
import com.renrirex.commerceonline.address.contacts.widget.SearchViewWrapper.SearchViewListener;
import com.renrirex.commerceonline.com.AppErr;
import com.renrirex.commerceonline.com.MyToast;
import com.renrirex.commerceonline.com.NetCallBack;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;
import com.renrirex.commerceonline.core.ExitApplication;
import com.renrirex.commerceonline.widget.LoadingDialog;
import com.renrirex.commerceonline.widget.XListView;
import com.renrirex.commerceonline.widget.XListView.IXListViewListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通讯录组织机构浏览器
 */
public class ContactsOrganizationBrowserAct extends
		BaseNaviBarActivity implements OnClickListener,
		IXListViewListener {
	private MyHorizonScrollView myhsv;
	private LinearLayout ll_organization_level_container;
	private LinearLayout ll_topview;
	private LinearLayout ll_org_empty;
	private Button btn_reload;
	private LinearLayout filter_edit;
	private XListView lv_organization_browser;
	private TextView tv_org_empty;
	/**
	 * Page size, parsed on each use; a list with fewer items than this turns pull-to-load-more
	 * off.
	 */
	private String limit = "10";
	OrganizationDataMgr organizationDataMgr;
	private ContactsDataMgr contactsDataMgr;
	/**
	 * 查看联系人详细数据
	 */
	ContactsDetailDataMgr contactDetailDataMgr;

	OrganizationAdapter adapter;
	/**
	 * Rebuilt as a new list on each navigation and passed to the adapter, so the adapter always
	 * shows the level last built here.
	 */
	List dataList;
	List<View> viewList;
	OrganizationLevelViewWrapper orgLevelViewWrapper;
	SearchViewWrapper searchViewWrapper;
	private int lastClickPosition = 0;
	/**
	 * Maps a level index in the level list to the first visible list position when that level was
	 * left, used when returning to it.
	 */
	Map<Integer, Integer> positionMap=new HashMap<Integer, Integer>();
	/**
	 * Id and organization of the last tapped organization; the reload button queries these, so
	 * before any tap it queries an empty id with a null organization.
	 */
	String orgCode="";
	Organization organiztion;
	/**
	 * Compared with each contact's work number to send the user's own entry to
	 * ContactsHomeActivity instead of the detail page.
	 */
	private String userId = Utils.getUserId(ExitApplication.context);
	
	@Override
	public void setLeftButton(TextView btn) {
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// While a search panel is open, the button only closes it; level navigation
				// happens only once searchViewWrapper has been set back to null in
				// onCloseSearchView.
				if (searchViewWrapper != null) {
					searchViewWrapper.cancelSearch();
				} else {
					if (isCanFinish()) {
						finish();
					}
				}
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		// Same rule as the left button: close the search first, otherwise pop one level and finish
		// only when isCanFinish reports the stack is empty.
		if (searchViewWrapper != null) {
			searchViewWrapper.cancelSearch();
		} else {
			if (isCanFinish()) {
				finish();
			}
		}
	}

	@Override
	public void setRightButton(TextView btn) {
		
	}

	@Override
	public String getWinTitle() {
		return getResources().getString(R.string.contacts_azzjgck);
	}

	@Override
	public boolean onlyTitle() {
		return false;
	}

	@Override
	public boolean onlyLeftNaviButton() {
		return true;
	}
	
	@Override
	protected void saveLog() {
		// Records a visit to this page under the contacts category with the page title.
		dbHelper.insertOperation("通讯录", getResources().getString(R.string.contacts_azzjgck), "");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Uses the same page name as onPause so the start and end events pair up.
		StatService.onPageStart(context, "通讯录_" + getResources().getString(R.string.contacts_azzjgck));
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(context, "通讯录_" + getResources().getString(R.string.contacts_azzjgck));
	}
	
	@Override
	protected void getParentParas() {
		organizationDataMgr = new OrganizationDataMgr(context);
		// The contacts manager is tied to the current user id.
		contactsDataMgr = new ContactsDataMgr(Utils.getUserId(context));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.contacts_organization_browser;
	}

	@Override
	protected void findViews() {
		ll_topview = (LinearLayout) findViewById(R.id.ll_topview);
		ll_org_empty = (LinearLayout) findViewById(R.id.ll_org_empty);
		btn_reload = (Button) findViewById(R.id.btn_reload);
		btn_reload.setOnClickListener(this);
		filter_edit = (LinearLayout) findViewById(R.id.filter_edit);
		lv_organization_browser = (XListView) findViewById(R.id.lv_organization_browser);
		tv_org_empty = (TextView) findViewById(R.id.tv_org_empty);

		ll_organization_level_container = (LinearLayout) findViewById(R.id.ll_organization_level_container);
		myhsv = (MyHorizonScrollView) findViewById(R.id.myhsv);
		// The wrapper receives this same list, so both see the same level views.
		viewList = new ArrayList();
		orgLevelViewWrapper = new OrganizationLevelViewWrapper(
				ContactsOrganizationBrowserAct.this, myhsv,
				(ArrayList) viewList, ll_organization_level_container);
		orgLevelViewWrapper
				.setOnOrganizationLevelItemClickListener(new OrganizationLevelViewWrapper.OnOrganizationLevelItemClickListener() {

					@Override
					public void onItemClick(View v, int position) {
						// 点击组织机构头回到上一级，移除当前的子级
						Organization currentOrg = (Organization) OrganizationDataMgr.getOrgLevelList().get(position);
						int size = OrganizationDataMgr.getOrgLevelList().size();
						// Each pass removes index position+1 and steps i back, so the same index
						// is removed until size reaches position+1. Example: position 1 and size 4
						// remove twice and leave levels 0 and 1.
						for (int i = position+1; i < size; i++) {
							OrganizationDataMgr.getOrgLevelList().remove(i);
							i--;
							size--;
						}
						// Child organizations come first in the list and colleagues are appended
						// after them.
						List<Organization> orgList = organizationDataMgr.getOrganizationList(currentOrg.getmId(),null);
						// 先清空，再添加,避免在赋给过个地方时，清空、添加也影响到离开的地方
						dataList = new ArrayList();
						dataList.addAll(orgList);
						// Colleagues are looked up by the id of the selected level.
						List<Contacts> colleaguesList = contactsDataMgr.getColleaguesListByParentId(currentOrg.getmId());
						dataList.addAll(colleaguesList);
						adapter.changeDataList(dataList);
						// 恢复该级别记录的列表位置，默认第一个
						int p = 0;
						if (positionMap.get(position) != null) {
							p = positionMap.get(position);
						}
						// Falls back to the top when no position was saved for this level.
						lv_organization_browser.setSelection(p);
						// Example: 7 items against a limit of 10 turns load-more off; 10 or more
						// leaves it on.
						if (dataList != null
								&& dataList.size() < Integer.parseInt(limit)) {
							lv_organization_browser.setPullLoadEnable(false);
						} else {
							lv_organization_browser.setPullLoadEnable(true);
						}
						// 空提示可见时恢复列表显示
						if(ll_org_empty.getVisibility()==View.VISIBLE){
							lv_organization_browser.setVisibility(View.VISIBLE);
							ll_org_empty.setVisibility(View.GONE);
						}
					}
				});

	}

	@Override
	protected void setViewsShow() {
	}

	@Override
	protected boolean setWindowOrientation() {
		return false;
	}
	@Override
	protected void setViews() {
		// 设置最初的组织机构
		Organization org = new Organization();
		org.setLevelPath("示例集团##");
		org.setShortName("示例集团");
		org.setmId("");
		org.setParentID("");
		OrganizationDataMgr.addOrgLevel(org);
		orgLevelViewWrapper.addOrganizationLevelView();
		// Renders whatever the manager holds right away, then renders again after the first-page
		// request succeeds. Each call builds a new adapter and click listener.
		handleFirstData();
		LoadingDialog d = LoadingDialog.getInstance(context);
		// Requests page 1 of size 10 for the root (empty id) organization.
		organizationDataMgr.getOrganization("", "1", "10", new NetCallBack() {
			@Override
			public void onSucess(Object o) {
				d.dismiss();
				handleFirstData();
			}

			@Override
			public void onFail(AppErr error) {
				d.dismiss();
				MyToast.showToast(context, error.getErrMsg());
			}
		});
		filter_edit.setOnClickListener(this);
	}

	public void handleFirstData(){
		List<Organization> orgList = organizationDataMgr.getOrganizationList("", null); // 获取的组织机构
		dataList = new ArrayList();
		dataList.addAll(orgList);
		if (orgList.size() > 0) {
			// Colleagues are looked up under the parent id of the first organization, the level
			// these organizations belong to. With no organizations, no colleagues are added.
			List listContacts = contactsDataMgr.getColleaguesListByParentId(orgList.get(0).getParentID());
			dataList.addAll(listContacts);
		}
		lv_organization_browser.setXListViewListener(this);
		// Example: 7 items against a limit of 10 turns load-more off; 10 or more leaves it on.
		if (dataList != null && dataList.size() < Integer.parseInt(limit)) {
			lv_organization_browser.setPullLoadEnable(false);
		} else {
			lv_organization_browser.setPullLoadEnable(true);
		}
		adapter = new OrganizationAdapter(context, dataList);
		lv_organization_browser.setAdapter(adapter);
		lv_organization_browser
				.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							final int position, long id) {
						// An organization item drills down after a network request; a contact item
						// opens that person's page.
						if (dataList.get(position) instanceof Organization) {
							// Load-more stays off until queryData decides it from the size of the
							// new level.
							lv_organization_browser.setPullLoadEnable(false);
							// 保存到组织机构层级变量里
							Organization org = (Organization) dataList.get(position);
							final String orgCode = org.getmId();
							// Saved in the fields as well, so the reload button can repeat this
							// request.
							ContactsOrganizationBrowserAct.this.orgCode=org.getmId();
							organiztion = org;
							String parentId = org.getParentID();
							// 显示加载对话框
							final LoadingDialog d = LoadingDialog.getInstance(context);
							organizationDataMgr.getOrganization(orgCode, "1", "10", new NetCallBack() {
								@Override
								public void onSucess(Object o) {
									//异步回来后刷新数据
									queryData(d, orgCode,org, null);
								}

								@Override
								public void onFail(AppErr error) {
									d.dismiss();
									//异步回来后刷新数据
									queryData(d, orgCode,org, error);
								}
							});
						} else if (dataList.get(position) instanceof Contacts) {
							// 联系人
							Contacts contacts = (Contacts) dataList.get(position);
							//同时将该数据插入到联系人的历史搜索记录
							new ContactsSearchCacheDataMgr().saveContactsSearchCache(contacts);
							// The signed-in user's own entry opens the home page; anyone else
							// opens the detail page, which gets the work number.
							if (userId.equals(contacts.getWorknumber())) {
								// 跳转到联系人详情页面
								Intent intent = new Intent(ContactsOrganizationBrowserAct.this, ContactsHomeActivity.class);
								startActivity(intent);
							} else {
								Intent intent = new Intent(ContactsOrganizationBrowserAct.this, ContactsDetailAct.class);
								intent.putExtra("workNumber", contacts.getWorknumber());
								startActivity(intent);
							}
						}
					}
				});
	}
	
	/**
	 * Dismisses the dialog, saves where the user was on the current level, then loads the children
	 * and colleagues of orgCode. It pushes the level only while the list is visible. When an
	 * earlier call left the empty notice showing and hid the list, a reload does not push the same
	 * level twice.
	 */
	public void queryData(LoadingDialog d,String orgCode,Organization org,AppErr error){
		d.dismiss();
		// 记录第哪一个level(就是在第position级别的时候点击了位置positionFirst)
		int positionFirst = lv_organization_browser.getFirstVisiblePosition();
		// The key is the index of the level being left. Example: with only the root on the stack,
		// size 1 stores the position under key 0.
		positionMap.put(OrganizationDataMgr.getOrgLevelList().size() - 1, positionFirst);// 第N级别的列表，当第N级别跳到N+1级别时，记录在第N级别时的position
		List<Organization> newList = organizationDataMgr.getOrganizationList(orgCode,null);
		// 先清空，再添加,避免在赋给过个地方时，
		// 清空、添加也影响到离开的地方
		dataList = new ArrayList();
		dataList.addAll(newList);
		// 将联系人列表添加进来
		List colleaguesList = contactsDataMgr.getColleaguesListByParentId(orgCode);
		dataList.addAll(colleaguesList);
		// Example: 7 items against a limit of 10 turns load-more off; 10 or more leaves it on.
		if (dataList != null && dataList.size() < Integer.parseInt(limit)) {
			lv_organization_browser.setPullLoadEnable(false);
		} else {
			lv_organization_browser.setPullLoadEnable(true);
		}
		if(dataList!=null&&dataList.size()==0){
			// 将此次的组织机构添加到组织机构层级的集合里
			if(lv_organization_browser.getVisibility()==View.VISIBLE){
				addOrgLevel(org);
			}
			//网络异常
			if(error!=null&&error.getErrMsg().equals("网络无法连接，请检查您的网络设置")){
				ll_org_empty.setVisibility(View.VISIBLE);
				btn_reload.setVisibility(View.VISIBLE);
				tv_org_empty.setText("网络无法连接，请检查您的网络设置");
				lv_organization_browser.setVisibility(View.GONE);
			}else{
				// 该部门没有数据
				ll_org_empty.setVisibility(View.VISIBLE);
				tv_org_empty.setText("该部门暂时没有人员");
				btn_reload.setVisibility(View.GONE);
				lv_organization_browser.setVisibility(View.GONE);
			}
		}else{
			// 将此次的组织机构添加到组织机构层级的集合里
			if(lv_organization_browser.getVisibility()==View.VISIBLE){
				addOrgLevel(org);
			}
			ll_org_empty.setVisibility(View.GONE);
			lv_organization_browser.setVisibility(View.VISIBLE);
		}
		adapter
		.changeDataList(dataList);
		// A newly entered level always starts at the top.
		lv_organization_browser.setSelection(0);
	}

	/**
	 * 用于添加组织机构层次数据
	 * 
	 * @param organization
	 */
	public void addOrgLevel(Organization organization) {
		// Takes the current deepest level, which becomes the parent of the new one.
		Organization org = (Organization) OrganizationDataMgr.getOrgLevelList().get(
				OrganizationDataMgr.getOrgLevelList().size() - 1);
		// The new path is the parent's path plus this full name and one separator. Example: parent
		// path "A##" and name "B" give "A##B#".
		String path = organization.getFullName() + "#";
		organization.setLevelPath(org.getLevelPath() + path);
		OrganizationDataMgr.addOrgLevel(organization);
		orgLevelViewWrapper.addOrganizationLevelView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.filter_edit:
			// 点击显示搜索框
			int height = ll_topview.getMeasuredHeight();
			Animation animation = new TranslateAnimation(0, 0, 0,
					-height);
			animation.setDuration(500);
			animation.setFillAfter(true);
			animation.setAnimationListener(new AnimationListener() {
				public void onAnimationStart(Animation animation) {
				}

				public void onAnimationRepeat(Animation animation) {
				}

				public void onAnimationEnd(Animation animation) {
					initSearchView();
				}
			});
			findViewById(R.id.ll_organization).startAnimation(animation);
			break;
		case R.id.btn_reload:
			//点击重新加载
			final LoadingDialog d = LoadingDialog.getInstance(context);
			// Repeats the query for the last tapped organization; both outcomes go through
			// queryData, so a failure can switch to the network notice.
			organizationDataMgr.getOrganization(orgCode, "1","10",  new NetCallBack() {
				@Override
				public void onSucess(Object o) {
					d.dismiss();
					//异步回来后刷新数据
					queryData(d, orgCode, organiztion, null);
				}

				@Override
				public void onFail(AppErr error) {
					d.dismiss();
					MyToast.showToast(context, error.getErrMsg());
					//异步回来后刷新数据
					queryData(d, orgCode,organiztion, error);
				}
			});
			break;
		default:
			break;
		}
	}

	/**
	 * 用于初始化搜索框
	 */
	private void initSearchView() {
		// The organization area is hidden while searching; onCloseSearchView shows it again.
		findViewById(R.id.ll_organization).setVisibility(View.GONE);
		searchViewWrapper = new SearchViewWrapper(context, 
				"txl", this.findViewById(R.id.contacts_search_view));
		searchViewWrapper.setOnSearchViewClient(new SearchViewListener() {
			
			@Override
			public void onStartSearch(final String keywork,String startDate,String endDate) {
				final LoadingDialog d = LoadingDialog.getInstance(ContactsOrganizationBrowserAct.this);
				contactsDataMgr.queryContactsByCompanyAndDept(keywork,startDate,endDate,
						new NetCallBack() {

					@Override
					public void onSucess(Object o) {
						d.dismiss();
						// Results are appended to the static searchedList of SearchViewWrapper,
						// which the adapter and the item clicks below both read.
						SearchViewWrapper.searchedList.addAll((List)o);
						ContactsSearchListAdapter adapter = new ContactsSearchListAdapter(ContactsOrganizationBrowserAct.this,SearchViewWrapper.searchedList,keywork);
						boolean searchResult = false;
						// The search counts as successful only when the shared result list holds
						// at least one entry.
						if(SearchViewWrapper.searchedList != null &&SearchViewWrapper.searchedList.size() > 0){
							searchResult = true;
						}
						searchViewWrapper.finishSearch(searchResult, adapter);
					}

					@Override
					public void onFail(AppErr error) {
						d.dismiss();
						MyToast.showToast(context, error.getErrMsg());
						searchViewWrapper.finishSearch(false, null);
					}
				});
			}
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				//点击联系人查看联系人资料
				//保存到历史搜索的数据

				ContactsSearchCacheDataMgr csc = new ContactsSearchCacheDataMgr();
				// Uses the same list index as the result adapter, so position maps straight into
				// searchedList.
				csc.saveContactsSearchCache(SearchViewWrapper.searchedList.get(position));
				// The signed-in user's own entry opens the home page; anyone else opens the detail
				// page, which gets the work number.
				if (userId.equals(SearchViewWrapper.searchedList.get(position).getWorknumber())) {
					// 跳转到联系人详情页面
					Intent intent = new Intent(ContactsOrganizationBrowserAct.this, ContactsHomeActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(ContactsOrganizationBrowserAct.this, ContactsDetailAct.class);
					intent.putExtra("workNumber", SearchViewWrapper.searchedList.get(position).getWorknumber());
					startActivity(intent);
				}
			}
			
			@Override
			public void onCloseSearchView() {
				findViewById(R.id.ll_organization).setVisibility(View.VISIBLE);
				int height = ll_topview.getMeasuredHeight();
				// Slides the organization area back in from the top view's height over 400 ms.
				Animation animation = new TranslateAnimation(0, 0, -height,
						0);
				animation.setDuration(400);
				animation.setFillAfter(true);
				findViewById(R.id.ll_organization).startAnimation(animation);
				// Clearing the wrapper lets back and the left button navigate levels again.
				searchViewWrapper = null;
			
			}
		});
	}
	
	/**
	 * 判断是否能跳出当前页面， true 可以 false 不可以
	 * 
	 * @return
	 */
	public boolean isCanFinish() {
		// Pops one level and shows its parent's content. It returns true only when the stack
		// becomes empty, or was empty already.
		lv_organization_browser.setPullLoadEnable(false);
		// 空提示可见时恢复列表显示
		if(ll_org_empty.getVisibility()==View.VISIBLE){
			lv_organization_browser.setVisibility(View.VISIBLE);
			ll_org_empty.setVisibility(View.GONE);
		}
		boolean isCanFinish = true;
		if (OrganizationDataMgr.getOrgLevelList().size() > 0) {
			// The last level's parent id selects the siblings of that level, which is the content
			// of the level one up.
			String parentId = ((Organization) OrganizationDataMgr.getOrgLevelList()
					.get(OrganizationDataMgr.getOrgLevelList().size() - 1)).getParentID();
			List<Organization> orgList = organizationDataMgr.getOrganizationList(parentId,null);
			// 先清空，再添加,避免在赋给过个地方时，
			// 清空、添加也影响到离开的地方
			dataList = new ArrayList();
			dataList.addAll(orgList);
			if (orgList.size() > 0) {
				List colleaguesList = contactsDataMgr
						.getColleaguesListByParentId(orgList.get(0)
								.getParentID());
				dataList.addAll(colleaguesList);
			}
			if (adapter != null) {
				adapter.changeDataList(dataList);
			}
			if (dataList != null
					&& dataList.size() < Integer.parseInt(limit)) {
				lv_organization_browser.setPullLoadEnable(false);
			} else {
				lv_organization_browser.setPullLoadEnable(true);
			}
			orgLevelViewWrapper.removeCurrent2endOrganziationLevelView(OrganizationDataMgr.getOrgLevelList()
					.size() - 1);
			// The level view and its stack entry are removed together, keeping the bar and the
			// stack the same length.
			OrganizationDataMgr.getOrgLevelList().remove(OrganizationDataMgr.getOrgLevelList().size() - 1);
			int list_position = 0;
			// Example: popping from [root, A] leaves size 1, so the position saved under key 0 is
			// restored and the method returns false. Popping the root leaves index -1, which has
			// no entry, so the list goes to 0 and the method returns true.
			int index = OrganizationDataMgr.getOrgLevelList().size() - 1;
			if (positionMap.get(index) != null) {
				list_position = positionMap
						.get(index);
			}
			lv_organization_browser.setSelection(list_position);
			if (OrganizationDataMgr.getOrgLevelList().size() == 0) {
				isCanFinish = true;
			} else {
				isCanFinish = false;
			}
		}
		return isCanFinish;
	}

	
	@Override
	protected void getShowData() {
	}

	@Override
	public void onRefresh() {
	}

	@Override
	protected void initViewDataMgr() {
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onLoadMore() {
		// Waits 100 ms, then asks for the page after the one the last item came from, under that
		// item's parent id. Example: a last item on page "2" requests page "3". An empty list or
		// an item of another type loads nothing.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if(dataList.size()==0){
					return;
				}
				//先判断最后一条是什么数据，分为两种情况：一中是部门数据，一种是人员数据
				if(dataList.get(dataList.size()-1) instanceof Organization){
					//获取最后一条数据的page
					Organization org = (Organization) dataList.get(dataList.size()-1);
					int page = Integer.parseInt(org.getPage());
					page++;
					//获取其parentID
					String parentId = org.getParentID();
					//查询更多，然后加到这个集合里后刷新列表
					loadDataForMore(parentId,page+"");
				}else if(dataList.get(dataList.size()-1) instanceof Contacts){
					//获取最后一条人员数据的page
					Contacts contact = (Contacts) dataList.get(dataList.size()-1);
					int page = Integer.parseInt(contact.getPage());
					page++;
					//获取其parentID
					String parentId = contact.getParentID();
					loadDataForMore(parentId,page+"");
				}
			}
			
		}, 100);
	}
	
	private void loadDataForMore(final String parentId,
			final String page) {
		organizationDataMgr.getOrganization(parentId, page,limit, new NetCallBack() {
			
			@Override
			public void onSucess(Object object) {
				// After the request, the page-specific lists for this parent and page hold the
				// newly loaded organizations and colleagues.
				List<Organization> newList = organizationDataMgr.getOrganizationListByPage(parentId,page);
				List<Contacts> colleaguesList = contactsDataMgr.getColleaguesListByParentIdAndPage(parentId,page);
				// Nothing new on this page ends loading more.
				if (newList.size() <= 0&&colleaguesList.size() <= 0) {
					lv_organization_browser.finishLoadMore();
				} else {
					dataList.addAll(newList);
					dataList.addAll(colleaguesList);
					// Keeps the first visible row in place while the list grows.
					int firstVisible = lv_organization_browser.getFirstVisiblePosition();
					adapter.changeDataList(dataList);
					lv_organization_browser.setSelection(firstVisible);
					adapter.notifyDataSetChanged();
					onLoad();
					int count = newList.size()+colleaguesList.size();
					// A short page is the last one. Example: 6 new items against a limit of 10 end
					// loading more.
					if(count<Integer.parseInt(limit))
					lv_organization_browser.finishLoadMore();
				}
			}
			
			@Override
			public void onFail(AppErr error) {
				// On failure the spinner stops, but loading more stays available for another try.
				MyToast.showToast(context, error.getErrMsg());
				onLoad();
			}
		});
	}
	
	/**
	 * Stops both the refresh and the load-more indicators and sets the refresh-time label.
	 */
	private void onLoad() {
		lv_organization_browser.stopRefresh();
		lv_organization_browser.stopLoadMore();
		lv_organization_browser.setRefreshTime("刚刚");
	}

}
