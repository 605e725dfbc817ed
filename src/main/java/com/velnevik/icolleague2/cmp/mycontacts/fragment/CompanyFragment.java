/*
 * Shows a company's organisation tree one level at a time. A request for a department returns its
 * sub-departments and users, and each parsed level is pushed onto allContactsList, which the
 * catalogue list shows as a breadcrumb trail. The department and user lists below it show a single
 * chosen level. onItemClick routes taps by the row's view-holder tag: a breadcrumb tap trims the
 * trail and toggles or shows that level, a department tap fetches the next level, and a user tap
 * opens details or adds the person to a selection. Data first loads when the parent marks this
 * page current while the trail is empty, and again on pull-down refresh.
 */
package com.velnevik.icolleague2.cmp.mycontacts.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.velnevik.icolleague2.cmp.mycontacts.R;
import com.velnevik.icolleague2.cmp.mycontacts.activity.ChoseMemberActivity;
import com.velnevik.icolleague2.cmp.mycontacts.activity.ContactsDetailActivity;
import com.velnevik.icolleague2.cmp.mycontacts.activity.TransmitContactsActivity;
import com.velnevik.icolleague2.cmp.mycontacts.adapter.CatalogueAdapter;
import com.velnevik.icolleague2.cmp.mycontacts.adapter.PersonAdapter;
import com.velnevik.icolleague2.cmp.mycontacts.service.bean.ContactsListNewBean;
import com.velnevik.icolleague2.cmp.mycontacts.service.request.DepartmentRequst;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.DialogUtil;
import com.velnevik.icolleague2.utils.ICHttpClient;
import com.velnevik.icolleague2.utils.cmp.mycontacts.ContactVo;
import com.velnevik.icolleague2.utils.initdata.InitConfig;
import com.velnevik.icolleague2.utils.log.LogUtil;
import com.velnevik.icolleague2.utils.net.NetWork;
import com.velnevik.icolleague2.utils.net.NetWorkCallback;
import com.velnevik.icolleague2.view.ListViewForScrollView;

import java.util.ArrayList;

import okhttp3.Response;

public class CompanyFragment extends BaseContactFragment implements
		AdapterView.OnItemClickListener {

	private ListViewForScrollView contactListview;
	private ListViewForScrollView deptmentListview;
	private ListViewForScrollView catalogueListview;
	private PersonAdapter contactAdapter;
	private PersonAdapter deptmentAdapter;
	private CatalogueAdapter catalogueAdapter;

	private PullToRefreshScrollView mScrollView;
	
	private static final String DEFAULT_DEPT_ID = "1";
	/**
	 * Trail of loaded levels, root first; index i in the catalogue list matches index i here.
	 * onDestroy sets it to null, and the response callback checks for that before use.
	 */
	private ArrayList<ContactsListNewBean> allContactsList = new ArrayList<>();
	Gson gson = new Gson();
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_company_contact, null);
		// Needs arguments carrying CONTACT_TYPE. findViews must run before setAdapter, which binds
		// adapters to the views that findViews looks up.
		contactType = getArguments().getInt("CONTACT_TYPE");
		findViews(view);
		setAdapter();
		return view;
	}
	@Override
	public void setIsCurrentFragment(boolean isCurrentFragment)
	{
		this.isCurrentFragment = isCurrentFragment;
		// Loads only while the trail is empty, so switching back to this page does not refetch an
		// already filled trail.
		if(isCurrentFragment && allContactsList.isEmpty())
		{
			getData();
		}
	}
	public void getData()
	{
		// The root level uses an empty department id. The company name travels as the extra
		// request argument and comes back in the callback as the level's title.
		getContactData("",InitConfig.getInstance().companyName);
	}

	private void findViews(View view) {
		mScrollView = (PullToRefreshScrollView) view
				.findViewById(R.id.scroll_view);
		catalogueListview = (ListViewForScrollView) view
				.findViewById(R.id.catalogue_listview);
		deptmentListview = (ListViewForScrollView) view
				.findViewById(R.id.deptment_listview);
		contactListview = (ListViewForScrollView) view
				.findViewById(R.id.contact_listview);

		catalogueListview.setOnItemClickListener(this);
		deptmentListview.setOnItemClickListener(this);
		contactListview.setOnItemClickListener(this);

		mScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
					@Override
					public void onPullDownToRefresh(PullToRefreshBase refreshView) {

						getData();
					}

					@Override
					public void onPullUpToRefresh(PullToRefreshBase refreshView) {

					}
				});

	}


	/**
	 * 获取联系人数据
	 */
	private void getContactData(String deptId,final String userInfo) {
		// Drops any contact-list request still running, so a slow earlier response cannot land
		// after a newer one.
		ICHttpClient.getInstance().cancelRequestByUrl(ConfigUtil.getInst().getOnlineContactList());

		NetWork.getInstance().sendRequest(new DepartmentRequst(deptId), new NetWorkCallback(){

			@Override
			public void success(final String responseString,
								final Response response, final Object... args) {
				// An empty body only stops the refresh spinner; no level is added.
				if(TextUtils.isEmpty(responseString))
				{
					if(getActivity()!=null)
					{
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (mScrollView != null) {
									mScrollView.onRefreshComplete();
								}
							}
						});
					}
					return;
				}
				if(getActivity()==null)
				{
					return;
				}
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Both fields are nulled in onDestroy, so a response arriving after the
						// fragment is destroyed is ignored.
						if (mScrollView == null || allContactsList == null) {
							return;
						}
						try {
							String deptId1 = "";
							// args[0] is the userInfo passed to sendRequest, that is the company
							// or department name, and becomes the breadcrumb title.
							if (args != null && args.length > 0) {
								deptId1 = (String) args[0];
							}


							ContactsListNewBean bean = new Gson().fromJson(responseString, ContactsListNewBean.class);
							if (!bean.success) {

								DialogUtil.showToast(activity, "获取通讯录失败.");
								mScrollView.onRefreshComplete();
								return;
							}
							bean.title = deptId1;
							// total counts everyone under this level: each sub-department's
							// memberSize plus the direct users. For example, departments of 3 and
							// 5 members plus 2 users give 10.
							int total = 0;
							ArrayList<ContactsListNewBean.ContactEntity.DeptListEntity> de = bean.data.deptList;
							if (de != null) {
								for (ContactsListNewBean.ContactEntity.DeptListEntity d : de) {
									total += d.memberSize;
								}
							}
							ArrayList<ContactsListNewBean.ContactEntity.UserListEntity> ut = bean.data.userList;
							if (ut != null) {
								total += ut.size();
							}
							bean.total = total;
							// Combined rows for the department list: sub-departments first, then
							// direct users.
							ArrayList<ContactsListNewBean.ContactEntity.ContactList> items = new ArrayList<>();
							if (de != null) {
								items.addAll(de);
							}
							if (ut != null) {
								items.addAll(ut);
							}
							bean.data.contactList = items;
							// A response titled with the company name is the root, so the trail is
							// reset. Refreshing therefore returns to the top instead of appending
							// a second root.
							if(TextUtils.equals(deptId1,InitConfig.getInstance().companyName)){
								allContactsList.clear();

							}
							// Once the trail holds more than the root, the root's entry shows its
							// arrow.
							if(allContactsList.size()>0){
								allContactsList.get(0).showArrow = true;
							}
							allContactsList.add(bean);
							setAdapter(bean, true, true, true);
						}catch (Exception e){
							e.printStackTrace();
						}
						mScrollView.onRefreshComplete();
					}
				});
			}

			@Override
			public void fail(int errcode, String errInfo, Object... params) {
				if(getActivity()==null)
				{
					return;
				}
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (mScrollView != null) {
							mScrollView.onRefreshComplete();
						}
						DialogUtil.getInstance().cancelProgressDialog();

					}
				});
			}
		}, userInfo);
	}


	/**
	 * Creates each adapter once and rebinds it if its list view has none, so calling this again
	 * reuses the existing adapters.
	 */
	private void setAdapter() {
		if (catalogueAdapter == null) {
			catalogueAdapter = new CatalogueAdapter(activity);
			catalogueListview.setAdapter(catalogueAdapter);
		}
		if (catalogueListview.getAdapter() == null) {
			catalogueListview.setAdapter(catalogueAdapter);
		}
		if (deptmentAdapter == null) {
			deptmentAdapter = new PersonAdapter(activity);
			deptmentListview.setAdapter(deptmentAdapter);
		}
		if (deptmentListview.getAdapter() == null) {
			deptmentListview.setAdapter(deptmentAdapter);
		}
		if (contactAdapter == null) {
			contactAdapter = new PersonAdapter(activity);
			contactListview.setAdapter(contactAdapter);
		}
		if (contactListview.getAdapter() == null) {
			contactListview.setAdapter(contactAdapter);
		}
	}
	/**
	 * Renders one level, and the catalogue always shows the whole trail. isToLast forces both
	 * lists to show bean. Otherwise isExpand and isLast decide between showing bean and collapsing
	 * lists that are already visible, so a repeated breadcrumb tap toggles the level open and
	 * closed.
	 */
	private void setAdapter(ContactsListNewBean bean,boolean isExpand,boolean isLast,boolean isToLast) {
		catalogueAdapter.setData(allContactsList);
		catalogueAdapter.notifyDataSetChanged();
		catalogueListview.setHeaderDividersEnabled(true);
		catalogueListview.setFooterDividersEnabled(true);
		if(isToLast){
			deptmentListview.setVisibility(View.VISIBLE);
			deptmentAdapter.setData(bean);
			deptmentAdapter.setCurrentType(ContactType.DEPARTMENT.getVal());
			deptmentAdapter.notifyDataSetChanged();
		}else {
			// Collapse case: with the department list open and neither expanding nor at the root,
			// both lists are hidden.
			if(deptmentListview.getVisibility() == View.VISIBLE && !isExpand && !isLast){
				contactListview.setVisibility(View.GONE);
				contactAdapter.notifyDataSetChanged();

				deptmentListview.setVisibility(View.GONE);
				deptmentAdapter.notifyDataSetChanged();

			}else {
				deptmentListview.setVisibility(View.VISIBLE);
				deptmentAdapter.setData(bean);
				deptmentAdapter.setCurrentType(ContactType.DEPARTMENT.getVal());
				deptmentAdapter.notifyDataSetChanged();
			}

		}
		ArrayList<ContactsListNewBean.ContactEntity.UserListEntity> userList = bean.data.userList;
		// The user list is shown only when this level has direct users; otherwise it is hidden.
		if(userList!=null&&!userList.isEmpty()) {
			if(isToLast)
			{
				contactListview.setVisibility(View.VISIBLE);
				contactAdapter.setData(bean);
				contactAdapter.setCurrentType(ContactType.COMMON_USE.getVal());
				contactAdapter.notifyDataSetChanged();
			}
			else {
				if (contactListview.getVisibility() == View.VISIBLE && !isExpand) {
					contactListview.setVisibility(View.GONE);
					contactAdapter.notifyDataSetChanged();
				}else {
					contactListview.setVisibility(View.VISIBLE);
					contactAdapter.setData(bean);
					contactAdapter.setCurrentType(ContactType.COMMON_USE.getVal());
					contactAdapter.notifyDataSetChanged();
				}
			}
		}else {
			contactListview.setVisibility(View.GONE);
		}
		deptmentAdapter.notifyDataSetChanged();
		contactAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// Breadcrumb tap: every level after the tapped one is removed, so the trail ends at it.
		if(view.getTag() instanceof CatalogueAdapter.CatalogueHolder){
			final ContactsListNewBean bean =allContactsList.get(position);
			int size = allContactsList.size();
			allContactsList.subList(position+1,allContactsList.size()).clear();
			// Tapping the root hides its arrow and shows its lists outright; tapping any deeper
			// level flips that level's expand flag.
			if(position !=0){
				allContactsList.get(0).showArrow = true;
				allContactsList.get(position).expand =!allContactsList.get(position).expand;
				// A level with both sub-departments and users is shown when its flag turns on and
				// collapsed when it turns off.
				if(bean.data.deptList!=null && bean.data.deptList.size()>0 && bean.data.userList!=null && bean.data.userList.size()>0){
					if(allContactsList.get(position).expand){
						setAdapter(bean,true,false,true);
					}else {
						setAdapter(bean,false,false,false);
					}
				} else {
					// ft is how many deeper levels were just removed. With size 4 and position 1
					// it is 2, so the level is shown; tapping the last entry gives ft 0, which
					// toggles its lists instead.
					int ft = size-position-1;
					if(ft<1){
						setAdapter(bean,false,false,false);
					}else {
						setAdapter(bean,false,false,true);
					}
				}
			}else {
				allContactsList.get(0).showArrow = false;
				setAdapter(bean,false,true,true);
			}
		}
		// Department row: fetches that department by id with its name as title, and the result is
		// appended to the trail and shown.
		if (view.getTag() instanceof PersonAdapter.DeptViewHolder) {
			ContactsListNewBean.ContactEntity.ContactList item = deptmentAdapter.getContactsItemList().get(
					position);
			if(item instanceof ContactsListNewBean.ContactEntity.DeptListEntity) {
				ContactsListNewBean.ContactEntity.DeptListEntity itemData = (ContactsListNewBean.ContactEntity.DeptListEntity) item;
				getContactData(itemData.deptId, itemData.deptName);
			}
		}
		if (view.getTag() instanceof PersonAdapter.PersonViewHolder) {
			// The tapped position indexes the adapter's bean user list directly, since the contact
			// list shows those users in order.
			if (contactAdapter.getCurrentType() == 1) {
				PersonAdapter pe = (PersonAdapter) parent.getAdapter();
				ContactsListNewBean.ContactEntity.ContactList contactList = pe.bean.data.userList.get(position);
				if(contactList instanceof ContactsListNewBean.ContactEntity.UserListEntity) {
					ContactsListNewBean.ContactEntity.UserListEntity item = (ContactsListNewBean.ContactEntity.UserListEntity) contactList;
					String contactId = item.userId;
					String contactName = item.userName;
					LogUtil.showLargeLog("detail=" + gson.toJson(pe.bean.data.userList.get(position)));
					// 如果共享转发选人 在人员条目外部添加头像/姓名
					if (addPerson(view, contactId, contactName,item.email,item.userCode)) {// 共享转发
						return;
					} else if (!isChoose) {// 非人员选择，去联系人详情页面
						Intent intent = new Intent(activity,
								ContactsDetailActivity.class);
						intent.putExtra("userid", contactId);
						intent.putExtra("deptId",item.deptId);
						activity.startActivity(intent);
					} else {// 共享转发
						((TransmitContactsActivity) activity).addItem(contactId, contactName,
								ContactType.COMMON_USE.getVal());
					}
				}

			}

		}

	}

	/**
	 * 如果共享转发选人 在人员条目外部添加头像/姓名
	 */
	private boolean addPerson(View view, String contactId, String contactName,String email,String userCode) {
		// Acts only in picking mode with ChoseMemberActivity as host; otherwise returns false so
		// the caller takes another path.
		if (isChoose && (activity instanceof ChoseMemberActivity)) {
			// Measuring with 0 specs (unspecified size) yields the row's natural width, which is
			// passed along with the contact.
			view.measure(0, 0);
			int width = view.getMeasuredWidth();
			ContactVo item = new ContactVo();
			item.setContactId(contactId);
			item.setContactCode(userCode);
			item.setContactName(contactName);
			item.setEmail(email);
			((ChoseMemberActivity) activity).addPerson(item, width);
			return true;
		}
		return false;
	}



	@Override
	public void onDestroy() {
		// Callbacks that run after this point check mScrollView and allContactsList for null
		// before touching the views.
		super.onDestroy();

		contactListview = null;
		deptmentListview = null;
		catalogueListview = null;
		contactListview = null;
		allContactsList = null;
		
		contactAdapter = null;
		deptmentAdapter = null;
		activity = null;
		catalogueAdapter = null;
		mScrollView = null;

	}
	
}
