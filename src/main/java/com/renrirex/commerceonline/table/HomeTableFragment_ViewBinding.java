/*
 * Connects HomeTableFragment's view fields to views found by id in the inflated layout, and wires
 * the two tab views to selectOne and selectTwo through ButterKnife's debouncing click listeners.
 * Each lookup is required, so a missing id or a wrong view type fails at bind time with a message
 * naming the field. The two clicked views are kept so that unbind can detach their listeners.
 * unbind clears every bound field and can succeed only once.
 */
package com.renrirex.commerceonline.table;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.address.contacts.widget.MySideBar;

public class HomeTableFragment_ViewBinding implements Unbinder {
  private HomeTableFragment target;

  /**
   * Holds the tv_one view so that unbind can remove its click listener.
   */
  private View view2131299024;

  /**
   * Holds the tv_two view so that unbind can remove its click listener.
   */
  private View view2131299169;

  public HomeTableFragment_ViewBinding(final HomeTableFragment target, View source) {
    this.target = target;

    View view;
    target.listview = Utils.findRequiredViewAsType(source, R.id.country_lvcountry, "field 'listview'", ListView.class);
    target.sideBar = Utils.findRequiredViewAsType(source, R.id.sidrbar, "field 'sideBar'", MySideBar.class);
    target.ll_search_header = Utils.findRequiredViewAsType(source, R.id.ll_search_header, "field 'll_search_header'", LinearLayout.class);
    target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_one, "field 'tv_one' and method 'selectOne'");
    target.tv_one = Utils.castView(view, R.id.tv_one, "field 'tv_one'", TextView.class);
    view2131299024 = view;
    // The debouncing listener filters out rapid repeated clicks before calling selectOne.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.selectOne();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_two, "field 'tv_two' and method 'selectTwo'");
    target.tv_two = Utils.castView(view, R.id.tv_two, "field 'tv_two'", TextView.class);
    view2131299169 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.selectTwo();
      }
    });
    target.frame_layout_web = Utils.findRequiredViewAsType(source, R.id.frame_layout_web, "field 'frame_layout_web'", FrameLayout.class);
    // Bound as a FrameLayout, while setFragment casts its layout params to RelativeLayout params,
    // so its parent in the layout has to be a RelativeLayout.
    target.rl_yhyb = Utils.findRequiredViewAsType(source, R.id.rl_yhyb, "field 'rl_yhyb'", FrameLayout.class);
    target.ex_content = Utils.findRequiredViewAsType(source, R.id.ex_content, "field 'ex_content'", EditText.class);
  }

  @Override
  public void unbind() {
    HomeTableFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listview = null;
    target.sideBar = null;
    target.ll_search_header = null;
    target.ll_bottom = null;
    target.tv_one = null;
    target.tv_two = null;
    target.frame_layout_web = null;
    target.rl_yhyb = null;
    target.ex_content = null;

    // Removing the listeners releases the anonymous classes that refer to the fragment.
    view2131299024.setOnClickListener(null);
    view2131299024 = null;
    view2131299169.setOnClickListener(null);
    view2131299169 = null;
  }
}
