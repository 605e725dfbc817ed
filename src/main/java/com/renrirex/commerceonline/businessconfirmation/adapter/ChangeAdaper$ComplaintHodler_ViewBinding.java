/*
 * Binds the single text view of a ChangeAdaper row holder to its tcontent field. unbind() nulls
 * that field and refuses a second call.
 */
package com.renrirex.commerceonline.businessconfirmation.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrirex.baoxiaodi.R;

public class ChangeAdaper$ComplaintHodler_ViewBinding implements Unbinder {
  private ChangeAdaper.ComplaintHodler target;

  public ChangeAdaper$ComplaintHodler_ViewBinding(ChangeAdaper.ComplaintHodler target, View source) {
    this.target = target;

    // The id tv_complaint_content must exist in the row layout, or binding fails when the holder
    // is built.
    target.tcontent = Utils.findRequiredViewAsType(source, R.id.tv_complaint_content, "field 'tcontent'", TextView.class);
  }

  @Override
  public void unbind() {
    ChangeAdaper.ComplaintHodler target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tcontent = null;
  }
}
