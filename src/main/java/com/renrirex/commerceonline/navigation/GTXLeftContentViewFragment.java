/*
 * Shows a drill-down list of organizations inside a sliding side menu, starting from level "2"
 * entries with an empty parent id. Navigation depth is kept in three static stacks on
 * OrganizationDataMgr: titles, parent ids and accumulated full-name paths, which clicks push to
 * and pop from together. Clicking an organization that has children descends a level, while
 * clicking one without children closes the menu and raises the search flag. The go-back button
 * pops one level and reloads the parent's children, and the search button closes the menu to
 * search at the current level.
 */
package com.renrirex.commerceonline.navigation;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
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

/**
 * @description 侧滑菜单布局类
 * @package com.renrirex.commerceonline.navigation
 *
 */
@SuppressLint("NewApi")
public class GTXLeftContentViewFragment extends Fragment implements View.OnClickListener {

	private int mLevel = 0;
	private Context mContext;
	OrganizationDataMgr dataMgr;
	Button btn_goBack;
	TextView tv_title;
	ListView lv_organization;
	OrganizationAdapter adapter;
	Button btn_search;
	/**
	 * Set only when a leaf item closed the menu, so the next menu opening knows to drop the leaf
	 * path that click pushed.
	 */
	private boolean isItemSearch;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The hosting activity supplies the context that both the data manager and the inflation
		// in getLeftContentView rely on, so it must be set first.
		mContext = getActivity();

		dataMgr = new OrganizationDataMgr(mContext);
		return getLeftContentView();
	}

	public View getLeftContentView() {
		// Inflates without a parent, then binds the four controls that setViews uses before it
		// runs.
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
		// Both buttons start hidden at the root level; they become visible only after a level has
		// been opened.
		btn_goBack.setVisibility(View.INVISIBLE);
		btn_search.setVisibility(View.INVISIBLE);
		tv_title.setText("华星名录");
		// Seeds each shared stack with one root entry so the three stacks start at the same depth;
		// the empty parent id later marks the root when going back.
		OrganizationDataMgr.getShortNameList().add("华星名录");
		OrganizationDataMgr.getParentIdList().add("");
		OrganizationDataMgr.getFullNameList().add("");

		String level = "2";
		List<Organization> list = dataMgr.getOrganizationList("", level);
		adapter = new OrganizationAdapter(mContext, list);
		lv_organization.setAdapter(adapter);
		lv_organization.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long rowId) {

				// The row view carries its Organization as a tag, set in getView, so the position
				// argument is not needed.
				Organization org = (Organization) v.getTag();
				String id = org.getmId();
				List<Organization> list = dataMgr.getOrganizationList(id, null);
				// A non-empty child list means the clicked organization is a branch and the list
				// descends into it; an empty list treats it as a leaf and hands off to search.
				if (list.size() != 0) {
					tv_title.setText(org.getShortName());
					OrganizationDataMgr.getShortNameList().add(org
							.getShortName());

					btn_goBack.setVisibility(View.VISIBLE);

					String fullNameStr;
					String orderType = list.get(0).getOrgType();
					// The first child's type decides the separator and whether search is shown.
					// For example, path "A#" plus full name "B" gives "A#B##" when the children
					// are type "1", and "A#B#" otherwise.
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

					// Pushed together with the title above and the path below, so one pop from
					// each stack on go-back returns to the same level.
					OrganizationDataMgr.getParentIdList().add(id);
					adapter.changeDataList(list);
					OrganizationDataMgr.getFullNameList().add(fullNameStr);
					OrganizationDataMgr.setSearchFlag(false);
					isItemSearch = false;
				} else {
					// For a leaf, the path is pushed without a matching title or parent id because
					// the list stays on the current level; onOpened pops this path again.
					String fullNameStr = OrganizationDataMgr.getFullNameList().get(
							OrganizationDataMgr.getFullNameList().size() - 1);
					fullNameStr = fullNameStr + org.getFullName() + "#";
					OrganizationDataMgr.getFullNameList().add(fullNameStr);
					ContactsAct.self.showContent();
					OrganizationDataMgr.setSearchFlag(true);
					isItemSearch = true;
				}
			}
		});
		
		//当侧边栏拉出时触发的操作
		ContactsAct.sm.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
			
			@Override
			public void onOpened() {
				// Drops the leaf path pushed by the last item click, so the path stack is back in
				// step with the other two stacks. After a search-button close the flag is false
				// and nothing is popped.
				if (isItemSearch) {
					OrganizationDataMgr.getFullNameList().remove(OrganizationDataMgr.getFullNameList().size() - 1);
					isItemSearch = false;
				}
			}
		});
	}

	/*
	 * 功能 监听事件
	 *
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_goBack:

			OrganizationDataMgr.setSearchFlag(false);
			// Pops the current title and shows the one beneath it.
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
				// After the current level's id is popped, the new top is the parent to show. An
				// empty string is the root and reloads the level "2" list; any other id loads that
				// organization's children.
				parentId = OrganizationDataMgr.getParentIdList().get(
						OrganizationDataMgr.getParentIdList().size() - 1);
				if ("".equals(parentId)) {
					String level = "2";
					List<Organization> list = dataMgr.getOrganizationList("", level);
					adapter.changeDataList(list);
				} else {
					List<Organization> list = dataMgr.getOrganizationList(parentId, null);
					adapter.changeDataList(list);
					// Search visibility follows the same first-child type rule used when
					// descending.
					String orderType = list.get(0).getOrgType();
					if ("1".equals(orderType)) {
						btn_search.setVisibility(View.GONE);
					} else {
						btn_search.setVisibility(View.VISIBLE);
					}
				}
				// Only the root entry remains, so there is no level left to go back to.
				if (OrganizationDataMgr.getParentIdList().size() == 1) {
					btn_goBack.setVisibility(View.INVISIBLE);
				}
			}
			break;
		//点击搜索按钮，开始搜索
		case R.id.btn_search:
			// Closes the menu and sets the search flag. isItemSearch stays false because no leaf
			// path was pushed, so reopening the menu pops nothing.
			ContactsAct.self.showContent();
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
			// A new row is inflated on every call, ignoring the recycled view, and the row is
			// tagged with its Organization for the click listener.
			Organization org = (Organization) dataList.get(position);
			View view = LayoutInflater.from(mContext).inflate(R.layout.contacts_organization, null);
			TextView tv_org_name = (TextView) view.findViewById(R.id.tv_org_name);
			tv_org_name.setText(org.getShortName());
			view.setTag(org);
			return view;
		}
	}
}
