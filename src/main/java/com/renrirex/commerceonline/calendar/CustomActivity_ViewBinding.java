/*
 * Connects four views of CustomActivity's layout to its button methods and can later detach them.
 * The constructor finds each view by id with findRequiredView and gives it a
 * DebouncingOnClickListener that forwards the tap to moreInformation, power, search or
 * vehicleType. The view references are kept so that unbind can remove the listeners. unbind may
 * run only once, and a second call throws IllegalStateException.
 */
package com.renrirex.commerceonline.calendar;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrirex.baoxiaodi.R;

public class CustomActivity_ViewBinding implements Unbinder {
  private CustomActivity target;

  private View view2131299001;

  private View view2131298894;

  private View view2131297124;

  private View view2131299187;

  public CustomActivity_ViewBinding(CustomActivity target) {
    // Searches from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public CustomActivity_ViewBinding(final CustomActivity target, View source) {
    this.target = target;

    View view;
    // The description names the bound method for the error raised when this id is not in the
    // layout.
    view = Utils.findRequiredView(source, R.id.tv_more_information, "method 'moreInformation'");
    view2131299001 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moreInformation(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_distribution_power, "method 'power'");
    view2131298894 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.power();
      }
    });
    view = Utils.findRequiredView(source, R.id.form_search, "method 'search'");
    view2131297124 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_vehicle_type, "method 'vehicleType'");
    view2131299187 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.vehicleType(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing target first makes a repeated unbind fail at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131299001.setOnClickListener(null);
    view2131299001 = null;
    view2131298894.setOnClickListener(null);
    view2131298894 = null;
    view2131297124.setOnClickListener(null);
    view2131297124 = null;
    view2131299187.setOnClickListener(null);
    view2131299187 = null;
  }
}
