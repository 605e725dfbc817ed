/*
 * Connects the Hetong complaint activity to its layout: the constructor looks up each required
 * view under the root, stores the typed views in the activity's fields and attaches debounced
 * click listeners that call the activity's handlers. unbind reverses this by nulling those fields
 * and detaching the listeners, and it may run only once per binding. Views that only take clicks
 * are kept in this class's own fields so that unbind can still reach them.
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

public class ComplainHetongAc_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that null is what lets a second unbind be detected and rejected.
   */
  private ComplainHetongAc target;

  /**
   * Kept only so unbind can detach their listeners; tv_save and tv_commit get no activity field,
   * so these are their sole references here.
   */
  private View tvZhuancuibanView;
  private View tvSaveView;
  private View tvCommitView;

  public ComplainHetongAc_ViewBinding(ComplainHetongAc target) {
    // Uses the window's decor view as the lookup root, so it must run after the activity has set
    // its content view, or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  public ComplainHetongAc_ViewBinding(final ComplainHetongAc target, View source) {
    this.target = target;

    target.list_view = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'list_view'", ListView.class);
    target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
    View view;
    // The quoted text appears only in the exception message if the id is missing; since this view
    // is both a field and a click target, it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.tv_zhuancuiban, "field 'tv_zhuancuiban' and method 'zhuancuihuo'");
    target.tv_zhuancuiban = Utils.castView(view, R.id.tv_zhuancuiban, "field 'tv_zhuancuiban'", TextView.class);
    tvZhuancuibanView = view;
    // ButterKnife's debouncing listener drops a further click that arrives before the re-enable it
    // posts to the main thread has run, so a quick double tap calls zhuancuihuo once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.zhuancuihuo();
      }
    });
    target.rl_main = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'rl_main'", RelativeLayout.class);
    target.iv_no_date = Utils.findRequiredViewAsType(source, R.id.iv_no_date, "field 'iv_no_date'", ImageView.class);
    // This id comes from the com.velnevik.email R class, but the layout must still contain it or
    // binding throws.
    target.tv_title = Utils.findRequiredViewAsType(source, com.velnevik.email.R.id.tv_title, "field 'tv_title'", TextView.class);
    target.v_div = Utils.findRequiredView(source, R.id.v_div, "field 'v_div'");
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'save'");
    tvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_commit, "method 'commit'");
    tvCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commit();
      }
    });
  }

  @Override
  public void unbind() {
    ComplainHetongAc target = this.target;
    // The local copy keeps the activity reachable for the nulling below after the binding's own
    // reference is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list_view = null;
    target.ll_bottom = null;
    target.tv_zhuancuiban = null;
    target.rl_main = null;
    target.iv_no_date = null;
    target.tv_title = null;
    target.v_div = null;
    target.tv_phone = null;

    // Detaching listeners drops the anonymous classes that capture the activity, so a view that
    // outlives it does not keep it alive.
    tvZhuancuibanView.setOnClickListener(null);
    tvZhuancuibanView = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
    tvCommitView.setOnClickListener(null);
    tvCommitView = null;
  }
}
