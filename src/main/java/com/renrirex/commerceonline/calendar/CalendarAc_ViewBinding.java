/*
 * Connects CalendarAc to its layout: the constructor looks up the switch, list and go button by
 * id, assigns them to the activity's fields, and attaches tap listeners that forward to checkGo,
 * left, right and close. Each clickable view is also kept in a field so that unbind can later
 * remove its listener and drop every reference, including the activity.
 */
package com.renrirex.commerceonline.calendar;

import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.widget.HuyListView;

public class CalendarAc_ViewBinding implements Unbinder {
  private CalendarAc target;

  private View view2131297383;

  private View view2131297658;

  private View view2131297699;

  private View view2131296502;

  public CalendarAc_ViewBinding(CalendarAc target) {
    // Uses the whole window decor view as the lookup root, so all the ids must be present in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  public CalendarAc_ViewBinding(final CalendarAc target, View source) {
    this.target = target;

    View view;
    target.sw_hc_check = Utils.findRequiredViewAsType(source, R.id.sw_hc_check, "field 'sw_hc_check'", Switch.class);
    target.lv_hc_check = Utils.findRequiredViewAsType(source, R.id.lv_hc_check, "field 'lv_hc_check'", HuyListView.class);
    // iv_check_go is both a field and a tap target, so it is looked up once, cast for the field
    // and also kept for the listener.
    view = Utils.findRequiredView(source, R.id.iv_check_go, "field 'iv_check_go' and method 'checkGo'");
    target.iv_check_go = Utils.castView(view, R.id.iv_check_go, "field 'iv_check_go'", ImageView.class);
    view2131297383 = view;
    // The debouncing listener ignores rapid repeated taps, so one quick double tap makes one
    // checkGo call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkGo(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_left, "method 'left'");
    view2131297658 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.left(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_right, "method 'right'");
    view2131297699 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.right(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnClose, "method 'close'");
    view2131296502 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CalendarAc target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sw_hc_check = null;
    target.lv_hc_check = null;
    target.iv_check_go = null;

    // Listeners are removed so the views no longer hold callbacks into the activity.
    view2131297383.setOnClickListener(null);
    view2131297383 = null;
    view2131297658.setOnClickListener(null);
    view2131297658 = null;
    view2131297699.setOnClickListener(null);
    view2131297699 = null;
    view2131296502.setOnClickListener(null);
    view2131296502 = null;
  }
}
