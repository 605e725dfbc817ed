/*
 * Keeps one page fragment for each tab in the activity's main frame and drives the pages from a
 * radio group, finding each page again by its tag. Checking a button, whether the user does it or
 * showTab does, runs the listener. The listener maps the button id to a position and calls
 * showTab. showTab hides every other visible page, then shows or adds the chosen page in a single
 * transaction. It records the position in current, so a repeat call for the same tab does nothing.
 */
package com.velnevik.icolleague2.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.renrirex.baoxiaodi.R;
import com.velnevik.icolleague2.base.BaoBaseFragment;

/**
 * Footer tab bar of the main screen: home, messages, working circle, business tools and
 * customers. A tab's page is created on first use and kept; switching hides the other pages and
 * tells the lazy-loading pages that they became (in)visible.
 */
public class TabNavigationFragment extends Fragment {

    /**
     * Position i of TAB_IDS, position i of TAGS and case i of newPage all name the same tab, so
     * the three must stay in the same order.
     */
    static final int[] TAB_IDS = {R.id.rb_tab_index, R.id.rb_tab_message, R.id.rb_tab_wc,
            R.id.rb_tab_business, R.id.rb_tab_customer};
    private static final String[] TAGS = {"tab_index", "tab_message", "tab_wc", "tab_business", "tab_customer"};

    private RadioGroup rg_tab;
    /**
     * Holds -1 until the first showTab, so the first call never takes the early return.
     */
    private int current = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_navigation, container, false);
        rg_tab = (RadioGroup) view.findViewById(R.id.rg_tab_navigation);
        rg_tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < TAB_IDS.length; i++) {
                    if (TAB_IDS[i] == checkedId) {
                        showTab(i);
                    }
                }
            }
        });
        // Checking here fires the listener set just above, so the first tab's page is shown as
        // soon as the view exists.
        rg_tab.check(TAB_IDS[0]);
        return view;
    }

    /**
     * Position 0, and any value outside 1..4, gives the home page.
     */
    private Fragment newPage(int index) {
        switch (index) {
            case 1:
                return new MessageFragment();
            case 2:
                return new WCMainFragment();
            case 3:
                return new BusinessToolsFragment();
            case 4:
                return new CustomerFragment();
            default:
                return new IndexFragment();
        }
    }

    /** Shows tab index in the main frame. */
    public void showTab(int index) {
        // Without an activity there is no fragment manager, so the switch is skipped. The index
        // must be 0..4, because TAGS[index] is read below.
        if (index == current || getActivity() == null) {
            return;
        }
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < TAGS.length; i++) {
            Fragment page = fm.findFragmentByTag(TAGS[i]);
            // Only pages that exist and are visible are hidden and told onInvisible, so a page
            // that is already hidden gets no second onInvisible from here.
            if (i != index && page != null && !page.isHidden()) {
                ft.hide(page);
                if (page instanceof BaoBaseFragment) {
                    ((BaoBaseFragment) page).onInvisible();
                }
            }
        }
        Fragment page = fm.findFragmentByTag(TAGS[index]);
        // On the first visit the page is created and added under its tag, which is how the loop
        // above and later calls find it.
        if (page == null) {
            page = newPage(index);
            ft.add(R.id.main_frame_content, page, TAGS[index]);
        } else {
            ft.show(page);
        }
        // The commit is scheduled rather than run at once, so a page added in this call is usually
        // not yet added at the next check and gets no onVisible here.
        ft.commitAllowingStateLoss();
        if (page instanceof BaoBaseFragment && page.isAdded()) {
            ((BaoBaseFragment) page).onVisible();
        }
        current = index;
        // Keeps the radio group in step when showTab is called from outside. When the listener
        // made the call, the button is already checked, so the listener does not run a second
        // time.
        if (rg_tab != null && rg_tab.getCheckedRadioButtonId() != TAB_IDS[index]) {
            rg_tab.check(TAB_IDS[index]);
        }
    }

    public int getCurrentTab() {
        return current;
    }
}
