/*
 * Hosts the member-choosing screen: a search box that redirects to SearchContactsActivity, and a
 * ViewPager of contact pages from ContactPagerAdapter with a TabLayout of custom tab views above
 * it. onCreate reads the choose flag and mode from the arguments, onCreateView builds the pager
 * and the tabs, and once the view and the activity exist a delayed task measures the tabs to pick
 * fixed or scrollable tab mode. Page selections are passed on after a delay to the child
 * fragments, so that only the selected page is flagged as current.
 */
package com.velnevik.icolleague2.cmp.mycontacts.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnevik.icolleague2.cmp.mycontacts.R;
import com.velnevik.icolleague2.cmp.mycontacts.activity.SearchContactsActivity;
import com.velnevik.icolleague2.cmp.mycontacts.adapter.ContactPagerAdapter;
import com.velnevik.icolleague2.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 选择成员的fragment
 */
@SuppressWarnings("ConstantConditions")
public class ChoseMemberFragment extends BaseContactFragment {
    private EditText searchEt;
    private ViewPager viewPager;
    private ContactPagerAdapter contactPagerAdapter;
    /**
     * Hides the inherited Context field of the same name with a FragmentActivity-typed field; code
     * in this class reads this one, while the base class sets and clears its own.
     */
    private FragmentActivity activity;
    /**
     * Shadows the base flag; it is read here from the same IS_CHOOSE argument and passed to the
     * pager adapter.
     */
    private boolean isChoose;

    /**
     * Custom tab views in tab order, collected in findViews and measured later by
     * getTabLayoutWidth.
     */
    private List<View> tabLayoutViews = new ArrayList<>();
    private TabLayout tabLayout;
    /**
     * Read from the "Mode" argument (default 0) and passed, together with isChoose, to
     * ContactPagerAdapter.
     */
    private int mode;

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        Bundle arguments = getArguments();
        if (null != arguments) {
            isChoose = arguments.getBoolean("IS_CHOOSE", false);
            mode = arguments.getInt("Mode", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contactFragemnt = inflater.inflate(R.layout.fragment_contact, container, false);

        // findViews must run first, because initListener attaches a listener to searchEt, which
        // findViews assigns.
        findViews(contactFragemnt);
        initListener();
        return contactFragemnt;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Schedules the tab-mode check for 300 ms later, after layout has given the tab views real
        // widths.
        getTabLayoutWidth();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Schedules the same check a second time; each run recomputes the mode from the current
        // widths, so repeating it only applies the result again.
        getTabLayoutWidth();
    }

    private void initListener() {
        searchEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus opens SearchContactsActivity in Mode 35 with request code 12. It
                // is started from the host activity, so the result goes to the activity's
                // onActivityResult and not to this fragment. Focus is cleared so that a later tap
                // can gain focus and open the search again.
                if (hasFocus) {
                    Intent intent = new Intent(activity, SearchContactsActivity.class);
                    intent.putExtra("Mode", 35);
                    activity.startActivityForResult(intent, 12);
                    searchEt.clearFocus();
                }
            }
        });
    }

    private void findViews(View contactFragemnt) {
        // The header bar of the shared layout is hidden here when the layout has one.
        if (null != contactFragemnt.findViewById(R.id.contact_head_bar)) {
            contactFragemnt.findViewById(R.id.contact_head_bar).setVisibility(View.GONE);
        }
        searchEt = (EditText) contactFragemnt.findViewById(R.id.search_et);
        // 资料tab
        FragmentManager fragmentManager = getChildFragmentManager();
        // Uses the child fragment manager, so the page fragments belong to this fragment and not
        // to the activity.
        contactPagerAdapter = new ContactPagerAdapter(fragmentManager, activity, isChoose, mode);
        viewPager = (ViewPager) contactFragemnt.findViewById(R.id.viewpager);
        viewPager.setAdapter(contactPagerAdapter);
        // Keeps all pages alive off screen, so switching tabs does not destroy the page fragments.
        viewPager.setOffscreenPageLimit(contactPagerAdapter.getCount());
        if (contactPagerAdapter.getCount() > 0) {// 数量大于0定为第二个
            // The pager is moved to index 1 before the tabs are linked and set back to index 0 at
            // the end, so it always ends on the first page.
            viewPager.setCurrentItem(1);
            tabLayout = (TabLayout) contactFragemnt.findViewById(R.id.sliding_tabs);
            tabLayout.setupWithViewPager(viewPager);
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            // Recreated if null (onDestroy nulls it), otherwise cleared, so that building the view
            // again does not pile up old tab views.
            if (tabLayoutViews == null) {
                tabLayoutViews = new ArrayList<>();
            } else {
                tabLayoutViews.clear();
            }
            // 设置tabLayout的样式标题
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                // 获得每一个tab
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                // Only tabs that exist get a custom view, so tabLayoutViews holds one view per
                // tab, in tab order.
                if (tab != null) {
                    //初始化查看状态
                    View tabView = getTabView(i);
                    tabLayoutViews.add(tabView);
                    tab.setCustomView(tabView);
                }
            }
            viewPager.setCurrentItem(0);
        }
        // setOnPageChangeListener replaces any earlier listener; only onPageSelected does any
        // work.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                setFragmentState(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * 为fragment设置状态
     *
     * @param i
     */
    private void setFragmentState(final int i) {
        // After 300 ms, marks the page whose map key is the string form of its index as current
        // and every other page in the map as not current. Any failure, such as a missing key (a
        // null cast) or a value that is not a BaseContactFragment, is only logged.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    Map fragments = contactPagerAdapter.getFragments();
                    ((BaseContactFragment) fragments.get(i + "")).setIsCurrentFragment(true);
                    for (String key : (Set<String>) fragments.keySet()) {
                        if (!TextUtils.equals(key, i + "")) {
                            ((BaseContactFragment) fragments.get(key)).setIsCurrentFragment(false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, 300);
    }

    /**
     * 设置不同Mode状态下的tab显示状态
     */
    private void getTabLayoutWidth() {
        // The 300 ms delay lets the tabs finish layout, so getWidth returns measured sizes rather
        // than 0.
        tabLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // tabLayoutViews is null after onDestroy, so a run that fires late does nothing.
                if (tabLayoutViews != null) {
                    int screenWidth = DisplayUtil.getWidthPixel(getActivity());
                    // Treats every tab as being as wide as the widest one. Example: with 4 tabs
                    // and the widest at 200 px, a 1080 px screen is wider than 800 px, so the tabs
                    // become fixed; on a 720 px screen they stay scrollable.
                    int tabWidth = 0;
                    for (int i = 0; i < tabLayoutViews.size(); i++) {
                        if (tabLayoutViews.get(i).getWidth() > tabWidth) {
                            tabWidth = tabLayoutViews.get(i).getWidth();
                        }
                    }
                    if (screenWidth > tabWidth * tabLayoutViews.size()) {
                        tabLayout.setTabMode(TabLayout.MODE_FIXED);
                    } else {
                        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                    }
                    tabLayout.invalidate();
                }
            }
        }, 300);
    }

    /**
     * 设置tab Item的样式
     *
     * @param i
     * @return
     */
    public View getTabView(int i) {
        // Inflated without a parent, because TabLayout attaches it as the tab's custom view.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_ico, null);
        ImageView img = (ImageView) view.findViewById(R.id.imageView);
        Resources resources = activity.getResources();
        // Any failure, such as an index outside mItems, is swallowed, and the view is returned
        // with whatever was set before the failure.
        try {
            // Looks up the drawable by the item's icon name in this app's package; getIdentifier
            // returns 0 when there is no such drawable.
            int id = resources.getIdentifier(activity.getPackageName() + ":drawable/" + contactPagerAdapter.mItems.get(i).icon, null, null);
            img.setBackgroundResource(id);
            TextView tv = (TextView) view.findViewById(R.id.textView);
            tv.setText(contactPagerAdapter.mItems.get(i).title);
            // A color selector, so the title color follows the tab's selected state.
            tv.setTextColor(activity.getResources().getColorStateList(R.color.contact_font_color_selector));
        } catch (Exception e) {
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // All view and adapter references are dropped here; the delayed tab check guards only on
        // tabLayoutViews.
        viewPager = null;
        contactPagerAdapter = null;
        activity = null;
        searchEt = null;
        tabLayoutViews = null;
        tabLayout = null;
    }
}
