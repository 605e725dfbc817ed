/*
 * Drives a drill-down organization directory shown in ContactsAct's left sliding menu. It starts
 * from the level "2" list in OrganizationDataMgr, and clicking an item that has children shows
 * them while pushing onto three static stacks: titles, parent ids for going back, and full-name
 * paths joined with "#" or "##". Clicking a leaf pushes only its path and returns to the main
 * content with the search flag set; the back button pops the stacks and reloads the previous
 * level. Each setViews call seeds the stacks with a root entry, and the stacks must stay in step.
 */
package com.renrirex.commerceonline.navigation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.contacts.dataMgr.OrganizationDataMgr;
import com.renrirex.commerceonline.contacts.entity.Organization;
import com.renrirex.commerceonline.core.BaseListAdapter;
import com.renrirex.commerceonline.navigation.activity.ContactsAct;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.List;

public class GTXLeftContentView implements View.OnClickListener{

	private Context mContext;

	private int mLevel = 0;  // 默认左侧菜单级别

	OrganizationDataMgr dataMgr;

	ListView lv_organization;

	OrganizationAdapter adapter;

	Button btn_goBack;

	Button btn_search;

	TextView tv_title;

	/**
	 * True after a leaf click; on the next menu open that leaf's path entry is popped so the path
	 * stack matches the shown level again.
	 */
	private boolean isItemSearch;  // 是否通过点击末级条目进行查询

	public GTXLeftContentView(Context context){
		mContext = context;
		dataMgr = new OrganizationDataMgr(mContext);
	}

	/**
	 * Must run before the views are used, because setViews binds to the views found here.
	 */
	public View getLeftContentView() {		
		View v = LayoutInflater.from(mContext).inflate(R.layout.contacts_left_menu, null);
		btn_goBack = (Button)v.findViewById(R.id.btn_goBack);
		tv_title =  (TextView)v.findViewById(R.id.tv_title);
		lv_organization = (ListView)v.findViewById(R.id.lv_organization);
		btn_search = (Button)v.findViewById(R.id.btn_search);
		setViews();
		return v;
	}

	public void setViews() {
		btn_goBack.setOnClickListener(this);
		btn_search.setOnClickListener(this);
		// At the root level both back and search are hidden.
		btn_goBack.setVisibility(View.INVISIBLE);
		btn_search.setVisibility(View.INVISIBLE);
		tv_title.setText("宝钢名录");
		// Root entry: the root title, an empty parent id marking the top level, and an empty path.
		OrganizationDataMgr.getShortNameList().add("宝钢名录");
		OrganizationDataMgr.getParentIdList().add("");
		OrganizationDataMgr.getFullNameList().add("");
		String level = "2";
		final List<Organization> list = dataMgr.getOrganizationList("",level);
		adapter = new OrganizationAdapter(mContext, list);
		lv_organization.setAdapter(adapter);
		lv_organization.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long arg3) {
				Organization org = (Organization)v.getTag();
				String id = org.getmId();
				// 这里给数据库传的是Null 表示查询改id下的所有条目
				final List<Organization> list = dataMgr.getOrganizationList(id,null);
				if(list.size() != 0){  // ListView展开下一级，将顶部标题换成为该条目的shortName
					tv_title.setText(org.getShortName());
					OrganizationDataMgr.getShortNameList().add(org.getShortName());
					btn_goBack.setVisibility(View.VISIBLE);
					// The first child's type sets the branch: "1" hides search and ends the path
					// with "##", any other value shows search and ends it with "#". Example: path
					// "A#" and a clicked item "B" with department children give "A#B#".
					String orderType = list.get(0).getOrgType();
					String fullNameStr = null;
					if("1".equals(orderType)){  // 0 是部门，1代表人
						btn_search.setVisibility(View.GONE);
						fullNameStr = (String) OrganizationDataMgr.getFullNameList().get(OrganizationDataMgr.getFullNameList().size()-1);
						fullNameStr = fullNameStr + org.getFullName() + "##";
					}else{
						btn_search.setVisibility(View.VISIBLE);
						fullNameStr = (String) OrganizationDataMgr.getFullNameList().get(OrganizationDataMgr.getFullNameList().size()-1);
						fullNameStr = fullNameStr + org.getFullName() + "#";
					}
					// Title, parent id and path each grow by one here, keeping the three stacks
					// the same depth.
					OrganizationDataMgr.getParentIdList().add(id);   //  保存将点击过的父级ID，方便点击返回时用
					adapter.changeDataList(list);
					OrganizationDataMgr.getFullNameList().add(fullNameStr);
					OrganizationDataMgr.setSearchFlag(false);
					isItemSearch = false;
				}else{
					// A leaf pushes only its path, not a title or parent id; the pop in onOpened
					// evens the stacks out again.
					String fullNameStr = (String) OrganizationDataMgr.getFullNameList().get(OrganizationDataMgr.getFullNameList().size()-1);
					fullNameStr = fullNameStr + org.getFullName() + "#";
					OrganizationDataMgr.getFullNameList().add(fullNameStr);
					ContactsAct.self.showContent();
					OrganizationDataMgr.setSearchFlag(true);
					isItemSearch = true;

				}
			}
		});
		ContactsAct.sm.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {

			@Override
			public void onOpened() {
				// After a search-button click the flag is false, so nothing is popped.
				if(isItemSearch) {
				OrganizationDataMgr.getFullNameList().remove(OrganizationDataMgr.getFullNameList().size()-1);
				isItemSearch = false;
				}
			}
		});
	}

	/**
	 * A fresh row is inflated on every call, and each row is tagged with its Organization so the
	 * item click handler can read it.
	 */
	public class OrganizationAdapter extends BaseListAdapter{

		public OrganizationAdapter(Context mContext, List<?> list) {
			super(mContext, list);
		}

		@Override
		public View getView(int position, View contentView, ViewGroup parent) {
			TextView tv_org_name;
			Organization org = (Organization)dataList.get(position);
			View view = LayoutInflater.from(GTXLeftContentView.this.mContext).inflate(R.layout.contacts_organization, null);
			tv_org_name = (TextView)view.findViewById(R.id.tv_org_name);
			tv_org_name.setText(org.getShortName());
			view.setTag(org);
			return view;
		}

	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_goBack:
			// Pops one entry from each stack and shows the title that is now on top.
			OrganizationDataMgr.setSearchFlag(false);
			if(OrganizationDataMgr.getShortNameList().size() > 0){
				OrganizationDataMgr.getShortNameList().remove(OrganizationDataMgr.getShortNameList().size() - 1);
				tv_title.setText((CharSequence) OrganizationDataMgr.getShortNameList().get(OrganizationDataMgr.getShortNameList().size() - 1));
			}
			if(OrganizationDataMgr.getFullNameList().size() > 0){
				OrganizationDataMgr.getFullNameList().remove(OrganizationDataMgr.getFullNameList().size() - 1);
			}
			if(OrganizationDataMgr.getParentIdList().size() > 0){
				OrganizationDataMgr.getParentIdList().remove(OrganizationDataMgr.getParentIdList().size() - 1);
				// After the pop, the top parent id names the level to show: "" reloads the level
				// "2" root list; any other id reloads its children, and the first child's type
				// sets search visibility.
				String parentId = (String) OrganizationDataMgr.getParentIdList().get(OrganizationDataMgr.getParentIdList().size() - 1);
				if("".equals(parentId)){
					String level = "2";   // 查询2级名录下的所有列表
					List<Organization> list = dataMgr.getOrganizationList("", level);
					adapter.changeDataList(list);
				}else{
					List<Organization> list = dataMgr.getOrganizationList(parentId,null);
					adapter.changeDataList(list);
					String orderType = list.get(0).getOrgType();
					if("1".equals(orderType)){  // 0 是部门，1代表人
						btn_search.setVisibility(View.GONE);
					}else{
						btn_search.setVisibility(View.VISIBLE);
					}
				}
				// Only the root entry is left, so back is hidden again.
				if(OrganizationDataMgr.getParentIdList().size() == 1){
					btn_goBack.setVisibility(View.INVISIBLE);
				}	
			}
			break;
		case R.id.btn_search:
			// Searches the current level; isItemSearch stays false so reopening the menu pops
			// nothing.
			ContactsAct.self.showContent();
			OrganizationDataMgr.setSearchFlag(true);
			isItemSearch = false;
			break;
		}
	}


}
