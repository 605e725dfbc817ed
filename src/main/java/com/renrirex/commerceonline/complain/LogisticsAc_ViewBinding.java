/*
 * Binds LogisticsAc's list and tracking-number text view to its fields by id, with no listeners.
 * unbind() nulls both fields and throws IllegalStateException if the binding was already cleared.
 */
package com.renrirex.commerceonline.complain;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrirex.baoxiaodi.R;

public class LogisticsAc_ViewBinding implements Unbinder {
  private LogisticsAc target;

  public LogisticsAc_ViewBinding(LogisticsAc target) {
    // Searches from the window's decor view, so the activity's content view must already hold both
    // ids.
    this(target, target.getWindow().getDecorView());
  }

  public LogisticsAc_ViewBinding(LogisticsAc target, View source) {
    this.target = target;

    target.lv_logistics = Utils.findRequiredViewAsType(source, R.id.lv_logistics, "field 'lv_logistics'", ListView.class);
    target.tv_logistics_number = Utils.findRequiredViewAsType(source, R.id.tv_logistics_number, "field 'tv_logistics_number'", TextView.class);
  }

  @Override
  public void unbind() {
    LogisticsAc target = this.target;
    // A second unbind() finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv_logistics = null;
    target.tv_logistics_number = null;
  }
}
