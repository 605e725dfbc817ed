/*
 * Builds the left-menu view of an organization tree as a plain object constructed with a context,
 * for a sliding menu owned by BottomNavigationFragmentActivity. The hierarchy is walked through
 * three static stacks in OrganizationDataMgr holding titles, parent ids and "#"-joined full-name
 * paths, which clicks push to and pop from in step. Opening a branch lists its children, while
 * opening a leaf or pressing search closes the menu through the activity's static self and sets
 * the search flag. getLeftContentView must run after that activity's sm field is set, because
 * setViews registers a listener on it.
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
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.List;

public class LeftContentView implements View.OnClickListener{
	private int mLevel = 0;
	private Context mContext;
	OrganizationDataMgr dataMgr;
	public LeftContentView(Context context) {
		mContext = context;
		// The data manager is created once here and serves every organization query of this view.
		dataMgr = new OrganizationDataMgr(mContext);
	}
	Button btn_goBack;
	TextView tv_title;
	ListView lv_organization;
	OrganizationAdapter adapter;
	Button btn_search;
	/**
	 * True only between a leaf click and the next menu opening; it tells onOpened to pop the leaf
	 * path.
	 */
	private boolean isItemSearch;
	public View getLeftContentView() {
		// Each call inflates a fresh view and runs setViews, which also pushes root entries onto
		// the shared stacks.
		View v = LayoutInflater.from(mContext).inflate(R.layout.contacts_left_menu, null);
		btn_goBack = (Button) v.findViewById(R.id.btn_goBack);
		tv_title = (TextView) v.findViewById(R.id.tv_title);
		lv_organization = (ListView) v.findViewById(R.id.lv_organization);
		btn_search = (Button) v.findViewById(R.id.btn_search);
		setViews();
		return v;
	}
	/*
	 * 设置各控件
	 */
	public void setViews(){
		btn_goBack.setOnClickListener(this);
		btn_search.setOnClickListener(this);
		btn_goBack.setVisibility(View.INVISIBLE);
		btn_search.setVisibility(View.INVISIBLE);
		tv_title.setText("华星名录");
		// Root entry for all three stacks; onClick later recognises the empty parent id as the top
		// level.
		OrganizationDataMgr.getShortNameList().add("华星名录");
		OrganizationDataMgr.getParentIdList().add("");
		OrganizationDataMgr.getFullNameList().add("");

		String level = "2";
		// The first screen lists organizations with an empty parent id at level "2".
		List<Organization> list = dataMgr.getOrganizationList("", level);
		adapter = new OrganizationAdapter(mContext, list);
		lv_organization.setAdapter(adapter);

		lv_organization.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long rowId) {

				// Reads back the Organization that getView attached to the row.
				Organization org = (Organization) v.getTag();
				String id = org.getmId();
				List<Organization> list = dataMgr.getOrganizationList(id, null);
				// If children are found, the list descends; if none are found, the item is a leaf
				// and the menu closes for a search.
				if (list.size() != 0) {
					tv_title.setText(org.getShortName());
					OrganizationDataMgr.getShortNameList().add(org
							.getShortName());

					btn_goBack.setVisibility(View.VISIBLE);

					String fullNameStr;
					String orderType = list.get(0).getOrgType();
					// The first child's type sets the separator: "1" adds "##" and hides search,
					// and any other type adds "#" with search visible. For example, path "" with
					// full name "X" and type-"1" children becomes "X##".
					if ("1".equals(orderType)) {
						btn_search.setVisibility(View.GONE);
						/*
						 * 下级类型为“1”时追加标识“##”，否则追加“#”
						 */
						fullNameStr = OrganizationDataMgr.getFullNameList().get(
								OrganizationDataMgr.getFullNameList().size() - 1);
						fullNameStr = fullNameStr + org.getFullName() + "##";
					} else {
						btn_search.setVisibility(View.VISIBLE);
						fullNameStr = OrganizationDataMgr.getFullNameList().get(
								OrganizationDataMgr.getFullNameList().size() - 1);
						fullNameStr = fullNameStr + org.getFullName() + "#";
					}

					// The id, the list contents and the path change in one step, so the three
					// stacks stay the same depth.
					OrganizationDataMgr.getParentIdList().add(id);
					adapter.changeDataList(list);
					OrganizationDataMgr.getFullNameList().add(fullNameStr);
					OrganizationDataMgr.setSearchFlag(false);
					isItemSearch = false;
				} else {
					// Only the path is pushed for a leaf; the title and parent id stay because the
					// listed level does not change.
					String fullNameStr = OrganizationDataMgr.getFullNameList().get(
							OrganizationDataMgr.getFullNameList().size() - 1);
					fullNameStr = fullNameStr + org.getFullName() + "#";
					OrganizationDataMgr.getFullNameList().add(fullNameStr);
					BottomNavigationFragmentActivity.self.showContent();
					OrganizationDataMgr.setSearchFlag(true);
					isItemSearch = true;
				}
			}
		});

		BottomNavigationFragmentActivity.sm.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {

			@Override
			public void onOpened() {
				// Undoes the leaf path pushed when an item click closed the menu; after a
				// search-button close the flag is false and the path is kept.
				if (isItemSearch) {
					OrganizationDataMgr.getFullNameList().remove(
							OrganizationDataMgr.getFullNameList().size() - 1);
					isItemSearch = false;
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_goBack:

			// Going back always clears the search flag before any stack is popped.
			OrganizationDataMgr.setSearchFlag(false);
			if (OrganizationDataMgr.getShortNameList().size() > 0) {
				OrganizationDataMgr.getShortNameList().remove(
						OrganizationDataMgr.getShortNameList().size() - 1);
				tv_title.setText(OrganizationDataMgr.getShortNameList().get(
						OrganizationDataMgr.getShortNameList().size() - 1));
			}
			if (OrganizationDataMgr.getFullNameList().size() > 0) {
				OrganizationDataMgr.getFullNameList().remove(
						OrganizationDataMgr.getFullNameList().size() - 1);
			}
			String parentId = null;
			if (OrganizationDataMgr.getParentIdList().size() > 0) {
				//先移除
				OrganizationDataMgr.getParentIdList().remove(
						OrganizationDataMgr.getParentIdList().size() - 1);
				// After the pop, the top of the parent-id stack decides which list to reload.
				parentId = OrganizationDataMgr.getParentIdList().get(
						OrganizationDataMgr.getParentIdList().size() - 1);
				if ("".equals(parentId)) {
					String level = "2";
					List<Organization> list = dataMgr.getOrganizationList("", level);
					adapter.changeDataList(list);
				} else {
					List<Organization> list = dataMgr.getOrganizationList(parentId, null);
					adapter.changeDataList(list);
					// Reapplies the first-child type rule to the search button at the parent
					// level.
					String orderType = list.get(0).getOrgType();
					if ("1".equals(orderType)) {
					   btn_search.setVisibility(View.GONE);
					} else {
					   btn_search.setVisibility(View.VISIBLE);
					}
				}
				// Back at the root entry, so the back button is hidden again.
				if (OrganizationDataMgr.getParentIdList().size() == 1) {
					btn_goBack.setVisibility(View.INVISIBLE);
				}
			}
			break;
		case R.id.btn_search:
			// Search keeps the current path: the flag is set but isItemSearch stays false, so
			// onOpened pops nothing.
			BottomNavigationFragmentActivity.self.showContent();
			OrganizationDataMgr.setSearchFlag(true);
			isItemSearch = false;
			break;
		}

	}

	/*
	 * 功能：定义左边栏adapter
	 *
	 */
	public class OrganizationAdapter extends BaseListAdapter{

		public OrganizationAdapter(Context mContext, List<?> obj) {
			super(mContext, obj);
		}

		@Override
		public View getView(int position, View contentView, ViewGroup parent) {
			// Rows are inflated anew for every position and tagged with their Organization, which
			// the item click listener reads back.
			Organization org = (Organization) dataList.get(position);
			View view = LayoutInflater.from(mContext).inflate(R.layout.contacts_organization, null);
			TextView tv_org_name = (TextView) view.findViewById(R.id.tv_org_name);
			tv_org_name.setText(org.getShortName());
			view.setTag(org);
			return view;
		}
	}
}
