/*
 * Wires the complaint list screen to its layout: required views are resolved under a root view,
 * typed ones are stored on the activity, and ten views get debounced click listeners that forward
 * the clicked view to named activity handlers. Views that are both stored and clickable are looked
 * up once and cast, and click-only views are remembered only in this class. unbind is the single
 * teardown path; it nulls every activity field this constructor set, then detaches each listener
 * and drops the held views. A missing id or a view of the wrong type stops the constructor with
 * IllegalStateException partway through.
 */
package com.renrirex.commerceonline.complain;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.materialrefresh.MaterialRefreshLayout;
import com.renrirex.commerceonline.widget.SilderListView;

public class ComplainListAc_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses the null to refuse a second teardown.
   */
  private ComplainListAc target;

  /**
   * Exactly the views given listeners below, held so unbind can detach them even when the activity
   * has no field for them.
   */
  private View rlDoingView;
  private View rlNewView;
  private View tvFormsView;
  private View rlNewComplainView;
  private View rlJiaofuView;
  private View rlZhiliangView;
  private View ivNoDateView;
  private View tvToDoView;
  private View tvReadyView;
  private View tvNeedKnowView;

  public ComplainListAc_ViewBinding(ComplainListAc target) {
    // Resolves views from the window's decor view, which holds the layout only after the content
    // view is set, so this must be created after that.
    this(target, target.getWindow().getDecorView());
  }

  public ComplainListAc_ViewBinding(final ComplainListAc target, View source) {
    this.target = target;

    target.rl_main = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'rl_main'", RelativeLayout.class);
    // The casts name the app's custom classes, so the layout at these ids must use SilderListView
    // and MaterialRefreshLayout, or subclasses, or binding throws.
    target.lv_new = Utils.findRequiredViewAsType(source, R.id.lv_new, "field 'lv_new'", SilderListView.class);
    target.lv_doing = Utils.findRequiredViewAsType(source, R.id.lv_doing, "field 'lv_doing'", SilderListView.class);
    target.lv_hetong = Utils.findRequiredViewAsType(source, R.id.lv_hetong, "field 'lv_hetong'", ListView.class);
    target.lv_hetong_refresh = Utils.findRequiredViewAsType(source, R.id.lv_hetong_refresh, "field 'lv_hetong_refresh'", MaterialRefreshLayout.class);
    target.ll_new = Utils.findRequiredViewAsType(source, R.id.ll_new, "field 'll_new'", LinearLayout.class);
    target.ll_doing = Utils.findRequiredViewAsType(source, R.id.ll_doing, "field 'll_doing'", LinearLayout.class);
    target.iv_new_arrow = Utils.findRequiredViewAsType(source, R.id.iv_new_arrow, "field 'iv_new_arrow'", ImageView.class);
    target.ll_no_date = Utils.findRequiredViewAsType(source, R.id.ll_no_date, "field 'll_no_date'", LinearLayout.class);
    target.ll_head = Utils.findRequiredViewAsType(source, R.id.ll_head, "field 'll_head'", LinearLayout.class);
    target.tv_jiaofu = Utils.findRequiredViewAsType(source, R.id.tv_jiaofu, "field 'tv_jiaofu'", TextView.class);
    // No type is requested, so any View at this id is accepted and stored as is.
    target.v_jiaofu = Utils.findRequiredView(source, R.id.v_jiaofu, "field 'v_jiaofu'");
    target.tv_zhiliang = Utils.findRequiredViewAsType(source, R.id.tv_zhiliang, "field 'tv_zhiliang'", TextView.class);
    target.v_zhiliang = Utils.findRequiredView(source, R.id.v_zhiliang, "field 'v_zhiliang'");
    View view;
    // Field and handler share the name rl_doing; the quoted text names both so a missing id
    // reports each use.
    view = Utils.findRequiredView(source, R.id.rl_doing, "field 'rl_doing' and method 'rl_doing'");
    target.rl_doing = Utils.castView(view, R.id.rl_doing, "field 'rl_doing'", RelativeLayout.class);
    rlDoingView = view;
    // The debouncing listener ignores a click that arrives before its posted re-enable has run, so
    // rapid taps on this row or any other debounced view call only one handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rl_doing(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_new, "field 'rl_new' and method 'rl_new'");
    target.rl_new = Utils.castView(view, R.id.rl_new, "field 'rl_new'", RelativeLayout.class);
    rlNewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rl_new(p0);
      }
    });
    target.iv_doing_arrow = Utils.findRequiredViewAsType(source, R.id.iv_doing_arrow, "field 'iv_doing_arrow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_forms, "field 'tv_forms' and method 'form'");
    target.tv_forms = Utils.castView(view, R.id.tv_forms, "field 'tv_forms'", TextView.class);
    tvFormsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.form(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_new_complain, "field 'rl_new_complain' and method 'newComplain'");
    target.rl_new_complain = Utils.castView(view, R.id.rl_new_complain, "field 'rl_new_complain'", RelativeLayout.class);
    rlNewComplainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.newComplain(p0);
      }
    });
    // Click only: the activity has no rl_jiaofu field, so the listener is reachable only through
    // rlJiaofuView.
    view = Utils.findRequiredView(source, R.id.rl_jiaofu, "method 'jiaofu'");
    rlJiaofuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jiaofu(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_zhiliang, "method 'zhiliang'");
    rlZhiliangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.zhiliang(p0);
      }
    });
    // Here iv_no_date is a click target that calls an activity method of the same name; it is not
    // stored on the activity, so it is not among the fields that unbind clears.
    view = Utils.findRequiredView(source, R.id.iv_no_date, "method 'iv_no_date'");
    ivNoDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.iv_no_date(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_to_do, "method 'to_do'");
    tvToDoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.to_do(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ready, "method 'ready'");
    tvReadyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ready(p0);
      }
    });
    // The handler name neeedKnow must match the activity method exactly; the quoted text repeats
    // it for the error message.
    view = Utils.findRequiredView(source, R.id.tv_need_know, "method 'neeedKnow'");
    tvNeedKnowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.neeedKnow(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ComplainListAc target = this.target;
    // The check runs before anything is cleared, so a repeated unbind changes nothing and only
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the same activity fields the constructor assigned, releasing the views from the
    // activity; it goes through the local copy because this.target was just cleared.
    target.rl_main = null;
    target.lv_new = null;
    target.lv_doing = null;
    target.lv_hetong = null;
    target.lv_hetong_refresh = null;
    target.ll_new = null;
    target.ll_doing = null;
    target.iv_new_arrow = null;
    target.ll_no_date = null;
    target.ll_head = null;
    target.tv_jiaofu = null;
    target.v_jiaofu = null;
    target.tv_zhiliang = null;
    target.v_zhiliang = null;
    target.rl_doing = null;
    target.rl_new = null;
    target.iv_doing_arrow = null;
    target.tv_forms = null;
    target.rl_new_complain = null;

    // Listener removal reads each held view before nulling it, because a reversed order would call
    // setOnClickListener on null.
    rlDoingView.setOnClickListener(null);
    rlDoingView = null;
    rlNewView.setOnClickListener(null);
    rlNewView = null;
    tvFormsView.setOnClickListener(null);
    tvFormsView = null;
    rlNewComplainView.setOnClickListener(null);
    rlNewComplainView = null;
    rlJiaofuView.setOnClickListener(null);
    rlJiaofuView = null;
    rlZhiliangView.setOnClickListener(null);
    rlZhiliangView = null;
    ivNoDateView.setOnClickListener(null);
    ivNoDateView = null;
    tvToDoView.setOnClickListener(null);
    tvToDoView = null;
    tvReadyView.setOnClickListener(null);
    tvReadyView = null;
    tvNeedKnowView.setOnClickListener(null);
    tvNeedKnowView = null;
  }
}
