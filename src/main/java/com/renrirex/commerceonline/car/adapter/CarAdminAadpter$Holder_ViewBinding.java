/*
 * Fills CarAdminAadpter.Holder's time and name text views from a row view, and clears them on
 * unbind. A missing id throws at construction with the field named in the message, and unbinding
 * twice throws.
 */
package com.renrirex.commerceonline.car.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrirex.baoxiaodi.R;

public class CarAdminAadpter$Holder_ViewBinding implements Unbinder {
  private CarAdminAadpter.Holder target;

  public CarAdminAadpter$Holder_ViewBinding(CarAdminAadpter.Holder target, View source) {
    this.target = target;

    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
  }

  @Override
  public void unbind() {
    CarAdminAadpter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_time = null;
    target.tv_name = null;
  }
}
