/*
 * Supplies the pages of a contacts ViewPager, one fragment per ContactsNav entry copied from
 * InitConfig when the adapter is built. initData chooses the entries by mode. getItem maps each
 * entry's id to a fragment class and a contact type, creates the fragment by reflection, passes
 * CONTACT_TYPE and IS_CHOOSE as arguments and caches it by position. getTabView builds the
 * matching tab with the entry's title and an icon looked up by drawable name. Because
 * getItemPosition returns POSITION_NONE, every notifyDataSetChanged makes the pager rebuild its
 * pages.
 */
package com.velnevik.icolleague2.cmp.mycontacts.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnevik.icolleague2.cmp.mycontacts.R;
import com.velnevik.icolleague2.cmp.mycontacts.fragment.BaseContactFragment;
import com.velnevik.icolleague2.cmp.mycontacts.fragment.ContactType;
import com.velnevik.icolleague2.utils.initdata.ContactsNav;
import com.velnevik.icolleague2.utils.initdata.InitConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Page count set by initData from the number of entries copied; it is not updated if the
     * InitConfig lists change later.
     */
    private  int PAGE_COUNT;
    
	public List<ContactsNav> mItems = new ArrayList<ContactsNav>();
    /**
     * Cache keyed by the position as a string; getItem fills it and nothing here clears it, so a
     * position keeps the fragment first made for it.
     */
    private Map<String, BaseContactFragment> fragments = new HashMap<String, BaseContactFragment>();
    
    private final boolean isChoose;
    private Context context;
    private int mode;
    public Map<String, BaseContactFragment> getFragments() {
        return fragments;
    }

    public ContactPagerAdapter(FragmentManager fm,Context context,boolean isChoose,int mode) {
        super(fm);
        this.mode = mode;
        this.isChoose = isChoose;
        this.context = context;
        initData();
    }

    /**
     * Copies entries out of the InitConfig lists rather than keeping the lists, so later edits to
     * those lists do not change the pages. Mode 38 keeps every entry except the one with id
     * officeAccount; any mode other than 35 and 38 copies contactList whole. A null source list
     * leaves zero pages.
     */
    private void initData() {
        if (mItems == null) {
            mItems = new ArrayList<ContactsNav>();
        } else {
            mItems.clear();
        }
        int langLen=0;
        // 35: 选择联系人模式; 38: 选择联系人模式（不含公众号）
		switch (mode) {
		case 35:
			if(InitConfig.getInstance().mChooseContactList!=null){
				langLen = InitConfig.getInstance().mChooseContactList.size();
				for(int i=0;i<langLen;i++){
					mItems.add(InitConfig.getInstance().mChooseContactList.get(i));
				}
			}
			break;
		case 38:
			if(InitConfig.getInstance().contactList!=null){
				List<ContactsNav> tempc = InitConfig.getInstance().contactList;
				langLen = tempc.size();
				for(int i=0;i<langLen;i++){
					if(!tempc.get(i).id.equals("officeAccount"))
						mItems.add(tempc.get(i));
				}
			}
			break;
		default:
			if(InitConfig.getInstance().contactList!=null){
				langLen = InitConfig.getInstance().contactList.size();
				for(int i=0;i<langLen;i++){
					mItems.add(InitConfig.getInstance().contactList.get(i));
				}
			}
			break;
		}
        PAGE_COUNT=mItems.size();
    }

	@Override
	public Fragment getItem(int arg0) {
		BaseContactFragment fragment;
		// A cached fragment is returned as it is, so its arguments stay those set the first time.
		if(fragments.get(""+arg0)!=null){
			fragment =  fragments.get("" + arg0);
		}else{
			// Defaults used when the id is null or not one of the six handled ids: the
			// frequent-contacts fragment with the COMMON_USE type.
			int type = ContactType.COMMON_USE.getVal();
			ContactsNav nav = mItems.get(arg0);
			String id = nav.id;
			String fullClassName = "com.velnevik.icolleague2.cmp.mycontacts.fragment.CommContactFragment";
	        if(id!=null){
	           switch(id){
	           case "frequent": 
					type = ContactType.COMMON_USE.getVal();
					fullClassName = "com.velnevik.icolleague2.cmp.mycontacts.fragment.CommContactFragment";
					break;
				case "group": 
					type = ContactType.GROUP.getVal();
					fullClassName = "com.velnevik.icolleague2.cmp.mycontacts.fragment.GroupFragment";
					break;
				case "deptment": 
					type = ContactType.DEPARTMENT.getVal();
					fullClassName = "com.velnevik.icolleague2.cmp.mycontacts.fragment.DeptlistFragment";
					break;
				case "company": 
					type = ContactType.COMPANY.getVal();
					fullClassName = "com.velnevik.icolleague2.cmp.mycontacts.fragment.CompanyFragment";
					break;
				case "discuss": 
					type =ContactType.DISCUSS.getVal();
					fullClassName = "com.velnevik.icolleague2.cmp.mycontacts.fragment.DiscussionFragment";
					break;
				case "officeAccount": 
					type =ContactType.PUBLIC.getVal();
					fullClassName = "com.velnevik.icolleague2.cmp.mycontacts.fragment.OfficeAccountFragment";
					break;
	           }
	        }
	        // Creation goes through getClass, so the named class must exist, extend
	        // BaseContactFragment and have a public no-argument constructor.
	        fragment = getClass(fullClassName);
	        Bundle bundle = new Bundle();
			bundle.putInt("CONTACT_TYPE", type);
			bundle.putBoolean("IS_CHOOSE", isChoose);
			fragment.setArguments(bundle);
			// Stored under the same string key checked above; for example, position 2 is cached as
			// "2".
			fragments.put("" + arg0, fragment);
		}
        return fragment;
	}
	
	@Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Delegates to FragmentStatePagerAdapter and only narrows the result to
        // BaseContactFragment.
        BaseContactFragment fragment = (BaseContactFragment) super.instantiateItem(container, position);
        return fragment;
    }

	@Override
	public int getCount() {
		return PAGE_COUNT;
	}
	@Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells the pager that no existing page keeps its place, so all pages are
        // recreated after a data change.
        return POSITION_NONE;
    }
	@Override
    public CharSequence getPageTitle(int position) {
		// 返回空标题
        return null;
    }
	  /**
     * 获取TabView
     */
    public View getTabView(int position) {
        // Inflated without a parent; the text colour is a selector, so the tab label changes with
        // the tab's state.
        View view = LayoutInflater.from(context).inflate(R.layout.item_ico, null);
        ImageView imgView=(ImageView)view.findViewById(R.id.imageView);
        TextView textView = (TextView)view.findViewById(R.id.textView);  
        textView.setText(mItems.get(position).title);
        textView.setTextColor(context.getResources().getColorStateList(R.color.contact_font_color_selector));
        Resources r=        context.getResources();
        try {
        	// Builds a name of the form package:drawable/icon and resolves it at runtime;
        	// getIdentifier returns 0 when no drawable has that name, and any exception is printed
        	// while the view is still returned.
        	int resId = r.getIdentifier(context.getPackageName()+":drawable/"+mItems.get(position).icon, null, null);
        	imgView.setBackgroundResource(resId);
		} catch (Exception e) {
			e.printStackTrace();
		}
        return view;
    }
    
    /**
     * Loads the class by name and calls its no-argument constructor; if the class is missing or
     * construction fails, the stack trace is printed and null is returned.
     */
    private BaseContactFragment getClass(String detailClassName){
    	BaseContactFragment claszz =null;
    	try {
    	  Class<?> clszzz=  Class.forName(detailClassName);
    	  claszz = (BaseContactFragment) clszzz.newInstance();
    	} catch (ClassNotFoundException e) {
    	 e.printStackTrace();
    	} catch (InstantiationException e) {
    	 e.printStackTrace();
    	} catch (IllegalAccessException e) {
    	 e.printStackTrace();
    	}
    	return claszz;
    }

}
