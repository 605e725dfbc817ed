/*
 * Fills CarAadpter.Holder's two text fields from a row view when constructed, and clears them on
 * unbind. Each lookup throws if the layout lacks that id, and the message names the field.
 */
package com.renrirex.commerceonline.car.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrirex.baoxiaodi.R;

public class CarAadpter$Holder_ViewBinding implements Unbinder {
  private CarAadpter.Holder target;

  public CarAadpter$Holder_ViewBinding(CarAadpter.Holder target, View source) {
    this.target = target;

    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
  }

  @Override
  public void unbind() {
    CarAadpter.Holder target = this.target;
    // Unbinding a second time throws, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_time = null;
    target.tv_name = null;
  }
}
