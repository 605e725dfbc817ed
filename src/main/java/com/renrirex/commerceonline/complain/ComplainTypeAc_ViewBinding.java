/*
 * Connects ComplainTypeAc's two tab headers and its type list to the activity. The tab icons and
 * labels become fields. The list's item clicks call onType with the row position, and clicks on
 * rl_suface and rl_performance call suface and performance. unbind() clears the fields and
 * detaches all three listeners, and a second call throws.
 */
package com.renrirex.commerceonline.complain;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrirex.baoxiaodi.R;

public class ComplainTypeAc_ViewBinding implements Unbinder {
  private ComplainTypeAc target;

  private View complainTypeListView;
  private View surfaceView;
  private View performanceView;

  public ComplainTypeAc_ViewBinding(ComplainTypeAc target) {
    // The one-argument form searches from the window's decor view, so the activity's content view
    // must already contain these ids.
    this(target, target.getWindow().getDecorView());
  }

  public ComplainTypeAc_ViewBinding(final ComplainTypeAc target, View source) {
    this.target = target;

    View view;
    target.tv_surface_logo = Utils.findRequiredViewAsType(source, R.id.tv_surface_logo, "field 'tv_surface_logo'", TextView.class);
    target.tv_surface_text = Utils.findRequiredViewAsType(source, R.id.tv_surface_text, "field 'tv_surface_text'", TextView.class);
    target.tv_performance_logo = Utils.findRequiredViewAsType(source, R.id.tv_performance_logo, "field 'tv_performance_logo'", TextView.class);
    target.tv_performance_text = Utils.findRequiredViewAsType(source, R.id.tv_performance_text, "field 'tv_performance_text'", TextView.class);
    // findRequiredView throws IllegalStateException if the id is missing; the quoted text names
    // both the field and the method, so the message points at both uses.
    view = Utils.findRequiredView(source, R.id.lv_complain_type, "field 'lv_complain_type' and method 'onType'");
    target.lv_complain_type = Utils.castView(view, R.id.lv_complain_type, "field 'lv_complain_type'", ListView.class);
    complainTypeListView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onType(p2);
      }
    });
    // The tab containers have no activity field; they are kept here only so unbind() can remove
    // their click listeners.
    view = Utils.findRequiredView(source, R.id.rl_suface, "method 'suface'");
    surfaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.suface(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_performance, "method 'performance'");
    performanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.performance(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ComplainTypeAc target = this.target;
    // target is nulled right after this check, so a repeated unbind() throws instead of touching
    // cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_surface_logo = null;
    target.tv_surface_text = null;
    target.tv_performance_logo = null;
    target.tv_performance_text = null;
    target.lv_complain_type = null;

    ((AdapterView<?>) complainTypeListView).setOnItemClickListener(null);
    complainTypeListView = null;
    surfaceView.setOnClickListener(null);
    surfaceView = null;
    performanceView.setOnClickListener(null);
    performanceView = null;
  }
}
