/*
 * Looks up the views of an AppointmentCarAc in a root view and stores them in the activity's
 * fields. It also wires three views to the setStartTime, setendTime and commit handlers through
 * debouncing listeners. unbind undoes all of this once: it clears the fields, detaches the
 * listeners and drops the activity, and a second call fails. The three click views are kept in
 * their own fields so unbind can still reach them after the activity's fields are nulled.
 */
package com.renrirex.commerceonline.car;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrirex.baoxiaodi.R;

/**
 * View binding of AppointmentCarAc: its bound fields and the three click handlers (start time, end
 * time, commit).
 */
public class AppointmentCarAc_ViewBinding implements Unbinder {
  private AppointmentCarAc target;

  private View view_tv_start_time;

  private View view_tv_end_time;

  private View view_tv_commit;

  @UiThread
  public AppointmentCarAc_ViewBinding(AppointmentCarAc target) {
    // With no source given, the activity's window decor view is searched, so the content layout
    // must be set before this is built.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppointmentCarAc_ViewBinding(final AppointmentCarAc target, View source) {
    this.target = target;

    View view;
    // The required lookups throw if the id is absent or the view has the wrong type, so a layout
    // change that drops any of these ids fails here at bind time.
    target.ed_use_person = Utils.findRequiredViewAsType(source, R.id.ed_use_person, "field 'ed_use_person'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_end_time, "field 'tv_end_time' and method 'setendTime'");
    target.tv_end_time = Utils.castView(view, R.id.tv_end_time, "field 'tv_end_time'", TextView.class);
    view_tv_end_time = view;
    // The debouncing listener drops repeat taps that arrive in quick succession, so a fast double
    // tap reaches setendTime once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setendTime(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_start_time, "field 'tv_start_time' and method 'setStartTime'");
    target.tv_start_time = Utils.castView(view, R.id.tv_start_time, "field 'tv_start_time'", TextView.class);
    view_tv_start_time = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setStartTime(p0);
      }
    });
    target.ed_appointment_person = Utils.findRequiredViewAsType(source, R.id.ed_appointment_person, "field 'ed_appointment_person'", TextView.class);
    target.tv_use_to_what = Utils.findRequiredViewAsType(source, R.id.tv_use_to_what, "field 'tv_use_to_what'", EditText.class);
    target.ed_car_message = Utils.findRequiredViewAsType(source, R.id.ed_car_message, "field 'ed_car_message'", EditText.class);
    target.iv_car_image = Utils.findRequiredViewAsType(source, R.id.iv_car_image, "field 'iv_car_image'", ImageView.class);
    target.tv_car_name = Utils.findRequiredViewAsType(source, R.id.tv_car_name, "field 'tv_car_name'", TextView.class);
    target.tv_car_number = Utils.findRequiredViewAsType(source, R.id.tv_car_number, "field 'tv_car_number'", TextView.class);
    target.tv_car_type = Utils.findRequiredViewAsType(source, R.id.tv_car_type, "field 'tv_car_type'", TextView.class);
    target.tv_show_note = Utils.findRequiredViewAsType(source, R.id.tv_show_note, "field 'tv_show_note'", TextView.class);
    // tv_commit has no activity field, only a handler, so just the view itself is kept.
    view = Utils.findRequiredView(source, R.id.tv_commit, "method 'commit'");
    view_tv_commit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commit(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AppointmentCarAc target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ed_use_person = null;
    target.tv_end_time = null;
    target.tv_start_time = null;
    target.ed_appointment_person = null;
    target.tv_use_to_what = null;
    target.ed_car_message = null;
    target.iv_car_image = null;
    target.tv_car_name = null;
    target.tv_car_number = null;
    target.tv_car_type = null;
    target.tv_show_note = null;

    // Each anonymous listener holds the activity, so leaving it on the view would keep the
    // activity reachable after unbind.
    view_tv_start_time.setOnClickListener(null);
    view_tv_start_time = null;

    view_tv_end_time.setOnClickListener(null);
    view_tv_end_time = null;

    view_tv_commit.setOnClickListener(null);
    view_tv_commit = null;
  }
}
